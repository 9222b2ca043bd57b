/*
 * Stand-in for the portal server of the portal and chat screens (brameza.commerce.views), served by
 * the campus-card stub (stubs/): its web sign-in (/Phone/Login, ending on brameza2m?json=...), the
 * API under /portal/ (POST forms, the {"success","msg","obj"} envelope, the form field token = a
 * campus-card session) and its pages under /ppage/. State is in memory, seeded from the "portal"
 * part of stubs/data/campus.json; portal user ids are student numbers.
 */
package stub;

import static stub.CampusCardServer.fail;
import static stub.CampusCardServer.ok;
import static stub.Store.s;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.IntSupplier;

public class Portal {

    private final Store store;
    private final Map<String, Object> seed;
    /** Friendships as "sno|sno" with the smaller number first. */
    final List<String> friends = new ArrayList<>();
    /** Friend requests as "from|to". */
    final List<String> requests = new ArrayList<>();
    /** The last auth code given to each user. */
    final Map<String, String> authCodes = new LinkedHashMap<>();
    private final IntSupplier port;
    private long serial = 100000;

    @SuppressWarnings("unchecked")
    Portal(Store store, IntSupplier port) {
        this.store = store;
        this.port = port;
        this.seed = store.map("portal");
        for (Object pair : (List<Object>) seed.getOrDefault("friends", new ArrayList<>())) {
            List<String> p = (List<String>) pair;
            friends.add(pairKey(p.get(0), p.get(1)));
        }
        for (Map<String, Object> r : (List<Map<String, Object>>) seed.getOrDefault("requests", new ArrayList<>())) {
            requests.add(s(r, "from") + "|" + s(r, "to"));
        }
    }

    /** The friends' student numbers of this user. */
    public List<String> friendsOf(String sno) {
        List<String> out = new ArrayList<>();
        for (String pair : friends) {
            String[] p = pair.split("\\|");
            if (p[0].equals(sno) || p[1].equals(sno)) {
                out.add(p[0].equals(sno) ? p[1] : p[0]);
            }
        }
        return out;
    }

    public String authCode(String sno) {
        return authCodes.get(sno);
    }

    static String pairKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    /** The web sign-in: the URL the sign-in page ends on, or null for a wrong password. */
    public String signIn(String account, String password) throws Exception {
        Map<String, Object> user = store.findUser(account);
        if (user == null || !Store.passwordMatches(s(user, "password"), password)) {
            return null;
        }
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", store.newSession(user));
        session.put("userId", s(user, "sno"));
        session.put("account", s(user, "account"));
        session.put("sno", s(user, "sno"));
        session.put("name", s(user, "name"));
        session.put("loginType", "1");
        return "http://127.0.0.1:" + port.getAsInt() + "/brameza2m?json="
                + URLEncoder.encode(new Gson().toJson(session), "UTF-8");
    }

    private Map<String, Object> bySno(String sno) {
        for (Map<String, Object> u : store.users) {
            if (s(u, "sno").equals(sno)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> friendModel(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s(u, "sno"));
        m.put("name", s(u, "name"));
        m.put("nickname", s(u, "name"));
        m.put("phone", s(u, "phone"));
        m.put("code", s(u, "sno"));
        m.put("avatar", null);
        m.put("schoolname", s(store.map("school"), "SchoolName"));
        return m;
    }

    private String me(CampusCardServer.Req r) {
        return s(r.user, "sno");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) seed.getOrDefault(key, new ArrayList<>());
    }

    private String absolute(String url) {
        return url.startsWith("/") ? "http://127.0.0.1:" + port.getAsInt() + url : url;
    }

    /** A route of the API: the token must name a session. */
    private void api(BiConsumer<String, CampusCardServer.Handler> on, String path, CampusCardServer.Handler h) {
        on.accept(path, r -> {
            r.user = store.session(r.get("token"));
            return r.user == null ? fail("NeedLogin") : h.handle(r);
        });
    }

    @SuppressWarnings("unchecked")
    void register(BiConsumer<String, CampusCardServer.Handler> on) {
        on.accept("/Phone/Login", r -> {
            if (r.get("username").isEmpty()) {
                return "<html><body><form method=\"post\" action=\"/Phone/Login\">"
                        + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                        + "<button type=\"submit\">登录</button></form></body></html>";
            }
            String next = signIn(decode(r.get("username")), decode(r.get("password")));
            return next == null ? "<html><body>用户名或密码错误</body></html>"
                    : "<html><script>location.href='" + next + "';</script></html>";
        });
        api(on, "/portal/user/me", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", me(r));
            m.put("name", s(r.user, "name"));
            m.put("sno", me(r));
            m.put("department", s(r.user, "deptname"));
            m.put("cardNo", s(r.user, "cardno"));
            m.put("phone", s(r.user, "phone"));
            m.put("avatar", "");
            return ok(m);
        });
        api(on, "/portal/user/verifycode", r -> {
            String code = "AUTH" + me(r) + (++serial);
            authCodes.put(me(r), code);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            return ok(List.of(m));
        });
        api(on, "/portal/user/info", r -> {
            Map<String, Object> u = bySno(r.get("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", s(u, "sno"));
            m.put("name", s(u, "name"));
            return ok(m);
        });
        api(on, "/portal/user/query", r -> {
            Map<String, Object> u = bySno(decode(r.get("code")));
            return u == null ? fail("用户不存在") : ok(s(u, "sno") + "|" + s(u, "sno"));
        });
        api(on, "/portal/home", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", s(store.map("school"), "SchoolName"));
            List<Map<String, Object>> apps = new ArrayList<>();
            for (Map<String, Object> a : list("apps")) {
                Map<String, Object> app = new LinkedHashMap<>(a);
                app.put("url", absolute(s(a, "url")));
                apps.add(app);
            }
            m.put("apps", apps);
            Map<String, Object> auth = new LinkedHashMap<>((Map<String, Object>) seed.get("auth"));
            auth.put("messageUrl", absolute(s(auth, "messageUrl")));
            m.put("auth", auth);
            return ok(m);
        });
        // an unknown token still gets the public messages, with NeedLogin
        on.accept("/portal/messages", r -> {
            r.user = store.session(r.get("token"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> m : list("messages")) {
                if (s(m, "to").isEmpty() || r.user != null && s(m, "to").equals(me(r))) {
                    mine.add(m);
                }
            }
            mine.sort((a, b) -> s(b, "time").compareTo(s(a, "time")));
            int from = (Math.max(r.getInt("page", 1), 1) - 1) * 10;
            Object page = from >= mine.size() ? new ArrayList<>() : mine.subList(from, Math.min(mine.size(), from + 10));
            return r.user == null ? CampusCardServer.reply(false, "NeedLogin", page) : ok(page);
        });
        api(on, "/portal/message/categories", r -> ok(list("categories")));
        api(on, "/portal/friends", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String pair : friends) {
                List<String> p = Arrays.asList(pair.split("\\|"));
                if (p.contains(me(r))) {
                    out.add(friendModel(bySno(p.get(0).equals(me(r)) ? p.get(1) : p.get(0))));
                }
            }
            return ok(out);
        });
        api(on, "/portal/friend/info", r -> {
            Map<String, Object> u = bySno(r.get("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", s(u, "sno"));
            m.put("user_name", s(u, "name"));
            m.put("nickname", s(u, "name"));
            m.put("img_id", "");
            m.put("schoolName", s(store.map("school"), "SchoolName"));
            m.put("school_district", s(u, "deptname"));
            return ok(m);
        });
        api(on, "/portal/friend/add", r -> {
            String uid = r.get("uid");
            if (bySno(uid) == null || uid.equals(me(r))) {
                return fail("不能添加该用户");
            }
            if (friends.contains(pairKey(me(r), uid))) {
                return fail("对方已是你的好友");
            }
            if (requests.remove(uid + "|" + me(r))) {
                friends.add(pairKey(me(r), uid));
            } else if (!requests.contains(me(r) + "|" + uid)) {
                requests.add(me(r) + "|" + uid);
            }
            return ok(null);
        });
        api(on, "/portal/friend/delete", r -> friends.remove(pairKey(me(r), r.get("uid"))) ? ok(null) : fail("对方不是你的好友"));
        api(on, "/portal/friend/requests", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String req : requests) {
                String[] p = req.split("\\|");
                if (p[1].equals(me(r))) {
                    out.add(friendModel(bySno(p[0])));
                }
            }
            return ok(out);
        });
        api(on, "/portal/contacts/match", r -> {
            List<String> phones = Arrays.asList(decode(r.get("phones")).split(","));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : store.users) {
                if (phones.contains(s(u, "phone"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("uid", s(u, "sno"));
                    m.put("name", s(u, "name"));
                    m.put("phone", s(u, "phone"));
                    out.add(m);
                }
            }
            return ok(out);
        });
        // the portal's pages: the signed-in user (when the token names one) and the page's content
        for (String page : List.of("myaccount", "apps", "personal", "paycode", "setting", "pay", "messages")) {
            on.accept("/ppage/" + page, r -> page(page, r));
        }
    }

    private String page(String page, CampusCardServer.Req r) {
        Map<String, Object> user = store.session(r.get("token"));
        StringBuilder html = new StringBuilder("<html><body>");
        if (user != null) {
            html.append("<h3>").append(s(user, "name")).append(' ').append(s(user, "sno")).append("</h3>");
        }
        if (page.equals("myaccount") && user != null) {
            String code = "AUTH" + s(user, "sno") + (++serial);
            authCodes.put(s(user, "sno"), code);
            html.append("<p>认证码 ").append(code).append("</p>");
        } else if (page.equals("messages")) {
            for (Map<String, Object> m : list("messages")) {
                if (s(m, "category").equals(r.get("type")) && (s(m, "to").isEmpty() || user != null && s(m, "to").equals(s(user, "sno")))) {
                    html.append("<p>").append(s(m, "title")).append(": ").append(s(m, "content")).append("</p>");
                }
            }
        }
        return html.append("</body></html>").toString();
    }
}
