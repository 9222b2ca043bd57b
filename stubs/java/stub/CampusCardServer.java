/*
 * Stand-in for the campus-card HTTP server and the platform server's school list (stubs/).
 * Written from the client's calls in brameza.core.service.* and
 * core.plantformservice.PlatformService: POST forms, HTTP 200 always, replies in the envelope
 * {"success":..,"msg":..,"obj":..}; the session is the form field iPlanetDirectoryPro. State is
 * kept in memory (Store), seeded from stubs/data/campus.json. Images are served from
 * stubs/data/images.
 *
 * Run: java ... stub.CampusCardServer [port] (default 8070); 127.0.0.1 only.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CampusCardServer {

    /** One request: the path and the form fields. */
    public static class Req {
        final String path;
        final Map<String, String> form;
        Map<String, Object> user;

        Req(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store;
    private final Path dataDir;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();

    public CampusCardServer(int port, Path dataDir) throws Exception {
        this.dataDir = dataDir;
        this.store = new Store(dataDir.resolve("campus.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        registerSystem();
        registerAccount();
        registerCard();
        registerPayments();
        registerFees();
        registerInformation();
        registerLibraryAndCampus();
        registerPortal();
        registerDownloads();
        registerCardMore();
        registerUtilityFees();
    }

    /** The portal server of the portal and chat screens (views/**), served here: see Portal. */
    Portal portal;

    private void registerPortal() {
        portal = new Portal(store, this::port);
        portal.register(this::on);
    }

    public Portal portal() {
        return portal;
    }

    /** Starts a server on a free port of 127.0.0.1 with the seed in stubs/data. */
    public static CampusCardServer start(int port) throws Exception {
        CampusCardServer s = new CampusCardServer(port, defaultDataDir());
        s.server.start();
        return s;
    }

    static Path defaultDataDir() {
        return Paths.get(System.getProperty("stub.data", "stubs/data")).toAbsolutePath();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        CampusCardServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8070);
        System.out.println("campus-card stub on http://127.0.0.1:" + s.port());
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Object reply;
            if (path.toLowerCase(Locale.ROOT).startsWith("/images/")) {
                Path file = dataDir.resolve("images").resolve(Paths.get(path).getFileName().toString());
                reply = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
            } else {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                if (ex.getRequestURI().getRawQuery() != null) {
                    parseForm(ex.getRequestURI().getRawQuery()).forEach(form::putIfAbsent);
                }
                // the host the client named (roaming goes to the other campus's host through the proxy)
                form.put("Host", String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", ""));
                reply = dispatch(path, form);
            }
            byte[] out;
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                ex.getResponseHeaders().set("Content-Type", downloads.contains(path.toLowerCase(Locale.ROOT))
                        ? "application/vnd.android.package-archive" : "image/png");
            } else {
                out = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", reply instanceof String && ((String) reply).startsWith("<")
                        ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] out = GSON.toJson(fail("SystemError")).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** The client writes key=value&... unencoded; a key given twice keeps its first value. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.putIfAbsent(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return form;
    }

    Object dispatch(String path, Map<String, String> form) throws Exception {
        String key = path.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
        Handler h = routes.get(key);
        if (h == null) {
            return fail("SystemError");
        }
        Req r = new Req(key, form);
        r.user = store.session(form.get("iPlanetDirectoryPro"));
        if (needsLogin.get(key) && r.user == null) {
            return fail("NeedLogin");
        }
        return h.handle(r);
    }

    private void on(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
        needsLogin.put(path.toLowerCase(Locale.ROOT), false);
    }

    /** A route that needs a valid session: an unknown token is answered NeedLogin. */
    private void auth(String path, Handler h) {
        on(path, h);
        needsLogin.put(path.toLowerCase(Locale.ROOT), true);
    }

    // ---- replies ----

    /** A web page the app opens in a WebView: the row's title, by-line, date and text. */
    static String detailPage(Map<String, ?> row, String title, String by, String date, String text) {
        String[] v = row == null ? new String[] {"信息不存在", "", "", ""}
                : new String[] {s(row, title), s(row, by), s(row, date), s(row, text)};
        for (int i = 0; i < v.length; i++) {
            v[i] = v[i].replace("&", "&amp;").replace("<", "&lt;");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + v[0] + "</title></head><body><h3>" + v[0]
                + "</h3><p>" + v[1] + " " + v[2] + "</p><p>" + v[3] + "</p></body></html>";
    }

    static Map<String, Object> row(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> found = where(rows, m -> s(m, key).equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    static Map<String, Object> reply(boolean success, Object msg, Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("msg", msg);
        m.put("obj", obj);
        return m;
    }

    static Map<String, Object> ok(Object obj) {
        return reply(true, "", obj);
    }

    static Map<String, Object> fail(String msg) {
        return reply(false, msg, null);
    }

    /** One page of rows (pageIndex from 1); an empty page is sent as obj null. */
    static Map<String, Object> page(List<? extends Map<String, ?>> rows, int pageIndex, int pageSize) {
        int size = pageSize > 0 ? pageSize : 10;
        int from = (Math.max(pageIndex, 1) - 1) * size;
        if (from >= rows.size()) {
            return ok(null);
        }
        return ok(strip(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /** Rows without the stub's own bookkeeping keys (lower-case keys like user, typeCode). */
    static List<Map<String, Object>> strip(List<? extends Map<String, ?>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, ?> row : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, ?> e : row.entrySet()) {
                if (!INTERNAL.contains(e.getKey())) {
                    m.put(e.getKey(), e.getValue() instanceof Double ? Store.s(row, e.getKey()) : e.getValue());
                }
            }
            out.add(m);
        }
        return out;
    }

    private static final List<String> INTERNAL = List.of("user", "typeCode", "lmid", "sno", "dept", "daysAgo",
            "senderId", "userId", "state", "admin", "year", "month", "book", "type", "TranCode", "password",
            "queryPassword", "readBy", "deletedBy");

    static <T> List<T> where(List<T> rows, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T row : rows) {
            if (p.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    static String s(Map<String, ?> m, String k) {
        return Store.s(m, k);
    }

    private boolean mine(Map<String, Object> row, Req r) {
        return s(row, "user").equals(s(r.user, "account"));
    }

    static boolean inRange(String date, String begin, String end) {
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        // the client sends a date it has not set as "null": no bound
        return (begin.isEmpty() || begin.equals("null") || day.compareTo(begin) >= 0)
                && (end.isEmpty() || end.equals("null") || day.compareTo(end) <= 0);
    }

    // ---- system, app configuration, school list ----

    private void registerSystem() {
        on("/Api/System/getappconfig", r -> {
            // the asking school's own config: the seed's, with that school's code, name and home layout
            Map<String, Object> config = new LinkedHashMap<>(store.map("appConfig"));
            Map<String, Object> sc = row(store.list("schools"), "SchoolCode", r.get("schoolCode"));
            if (sc != null) {
                config.put("SchCode", s(sc, "SchoolCode"));
                config.put("SchName", s(sc, "SchoolName"));
                config.put("IsMorePage", sc.getOrDefault("IsMorePage", config.get("IsMorePage")));
            }
            List<Map<String, Object>> kv = new ArrayList<>();
            for (Map.Entry<String, Object> e : config.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("K", e.getKey());
                String v = String.valueOf(e.getValue());
                if (e.getKey().equals("SchIp") && v.isEmpty()) {
                    v = "127.0.0.1";
                } else if (e.getKey().equals("SchPort") && v.isEmpty()) {
                    v = String.valueOf(port());
                }
                m.put("V", v);
                kv.add(m);
            }
            return ok(kv);
        });
        on("/Api/System/GetSchoolInfo", r -> {
            Map<String, Object> school = new LinkedHashMap<>(store.map("school"));
            school.put("ServerIp", "127.0.0.1");
            return ok(school);
        });
        on("/Api/System/GetAppList", r -> ok(store.list("functions")));
        on("/Api/system/GetLatestUpgrade", r -> {
            Map<String, Object> c = store.map("appConfig");
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("Vesion", s(c, "Vesion"));
            v.put("FunVesion", Integer.parseInt(s(c, "FunVesion")));
            // a relative address is one on this stub, which the client takes as it is
            v.put("ServerUrl", s(c, "ServerUrl").startsWith("/") ? "http://127.0.0.1:" + port() + s(c, "ServerUrl") : s(c, "ServerUrl"));
            v.put("Name", s(c, "AppName"));
            v.put("IsMustUpgrade", "1".equals(s(c, "IsMustUpgrade")));
            v.put("Remark", s(c, "Remark"));
            v.put("Size", Long.parseLong(s(c, "Size")));
            return ok(v);
        });
        on("/Api/System/GetPicture", r -> ok(strip(store.list("banners"))));
        on("/Api/system/GetPicByType", r -> ok(strip(where(store.list("banners"),
                b -> r.get("type").isEmpty() || r.get("type").equals(s(b, "PicType"))))));
        on("/Api/System/GetPrompt", r -> ok(store.list("prompts")));
        on("/Api/System/GetCopyrightContact", r -> ok(store.list("copyright")));
        auth("/Api/System/GetMyFuncs", r -> ok(store.map("myFuncs").getOrDefault(s(r.user, "account"), new ArrayList<>())));
        on("/Api/AirTransfer/GetPhoneByImsi", r -> ok(null));
        // the platform server's path: the school list, each school pointing at this stub unless the seed says otherwise
        on("/Api/System/GetSchList", r -> {
            List<Map<String, Object>> schools = new ArrayList<>();
            for (Map<String, Object> sc : store.list("schools")) {
                Map<String, Object> m = new LinkedHashMap<>(sc);
                if (s(m, "ServerIp").isEmpty()) {
                    m.put("ServerIp", "127.0.0.1");
                    m.put("Port", String.valueOf(port()));
                }
                schools.add(m);
            }
            return ok(schools);
        });
        on("/Api/AppManage/GetAppList", r -> {
            Map<String, Object> reply = page(store.list("apps"), r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
            // an app's state is a field the client reads, not the stub's own key that page() leaves out
            for (Object o : reply.get("obj") == null ? List.of() : (List<?>) reply.get("obj")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> app = (Map<String, Object>) o;
                app.put("state", s(row(store.list("apps"), "VerID", s(app, "VerID")), "state"));
            }
            return reply;
        });
        on("/Api/AppManage/DownLoad", r -> {
            for (Map<String, Object> app : store.list("apps")) {
                if (s(app, "VerID").equals(r.get("verId"))) {
                    app.put("DownTime", String.valueOf(Integer.parseInt(s(app, "DownTime")) + 1));
                    return reply(true, s(app, "AppUrl"), null);
                }
            }
            return fail("应用不存在");
        });
        on("/Api/Statistics/GetHisTotal", r -> {
            Map<String, Object> t = new LinkedHashMap<>(store.map("statistics"));
            int ok = store.payOrders.size();
            BigDecimal sum = BigDecimal.ZERO;
            for (Map<String, Object> o : store.payOrders) {
                sum = sum.add(Store.money(s(o, "Amt")));
            }
            t.put("SucceedCount", ok);
            t.put("SucceedAmount", sum.doubleValue());
            t.put("FailCount", 0);
            t.put("FailAmount", 0.0);
            return ok(t);
        });
        on("/Api/Statistics/GetClickApp", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> app : store.list("apps")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Count", Integer.parseInt(s(app, "DownTime")));
                m.put("Name", s(app, "Name"));
                rows.add(m);
            }
            return ok(rows);
        });
        on("/Api/Tsm/DOWNLOAD_APP", r -> fail("不支持"));
    }

    // ---- accounts ----

    private Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] { "name", "wxh", "account", "cardno", "sno", "email", "phone", "gender" }) {
            m.put(k, s(u, k));
        }
        m.put("id", Integer.parseInt(s(u, "id")));
        m.put("myfuncs", String.join(",", (List<String>) store.map("myFuncs").getOrDefault(s(u, "account"), new ArrayList<>())));
        return m;
    }

    /**
     * The user signing in, when the password is right: by card or student number the card's query
     * password, else the login password; a phone sign-in may give its SMS code instead.
     */
    private Map<String, Object> signIn(Req r) {
        Map<String, Object> u = store.findUser(r.get("account").trim());
        if (u == null) {
            return null;
        }
        String pwd = r.get("password").trim();
        String type = r.get("signType");
        if (type.equals("CasLoginType")) {
            return store.casVerified.remove(s(u, "sno")) ? u : null;
        }
        String known = type.equals("SynCard") || type.equals("SynSno") ? s(u, "queryPassword") : s(u, "password");
        if (Store.passwordMatches(known, pwd)) {
            return u;
        }
        String sms = store.smsCode(s(u, "phone"));
        return sms != null && sms.equals(pwd) ? u : null;
    }

    private void registerAccount() {
        on("/Api/Account/GetSignType", r -> ok(store.list("signTypes")));
        on("/Api/Account/SignInForMobile", r -> {
            Map<String, Object> u = signIn(r);
            return u == null ? fail("用户名或密码错误") : ok(store.newSession(u));
        });
        on("/Api/Account/SignInAndGetUserPlus", r -> {
            Map<String, Object> u = signIn(r);
            return u == null ? fail("用户名或密码错误") : reply(true, store.newSession(u), userJson(u));
        });
        on("/Api/Account/IsSignIn", r -> r.user == null ? fail("NeedLogin") : ok(null));
        auth("/Api/Account/GetUserInfo", r -> ok(userJson(r.user)));
        on("/Api/Account/GetSmsPwd", r -> {
            Map<String, Object> u = store.findUser(r.get("phone"));
            if (u == null || !r.get("phone").equals(s(u, "phone"))) {
                return fail("手机号未绑定");
            }
            store.newSmsCode(r.get("phone"));
            return reply(true, "验证码已发送", null);
        });
        auth("/Api/Account/SendSms", r -> {
            store.newSmsCode(s(r.user, "account"));
            return reply(true, "验证码已发送至" + s(r.user, "phone"), null);
        });
        auth("/Api/Account/UpdateWxh", r -> {
            if (!Store.passwordMatches(s(r.user, "queryPassword"), r.get("pwd"))) {
                return fail("密码错误");
            }
            r.user.put("wxh", r.get("wxh"));
            return reply(true, "解绑成功", null);
        });
        on("/Api/Account/JaGetSno", r -> {
            Map<String, Object> u = store.findUser(r.get("code"));
            return u == null ? fail("未找到用户") : ok(s(u, "sno"));
        });
        auth("/Api/Account/ChangePassword", r -> {
            if (!Store.passwordMatches(s(r.user, "password"), r.get("oldPassword"))) {
                return fail("原密码错误");
            }
            String np = r.get("newPassword");
            if (np.isEmpty()) {
                return fail("新密码不能为空");
            }
            // the client sends the new password as MD5: it is kept as sent and matched as sent
            r.user.put("password", np);
            return reply(true, "修改成功", null);
        });
        auth("/Api/Account/UpdatePhone", r -> {
            if (!Store.passwordMatches(s(r.user, "queryPassword"), r.get("password"))) {
                return fail("密码错误");
            }
            r.user.put("phone", r.get("phone"));
            return reply(true, "修改成功", null);
        });
        // the unified sign-in portal's stand-in: a right password gets a ticket; the card server
        // turns the ticket into a service ticket, the service ticket into the net id, the net id into
        // the student number, which may then sign in with the portal's sign-in type
        on("/cas/login", r -> {
            String ticket = store.portalLogin(r.get("username"), r.get("password"));
            return ticket == null ? fail("用户名或密码错误") : ok(ticket);
        });
        on("/api/Account/GetST", r -> {
            String account = store.casTickets.remove(r.get("ticket"));
            if (account == null) {
                return fail("票据无效");
            }
            String st = "ST-" + store.nextSerial();
            store.casTickets.put(st, account);
            return ok(st);
        });
        on("/api/Account/GetNetIdByTicket", r -> {
            String account = store.casTickets.remove(r.get("st"));
            return account == null ? fail("票据无效") : ok(account);
        });
        on("/api/Account/GetSnoByGetNetId", r -> {
            Map<String, Object> u = store.findUser(r.get("netid"));
            if (u == null) {
                return fail("未找到用户");
            }
            store.casVerified.add(s(u, "sno"));
            return ok(s(u, "sno"));
        });
        auth("/Api/Account/ZJU_Unfi", r -> {
            if (!store.smsOk(r.user, r.get("smsCode"))) {
                return fail("验证码错误");
            }
            return Store.passwordMatches(s(r.user, "queryPassword"), r.get("pwd")) ? reply(true, "认证成功", null)
                    : fail("交易密码错误");
        });
        on("/Api/Question/AddQuestion", r -> r.get("question").trim().isEmpty() ? fail("内容不能为空")
                : reply(true, "提交成功", null));
        auth("/Api/Leave/AppLeave", r -> {
            // LeaveActivity sends the password DES-encrypted (hex) with its own key
            if (!Store.passwordMatches(s(r.user, "queryPassword"), r.get("passwd")) && !r.get("passwd").equalsIgnoreCase(
                    Store.desHex(java.net.URLEncoder.encode(s(r.user, "queryPassword"), "utf-8"), "DES_KEY_PLACEHOLDER"))) {
                return fail("密码错误");
            }
            BigDecimal left = settleAll(r);
            return reply(true, "离校手续已办理，结清余额" + left.toPlainString() + "元", null);
        });
    }

    // ---- card ----

    private Map<String, Object> cardJson(Map<String, Object> u) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (String k : new String[] { "name", "bankno", "cardno", "sno", "bankbalance", "cardbalance", "tmpbalance",
                "pretmpbalance", "frozen", "state", "deptname", "standingname", "cardtype" }) {
            c.put(k, s(u, k));
        }
        c.put("cardstatus", "1".equals(s(u, "state")) ? "挂失" : "正常");
        for (String k : new String[] { "showbankbalance", "showbankno", "showcardno", "showusertype" }) {
            c.put(k, true);
        }
        return c;
    }

    private List<Map<String, Object>> eaccs(Req r) {
        return where(store.list("eaccounts"), e -> mine(e, r));
    }

    private List<Map<String, Object>> trjnsFor(Req r, boolean today, String begin, String end, String code) {
        String day = LocalDate.now().format(Store.DAY);
        return where(store.trjns(r.user), t -> (today ? s(t, "LogicDate").equals(day) : inRange(s(t, "JnDateTime"), begin, end))
                && (code.isEmpty() || code.equals(s(t, "TranCode"))));
    }

    private void registerCard() {
        auth("/Api/Card/GetCardInfo", r -> reply(true, cardJson(r.user), null));
        auth("/Api/Card/GetMyPhoto", r -> Files.readAllBytes(dataDir.resolve("images/photo.png")));
        auth("/Api/Card/GetCurrentTrjn", r -> page(trjnsFor(r, true, "", "", r.get("trancode")),
                r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Card/GetHistoryTrjn", r -> page(trjnsFor(r, false, r.get("begindate"), r.get("enddate"), r.get("trancode")),
                r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Card/GetTrjnCount", r -> ok(trjnsFor(r, r.getInt("type", 1) == 1, r.get("begindate"), r.get("enddate"),
                r.get("trancode")).size()));
        on("/Api/Card/GetConsumeType", r -> ok(store.list("searchTypes")));
        auth("/Api/Card/SetCardLost", r -> {
            if (!Store.passwordMatches(s(r.user, "queryPassword"), r.get("password"))) {
                return fail("密码错误");
            }
            if (!store.smsOk(r.user, r.get("smsCode"))) {
                return fail("验证码错误");
            }
            if ("1".equals(s(r.user, "state"))) {
                return fail("该卡已挂失");
            }
            r.user.put("state", "1");
            return reply(true, "挂失成功", null);
        });
        auth("/Api/Card/SetCardUnLost", r -> {
            if (!Store.passwordMatches(s(r.user, "queryPassword"), r.get("password"))) {
                return fail("密码错误");
            }
            if (!"1".equals(s(r.user, "state"))) {
                return fail("该卡未挂失");
            }
            r.user.put("state", "0");
            return reply(true, "解挂成功", null);
        });
        auth("/Api/Card/ChangeQueryPwd", r -> {
            if (!Store.passwordMatches(s(r.user, "queryPassword"), r.get("oldpwd"))) {
                return fail("原密码错误");
            }
            if (!r.get("newpwd").matches("\\d{6}")) {
                return fail("新密码须为6位数字");
            }
            r.user.put("queryPassword", r.get("newpwd"));
            return reply(true, "修改成功", null);
        });
        Handler transfer = r -> {
            if (!Store.passwordMatches(s(r.user, "queryPassword"), r.get("password"))) {
                return fail("密码错误");
            }
            BigDecimal amount = Store.money(r.get("amount"));
            int limit = ((Number) store.map("transferInfo").get("limit")).intValue();
            if (amount == null || amount.signum() <= 0) {
                return fail("金额不正确");
            }
            if (amount.compareTo(BigDecimal.valueOf(limit)) > 0) {
                return fail("单笔不能超过" + limit + "元");
            }
            BigDecimal bank = Store.money(s(r.user, "bankbalance"));
            if (bank.compareTo(amount) < 0) {
                return fail("银行卡余额不足");
            }
            r.user.put("bankbalance", bank.subtract(amount).toPlainString());
            String to = r.get("toaccount");
            Map<String, Object> eacc = null;
            for (Map<String, Object> e : eaccs(r)) {
                if (s(e, "acctype").equals(to)) {
                    eacc = e;
                }
            }
            if (eacc != null) {
                eacc.put("accamt", Store.money(s(eacc, "accamt")).add(amount).toPlainString());
            } else {
                r.user.put("cardbalance", Store.money(s(r.user, "cardbalance")).add(amount).toPlainString());
            }
            store.addTrjn(r.user, "20", "充值", "银行圈存", amount);
            return reply(true, "转账成功", null);
        };
        auth("/Api/Card/BankTransfer", transfer);
        auth("/Api/Card/Transfer", transfer);
        auth("/Api/Card/GetEaccInfo", r -> ok(strip(eaccs(r))));
        auth("/Api/Card/GetCardEaccInfo", r -> {
            // another user's card is shown only to a user granted the user search
            Map<String, Object> who = r.get("sno").isEmpty() ? r.user : store.findUser(r.get("sno"));
            if (who == null) {
                return fail("未找到该用户");
            }
            if (who != r.user && !((List<?>) store.map("myFuncs").getOrDefault(s(r.user, "account"), new ArrayList<>())).contains("SerchUser")) {
                return fail("没有查询权限");
            }
            Map<String, Object> c = cardJson(who);
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Map<String, Object> e : where(store.list("eaccounts"), e -> s(e, "user").equals(s(who, "account")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Code", s(e, "accamt"));
                m.put("Name", s(e, "name"));
                subs.add(m);
            }
            c.put("eaccinfos", subs);
            return ok(c);
        });
        auth("/Api/Card/GetAllAccount", r -> ok(store.list("accounts")));
        auth("/Api/Card/GetAllSubsidyTrjn", r -> page(where(store.list("subsidies"), x -> mine(x, r)),
                r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Card/GetCardBalance", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Name", s(r.user, "name"));
            m.put("CardBalance", s(r.user, "cardbalance"));
            m.put("TmpBalance", s(r.user, "tmpbalance"));
            BigDecimal sum = BigDecimal.ZERO;
            for (Map<String, Object> e : eaccs(r)) {
                sum = sum.add(Store.money(s(e, "accamt")));
            }
            m.put("EaccBalance", sum.toPlainString());
            return ok(m);
        });
        auth("/Api/Card/GetMyBill", r -> {
            // billType 1: by merchant, 2: by transaction type; each row "amount,count", then the total
            Map<String, BigDecimal[]> groups = new LinkedHashMap<>();
            BigDecimal total = BigDecimal.ZERO;
            List<Map<String, Object>> trjns = trjnsFor(r, false, r.get("begindate"), r.get("enddate"), "");
            for (Map<String, Object> t : trjns) {
                BigDecimal amt = Store.money(s(t, "TranAmt")).abs();
                BigDecimal[] g = groups.computeIfAbsent(s(t, "1".equals(r.get("billType")) ? "MercName" : "TranName"),
                        k -> new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO });
                g[0] = g[0].add(amt);
                g[1] = g[1].add(BigDecimal.ONE);
                total = total.add(amt);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, BigDecimal[]> e : groups.entrySet()) {
                rows.add(Map.of("K", e.getKey(), "V", e.getValue()[0].toPlainString() + "," + e.getValue()[1]));
            }
            rows.add(Map.of("K", "共" + trjns.size() + "笔 " + total.toPlainString() + "元", "V", "合计"));
            return ok(trjns.isEmpty() ? null : rows);
        });
        auth("/Api/Card/GetTransferInfo", r -> ok(store.map("transferInfo")));
        on("/Api/SynNotice/GetNFixCardList", r -> page(where(store.list("lostCards"),
                c -> r.get("type").isEmpty() || r.get("type").equals(s(c, "type"))), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/SynNotice/AddLostCard", r -> {
            if (r.get("cardno").isEmpty() || r.get("name").isEmpty()) {
                return fail("请填写姓名和卡号");
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("Addr", r.get("saveAddress"));
            c.put("Email", "");
            c.put("FromCardID", r.get("cardno"));
            c.put("FromName", r.get("name"));
            c.put("Sno", r.get("sno"));
            c.put("Tel", r.get("phone"));
            c.put("DATETIME", java.time.LocalDateTime.now().format(Store.TIME));
            c.put("ToName", s(r.user, "name"));
            c.put("ToIDNo", s(r.user, "sno"));
            c.put("type", r.get("type"));
            store.list("lostCards").add(0, c);
            return reply(true, "提交成功", null);
        });
        auth("/Api/SynNotice/FindLostCard", r -> {
            for (Map<String, Object> c : store.list("lostCards")) {
                if (s(c, "FromCardID").equals(s(r.user, "cardno"))) {
                    return reply(true, "您的卡已被拾到，存放于" + s(c, "Addr"), null);
                }
            }
            return fail("暂无您的拾卡信息");
        });
        auth("/Api/Third/GetHotWater", r -> ok(((Number) store.map("hotWater").getOrDefault(s(r.user, "account"), 0)).intValue()));
        auth("/Api/Third/GetBufConut", r -> ok(0));
    }

    // ---- payments ----

    /** Pays from the card or an e-account (accType = its acctype), recording the platform order. */
    private Map<String, Object> payAndRecord(Req r, String accType, String pwd, String amt, String what, String receiver) {
        String why;
        Map<String, Object> eacc = null;
        for (Map<String, Object> e : eaccs(r)) {
            if (s(e, "acctype").equals(accType)) {
                eacc = e;
            }
        }
        if (eacc != null) {
            BigDecimal amount = Store.money(amt);
            if (!Store.passwordMatches(s(r.user, "queryPassword"), pwd)) {
                why = "密码错误";
            } else if (amount == null || amount.signum() <= 0) {
                why = "金额不正确";
            } else if (Store.money(s(eacc, "accamt")).compareTo(amount) < 0) {
                why = "余额不足";
            } else {
                eacc.put("accamt", Store.money(s(eacc, "accamt")).subtract(amount).toPlainString());
                store.addTrjn(r.user, "30", what, receiver, amount.negate());
                why = null;
            }
        } else {
            why = store.payFromCard(r.user, pwd, amt, "30", what, receiver);
        }
        if (why != null) {
            return fail(why);
        }
        store.addPayOrder(r.user, what, Store.money(amt).toPlainString(), receiver, eacc == null ? "校园卡" : s(eacc, "name"));
        return reply(true, "支付成功", null);
    }

    /** A payment from the card holder's bound bank card (tradeWay CardBank), checked with the card's query password. */
    private Map<String, Object> payFromBank(Req r, String pwd, String amt, String what, String receiver) {
        BigDecimal amount = Store.money(amt);
        BigDecimal bank = Store.money(s(r.user, "bankbalance"));
        if (!Store.passwordMatches(s(r.user, "queryPassword"), pwd)) {
            return fail("密码错误");
        }
        if (amount == null || amount.signum() <= 0) {
            return fail("金额不正确");
        }
        if (bank.compareTo(amount) < 0) {
            return fail("银行卡余额不足");
        }
        r.user.put("bankbalance", bank.subtract(amount).toPlainString());
        store.addPayOrder(r.user, what, amount.toPlainString(), receiver, "银行卡");
        return reply(true, "支付成功", null);
    }

    /** Empties the card, its transition balance and the e-accounts; returns what they held. */
    private BigDecimal settleAll(Req r) {
        BigDecimal total = Store.money(s(r.user, "cardbalance")).add(Store.money(s(r.user, "tmpbalance")));
        for (Map<String, Object> e : eaccs(r)) {
            total = total.add(Store.money(s(e, "accamt")));
            e.put("accamt", "0.00");
        }
        r.user.put("cardbalance", "0.00");
        r.user.put("tmpbalance", "0.00");
        store.addTrjn(r.user, "30", "余额结清", "一卡通中心", total.negate());
        return total;
    }

    private Map<String, Object> agentFee(String id) {
        for (Map<String, Object> f : store.list("agentFees")) {
            if (s(f, "ID").equals(id)) {
                return f;
            }
        }
        return null;
    }

    private void registerPayments() {
        for (String[] kind : new String[][] { { "GetUncalledFee", "uncalled" }, { "GetPaidFee", "paid" },
                { "GetOutDateFee", "outdate" }, { "GetSelectableFee", "selectable" } }) {
            auth("/Api/Unicorn/" + kind[0], r -> {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> f : where(store.list("agentFees"), f -> mine(f, r) && kind[1].equals(s(f, "state")))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("ID", Integer.parseInt(s(f, "ID")));
                    m.put("FeeTermID", Integer.parseInt(s(f, "FeeTermID")));
                    m.put("Name", s(f, "Name"));
                    for (String k : new String[] { "RawAmount", "RealAmount", "Amount" }) {
                        if (f.containsKey(k)) {
                            m.put(k, s(f, k));
                        }
                    }
                    rows.add(m);
                }
                return page(rows, r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
            });
        }
        Handler detail = r -> {
            Map<String, Object> f = agentFee(r.get("ID"));
            if (f == null) {
                return fail("缴费项目不存在");
            }
            Map<String, Object> m = strip(List.of(f)).get(0);
            m.put("ID", Integer.parseInt(s(f, "ID")));
            m.put("FeeTermID", Integer.parseInt(s(f, "FeeTermID")));
            return ok(m);
        };
        auth("/Api/Unicorn/GetFeeTermDetail", detail);
        auth("/Api/Unicorn/GetSelectFeeDetail", detail);
        auth("/Api/Unicorn/GetPayTools", r -> ok(store.list("payTools")));
        auth("/Api/Card/GetPayToolsSimpleInfo", r -> {
            // each pay tool with the signed-in holder's balance on it
            List<Map<String, Object>> tools = new ArrayList<>();
            for (Map<String, Object> t : store.list("payTools")) {
                Map<String, Object> m = new LinkedHashMap<>(t);
                m.put("M", s(r.user, "cardbalance"));
                for (Map<String, Object> e : eaccs(r)) {
                    if (s(e, "acctype").equals(s(t, "V"))) {
                        m.put("M", s(e, "accamt"));
                    }
                }
                tools.add(m);
            }
            return ok(tools);
        });
        auth("/Api/SynPay/GetPayToolInfo", r -> ok(store.list("payTools")));
        auth("/Api/SynPay/DoUnicornPay", r -> {
            Map<String, Object> f = agentFee(r.get("itemID"));
            if (f == null || !mine(f, r) || "paid".equals(s(f, "state"))) {
                return fail("缴费项目不存在或已缴");
            }
            String due = f.containsKey("RealAmount") ? s(f, "RealAmount") : s(f, "Amount");
            if (Store.money(r.get("amt")) == null || Store.money(r.get("amt")).compareTo(Store.money(due)) != 0) {
                return fail("金额应为" + due);
            }
            Map<String, Object> result = payAndRecord(r, r.get("accType"), r.get("accPwd"), r.get("amt"), s(f, "Name"), s(f, "MercName"));
            if (Boolean.TRUE.equals(result.get("success"))) {
                f.put("state", "paid");
                // a paid fee is listed and shown in the uncalled fees' layout: a selectable fee's one Amount is both
                f.putIfAbsent("RawAmount", due);
                f.putIfAbsent("RealAmount", due);
            }
            return result;
        });
        auth("/Api/SynPay/GetMyOrderLists", r -> page(where(store.payOrders, o -> mine(o, r)
                && inRange(s(o, "TradeTime"), r.get("startDate"), r.get("endDate"))), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/SynPay/GetMyOrderDetail", r -> {
            for (Map<String, Object> o : store.payOrders) {
                if (mine(o, r) && s(o, "Jnl").equals(r.get("Jnl"))) {
                    return ok(strip(List.of(o)).get(0));
                }
            }
            return fail("订单不存在");
        });
        auth("/Api/SynPay/DoSduMobilePay", r -> {
            if (!r.get("phone").matches("1\\d{10}")) {
                return fail("手机号不正确");
            }
            Map<String, Object> result = payAndRecord(r, r.get("payacc"), r.get("pwd"), r.get("amt"), "话费充值", r.get("phone"));
            if (Boolean.TRUE.equals(result.get("success"))) {
                Map<String, Object> balances = store.map("mobileBalances");
                BigDecimal old = Store.money(balances.containsKey(r.get("phone")) ? s(balances, r.get("phone")) : "0");
                balances.put(r.get("phone"), old.add(Store.money(r.get("amt"))).toPlainString());
                store.addFeeOrder(r.user, "MobileFee", "话费 " + r.get("phone"), Store.money(r.get("amt")).toPlainString());
            }
            return result;
        });
        auth("/Api/SynPay/GetSduMobileBalance", r -> {
            Map<String, Object> balances = store.map("mobileBalances");
            return balances.containsKey(r.get("phoneNumber")) ? ok(s(balances, r.get("phoneNumber"))) : fail("查询不到该号码");
        });
        auth("/Api/Unicorn/GetYongYouFeeList", r -> page(where(store.list("tuition"), t -> mine(t, r)
                && Store.money(s(t, "Amount")).signum() > 0), r.getInt("pageIndex", 1), r.getInt("pageSize", 200)));
        auth("/Api/SynPay/DoYongYouPay", r -> {
            for (Map<String, Object> t : store.list("tuition")) {
                if (mine(t, r) && s(t, "OrderID").equals(r.get("OrderID"))) {
                    Map<String, Object> result = "CardBank".equals(r.get("tradeWay"))
                            ? payFromBank(r, r.get("accpwd"), r.get("amt"), s(t, "PayName"), s(t, "College"))
                            : payAndRecord(r, r.get("accType"), r.get("accpwd"), r.get("amt"), s(t, "PayName"), s(t, "College"));
                    if (Boolean.TRUE.equals(result.get("success"))) {
                        BigDecimal left = Store.money(s(t, "Amount")).subtract(Store.money(r.get("amt")));
                        t.put("Amount", left.max(BigDecimal.ZERO).toPlainString());
                    }
                    return result;
                }
            }
            return fail("订单不存在");
        });
        // merchants
        auth("/Api/Order/GetMerchants", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : store.list("merchants")) {
                Map<String, Object> x = strip(List.of(m)).get(0);
                x.put("ID", Integer.parseInt(s(m, "ID")));
                rows.add(x);
            }
            return page(rows, r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
        });
        auth("/Api/Order/GetMercInfo", r -> {
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, Object> o : where(store.mercOrders, o -> s(o, "merID").equals(r.get("merID")))) {
                total = total.add(Store.money(s(o, "Amt")));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TotalAmt", total.toPlainString());
            m.put("IsAdmin", store.list("merchants").stream().anyMatch(x -> s(x, "ID").equals(r.get("merID"))
                    && s(x, "admin").equals(s(r.user, "account"))));
            return ok(m);
        });
        auth("/Api/SynPay/DoMercPay", r -> {
            Map<String, Object> merc = null;
            for (Map<String, Object> m : store.list("merchants")) {
                if (s(m, "ID").equals(r.get("merID"))) {
                    merc = m;
                }
            }
            if (merc == null) {
                return fail("商户不存在");
            }
            if (!store.smsOk(r.user, r.get("smsCode"))) {
                return fail("验证码错误");
            }
            Map<String, Object> result = payAndRecord(r, r.get("payAcc"), r.get("pwd"), r.get("amt"), "商户支付", s(merc, "Name"));
            if (Boolean.TRUE.equals(result.get("success"))) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("user", s(r.user, "account"));
                o.put("merID", s(merc, "ID"));
                o.put("ID", store.nextSerial());
                o.put("SN", "SN" + s(o, "ID"));
                o.put("Date", java.time.LocalDateTime.now().format(Store.TIME));
                o.put("Amt", Store.money(r.get("amt")).toPlainString());
                o.put("Name", s(merc, "Name"));
                o.put("Status", "0");
                o.put("Acc", s(r.user, "cardno"));
                store.mercOrders.add(0, o);
            }
            return result;
        });
        auth("/Api/Order/GetMyOrders", r -> page(strip(where(store.mercOrders, o -> mine(o, r)
                && inRange(s(o, "Date"), r.get("startDate"), r.get("endDate")))), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Order/GetMercOrders", r -> page(strip(where(store.mercOrders, o -> s(o, "merID").equals(r.get("merID"))
                && inRange(s(o, "Date"), r.get("startDate"), r.get("endDate")))), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        Handler oneOrder = r -> {
            for (Map<String, Object> o : store.mercOrders) {
                if (s(o, "ID").equals(r.get("ID"))) {
                    return ok(strip(List.of(o)).get(0));
                }
            }
            return fail("订单不存在");
        };
        auth("/Api/Order/GetCusOrder", oneOrder);
        auth("/Api/Order/GetMercOrder", oneOrder);
        // donations
        auth("/Api/Donation/SavePro", r -> {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("Garde", s(r.user, "standingname"));
            p.put("Phone", r.get("phone"));
            p.put("QQ", r.get("qq"));
            p.put("Email", r.get("email"));
            p.put("StartDate", r.get("startdate"));
            p.put("EndDate", r.get("enddate"));
            p.put("Amt", r.get("amt"));
            p.put("user", s(r.user, "account"));
            store.list("donationPledges").removeIf(x -> mine(x, r));
            ((List<Map<String, Object>>) store.seed.computeIfAbsent("donationPledges", k -> new ArrayList<>())).add(p);
            return reply(true, "签约成功", null);
        });
        auth("/Api/Donation/GetPro", r -> {
            for (Map<String, Object> p : store.list("donationPledges")) {
                if (mine(p, r)) {
                    return ok(strip(List.of(p)).get(0));
                }
            }
            return ok(null);
        });
        auth("/Api/Donation/SaveDonLog", r -> {
            boolean all = "true".equalsIgnoreCase(r.get("isAll"));
            String amt = r.get("amount");
            if (all) {
                // the whole balance: card, transition balance and e-accounts
                if (!Store.passwordMatches(s(r.user, "queryPassword"), r.get("password").split("&")[0])) {
                    return fail("密码错误");
                }
                amt = settleAll(r).toPlainString();
            } else {
                String why = store.payFromCard(r.user, r.get("password").split("&")[0], amt, "30", "捐赠", "教育基金会");
                if (why != null) {
                    return fail(why);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("Grade", s(r.user, "standingname"));
            d.put("Name", s(r.user, "name"));
            d.put("DnoAmt", Store.money(amt).toPlainString());
            d.put("CreTime", LocalDate.now().format(Store.DAY));
            store.list("donations").add(0, d);
            return reply(true, "捐赠成功", null);
        });
        auth("/Api/Donation/GetDonList", r -> page(store.list("donations"), r.getInt("pageindex", 1), r.getInt("pagesize", 10)));
    }

    // ---- electricity, water and network fees, fee orders ----

    private Map<String, Object> feeData(Req r) {
        return (Map<String, Object>) store.map("feeBuildings").get(r.path.contains("/waterfee/") ? "WaterFee" : "PowerFee");
    }

    private String roomKey(Req r) {
        return r.get("xiaoqu") + "/" + r.get("build") + "/" + r.get("room");
    }

    private void registerFees() {
        for (String kind : new String[] { "PowerFee", "WaterFee" }) {
            String base = "/Api/" + kind + "/";
            on(base + "GetPayTypeList", r -> ok(feeData(r).get("types")));
            auth(base + "GetXiaoQu", r -> ok(feeData(r).get("xiaoqu")));
            // a pay type's own buildings on a campus (key "type/campus") come before the campus's
            auth(base + "GetBuild", r -> ok(((Map<String, Object>) feeData(r).get("builds")).getOrDefault(r.get("paytypecode") + "/" + r.get("xiaoqu"),
                    ((Map<String, Object>) feeData(r).get("builds")).get(r.get("xiaoqu")))));
            auth(base + "IsExist", r -> ((Map<String, Object>) feeData(r).get("rooms")).containsKey(roomKey(r))
                    ? reply(true, "房间存在", null) : fail("房间不存在"));
            auth(base + "GetBanlace", r -> {
                Map<String, Object> rooms = (Map<String, Object>) feeData(r).get("rooms");
                return rooms.containsKey(roomKey(r)) ? reply(true, "查询成功", s(rooms, roomKey(r))) : fail("房间不存在");
            });
            auth(base + "DoPay", r -> {
                Map<String, Object> rooms = (Map<String, Object>) feeData(r).get("rooms");
                if (!rooms.containsKey(roomKey(r))) {
                    return fail("房间不存在");
                }
                if ("1".equals(s(store.map("appConfig"), "IsNeedBankpwd")) && r.get("bankpwd").isEmpty()) {
                    return fail("请输入银行卡密码");
                }
                String what = kind.equals("PowerFee") ? "电费" : "水费";
                Map<String, Object> result = payAndRecord(r, "card", r.get("pwd"), r.get("amount"), what,
                        r.get("xiaoquName") + r.get("buildName") + r.get("room"));
                if (Boolean.TRUE.equals(result.get("success"))) {
                    rooms.put(roomKey(r), Store.money(s(rooms, roomKey(r))).add(Store.money(r.get("amount"))).toPlainString());
                    store.addFeeOrder(r.user, kind, what + " " + roomKey(r), Store.money(r.get("amount")).toPlainString());
                }
                return result;
            });
        }
        on("/Api/SynNetFee/GetNetFeeType", r -> ok(store.list("netTypes")));
        on("/Api/SynNetFee/GetBalance", r -> {
            Map<String, Object> accts = store.map("netAccounts");
            String key = r.get("paytype") + "/" + r.get("account");
            return accts.containsKey(key) ? reply(true, "查询成功", s(accts, key)) : fail("账号不存在");
        });
        auth("/Api/SynNetFee/DoPay", r -> {
            Map<String, Object> accts = store.map("netAccounts");
            String key = r.get("paytype") + "/" + r.get("account");
            if (!accts.containsKey(key)) {
                return fail("账号不存在");
            }
            if (!store.smsOk(r.user, r.get("smsCode"))) {
                return fail("验证码错误");
            }
            Map<String, Object> result = payAndRecord(r, "card", r.get("pwd"), r.get("amount"), "网费", r.get("account"));
            if (Boolean.TRUE.equals(result.get("success"))) {
                accts.put(key, Store.money(s(accts, key)).add(Store.money(r.get("amount"))).toPlainString());
                store.addFeeOrder(r.user, "NetFee", "网费 " + r.get("account"), Store.money(r.get("amount")).toPlainString());
            }
            return result;
        });
        auth("/Api/Order/GetOrderList", r -> page(where(store.feeOrders, o -> mine(o, r) && (r.get("feeType").isEmpty()
                || r.get("feeType").equals(s(o, "Code"))) && inRange(s(o, "StrCreateTime"), r.get("startDate"), r.get("endDate"))),
                r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        on("/Api/Order/GetOrderCount", r -> ok(where(store.feeOrders, o -> (r.get("sno").isEmpty()
                || r.get("sno").equals(s(store.findUser(s(o, "user")), "sno"))) && (r.get("feeType").isEmpty()
                || r.get("feeType").equals(s(o, "Code"))) && inRange(s(o, "StrCreateTime"), r.get("startDate"), r.get("endDate"))).size()));
        auth("/Api/Finance/GetFeeList", r -> page(where(store.list("feeList"), f -> mine(f, r)), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Finance/GetFeeOrders", r -> page(where(store.list("feeOrders"), f -> mine(f, r)), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Finance/GetSalaries", r -> {
            List<Map<String, Object>> rows = where(store.list("salaries"), x -> mine(x, r)
                    && s(x, "year").equals(r.get("year")) && s(x, "month").equals(r.get("month")));
            return ok(rows.isEmpty() ? null : strip(rows));
        });
    }

    // ---- notices, news, messages ----

    private void registerInformation() {
        on("/Api/SynNotice/GetCardType", r -> ok(store.list("cardNoticeTypes")));
        on("/Api/SynNotice/GetCardNoticeList", r -> page(where(store.list("cardNotices"),
                n -> r.get("lmid").isEmpty() || r.get("lmid").equals(s(n, "lmid"))), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        // the detail pages the notice, FAQ and news lists open in their WebView, and the comments page of the URLJump tile
        on("/infopub/cardnotice/detail", r -> detailPage(row(store.list("cardNotices"), "FBXXID", r.get("fbxxid")), "BZ", "FBZ", "CJSJ", "NR"));
        on("/infopub/notice/detail", r -> detailPage(row(store.list("infoContents"), "ID", r.get("id")), "Title", "SenderName", "StrCreateTime", "Content"));
        on("/infopub/news/detail", r -> detailPage(row(store.list("news"), "ID", r.get("id")), "Title", "Writer", "DateTime", "Content"));
        on("/Comments/Comments/List", r -> detailPage(row(store.list("comments"), "Code", r.get("Code")), "Title", "Writer", "DateTime", "Content"));
        on("/Api/SynNotice/GetChildType", r -> ok(store.list("infoTypes")));
        on("/Api/SynNotice/GetContents", r -> page(where(store.list("infoContents"),
                n -> r.get("typeCode").isEmpty() || r.get("typeCode").equalsIgnoreCase(s(n, "typeCode"))), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/SynNotice/GetMyUnRead", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Code", "MyMessage");
            m.put("Value", String.valueOf(where(store.list("messages"), x -> s(x, "userId").equals(s(r.user, "id"))
                    && !s(x, "readBy").contains("," + s(r.user, "id") + ",")).size()));
            return ok(List.of(m));
        });
        on("/Api/News/GetCategory", r -> ok(where(store.list("newsTypes"), t -> r.get("typeCode").isEmpty()
                || r.get("typeCode").equals(s(t, "Code")) || "XWW".equals(r.get("typeCode")) || "NewsNotice".equals(r.get("typeCode")))));
        on("/Api/News/GetContents", r -> page(where(store.list("news"), n -> r.get("typeCode").isEmpty()
                || r.get("typeCode").equals(s(n, "typeCode"))), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/OASystem/GetTasks", r -> page(where(store.list("oaTasks"), t -> mine(t, r)), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        // messages between users
        on("/Api/Notice/GetSendList", r -> page(where(store.list("messages"), m -> s(m, "senderId").equals(r.get("senderId"))),
                r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        on("/Api/Notice/GetMesList", r -> {
            boolean sent = "2".equals(r.get("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : store.list("messages")) {
                boolean match = sent ? s(m, "senderId").equals(r.get("userId"))
                        : s(m, "userId").equals(r.get("userId")) && !s(m, "deletedBy").contains("," + r.get("userId") + ",");
                if (match) {
                    Map<String, Object> x = strip(List.of(m)).get(0);
                    boolean read = s(m, "readBy").contains("," + s(m, "userId") + ",");
                    x.put("ContentIsRead", read ? "1" : "0");
                    Map<String, Object> receiver = store.userById(s(m, "userId"));
                    x.put("Receivers", GSON.toJson(List.of(Map.of("Name", s(receiver, "name"), "IsRead", read ? "1" : "0"))));
                    rows.add(x);
                }
            }
            return page(rows, r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
        });
        on("/Api/Notice/GetContent", r -> {
            for (Map<String, Object> m : store.list("messages")) {
                if (s(m, "ID").equals(r.get("contentId"))) {
                    Map<String, Object> x = strip(List.of(m)).get(0);
                    x.put("SenderID", s(m, "senderId"));
                    return ok(x);
                }
            }
            return fail("信息不存在");
        });
        on("/Api/Notice/GetRecByContent", r -> {
            for (Map<String, Object> m : store.list("messages")) {
                if (s(m, "ID").equals(r.get("contentId"))) {
                    Map<String, Object> u = store.userById(s(m, "userId"));
                    return ok(List.of(Map.of("Name", s(u, "name"), "IsRead", s(m, "readBy").contains("," + s(m, "userId") + ",") ? "1" : "0")));
                }
            }
            return fail("信息不存在");
        });
        // contentId may name several messages as "id1|id2|id3"
        Handler mark = r -> {
            String who = r.get("userId");
            List<String> ids = List.of(r.get("contentId").split("\\|"));
            boolean found = false;
            for (Map<String, Object> m : store.list("messages")) {
                if (ids.contains(s(m, "ID"))) {
                    String field = r.path.endsWith("delreceive") || "2".equals(r.get("type")) ? "deletedBy" : "readBy";
                    if (!s(m, field).contains("," + who + ",")) {
                        m.put(field, (s(m, field).isEmpty() ? "," : s(m, field)) + who + ",");
                    }
                    found = true;
                }
            }
            return found ? reply(true, "操作成功", null) : fail("信息不存在");
        };
        on("/Api/Notice/SetIsReaded", mark);
        on("/Api/Notice/DelReceive", mark);
        on("/Api/Notice/SetIsReadOrDelRec", mark);
        on("/Api/SynNotice/GetMySnoMessage", r -> ok(strip(where(store.list("cardMessages"), m -> s(m, "sno").equals(r.get("sno"))))));
        on("/Api/SynNotice/GetMyMessage", r -> ok(strip(where(store.list("messages"), m -> s(m, "userId").equals(r.get("userid"))))));
        on("/Api/SynNotice/SetMsgIsPushed", r -> {
            List<String> ids = List.of(r.get("ids").split(","));
            store.list("cardMessages").removeIf(m -> s(m, "sno").equals(r.get("sno")) && ids.contains(s(m, "ID")));
            return reply(true, "", null);
        });
        on("/Api/SynNotice/GetMyMsg", r -> {
            List<Map<String, Object>> msgs = new ArrayList<>();
            for (Map<String, Object> m : where(store.list("cardMessages"), m -> s(m, "sno").equals(r.get("sno")))) {
                Map<String, Object> x = strip(List.of(m)).get(0);
                x.put("ID", Integer.parseInt(s(m, "ID")));
                msgs.add(x);
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("CardMsg", msgs);
            return ok(obj);
        });
        on("/Api/infopub/GetInfoType", r -> ok(List.of(Map.of("K", "二手", "V", "1"), Map.of("K", "招领", "V", "2"))));
        auth("/Api/infopub/create", r -> r.get("title").isEmpty() ? fail("标题不能为空") : reply(true, "发布成功", null));
    }

    // ---- library, grades, attendance, campus ----

    private Map<String, Object> book(String id) {
        for (Map<String, Object> b : store.list("books")) {
            if (s(b, "ID").equals(id)) {
                return b;
            }
        }
        return null;
    }

    private List<Map<String, Object>> loans(Req r, boolean holds) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : where(store.list(holds ? "holds" : "loans"), l -> mine(l, r))) {
            Map<String, Object> b = new LinkedHashMap<>(book(s(l, "book")));
            for (String k : new String[] { "JYSJ", "YHSJ", "XJCS", "YYSJ" }) {
                if (l.containsKey(k)) {
                    b.put(k, s(l, k));
                }
            }
            rows.add(b);
        }
        return rows;
    }

    private void registerLibraryAndCampus() {
        auth("/Api/Library/GetMyBorrow", r -> ok(strip(loans(r, false))));
        auth("/Api/Library/GetMyHoldBook", r -> ok(strip(loans(r, true))));
        auth("/Api/Library/QueryBook", r -> page(where(store.list("books"), b ->
                s(b, "BT").contains(r.get("title")) && s(b, "ZZ").contains(r.get("author"))
                        && s(b, "ISBN").contains(r.get("isbn")) && s(b, "CBS").contains(r.get("publisher"))),
                r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Library/ReBorrowBook", r -> {
            for (Map<String, Object> l : store.list("loans")) {
                if (mine(l, r) && s(l, "book").equals(r.get("bookID"))) {
                    if (Integer.parseInt(s(l, "XJCS")) >= 1) {
                        return fail("已续借过，不能再续借");
                    }
                    l.put("XJCS", String.valueOf(Integer.parseInt(s(l, "XJCS")) + 1));
                    l.put("YHSJ", LocalDate.parse(s(l, "YHSJ")).plusDays(30).format(Store.DAY));
                    return reply(true, "续借成功", null);
                }
            }
            return fail("未借阅此书");
        });
        auth("/Api/Library/HoldBook", r -> {
            Map<String, Object> b = book(r.get("bookID"));
            if (b == null) {
                return fail("图书不存在");
            }
            List<Map<String, Object>> holds = (List<Map<String, Object>>) store.seed.computeIfAbsent("holds", k -> new ArrayList<>());
            if (holds.stream().anyMatch(h -> mine(h, r) && s(h, "book").equals(r.get("bookID")))) {
                return fail("已预约此书");
            }
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("user", s(r.user, "account"));
            h.put("book", r.get("bookID"));
            h.put("YYSJ", LocalDate.now().format(Store.DAY));
            holds.add(h);
            return reply(true, "预约成功", null);
        });
        auth("/Api/Library/GetReccomandBookList", r -> page(store.list("books"), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Library/VoteToRecommandBook", r -> book(r.get("bookid")) == null ? fail("图书不存在")
                : reply(true, "投票成功", null));
        auth("/Api/Library/Recommend", r -> r.get("bookName").isEmpty() ? fail("书名不能为空") : reply(true, "荐购成功", null));
        auth("/Api/Library/GetAccountList", r -> page(where(store.list("libFees"), f -> mine(f, r)), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Library/GetBalance", r -> ok(s(store.map("libBalances"), s(r.user, "account")).isEmpty() ? "0.00"
                : s(store.map("libBalances"), s(r.user, "account"))));
        auth("/Api/Library/SaveAccount", r -> {
            String why = store.payFromCard(r.user, r.get("pwd"), r.get("amt"), "30", "图书馆充值", "图书馆");
            if (why != null) {
                return fail(why);
            }
            Map<String, Object> bal = store.map("libBalances");
            String old = s(bal, s(r.user, "account"));
            bal.put(s(r.user, "account"), Store.money(old.isEmpty() ? "0" : old).add(Store.money(r.get("amt"))).toPlainString());
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("user", s(r.user, "account"));
            f.put("CreateDate", LocalDate.now().format(Store.DAY));
            f.put("Fee", Store.money(r.get("amt")).toPlainString());
            f.put("Subject", r.get("subject"));
            ((List<Map<String, Object>>) store.seed.computeIfAbsent("libFees", k -> new ArrayList<>())).add(0, f);
            return reply(true, "充值成功", null);
        });
        auth("/Api/Score/Query", r -> {
            List<Map<String, Object>> rows = where(store.list("grades"), g -> mine(g, r)
                    && (r.get("xn").isEmpty() || r.get("xn").equals(s(g, "XN"))));
            return page(rows, r.getInt("pageIndex", 1), 10);
        });
        auth("/Api/KaoQin/GetDepts", r -> ok(store.list("depts")));
        auth("/Api/KaoQin/GetUsers", r -> ok(store.map("deptUsers").get(r.get("deptno"))));
        on("/Api/KaoQin/GetDatas", r -> {
            LocalDate today = LocalDate.now();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : store.list("attendance")) {
                String day = today.minusDays(Long.parseLong(s(a, "daysAgo"))).format(Store.DAY);
                if ((r.get("sno").isEmpty() || r.get("sno").equals(s(a, "sno")))
                        && (r.get("deptno").isEmpty() || r.get("deptno").equals(s(a, "dept")))
                        && inRange(day, r.get("starttime"), r.get("endtime"))) {
                    Map<String, Object> x = strip(List.of(a)).get(0);
                    x.put("Time", day + " " + s(a, "Time"));
                    rows.add(x);
                }
            }
            return page(rows, r.getInt("pageindex", 1), r.getInt("pagesize", 10));
        });
        on("/Api/CampRound/GetBusStationList", r -> page(store.list("busStations"), r.getInt("pindex", 1), r.getInt("psize", 10)));
        on("/Api/CampRound/GetBusLineByID", r -> {
            for (Map<String, Object> st : store.list("busStations")) {
                for (Map<String, Object> line : (List<Map<String, Object>>) st.get("BusLines")) {
                    if (s(line, "ID").equals(r.get("id"))) {
                        Map<String, Object> m = new LinkedHashMap<>(line);
                        m.put("BusStationID", s(st, "ID"));
                        return ok(m);
                    }
                }
            }
            return fail("线路不存在");
        });
        on("/Api/CampRound/GetCampRounds", r -> page(where(store.list("campRounds"), c -> r.get("typeCode").isEmpty()
                || r.get("typeCode").equals(s(c, "typeCode"))), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        on("/Api/Card/GetMFTrjns", r -> {
            Map<String, Object> u = store.session(r.get("iPlanetDirectoryPro"));
            if (u == null) {
                return fail("NeedLogin");
            }
            r.user = u;
            // the records of the card the request names: a card other than the session's has none here
            return page(where(store.trjns(u), t -> r.get("account").equals(s(u, "cardno"))
                    && s(t, "MercName").contains("食堂") && Store.money(s(t, "TranAmt")).signum() == 0
                    && inRange(s(t, "JnDateTime"), r.get("startDate"), r.get("signType"))), r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
        });
        on("/Api/Card/GetMFCountAndSum", r -> {
            Map<String, Object> u = store.session(r.get("iPlanetDirectoryPro"));
            if (u == null) {
                return fail("NeedLogin");
            }
            List<Map<String, Object>> rows = where(store.trjns(u), t -> r.get("account").equals(s(u, "cardno")) && s(t, "MercName").contains("食堂")
                    && Store.money(s(t, "TranAmt")).signum() == 0 && inRange(s(t, "JnDateTime"), r.get("startDate"), r.get("endDate")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", rows.size());
            m.put("sum", 0L);
            return ok(m);
        });
    }

    // ---- downloads: the app's own update and the app centre's APKs ----

    private final List<String> downloads = new ArrayList<>();

    /** An APK as the stand-in makes it: a zip whose manifest entry names the package and its version. */
    static byte[] apk(String pkg, String version) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            // Unlike a real Android APK, whose AndroidManifest.xml is compiled binary XML packed
            // with classes.dex and a signature, this zip holds only a plain-text manifest entry,
            // so Android cannot install or parse it.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + pkg + "\" versionName=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bos.toByteArray();
    }

    private void download(String path, Handler h) {
        on(path, h);
        downloads.add(path.toLowerCase(Locale.ROOT));
    }

    private void registerDownloads() {
        // UpdateManager fetches the newest client from getBaseURL() + "/DownLoad"
        download("/DownLoad", r -> apk("brameza.commerce", s(store.map("appConfig"), "Vesion")));
        // the address the settings page shares by SMS
        download("/DownLoad/Main", r -> apk("brameza.commerce", s(store.map("appConfig"), "Vesion")));
        // each app centre entry from its AppUrl (AppName is its package name)
        for (Map<String, Object> app : store.list("apps")) {
            download(s(app, "AppUrl"), r -> apk(s(app, "AppName"), s(app, "AppVer")));
        }
    }

    // ---- roaming, doors ----

    private void registerCardMore() {
        // the request goes to the target campus's host; the card moves to that campus
        on("/Api/Card/ManyouCard", r -> {
            Map<String, Object> user = store.findUser(r.get("cardno"));
            if (user == null || !s(user, "sno").equals(r.get("sno"))) {
                return fail("卡号与学号不符");
            }
            List<Map<String, Object>> campuses = store.list("campuses");
            Map<String, Object> to = null;
            for (Map<String, Object> c : campuses) {
                if (s(c, "host").equalsIgnoreCase(r.get("Host"))) {
                    to = c;
                }
            }
            if (to == null) {
                return fail("未知校区");
            }
            String from = user.containsKey("campus") ? s(user, "campus") : s(campuses.get(0), "SchoolCode");
            if (from.equals(s(to, "SchoolCode"))) {
                return fail("该卡已在" + s(to, "SchoolName"));
            }
            user.put("campus", s(to, "SchoolCode"));
            return reply(true, "漫游成功", null);
        });
        auth("/Api/Card/GetEntranceCount", r -> ok(entrances(r).size()));
        auth("/Api/Card/GetEntrance", r -> page(entrances(r), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Card/GetAllDoors", r -> Boolean.TRUE.equals(r.user.get("isAdmin")) ? ok(strip(store.list("doors")))
                : fail("没有门禁管理权限"));
        auth("/Api/Card/OpenCloseDoor", r -> {
            if (!Boolean.TRUE.equals(r.user.get("isAdmin"))) {
                return fail("没有门禁管理权限");
            }
            for (Map<String, Object> door : store.list("doors")) {
                if (s(door, "DoorId").equals(r.get("doorid"))) {
                    // status 1 opens (door state "0"), 2 closes (state "1")
                    boolean open = "1".equals(r.get("status"));
                    door.put("Status", open ? "0" : "1");
                    return reply(true, (open ? "开门成功：" : "关门成功：") + s(door, "DoorName"), null);
                }
            }
            return fail("没有这个门");
        });
        auth("/Api/Card/GetOperators", r -> {
            List<Map<String, Object>> rows = where(store.list("operators"), o -> s(o, "admin").equals(r.get("queryinfo")));
            return ok(rows.isEmpty() ? null : strip(rows));
        });
    }

    /** The card holder's door entries in the date range, newest first. */
    private List<Map<String, Object>> entrances(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : where(store.list("entrances"), x -> mine(x, r))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Sno", s(r.user, "sno"));
            m.put("Name", s(r.user, "name"));
            m.put("PidName", s(r.user, "standingname"));
            m.put("DepName", s(r.user, "deptname"));
            m.put("DoorName", s(e, "DoorName"));
            m.put("InOut", s(e, "InOut"));
            m.put("WaterTime", LocalDate.now().minusDays(((Number) e.get("daysAgo")).longValue()).format(Store.DAY) + " " + s(e, "time"));
            m.put("DoorControlName", s(e, "DoorControlName"));
            if (inRange(s(m, "WaterTime"), r.get("begindate"), r.get("enddate"))) {
                rows.add(m);
            }
        }
        rows.sort((a, b) -> s(b, "WaterTime").compareTo(s(a, "WaterTime")));
        return rows;
    }

    // ---- electricity use and recharge records (PowerTimeFragment, PowerElequeryFragment, PowerpayqueryFragment) ----

    private Map<String, Object> powerFee() {
        return (Map<String, Object>) store.map("feeBuildings").get("PowerFee");
    }

    /** A building's name by its value, over every campus. */
    private String buildName(String value) {
        for (Object builds : ((Map<String, Object>) powerFee().get("builds")).values()) {
            for (Map<String, Object> b : (List<Map<String, Object>>) builds) {
                if (s(b, "Value").equals(value)) {
                    return s(b, "Name");
                }
            }
        }
        return value;
    }

    /** Daily use of one room (seed powerUse, dated daysAgo from today), newest first, in the date range. */
    private List<Map<String, Object>> powerUse(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : store.list("powerUse")) {
            String day = LocalDate.now().minusDays(((Number) u.get("daysAgo")).longValue()).format(Store.DAY);
            if (s(u, "build").equals(r.get("loudongid")) && s(u, "room").equals(r.get("roomid"))
                    && inRange(day, r.get("begindate"), r.get("enddate"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("LouDong", buildName(s(u, "build")));
                m.put("RoomID", s(u, "room"));
                m.put("ElecDate", day);
                m.put("UsedAmp", s(u, "UsedAmp"));
                rows.add(m);
            }
        }
        rows.sort((a, b) -> s(b, "ElecDate").compareTo(s(a, "ElecDate")));
        return rows;
    }

    /** The electricity fees this user paid (fee orders of PowerFee, memo "电费 campus/building/room"). */
    private List<Map<String, Object>> powerPaid(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : where(store.feeOrders, o -> mine(o, r) && "PowerFee".equals(s(o, "Code")))) {
            String[] room = s(o, "NameMemo").replaceFirst("^\\S+ ", "").split("/");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("CustSn", s(o, "SN"));
            m.put("Tranamt", s(o, "Amount"));
            m.put("BuyTime", s(o, "StrCreateTime"));
            m.put("RoomID", s(r.user, "phone"));
            m.put("LouDong", room.length == 3 ? buildName(room[1]) : "");
            m.put("Room", room.length == 3 ? room[2] : "");
            rows.add(m);
        }
        return rows;
    }

    /** The electricity pay page that PowerfeeProFragment shows in a WebView for some schools: a plain form. */
    private String powerPayPage(Req r) {
        StringBuilder options = new StringBuilder();
        for (Map<String, Object> x : (List<Map<String, Object>>) powerFee().get("xiaoqu")) {
            for (Map<String, Object> b : ((Map<String, List<Map<String, Object>>>) powerFee().get("builds")).getOrDefault(s(x, "Value"), List.of())) {
                options.append("<option value=\"").append(s(x, "Value")).append('/').append(s(b, "Value")).append("\">")
                        .append(s(x, "Name")).append(s(b, "Name")).append("</option>");
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>交电费</title></head><body>"
                + "<form method=\"post\" action=\"/AutoPay/PowerFee/Pay\">"
                + "<input type=\"hidden\" name=\"iPlanetDirectoryPro\" value=\"" + r.get("iPlanetDirectoryPro") + "\">"
                + "<input type=\"hidden\" name=\"paytypecode\" value=\""
                + s(((List<Map<String, Object>>) powerFee().get("types")).get(0), "Code") + "\">"
                + "<p>楼栋 <select name=\"where\">" + options + "</select></p>"
                + "<p>房间号 <input name=\"room\"></p><p>金额 <input name=\"amount\"></p>"
                + "<p>查询密码 <input type=\"password\" name=\"pwd\"></p>"
                + "<p><input type=\"submit\" value=\"缴费\"></p></form></body></html>";
    }

    /** The network pay page NetfeeProFragment shows in a WebView for xjtu: a plain form. */
    private String netPayPage(Req r) {
        return "<html><head><meta charset=\"utf-8\"><title>交网费</title></head><body>"
                + "<form method=\"post\" action=\"/AutoPay/NetFee/Pay\">"
                + "<input type=\"hidden\" name=\"iPlanetDirectoryPro\" value=\"" + r.get("iPlanetDirectoryPro") + "\">"
                + "<input type=\"hidden\" name=\"paytype\" value=\"" + s(store.list("netTypes").get(0), "Code") + "\">"
                + "<p>上网账号 <input name=\"account\" value=\"" + s(r.user, "sno") + "\"></p>"
                + "<p>金额 <input name=\"amount\"></p><p>查询密码 <input type=\"password\" name=\"pwd\"></p>"
                + "<p><input type=\"submit\" value=\"缴费\"></p></form></body></html>";
    }

    /** Pays a browser's form post through the client's own payment route and answers with a page. */
    private String payFromPage(Req r, String route) throws Exception {
        // a browser's form post is URL-encoded, unlike the client's own calls
        Map<String, String> form = new HashMap<>();
        r.form.forEach((k, v) -> form.put(k, java.net.URLDecoder.decode(v, StandardCharsets.UTF_8)));
        String[] where = form.getOrDefault("where", "").split("/");
        form.put("xiaoqu", where[0]);
        form.put("build", where.length > 1 ? where[1] : "");
        Map<String, Object> paid = (Map<String, Object>) dispatch(route, form);
        return "<html><head><meta charset=\"utf-8\"></head><body><p>"
                + (Boolean.TRUE.equals(paid.get("success")) ? "缴费成功" : "缴费失败：" + paid.get("msg")) + "</p></body></html>";
    }

    private void registerUtilityFees() {
        // packages of a public number (PublicCommunicationFeeActivity): voice and sms ("三通")
        auth("/Api/Card/GetZdtInfo", r -> {
            Map<String, Object> number = (Map<String, Object>) store.map("publicNumbers").get(r.get("sno"));
            if (number == null) {
                return fail("号码不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Name", s(number, "Name"));
            m.put("Info", List.of(Map.of("Name", "语音", "Value", s(number, "voice")), Map.of("Name", "三通", "Value", s(number, "sms"))));
            return ok(m);
        });
        auth("/Api/Card/DoZdtPay", r -> {
            Map<String, Object> number = (Map<String, Object>) store.map("publicNumbers").get(r.get("sno"));
            if (number == null) {
                return fail("号码不存在");
            }
            if (!number.containsKey(r.get("zdtType"))) {
                return fail("请选择充值类型");
            }
            if (!store.smsOk(r.user, r.get("smsCode"))) {
                return fail("验证码错误");
            }
            Map<String, Object> result = payAndRecord(r, r.get("payAcc"), r.get("pwd"), r.get("amt"), "公共通讯费", r.get("sno"));
            if (Boolean.TRUE.equals(result.get("success"))) {
                number.put(r.get("zdtType"), Store.money(s(number, r.get("zdtType"))).add(Store.money(r.get("amt"))).toPlainString());
                store.addFeeOrder(r.user, "PublicCommunicationFee", "公共通讯费 " + r.get("sno"), Store.money(r.get("amt")).toPlainString());
            }
            return result;
        });
        auth("/autopay/netfee/pay4xjtu", this::netPayPage);
        auth("/AutoPay/NetFee/Pay", r -> payFromPage(r, "/Api/SynNetFee/DoPay"));
        for (String page : new String[] { "whu", "ScmcIndex", "SduIndex" }) {
            auth("/AutoPay/PowerFee/" + page, this::powerPayPage);
        }
        auth("/AutoPay/PowerFee/Pay", r -> payFromPage(r, "/Api/PowerFee/DoPay"));
        auth("/Api/Card/GetPowerType", r -> ok(s(((List<Map<String, Object>>) powerFee().get("types")).get(0), "Code")));
        auth("/Api/Card/GetPowerXiaoQu", r -> ok(s(((List<Map<String, Object>>) powerFee().get("xiaoqu")).get(0), "Value")));
        auth("/Api/Card/GetPowereleBuild", r -> ok(((Map<String, Object>) powerFee().get("builds")).get(r.get("xiaoqu"))));
        auth("/Api/Card/GetPowereleCount", r -> ok(powerUse(r).size()));
        auth("/Api/Card/GetPowerele", r -> page(powerUse(r), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
        auth("/Api/Card/GetPayqueryCount", r -> ok(powerPaid(r).size()));
        auth("/Api/Card/GetPayquery", r -> page(powerPaid(r), r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
    }
}
