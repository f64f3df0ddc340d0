/*
 * Prepares Android resources and classes so plain JVM tests can use them. main unpacks each AAR
 * under aars/main, copies its jars' entries into target/classes, and gathers the res folder and
 * manifest package of those AARs that hold resources; AARs under aars/test go into test-classes
 * the same way. It then runs aapt once over the app's and the gathered resources, writing R
 * sources and a resource archive, and finally writes the properties file that names that archive
 * and the manifest. unpack skips an AAR whose stamp file is newer than it, so a rerun does little
 * work.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that
 * maven-dependency-plugin copied, puts their classes on the class path, runs Debian's aapt
 * over the app's and the libraries' resources and writes Robolectric's test_config.properties.
 * Usage: java tools/AndroidPrep.java target
 */
public class AndroidPrep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Takes the quoted value of the first package attribute found in the manifest text, e.g.
     * package = "a.b" gives a.b.
     */
    static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // With no argument the folder target under the working directory is used; its parent is
        // the project root, which aapt later runs in, so the relative src paths in the command
        // resolve from there.
        Path target = Path.of(args.length > 0 ? args[0] : "target").toAbsolutePath();
        Path root = target.getParent();
        List<Path> libRes = new ArrayList<>();
        TreeSet<String> packages = new TreeSet<>();
        // The sorted listing keeps the order of the -S folders the same from run to run.
        for (Path aar : aars(target.resolve("aars/main"))) {
            Path dir = unpack(aar, target.resolve("classes"));
            Path res = dir.resolve("res");
            // Only AARs with at least one resource file add a -S folder and an --extra-packages
            // entry, so R classes are made only for libraries that have resources.
            if (hasFiles(res)) {
                libRes.add(res);
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        for (Path aar : aars(target.resolve("aars/test"))) {
            unpack(aar, target.resolve("test-classes"));
        }

        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        // -f overwrites the old archive, -m writes R sources into package folders under -J, and
        // --auto-add-overlay lets resources that exist only in the library folders be added
        // instead of rejected.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        for (Path res : libRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        if (Files.isDirectory(root.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add("src/main/assets");
        }
        // --extra-packages takes the library packages joined by colons, and an R class is written
        // for each of them as well as for the app's own package.
        cmd.addAll(List.of("-J", gen.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("app-resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).directory(root.toFile()).inheritIO().start();
        // waitFor blocks until aapt exits; its output has already reached this console through
        // inheritIO, and a nonzero exit fails the build with the full command in the message.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        Path config = target.resolve("generated-test-resources/aapt/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, List.of(
                "android_merged_manifest=" + root.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + target.resolve("app-resources.ap_"),
                "android_custom_package=com.valvatia.multipointfurniture"), StandardCharsets.UTF_8);
    }

    /**
     * Returns the .aar files of dir sorted by path, or an empty list when dir does not exist, so a
     * build with no test AARs skips that loop.
     */
    static List<Path> aars(Path dir) throws IOException {
        List<Path> list = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            try (var s = Files.list(dir)) {
                s.filter(f -> f.toString().endsWith(".aar")).sorted().forEach(list::add);
            }
        }
        return list;
    }

    /**
     * An AAR whose res tree holds only empty folders counts as having no resources.
     */
    static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        try (var s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /** Unzips the AAR beside itself and its jars into classes; skipped while its stamp is newer. */
    static Path unpack(Path aar, Path classes) throws IOException {
        String name = aar.getFileName().toString();
        // Drops the four-character .aar suffix: lib.aar unpacks into the sibling folder lib.
        Path dir = aar.resolveSibling(name.substring(0, name.length() - 4));
        Path stamp = aar.resolveSibling(name + ".stamp");
        // Skipping needs the stamp to be strictly newer than the AAR and the classes folder to
        // exist, so deleting classes forces every AAR to be unpacked again.
        if (Files.exists(stamp) && Files.exists(classes)
                && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) > 0) {
            return dir;
        }
        unzip(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>();
        // classes.jar and every jar under libs are merged into one classes folder; an entry with
        // the same path in a later jar overwrites the earlier one.
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (var s = Files.list(dir.resolve("libs"))) {
                s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            unzip(Files.newInputStream(jar), classes);
        }
        // The stamp is written last, so an unpack that throws leaves no fresh stamp and is retried
        // on the next run.
        Files.writeString(stamp, "");
        return dir;
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                // An entry name that normalizes to a path outside to, such as ../x, is skipped.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else if (!e.getName().startsWith("META-INF/") || e.getName().startsWith("META-INF/services/")) {
                    Files.createDirectories(out.getParent());
                    try (OutputStream os = Files.newOutputStream(out)) {
                        zip.transferTo(os);
                    }
                }
            }
        }
    }
}
