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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
    final List<Map<String, Object>> projects, users, pushMessages, spreads;
    public final List<Map<String, Object>> devices;
    /** Refund, rental and appeal applications (applicateType 3, 2, 4), from the seed's refunds on. */
    final List<Map<String, Object>> applications;
    /** Bills: consumptions and top-ups, DealDT/ConsumeType/DealMoney as the bill tabs read them. */
    final List<Map<String, Object>> bills = new ArrayList<>();
    /** phone -> the SMS code last sent to it; phone -> the picture code last drawn for it. */
    final Map<String, String> smsCodes = new HashMap<>(), captchas = new HashMap<>();
    /** phone -> the loginCode its last login issued. */
    final Map<String, String> sessions = new HashMap<>();
    public final List<Map<String, Object>> areas, bathrooms, bookings, useCodes;
    private final Random random = new Random();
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
        consumptions = dated(list("consumptions"), "ConsumeDT");
        areas = list("areas");
        bathrooms = list("bathrooms");
        bookings = list("bookings");
        useCodes = list("useCodes");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        registerLogin();
        registerHome();
        registerBath();
        registerAdmin();
        registerDeviceRegistration();
        registerDevices();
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

    public static int num(Map<String, Object> row, String key) {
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
            if (unnamed.isEmpty() || !passwordMatches(u, unnamed.get(0))) {
                return reply("1", "密码错误", null);
            }
            return loggedIn(u);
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

    // ---- device sessions ----

    /** A reply sent whole in the sealed form of the rate calls (Base64, opened by DecryptUtil). */
    static class Sealed {
        final String text;

        Sealed(Object reply) {
            text = Base64.getEncoder().encodeToString(GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The orders running per device MAC (getOrderByMac): mode name and price. */
    final Map<String, Map<String, Object>> deviceOrders = new HashMap<>();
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
                    Map<String, Object> row = new LinkedHashMap<>(p);
                    row.put("PrjID", num(p, "PrjID"));
                    out.add(row);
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
        route("getOrderByMac", true, r -> {
            Map<String, Object> o = deviceOrders.get(r.get("DevMac").replace(":", "").toUpperCase());
            return o == null ? reply("1", "无订单", null) : ok(o);
        });
        // the user's booking not yet in use is cancelled
        route("canCelBothCode", true, r -> {
            Map<String, Object> b = activeBooking(r.user);
            if (b == null || !"1".equals(b.get("status"))) {
                return reply("1", "预约不存在或已失效", null);
            }
            b.put("status", "3");
            return ok(null);
        });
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
            deviceOrders.put(((String) d.get("devMac")).replace(":", "").toUpperCase(), order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("consumeTime", "20" + new java.text.SimpleDateFormat("yyMMddHHmmss").format(new java.util.Date()));
            data.put("rateCode", String.format("%04x", deviceOrders.size()));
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
        deviceOrders.put(((String) d.get("devMac")).replace(":", "").toUpperCase(), order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("downData", rateFrame(num(u, "AccID"), num(d, "PrjID"), perMoney, limit, byTime, r.get("randomNumber")));
        data.put("PerMoney", perMoney);
        data.put("ConsumeDT", now());
        return ok(data);
    }

    // ---- bathhouse: areas, bathrooms and their places (water meters), bookings, usage codes ----

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The signed-in user's usage code entry (accId, prjId, securityCode, bathCode, isbathpasswd), or null. */
    Map<String, Object> useCode(Map<String, Object> user) {
        for (Map<String, Object> c : useCodes) {
            if (num(c, "accId") == num(user, "AccID") && num(c, "prjId") == num(user, "PrjID")) {
                return c;
            }
        }
        return null;
    }

    Map<String, Object> bathroom(int id) {
        for (Map<String, Object> b : bathrooms) {
            if (num(b, "bathroomId") == id) {
                return b;
            }
        }
        return null;
    }

    /** A booking still holding its place: booked ("1") or in use ("0"). */
    static boolean active(Map<String, Object> booking) {
        return "1".equals(booking.get("status")) || "0".equals(booking.get("status"));
    }

    Map<String, Object> activeBooking(Map<String, Object> user) {
        for (Map<String, Object> b : bookings) {
            if (active(b) && num(b, "accId") == num(user, "AccID")) {
                return b;
            }
        }
        return null;
    }

    /** The places of a bathroom, each with status 1 while an active booking holds it. */
    List<Map<String, Object>> meters(Map<String, Object> bathroom) {
        List<Map<String, Object>> out = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> seedMeters = (List<Map<String, Object>>) bathroom.get("meters");
        for (Map<String, Object> m : seedMeters) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("waterName", m.get("waterName"));
            row.put("waterMater", num(m, "waterMater"));
            int status = 0;
            for (Map<String, Object> b : bookings) {
                if (active(b) && num(b, "waterMater") == num(m, "waterMater")) {
                    status = 1;
                }
            }
            row.put("status", status);
            out.add(row);
        }
        return out;
    }

    /** What findBathStatus tells: UpStatusID 0 in use, 1 booked, 2 none. */
    Map<String, Object> bathStatus(Map<String, Object> booking) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("UpStatusID", booking == null ? "2" : booking.get("status"));
        for (String k : new String[]{"bathCode", "bookId", "conSumeDT", "orderMsg", "watername"}) {
            d.put(k, booking == null ? "" : String.valueOf(booking.get(k)));
        }
        return d;
    }

    private void registerBath() {
        route("areainfo", true, r -> {
            int prjId = r.getInt("PrjID", 0), parent = r.getInt("AreaID", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : areas) {
                if (num(a, "PrjID") == prjId && num(a, "ParentID") == parent) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("AreaID", num(a, "AreaID"));
                    row.put("AreaMark", num(a, "AreaMark"));
                    row.put("AreaName", a.get("AreaName"));
                    out.add(row);
                }
            }
            Map<String, Object> m = ok(null);
            m.put("arlist", out);
            return m;
        });
        route("findBathRooms", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : bathrooms) {
                if (num(b, "prjId") == r.getInt("prjId", 0) && num(b, "floorId") == r.getInt("floorId", 0)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("bathroomId", num(b, "bathroomId"));
                    row.put("bathroomName", b.get("bathroomName"));
                    out.add(row);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", out);
            return ok(d);
        });
        route("findBathWaterMeter", true, r -> {
            Map<String, Object> b = bathroom(r.getInt("bathroomId", 0));
            if (b == null || num(b, "prjId") != r.getInt("prjId", 0)) {
                return reply("1", "澡堂不存在", null);
            }
            List<Map<String, Object>> list = meters(b);
            int used = 0;
            for (Map<String, Object> m : list) {
                used += num(m, "status");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("freeCount", list.size() - used);
            d.put("useCount", used);
            d.put("list", list);
            return ok(d);
        });
        // The bath account: the user's money against the least a bathroom of the project asks.
        route("getBathAccount", true, r -> {
            int min = Integer.MAX_VALUE;
            for (Map<String, Object> b : bathrooms) {
                if (num(b, "prjId") == num(r.user, "PrjID")) {
                    min = Math.min(min, num(b, "minMoney"));
                }
            }
            min = min == Integer.MAX_VALUE ? 0 : min;
            int money = num(r.user, "AccMoney") + num(r.user, "GivenAccMoney");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("status", money >= min ? "1" : "0");
            d.put("minMoney", min);
            d.put("accountMoney", money);
            return reply("0", money >= min ? "成功" : String.format("余额不足%.2f元，洗浴可能无法结算，请先充值", min / 1000.0), d);
        });
        // A booking takes the first free place of the bathroom and issues a new 3-digit code.
        route("appointmentBathCode", true, r -> {
            Map<String, Object> code = useCode(r.user);
            if (code == null) {
                return reply("4", "使用码未设置", null);
            }
            if (!"1".equals(code.get("isbathpasswd"))) {
                return reply("6", "使用码未开启，请先开启使用码", null);
            }
            if (activeBooking(r.user) != null) {
                return reply("5", "已有未使用的预约", null);
            }
            Map<String, Object> room = bathroom(r.getInt("bathroomId", 0));
            if (room == null || num(room, "prjId") != num(r.user, "PrjID")) {
                return reply("1", "澡堂不存在", null);
            }
            Map<String, Object> free = null;
            for (Map<String, Object> m : meters(room)) {
                if (num(m, "status") == 0) {
                    free = m;
                    break;
                }
            }
            if (free == null) {
                return reply("3", "澡位已满", null);
            }
            LocalDateTime now = LocalDateTime.now();
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("bookId", String.valueOf(bookings.size() + 1));
            b.put("accId", num(r.user, "AccID"));
            b.put("bathroomId", num(room, "bathroomId"));
            b.put("waterMater", num(free, "waterMater"));
            b.put("watername", room.get("bathroomName") + " " + free.get("waterName"));
            b.put("bathCode", String.format("%03d", random.nextInt(1000)));
            b.put("orderMsg", "预约时间：" + now.format(TIME) + "，请于" + now.plusMinutes(30).format(TIME) + "前使用");
            b.put("conSumeDT", "");
            b.put("status", "1");
            bookings.add(b);
            code.put("bathCode", b.get("bathCode"));
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : new String[]{"orderMsg", "bathCode", "bookId"}) {
                d.put(k, b.get(k));
            }
            return ok(d);
        });
        route("findBathStatus", true, r -> ok(bathStatus(activeBooking(r.user))));
        route("canCelBathCode", true, r -> {
            Map<String, Object> b = activeBooking(r.user);
            if (b == null || !b.get("bookId").equals(r.get("bookId"))) {
                return reply("1", "预约不存在或已失效", null);
            }
            if (!"1".equals(b.get("status"))) {
                return reply("2", "设备使用中，不能取消预约", null);
            }
            b.put("status", "3");
            return ok(null);
        });
        // Force-end: the order in use with this consume time ends.
        route("issueBookingCode", true, r -> {
            Map<String, Object> b = activeBooking(r.user);
            if (b == null || !"0".equals(b.get("status")) || !b.get("conSumeDT").equals(r.get("consumeDT"))) {
                return reply("1", "订单不存在或已结束", null);
            }
            b.put("status", "4");
            return ok(null);
        });
        Handler codeInfo = r -> {
            Map<String, Object> c = useCode(r.user);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bathCode", c == null ? "" : c.get("bathCode"));
            d.put("isbathpasswd", c == null ? "0" : c.get("isbathpasswd"));
            d.put("status", c == null ? "0" : "1");
            return ok(d);
        };
        route("findIsBathUseCode", true, codeInfo);
        route("queryIsBathUse", true, codeInfo);
        route("setBathUseCodeDuiJie", true, r -> {
            if (useCode(r.user) != null) {
                return reply("1", "使用码已设置", null);
            }
            if (r.get("securityCode").length() < 5) {
                return reply("1", "使用码格式错误", null);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("accId", num(r.user, "AccID"));
            c.put("prjId", num(r.user, "PrjID"));
            c.put("securityCode", r.get("securityCode"));
            c.put("bathCode", "");
            c.put("isbathpasswd", "1");
            useCodes.add(c);
            return ok(null);
        });
        route("modifiUseCode", true, r -> {
            Map<String, Object> c = useCode(r.user);
            if (c == null) {
                return reply("4", "使用码未设置", null);
            }
            if (!c.get("securityCode").equals(r.get("oldSecurityCode"))) {
                return reply("1", "原使用码错误", null);
            }
            if (r.get("securityCode").length() < 5) {
                return reply("1", "使用码格式错误", null);
            }
            c.put("securityCode", r.get("securityCode"));
            return ok(null);
        });
        // Reset for a user who forgot the code: the code goes to the account's phone by SMS.
        route("forgetUseCodeDuiJie", true, r -> {
            Map<String, Object> c = useCode(r.user);
            if (c == null) {
                return reply("4", "使用码未设置", null);
            }
            if (!r.get("telphone").equals(r.user.get("TelPhone")) || r.get("securityCode").length() < 5) {
                return reply("1", "手机号或使用码错误", null);
            }
            c.put("securityCode", r.get("securityCode"));
            System.out.println("[SMS to " + r.get("telphone") + "] 您的使用码已重置为 " + r.get("securityCode"));
            return ok(null);
        });
        route("openOrCloseBath", true, r -> {
            Map<String, Object> c = useCode(r.user);
            if (c == null) {
                return reply("4", "使用码未设置", null);
            }
            String status = r.get("status");
            if (!status.equals("0") && !status.equals("1")) {
                return reply("1", "参数错误", null);
            }
            c.put("isbathpasswd", status);
            return ok(null);
        });
    }

    /**
     * The bath meter stand-in: a user types the booking code at the place; the booking turns
     * "in use" with its consume time. False when the place holds no booking with that code.
     */
    public synchronized boolean enterCode(int waterMater, String bathCode) {
        for (Map<String, Object> b : bookings) {
            if ("1".equals(b.get("status")) && num(b, "waterMater") == waterMater && bathCode.equals(b.get("bathCode"))) {
                b.put("status", "0");
                b.put("conSumeDT", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
                return true;
            }
        }
        return false;
    }

    // ---- admin: projects, machine numbers ----

    private void registerAdmin() {
        // The project's meters with their machine numbers.
        route("getSmallDevId", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : bathrooms) {
                if (num(b, "prjId") == r.getInt("prjId", 0)) {
                    for (Map<String, Object> m : meters(b)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("devTypeID", m.get("waterMater"));
                        row.put("devTypeName", b.get("bathroomName") + "" + m.get("waterName"));
                        out.add(row);
                    }
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("pddList", out);
            return ok(d);
        });
        // Mode 1 puts the bathroom's meters into numbering: each meter then takes its number when
        // confirmed on the meter (meterConfirms); mode 0 ends it.
        route("setMachineOrder", true, r -> {
            Map<String, Object> b = bathroom(r.getInt("bathroomId", 0));
            if (num(r.user, "GroupID") != 1) {
                return reply("1", "无管理权限", null);
            }
            if (b == null || num(b, "prjId") != r.getInt("prjId", 0)) {
                return reply("1", "澡堂不存在", null);
            }
            String mode = r.get("mode");
            if (mode.equals("1")) {
                b.put("numbering", 0);
                return reply("0", "已进入设置机号模式，请在" + b.get("bathroomName") + "的水表上依次确认", null);
            } else if (mode.equals("0")) {
                b.remove("numbering");
                return reply("0", "已退出设置机号模式", null);
            }
            return reply("1", "参数错误", null);
        });
    }

    /**
     * The meter stand-in in numbering mode: the next meter confirmed on site takes the next machine
     * number of its bathroom (bathroomId * 100 + 1, + 2, ...). The number given, or -1 when the
     * bathroom is not in numbering mode.
     */
    @SuppressWarnings("unchecked")
    public synchronized int meterConfirms(int bathroomId, int meterIndex) {
        Map<String, Object> b = bathroom(bathroomId);
        if (b == null || !b.containsKey("numbering")) {
            return -1;
        }
        int next = num(b, "numbering") + 1;
        b.put("numbering", next);
        int number = bathroomId * 100 + next;
        ((List<Map<String, Object>>) b.get("meters")).get(meterIndex).put("waterMater", number);
        return number;
    }

    // ---- admin: device types, registering scanned devices in rooms ----

    Map<String, Object> area(int id) {
        for (Map<String, Object> a : areas) {
            if (num(a, "AreaID") == id) {
                return a;
            }
        }
        return null;
    }

    static String bareMac(Object mac) {
        return mac == null ? "" : String.valueOf(mac).replace(":", "").toUpperCase();
    }

    /** The device with this MAC or serial, or null. */
    Map<String, Object> deviceByCode(String code) {
        for (Map<String, Object> d : devices) {
            if (!code.isEmpty() && (bareMac(d.get("devMac")).equals(bareMac(code)) || code.equals(d.get("sn")))) {
                return d;
            }
        }
        return null;
    }

    /** The device of this type in the room, or null. */
    Map<String, Object> deviceInRoom(int prjId, int roomId, int devType) {
        for (Map<String, Object> d : devices) {
            if (num(d, "PrjID") == prjId && d.get("FJID") != null && num(d, "FJID") == roomId && num(d, "DevTypeID") == devType) {
                return d;
            }
        }
        return null;
    }

    /** Places a device in a room: the room, floor, building and area ids and names, its type. */
    @SuppressWarnings("unchecked")
    void place(Map<String, Object> d, int prjId, int roomId, int devType, String name) {
        String[] ids = {"FJID", "LCID", "LDID", "QUID"}, names = {"FJName", "LCName", "LDName", "QUName"};
        Map<String, Object> a = area(roomId);
        for (int i = 0; i < ids.length && a != null; i++, a = area(num(a, "ParentID"))) {
            d.put(ids[i], num(a, "AreaID"));
            d.put(names[i], a.get("AreaName"));
        }
        for (Map<String, Object> t : list("deviceTypes")) {
            for (Map<String, Object> st : (List<Map<String, Object>>) t.get("types")) {
                if (num(st, "devtypeid") == devType) {
                    d.put("Dsbtypeid", num(t, "typeid"));
                    d.put("DevTypeName", st.get("typename2"));
                }
            }
        }
        d.put("DevTypeID", devType);
        d.put("PrjID", prjId);
        d.put("PrjName", project(prjId).get("PrjName"));
        d.put("DevName", name);
        d.put("IsUse", 1);
    }

    private void registerDeviceRegistration() {
        route("typeQryinfo", true, r -> {
            Map<String, Object> p = project(r.getInt("PrjID", 0));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : list("deviceTypes")) {
                if (p != null && ("," + p.get("PowerList") + ",").contains("," + num(t, "typeid") + ",")) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("typeid", num(t, "typeid"));
                    row.put("devname", t.get("devname"));
                    out.add(row);
                }
            }
            return ok(out);
        });
        route("stypeQryinfo", true, r -> {
            for (Map<String, Object> t : list("deviceTypes")) {
                if (num(t, "typeid") == r.getInt("typeID", 0)) {
                    return ok(t.get("types"));
                }
            }
            return ok(new ArrayList<>());
        });
        route("applet/getDevBySncode", true, r -> {
            Map<String, Object> d = deviceByCode(r.get("sncode"));
            if (d == null) {
                return ok(null);
            }
            Map<String, Object> info = new LinkedHashMap<>(d);
            Map<String, Object> p = project(num(d, "PrjID"));
            info.put("PrjName", p == null ? "" : p.get("PrjName"));
            return ok(info);
        });
        // 0: the room already holds a device of this type; 1: free.
        route("isDevbyAreaId", true, r -> {
            Map<String, Object> d = deviceInRoom(r.getInt("PrjID", 0), r.getInt("AreaId", 0), r.getInt("DevType", 0));
            return d == null ? reply("1", "该房间未登记该类设备", null) : reply("0", "该房间已登记" + d.get("DevName"), null);
        });
        route("applet/registerSnDevice", true, r -> {
            int prjId = r.getInt("PrjID", 0), roomId = r.getInt("AreaID", 0), type = r.getInt("DevTypeID", 0);
            if (num(r.user, "GroupID") != 1) {
                return reply("1", "无管理权限", null);
            }
            if (project(prjId) == null || area(roomId) == null || num(area(roomId), "AreaMark") != 4) {
                return reply("1", "项目或房间不存在", null);
            }
            String code = r.get("DeviceMac").isEmpty() ? r.get("DeviceSn") : r.get("DeviceMac");
            Map<String, Object> d = deviceByCode(code);
            if (d == null) {
                int id = 100;
                for (Map<String, Object> x : devices) {
                    id = Math.max(id, num(x, "DevID"));
                }
                d = new LinkedHashMap<>();
                d.put("DevID", id + 1);
                d.put("DevStatusID", 1);
                devices.add(d);
            }
            d.put("devMac", r.get("DeviceMac"));
            d.put("sn", r.get("DeviceSn"));
            place(d, prjId, roomId, type, r.get("DevName"));
            Map<String, Object> m = reply("0", "登记成功", null);
            m.put("DevID", String.valueOf(num(d, "DevID")));
            return m;
        });
        // The device of the type (sent as DevID) in the room takes the new MAC and serial.
        route("applet/replaceSnDevice", true, r -> {
            Map<String, Object> d = deviceInRoom(r.getInt("PrjID", 0), r.getInt("AreaID", 0), r.getInt("DevID", 0));
            if (num(r.user, "GroupID") != 1) {
                return reply("1", "无管理权限", null);
            }
            if (d == null) {
                return reply("1", "该房间没有可替换的设备", null);
            }
            d.put("devMac", r.get("DeviceMac"));
            d.put("sn", r.get("DeviceSn"));
            d.put("DevName", r.get("DevName"));
            return reply("0", "替换成功", null);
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
                if (num(d, "PrjID") == r.getInt("PrjID", num(r.user, "PrjID"))) {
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
        String md5 = lib.shared.core.util.SignUtil.sign(password);
        return md5.substring(md5.length() - 10);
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
        // Alipay (RechargeWay 2): the order string the app hands to Alipay's PayTask.
        route("getPayInfor2", true, r -> {
            if (r.getInt("totalFee", 0) <= 0) {
                return Map.of("success", "false", "msg", "充值金额有误");
            }
            Map<String, Object> o = order(r, "2");
            // The order string here is plain fields with no signature, unlike a real Alipay
            // app-payment order string, which carries app_id, biz_content and a sign computed over
            // the other parameters before PayTask accepts it.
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
            // The prepay id handed back is this stub's own order number, where a real one is
            // issued by WeChat Pay when the order is placed with it.
            m.put("prepayid", o.get("out_trade_no"));
            m.put("packages", "Sign=WXPay");
            m.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            m.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // A fixed text stands in for paySign, where WeChat Pay expects a signature computed
            // over the app id, partner id, prepay id, package, nonce and time stamp sent with it.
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
