// Stand-in for the app's backend (test code): everything it keeps, in memory, one State per server instance.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {

    /** One wallet user. Passwords are kept as the app sends them (PassGuard getMD5()). */
    public static class User {
        public String userId;
        public String phone;
        public String loginPwd;
        public String payPwdHash;             // null until a pay password is set
        public String idCardName = "";        // empty until real-name
        public String idCardNo = "";
        public String userType = "1";         // 1 personal, 2 merchant (MyFragment)
        public String registrationId = "";
        public String merUserId = "";         // merchant binding, empty until bound
        public String businessName = "";
        public String businessOrgNo = "";
        public boolean loggedIn;
        public BigDecimal balance = BigDecimal.ZERO;
        public JsonObject financingAccount;   // null until openFinancing: balance, totalIncome (HomeHandlers)
        public BigDecimal agentMoney = BigDecimal.ZERO;   // the other balances of UserBalanceBean
        public BigDecimal fixMoney = BigDecimal.ZERO;
        public BigDecimal frozenMoney = BigDecimal.ZERO;

        public String payPwd() {
            return payPwdHash == null ? "0" : "1";
        }

        /** The fields UserInfoBean reads (login, getUserInfo, queryUserInfo replies). */
        public JsonObject info() {
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("phone", phone);
            o.addProperty("userName", phone);
            o.addProperty("userType", userType);
            o.addProperty("payPwd", payPwd());
            o.addProperty("idCardName", idCardName);
            o.addProperty("idCardNo", idCardNo);
            o.addProperty("merUserId", merUserId);
            o.addProperty("businessName", businessName);
            o.addProperty("businessOrgNo", businessOrgNo);
            return o;
        }
    }

    /** The catalogues of seed.json (banks, bill institutes, ...), by their top-level key. */
    public final JsonObject seed;
    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    /** Codes "sent" by SMS, by target (phone, or the id the request named) + "|" + msgType. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Per user (userId): bound bank cards, transactions, coupons, household bill accounts, credit cards, financing. */
    public final Map<String, List<JsonObject>> cards = new HashMap<>();
    public final Map<String, List<JsonObject>> transactions = new HashMap<>();
    public final Map<String, List<JsonObject>> coupons = new HashMap<>();
    public final Map<String, List<JsonObject>> billAccounts = new HashMap<>();
    public final Map<String, List<JsonObject>> creditCards = new HashMap<>();
    public final Map<String, List<JsonObject>> financing = new HashMap<>();
    /** Quick-pay cards waiting for their SMS code, by tokenKey (CardHandlers). */
    public final Map<String, JsonObject> pendingCards = new HashMap<>();
    /** Pay codes by codeNo (PayCodeHandlers). */
    public final Map<String, JsonObject> payCodes = new HashMap<>();
    /** Orders by order number. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Merchants (seed "merchants") by merchant number: orders, coupons and their holders (MerchantHandlers). */
    public final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    /** The update on record for getUpdateInfo; null = the app is up to date. */
    public JsonObject update;

    private final Random random = new Random();
    private int nextUserId = 10000001;

    State(JsonObject seed) {
        this.seed = seed;
        JsonArray users = seed.has("users") ? seed.getAsJsonArray("users") : new JsonArray();
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            addUser(u.get("phone").getAsString(), u.get("loginPwd").getAsString());
        }
        JsonArray merchantList = seed.has("merchants") ? seed.getAsJsonArray("merchants") : new JsonArray();
        for (JsonElement e : merchantList) {
            // A merchant is also a user (userType "2") signing in with its phone; its userId is the merchant number.
            JsonObject m = e.getAsJsonObject().deepCopy();
            User user = addUser(m.get("phone").getAsString(), m.get("loginPwd").getAsString());
            user.userId = user.merUserId = m.get("merUserId").getAsString();
            user.userType = "2";
            user.businessName = m.get("businessName").getAsString();
            user.businessOrgNo = m.get("businessOrgNo").getAsString();
            user.idCardName = m.get("idCardName").getAsString();
            user.idCardNo = m.get("idCardNo").getAsString();
            user.balance = new BigDecimal(m.get("useMoney").getAsString());
            user.fixMoney = new BigDecimal(m.get("fixMoney").getAsString());
            user.frozenMoney = new BigDecimal(m.get("frozenMoney").getAsString());
            user.agentMoney = new BigDecimal(m.get("agentMoney").getAsString());
            merchants.put(user.userId, m);
        }
    }

    /** Puts an update on record: isUpdate "1" = must update; url = where the apk is. */
    public void setUpdate(String isUpdate, String remark, String url) {
        update = new JsonObject();
        update.addProperty("isUpdate", isUpdate);
        update.addProperty("remark", remark);
        update.addProperty("url", url);
    }

    /** Registers a user (loginPwd as the app sends it: MD5 hex of the typed text, see md5). */
    public User addUser(String phone, String loginPwd) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.phone = phone;
        u.loginPwd = loginPwd;
        usersByPhone.put(phone, u);
        return u;
    }

    public User user(String phone) {
        return phone == null ? null : usersByPhone.get(phone);
    }

    public User userById(String userId) {
        for (User u : usersByPhone.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** The list kept for a user in one of the per-user maps (made empty on first use). */
    public static List<JsonObject> of(Map<String, List<JsonObject>> map, String userId) {
        List<JsonObject> list = map.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(userId, list);
        }
        return list;
    }

    /** "Sends" a fresh 6-digit code: keeps it and logs it. */
    String sendSms(String target, String msgType) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(target + "|" + msgType, code);
        System.out.println("[stubserver] SMS " + msgType + " to " + target + ": " + code);
        return code;
    }

    /** True when code is the one last sent to target for msgType; a matching code is used up. */
    boolean takeSms(String target, String msgType, String code) {
        String key = target + "|" + msgType;
        if (code != null && code.equals(smsCodes.get(key))) {
            smsCodes.remove(key);
            return true;
        }
        return false;
    }

    public String lastSmsCode(String target, String msgType) {
        return smsCodes.get(target + "|" + msgType);
    }

    /** MD5 hex (lower case) of text, as PassGuard getMD5() gives it. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
