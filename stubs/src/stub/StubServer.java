/*
 * Stand-in for the koutu app's server. This is NOT the real server: it is a small in-memory
 * replacement written from the app's own callers, so the app can run under Robolectric tests.
 * It answers POST/GET http://api.shop.example:8080/app/send (parameters "state" and "json"),
 * computing every answer from the data seeded from seed.json and the request.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {

    public static class User { public String phone, password, name, tel; public int points, earned, spent; }
    public static class Shop {
        public String id, name, area, address, xyaddress, dpimage, dpms, dphone, dpflname, dpxx, owner;
        public int cat, theme, jf, given;            // jf: points it can still give; given: points given so far
        public List<String> tags = new ArrayList<>(); // home, sb, sbs, zt
    }
    public static class Commodity {
        public String id, name, imageurl, pfname, pfl, group; // group: commodities of one group are styles of each other
        public int j_credit, stock, cat, tuquan, ms;         // ms: flash-sale slot 9/13/21, 0 = none
        public boolean rec;                                  // recommended (tuquansp)
        public List<String> imgs;                            // detail images, default [imageurl]
    }
    public static class Banner { public String images, acty; }
    public static class Jackpot { public String id, name, pfname, imageurl; public int status; }
    public static class Address { public String addid, phone, addname, addtel, addcity, addzarea, addyb = "", addis = "0"; }
    public static class Order { public String phone, prid, name, pimg, time, ydshr, ydshdz, ydtel; public int jifen; }
    public static class Transfer { public String from, to, date; public int jifen; }
    public static class Booking { public String time, phone, num, phones; }

    public static final List<User> users = new ArrayList<>();
    public static final List<Shop> shops = new ArrayList<>();
    public static final List<Commodity> commodities = new ArrayList<>();
    public static final List<Banner> banners = new ArrayList<>();
    public static final List<Jackpot> jackpots = new ArrayList<>();
    public static final List<Address> addresses = new ArrayList<>();
    public static final List<Order> orders = new ArrayList<>();
    public static final List<Transfer> transfers = new ArrayList<>();
    public static final List<Booking> bookings = new ArrayList<>();
    static int nextAddId;

    static class Seed {
        List<User> users; List<Shop> shops; List<Commodity> commodities; List<Banner> banners;
        List<Jackpot> jackpots; List<Address> addresses;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final TimeZone TZ = TimeZone.getTimeZone("GMT+8");
    static final String OK = "{\"state\":\"1\"}", NO = "{\"state\":\"0\"}";
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        load();
        // listens where the app's host name points (stubs/hosts, given as -Djdk.net.hosts.file)
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.shop.example"), 8080), 0);
        server.createContext("/app/send", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void reset() throws IOException { load(); }

    /** The server goes away (the network is down) until start() is called again. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on " + server.getAddress() + " /app/send");
    }

    static void load() throws IOException {
        byte[] b;
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/data/seed.json"));
        }
        Seed s = GSON.fromJson(new String(b, StandardCharsets.UTF_8), Seed.class);
        users.clear(); users.addAll(s.users);
        shops.clear(); shops.addAll(s.shops);
        commodities.clear(); commodities.addAll(s.commodities);
        banners.clear(); banners.addAll(s.banners);
        jackpots.clear(); jackpots.addAll(s.jackpots);
        addresses.clear(); addresses.addAll(s.addresses);
        orders.clear(); transfers.clear(); bookings.clear();
        for (User u : users) { u.earned = u.points; u.spent = 0; }
        nextAddId = 1;
        for (Address a : addresses) nextAddId = Math.max(nextAddId, Integer.parseInt(a.addid) + 1);
    }

    // ---- HTTP ----

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String out;
        synchronized (StubServer.class) {
            try { out = answer(p.get("state"), p.get("json")); }
            catch (RuntimeException e) { e.printStackTrace(); out = ""; }
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- request json ----

    /** Splits the app's hand-built text {"k1":v1,"k2":v2} by its known keys; raw null gives null. */
    static String[] raw(String json, String... keys) {
        String[] v = new String[keys.length];
        if (json == null) return v;
        String s = json.startsWith("{") ? json.substring(1) : json;
        if (s.endsWith("}")) s = s.substring(0, s.length() - 1);
        int pos = 0;
        for (int i = 0; i < keys.length; i++) {
            String k = "\"" + keys[i] + "\":";
            int a = s.indexOf(k, pos);
            if (a < 0) break;
            a += k.length();
            int b = i + 1 < keys.length ? s.indexOf(",\"" + keys[i + 1] + "\":", a) : -1;
            if (b < 0) b = s.length();
            String r = s.substring(a, b);
            pos = b;
            if (r.equals("null")) r = null;
            else if (r.length() >= 2 && r.startsWith("\"") && r.endsWith("\"")) r = GSON.fromJson(r, String.class);
            v[i] = r;
        }
        return v;
    }

    /** Gson JSON sent by onaddress, setaddress, superdaj3, yuyin, gouwu. */
    static Map<String, String> obj(String json) {
        Map<String, String> m = json == null ? null : GSON.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        return m == null ? new HashMap<>() : m;
    }

    /** Digits of a value such as "home3", "stofl5", "time9:00" (up to the first ':'); -1 if none. */
    static int num(String s) {
        if (s == null) return -1;
        int c = s.indexOf(':');
        String d = (c < 0 ? s : s.substring(0, c)).replaceAll("\\D", "");
        return d.isEmpty() || d.length() > 9 ? -1 : Integer.parseInt(d);
    }

    // ---- answers ----

    static String answer(String state, String json) {
        if (state == null) return "";
        String[] a;
        Map<String, String> o;
        switch (state) {
            case "login": {
                a = raw(json, "phone", "password");
                User u = user(a[0]);
                if (u == null || !u.password.equals(a[1])) return NO;
                return j(m("state", "1", "json_login", m("name", u.name, "tel", u.tel), "json_add", defaultAddress(u.phone)));
            }
            case "register": {
                a = raw(json, "phone", "password");
                if (a[0] == null || a[0].isEmpty() || a[1] == null || a[1].isEmpty()) return NO;
                if (user(a[0]) != null) return "用户已存在";
                User u = new User();
                u.phone = a[0]; u.password = a[1]; u.tel = "0";
                users.add(u);
                return OK;
            }
            case "setpassword": {
                a = raw(json, "phone", "password");
                User u = user(a[0]);
                if (u == null || a[1] == null || a[1].isEmpty()) return NO;
                u.password = a[1];
                return OK;
            }
            case "mydata": {
                a = raw(json, "phone", "name");
                User u = user(a[0]);
                if (u == null) return "";
                u.name = a[1];
                return OK;
            }
            case "home":
                return j(m("json_xx", shopList(s -> s.tags.contains("home")), "json_img", banners,
                        "json_nb", hot("sb"), "json_nbs", hot("sbs")));
            case "homesb": case "homesbs": case "homezt":
                return j(shopList(s -> s.tags.contains(state.substring(4))));
            case "homestore": {
                int t = num(raw(json, "id")[0]);
                return j(shopList(s -> s.theme == t));
            }
            case "storefl": {
                int c = num(raw(json, "phone")[0]);
                return j(shopList(s -> s.cat == c));
            }
            case "store": {
                int c = num(raw(json, "id")[0]);
                return j(shopList(s -> s.cat == c));
            }
            case "storexx": {
                String id = raw(json, "id")[0];
                List<Map<String, Object>> l = shopList(s -> s.id.equals(id));
                return l.isEmpty() ? "" : j(l);
            }
            case "addstore_search": {
                String w = raw(json, "id")[0];
                return j(shopList(s -> w == null || w.isEmpty() || s.area.contains(w) || s.address.contains(w)));
            }
            case "store_search": {
                String w = raw(json, "id")[0];
                return j(shopList(s -> w != null && !w.isEmpty() && (s.name.contains(w) || s.address.contains(w))));
            }
            case "home_search": {
                String w = raw(json, "phone")[0];
                return j(comList(c -> w != null && !w.isEmpty() && c.name.contains(w)));
            }
            case "tuquansp":
                return j(comList(c -> c.rec));
            case "tuquan": {
                int g = num(raw(json, "phone")[0]);
                return j(comList(c -> c.tuquan == g));
            }
            case "homemk": case "lbplist": {
                a = raw(json, "id", "num");
                if (state.equals("homemk") && (a[0] == null || !a[0].startsWith("home"))) return "[]";
                int cat = num(a[0]), end = a[1] == null ? 16 : num(a[1]);
                List<Map<String, Object>> l = comList(c -> c.cat == cat);
                int from = Math.max(0, end - 16), to = Math.min(l.size(), end);
                return j(from < to ? l.subList(from, to) : List.of());
            }
            case "miaosha": {
                int slot = num(raw(json, "id")[0]);
                return j(comList(c -> c.ms == slot));
            }
            case "msdate": {
                Calendar c = Calendar.getInstance(TZ);
                return j(m("h", "" + c.get(Calendar.HOUR_OF_DAY), "m", "" + c.get(Calendar.MINUTE), "s", "" + c.get(Calendar.SECOND)));
            }
            case "dity_detail":
                return detail(commodity(raw(json, "pdetail")[0]));
            case "superdaj0": case "superdaj1": case "superdaj2": {
                int st = state.charAt(8) - '0';
                return j(jackpots.stream().filter(x -> x.status == st).collect(Collectors.toList()));
            }
            case "manay": {
                User u = user(raw(json, "phone")[0]);
                return u == null ? "" : j(m("manays", "" + u.earned, "manay", "" + u.spent));
            }
            case "superdaj3": {
                o = obj(json);
                User u = user(o.get("hyphone"));
                String jid = o.get("ydprid");
                Jackpot jp = jackpots.stream().filter(x -> x.id.equals(jid)).findFirst().orElse(null);
                if (u == null || jp == null || jp.status != 2 || u.points < 20) return NO;
                spend(u, 20, jp.id, jp.name, jp.imageurl, o);
                return OK;
            }
            case "gouwu": {
                o = obj(json);
                User u = user(o.get("hyphone"));
                Commodity c = commodity(o.get("ydprid"));
                int cost = num(o.get("ydjf"));
                if (u == null || c == null || c.stock <= 0 || cost < 0 || u.points < cost) return NO;
                int before = u.points;
                c.stock--;
                spend(u, cost, c.id, c.name, c.imageurl, o);
                return j(m("state", "1", "bjf", "" + before, "ajf", "" + u.points));
            }
            case "alldingdan": {
                String ph = raw(json, "phone")[0];
                return j(newest(orders, x -> x.phone.equals(ph), x -> m("name", x.name, "pimg", x.pimg, "jifen", "" + x.jifen, "time", x.time)));
            }
            case "jiaoyijilu1": {
                String ph = raw(json, "phone")[0];
                return j(newest(transfers, x -> x.to.equals(ph), x -> m("jifen", "" + x.jifen, "time", x.date)));
            }
            case "jiaoyijilu2": {
                String ph = raw(json, "phone")[0];
                return j(newest(orders, x -> x.phone.equals(ph), x -> m("jifen", "" + x.jifen, "time", x.time)));
            }
            case "shoprecord": {
                String ph = raw(json, "id")[0];
                return j(newest(transfers, x -> x.from.equals(ph), x -> m("oldjf", "" + x.jifen, "date", x.date)));
            }
            case "myshop": {
                Shop s = ownShop(raw(json, "phone")[0]);
                if (s == null) return "";
                Map<String, Object> r = shopInfo(s);
                r.put("dpimg", s.dpimage); r.put("dpjf", "" + s.jf); r.put("dpjfs", s.given);
                return j(r);
            }
            case "sendjf": case "successzf": {
                a = raw(json, "phone", "phones", "number");
                Shop s = ownShop(a[0]);
                User u = user(a[1]);
                int n = a[2] != null && a[2].matches("\\d{1,9}") ? Integer.parseInt(a[2]) : 0;
                if (s == null || u == null || n <= 0 || n > s.jf) return NO;
                s.jf -= n; s.given += n;
                u.points += n; u.earned += n;
                Transfer t = new Transfer();
                t.from = a[0]; t.to = u.phone; t.jifen = n; t.date = now();
                transfers.add(t);
                return OK;
            }
            case "yuyin": {
                o = obj(json);
                Booking b = new Booking();
                b.time = o.get("time"); b.phone = o.get("phone"); b.num = o.get("num"); b.phones = o.get("phones");
                if (bookings.stream().noneMatch(x -> j(x).equals(j(b)))) bookings.add(b);
                return OK;
            }
            case "inaddress": {
                String ph = raw(json, "phone")[0];
                return j(addresses.stream().filter(x -> x.phone.equals(ph)).collect(Collectors.toList()));
            }
            case "dingdandz": {
                Address d = defaultAddress(raw(json, "phone")[0]);
                return d == null ? "" : j(d);
            }
            case "onaddress": {
                o = obj(json);
                String ph = o.get("phone");
                if (ph == null || ph.isEmpty()) return "";
                Address d = new Address();
                d.addid = "" + nextAddId++; d.phone = ph;
                d.addis = addresses.stream().anyMatch(x -> x.phone.equals(ph)) ? "0" : "1";
                fill(d, o);
                addresses.add(d);
                return OK;
            }
            case "setaddress": {
                o = obj(json);
                Address d = address(o.get("id"));
                if (d == null) return NO;
                fill(d, o);
                return OK;
            }
            case "setmoren": {
                a = raw(json, "id", "phone");
                Address d = address(a[0]);
                if (d == null || !d.phone.equals(a[1])) return NO;
                for (Address x : addresses) if (x.phone.equals(d.phone)) x.addis = x == d ? "1" : "0";
                return OK;
            }
            case "deletdz": {
                Address d = address(raw(json, "id")[0]);
                return d != null && addresses.remove(d) ? OK : NO;
            }
            default:
                return "";
        }
    }

    // ---- helpers ----

    public static User user(String phone) {
        return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    public static Commodity commodity(String id) {
        return commodities.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    static Shop ownShop(String phone) {
        return shops.stream().filter(s -> s.owner.equals(phone)).findFirst().orElse(null);
    }

    static Address address(String id) {
        return addresses.stream().filter(x -> x.addid.equals(id)).findFirst().orElse(null);
    }

    static Address defaultAddress(String phone) {
        return addresses.stream().filter(x -> x.phone.equals(phone) && "1".equals(x.addis)).findFirst().orElse(null);
    }

    static void fill(Address d, Map<String, String> o) {
        d.addname = o.get("addname"); d.addtel = o.get("addtel"); d.addcity = o.get("addcity"); d.addzarea = o.get("addzarea");
    }

    static void spend(User u, int cost, String prid, String name, String pimg, Map<String, String> o) {
        u.points -= cost; u.spent += cost;
        Order r = new Order();
        r.phone = u.phone; r.prid = prid; r.name = name; r.pimg = pimg; r.jifen = cost; r.time = now();
        r.ydshr = o.get("ydshr"); r.ydshdz = o.get("ydshdz"); r.ydtel = o.get("ydtel");
        orders.add(r);
    }

    static <T> List<Map<String, Object>> newest(List<T> l, Predicate<T> p, java.util.function.Function<T, Map<String, Object>> f) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--) if (p.test(l.get(i))) r.add(f.apply(l.get(i)));
        return r;
    }

    static List<Map<String, Object>> shopList(Predicate<Shop> p) {
        return shops.stream().filter(p).map(StubServer::shopInfo).collect(Collectors.toList());
    }

    static Map<String, Object> shopInfo(Shop s) {
        return m("id", s.id, "name", s.name, "address", s.address, "xyaddress", s.xyaddress, "dpimage", s.dpimage,
                "dpms", s.dpms, "dphone", s.dphone, "dpflname", s.dpflname, "dpxx", s.dpxx);
    }

    static List<Map<String, Object>> hot(String tag) {
        return shops.stream().filter(s -> s.tags.contains(tag))
                .map(s -> m("id", s.id, "name", s.name, "imageurl", s.dpimage)).collect(Collectors.toList());
    }

    static List<Map<String, Object>> comList(Predicate<Commodity> p) {
        return commodities.stream().filter(p).map(c -> m("name", c.name, "id", c.id, "j_credit", "" + c.j_credit,
                "imageurl", c.imageurl, "pfname", c.pfname, "shopfl", "" + c.stock)).collect(Collectors.toList());
    }

    static String detail(Commodity c) {
        if (c == null) return "";
        List<String> imgs = c.imgs != null ? c.imgs : List.of(c.imageurl);
        StringBuilder pxx = new StringBuilder("<p>");
        for (String i : imgs) pxx.append("<img src=\"http://img.shop.example/").append(i).append("\" alt=\"\" />");
        pxx.append("</p>");
        List<Map<String, Object>> colos = c.group == null ? null : commodities.stream().filter(x -> c.group.equals(x.group))
                .map(x -> m("pname", x.name, "pflname", x.pfname, "pid", x.id)).collect(Collectors.toList());
        return j(m("pid", c.id, "pname", c.name, "pfl", c.pfl, "pjfj", "" + c.j_credit, "pshu", "" + c.stock,
                "pxx", pxx.toString(), "id", imgs, "colos", colos));
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'.0'");
        f.setTimeZone(TZ);
        return f.format(new Date());
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String j(Object o) { return GSON.toJson(o); }
}
