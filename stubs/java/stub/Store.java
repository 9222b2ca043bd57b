/*
 * Stand-in for the campus-card server's data (stubs/): state kept in memory, seeded from
 * stubs/data/campus.json. Accounts, cards, money, records and the other lists the server keeps.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Store {

    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Map<String, Object> seed;
    final List<Map<String, Object>> users;
    final Map<String, Map<String, Object>> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> casTickets = new HashMap<>();
    final java.util.Set<String> casVerified = new java.util.HashSet<>();
    final Map<String, List<Map<String, Object>>> trjns = new HashMap<>();
    final List<Map<String, Object>> payOrders = new ArrayList<>();
    final List<Map<String, Object>> feeOrders = new ArrayList<>();
    final List<Map<String, Object>> mercOrders = new ArrayList<>();
    private long serial = 1000;

    @SuppressWarnings("unchecked")
    public Store(Path dataFile) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        }
        users = list("users");
        LocalDate today = LocalDate.now();
        for (Map<String, Object> t : list("transactions")) {
            Map<String, Object> row = new LinkedHashMap<>(t);
            LocalDate day = today.minusDays(((Number) t.get("daysAgo")).longValue());
            row.put("JnDateTime", day.format(DAY) + " " + t.get("time"));
            row.put("LogicDate", day.format(DAY));
            row.remove("daysAgo");
            row.remove("time");
            trjns.computeIfAbsent(s(t, "user"), k -> new ArrayList<>()).add(row);
        }
        for (Map.Entry<String, List<Map<String, Object>>> e : trjns.entrySet()) {
            List<Map<String, Object>> rows = e.getValue();
            rows.sort((a, b) -> s(b, "JnDateTime").compareTo(s(a, "JnDateTime")));
            // balances after each seeded record, counted back from the card's balance now
            Map<String, Object> user = findUser(e.getKey());
            BigDecimal balance = money(s(user, "cardbalance"));
            for (Map<String, Object> row : rows) {
                fill(row, user, balance);
                balance = balance.subtract(money(s(row, "TranAmt")));
            }
        }
    }

    /** The record fields the client reads that the seed leaves out. */
    private static void fill(Map<String, Object> row, Map<String, Object> user, BigDecimal balance) {
        row.put("Account", s(user, "cardno"));
        row.put("ConsumeType", s(row, "TranName"));
        row.put("SysCode", s(row, "TranCode"));
        row.put("MercAccount", "");
        row.put("AccAmt", s(row, "TranAmt"));
        row.put("PosCode", "");
        row.put("CardBalance", balance.toPlainString());
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        Object v = seed.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String key) {
        Object v = seed.get(key);
        return v == null ? new LinkedHashMap<>() : (Map<String, Object>) v;
    }

    public static String s(Map<String, ?> m, String key) {
        Object v = m == null ? null : m.get(key);
        if (v == null) {
            return "";
        }
        if (v instanceof Double && ((Double) v) == Math.floor((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    public static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- accounts and sessions ----

    /** A user by sign-in name: account, student number, card number or phone. */
    public Map<String, Object> findUser(String name) {
        for (Map<String, Object> u : users) {
            if (name.equals(s(u, "account")) || name.equals(s(u, "sno")) || name.equals(s(u, "cardno"))
                    || name.equals(s(u, "phone"))) {
                return u;
            }
        }
        return null;
    }

    public Map<String, Object> userById(String id) {
        for (Map<String, Object> u : users) {
            if (s(u, "id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    public String newSession(Map<String, Object> user) {
        String token = "T" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** Every session ends, as when the server restarts: the next call with an old token is NeedLogin. */
    public void expireSessions() {
        sessions.clear();
    }

    public Map<String, Object> session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /**
     * The client sends a password plain, MD5 (upper case), or DES-hex (upper case) of its URL
     * encoding under the key the login page uses: each is taken against the one known here.
     */
    public static boolean passwordMatches(String known, String given) {
        if (given == null || known == null) {
            return false;
        }
        // a password the client changed is kept as the MD5 it sent
        if (given.equals(known) || given.equalsIgnoreCase(md5(known)) || known.equalsIgnoreCase(md5(given))) {
            return true;
        }
        try {
            return given.equalsIgnoreCase(desHex(URLEncoder.encode(known, "utf-8"), "brameza"));
        } catch (Exception e) {
            return false;
        }
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String desHex(String text, String key) throws Exception {
        byte[] k = new byte[8];
        byte[] src = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(src, 0, k, 0, Math.min(8, src.length));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
        return hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Makes and keeps a six-digit code for a phone or user; the stub prints it in place of an SMS. */
    public String newSmsCode(String who) {
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        smsCodes.put(who, code);
        System.out.println("[stub] SMS code for " + who + ": " + code);
        return code;
    }

    /** What the sign-in portal's page does when its form is sent: a ticket for a right password. */
    public String portalLogin(String account, String password) {
        Map<String, Object> u = findUser(account);
        if (u == null || !passwordMatches(s(u, "password"), password)) {
            return null;
        }
        String ticket = "TK-" + nextSerial();
        casTickets.put(ticket, s(u, "account"));
        return ticket;
    }

    public String smsCode(String who) {
        return smsCodes.get(who);
    }

    /** SMS codes are checked only when the app configuration turns them on. */
    public boolean smsOk(Map<String, Object> user, String code) {
        if (!"1".equals(s(map("appConfig"), "CanSendSms"))) {
            return true;
        }
        String known = smsCodes.get(s(user, "account"));
        return known != null && known.equals(code);
    }

    // ---- money ----

    public synchronized String nextSerial() {
        return String.valueOf(++serial);
    }

    /**
     * Takes amount from the card after checking the card password and the card's state; writes
     * the transaction. Returns null when paid, else the reason.
     */
    public synchronized String payFromCard(Map<String, Object> user, String pwd, String amountText,
            String tranCode, String tranName, String merc) {
        if (!passwordMatches(s(user, "queryPassword"), pwd)) {
            return "密码错误";
        }
        BigDecimal amount = money(amountText);
        if (amount == null || amount.signum() <= 0) {
            return "金额不正确";
        }
        if ("1".equals(s(user, "state"))) {
            return "卡已挂失，不能支付";
        }
        if ("1".equals(s(user, "frozen"))) {
            return "卡已冻结，不能支付";
        }
        BigDecimal balance = money(s(user, "cardbalance"));
        if (balance.compareTo(amount) < 0) {
            return "余额不足";
        }
        user.put("cardbalance", balance.subtract(amount).toPlainString());
        addTrjn(user, tranCode, tranName, merc, amount.negate());
        return null;
    }

    public synchronized void addTrjn(Map<String, Object> user, String code, String name, String merc,
            BigDecimal amount) {
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user", s(user, "account"));
        row.put("TranCode", code);
        row.put("TranName", name);
        row.put("SysName", "一卡通");
        row.put("MercName", merc);
        row.put("TranAmt", amount.toPlainString());
        row.put("AccTypeName", "校园卡");
        row.put("JnDateTime", now.format(TIME));
        row.put("LogicDate", now.format(DAY));
        fill(row, user, money(s(user, "cardbalance")));
        trjns.computeIfAbsent(s(user, "account"), k -> new ArrayList<>()).add(0, row);
    }

    public List<Map<String, Object>> trjns(Map<String, Object> user) {
        return trjns.getOrDefault(s(user, "account"), new ArrayList<>());
    }

    /** Records a payment made through the payment platform (SynPay/GetMyOrderLists). */
    public synchronized Map<String, Object> addPayOrder(Map<String, Object> user, String name, String amount,
            String receiver, String way) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user", s(user, "account"));
        row.put("Jnl", nextSerial());
        row.put("TradeTime", LocalDateTime.now().format(TIME));
        row.put("TradeName", name);
        row.put("Amt", amount);
        row.put("Status", "0");
        row.put("RecName", receiver);
        row.put("TradeWay", way);
        payOrders.add(0, row);
        return row;
    }

    /** Records a fee paid through a fee page (Order/GetOrderList). */
    public synchronized void addFeeOrder(Map<String, Object> user, String feeType, String memo, String amount) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user", s(user, "account"));
        row.put("SN", nextSerial());
        row.put("Code", feeType);
        row.put("NameMemo", memo);
        row.put("Amount", amount);
        row.put("PayState", "true");
        row.put("FeeState", "true");
        row.put("StrCreateTime", LocalDateTime.now().format(TIME));
        feeOrders.add(0, row);
    }
}
