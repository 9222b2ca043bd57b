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
        consumptions = dated(list("consumptions"), "ConsumeDT");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        registerLogin();
        registerHome();
        registerDevices();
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
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) o);
                // whole numbers as the server writes them: 500, not 500.0
                row.replaceAll((k, x) -> x instanceof Double && (Double) x % 1 == 0 ? (Object) ((Double) x).intValue() : x);
                out.add(row);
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

    static int num(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
    }

    /** A user's balance (cash and given), in 1/1000 yuan. */
    public synchronized int balance(String phone) {
        return balance(userByPhone(phone));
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
            if (unnamed.isEmpty() || !unnamed.get(0).equals(u.get("password"))) {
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

    // ---- device sessions (issue 15) ----

    /** A reply sent whole in the sealed form of the rate calls (Base64, opened by DecryptUtil). */
    static class Sealed {
        final String text;

        Sealed(Object reply) {
            text = Base64.getEncoder().encodeToString(GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The orders running per device MAC (getOrderByMac): mode name and price. */
    final Map<String, Map<String, Object>> orders = new HashMap<>();
    List<Map<String, Object>> consumptions;
    /** The air-con appeals sent (AirAppeal). */
    public final List<Map<String, Object>> appeals = new ArrayList<>();

    static String sign(Req r, String... keys) {
        Map<String, String> m = new java.util.TreeMap<>();
        for (String k : keys) {
            m.put(k, r.get(k));
        }
        return lib.shared.core.util.SignUtil.sign(m);
    }

    Map<String, Object> device(String mac) {
        for (Map<String, Object> d : devices) {
            if (((String) d.get("devMac")).replace(":", "").equalsIgnoreCase(mac.replace(":", ""))) {
                return d;
            }
        }
        return null;
    }

    Map<String, Object> rate(int prjId, int devType) {
        for (Map<String, Object> rt : list("rates")) {
            if (num(rt, "PrjID") == prjId && num(rt, "devType") == devType) {
                return rt;
            }
        }
        return null;
    }

    static int balance(Map<String, Object> u) {
        return num(u, "AccMoney") + num(u, "GivenAccMoney");
    }

    /**
     * The rate frame data the meter takes (Meter.startSession): account, project, rate, limit (4
     * bytes each), by time (1), the meter's random number (2), in hex.
     */
    static String rateFrame(int accId, int prjId, int perMoney, int limit, boolean byTime, String random) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(17);
        b.putInt(accId).putInt(prjId).putInt(perMoney).putInt(limit).put((byte) (byTime ? 1 : 0));
        StringBuilder hex = new StringBuilder();
        for (byte x : b.array()) {
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex + random;
    }

    static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private void registerDevices() {
        route("prjlist", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : projects) {
                if (num(r.user, "GroupID") == 1 || num(p, "PrjID") == num(r.user, "PrjID")) {
                    out.add(p);
                }
            }
            return ok(out);
        });
        route("accountInfo", true, r -> ok(userInfo(r.user)));
        route("deviceInfo", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String mac : r.get("deviceMac_List").split(",")) {
                Map<String, Object> d = mac.isEmpty() ? null : device(mac);
                if (d != null) {
                    Map<String, Object> row = new LinkedHashMap<>(d);
                    Map<String, Object> p = project(num(d, "PrjID"));
                    row.put("PrjName", p == null ? "" : p.get("PrjName"));
                    row.put("DevDescript", d.get("QUName") + " " + d.get("DevName"));
                    out.add(row);
                }
            }
            return ok(out);
        });
        route("xyms", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : list("models")) {
                if (num(m, "PrjID") == r.getInt("PrjID", 0) && num(m, "devtypeid") == r.getInt("devType", 0)) {
                    out.add(m);
                }
            }
            return ok(out);
        });
        route("pDeposit", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : list("deposits")) {
                if (num(d, "PrjID") == r.getInt("PrjID", 0)) {
                    out.add(d);
                }
            }
            return ok(out);
        });
        route("getOrderByMac", true, r -> {
            Map<String, Object> o = orders.get(r.get("DevMac").replace(":", "").toUpperCase());
            return o == null ? reply("1", "无订单", null) : ok(o);
        });
        route("canCelBothCode", true, r -> reply("0", "成功", null));
        route("getWithHolding", true, r -> {
            Map<String, Object> rt = rate(r.getInt("PrjID", 0), r.getInt("DevBigTypeID", 0));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("YkMoney", rt == null ? 0 : num(rt, "YkMoney"));
            return ok(data);
        });
        // a dryer's or charger's mode, paid before it runs: the meter runs for the mode's minutes
        route("downRate_dryer", true, r -> new Sealed(downRate(r, "consumeMothe", "xfMothe")));
        // a shower's or water meter's session: the withheld amount is its limit, paid after use
        route("downRate_water", true, r -> new Sealed(downRate(r, "consumeMothe", "xfMothe")));
        route("savexf", true, r -> {
            if (!sign(r, "AccID", "ConsumeDT", "PerMoney", "UpMoney").equals(r.get("signature"))) {
                return reply("-1", "签名错误", null);
            }
            Map<String, Object> u = r.user;
            int up = Math.abs(r.getInt("UpMoney", 0));
            for (Map<String, Object> c : consumptions) {
                if (r.get("ConsumeDT").equals(c.get("ConsumeDT")) && r.getInt("DevID", 0) == num(c, "DevID")
                        && num(c, "UpMoney") == up) {
                    return ok(null); // already saved
                }
            }
            int cash = num(u, "AccMoney"), given = num(u, "GivenAccMoney");
            int fromCash = Math.min(cash, up);
            u.put("AccMoney", cash - fromCash);
            u.put("GivenAccMoney", given - (up - fromCash));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("AccID", num(u, "AccID"));
            c.put("PrjID", r.getInt("PrjID", 0));
            c.put("DevID", r.getInt("DevID", 0));
            c.put("devType", r.getInt("devType", 0));
            c.put("UpMoney", up);
            c.put("PerMoney", r.getInt("PerMoney", 0));
            c.put("ConsumeDT", r.get("ConsumeDT"));
            consumptions.add(c);
            Map<String, Object> m = ok(null);
            m.put("PerMoney", r.getInt("PerMoney", 0));
            m.put("UpMoney", up);
            return m;
        });
        route("getDevOrder", true, r -> reply("1", "暂无预约", null));
        registerAir();
        registerXzx();
    }

    /**
     * The washing server of the Xzx variant (LoginUtils.loginXzx's address: this server's "xzx/"):
     * the mode's rate for the machine ("6" when the balance is below the mode's price), the record
     * saved when the session ends (no signature in this variant), the order and the account.
     */
    private void registerXzx() {
        route("/xzx/downRate", true, r -> {
            Map<String, Object> d = null;
            for (Map<String, Object> x : devices) {
                if (num(x, "DevID") == r.getInt("DevID", 0)) {
                    d = x;
                }
            }
            Map<String, Object> model = null;
            for (Map<String, Object> m : list("models")) {
                if (d != null && num(m, "devtypeid") == num(d, "Dsbtypeid") && num(m, "typeid") == r.getInt("xfMothe", -1)) {
                    model = m;
                }
            }
            if (model == null) {
                return reply("4", "请选择洗衣模式", null);
            }
            if (balance(r.user) < num(model, "money")) {
                return reply("6", "余额不足", null);
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("typename", model.get("typename"));
            order.put("PerMoney", String.valueOf(num(model, "money")));
            orders.put(((String) d.get("devMac")).replace(":", "").toUpperCase(), order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("consumeTime", "20" + new java.text.SimpleDateFormat("yyMMddHHmmss").format(new java.util.Date()));
            data.put("rateCode", String.format("%04x", orders.size()));
            return ok(data);
        });
        route("/xzx/savexf", true, r -> {
            Map<String, Object> u = r.user;
            int up = Math.abs(r.getInt("UpMoney", 0));
            for (Map<String, Object> c : consumptions) {
                if (r.get("ConsumeDT").equals(c.get("ConsumeDT")) && r.getInt("DevID", 0) == num(c, "DevID")) {
                    return ok(null);
                }
            }
            int cash = num(u, "AccMoney"), fromCash = Math.min(cash, up);
            u.put("AccMoney", cash - fromCash);
            u.put("GivenAccMoney", num(u, "GivenAccMoney") - (up - fromCash));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("AccID", num(u, "AccID"));
            c.put("DevID", r.getInt("DevID", 0));
            c.put("devType", r.getInt("devType", 0));
            c.put("UpMoney", up);
            c.put("ConsumeDT", r.get("ConsumeDT"));
            consumptions.add(c);
            return ok(null);
        });
        route("/xzx/getOrderByMac", true, routes.get("getOrderByMac"));
        route("/xzx/accountInfo", true, routes.get("accountInfo"));
    }

    Map<String, Object> airRoom(int prjId, int areaId) {
        for (Map<String, Object> room : list("airRooms")) {
            if (num(room, "PrjID") == prjId && num(room, "AreaID") == areaId) {
                return room;
            }
        }
        return null;
    }

    List<Map<String, Object>> airCards(int prjId, int areaId, int accId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : list("airCards")) {
            if (num(c, "PrjID") == prjId && (areaId == 0 || num(c, "AreaID") == areaId) && (accId == 0 || num(c, "AccID") == accId)) {
                out.add(c);
            }
        }
        return out;
    }

    private void registerAir() {
        route("yetc", true, r -> ok(airCards(r.getInt("PrjID", 0), 0, num(r.user, "AccID"))));
        // the room's people and how many of them still need an air-con card
        route("findNeedCards", true, r -> {
            Map<String, Object> room = airRoom(r.getInt("PrjID", 0), r.getInt("AreaID", 0));
            if (room == null) {
                return reply("1", "房间未登记", null);
            }
            Map<String, Object> data = new LinkedHashMap<>(room);
            data.put("needCards", num(room, "roomPersons") - airCards(r.getInt("PrjID", 0), r.getInt("AreaID", 0), 0).size());
            return ok(data);
        });
        // the user must hold a card for the room ("-1" sends the screen to the card count), then pays by the hour
        route("airConditionerDownRate", true, r -> {
            Map<String, Object> u = r.user;
            Map<String, Object> d = device(r.get("DevMac"));
            if (d == null) {
                return new Sealed(reply("3", "设备未登记", null));
            }
            Map<String, String> signed = new java.util.TreeMap<>();
            for (String k : new String[]{"AccID", "AreaID", "DevID", "PrjID"}) {
                signed.put(k, r.get(k));
            }
            signed.put("DevMac", (String) d.get("devMac"));
            if (!lib.shared.core.util.SignUtil.sign(signed).equals(r.get("signature"))) {
                return new Sealed(reply("-2", "签名错误", null));
            }
            if (airCards(num(d, "PrjID"), r.getInt("AreaID", 0), num(u, "AccID")).isEmpty()) {
                return new Sealed(reply("-1", "请先购买空调卡", null));
            }
            int perMoney = num(rate(num(d, "PrjID"), 9), "PerMoney");
            if (balance(u) < perMoney) {
                return new Sealed(reply("6", "余额不足", null));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("downData", rateFrame(num(u, "AccID"), num(d, "PrjID"), perMoney, 60, true, r.get("randomNumber")));
            data.put("PerMoney", perMoney);
            data.put("ConsumeDT", now());
            return new Sealed(ok(data));
        });
        route("AirAppeal", true, r -> {
            Map<String, Object> a = new LinkedHashMap<>();
            for (String k : new String[]{"AccID", "AreaID", "Content", "DevID", "PrjID", "Telphone", "RepAreaNum"}) {
                a.put(k, r.get(k));
            }
            appeals.add(a);
            return ok(null);
        });
    }

    /**
     * A rate for the meter: refused ("6") when the balance is below what the session may cost
     * (the mode's price, or the amount withheld for use), else the frame for the meter's random
     * number.
     */
    Map<String, Object> downRate(Req r, String modeKey, String modelKey) {
        Map<String, Object> u = r.user;
        if (!"".equals(r.get("signature")) && !sign(r, "AccID", "DevID", "GroupID", "PrjID", modeKey, modelKey)
                .equals(r.get("signature"))) {
            return reply("-1", "签名错误", null);
        }
        Map<String, Object> d = device(r.get("DevMac"));
        if (d == null) {
            return reply("3", "设备未登记", null);
        }
        int type = num(d, "Dsbtypeid");
        int perMoney, limit;
        boolean byTime = type == 7 || type == 8;
        String typename;
        if (byTime) {
            Map<String, Object> model = null;
            for (Map<String, Object> m : list("models")) {
                if (num(m, "devtypeid") == type && num(m, "typeid") == r.getInt(modelKey, -1)) {
                    model = m;
                }
            }
            if (model == null) {
                return reply("4", "请选择模式", null);
            }
            perMoney = num(model, "money");
            limit = num(model, "times");
            typename = (String) model.get("typename");
        } else {
            Map<String, Object> rt = rate(num(d, "PrjID"), type);
            perMoney = num(rt, "PerMoney");
            limit = num(rt, "YkMoney");
            typename = (String) rt.get("unit");
        }
        if (balance(u) < (byTime ? perMoney : limit)) {
            return reply("6", "余额不足", null);
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("typename", typename);
        order.put("PerMoney", String.valueOf(perMoney));
        orders.put(((String) d.get("devMac")).replace(":", "").toUpperCase(), order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("downData", rateFrame(num(u, "AccID"), num(d, "PrjID"), perMoney, limit, byTime, r.get("randomNumber")));
        data.put("PerMoney", perMoney);
        data.put("ConsumeDT", now());
        return ok(data);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> pages = (Map<String, Object>) seed.get("pages");
            if (pages.containsKey(path)) {
                out = ((String) pages.get(path)).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, List<String>> form = parseForm(body);
                if (ex.getRequestURI().getRawQuery() != null) {
                    parseForm(ex.getRequestURI().getRawQuery()).forEach(form::putIfAbsent);
                }
                Object reply = dispatch(path, form);
                out = (reply instanceof Sealed ? ((Sealed) reply).text : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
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
