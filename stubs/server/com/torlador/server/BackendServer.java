/*
 * Stand-in backend for tests and tries: a small in-memory HTTP server (JDK HttpServer, gson) that answers the
 * app's actions from its own state, seeded from stubs/server/seed.json (system property "torlador.seed" overrides
 * the path). Transport, dispatch, sessions, image store, company-name search and the admin action live here;
 * Accounts holds users, addresses, client companies and the catalogue, Orders the orders and transfers.
 *
 * Requests: POST <base><action>, e.g. "xunjieClientManageInterfaceController.do?login", the action being path and
 * query (decoded, trimmed); form field "json" holds a JSON object (getToken sends plain fields instead).
 * Replies: {"success":bool,"msg":text,"obj":"1" when the isLogin token is stale,"attributes":...}.
 * GET <base>images/<name> serves uploaded images, <base>seed/<name>-RRGGBB.png a plain seed picture,
 * <base>ECI/Search?keyword=..&province=.. the company-name search, <base>download/<name> the update package that a
 * version record's updateUrl names (a small zip standing in for that version's apk).
 *
 * Admin action (plays the merchant for the steps this client app never sends):
 *   POST <base>admin.do?merchant  json={"step":S,"orderNo":N,...}   (in-process: call("admin.do?merchant", json))
 *     S "accept"  service order 待接单 -> 办理中: clientlistStatus 1 -> 2 (type A needs the deposit paid)
 *     S "finish"  办理中 -> 待结款: 2 -> 3 (type B first moves indexTime on through its months)
 *     S "deliver" delivers in 待确认 (4): orderStatus "5", "consigneeNo" (logistics no.), consigneeTime now
 *     S "refund"  decides a refund request (orderStatus 7): "agree":"1" -> 8, money back to the balance;
 *                 otherwise -> 9 with "reason"
 *     S "result"  adds a result group to a service or transfer order: "subOrderId" (type B default: the current
 *                 month), "desc" (text or JSON object), "images" ["url",...]
 *     S "return"  hands back a document of a service order: "id" of the hand-over item (status 0 -> 1)
 *   Plain form fields (step=..&orderNo=..) work as well. attributes: the order (OrderBean shape) or the new group.
 * Run on its own, from the project root: java -cp <classes>:<gson.jar> com.torlador.server.BackendServer [port]
 */
package com.torlador.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
    interface Action { Object run(Req r) throws Exception; }

    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    /** One request: its json object and the session's user (null on public actions without a session). */
    static final class Req {
        final JsonObject j; final String uid; final JsonObject user;
        Req(JsonObject j, String uid, JsonObject user) { this.j = j; this.uid = uid; this.user = user; }
        String s(String k) { return BackendServer.s(j, k); }
        double d(String k) { return BackendServer.d(j, k); }
        String need(String k) {
            if (s(k).isEmpty()) throw new Fail("缺少参数:" + k);
            return s(k);
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String SEARCH = "ECI/Search";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Action> actions = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private long seq = 100000;
    // state
    final JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), transferOrders = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>();
    final List<JsonObject> addresses = new ArrayList<>(), companies = new ArrayList<>(), listings = new ArrayList<>(),
            reviews = new ArrayList<>(), results = new ArrayList<>(), infos = new ArrayList<>(), withdrawals = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Accounts acc;
    final Orders ord;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("torlador.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        acc = new Accounts(this);
        ord = new Orders(this);
        on("xunjieImageCommController.do?uploadImage", r -> {
            byte[] data = Base64.getMimeDecoder().decode(r.need("image"));
            String name = id() + "_" + r.s("filename").replaceAll("[^A-Za-z0-9._-]", "");
            images.put(name, data);
            return o("url", base + "images/" + name);
        });
        open("tokenController.do?getToken", r -> GSON.toJson(o("token", UUID.randomUUID().toString().replace("-", ""),
                "apiKey", r.need("apiKey"), "userId", r.uid == null ? "" : r.uid, "expireTime", System.currentTimeMillis() + 7200000L)));
        open("admin.do?merchant", r -> ord.admin(r.j));
        pool = Executors.newCachedThreadPool(t -> {
            Thread th = new Thread(t, "backend");
            th.setDaemon(true);
            return th;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public String searchUrl() { return base + SEARCH; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized String lastVerifyCode(String phone) { return codes.get(phone); }

    /** The same action as over HTTP, in-process: json is the "json" form field; answers the envelope. */
    public JsonObject call(String action, String json) {
        Map<String, String> f = new HashMap<>();
        f.put("json", json);
        return JsonParser.parseString(dispatch(action, f)).getAsJsonObject();
    }

    /** A copy of the whole state: users, orders, transferOrders, addresses, companies, listings, reviews, ... */
    public synchronized JsonObject state() {
        return o("users", GSON.toJsonTree(users.values()), "orders", GSON.toJsonTree(orders.values()),
                "transferOrders", GSON.toJsonTree(transferOrders.values()), "addresses", GSON.toJsonTree(addresses),
                "companies", GSON.toJsonTree(companies), "listings", GSON.toJsonTree(listings), "reviews", GSON.toJsonTree(reviews),
                "results", GSON.toJsonTree(results), "infos", GSON.toJsonTree(infos), "withdrawals", GSON.toJsonTree(withdrawals),
                "merchants", seed.get("merchants")).deepCopy();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] serving " + s.baseUrl() + " , company search " + s.searchUrl());
    }

    void on(String action, Action a) { actions.put(action, a); }

    void open(String action, Action a) {
        actions.put(action, a);
        open.add(action);
    }

    String id() { return String.valueOf(++seq); }

    private void handle(HttpExchange ex) {
        int code = 200;
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().substring(1), q = ex.getRequestURI().getRawQuery();
            if (path.startsWith("images/") || path.startsWith("seed/")) {
                synchronized (this) {
                    out = path.startsWith("seed/") ? png(path) : images.get(path.substring(7));
                }
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
                type = out.length > 0 && out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else if (path.startsWith("download/")) {
                out = download(base + path);
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
                type = "application/vnd.android.package-archive";
            } else if (path.equals(SEARCH)) {
                out = search(form(q)).getBytes(StandardCharsets.UTF_8);
            } else {
                String action = path + (q == null ? "" : "?" + URLDecoder.decode(q, StandardCharsets.UTF_8).trim());
                out = dispatch(action, form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
        } catch (IOException e) {
            System.out.println("[backend] reply lost: " + e);
        } finally {
            ex.close();
        }
    }

    private synchronized String dispatch(String action, Map<String, String> f) {
        JsonObject env = new JsonObject();
        try {
            Action a = actions.get(action);
            if (a == null) throw new Fail("未知的接口:" + action);
            JsonObject j = f.containsKey("json") ? JsonParser.parseString(f.get("json")).getAsJsonObject() : GSON.toJsonTree(f).getAsJsonObject();
            String uid = sessions.get(s(j, "isLogin"));
            if (uid == null && !open.contains(action)) {
                env.addProperty("obj", "1");
                throw new Fail("登录已失效，请重新登录");
            }
            JsonElement attr = GSON.toJsonTree(a.run(new Req(j, uid, uid == null ? null : users.get(uid))));
            env.addProperty("success", true);
            env.addProperty("msg", "操作成功");
            env.add("attributes", attr);
        } catch (Fail e) {
            env.addProperty("success", false);
            env.addProperty("msg", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            env.addProperty("success", false);
            env.addProperty("msg", "请求有误:" + e.getMessage());
        }
        System.out.println("[backend] " + action + " -> " + env.get("msg").getAsString());
        return GSON.toJson(env);
    }

    /** Company-name search in the outside registry's format, from the merchants and the listed companies. */
    private synchronized String search(Map<String, String> q) {
        // no province ("null" as the app sends it) searches all; a province outside the data finds nothing
        String kw = q.getOrDefault("keyword", ""), prov = q.getOrDefault("province", "null").equals("null") ? null : "";
        for (JsonElement t : seed.getAsJsonArray("territories"))
            if (s(t.getAsJsonObject(), "proChars").equalsIgnoreCase(q.getOrDefault("province", "-"))) prov = s(t.getAsJsonObject(), "territoryId");
        JsonArray res = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if (!kw.isEmpty() && s(m, "merchantName").contains(kw) && (prov == null || prov.equals(s(m, "provinceId"))))
                res.add(o("Name", s(m, "merchantName"), "No", s(m, "creditCode"), "OperName", s(m, "operName"), "StartDate", s(m, "startDate") + "T00:00:00", "Status", "存续"));
        }
        for (JsonObject l : listings)
            if (!kw.isEmpty() && s(l, "companyName").contains(kw) && (prov == null || prov.equals(s(l, "province"))))
                res.add(o("Name", s(l, "companyName"), "No", s(l, "creditCode"), "OperName", s(l, "linkPerson"),
                        "StartDate", fmt(Long.parseLong(s(l, "registeredTime")), "yyyy-MM-dd'T'HH:mm:ss"), "Status", "存续"));
        return GSON.toJson(res.size() > 0 ? o("Status", "200", "Message", "查询成功", "Result", res) : o("Status", "201", "Message", "查询无结果", "Result", res));
    }

    /** The package that a version record's updateUrl names: a zip naming that version; null when none names it. */
    private byte[] download(String url) throws IOException {
        for (JsonObject v : list(seed, "versions")) {
            if (!s(v, "updateUrl").equals(url)) continue;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("version.txt"));
                z.write((s(v, "versionName") + " (" + s(v, "versionNo") + ")").getBytes(StandardCharsets.UTF_8));
            }
            return b.toByteArray();
        }
        return null;
    }

    /** A plain picture of one colour, named "<name>-RRGGBB.png"; banners are wide. */
    private static byte[] png(String path) throws IOException {
        String n = path.substring(path.lastIndexOf('/') + 1);
        if (!n.matches(".*-[0-9a-fA-F]{6}\\.png")) return null;
        BufferedImage im = n.startsWith("banner") ? new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB) : new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(n.substring(n.length() - 10, n.length() - 4), 16);
        for (int x = 0; x < im.getWidth(); x++) for (int y = 0; y < im.getHeight(); y++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        if (body != null) for (String p : body.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- small helpers shared by the domain classes ----

    /** A value as text; missing, null, "null" and "" are all "". */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        String v = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return "null".equals(v) ? "" : v;
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("数值格式有误:" + k);
        }
    }

    static boolean is(JsonObject o, String k, String... v) { return Arrays.asList(v).contains(s(o, k)); }

    static JsonObject o(Object... kv) { return put(new JsonObject(), kv); }

    /** Sets key/value pairs on r: JsonElements as they are, numbers as numbers, anything else as text. */
    static JsonObject put(JsonObject r, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) r.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) r.addProperty((String) kv[i], (Number) v);
            else r.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
        }
        return r;
    }

    /** An empty filter fits anything. */
    static boolean fits(String want, String have) { return want.isEmpty() || want.equals(have); }

    /** The objects of an array member (the same objects, not copies). */
    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    /** Removes the objects with this id from an array. */
    static void drop(JsonArray a, String id) {
        for (int i = a.size() - 1; i >= 0; i--) if (s(a.get(i).getAsJsonObject(), "id").equals(id)) a.remove(i);
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** One page of a list: page is 1-based; an empty size means all. */
    static JsonArray page(List<JsonObject> l, String page, String size) {
        int n = size.isEmpty() ? l.size() : Integer.parseInt(size), from = (page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * n;
        return arr(l.subList(Math.min(Math.max(from, 0), l.size()), Math.min(l.size(), Math.max(from, 0) + n)));
    }

    static Fail fail(String msg) { return new Fail(msg); }

    static String now() { return String.valueOf(System.currentTimeMillis()); }

    static String fmt(long ms, String pattern) { return new SimpleDateFormat(pattern).format(new Date(ms)); }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds money (negative: takes it) to a user's balance. */
    void credit(String uid, double money) {
        JsonObject u = users.get(uid);
        u.addProperty("balance", round2(d(u, "balance") + money));
    }
}
