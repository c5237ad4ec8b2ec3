/*
 * ServiceStub: a stand-in for the app's four remote services (news, campus, campus network,
 * education system), for tests and the start. It is NOT the real services: every reply is
 * computed from a small seed file (stubs/seed.json) and from in-memory state, which each start
 * gets fresh from the seed. Requests reach it as an HTTP proxy (http.proxyHost/http.proxyPort),
 * so the app keeps its own URLs; routing is by path only.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ServiceStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String NEWS_BASE = "http://api.newsapp.example";
    private static final String MAIL_BASE = "http://api.campus.example/mail/";
    private static final String BOM = "\uFEFF";
    private static final String BAD_LOGIN = "用户名或密码错误";
    private static final int PAGE_SIZE = 5;
    private static final String[] COLUMNS = {"yw", "xwzh", "yxdt", "tzgg", "xfwjtz"};
    private static final String[] COURSE_FIELDS = {"course_name", "course_place", "course_day",
            "course_order", "course_num", "course_time", "course_weeks"};
    private static final String[] SCORE_FIELDS = {"course_name", "course_type", "course_score"};
    private static final String[] BOOK_FIELDS = {"title", "author", "borrow_date", "due_date"};
    private static final int[] PALETTE = {0x3F7FBF, 0xBF5F3F, 0x4FAF6F, 0x9F5FBF,
            0xCFA03F, 0x3FAFAF, 0xBF3F6F, 0x6F6FCF};

    /** A campus-network account; mutable, guarded by the stub's lock. */
    private static final class NetAccount {
        String uid, pwd, balance, flow, days, service;
        boolean online, stopped;
    }

    /** Ends a request early with a JSON error reply. */
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final JsonObject body;
        Fail(String code, String msg) { super(msg, null, false, false); body = msg(code, msg); }
    }

    private static final class Resp {
        final int status; final String type; final byte[] body;
        Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private interface Api { JsonObject call(Map<String, String> q) throws Fail; }

    private final String apiKey;
    private final LocalDate termStart;
    private final Map<String, JsonObject> eduUsers = new HashMap<>();
    private final Map<String, NetAccount> net = new HashMap<>();
    private final Map<String, String> mail = new HashMap<>();
    private final Map<String, List<JsonArray>> news = new HashMap<>(); // column -> [title, release, pic], newest first
    private final Map<String, Api> api = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;

    private ServiceStub(JsonObject seed) throws IOException {
        apiKey = seed.get("apiKey").getAsString();
        termStart = LocalDate.parse(seed.get("termStart").getAsString());
        for (JsonElement e : seed.getAsJsonArray("eduUsers")) {
            eduUsers.put(str(e, "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("netAccounts")) {
            NetAccount a = new NetAccount();
            a.uid = str(e, "uid"); a.pwd = str(e, "pwd"); a.balance = str(e, "balance");
            a.flow = str(e, "flow"); a.days = str(e, "days"); a.service = str(e, "service");
            a.online = e.getAsJsonObject().get("online").getAsBoolean();
            a.stopped = e.getAsJsonObject().get("stopped").getAsBoolean();
            net.put(a.uid, a);
        }
        for (JsonElement e : seed.getAsJsonArray("mailAccounts")) mail.put(str(e, "uid"), str(e, "pwd"));
        JsonObject cols = seed.getAsJsonObject("news");
        for (String c : COLUMNS) {
            List<JsonArray> items = new ArrayList<>();
            for (JsonElement e : cols.getAsJsonArray(c)) items.add(e.getAsJsonArray());
            items.sort((a, b) -> b.get(1).getAsString().compareTo(a.get(1).getAsString())); // newest first
            news.put(c, items);
            api.put("/api/news/" + c, q -> newsPage(c, q));
        }
        api.put("/api/urp/usr_crs", q -> ok(rows(eduUser(q).getAsJsonArray("courses"), COURSE_FIELDS)));
        api.put("/api/urp/t_crs", q -> ok(rows(eduUser(q).getAsJsonArray("courses"), COURSE_FIELDS)));
        api.put("/api/urp/edu_week", q -> eduWeek());
        api.put("/api/urp/rct_scr", q -> scores(q, "recent"));
        api.put("/api/urp/all_scr", q -> scores(q, "all"));
        api.put("/api/urp/rst_scr", q -> scores(q, "makeup"));
        api.put("/api/booklist/info", this::books);
        api.put("/api/isp/info", this::netInfo);
        api.put("/api/isp/offline", this::netOffline);
        api.put("/api/isp/stop", this::netStop);
        api.put("/api/isp/reopen", this::netReopen);
        api.put("/api/isp/chg_pwd", this::netChangePassword);
        api.put("/api/verify_mail", this::verifyMail);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "service-stub");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Loads the seed, starts the server on 127.0.0.1 (ephemeral port) and points http.proxyHost/Port at it. */
    public static ServiceStub start(String seedPath) throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, JsonObject.class);
        }
        ServiceStub stub = new ServiceStub(seed);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        return stub;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        // The proxy settings stay on the closed port, so later requests are refused here
        // instead of going out to the real hosts.
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        Resp r;
        try {
            r = route(ex.getRequestURI());
        } catch (Fail f) {
            r = json(f.body);
        } catch (Exception e) {
            r = json(msg("-2", "server error"));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(r.body);
        } finally {
            ex.close();
        }
    }

    private Resp route(URI uri) throws Exception {
        String path = uri.getPath() == null ? "" : uri.getPath();
        Map<String, String> q = query(uri.getRawQuery());
        Api a = api.get(path);
        if (a != null) {
            if (!apiKey.equals(q.get("key"))) return json(msg("-5", "api-key error"));
            return json(a.call(q));
        }
        if (path.equals("/soa/checkuser.aspx")) return text(checkUser(q.get("id"), q.get("pwd")));
        String[] p = path.split("/"); // "", first segment, ...
        if (p.length == 4 && p[1].equals("img")) return image(p[2], p[3]);
        if (p.length == 4 && p[1].equals("article")) return article(p[2], p[3]);
        if (p.length == 3 && p[1].equals("mail")) return mailPage(p[2], false);
        if (p.length == 4 && p[1].equals("mail") && p[2].equals("m")) return mailPage(p[3], true);
        return new Resp(404, TEXT, utf8("not found"));
    }

    // ---- education system ----

    private String checkUser(String id, String pwd) {
        JsonObject u = id == null ? null : eduUsers.get(id);
        if (u == null || !str(u, "pwd").equals(pwd)) return BOM + BAD_LOGIN;
        return BOM + "result=1:uid=" + id + ":name=" + str(u, "name") + (u.has("type") ? ":type=" + str(u, "type") : "");
    }

    private JsonObject eduUser(Map<String, String> q) throws Fail {
        String uid = need(q, "uid"), passwd = need(q, "passwd");
        JsonObject u = eduUsers.get(uid);
        if (u == null || !str(u, "pwd").equals(passwd)) throw new Fail("2", BAD_LOGIN);
        return u;
    }

    private JsonObject scores(Map<String, String> q, String kind) throws Fail {
        JsonArray list = eduUser(q).getAsJsonArray(kind);
        return list == null || list.size() == 0 ? msg("0", "no record") : ok(rows(list, SCORE_FIELDS));
    }

    private JsonObject books(Map<String, String> q) throws Fail {
        JsonObject u = eduUsers.get(need(q, "uid"));
        JsonArray list = u == null ? null : u.getAsJsonArray("books");
        return list == null || list.size() == 0 ? msg("0", "no record") : ok(rows(list, BOOK_FIELDS));
    }

    private JsonObject eduWeek() {
        LocalDate today = LocalDate.now();
        long week = Math.floorDiv(ChronoUnit.DAYS.between(termStart, today), 7) + 1;
        JsonObject d = new JsonObject();
        d.addProperty("edu_week", String.valueOf(Math.max(1, Math.min(24, week))));
        d.addProperty("date", today.toString());
        return ok(d);
    }

    // ---- news ----

    private JsonObject newsPage(String col, Map<String, String> q) throws Fail {
        long page;
        try {
            page = Long.parseLong(need(q, "page"));
        } catch (NumberFormatException e) {
            throw new Fail("1", "missing parameter");
        }
        if (page <= 0) throw new Fail("1", "missing parameter");
        List<JsonArray> items = news.get(col);
        JsonArray data = new JsonArray();
        for (long i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            JsonArray it = items.get((int) i);
            JsonObject o = new JsonObject();
            o.addProperty("title", it.get(0).getAsString());
            o.addProperty("release", it.get(1).getAsString());
            o.addProperty("img", it.get(2).getAsBoolean() ? NEWS_BASE + "/img/" + col + "/" + i + ".png" : "");
            o.addProperty("url", NEWS_BASE + "/article/" + col + "/" + i + ".html");
            data.add(o);
        }
        return ok(data);
    }

    /** The news item named by column and "<n><suffix>", or null. */
    private JsonArray newsItem(String col, String file, String suffix) {
        List<JsonArray> items = news.get(col);
        if (items == null || !file.endsWith(suffix)) return null;
        String n = file.substring(0, file.length() - suffix.length());
        if (!n.matches("\\d{1,6}") || Integer.parseInt(n) >= items.size()) return null;
        return items.get(Integer.parseInt(n));
    }

    private Resp image(String col, String file) throws IOException {
        JsonArray it = newsItem(col, file, ".png");
        if (it == null || !it.get(2).getAsBoolean()) return new Resp(404, TEXT, utf8("no such picture"));
        int n = Integer.parseInt(file.substring(0, file.length() - 4));
        int colour = PALETTE[(n + 3 * Arrays.asList(COLUMNS).indexOf(col)) % PALETTE.length];
        return new Resp(200, "image/png", png(120, 80, colour));
    }

    private Resp article(String col, String file) {
        JsonArray it = newsItem(col, file, ".html");
        if (it == null) return new Resp(404, TEXT, utf8("no such article"));
        String title = esc(it.get(0).getAsString());
        return html(title, "<h1>" + title + "</h1><p>发布日期：" + esc(it.get(1).getAsString())
                + "</p><p>（示例文章，由测试桩生成）</p>");
    }

    // ---- campus network ----

    private NetAccount netAccount(Map<String, String> q) throws Fail {
        String uid = need(q, "uid"), passwd = need(q, "passwd");
        NetAccount a = net.get(uid);
        if (a == null || !md5(a.pwd).equalsIgnoreCase(passwd)) throw new Fail("2", BAD_LOGIN);
        return a;
    }

    private synchronized JsonObject netInfo(Map<String, String> q) throws Fail {
        NetAccount a = netAccount(q);
        JsonObject d = new JsonObject();
        d.addProperty("username", a.uid);
        d.addProperty("status", "1");
        d.addProperty("data_usage", "GB");
        d.addProperty("service", a.service);
        d.addProperty("leftflow", a.flow);
        d.addProperty("onlinestate", a.stopped ? "已报停" : a.online ? "在线" : "已下线");
        d.addProperty("leftmoney", a.balance);
        d.addProperty("limit_date", a.days);
        return ok(d);
    }

    private synchronized JsonObject netOffline(Map<String, String> q) throws Fail {
        NetAccount a = netAccount(q);
        boolean wasOnline = a.online && !a.stopped;
        a.online = false;
        return ok(status(wasOnline ? "0" : "1"));
    }

    private synchronized JsonObject netStop(Map<String, String> q) throws Fail {
        NetAccount a = netAccount(q);
        if (a.stopped) return msg("0", "already stopped");
        a.stopped = true;
        a.online = false;
        return msg("0", "ok");
    }

    private synchronized JsonObject netReopen(Map<String, String> q) throws Fail {
        NetAccount a = netAccount(q);
        if (!a.stopped) return msg("0", "not stopped");
        a.stopped = false;
        return msg("0", "ok");
    }

    private synchronized JsonObject netChangePassword(Map<String, String> q) throws Fail {
        String uid = need(q, "uid"), npwd = need(q, "npwd"), opwd = need(q, "opwd");
        NetAccount a = net.get(uid);
        if (a == null) throw new Fail("2", BAD_LOGIN);
        String s;
        if (!a.pwd.equals(opwd)) s = "1";
        else if (a.stopped) s = "5";
        else if (new BigDecimal(a.balance).signum() <= 0) s = "4";
        else if (a.online) s = "8";
        else { a.pwd = npwd; s = "0"; }
        return ok(status(s));
    }

    // ---- mail ----

    private JsonObject verifyMail(Map<String, String> q) throws Fail {
        String uid = need(q, "uid"), pwd = need(q, "pwd");
        if (!pwd.equals(mail.get(uid))) throw new Fail("2", BAD_LOGIN);
        JsonObject d = new JsonObject();
        d.addProperty("url", MAIL_BASE + uid);
        d.addProperty("url_m", MAIL_BASE + "m/" + uid);
        return ok(d);
    }

    private Resp mailPage(String uid, boolean mobile) {
        if (!mail.containsKey(uid)) return new Resp(404, TEXT, utf8("no such mailbox"));
        String title = esc(uid) + " 的邮箱" + (mobile ? "（手机版）" : "");
        return html(title, "<h1>" + title + "</h1><p>收件箱为空（示例邮箱，由测试桩生成）</p>");
    }

    // ---- helpers ----

    private static String need(Map<String, String> q, String name) throws Fail {
        String v = q.get(name);
        if (v == null || v.isEmpty()) throw new Fail("1", "missing parameter");
        return v;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            m.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String str(JsonElement o, String field) { return o.getAsJsonObject().get(field).getAsString(); }

    /** Seed rows (arrays of strings) to objects with the given field names. */
    private static JsonArray rows(JsonArray list, String[] fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < fields.length; i++) o.addProperty(fields[i], e.getAsJsonArray().get(i).getAsString());
            out.add(o);
        }
        return out;
    }

    private static JsonObject msg(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", "0");
        o.add("data", data);
        return o;
    }

    private static JsonObject status(String s) {
        JsonObject o = new JsonObject();
        o.addProperty("status", s);
        return o;
    }

    private static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }
    private static Resp json(JsonObject o) { return new Resp(200, JSON, utf8(GSON.toJson(o))); }
    private static Resp text(String s) { return new Resp(200, TEXT, utf8(s)); }

    private static Resp html(String title, String body) {
        return new Resp(200, HTML, utf8("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>"));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(utf8(s))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A w x h truecolour PNG of one colour, encoded by hand (no AWT needed). */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16); raw[p++] = (byte) (rgb >> 8); raw[p++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
