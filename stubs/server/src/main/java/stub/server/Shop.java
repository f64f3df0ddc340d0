package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's state, kept in memory, and the work behind each wx/ path: accounts, catalogue,
 * home page, regions, cart, orders, addresses, payment. Every method returns the envelope's
 * {@code data} (a JSONObject, or a JSONArray for lists) or throws {@link Fail}. The server calls
 * them one at a time while holding this object's lock. JSON keys are the bean property names of
 * the app's models (mvp/&#42;/model).
 */
final class Shop {

    /** Signed-in user missing or wrong: the app shows "登录失效，请重新登录". */
    static final int CODE_LOGIN = 10;
    /** A field is missing or malformed: the app shows msg. */
    static final int CODE_PARAM = 1;
    /** Refused by a rule (unknown phone, wrong code, wrong order state, ...): the app shows msg. */
    static final int CODE_FAIL = 1001;

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its form and query fields, and the signed-in user when the path needs one. */
    static final class Req {
        final Map<String, String> fields;
        User user;
        String token;

        Req(Map<String, String> fields) {
            this.fields = fields;
        }

        String str(String key) {
            String v = fields.get(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(CODE_PARAM, "缺少参数：" + key);
            }
            return v;
        }

        String opt(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        long lng(String key) {
            try {
                return Long.parseLong(str(key).trim());
            } catch (NumberFormatException e) {
                throw new Fail(CODE_PARAM, "参数格式错误：" + key);
            }
        }

        int num(String key) {
            long v = lng(key);
            if (v != (int) v) {
                throw new Fail(CODE_PARAM, "参数格式错误：" + key);
            }
            return (int) v;
        }
    }

    static final class User {
        long userId;
        String mobile;
        /** As it arrived (RSA ciphertext the stand-in cannot open); kept, never compared. */
        String password;
        String username;
        int sex;
        int cityCode;
        String resourceKey = "";
        String headImg = "";
        final Map<Long, CartLine> cart = new LinkedHashMap<>();
        final List<Address> addresses = new ArrayList<>();
    }

    /** One sellable colour + style of a product (the app's itemStyleId). */
    record Sku(Data.Product product, Data.Colour colour, Data.Style style) {
    }

    static final class CartLine {
        long cartId;
        Sku sku;
        int num;
        /** made by "buy now" (wx/directOrder): orderable, but not shown in the cart */
        boolean direct;
    }

    static final class Address {
        long addressId;
        String receiver;
        String phone;
        String zipCode;
        int provinceCode;
        int cityCode;
        int areaCode;
        String addressDetail;
        int isDefault;
    }

    record OrderItem(long cartId, Sku sku, int num, double singlePrice) {
    }

    static final class Order {
        String orderId;
        String orderNo;
        long userId;
        /** 0 to pay, 1 to ship, 2 to receive, 3 done, 4 refunding, 5 refunded, 6 cancelled */
        int orderState;
        List<OrderItem> items;
        double payAmount;
        int itemSize;
        String receiver;
        String phone;
        String province;
        String city;
        String area;
        String addressDetail;
        String remarks;
        long createTimestamp;
        long payTimestamp;
        long limitPayTimestamp;
        long shipTimestamp;
        long finishTimestamp;
        String trackingNo = "";
    }

    private record Sms(String purpose, String code) {
    }

    private static final String REGISTER = "注册";
    private static final String RESET = "重置密码";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneId.of("Asia/Shanghai"));

    final Data data;
    /** "http://127.0.0.1:port/", set when the server has its port; prefixes the data's relative paths */
    volatile String base = "";

    private final Map<Integer, Data.Category> categories = new LinkedHashMap<>();
    private final Map<Long, Data.Product> products = new LinkedHashMap<>();
    private final Map<Long, Sku> skus = new HashMap<>();
    private final Map<Integer, Data.Province> provinces = new HashMap<>();
    private final Map<Integer, Data.City> cities = new HashMap<>();
    private final Map<Integer, Integer> cityProvince = new HashMap<>();
    private final Map<Integer, Data.Area> areas = new HashMap<>();
    private final Map<Integer, Integer> areaCity = new HashMap<>();

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Sms> pendingSms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private long nextUserId = 10001;
    private long nextCartId = 1;
    private long nextAddressId = 1;
    private long nextOrder = 100001;

    Shop(Data data) {
        this.data = data;
        for (Data.Category c : data.categories) {
            categories.put(c.classifyId, c);
        }
        for (Data.Product p : data.products) {
            products.put(p.itemBaseId, p);
            for (Data.Colour c : p.colours) {
                for (Data.Style s : c.styles) {
                    skus.put(s.itemStyleId, new Sku(p, c, s));
                }
            }
        }
        for (Data.Province p : data.regions) {
            provinces.put(p.provinceCode, p);
            for (Data.City c : p.cityList) {
                cities.put(c.cityCode, c);
                cityProvince.put(c.cityCode, p.provinceCode);
                for (Data.Area a : c.areaList) {
                    areas.put(a.areaCode, a);
                    areaCity.put(a.areaCode, c.cityCode);
                }
            }
        }
        loadDemo(data.demo, System.currentTimeMillis());
    }

    /** The demo account with its addresses, cart and orders (times count back from now). */
    private void loadDemo(Data.Demo d, long now) {
        User u = newUser(d.mobile, d.password);
        u.username = d.username;
        u.sex = d.sex;
        u.cityCode = city(d.cityCode).cityCode;
        u.resourceKey = d.resourceKey;
        u.headImg = d.headImgUrl;
        for (Data.DemoAddress a : d.addresses) {
            Address x = new Address();
            x.addressId = nextAddressId++;
            fill(x, a.receiver, a.phone, a.zipCode, a.provinceCode, a.cityCode, a.areaCode, a.addressDetail);
            x.isDefault = a.isDefault;
            u.addresses.add(x);
        }
        for (Data.Line l : d.cart) {
            addLine(u, sku(l.itemStyleId), l.num, false);
        }
        for (Data.DemoOrder o : d.orders) {
            List<CartLine> lines = new ArrayList<>();
            for (Data.Line l : o.lines) {
                CartLine line = new CartLine();
                line.cartId = nextCartId++;
                line.sku = sku(l.itemStyleId);
                line.num = l.num;
                lines.add(line);
            }
            long created = now - o.createdMinutesAgo * 60_000L;
            Order order = newOrder(u, lines, u.addresses.get(o.address), o.remarks, created);
            order.orderState = o.orderState;
            if (o.orderState >= 1 && o.orderState <= 5) {
                order.payTimestamp = created + 10 * 60_000L;
            }
            if (o.orderState >= 2 && o.orderState <= 3) {
                ship(order, created + 24 * 3600_000L);
            }
            if (o.orderState == 3) {
                order.finishTimestamp = created + 3 * 24 * 3600_000L;
            }
        }
    }

    // ---------------------------------------------------------------- sign-in and accounts

    /**
     * Stand-in sign-in: the app RSA-encrypts the password's MD5 under a public key whose private
     * key is not in the tree, so no password can be checked here. A known phone number with any
     * non-empty {@code p} signs in.
     */
    JSONObject mobileLogin(Req r) {
        String mobile = mobile(r);
        r.str("p");
        User u = byMobile.get(mobile);
        if (u == null) {
            throw new Fail(CODE_FAIL, "该手机号未注册");
        }
        return userInfo(u, issueToken(u));
    }

    JSONObject getRegisterCode(Req r) {
        String mobile = mobile(r);
        if (byMobile.containsKey(mobile)) {
            throw new Fail(CODE_FAIL, "该手机号已注册，请直接登录");
        }
        sendSms(mobile, REGISTER);
        return new JSONObject();
    }

    JSONObject mobileRegister(Req r) {
        String mobile = mobile(r);
        String code = r.str("regCode");
        String p = r.str("p");
        if (byMobile.containsKey(mobile)) {
            throw new Fail(CODE_FAIL, "该手机号已注册，请直接登录");
        }
        useSms(mobile, REGISTER, code);
        User u = newUser(mobile, p);
        JSONObject o = new JSONObject(true);
        o.put("userId", u.userId);
        o.put("token", issueToken(u));
        o.put("username", u.username);
        o.put("headImgUrl", abs(u.headImg));
        return o;
    }

    JSONObject getResetCode(Req r) {
        String mobile = mobile(r);
        if (!byMobile.containsKey(mobile)) {
            throw new Fail(CODE_FAIL, "该手机号未注册");
        }
        sendSms(mobile, RESET);
        return new JSONObject();
    }

    /** New password with the reset code; every session of the user ends (the app stays signed out). */
    JSONObject resetPwd(Req r) {
        String mobile = mobile(r);
        String code = r.str("resetCode");
        String p = r.str("p");
        User u = byMobile.get(mobile);
        if (u == null) {
            throw new Fail(CODE_FAIL, "该手机号未注册");
        }
        useSms(mobile, RESET, code);
        u.password = p;
        tokens.values().removeIf(id -> id == u.userId);
        return new JSONObject();
    }

    /**
     * Change of password while signed in. The old one cannot be checked (see mobileLogin); the
     * new one replaces it, the user's other sessions end and a new token is handed back.
     */
    JSONObject updatePwd(Req r) {
        r.str("oldPwd");
        String p = r.str("newPwd");
        User u = r.user;
        u.password = p;
        tokens.values().removeIf(id -> id == u.userId);
        JSONObject o = new JSONObject(true);
        o.put("userId", u.userId);
        o.put("token", issueToken(u));
        return o;
    }

    JSONObject getMyBaseInfo(Req r) {
        return userInfo(r.user, r.token);
    }

    JSONObject updateUserInfo(Req r) {
        String nickname = r.str("nickname").trim();
        int sex = r.num("sex");
        if (sex < 0 || sex > 2) {
            throw new Fail(CODE_PARAM, "性别不正确");
        }
        int cityCode = city(r.num("cityCode")).cityCode;
        String key = r.opt("headImgKey").trim();
        User u = r.user;
        u.username = nickname;
        u.sex = sex;
        u.cityCode = cityCode;
        if (!key.isEmpty() && !key.equals(u.resourceKey)) {
            // An uploaded avatar: the storage stand-in keeps it, this server serves it at upload/KEY.
            u.resourceKey = key;
            u.headImg = "upload/" + key;
        }
        return new JSONObject();
    }

    /**
     * Stand-in for the image storage's credentials: a token in Qiniu's upload-token format,
     * accessKey:urlsafeBase64(HMAC-SHA1(secretKey, encodedPolicy)):encodedPolicy with the put
     * policy {"scope":bucket,"deadline":unix seconds}, which {@link Storage} takes.
     */
    JSONObject getUploadToken(Req r) {
        Data.Upload up = data.upload;
        long deadline = System.currentTimeMillis() / 1000 + up.tokenSeconds;
        String policy = "{\"scope\":\"" + up.bucket + "\",\"deadline\":" + deadline + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        JSONObject o = new JSONObject();
        o.put("upToken", up.accessKey + ":" + Storage.sign(up.secretKey, encoded) + ":" + encoded);
        return o;
    }

    JSONObject getInit(Req r) {
        JSONObject o = new JSONObject();
        o.put("androidVersion", data.app.androidVersion);
        return o;
    }

    /** The signed-in user of a request from its {@code userId} and {@code token} fields. */
    User signedIn(Req r) {
        String token = r.fields.get("token");
        String userId = r.fields.get("userId");
        Long id = token == null ? null : tokens.get(token);
        if (id == null || userId == null || !userId.trim().equals(String.valueOf(id))) {
            throw new Fail(CODE_LOGIN, "请先登录");
        }
        r.token = token;
        return users.get(id);
    }

    // ---------------------------------------------------------------- home, catalogue, regions

    JSONObject getHomePageVideo(Req r) {
        JSONObject o = new JSONObject(true);
        o.put("indexVideoUrl", abs(data.home.indexVideoUrl));
        o.put("indexVideoImgUrl", abs(data.home.indexVideoImgUrl));
        return o;
    }

    JSONArray getSingleProductRecommend(Req r) {
        JSONArray a = new JSONArray();
        for (long id : data.home.recommend) {
            a.add(productBrief(product(id)));
        }
        return a;
    }

    JSONArray getIndexRecommendClassify(Req r) {
        JSONArray a = new JSONArray();
        for (int id : data.home.sections) {
            Data.Category c = category(id);
            JSONArray items = new JSONArray();
            for (Data.Product p : productsOf(id)) {
                if (items.size() < data.home.sectionSize) {
                    items.add(productBrief(p));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("classifyDescr", c.classifyDescr);
            o.put("itemList", items);
            a.add(o);
        }
        return a;
    }

    JSONArray cooperationBrandList(Req r) {
        JSONArray a = new JSONArray();
        for (Data.Brand b : data.brands) {
            JSONObject o = new JSONObject();
            o.put("brandImgUrl", abs(b.brandImgUrl));
            a.add(o);
        }
        return a;
    }

    JSONArray getAllCityAreaList(Req r) {
        return (JSONArray) JSON.toJSON(data.regions);
    }

    JSONObject getClassifyInfo(Req r) {
        JSONArray items = new JSONArray();
        for (Data.Category c : categories.values()) {
            JSONObject o = new JSONObject(true);
            o.put("classifyId", c.classifyId);
            o.put("classifyDescr", c.classifyDescr);
            o.put("classifyImgUrl", abs(c.classifyImgUrl));
            items.add(o);
        }
        JSONArray scenes = new JSONArray();
        for (Data.Scene s : data.scenes) {
            JSONObject o = new JSONObject(true);
            o.put("sceneClassifyId", s.sceneClassifyId);
            o.put("sceneClassifyDescr", s.sceneClassifyDescr);
            o.put("sceneClassifyImgUrl", abs(s.sceneClassifyImgUrl));
            scenes.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("itemClassifyList", items);
        o.put("sceneClassifyList", scenes);
        return o;
    }

    JSONObject getClassifyItemBaseList(Req r) {
        Data.Category c = category(r.num("classifyId"));
        List<Data.Product> all = productsOf(c.classifyId);
        JSONArray items = new JSONArray();
        int[] range = page(r, all.size());
        for (Data.Product p : all.subList(range[0], range[1])) {
            items.add(productBrief(p));
        }
        JSONObject o = new JSONObject(true);
        o.put("itemList", items);
        o.put("hasNext", range[1] < all.size() ? 1 : 0);
        return o;
    }

    JSONObject getItemBaseDetail(Req r) {
        Data.Product p = product(r.lng("itemBaseId"));
        JSONArray colours = new JSONArray();
        for (Data.Colour c : p.colours) {
            JSONArray styles = new JSONArray();
            for (Data.Style s : c.styles) {
                JSONObject o = new JSONObject(true);
                o.put("itemStyleId", s.itemStyleId);
                o.put("style", s.style);
                o.put("price", s.price);
                styles.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("colorId", c.colorId);
            o.put("colorImgUrl", abs(c.colorImgUrl));
            o.put("stylePriceList", styles);
            colours.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("itemName", p.itemName);
        o.put("itemDescr", p.itemDescr);
        o.put("introImgUrls", absAll(p.introImgUrls));
        o.put("paramsImgUrls", absAll(p.paramsImgUrls));
        o.put("detailImgUrls", absAll(p.detailImgUrls));
        o.put("introVideoUrl", abs(p.introVideoUrl));
        o.put("introVideoImgUrl", abs(p.introVideoImgUrl));
        o.put("colorStyleList", colours);
        return o;
    }

    // ---------------------------------------------------------------- cart

    /** Adds to the cart; a line of the same colour + style takes the quantity instead. */
    JSONObject addCart(Req r) {
        Sku sku = sku(r.lng("itemStyleId"));
        int num = quantity(r.num("num"));
        User u = r.user;
        for (CartLine l : u.cart.values()) {
            if (!l.direct && l.sku == sku) {
                l.num += num;
                return new JSONObject();
            }
        }
        addLine(u, sku, num, false);
        return new JSONObject();
    }

    /** "Buy now": a line of its own that the order confirmation orders (wx/orderUserCart). */
    JSONArray directOrder(Req r) {
        Sku sku = sku(r.lng("itemStyleId"));
        int num = quantity(r.num("num"));
        JSONArray a = new JSONArray();
        a.add(cartJson(addLine(r.user, sku, num, true)));
        return a;
    }

    JSONArray getUserCart(Req r) {
        JSONArray a = new JSONArray();
        for (CartLine l : r.user.cart.values()) {
            if (!l.direct) {
                a.add(cartJson(l));
            }
        }
        return a;
    }

    JSONObject delCart(Req r) {
        User u = r.user;
        for (long id : lines(u, r.str("cartIds"))) {
            u.cart.remove(id);
        }
        return new JSONObject();
    }

    /** cartNumInfos is the app's fastjson text of a Map&lt;Long,Integer&gt;: {5:2,8:1} (keys unquoted). */
    JSONObject updateCartNum(Req r) {
        User u = r.user;
        Map<?, ?> infos;
        try {
            infos = JSON.parseObject(r.str("cartNumInfos"));
        } catch (RuntimeException e) {
            throw new Fail(CODE_PARAM, "参数格式错误：cartNumInfos");
        }
        Map<Long, Integer> nums = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : infos.entrySet()) {
            long id;
            int num;
            try {
                id = Long.parseLong(String.valueOf(e.getKey()).trim());
                num = Integer.parseInt(String.valueOf(e.getValue()).trim());
            } catch (NumberFormatException x) {
                throw new Fail(CODE_PARAM, "参数格式错误：cartNumInfos");
            }
            CartLine l = u.cart.get(id);
            if (l == null || l.direct) {
                throw new Fail(CODE_FAIL, "购物车中没有该商品");
            }
            nums.put(id, quantity(num));
        }
        nums.forEach((id, num) -> u.cart.get(id).num = num);
        return new JSONObject();
    }

    /** Orders cart lines (or a "buy now" line) to an address; the lines leave the cart. */
    JSONObject orderUserCart(Req r) {
        User u = r.user;
        List<Long> ids = lines(u, r.str("cartIds"));
        Address a = address(u, r.lng("addressId"));
        List<CartLine> lines = new ArrayList<>();
        for (long id : ids) {
            lines.add(u.cart.remove(id));
        }
        Order o = newOrder(u, lines, a, r.opt("remarks"), System.currentTimeMillis());
        JSONObject j = new JSONObject();
        j.put("orderId", o.orderId);
        return j;
    }

    // ---------------------------------------------------------------- orders and payment

    /** queryType 666 all, else the order state 0..3; newest first; pages from 1. */
    JSONObject getOrderList(Req r) {
        int type = r.num("queryType");
        if (type != 666 && (type < 0 || type > 3)) {
            throw new Fail(CODE_PARAM, "参数格式错误：queryType");
        }
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == r.user.userId && (type == 666 || o.orderState == type)) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparingLong((Order o) -> o.createTimestamp).reversed());
        int[] range = page(r, mine.size());
        JSONArray list = new JSONArray();
        for (Order o : mine.subList(range[0], range[1])) {
            JSONObject j = new JSONObject(true);
            j.put("orderId", o.orderId);
            j.put("orderNo", o.orderNo);
            j.put("orderState", o.orderState);
            j.put("itemSize", o.itemSize);
            j.put("payAmount", o.payAmount);
            j.put("itemList", itemsJson(o));
            list.add(j);
        }
        JSONObject j = new JSONObject(true);
        j.put("orderList", list);
        j.put("hasNext", range[1] < mine.size() ? 1 : 0);
        return j;
    }

    JSONObject getOrderDetail(Req r) {
        Order o = order(r);
        JSONObject j = new JSONObject(true);
        j.put("orderId", o.orderId);
        j.put("orderNo", o.orderNo);
        j.put("orderState", o.orderState);
        j.put("payAmount", o.payAmount);
        j.put("receiver", o.receiver);
        j.put("phone", o.phone);
        j.put("province", o.province);
        j.put("city", o.city);
        j.put("area", o.area);
        j.put("addressDetail", o.addressDetail);
        j.put("remarks", o.remarks);
        j.put("createTimestamp", o.createTimestamp);
        j.put("payTimestamp", o.payTimestamp);
        j.put("limitPayTimestamp", o.limitPayTimestamp);
        j.put("itemList", itemsJson(o));
        return j;
    }

    JSONObject cancelOrder(Req r) {
        Order o = order(r);
        if (o.orderState != 0) {
            throw new Fail(CODE_FAIL, "订单当前状态不能取消");
        }
        o.orderState = 6;
        return new JSONObject();
    }

    JSONObject finishOrder(Req r) {
        Order o = order(r);
        if (o.orderState != 2) {
            throw new Fail(CODE_FAIL, "订单当前状态不能确认收货");
        }
        o.orderState = 3;
        o.finishTimestamp = System.currentTimeMillis();
        return new JSONObject();
    }

    /** Stand-in pay parameters: no payment provider exists; paying is a test's own call (markPaid). */
    JSONObject getAliPayParams(Req r) {
        Order o = unpaid(order(r));
        JSONObject j = new JSONObject();
        // The app_id and sign are fixed text, so Alipay would not accept this order string as a
        // real app-pay order: it checks the order string's RSA signature.
        j.put("aliParams", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + o.orderNo
                + "&total_amount=" + o.payAmount + "&sign=stub");
        return j;
    }

    /** Stand-in pay parameters, see getAliPayParams. */
    JSONObject getWxAppPayParams(Req r) {
        Order o = unpaid(order(r));
        JSONObject j = new JSONObject(true);
        j.put("appId", "stub-app");
        j.put("partnerId", "stub-partner");
        j.put("prepayId", "stub-prepay-" + o.orderNo);
        j.put("packageValue", "Sign=WXPay");
        j.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        j.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay expects sign to be computed with the merchant key over the other app-pay
        // fields. Here it is the fixed text "stub", so WeChat Pay would not accept these
        // parameters.
        j.put("sign", "stub");
        return j;
    }

    /** payStatus 1 once the order is paid (by a test's markPaid), else 0 with a reason in msgDesc. */
    JSONObject queryPayStatus(Req r) {
        Order o = order(r);
        int payType = r.num("payType");
        if (payType != 1 && payType != 2) {
            throw new Fail(CODE_PARAM, "参数格式错误：payType");
        }
        JSONObject j = new JSONObject(true);
        if (o.payTimestamp != 0) {
            j.put("payStatus", 1);
            j.put("msgDesc", "支付成功");
        } else {
            j.put("payStatus", 0);
            j.put("msgDesc", o.orderState == 6 ? "订单已取消" : "订单尚未支付");
        }
        return j;
    }

    /** Unpaid orders past their deadline are cancelled (state 6); the server runs this before each call. */
    void expireUnpaid() {
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (o.orderState == 0 && o.limitPayTimestamp <= now) {
                o.orderState = 6;
            }
        }
    }

    /** Test-side: the payment of an unpaid order arrives (state 0 -> 1). */
    void markPaid(String orderIdOrNo) {
        Order o = find(orderIdOrNo);
        if (o == null || o.orderState != 0) {
            throw new IllegalStateException("no unpaid order " + orderIdOrNo);
        }
        o.orderState = 1;
        o.payTimestamp = System.currentTimeMillis();
    }

    /** Test-side: a paid order leaves the warehouse (state 1 -> 2). */
    void ship(String orderIdOrNo) {
        Order o = find(orderIdOrNo);
        if (o == null || o.orderState != 1) {
            throw new IllegalStateException("no order to ship " + orderIdOrNo);
        }
        o.orderState = 2;
        ship(o, System.currentTimeMillis());
    }

    /** An order by id or order number, for the tests and the logistics page. */
    Order find(String orderIdOrNo) {
        Order o = orders.get(orderIdOrNo);
        if (o == null) {
            for (Order x : orders.values()) {
                if (x.orderNo.equals(orderIdOrNo)) {
                    return x;
                }
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- addresses

    /** The default address first (the order confirmation takes the first), then in the order added. */
    JSONArray addressList(Req r) {
        List<Address> list = new ArrayList<>(r.user.addresses);
        list.sort(Comparator.comparingInt((Address a) -> -a.isDefault));
        JSONArray a = new JSONArray();
        for (Address x : list) {
            JSONObject j = new JSONObject(true);
            j.put("addressId", x.addressId);
            j.put("receiver", x.receiver);
            j.put("phone", x.phone);
            j.put("zipCode", x.zipCode);
            j.put("provinceCode", x.provinceCode);
            j.put("cityCode", x.cityCode);
            j.put("areaCode", x.areaCode);
            j.put("provinceName", provinces.get(x.provinceCode).provinceName);
            j.put("cityName", cities.get(x.cityCode).viewCityName);
            j.put("areaName", areas.get(x.areaCode).areaName);
            j.put("addressDetail", x.addressDetail);
            j.put("isDefault", x.isDefault);
            a.add(j);
        }
        return a;
    }

    JSONObject addAddress(Req r) {
        int isDefault = flag(r);
        Address a = new Address();
        fillFrom(a, r);
        a.addressId = nextAddressId++;
        r.user.addresses.add(a);
        setDefault(r.user, a, isDefault == 1 || r.user.addresses.size() == 1);
        return new JSONObject();
    }

    JSONObject updateAddress(Req r) {
        Address a = address(r.user, r.lng("addressId"));
        int isDefault = flag(r);
        fillFrom(a, r);
        setDefault(r.user, a, isDefault == 1);
        return new JSONObject();
    }

    JSONObject resetDefaultAddress(Req r) {
        setDefault(r.user, address(r.user, r.lng("addressId")), true);
        return new JSONObject();
    }

    JSONObject delAddress(Req r) {
        Address a = address(r.user, r.lng("addressId"));
        r.user.addresses.remove(a);
        setDefault(r.user, a, false);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- test-side SMS

    /** The last SMS code sent to a phone (register or reset), or null. */
    String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Stand-in for SMS sending: the code is printed on the server's console and kept for
     * {@link #lastSmsCode}; a code serves once, for its purpose.
     */
    private void sendSms(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingSms.put(mobile, new Sms(purpose, code));
        lastSms.put(mobile, code);
        System.out.println("[短信] " + mobile + " " + purpose + "验证码：" + code);
    }

    private void useSms(String mobile, String purpose, String code) {
        Sms sms = pendingSms.get(mobile);
        if (sms == null || !sms.purpose.equals(purpose) || !sms.code.equals(code.trim())) {
            throw new Fail(CODE_FAIL, "验证码错误");
        }
        pendingSms.remove(mobile);
    }

    private static String mobile(Req r) {
        String m = r.str("mobile").trim();
        if (!m.matches("1\\d{10}")) {
            throw new Fail(CODE_PARAM, "手机号格式不正确");
        }
        return m;
    }

    private User newUser(String mobile, String password) {
        User u = new User();
        u.userId = nextUserId++;
        u.mobile = mobile;
        u.password = password;
        u.username = "用户" + mobile.substring(mobile.length() - 4);
        users.put(u.userId, u);
        byMobile.put(mobile, u);
        return u;
    }

    private String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.userId);
        return t;
    }

    /** LoginUserInfo */
    private JSONObject userInfo(User u, String token) {
        JSONObject o = new JSONObject(true);
        o.put("userId", u.userId);
        o.put("token", token);
        o.put("username", u.username);
        o.put("headImgUrl", abs(u.headImg));
        o.put("resourceKey", u.resourceKey);
        o.put("sex", u.sex);
        o.put("cityCode", u.cityCode);
        o.put("cityName", u.cityCode == 0 ? "" : cities.get(u.cityCode).viewCityName);
        return o;
    }

    String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return base + path;
    }

    private JSONArray absAll(List<String> paths) {
        JSONArray a = new JSONArray();
        for (String p : paths) {
            a.add(abs(p));
        }
        return a;
    }

    /** SingleProductEntity / ClassifyItemBaseEntity; basePrice is the lowest style price. */
    private JSONObject productBrief(Data.Product p) {
        double min = Double.MAX_VALUE;
        for (Data.Colour c : p.colours) {
            for (Data.Style s : c.styles) {
                min = Math.min(min, s.price);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("itemBaseId", p.itemBaseId);
        o.put("itemName", p.itemName);
        o.put("itemDescr", p.itemDescr);
        o.put("basePrice", min == Double.MAX_VALUE ? 0.0 : min);
        o.put("verticalImgUrl", abs(p.verticalImgUrl));
        o.put("horizontalImgUrl", abs(p.horizontalImgUrl));
        return o;
    }

    /** UserCartEntity of a cart line. */
    private JSONObject cartJson(CartLine l) {
        return lineJson(l.cartId, l.sku, l.num, l.sku.style.price);
    }

    private JSONObject lineJson(long cartId, Sku sku, int num, double price) {
        JSONObject o = new JSONObject(true);
        o.put("cartId", cartId);
        o.put("itemStyleId", sku.style.itemStyleId);
        o.put("itemBaseId", sku.product.itemBaseId);
        o.put("itemName", sku.product.itemName);
        o.put("verticalImgUrl", abs(sku.product.verticalImgUrl));
        o.put("horizontalImgUrl", abs(sku.product.horizontalImgUrl));
        o.put("cartDescr", sku.colour.colorName + " / " + sku.style.style);
        o.put("singlePrice", price);
        o.put("num", num);
        return o;
    }

    private JSONArray itemsJson(Order o) {
        JSONArray a = new JSONArray();
        for (OrderItem i : o.items) {
            a.add(lineJson(i.cartId(), i.sku(), i.num(), i.singlePrice()));
        }
        return a;
    }

    private CartLine addLine(User u, Sku sku, int num, boolean direct) {
        CartLine l = new CartLine();
        l.cartId = nextCartId++;
        l.sku = sku;
        l.num = num;
        l.direct = direct;
        u.cart.put(l.cartId, l);
        return l;
    }

    /** The user's cart lines named in "5,8"; all must exist. */
    private static List<Long> lines(User u, String cartIds) {
        List<Long> ids = new ArrayList<>();
        for (String s : cartIds.split(",")) {
            if (s.trim().isEmpty()) {
                continue;
            }
            long id;
            try {
                id = Long.parseLong(s.trim());
            } catch (NumberFormatException e) {
                throw new Fail(CODE_PARAM, "参数格式错误：cartIds");
            }
            if (!u.cart.containsKey(id)) {
                throw new Fail(CODE_FAIL, "购物车中没有该商品");
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            throw new Fail(CODE_PARAM, "缺少参数：cartIds");
        }
        return ids;
    }

    private Order newOrder(User u, List<CartLine> lines, Address a, String remarks, long created) {
        Order o = new Order();
        long n = nextOrder++;
        o.orderId = String.valueOf(n);
        o.orderNo = "DD" + DAY.format(Instant.ofEpochMilli(created)) + n;
        o.userId = u.userId;
        o.items = new ArrayList<>();
        long cents = 0;
        for (CartLine l : lines) {
            o.items.add(new OrderItem(l.cartId, l.sku, l.num, l.sku.style.price));
            cents += Math.round(l.sku.style.price * 100) * l.num;
            o.itemSize += l.num;
        }
        o.payAmount = cents / 100.0;
        o.receiver = a.receiver;
        o.phone = a.phone;
        o.province = provinces.get(a.provinceCode).provinceName;
        o.city = cities.get(a.cityCode).viewCityName;
        o.area = areas.get(a.areaCode).areaName;
        o.addressDetail = a.addressDetail;
        o.remarks = remarks;
        o.createTimestamp = created;
        o.limitPayTimestamp = created + data.app.payWindowMinutes * 60_000L;
        orders.put(o.orderId, o);
        return o;
    }

    private void ship(Order o, long when) {
        o.shipTimestamp = when;
        o.trackingNo = "SF" + (1_000_000_000L + Math.abs(o.orderNo.hashCode()) % 9_000_000_000L);
    }

    private Order order(Req r) {
        Order o = orders.get(r.str("orderId").trim());
        if (o == null || o.userId != r.user.userId) {
            throw new Fail(CODE_FAIL, "订单不存在");
        }
        return o;
    }

    private static Order unpaid(Order o) {
        if (o.orderState != 0) {
            throw new Fail(CODE_FAIL, o.orderState == 6 ? "订单已取消" : "订单已支付");
        }
        return o;
    }

    private Address address(User u, long id) {
        for (Address a : u.addresses) {
            if (a.addressId == id) {
                return a;
            }
        }
        throw new Fail(CODE_FAIL, "收货地址不存在");
    }

    private void fillFrom(Address a, Req r) {
        String phone = r.str("phone").trim();
        if (!phone.matches("\\d{11}")) {
            throw new Fail(CODE_PARAM, "手机号格式不正确");
        }
        fill(a, r.str("receiver").trim(), phone, r.opt("zipCode").trim(), r.num("provinceCode"),
                r.num("cityCode"), r.num("areaCode"), r.str("addressDetail").trim());
    }

    /** Fills an address after checking that area, city and province belong together. */
    private void fill(Address a, String receiver, String phone, String zipCode, int provinceCode, int cityCode,
                      int areaCode, String detail) {
        Integer areaOf = areaCity.get(areaCode);
        Integer cityOf = cityProvince.get(cityCode);
        if (!provinces.containsKey(provinceCode) || cityOf == null || cityOf != provinceCode
                || areaOf == null || areaOf != cityCode) {
            throw new Fail(CODE_FAIL, "所在地区不正确");
        }
        a.receiver = receiver;
        a.phone = phone;
        a.zipCode = zipCode == null ? "" : zipCode;
        a.provinceCode = provinceCode;
        a.cityCode = cityCode;
        a.areaCode = areaCode;
        a.addressDetail = detail;
    }

    private static int flag(Req r) {
        int v = r.num("isDefault");
        if (v != 0 && v != 1) {
            throw new Fail(CODE_PARAM, "参数格式错误：isDefault");
        }
        return v;
    }

    /**
     * Keeps exactly one default while the user has addresses: {@code on} makes {@code a} the
     * default; otherwise, when no default is left, the first other address (or {@code a}, if it
     * is the only one) becomes it.
     */
    private static void setDefault(User u, Address a, boolean on) {
        if (on) {
            for (Address x : u.addresses) {
                x.isDefault = x == a ? 1 : 0;
            }
            return;
        }
        a.isDefault = 0;
        if (!u.addresses.isEmpty() && u.addresses.stream().noneMatch(x -> x.isDefault == 1)) {
            u.addresses.stream().filter(x -> x != a).findFirst().orElse(a).isDefault = 1;
        }
    }

    private static int quantity(int num) {
        if (num < 1) {
            throw new Fail(CODE_PARAM, "数量不正确");
        }
        return num;
    }

    /** [from, to) of the page asked with page (from 1) and pageSize. */
    private static int[] page(Req r, int total) {
        int page = r.num("page");
        int size = r.num("pageSize");
        if (page < 1 || size < 1) {
            throw new Fail(CODE_PARAM, "参数格式错误：page");
        }
        long from = Math.min((long) (page - 1) * size, total);
        return new int[]{(int) from, (int) Math.min(from + size, total)};
    }

    private Data.Category category(int id) {
        Data.Category c = categories.get(id);
        if (c == null) {
            throw new Fail(CODE_FAIL, "分类不存在");
        }
        return c;
    }

    private List<Data.Product> productsOf(int classifyId) {
        List<Data.Product> list = new ArrayList<>();
        for (Data.Product p : products.values()) {
            if (p.classifyId == classifyId) {
                list.add(p);
            }
        }
        return list;
    }

    private Data.Product product(long id) {
        Data.Product p = products.get(id);
        if (p == null) {
            throw new Fail(CODE_FAIL, "商品不存在或已下架");
        }
        return p;
    }

    private Sku sku(long itemStyleId) {
        Sku s = skus.get(itemStyleId);
        if (s == null) {
            throw new Fail(CODE_FAIL, "商品规格不存在");
        }
        return s;
    }

    private Data.City city(int code) {
        Data.City c = cities.get(code);
        if (c == null) {
            throw new Fail(CODE_FAIL, "城市不存在");
        }
        return c;
    }
}
