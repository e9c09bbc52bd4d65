/*
 * Stand-in for the app's own backend API (the host Constant.APIlinkUri names), which cannot be
 * reached here. It also stands in for the SMS sign-in service (a code is "sent" by printing it to
 * System.out and kept for the login check; tests read it with smsCode) and for WeChat's payment
 * notification to the backend (pay(orderId); the WeChat app stand-in itself always answers unpaid).
 * Plain JDK HttpsServer on 127.0.0.1 and a free port, Gson for JSON. Its key is the one in the
 * key store that the build makes and hands to the tests as their trust store
 * (javax.net.ssl.trustStore). The catalogue (cities, brands,
 * series, cars, activities, hosts, dealers, coupons) is read from catalogue.json beside this file;
 * members, SMS codes, tokens, orders, quotes, uploads, feedback and refunds live in memory, and
 * every answer is computed from that state and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app's JSON API over HTTPS, routing each request from its path. The serve method
 * handles img/ and upload/ paths first, as generated PNGs or uploaded bytes. Any other request has
 * its query and body parsed into a Req. The route key is act/op when the last segment is
 * index.php, otherwise the last two path segments. Each handler runs while holding this object's
 * lock, the same lock smsCode, login and pay use, so the member, token, coupon and order lists
 * change one call at a time. A Fail becomes an HTTP 200 answer that carries its code, while other
 * exceptions give a 500 text answer; orders move from state 10 at sign-up to 15 when quoted, 20
 * when paid, 40 after deduction, and 0 once a refund is asked.
 */
public class BackendServer {
    private static final String OK = "00000";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] TIMES = {"", "一周内", "半个月内", "一个月内", "两个月内"};
    private static final String[] TYPES = {"", "全款", "全款置换", "按揭", "按揭置换"};
    private static final long DAY = 86400;

    // ---- catalogue, field names as in catalogue.json
    static class City { int id; String pinyin, name; }
    static class Opt { String id, name; double min, max; }
    static class Brand { int id; String name, initial, country; }
    static class Maker { int id, brand; String name, type; }
    static class Series { int id, automaker; String name, level, seat; boolean hot; }
    static class Colour { String name; int add; }
    static class Car { int id, series, stock; double litres; String name, dname, trans, price; List<Colour> colours; }
    static class Compere { int compere_id; String compere_name, avatar, fm_hz, duty_name, fm_name, broadcast_time, voice; }
    static class Dealer { int id; double rate; List<Integer> brands; String city, store_name, store_tel, store_contact, store_contact_tel, store_contact_office, address; }
    static class Tuan { int id, type, brand, tuan_num, apply_num, apply_start, apply_end, start, end; boolean special; String city, name, deposit, service_charge; List<Integer> series, comperes; }
    static class Banner { int id, ap_width, ap_height; String title; }
    static class CouponKind { int coupon_id, type, days; String coupon_name, coupon_money; }
    static class Catalogue {
        String phone; Map<String, String> wx; Map<String, Integer> fees; Map<String, List<Opt>> conditions;
        List<City> cities; List<Brand> brands; List<Maker> automakers; List<Series> series; List<Car> cars;
        List<Compere> comperes; List<Dealer> dealers; List<Tuan> tuans; List<Banner> banners;
        List<CouponKind> coupons; List<Map<String, String>> refund_reasons;
    }

    // ---- state kept in memory
    static class Member { int id, loginNum; String mobile, name; Set<Integer> granted = new HashSet<>(); }
    static class MemberCoupon { int id; Member member; CouponKind kind; long validTo; Order usedBy; }
    static class Order {
        int id, batch, state = 10, isTaunt, dealer, pendingDealer;
        Member member; Tuan tuan; List<Integer> goods;
        String sn, requestTime = "", requestType = "", locate = "", requestPrice = "", name = "", fee = "0", upload, refundReason, refundInfo;
        long addTime, pushTime, payTime, finishTime, deductionTime, refundTime;
        boolean feeDue;
    }
    /** A sign-in: the member, the token the answer carries and the login count it reports. */
    static class Login { Member m; String token; int num; }
    static class Fail extends RuntimeException {
        final String code; final Map<String, Object> data;
        Fail(String code, String msg) { super(msg); this.code = code; data = m("error", msg); }
    }
    interface Handler { Object handle(Req r) throws Exception; }

    private final Catalogue cat;
    private final HttpsServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final long t0 = now();
    private final Random rnd = new Random();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>(), uploads = new HashMap<>();
    private final Map<String, Member> uploadOwner = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Member> members = new ArrayList<>();
    private final List<MemberCoupon> coupons = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();

    public static BackendServer start() throws IOException { return new BackendServer(); }

    private BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
            cat = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalogue.class);
        }
        routes.put("index/cities", r -> cities());
        routes.put("index/curcity", this::curcity);
        routes.put("", this::home);
        routes.put("search/condition", r -> condition());
        routes.put("search/search", r -> m("result", "" + search(r).size()));
        routes.put("search/search_result", r -> page(search(r), r, "result", 20));
        routes.put("member/orders", r -> slashOrders(r, false));
        routes.put("member/special_orders", r -> slashOrders(r, true));
        routes.put("member/fight_orders", r -> orderList(r, 1));
        routes.put("member/parity_orders", r -> orderList(r, 2));
        routes.put("index/cartype", this::cartype);
        routes.put("parity/series", this::makers);
        routes.put("index/brand", r -> brands(r, 1));
        routes.put("parity/brands", r -> brands(r, 2));
        routes.put("sms/", this::sms);
        routes.put("login/login", r -> login(r.s("mobile"), r.s("code"), r.s("name")));
        routes.put("member/get_coupon", this::getCoupon);
        routes.put("member/my_coupons", this::myCoupons);
        routes.put("index/group_details", this::groupDetails);
        routes.put("sign/fight_add", r -> signUp(r, 1));
        routes.put("member/fight_order_detail", this::orderDetail);
        routes.put("pay/fight_wx_js", this::payRequest);
        routes.put("member/taunt", this::taunt);
        routes.put("refund/refund_details", this::refundDetails);
        routes.put("refund/refund_add", this::refundAdd);
        routes.put("index/details", this::slashDetails);
        routes.put("sign/add", r -> signUp(r, 3));
        routes.put("parity/details", this::parityDetails);
        routes.put("parity/apply_list", r -> m("tuan_info", m("service_fee", num(fee(split(r.s("tuan_id"), ";"))))));
        routes.put("member/coupon_list", this::couponList);
        routes.put("pay/parity_fee_wx", this::parityFee);
        routes.put("member/parity_order_detail", this::parityOrderDetail);
        routes.put("member/dealer_records", this::dealerRecords);
        routes.put("member/upload_pic", this::uploadPic);
        routes.put("member/apply_deduction", this::applyDeduction);
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** TLS with the key of the build's key store, the one the tests trust. */
    private static SSLContext tls() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for this phone number, or null. */
    public synchronized String smsCode(String mobile) { return smsCodes.get(mobile); }

    /** Sends a code to this phone and logs in with it; returns the login answer's JSON text. */
    public synchronized String login(String mobile) {
        sendCode(mobile);
        return GSON.toJson(m("code", OK, "desc", "", "data", login(mobile, smsCodes.get(mobile), "")));
    }

    /**
     * WeChat's payment notification for an order: pays a parity sign-up's service fee (its dealers
     * then quote), or the deposit of a quoted group or parity order (the dealer last chosen in
     * pay/fight_wx_js, else the best quote), or a bargain order's deposit. False if nothing is due.
     */
    public synchronized boolean pay(String orderId) {
        Order o = order(orderId);
        if (o == null || o.refundReason != null) return false;
        if (o.feeDue) {
            for (Order x : orders) if (x.batch == o.batch && x.feeDue) { x.feeDue = false; x.state = 15; x.pushTime = now(); }
            return true;
        }
        if (!(o.state == 15 && isPay(o) == 1 || o.tuan.type == 3 && o.state == 10)) return false;
        o.state = 20;
        o.payTime = now();
        if (o.tuan.type != 3) o.dealer = o.pendingDealer != 0 ? o.pendingDealer : Integer.parseInt((String) quotes(o).get(0).get("dealer_id"));
        return true;
    }

    // ---------------------------------------------------------------- HTTP

    class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] file;

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            else form(new String(body, StandardCharsets.ISO_8859_1));
        }

        void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int e = kv.indexOf('=');
                String k = dec(e < 0 ? kv : kv.substring(0, e));
                if (!p.containsKey(k)) p.put(k, e < 0 ? "" : dec(kv.substring(e + 1)));
            }
        }

        void multipart(byte[] body, String boundary) {
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher nm = name.matcher(h < 0 ? "" : part.substring(0, h));
                if (!nm.find()) continue;
                String v = part.substring(h + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                byte[] bytes = v.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, h).contains("filename=")) { if (bytes.length > 0) file = bytes; }
                else p.put(nm.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        int i(String k) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return 0; } }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            // "//member/x" parses with "member" as the authority: put it back into the path.
            String path = (u.getRawAuthority() != null ? "//" + u.getRawAuthority() : "") + (u.getRawPath() == null ? "" : u.getRawPath());
            List<String> seg = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) seg.add(s);
            String last = seg.isEmpty() ? "" : seg.get(seg.size() - 1), dir = seg.size() < 2 ? "" : seg.get(seg.size() - 2);
            if (dir.equals("img") && last.endsWith(".png")) {
                byte[] png;
                synchronized (images) {
                    png = images.get(last);
                    if (png == null) images.put(last, png = png(last));
                }
                send(ex, 200, "image/png", png);
                return;
            }
            if (dir.equals("upload")) {
                byte[] b;
                synchronized (this) { b = uploads.get(last); }
                send(ex, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
                return;
            }
            Req r = new Req(ex);
            String key = last.equals("index.php") ? r.s("act") + "/" + r.s("op") : dir.isEmpty() ? "" : dir + "/" + last;
            Handler h = routes.get(key);
            Map<String, Object> body;
            synchronized (this) {
                try {
                    if (h == null) throw new Fail("40400", "接口不存在：" + key);
                    body = m("code", OK, "desc", "", "data", h.handle(r));
                } catch (Fail f) {
                    body = m("code", f.code, "desc", f.getMessage(), "data", f.data);
                }
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    // ---------------------------------------------------------------- home, cities, search

    private Object cities() {
        List<Object> out = new ArrayList<>();
        for (City c : cat.cities) out.add(m("name", c.name, "pinyin", c.pinyin, "num", applied(c), "area_id", c.id));
        return out;
    }

    private Object curcity(Req r) {
        for (City c : cat.cities) if (!r.s("city").isEmpty() && r.s("city").startsWith(c.name)) return m("pinyin", c.pinyin, "name", c.name, "area_id", c.id);
        throw new Fail("30001", "该城市暂未开通");
    }

    private Object home(Req r) {
        City c = city(r.s("city"));
        Map<String, Object> group = block(c, 1), slash = block(c, 3), bijia = block(c, 2);
        List<Object> comperes = new ArrayList<>(), hot = new ArrayList<>(), banners = new ArrayList<>();
        for (Tuan t : tuans(c, 3)) for (int id : t.comperes) if (!comperes.contains(compere(id))) comperes.add(compere(id));
        slash.put("compere", comperes);
        for (Tuan t : tuans(c, 1)) { group.put("compere", compere(t.comperes.get(0))); break; }
        for (Tuan t : tuans(c, 0)) for (int id : t.series) {
            Series s = series(id);
            if (s.hot) hot.add(m("goods_spuid", s.id, "type", t.type, "series_name", s.name, "series_id", s.id, "tuan_id", t.id, "goods_image", img("series_" + s.id)));
        }
        for (Banner b : cat.banners) banners.add(m("id", b.id, "title", b.title, "ap_width", b.ap_width, "ap_height", b.ap_height, "image", img("banner_" + b.id)));
        return m("area_info", m("city_name", c.name, "apply_num", applied(c), "area_id", c.id), "banners", banners,
                "group_list", group, "slash_list", slash, "group_bijia", bijia, "hot_car", hot);
    }

    /** The brand list of one kind of activity in a city (1 group, 2 parity, 3 bargain). */
    private Map<String, Object> block(City c, int type) {
        List<Object> brands = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        int total = 0;
        for (Tuan t : tuans(c, type)) {
            Brand b = brand(t.brand);
            int n = applied(t);
            total += n;
            ids.add("" + t.id);
            Map<String, Object> e = m("brand_id", b.id, "brand_name", b.name, "brand_initial", b.initial, "brand_pic", img("brand_" + b.id),
                    "tuan_id", t.id, "apply_num", n, "tuan_num", t.tuan_num, "max_discount", maxDiscount(t, null));
            if (type == 2) {
                for (Map.Entry<String, Object> x : e.entrySet()) x.setValue("" + x.getValue());
                e.put("start_time", "" + at(t.start));
            }
            brands.add(e);
        }
        return m("total_num", total, "tuan_ids", String.join(",", ids), "brands", brands);
    }

    private Object condition() {
        Map<String, Object> out = m();
        for (Map.Entry<String, List<Opt>> e : cat.conditions.entrySet()) {
            List<Object> l = new ArrayList<>();
            for (Opt o : e.getValue()) l.add(m("id", o.id, "name", o.name));
            out.put(e.getKey(), l);
        }
        return out;
    }

    /** Activity series in the city matching every condition given; a car must match price, gearbox and displacement. */
    private List<Object> search(Req r) {
        List<Object> out = new ArrayList<>();
        City c = cityOrNull(r.s("city"));
        if (c == null) return out;
        Set<String> countries = split(r.s("country_id"), ","), levels = split(r.s("car_level"), ","), seats = split(r.s("seat"), ","),
                types = split(r.s("automaker_type"), ","), trans = split(r.s("transmission_type"), ","), disp = split(r.s("displacement"), ",");
        double min = dbl(r.s("min_price"), 0), max = dbl(r.s("max_price"), Double.MAX_VALUE);
        for (Tuan t : tuans(c, 0)) for (int sid : t.series) {
            Series s = series(sid);
            Maker mk = maker(s.automaker);
            Brand b = brand(mk.brand);
            if (!in(countries, b.country) || !in(levels, s.level) || !in(seats, s.seat) || !in(types, mk.type)) continue;
            double lo = Double.MAX_VALUE, hi = 0;
            for (Car car : cars(s)) {
                double p = Double.parseDouble(car.price);
                boolean d = disp.isEmpty();
                for (Opt o : cat.conditions.get("displacement")) d |= disp.contains(o.id) && car.litres > o.min && car.litres <= o.max;
                if (p < min || p > max || !in(trans, car.trans) || !d) continue;
                lo = Math.min(lo, p);
                hi = Math.max(hi, p);
            }
            if (hi > 0) out.add(m("tuan_type", t.type, "goods_commonid", "" + s.id, "series_id", "" + s.id, "tuan_id", "" + t.id, "brand_name", b.name,
                    "series_name", s.name, "min_price", w(lo), "max_price", w(hi), "goods_image", img("series_" + s.id)));
        }
        return out;
    }

    // ---------------------------------------------------------------- brands and series

    private Object brands(Req r, int type) {
        City c = cityOrNull(r.s("city"));
        List<Object> out = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (Tuan t : cat.tuans) {
            if (t.type != type || c != null && !t.city.equals(c.pinyin) || !seen.add(t.brand)) continue;
            Brand b = brand(t.brand);
            out.add(m("brand_id", "" + b.id, "brand_name", b.name, "brand_initial", b.initial, "brand_pic", img("brand_" + b.id), "tuan_id", "" + t.id, "gid", "" + t.id));
        }
        return out;
    }

    private Object cartype(Req r) {
        Brand b = brand(r.i("brand_id"));
        if (b == null) throw new Fail("30006", "品牌不存在");
        return m("brand_info", m("brand_id", "" + b.id, "brand_name", b.name, "brand_pic", img("brand_" + b.id)), "cartype", makers(r));
    }

    /** The brand's series grouped by automaker, only those of the activity when tuan_id names one. */
    private List<Object> makers(Req r) {
        Brand b = brand(r.i("brand_id"));
        if (b == null) throw new Fail("30006", "品牌不存在");
        Tuan t = tuan(r.i("tuan_id"));
        List<Object> out = new ArrayList<>();
        for (Maker mk : cat.automakers) {
            if (mk.brand != b.id) continue;
            List<Object> ss = new ArrayList<>();
            for (Series s : cat.series) if (s.automaker == mk.id && (t == null || t.series.contains(s.id))) ss.add(m("id", "" + s.id, "series_id", "" + s.id, "series_name", s.name));
            if (!ss.isEmpty()) out.add(m("automaker_id", "" + mk.id, "automaker_name", mk.name, "series", ss));
        }
        return out;
    }

    // ---------------------------------------------------------------- activity details

    private Object groupDetails(Req r) {
        Tuan t = tuan(r.i("tuan_id"));
        Series s = series(r.i("id"));
        if (t == null || t.type != 1 || s == null || !t.series.contains(s.id)) throw new Fail("30002", "活动不存在");
        List<Object> cars = byDisplacement(s, "car_list", car -> {
            List<Object> colours = new ArrayList<>();
            for (int i = 0; i < car.colours.size(); i++) {
                Colour co = car.colours.get(i);
                colours.add(m("goods_id", "" + goodsId(car, i), "goods_colour", co.name, "price", co.add > 0 ? co.add + "元" : "无"));
            }
            return m("goods_displacement_value", car.name, "goods_transmission", trans(car), "goods_colour_name", colours);
        });
        Map<String, Object> info = tuanInfo(t);
        info.put("total_num", applied(t));
        return m("tuan_info", info, "car_info", m("goods_image", img("series_" + s.id), "serires_name", s.name, "max_discount", maxDiscount(t, s), "cars", cars),
                "comperes", comperes(t));
    }

    private Object slashDetails(Req r) {
        Tuan t = tuan(r.i("tuan_id"));
        Series s = series(r.i("id"));
        if (t == null || t.type != 3 || s == null || !t.series.contains(s.id)) throw new Fail("30002", "活动不存在");
        List<Object> chexing = byDisplacement(s, "sku_info",
                car -> m("goods_id", goodsId(car, 0), "goods_displacement_value", car.name, "goods_transmission", trans(car)));
        return m("tuan_info", tuanInfo(t), "car_info", m("goods_image", img("series_" + s.id), "name", s.name, "max_discount", maxDiscount(t, s), "chexing", chexing),
                "comperes", comperes(t));
    }

    /** The series' cars grouped by displacement name, each group's items under key. */
    private List<Object> byDisplacement(Series s, String key, Function<Car, Object> item) {
        Map<String, List<Object>> byName = new LinkedHashMap<>();
        for (Car car : cars(s)) byName.computeIfAbsent(car.dname, k -> new ArrayList<>()).add(item.apply(car));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byName.entrySet()) out.add(m("goods_displacement_name", e.getKey(), key, e.getValue()));
        return out;
    }

    private Map<String, Object> tuanInfo(Tuan t) {
        City c = city(t.city);
        Brand b = brand(t.brand);
        return m("tuan_id", t.id, "tuan_name", t.name, "type", t.type, "area_id", c.id, "area_name", c.name, "brand_id", b.id, "brand_name", b.name,
                "tuan_num", t.tuan_num, "apply_num", applied(t), "apply_start_time", "" + at(t.apply_start), "apply_end_time", "" + at(t.apply_end),
                "start_time", fmt(at(t.start), "yyyy.MM.dd"), "end_time", fmt(at(t.end), "yyyy.MM.dd"), "address", dealers(t).get(0).address, "phone", cat.phone, "image", img("brand_" + b.id));
    }

    private Object parityDetails(Req r) {
        Tuan t = tuan(r.i("tuan_id"));
        int sid = r.i("series_id");
        if (t == null) for (Tuan x : cat.tuans) if (x.type == 2 && x.series.contains(sid)) { t = x; break; }
        if (t == null || t.type != 2 || sid != 0 && !t.series.contains(sid)) throw new Fail("30002", "活动不存在");
        Series s = series(sid != 0 ? sid : t.series.get(0));
        City c = city(t.city);
        Brand b = brand(t.brand);
        List<Object> list = byDisplacement(s, "car_list",
                car -> m("goods_id", "" + goodsId(car, 0), "goods_guided_price", car.price, "goods_displacement_name", car.dname, "goods_name", car.name));
        return m("tuan_info", m("tuan_id", "" + t.id, "tuan_name", t.name, "apply_start_time", "" + at(t.apply_start), "apply_end_time", at(t.apply_end),
                        "start_time", "" + at(t.start), "end_time", "" + at(t.end), "dealer_sign_num", "" + dealers(t).size(), "area_id", "" + c.id, "area_name", c.name,
                        "apply_num", "" + applied(t), "server_time", now(), "service_charge", t.service_charge),
                "car_info", m("brand_id", "" + b.id, "brand_name", b.name, "series_id", "" + s.id, "series_name", s.name, "image", img("series_" + s.id), "list", list));
    }

    // ---------------------------------------------------------------- SMS, login, coupons

    private Object sms(Req r) {
        sendCode(r.s("mobile"));
        return m("mobile", r.s("mobile"));
    }

    private void sendCode(String mobile) {
        if (mobile.isEmpty()) throw new Fail("10001", "请输入手机号码");
        if (!mobile.matches("1\\d{10}")) throw new Fail("10002", "手机号码格式不正确");
        String code = String.format(Locale.US, "%06d", rnd.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[backend stand-in] SMS to " + mobile + ": 您的验证码是" + code);
    }

    private Map<String, Object> login(String mobile, String code, String name) {
        return data(signIn(mobile, code, name));
    }

    private Login signIn(String mobile, String code, String name) {
        if (mobile.isEmpty()) throw new Fail("10001", "请输入手机号码");
        if (code.isEmpty()) throw new Fail("10003", "请输入验证码");
        if (!code.equals(smsCodes.get(mobile))) throw new Fail("10004", "验证码错误");
        Login l = new Login();
        for (Member x : members) if (x.mobile.equals(mobile)) l.m = x;
        if (l.m == null) {
            l.m = new Member();
            l.m.id = 1000 + members.size() + 1;
            l.m.mobile = mobile;
            l.m.name = mobile.substring(0, 3) + "****" + mobile.substring(7);
            members.add(l.m);
        }
        if (!name.isEmpty()) l.m.name = name;
        l.num = l.m.loginNum++;
        l.token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        tokens.put(l.token, l.m);
        return l;
    }

    /** The sign-in of a sign-up: the token sent, else mobile, smscode and name as in a login. */
    private Login signIn(Req r) {
        Member mem = tokens.get(r.s("token"));
        if (mem == null) return signIn(r.s("mobile"), r.s("smscode"), r.s("name"));
        Login l = new Login();
        l.m = mem;
        l.token = r.s("token");
        l.num = mem.loginNum;
        if (!r.s("name").isEmpty()) mem.name = r.s("name");
        return l;
    }

    private static Map<String, Object> data(Login l) {
        return m("token", l.token, "member_id", "" + l.m.id, "member_name", l.m.name, "mobile", l.m.mobile, "member_login_num", l.num);
    }

    private Member need(Req r) {
        Member mem = tokens.get(r.s("token"));
        if (mem == null) throw new Fail("20001", "请先登录");
        return mem;
    }

    /** Type 2 grants the first-login coupons, type 3 the share coupons, each kind once per member. */
    private Object getCoupon(Req r) {
        Member mem = need(r);
        if (!r.s("member_id").equals("" + mem.id)) throw new Fail("20002", "会员信息不符");
        List<Object> got = new ArrayList<>();
        for (CouponKind k : cat.coupons) {
            if (!r.s("type").equals("" + k.type) || !mem.granted.add(k.coupon_id)) continue;
            MemberCoupon c = new MemberCoupon();
            c.id = coupons.size() + 1;
            c.member = mem;
            c.kind = k;
            c.validTo = now() + k.days * DAY;
            coupons.add(c);
            got.add(coupon(c, 1));
        }
        if (got.isEmpty()) throw new Fail("40002", "优惠券已领取过");
        return m("list", got);
    }

    private Object myCoupons(Req r) {
        Member mem = tokens.get(r.s("token"));
        List<Object> out = new ArrayList<>();
        for (int i = coupons.size() - 1; i >= 0; i--) if (coupons.get(i).member == mem) out.add(coupon(coupons.get(i), 1));
        return page(out, r, "coupons", 10);
    }

    /** The member's usable coupons for an activity; can_use 0 when one of the same kind was used on it. */
    private Object couponList(Req r) {
        Member mem = tokens.get(r.s("token"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (MemberCoupon c : coupons) if (c.member == mem && state(c) == 1) out.add(coupon(c, usedOn(c, r.s("tuan_id")) ? 0 : 1));
        Collections.sort(out, (a, b) -> (Integer) a.get("can_use") - (Integer) b.get("can_use") != 0 ? (Integer) b.get("can_use") - (Integer) a.get("can_use")
                : Double.compare(Double.parseDouble((String) b.get("coupon_money")), Double.parseDouble((String) a.get("coupon_money"))));
        return out;
    }

    private boolean usedOn(MemberCoupon c, String tuanId) {
        for (MemberCoupon x : coupons) if (x.member == c.member && x.kind == c.kind && x.usedBy != null && tuanId.equals("" + x.usedBy.tuan.id)) return true;
        return false;
    }

    private int state(MemberCoupon c) { return c.usedBy != null ? 2 : now() > c.validTo ? 3 : 1; }

    private Map<String, Object> coupon(MemberCoupon c, int canUse) {
        return m("coupon_id", c.kind.coupon_id, "coupon_name", c.kind.coupon_name, "coupon_money", c.kind.coupon_money, "coupon_valid_time", "" + c.validTo,
                "coupon_state", state(c), "member_coupon_id", c.id, "num", 1, "can_use", canUse);
    }

    // ---------------------------------------------------------------- sign-ups

    /** Group (type 1) or bargain (type 3) sign-up; a group that fills up gets its dealers' price. */
    private Object signUp(Req r, int type) {
        Tuan t = tuan(r.i("tuan_id"));
        if (t == null || t.type != type) throw new Fail("30002", "活动不存在");
        List<Integer> goods = new ArrayList<>();
        for (String g : split(r.s("goods_ids"), ",")) goods.add(checkGoods(t, g));
        if (goods.isEmpty()) throw new Fail("30003", "请选择车款");
        if (now() > at(t.apply_end)) throw new Fail("30004", "报名已截止");
        Login l = signIn(r);
        for (Order o : orders) if (o.member == l.m && o.tuan == t && o.refundReason == null) throw new Fail("30005", "您已报名过本次活动");
        Order o = newOrder(l.m, t, goods, r);
        if (type == 1 && applied(t) >= t.tuan_num) for (Order x : orders) if (x.tuan == t && x.state == 10) { x.state = 15; x.pushTime = now(); }
        Map<String, Object> d = data(l);
        d.put("order_id", "" + o.id);
        d.put("order_sn", o.sn);
        return d;
    }

    /** Parity sign-up with its service fee, less the coupon chosen; order_state 10 when a payment is due. */
    private Object parityFee(Req r) {
        List<Tuan> ts = new ArrayList<>();
        List<Integer> goods = new ArrayList<>();
        for (String pair : split(r.s("goods_ids"), ",")) {
            String[] tg = pair.split(":");
            Tuan t = tuan((int) dbl(tg[0], 0));
            if (t == null || t.type != 2 || tg.length < 2) throw new Fail("30002", "活动不存在");
            if (now() > at(t.apply_end)) throw new Fail("30004", "报名已截止");
            goods.add(checkGoods(t, tg[1]));
            ts.add(t);
        }
        if (ts.isEmpty()) throw new Fail("30003", "请选择车款");
        Set<String> tuanIds = new HashSet<>();
        for (Tuan t : ts) tuanIds.add("" + t.id);
        Login l = signIn(r);
        for (Order o : orders) for (int i = 0; i < ts.size(); i++)
            if (o.member == l.m && o.tuan == ts.get(i) && o.goods.get(0).equals(goods.get(i)) && o.refundReason == null) throw new Fail("30005", "您已报名过该车款");
        MemberCoupon c = null;
        if (!r.s("member_coupon_id").isEmpty()) {
            for (MemberCoupon x : coupons) if (("" + x.id).equals(r.s("member_coupon_id")) && x.member == l.m) c = x;
            if (c == null || state(c) != 1) throw new Fail("40003", "优惠券不可用");
            for (String id : tuanIds) if (usedOn(c, id)) throw new Fail("40003", "本期已使用过同类优惠券");
        }
        double due = Math.max(0, fee(tuanIds) - (c == null ? 0 : Double.parseDouble(c.kind.coupon_money)));
        Order first = null;
        for (int i = 0; i < ts.size(); i++) {
            Order o = newOrder(l.m, ts.get(i), Collections.singletonList(goods.get(i)), r);
            if (first == null) first = o;
            o.batch = first.id;
            o.fee = num(due);
            o.feeDue = due > 0;
            if (!o.feeDue) { o.state = 15; o.pushTime = now(); }
        }
        if (c != null) c.usedBy = first;
        Map<String, Object> d = data(l);
        d.put("order_id", "" + first.id);
        d.put("order_sn", first.sn);
        d.put("pay_amount", num(due));
        d.put("order_state", due > 0 ? "10" : "20");
        if (due > 0) d.put("wx_app_data", wx("wx" + first.sn + "f"));
        return d;
    }

    private int checkGoods(Tuan t, String g) {
        Car car = car((int) dbl(g, 0));
        if (car == null || !t.series.contains(car.series) || (int) dbl(g, 0) % 10 < 1 || (int) dbl(g, 0) % 10 > car.colours.size()) throw new Fail("30007", "车款不在本次活动中");
        return (int) dbl(g, 0);
    }

    private Order newOrder(Member mem, Tuan t, List<Integer> goods, Req r) {
        Order o = new Order();
        o.id = 5000 + orders.size() + 1;
        o.batch = o.id;
        o.member = mem;
        o.tuan = t;
        o.goods = goods;
        o.addTime = now();
        o.sn = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + t.type + o.id;
        o.requestTime = r.s("request_time");
        o.requestType = r.s("request_type");
        o.locate = r.s("car_licence_locate");
        o.requestPrice = r.s("request_price");
        o.name = r.s("name").isEmpty() ? mem.name : r.s("name");
        orders.add(o);
        return o;
    }

    /** The service fee of the activities named (unknown ones, such as "null", count nothing). */
    private double fee(Set<String> tuanIds) {
        double fee = 0;
        for (String id : tuanIds) {
            Tuan t = tuan((int) dbl(id, 0));
            if (t != null && t.service_charge != null) fee += Double.parseDouble(t.service_charge);
        }
        return fee;
    }

    // ---------------------------------------------------------------- order lists

    private Object orderList(Req r, int type) {
        Member mem = tokens.get(r.s("token"));
        List<Object> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).member == mem && orders.get(i).tuan.type == type) out.add(row(orders.get(i)));
        return page(out, r, "orders", 10);
    }

    private Object slashOrders(Req r, boolean special) {
        Member mem = tokens.get(r.s("token"));
        List<Object> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.member != mem || o.tuan.type != 3 || o.tuan.special != special) continue;
            List<String> names = new ArrayList<>();
            for (int g : o.goods) names.add(car(g).name);
            Series s = series(car(o.goods.get(0)).series);
            out.add(m("order_id", "" + o.id, "order_sn", o.sn, "city", city(o.tuan.city).name, "add_time", dt(o.addTime), "remark", "最高优惠" + maxDiscount(o.tuan, s) + "万元",
                    "order_amount", o.tuan.deposit, "order_state_title", title(o), "order_state", o.state,
                    "goods_common", m("goods_name", s.name, "goods_image", img("series_" + s.id), "brand_name", brand(o.tuan.brand).name),
                    "goods", m("goods_displacement_value", String.join("、", names)),
                    "extend_tuan", m("finish_time", at(o.tuan.start), "time", now(), "tuan_num", o.tuan.tuan_num)));
        }
        return page(out, r, "orders", 10);
    }

    /** A group or parity order as the lists read it (group lists carry area_name and car_request_city as arrays). */
    private Map<String, Object> row(Order o) {
        Map<String, Object> q = chosen(o);
        Map<String, Object> row = info(o, q);
        row.putAll(car(o, q));
        row.putAll(request(o));
        String city = city(o.tuan.city).name;
        row.put("tuan_id", o.tuan.id);
        row.put("tuan_num", o.tuan.tuan_num);
        row.put("compere_name", compere(o.tuan.comperes.get(0)).get("compere_name"));
        row.put("area_name", o.tuan.type == 1 ? Collections.singletonList(city) : city);
        if (o.tuan.type == 1) row.put("car_request_city", Collections.singletonList(row.get("car_request_city")));
        return row;
    }

    // ---------------------------------------------------------------- order details and actions

    private Object orderDetail(Req r) {
        Order o = own(r, "order_id");
        Map<String, Object> q = chosen(o), info = info(o, q), t = tuanInfo(o.tuan);
        t.put("tuan_city", t.get("area_name"));
        t.put("compere_name", compere(o.tuan.comperes.get(0)).get("compere_name"));
        t.put("total_num", applied(o.tuan));
        return m("order_info", info, "order_request", request(o), "tuan_info", t, "car_info", car(o, q));
    }

    private Object parityOrderDetail(Req r) {
        Order o = own(r, "order_id");
        List<Map<String, Object>> quotes = quotes(o);
        Map<String, Object> low = quotes.isEmpty() ? m() : quotes.get(0), q = chosen(o);
        List<Object> dealerInfo = new ArrayList<>();
        for (Map<String, Object> x : quotes) {
            Dealer d = dealer(Integer.parseInt((String) x.get("dealer_id")));
            Map<String, Object> e = m("store_name", d.store_name, "store_tel", d.store_tel, "store_contact", d.store_contact, "store_contact_tel", d.store_contact_tel,
                    "store_contact_office", d.store_contact_office, "address", d.address);
            if (d.id == o.dealer) dealerInfo.add(0, e); else dealerInfo.add(e);
        }
        Tuan t = o.tuan;
        return m("order_info", info(o, q), "order_request", request(o), "car_info", car(o, q), "dealer_quotes", quotes, "dealer_info", dealerInfo,
                "lowest_price", low.isEmpty() ? "0.00" : low.get("car_base_price"), "lowest_price_detail", low, "list", records(o),
                "tuan_info", m("tuan_id", t.id, "tuan_name", t.name, "tuan_city", city(t.city).name, "phone", cat.phone, "service_charge", t.service_charge,
                        "apply_start_time", "" + at(t.start), "dealer_sign_num", "" + dealers(t).size()));
    }

    private Object dealerRecords(Req r) {
        Order o = own(r, "order_id");
        Map<String, Object> car = car(o, null);
        List<Map<String, Object>> quotes = quotes(o);
        Map<String, Object> info = m("tuan_id", "" + o.tuan.id);
        for (String k : new String[]{"goods_guided_price", "goods_common_id", "brand_name", "serires_name", "goods_displacement_name", "goods_transmission", "goods_displacement_value"}) info.put(k, "" + car.get(k));
        Map<String, Object> d = page(records(o), r, "list", 1000);
        d.put("order_info", info);
        d.put("lowest_price", quotes.isEmpty() ? "0.00" : quotes.get(0).get("car_base_price"));
        return d;
    }

    /** The pay request for a quoted order's deposit (a parity order names the dealer's quote). */
    private Object payRequest(Req r) {
        Order o = own(r, "fight_order_id");
        if (o.state != 15 || isPay(o) != 1 || o.refundReason != null) throw new Fail("50001", "当前订单不可支付");
        if (o.tuan.type == 2) {
            o.pendingDealer = 0;
            for (Map<String, Object> q : quotes(o)) if (q.get("id").equals(r.s("dealer_price_id"))) o.pendingDealer = Integer.parseInt(r.s("dealer_price_id"));
            if (o.pendingDealer == 0) throw new Fail("50002", "请选择经销商报价");
        }
        return m("order_id", "" + o.id, "order_amount", o.tuan.deposit, "wx_app_data", wx("wx" + o.sn + "d"));
    }

    private Object taunt(Req r) {
        Member mem = tokens.get(r.s("token"));
        Order o = order(r.s("order_id"));
        String msg = mem == null ? "请先登录" : o == null || o.member != mem ? "订单不存在" : o.isTaunt != 0 ? "您已吐槽过该订单" : r.s("reason_id").isEmpty() ? "请选择原因" : null;
        if (msg != null) {
            Fail f = new Fail("40005", msg);
            f.data.put("msg", msg);
            f.data.put("state", 0);
            throw f;
        }
        o.isTaunt = 1;
        System.out.println("[backend stand-in] feedback on order " + o.id + ": reasons " + r.s("reason_id") + " " + r.s("reason"));
        return m("state", 1, "msg", "吐槽成功，感谢您的反馈");
    }

    private Object refundDetails(Req r) {
        Order o = own(r, "order_id");
        Map<String, Object> info = m("order_sn", o.sn, "order_type", o.tuan.type == 1 ? 2 : o.tuan.type == 2 ? 6 : o.tuan.special ? 3 : 1,
                "payment_time", dts(o.payTime), "trade_no", tradeNo(o), "before_time", dts((o.payTime > 0 ? o.payTime : o.addTime) + 7 * DAY),
                "refund_amount", o.tuan.deposit, "can_refund", refundable(o) ? 1 : 0);
        if (refundable(o)) info.put("refund_reason", cat.refund_reasons);
        if (o.refundReason != null) info.put("refund_info", m("reason_info", o.refundInfo, "refund_state", "2", "add_time", dt(o.refundTime),
                "admin_time", dt(o.refundTime), "finnshed_time", "", "admin_message", "审核通过，退款处理中"));
        return m("order_info", info);
    }

    /** A refund request on a paid order; the back office approves it at once and the order closes pending the refund. */
    private Object refundAdd(Req r) {
        Order o = own(r, "order_id");
        if (!refundable(o)) throw new Fail("40006", "该订单当前不可退款");
        String text = null;
        for (Map<String, String> x : cat.refund_reasons) if (x.get("reason_id").equals(r.s("reason_id"))) text = x.get("reason_info");
        if (text == null) throw new Fail("40007", "请选择退款原因");
        if (r.s("reason_id").equals("0") && r.s("reason_info").isEmpty()) throw new Fail("40008", "请填写退款原因");
        o.refundReason = r.s("reason_id");
        o.refundInfo = r.s("reason_id").equals("0") ? r.s("reason_info") : text + (r.s("reason_info").isEmpty() ? "" : "：" + r.s("reason_info"));
        o.refundTime = now();
        o.state = 0;
        return m("order_id", "" + o.id, "refund_state", "2");
    }

    private Object uploadPic(Req r) {
        Member mem = need(r);
        if (r.file == null) throw new Fail("10005", "请选择要上传的图片");
        String name = "upload_" + (uploads.size() + 1) + ".jpg";
        uploads.put(name, r.file);
        uploadOwner.put(name, mem);
        return m("pic_file", name, "pic_file_url", "https://127.0.0.1:" + port() + "/upload/" + name);
    }

    /** Applies the paid deposit to the car price with the contract photo uploaded: the order is done. */
    private Object applyDeduction(Req r) {
        Order o = own(r, "fight_order_id");
        if (o.state != 20 || o.refundReason != null) throw new Fail("40009", "当前订单不可申请订金抵扣");
        if (uploadOwner.get(r.s("apply_deduction_image")) != o.member) throw new Fail("10006", "请先上传购车合同照片");
        o.upload = r.s("apply_deduction_image");
        o.deductionTime = o.finishTime = now();
        o.state = 40;
        return m("order_id", "" + o.id, "order_state", o.state);
    }

    private Order own(Req r, String key) {
        Member mem = need(r);
        Order o = order(r.s(key));
        if (o == null || o.member != mem) throw new Fail("40004", "订单不存在");
        return o;
    }

    // ---------------------------------------------------------------- order fields

    private Map<String, Object> info(Order o, Map<String, Object> q) {
        boolean lock = o.refundReason != null;
        double discount = q == null ? 0 : Math.round((Double.parseDouble((String) q.get("goods_guided_price")) - Double.parseDouble((String) q.get("car_base_price"))) * 10000);
        Dealer d = o.dealer == 0 ? null : dealer(o.dealer);
        return m("order_id", "" + o.id, "order_sn", o.sn, "order_state", o.state, "order_state_title", title(o), "add_time", dt(o.addTime),
                "server_time", now(), "push_price_time", o.pushTime, "push_price_date", dt(o.pushTime), "is_pay", isPay(o),
                "payment_time", dt(o.payTime), "payment_time_stamp", o.payTime, "finnshed_time", dt(o.finishTime), "order_amount", o.tuan.deposit,
                "is_lock", lock ? 1 : 0, "refund_state", lock ? 2 : 0, "refund_finnshed_time", "", "can_refund", refundable(o) ? 1 : 0,
                "is_taunt", o.isTaunt, "buy_car_type", (int) dbl(o.requestType, 0), "trade_no", tradeNo(o), "discount_amount", (int) discount,
                "car_sign_time", d == null ? "" : day(o.payTime + 3 * DAY), "car_sign_locate", d == null ? "" : d.address,
                "append_info", q == null ? "" : q.get("append_info"), "remote_addr", q == null ? "" : q.get("remote_addr"), "remark", q == null ? "" : q.get("remark"),
                "support_remote", 0, "buyer_truename", o.name, "buyer_mobile", o.member.mobile, "service_fee", o.fee,
                "apply_deduction_time", o.deductionTime, "agree_deduction_time", o.deductionTime);
    }

    private Map<String, Object> request(Order o) {
        int time = (int) dbl(o.requestTime, 0), type = (int) dbl(o.requestType, 0);
        return m("car_request_time", time < TIMES.length ? TIMES[time] : "", "car_request_type", type < TYPES.length ? TYPES[type] : "",
                "car_request_city", city(o.tuan.city).name + (o.locate.equals("2") ? "（外地上牌）" : ""));
    }

    /** The car of the order with the prices of quote q (zeros while there is none). */
    private Map<String, Object> car(Order o, Map<String, Object> q) {
        int g = o.goods.get(0);
        Car car = car(g);
        Series s = series(car.series);
        Maker mk = maker(s.automaker);
        Map<String, Object> c = m("goods_common_id", s.id, "goods_name", s.name, "goods_image", img("series_" + s.id), "brand_name", brand(mk.brand).name,
                "automaker_name", mk.name, "serires_name", s.name, "goods_guided_price", car.price, "goods_displacement_name", car.dname,
                "goods_displacement_value", car.name, "goods_transmission", trans(car), "goods_colour_name", car.colours.get(g % 10 - 1).name, "goods_stock", car.stock);
        String[] keys = {"car_base_price", "car_tax", "usage_tax", "jq_fees", "car_assure", "car_licence_fees", "car_temp_licence_fees", "car_store_out_fees",
                "car_bonus", "car_mortgage_bonus", "car_mortgage", "goods_price"};
        for (String k : keys) c.put(k, q != null ? q.get(k) : k.equals("car_base_price") ? "0.00" : k.equals("car_mortgage_bonus") ? 0 : k.contains("store") || k.contains("temp") ? "" : "0");
        return c;
    }

    /** Every dealer of the activity's brand in its city quotes the order's car, once it is quoted; best first. */
    private List<Map<String, Object>> quotes(Order o) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (o.pushTime == 0) return out;
        for (Dealer d : dealers(o.tuan)) out.add(quote(d, car(o.goods.get(0)), o.goods.get(0) % 10 - 1));
        Collections.sort(out, (a, b) -> Double.compare(Double.parseDouble((String) a.get("car_base_price")), Double.parseDouble((String) b.get("car_base_price"))));
        return out;
    }

    /** The quote the order stands on: the paid dealer's, else the best one, else null. */
    private Map<String, Object> chosen(Order o) {
        List<Map<String, Object>> quotes = quotes(o);
        for (Map<String, Object> q : quotes) if (q.get("dealer_id").equals("" + o.dealer)) return q;
        return quotes.isEmpty() ? null : quotes.get(0);
    }

    /** The dealers' quotes as they came in (by dealer), each telling how the lowest price moved; newest first. */
    private List<Object> records(Order o) {
        List<Object> out = new ArrayList<>();
        if (o.pushTime == 0) return out;
        List<Dealer> ds = dealers(o.tuan);
        double low = Double.MAX_VALUE;
        for (int i = 0; i < ds.size(); i++) {
            double base = Double.parseDouble((String) quote(ds.get(i), car(o.goods.get(0)), o.goods.get(0) % 10 - 1).get("car_base_price"));
            out.add(0, m("add_time", "" + (o.pushTime - (ds.size() - 1 - i) * 60), "state", i == 0 ? 0 : base < low ? 2 : 1, "lowest_base_price", w(Math.min(low, base))));
            low = Math.min(low, base);
        }
        return out;
    }

    private Map<String, Object> quote(Dealer d, Car car, int colour) {
        Map<String, Integer> f = cat.fees;
        double guided = Double.parseDouble(car.price), base = Math.round(guided * (1 - d.rate) * 100) / 100.0;
        long baseY = Math.round(base * 10000), tax = Math.round(baseY / 1.13 * 0.1), assure = Math.round(guided * 250),
                usage = f.get(car.litres <= 1.6 ? "usage_small" : car.litres <= 2.0 ? "usage_mid" : "usage_big"),
                jq = f.get("7".equals(series(car.series).seat) ? "jq_7" : "jq_5"), add = car.colours.get(colour).add;
        long total = baseY + tax + usage + jq + assure + f.get("licence") + f.get("temp_licence") + f.get("store_out") + add;
        return m("id", "" + d.id, "dealer_id", "" + d.id, "goods_guided_price", car.price, "car_base_price", w(base), "car_tax", "" + tax,
                "usage_tax", "" + usage, "jq_fees", "" + jq, "car_assure", "" + assure, "car_licence_fees", "" + f.get("licence"),
                "car_temp_licence_fees", "" + f.get("temp_licence"), "car_store_out_fees", "" + f.get("store_out"), "car_bonus", "" + f.get("bonus"),
                "car_mortgage_bonus", f.get("mortgage_bonus"), "car_mortgage_discount", "0", "car_mortgage", "" + f.get("mortgage"),
                "append_info", add > 0 ? car.colours.get(colour).name + "加价" + add + "元" : "无", "remote_addr", "可在" + city(d.city).name + "本地上牌",
                "remark", d.store_name + "报价", "goods_stock", "" + car.stock, "goods_price", "" + total);
    }

    private String title(Order o) {
        if (o.refundReason != null) return "退款中";
        switch (o.state) {
            case 10: return o.tuan.type == 3 ? "已报名" : o.feeDue ? "待支付服务费" : "等待报价";
            case 15: return "已报价";
            case 20: return o.tuan.type == 3 ? "已支付" : "已付订金";
            case 40: return "已完成";
            default: return "已关闭";
        }
    }

    private int isPay(Order o) { return o.state != 15 ? 0 : now() - o.pushTime < 3 * DAY ? 1 : 2; }

    private boolean refundable(Order o) { return o.refundReason == null && o.state == 20 && now() < o.payTime + 7 * DAY; }

    private String tradeNo(Order o) { return o.payTime == 0 ? "" : "4200" + o.sn; }

    // ---------------------------------------------------------------- catalogue look-ups

    private City city(String pinyin) {
        City c = cityOrNull(pinyin);
        if (c == null) throw new Fail("30001", pinyin.isEmpty() ? "请选择城市" : "该城市暂未开通");
        return c;
    }

    private City cityOrNull(String pinyin) { for (City c : cat.cities) if (c.pinyin.equals(pinyin)) return c; return null; }

    private Brand brand(int id) { for (Brand b : cat.brands) if (b.id == id) return b; return null; }

    private Maker maker(int id) { for (Maker x : cat.automakers) if (x.id == id) return x; return null; }

    private Series series(int id) { for (Series s : cat.series) if (s.id == id) return s; return null; }

    private Car car(int goodsId) { for (Car c : cat.cars) if (c.id == goodsId / 10) return c; return null; }

    private Tuan tuan(int id) { for (Tuan t : cat.tuans) if (t.id == id) return t; return null; }

    private Dealer dealer(int id) { for (Dealer d : cat.dealers) if (d.id == id) return d; return null; }

    private Order order(String id) { for (Order o : orders) if (("" + o.id).equals(id)) return o; return null; }

    private List<Car> cars(Series s) { List<Car> out = new ArrayList<>(); for (Car c : cat.cars) if (c.series == s.id) out.add(c); return out; }

    private static int goodsId(Car car, int colour) { return car.id * 10 + colour + 1; }

    private static String trans(Car car) { return car.trans.equals("1") ? "手动" : "自动"; }

    /** The activities of a city, of one type (0: all). */
    private List<Tuan> tuans(City c, int type) {
        List<Tuan> out = new ArrayList<>();
        for (Tuan t : cat.tuans) if (t.city.equals(c.pinyin) && (type == 0 || t.type == type)) out.add(t);
        return out;
    }

    private List<Dealer> dealers(Tuan t) {
        List<Dealer> out = new ArrayList<>();
        for (Dealer d : cat.dealers) if (d.city.equals(t.city) && d.brands.contains(t.brand)) out.add(d);
        return out;
    }

    /** Sign-ups of all the city's activities. */
    private int applied(City c) {
        int n = 0;
        for (Tuan t : tuans(c, 0)) n += applied(t);
        return n;
    }

    /** Sign-ups of an activity: the catalogue's count plus the orders taken here. */
    private int applied(Tuan t) {
        int n = t.apply_num;
        for (Order o : orders) if (o.tuan == t) n++;
        return n;
    }

    /** The largest discount (万元) a dealer of the activity gives on the series (null: on any of its series). */
    private String maxDiscount(Tuan t, Series only) {
        double max = 0;
        for (Dealer d : dealers(t)) for (Car car : cat.cars) {
            if (only != null ? car.series != only.id : !t.series.contains(car.series)) continue;
            max = Math.max(max, Double.parseDouble(car.price) - Double.parseDouble((String) quote(d, car, 0).get("car_base_price")));
        }
        return w(max);
    }

    private Map<String, Object> compere(int id) {
        for (Compere c : cat.comperes) if (c.compere_id == id) return m("compere_id", c.compere_id, "compere_name", c.compere_name, "avatar", img("host_" + id),
                "fm_hz", c.fm_hz, "duty_name", c.duty_name, "fm_name", c.fm_name, "broadcast_time", c.broadcast_time, "voice", c.voice);
        return null;
    }

    private List<Object> comperes(Tuan t) {
        List<Object> out = new ArrayList<>();
        for (int id : t.comperes) out.add(compere(id));
        return out;
    }

    private String img(String name) { return "https://127.0.0.1:" + port() + "/img/" + name + ".png"; }

    /**
     * The sign follows WeChat Pay's app-payment scheme: the six fields in ASCII key order, then
     * &key=, hashed with MD5 and written as upper-case hex. Unlike WeChat Pay, where the prepay id
     * comes from its order API, this prepay id is built here from the order sn plus "f" for a
     * service fee or "d" for a deposit.
     */
    private Map<String, Object> wx(String prepay) {
        String nonce = Long.toHexString(rnd.nextLong()), ts = "" + now(), appid = cat.wx.get("appid"), partner = cat.wx.get("partnerid");
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + cat.wx.get("key"));
        return m("appid", appid, "partnerid", partner, "prepayid", prepay, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign);
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> page(List<?> all, Req r, String key, int defSize) {
        int size = r.i("pagesize") > 0 ? r.i("pagesize") : defSize, cur = Math.max(1, r.i("curpage"));
        int from = Math.min(all.size(), (cur - 1) * size), to = Math.min(all.size(), from + size);
        return m("total", all.size(), "page_total", (all.size() + size - 1) / size, "curpage", cur, key, new ArrayList<>(all.subList(from, to)));
    }

    private long now() { return System.currentTimeMillis() / 1000; }

    private long at(int days) { return t0 + days * DAY; }

    private static String fmt(long sec, String pattern) { return sec <= 0 ? "" : new SimpleDateFormat(pattern, Locale.US).format(new Date(sec * 1000)); }

    private static String day(long sec) { return fmt(sec, "yyyy-MM-dd"); }

    private static String dt(long sec) { return fmt(sec, "yyyy-MM-dd HH:mm"); }

    private static String dts(long sec) { return fmt(sec, "yyyy-MM-dd HH:mm:ss"); }

    private static String w(double v) { return String.format(Locale.US, "%.2f", v); }

    private static String num(double v) { return v == Math.rint(v) ? "" + (long) v : w(v); }

    private static double dbl(String s, double def) { try { return Double.parseDouble(s); } catch (NumberFormatException e) { return def; } }

    private static Set<String> split(String s, String sep) {
        Set<String> out = new LinkedHashSet<>();
        for (String x : s.split(Pattern.quote(sep))) if (!x.trim().isEmpty() && !x.trim().equals("null")) out.add(x.trim());
        return out;
    }

    private static boolean in(Set<String> wanted, String v) { return wanted.isEmpty() || wanted.contains(v); }

    private static String dec(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** A 160x100 PNG of one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        int w = 160, h = 100, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8 & 0xff); raw.write(rgb & 0xff); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        new DataOutputStream(ihdr).writeInt(w);
        new DataOutputStream(ihdr).writeInt(h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
