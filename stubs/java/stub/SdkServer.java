/*
 * Stand-in for the device SDK's server (stubs/): the service that com.sollator.xkpsdk reaches at
 * Common.URL, its API under "appI/api/" and its pages under "ap/". Written from the SDK's calls:
 * POST forms, HTTP 200, replies {"error_code":"0"|..,"message":..,"data":..}; "7" when the form's
 * loginCode ("phone,code") is not the one the last login of that phone issued. State is kept in
 * memory, seeded from stubs/data/xkpsdk.json. getSecret hands out the seed's secret in Base64 (the
 * SDK's CryptUtils opens it without a key). Each job's calls are registered in its own
 * register* method.
 *
 * Run: java ... stub.SdkServer [port] (default 8071); 127.0.0.1 only.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServer {

    /** One request: the call's name and the form fields (a name may come more than once). */
    public static class Req {
        final String name;
        final Map<String, List<String>> form;
        /** The signed-in user, for calls that need a login. */
        Map<String, Object> user;

        Req(String name, Map<String, List<String>> form) {
            this.name = name;
            this.form = form;
        }

        String get(String key) {
            List<String> v = form.get(key);
            return v == null ? "" : v.get(0);
        }

        /** The values sent under one name, in order. */
        List<String> all(String key) {
            List<String> v = form.get(key);
            return v == null ? new ArrayList<String>() : v;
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

    final Map<String, Object> seed;
    final List<Map<String, Object>> projects, users, devices, pushMessages, spreads;
    /** Refund, rental and appeal applications (applicateType 3, 2, 4), from the seed's refunds on. */
    final List<Map<String, Object>> applications;
    /** Bills: consumptions and top-ups, DealDT/ConsumeType/DealMoney as the bill tabs read them. */
    final List<Map<String, Object>> bills = new ArrayList<>();
    /** phone -> the SMS code last sent to it; phone -> the picture code last drawn for it. */
    final Map<String, String> smsCodes = new HashMap<>(), captchas = new HashMap<>();
    /** phone -> the loginCode its last login issued. */
    final Map<String, String> sessions = new HashMap<>();
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();

    public SdkServer(int port, Path dataFile) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        }
        projects = list("projects");
        users = list("users");
        devices = list("devices");
        pushMessages = dated(list("pushMessages"), "pushtime");
        pushMessages.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("pushtime")).reversed());
        spreads = list("spreads");
        applications = dated(list("refunds"), "applicateDT");
        for (Map<String, Object> c : dated(list("consumptions"), "DealDT")) {
            bills.add(bill(c, 1, DEV_KINDS.getOrDefault(num(c, "devType"), "消费"), num(c, "UpMoney")));
        }
        for (Map<String, Object> r : dated(list("recharges"), "DealDT")) {
            bills.add(bill(r, 2, "充值", num(r, "SaveMoney") + num(r, "GivenMoney")));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        registerLogin();
        registerHome();
        registerWallet();
        registerAccount();
        registerRental();
        registerTopUp();
    }

    /** Starts a server on the port (0: a free one) of 127.0.0.1 with the seed in stubs/data. */
    public static SdkServer start(int port) throws Exception {
        SdkServer s = new SdkServer(port, CampusCardServer.defaultDataDir().resolve("xkpsdk.json"));
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** What a host passes to SDKUtils.setUrl: the server's root, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        SdkServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8071);
        System.out.println("device SDK stub on " + s.url());
    }

    // ---- seed ----

    /** A mutable copy of a seed list. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object v = seed.get(key);
        if (v instanceof List) {
            for (Object o : (List<Object>) v) {
                out.add(new LinkedHashMap<>((Map<String, Object>) o));
            }
        }
        return out;
    }

    /** Rows with "daysAgo" and "time" get the field named: that day's date and the time. */
    static List<Map<String, Object>> dated(List<Map<String, Object>> rows, String field) {
        for (Map<String, Object> row : rows) {
            LocalDate day = LocalDate.now().minusDays(((Number) row.remove("daysAgo")).longValue());
            row.put(field, day + " " + row.remove("time"));
        }
        return rows;
    }

    public static int num(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
    }

    Map<String, Object> userByPhone(String phone) {
        for (Map<String, Object> u : users) {
            if (phone.equals(u.get("TelPhone"))) {
                return u;
            }
        }
        return null;
    }

    Map<String, Object> project(int prjId) {
        for (Map<String, Object> p : projects) {
            if (num(p, "PrjID") == prjId) {
                return p;
            }
        }
        return null;
    }

    /** The user as the SDK's UserInfo reads it. */
    Map<String, Object> userInfo(Map<String, Object> u) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String k : new String[]{"AccID", "PrjID", "GroupID", "AccMoney", "GivenAccMoney", "TelPhone"}) {
            info.put(k, u.get(k) instanceof Number ? num(u, k) : u.get(k));
        }
        Map<String, Object> p = project(num(u, "PrjID"));
        info.put("PrjName", p == null ? "" : p.get("PrjName"));
        return info;
    }

    // ---- replies ----

    static Map<String, Object> reply(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", code);
        m.put("message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return reply("0", "成功", data);
    }

    void route(String name, boolean login, Handler h) {
        routes.put(name, h);
        needsLogin.put(name, login);
    }

    // ---- calls ----

    private void registerLogin() {
        route("getSecret", false, r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("error_code", 0);
            m.put("message", "成功");
            m.put("secret", Base64.getEncoder().encodeToString(((String) seed.get("secret")).getBytes(StandardCharsets.UTF_8)));
            return m;
        });
        // login2 (login, loginXzxAdmin) and login3 (loginXzx): the fields whose names the SDK keeps
        // hidden come unnamed, in order: the password first.
        Handler login = r -> {
            Map<String, Object> u = userByPhone(r.get("TelPhone"));
            if (u == null) {
                return reply("2", "该手机号未注册", null);
            }
            List<String> unnamed = r.all("");
            if (unnamed.isEmpty() || !passwordMatches(u, unnamed.get(0))) {
                return reply("1", "密码错误", null);
            }
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sessions.put((String) u.get("TelPhone"), code);
            Map<String, Object> info = userInfo(u);
            info.put("loginCode", code);
            return ok(info);
        };
        route("login2", false, login);
        route("login3", false, login);
    }

    private void registerHome() {
        route("queryPushMsg", true, r -> {
            int prjId = r.getInt("PrjID", 0), page = Math.max(1, r.getInt("CurNum", 1));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : pushMessages) {
                if (num(m, "PrjID") == prjId) {
                    out.add(m);
                }
            }
            return ok(out.subList(Math.min(out.size(), (page - 1) * 10), Math.min(out.size(), page * 10)));
        });
        route("querySpread", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : spreads) {
                if (num(s, "PrjID") == r.getInt("PrjID", 0)) {
                    Map<String, Object> row = new LinkedHashMap<>(s);
                    row.put("SpreadURL", url() + ((String) s.get("SpreadURL")).substring(1));
                    out.add(row);
                }
            }
            return ok(out);
        });
    }

    // ---- wallet: refunds, deposits, bills, applications ----

    static final Map<Integer, String> DEV_KINDS = Map.of(4, "淋浴消费", 5, "饮水消费", 6, "洗衣消费", 7, "吹风机消费", 8, "充电消费", 9, "空调消费");

    static Map<String, Object> bill(Map<String, Object> row, int type, String kind, int money) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("AccID", num(row, "AccID"));
        b.put("type", type);
        b.put("DealDT", row.get("DealDT"));
        b.put("ConsumeType", kind);
        b.put("DealMoney", money);
        return b;
    }

    static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** A money text in yuan as the refund form sends it, in 1/1000 yuan. */
    static int milli(String yuan) {
        return new java.math.BigDecimal(yuan.trim()).movePointRight(3).intValue();
    }

    List<Map<String, Object>> applicationsOf(Map<String, Object> user, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : applications) {
            if (num(a, "AccID") == num(user, "AccID") && (type == 0 || num(a, "applicateType") == type)) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> a) -> (String) a.get("applicateDT")).reversed());
        return out;
    }

    /** The user's application with the id sent, of that type (0: any). */
    Map<String, Object> application(Req r, int type) {
        for (Map<String, Object> a : applicationsOf(r.user, type)) {
            if (String.valueOf(num(a, "applicateID")).equals(r.get("applicateID"))) {
                return a;
            }
        }
        return null;
    }

    /** A pending application (1, 2) is cancelled (4); any other is refused. */
    static Map<String, Object> cancel(Map<String, Object> a) {
        if (a == null || num(a, "status") > 2) {
            return reply("1", "该申请无法取消", null);
        }
        a.put("status", 4);
        return ok(null);
    }

    @SuppressWarnings("unchecked")
    private void registerWallet() {
        route("refundApply", true, r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Amount", num(r.user, "AccMoney") / 1000.0);
            data.put("IsDivMoney", 1);
            data.put("BankList", seed.get("banks"));
            return ok(data);
        });
        route("pDeposit", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : list("deposits")) {
                if (num(d, "PrjID") == num(r.user, "PrjID")) {
                    d.put("deposittype", num(d, "deposittype"));
                    out.add(d);
                }
            }
            return ok(out);
        });
        // iDivType 0 balance refund, 1 refund and close the account, 2 deposit refund (iDivTypeID)
        route("refundSubmit", true, r -> {
            int type = r.getInt("iDivType", -1), amount = milli(r.get("Amount"));
            if (r.get("AccName").isEmpty() || r.get("BankAcc").isEmpty()) {
                return reply("1", "请填写完整的收款账户", null);
            }
            if (type < 2 && (amount <= 0 || amount > num(r.user, "AccMoney"))) {
                return reply("1", "退款金额超出账户余额", null);
            }
            String bank = "", devname = "";
            for (Map<String, Object> b : (List<Map<String, Object>>) seed.get("banks")) {
                if (String.valueOf(num(b, "BankType")).equals(r.get("BankType"))) {
                    bank = (String) b.get("BankName");
                }
            }
            for (Map<String, Object> d : list("deposits")) {
                if (type == 2 && String.valueOf(num(d, "deposittype")).equals(r.get("iDivTypeID"))) {
                    devname = (String) d.get("remark");
                }
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("AccID", num(r.user, "AccID"));
            a.put("PrjID", num(r.user, "PrjID"));
            a.put("applicateID", applications.stream().mapToInt(x -> num(x, "applicateID")).max().orElse(0) + 1);
            a.put("applicateType", 3);
            a.put("Amount", amount);
            a.put("status", 1);
            a.put("applicateDT", now());
            a.put("divbank", bank);
            a.put("divaccount", r.get("BankAcc"));
            a.put("name", r.get("AccName"));
            a.put("phone", r.get("Telphone"));
            a.put("devname", devname);
            applications.add(a);
            return ok(null);
        });
        route("refundRecord", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : applicationsOf(r.user, 3)) {
                rows.add(Map.of("Tdivid", num(a, "applicateID"), "Amount", num(a, "Amount") / 1000.0,
                        "status", num(a, "status"), "ApplyTime", a.get("applicateDT")));
            }
            return ok(Map.of("RecordList", rows));
        });
        route("refundDetailNew", true, r -> {
            Map<String, Object> a = application(r, 0);
            if (a == null) {
                return reply("1", "未找到该申请", null);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("divmoney", num(a, "Amount") / 1000.0);
            d.put("status", num(a, "status"));
            for (String k : new String[]{"devname", "divaccount", "name", "phone", "applicateDT", "divbank"}) {
                d.put(k, a.getOrDefault(k, ""));
            }
            return ok(d);
        });
        // Without an applicateID (the refund-record screen's cancel) the latest pending refund goes.
        route("refundCancel", true, r -> {
            if (!r.get("applicateID").isEmpty()) {
                return cancel(application(r, 3));
            }
            for (Map<String, Object> a : applicationsOf(r.user, 3)) {
                if (num(a, "status") <= 2) {
                    return cancel(a);
                }
            }
            return cancel(null);
        });
        route("quzu", true, r -> cancel(application(r, 2)));
        route("cancelAirAppeal", true, r -> cancel(application(r, 4)));
        route("refundByID", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : applicationsOf(r.user, 0)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("accid", num(a, "AccID"));
                row.put("applicateDT", a.get("applicateDT"));
                row.put("applicateID", String.valueOf(num(a, "applicateID")));
                row.put("applicateType", num(a, "applicateType"));
                row.put("deposit", a.containsKey("deposit") ? num(a, "deposit") / 1000.0 : 0);
                row.put("devname", a.getOrDefault("devname", ""));
                row.put("devtypeid", a.containsKey("devtypeid") ? num(a, "devtypeid") : 0);
                row.put("status", num(a, "status"));
                rows.add(row);
            }
            return ok(Map.of("RecordList", rows));
        });
        // type 0 all, 1 consumption, 2 top-ups, 3 other; newest first, 10 a page (CurNum)
        route("queryBill", true, r -> {
            int type = r.getInt("type", 0), page = Math.max(1, r.getInt("CurNum", 1));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : bills) {
                if (num(b, "AccID") == num(r.user, "AccID") && (type == 0 || num(b, "type") == type)) {
                    out.add(b);
                }
            }
            out.sort(Comparator.comparing((Map<String, Object> b) -> (String) b.get("DealDT")).reversed());
            Map<String, Object> m = ok(out.subList(Math.min(out.size(), (page - 1) * 10), Math.min(out.size(), page * 10)));
            m.put("pageNum", (out.size() + 9) / 10);
            return m;
        });
    }

    // ---- account: passwords by SMS code, binding a WeChat openid or another account ----

    /** The transform the SDK applies to a user's password: the last 10 of its MD5, upper case. */
    static String transform(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(hex.length() - 10).toUpperCase();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stub keeps a password transformed; one sent plain or transformed matches. */
    static boolean passwordMatches(Map<String, Object> u, String sent) {
        if (!u.containsKey("pwdSign") && u.get("password") != null) {
            u.put("pwdSign", transform((String) u.get("password")));
        }
        String known = (String) u.get("pwdSign");
        return known != null && (known.equals(sent) || known.equals(transform(sent)));
    }

    /** Keeps a new password: an operator's (isOpUser 1) comes plain, a user's transformed. */
    static void setPassword(Map<String, Object> u, String sent, String isOpUser) {
        u.put("pwdSign", "1".equals(isOpUser) ? transform(sent) : sent);
    }

    /** The SMS code last sent to a phone (the stub prints it instead of sending). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    String sendSms(String phone) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sdk stub] SMS code for " + phone + ": " + code);
        return code;
    }

    boolean smsOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    public Map<String, Object> user(String phone) {
        return userByPhone(phone);
    }

    Map<String, Object> loggedIn(Map<String, Object> u) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        sessions.put((String) u.get("TelPhone"), code);
        Map<String, Object> info = userInfo(u);
        info.put("loginCode", code);
        return ok(info);
    }

    private void registerAccount() {
        route("getCodeNew", false, r -> {
            if (r.get("TelPhone").length() != 11 || r.get("secret").isEmpty()) {
                return reply("1", "手机号码有误", null);
            }
            sendSms(r.get("TelPhone"));
            return ok(null);
        });
        route("setPassword", true, r -> {
            setPassword(r.user, r.get("password"), r.get("isOpUser"));
            return ok(null);
        });
        route("modifyPassword", true, r -> {
            if (!passwordMatches(r.user, r.get("oldPassword"))) {
                return reply("1", "原密码错误", null);
            }
            setPassword(r.user, r.get("newPassword"), r.get("isOpUser"));
            return ok(null);
        });
        route("forgetPassword", false, r -> {
            Map<String, Object> u = userByPhone(r.get("TelPhone"));
            if (u == null) {
                return reply("2", "该手机号未注册", null);
            }
            if (!smsOk(r.get("TelPhone"), r.get("VerifyCode"))) {
                return reply("3", "验证码错误", null);
            }
            setPassword(u, r.get("password"), r.get("isOpUser"));
            return ok(null);
        });
        // 1: known phone, bind with its password; 2: known without a password, set one first;
        // 3: unknown phone, register it with an SMS code.
        route("threeLogin", false, r -> {
            Map<String, Object> u = userByPhone(r.get("TelPhone"));
            if (u == null) {
                return reply("3", "该手机号未注册", null);
            }
            return u.get("password") == null && u.get("pwdSign") == null ? reply("2", "请先设置密码", null) : reply("1", "请输入密码", null);
        });
        route("hasRegister", false, r -> {
            Map<String, Object> u = userByPhone(r.get("TelPhone"));
            if (u == null || !passwordMatches(u, r.get("passWord"))) {
                return reply("1", "密码错误", null);
            }
            u.put("openid", r.get("openid"));
            return reply("0", "绑定成功", null);
        });
        route("hasNotRegister", false, r -> {
            if (userByPhone(r.get("TelPhone")) != null) {
                return reply("1", "该手机号已注册", null);
            }
            if (!smsOk(r.get("TelPhone"), r.get("VerifyCode"))) {
                return reply("3", "验证码错误", null);
            }
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("TelPhone", r.get("TelPhone"));
            u.put("AccID", users.stream().mapToInt(x -> num(x, "AccID")).max().orElse(1000) + 1);
            u.put("PrjID", num(projects.get(0), "PrjID"));
            u.put("GroupID", 2);
            u.put("AccMoney", 0);
            u.put("GivenAccMoney", 0);
            setPassword(u, r.get("password"), r.get("isOpUser"));
            u.put("openid", r.get("openid"));
            users.add(u);
            return reply("0", "注册成功", null);
        });
        route("newLogin", false, r -> {
            for (Map<String, Object> u : users) {
                if (!r.get("openid").isEmpty() && r.get("openid").equals(u.get("openid"))) {
                    return loggedIn(u);
                }
            }
            return reply("2", "该账号未绑定手机", null);
        });
    }

    // ---- rentals: picture code, SMS check, device kinds, the request ----

    /** The picture code last drawn for a phone. */
    public String captcha(String phone) {
        return captchas.get(phone);
    }

    byte[] captchaImage(String phone) throws IOException {
        String code = String.format("%04d", new java.util.Random().nextInt(10000));
        captchas.put(phone, code);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 30));
        g.drawString(code, 18, 36);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    private void registerRental() {
        route("getCode", true, r -> {
            String phone = r.get("TelPhone");
            if (!r.get("Code").equals(captchas.get(phone))) {
                return reply("1", "图形验证码错误", null);
            }
            captchas.remove(phone);
            sendSms(phone);
            Map<String, Object> m = ok(null);
            m.put("code", "1");
            return m;
        });
        route("accountCheck", true, r -> smsOk(r.get("TelPhone"), r.get("Code")) ? ok(null) : reply("1", "验证码错误", null));
        route("zlsb", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> k : list("rentals")) {
                if (num(k, "PrjID") == r.getInt("PrjID", 0)) {
                    out.add(Map.of("typename", k.get("typename"), "typeid", num(k, "typeid"), "dictnum", String.valueOf(num(k, "dictnum"))));
                }
            }
            return ok(out);
        });
        route("applicate", true, r -> {
            for (Map<String, Object> k : list("rentals")) {
                if (num(k, "PrjID") == num(r.user, "PrjID") && String.valueOf(num(k, "typeid")).equals(r.get("devtypeid"))) {
                    Map<String, Object> a = new LinkedHashMap<>();
                    a.put("AccID", num(r.user, "AccID"));
                    a.put("PrjID", num(r.user, "PrjID"));
                    a.put("applicateID", applications.stream().mapToInt(x -> num(x, "applicateID")).max().orElse(0) + 1);
                    a.put("applicateType", 2);
                    a.put("devname", k.get("typename"));
                    a.put("devtypeid", num(k, "typeid"));
                    a.put("deposit", num(k, "dictnum"));
                    a.put("markDescript", r.get("markDescript"));
                    a.put("status", 1);
                    a.put("applicateDT", now());
                    applications.add(a);
                    return ok(null);
                }
            }
            return reply("1", "该设备不可租赁", null);
        });
    }

    // ---- top-up: packages, pay ways, bonus, orders paid through Alipay or WeChat Pay ----

    /** Top-up orders: out_trade_no, AccID, totalFee and GivenMoney (yuan), RechargeWay, paid. */
    final List<Map<String, Object>> orders = new ArrayList<>();

    /** The bonus (yuan) for a top-up of so many yuan: the largest step it reaches. */
    @SuppressWarnings("unchecked")
    int givenFor(int yuan) {
        int given = 0;
        for (Map<String, Object> g : (List<Map<String, Object>>) ((Map<String, Object>) seed.get("payOptions")).get("given")) {
            if (yuan * 1000 >= num(g, "min")) {
                given = Math.max(given, num(g, "GivenMoney") / 1000);
            }
        }
        return given;
    }

    Map<String, Object> order(Req r, String way) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("out_trade_no", "T" + (orders.size() + 1001));
        o.put("AccID", num(r.user, "AccID"));
        o.put("totalFee", r.getInt("totalFee", 0));
        o.put("GivenMoney", givenFor(r.getInt("totalFee", 0)));
        o.put("RechargeWay", way);
        o.put("paid", false);
        orders.add(o);
        return o;
    }

    /** The top-up orders made so far. */
    public List<Map<String, Object>> orders() {
        return orders;
    }

    /**
     * The payment service tells the stub an order was paid (its notification): the account gets
     * the amount and the bonus once, and a top-up bill.
     */
    public synchronized void orderPaid(String outTradeNo) {
        for (Map<String, Object> o : orders) {
            if (o.get("out_trade_no").equals(outTradeNo) && !(Boolean) o.get("paid")) {
                o.put("paid", true);
                for (Map<String, Object> u : users) {
                    if (num(u, "AccID") == num(o, "AccID")) {
                        u.put("AccMoney", num(u, "AccMoney") + num(o, "totalFee") * 1000);
                        u.put("GivenAccMoney", num(u, "GivenAccMoney") + num(o, "GivenMoney") * 1000);
                        Map<String, Object> row = new LinkedHashMap<>(o);
                        row.put("DealDT", now());
                        bills.add(bill(row, 2, "充值", (num(o, "totalFee") + num(o, "GivenMoney")) * 1000));
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void registerTopUp() {
        Map<String, Object> options = (Map<String, Object>) seed.get("payOptions");
        route("czquery", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object a : (List<Object>) options.get("amounts")) {
                out.add(Map.of("czvalue", String.valueOf(((Number) a).intValue() / 1000)));
            }
            return ok(out);
        });
        route("getPayInforMode", true, r -> {
            Map<String, Object> m = ok(null);
            m.put("PRJID", r.getInt("PRJID", 0));
            m.put("success", "true");
            m.put("RechargeWay", options.get("RechargeWay"));
            m.put("NoSaveMessage", "暂未开通充值");
            return m;
        });
        route("getGivenMoney", true, r -> {
            Map<String, Object> m = ok(null);
            m.put("GivenMoney", givenFor(r.getInt("SaveMoney", 0)));
            return m;
        });
        route("accountInfo", true, r -> ok(userInfo(r.user)));
        // Alipay (RechargeWay 2): the order string the app hands to Alipay's PayTask.
        route("getPayInfor2", true, r -> {
            if (r.getInt("totalFee", 0) <= 0) {
                return Map.of("success", "false", "msg", "充值金额有误");
            }
            Map<String, Object> o = order(r, "2");
            return Map.of("success", "true", "error_code", "0", "orderStr", "out_trade_no=" + o.get("out_trade_no")
                    + "&total_amount=" + o.get("totalFee") + "&subject=" + "校园钱包充值");
        });
        // WeChat Pay (RechargeWay 5): the prepay the app hands to the WeChat app.
        route("wxDemoOrderConfir", true, r -> {
            Map<String, Object> o = order(r, "5");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("error_code", 0);
            m.put("appId", "wx-demo-app");
            m.put("partnerid", "1900000109");
            m.put("prepayid", o.get("out_trade_no"));
            m.put("packages", "Sign=WXPay");
            m.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            m.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            m.put("paySign", "demo");
            return m;
        });
    }

    /** The applications of a phone's user (refunds 3, rentals 2, appeals 4; 0 all), newest first. */
    public List<Map<String, Object>> applications(String phone, int type) {
        return applicationsOf(userByPhone(phone), type);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> pages = (Map<String, Object>) seed.get("pages");
            if (path.equals("/api/authImage")) {
                out = captchaImage(parseForm(ex.getRequestURI().getRawQuery()).get("mobile").get(0));
                type = "image/png";
            } else if (pages.containsKey(path)) {
                out = ((String) pages.get(path)).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, List<String>> form = parseForm(body);
                if (ex.getRequestURI().getRawQuery() != null) {
                    parseForm(ex.getRequestURI().getRawQuery()).forEach(form::putIfAbsent);
                }
                out = GSON.toJson(dispatch(path, form)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = GSON.toJson(reply("-1", "服务器错误: " + e, null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized Object dispatch(String path, Map<String, List<String>> form) throws Exception {
        String name = path.startsWith("/appI/api/") ? path.substring("/appI/api/".length()) : path;
        Handler h = routes.get(name);
        if (h == null) {
            return reply("-1", "未知接口 " + path, null);
        }
        Req r = new Req(name, form);
        if (needsLogin.get(name)) {
            String[] login = r.get("loginCode").split(",", 2);
            String code = login.length == 2 ? sessions.get(login[0]) : null;
            if (code == null || !code.equals(login[1])) {
                return reply("7", "登录已失效，请重新登录", null);
            }
            r.user = userByPhone(login[0]);
        }
        return h.handle(r);
    }

    static Map<String, List<String>> parseForm(String s) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return form;
    }
}
