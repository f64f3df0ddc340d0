package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * A plain stand-in for the image storage that takes the avatars (Qiniu's upload service), not a
 * rebuilt service: it answers what the app's SDK (qiniu-android-sdk 7.3.11, {@code new
 * AutoZone(null)}, {@code UploadManager.put}) sends, and keeps the files in memory.
 * <ul>
 * <li>Zone query: the SDK asks {@code https://uc.qbox.me/v2/query?ak=..&bucket=..} which up hosts
 * serve the bucket. That name is built into the SDK, so the run routes it here by its settings
 * (the pom gives them to the tests and the launch): {@code https.proxyHost=127.0.0.1} and
 * {@code https.proxyPort=P} send the JVM's https through a proxy, which this class opens on P when
 * it starts. It takes {@code CONNECT uc.qbox.me:443} only (every other host is refused, so nothing
 * leaves the machine), ends TLS there with the key pair in {@code javax.net.ssl.trustStore} (made
 * by keytool during the build; the same file is the client's trust store) and hands the requests
 * to this class's http server. The answer names that server (127.0.0.1:port) as the only up host;
 * the SDK uploads over plain http (useHttps is false by default) and an IP needs no lookup.</li>
 * <li>Upload: a multipart form (token, key when given, crc32, file). The token must be signed with
 * the stand-in's secret key and not expired (401 otherwise, as Qiniu answers). The file is kept
 * under the given key, else under its hash (Qiniu's etag of a file of at most 4 MB; larger files
 * go the SDK's block upload, which this stand-in does not take). The answer is {"hash","key"}
 * with an X-Reqid header, which the SDK's ResponseInfo counts as an answer from Qiniu.</li>
 * </ul>
 * {@link StubServer} serves the kept files back at /upload/KEY (the avatar URL it hands out).
 */
final class Storage {
    private static final String UC_HOST = "uc.qbox.me:443";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Data.Upload account;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong requests = new AtomicLong();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "storage stand-in");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private ServerSocket proxy;
    private KeyManager[] keys;

    Storage(Data.Upload account) {
        this.account = account;
    }

    void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        String proxyHost = System.getProperty("https.proxyHost");
        if (!"127.0.0.1".equals(proxyHost) && !"localhost".equals(proxyHost)) {
            return;
        }
        keys = keyPair();
        int port = Integer.parseInt(System.getProperty("https.proxyPort"));
        try {
            proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            // a second stand-in in this JVM (another Robolectric sandbox): the first one keeps it
            System.err.println("storage stand-in: https proxy port " + port + " is taken: " + e);
            return;
        }
        executor.execute(this::acceptTunnels);
    }

    void stop() {
        http.stop(0);
        try {
            if (proxy != null) {
                proxy.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        executor.shutdownNow();
    }

    /** A kept file, or null. */
    byte[] file(String key) {
        return files.get(key);
    }

    /** Qiniu's token signature: urlsafeBase64(HMAC-SHA1(secretKey, encodedPolicy)). */
    static String sign(String secretKey, String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- uc and up

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/v2/query")) {
                send(ex, 200, zone());
            } else if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
                upload(ex);
            } else {
                send(ex, 404, error("not found"));
            }
        } finally {
            ex.close();
        }
    }

    /** The zone answer: every kind of up host is this server. */
    private JSONObject zone() {
        JSONObject up = new JSONObject(true);
        for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) {
            JSONObject hosts = new JSONObject(true);
            hosts.put("main", new JSONArray().fluentAdd("127.0.0.1:" + http.getAddress().getPort()));
            up.put(kind, hosts);
        }
        JSONObject o = new JSONObject(true);
        o.put("ttl", 86400);
        o.put("up", up);
        return o;
    }

    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        // ISO-8859-1 keeps every byte as one char, so the file part turns back into its bytes
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
            if (!name.find()) {
                continue;
            }
            byte[] value = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (name.group(1).equals("file")) {
                file = value;
            } else {
                fields.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
        String refused = refusal(fields.getOrDefault("token", ""));
        if (refused != null || file == null) {
            send(ex, refused != null ? 401 : 400, error(refused != null ? refused : "file is missing"));
            return;
        }
        String hash = etag(file);
        String key = fields.getOrDefault("key", hash);
        files.put(key, file);
        JSONObject o = new JSONObject(true);
        o.put("hash", hash);
        o.put("key", key);
        send(ex, 200, o);
    }

    /** Why Qiniu would refuse the token, or null: accessKey:sign:urlsafeBase64(policy). */
    private String refusal(String token) {
        String[] t = token.split(":");
        try {
            JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8));
            if (!t[0].equals(account.accessKey) || !t[1].equals(sign(account.secretKey, t[2]))
                    || !policy.getString("scope").split(":")[0].equals(account.bucket)) {
                return "bad token";
            }
            return policy.getLongValue("deadline") < System.currentTimeMillis() / 1000 ? "expired token" : null;
        } catch (RuntimeException e) {
            return "bad token";
        }
    }

    /** Qiniu's hash of a file of at most 4 MB: urlsafeBase64(0x16 + SHA-1(bytes)). */
    private static String etag(byte[] file) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            byte[] tag = new byte[sha1.length + 1];
            tag[0] = 0x16;
            System.arraycopy(sha1, 0, tag, 1, sha1.length);
            return Base64.getUrlEncoder().encodeToString(tag);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject error(String message) {
        JSONObject o = new JSONObject();
        o.put("error", message);
        return o;
    }

    private void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", "stand-in-" + requests.incrementAndGet());
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(ex.getRequestMethod() + " storage " + ex.getRequestURI().getPath() + " -> " + status);
    }

    // ---------------------------------------------------------------- the https proxy

    /** The key pair for uc.qbox.me in the run's trust store. */
    private static KeyManager[] keyPair() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            return kmf.getKeyManagers();
        } catch (GeneralSecurityException e) {
            throw new IOException("storage stand-in: no key pair for uc.qbox.me", e);
        }
    }

    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = proxy.accept();
                executor.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One CONNECT: uc.qbox.me:443 is answered by this class's http server, any other is refused. */
    private void tunnel(Socket client) {
        try {
            String request = head(client.getInputStream());
            OutputStream out = client.getOutputStream();
            if (!request.startsWith("CONNECT " + UC_HOST + " ")) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            // made here, not at start: Robolectric puts its TLS provider (Conscrypt) first meanwhile,
            // and the JDK's own TLS then fails in this JVM
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys, null, null);
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
            executor.execute(() -> pipe(secure, plain));
            pipe(plain, secure);
        } catch (IOException | GeneralSecurityException e) {
            close(client);
        }
    }

    /** The proxy request's head, up to the empty line. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            if (head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }

    /** Copies one way until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // the other side went away
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}
