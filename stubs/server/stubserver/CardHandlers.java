// Stand-in for the app's backend (test code): bank cards and the pay password (card list, bind a
// withdrawal card, bind a quick-pay card with an SMS code, unbind, the banks on offer, set the pay password).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import stubserver.State.User;

/**
 * A card in State.cards is a BankCardListBean: bankCardNo (masked), bankCardType ("1" debit, "6" credit),
 * bankCode, bankName, tokenKey; plus isKuaijie ("1" quick-pay card, "0" withdrawal card).
 */
final class CardHandlers {

    /** msgType of the code sent to the card's phone when a quick-pay card is bound. */
    static final String SMS_BIND = "bangka";

    private static PublicKey appKey;

    static void register(StubServer server) {
        server.on("queryBankCardList", CardHandlers::queryBankCardList);
        server.on("removeBankCard", CardHandlers::removeBankCard);
        server.on("bindBankCard", CardHandlers::bindBankCard);
        server.on("getOptionalBanks", CardHandlers::getOptionalBanks);
        server.on("bindQuickPayCard", CardHandlers::bindQuickPayCard);
        server.on("confirmQuickPayCard", CardHandlers::confirmQuickPayCard);
        server.on("setPayPassword", CardHandlers::setPayPassword);
    }

    /** The user's cards, filtered by isKuaijie / bankCardType when sent; "" when there are none. */
    static JsonObject queryBankCardList(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : State.of(s.cards, u.userId)) {
            if (matches(c, p, "isKuaijie") && matches(c, p, "bankCardType")) {
                list.add(c);
            }
        }
        JsonObject o = StubServer.ok("查询成功");
        o.addProperty("bankCardList", list.size() == 0 ? "" : list.toString());
        return o;
    }

    private static boolean matches(JsonObject card, Map<String, String> p, String field) {
        return p.get(field) == null || p.get(field).equals(card.get(field).getAsString());
    }

    static JsonObject removeBankCard(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        JsonObject card = card(s, u.userId, p);
        if (card == null) {
            return StubServer.fail("银行卡不存在");
        }
        State.of(s.cards, u.userId).remove(card);
        return StubServer.ok("解绑成功");
    }

    /** The user's bound card named by bankCardNo and tokenKey, or null. */
    static JsonObject card(State s, String userId, Map<String, String> p) {
        for (JsonObject c : State.of(s.cards, userId)) {
            if (c.get("tokenKey").getAsString().equals(p.get("tokenKey"))
                    && c.get("bankCardNo").getAsString().equals(p.get("bankCardNo"))) {
                return c;
            }
        }
        return null;
    }

    /** The seed's "banks" as QotionalBean: data = the array as text. */
    static JsonObject getOptionalBanks(Map<String, String> p, State s) {
        if (s.userById(p.get("userId")) == null) {
            return StubServer.fail("用户不存在");
        }
        JsonObject o = StubServer.ok("查询成功");
        o.addProperty("data", s.seed.getAsJsonArray("banks").toString());
        return o;
    }

    /** A withdrawal (batchpay) debit card, bound at once. */
    static JsonObject bindBankCard(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        JsonObject error = checkCard(p, s, u, "daifu");
        if (error != null) {
            return error;
        }
        State.of(s.cards, u.userId).add(card(p, s, "0"));
        return StubServer.ok("绑卡成功");
    }

    /** A quick-pay card: kept aside under a new tokenKey until the code sent to its phone comes back. */
    static JsonObject bindQuickPayCard(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        JsonObject error = checkCard(p, s, u, "quick");
        if (error != null) {
            return error;
        }
        if ("6".equals(p.get("bankCardType")) && !(matchesText(p.get("cvv"), "\\d{3}") && matchesText(p.get("acctExpireDate"), "\\d{4}"))) {
            return StubServer.fail("信用卡有效期或CVV码错误");
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("userId", u.userId);
        pending.addProperty("bankCardNo", p.get("bankCardNo"));
        pending.addProperty("phone", phone(p.get("phone")));
        pending.add("card", card(p, s, "1"));
        String tokenKey = pending.getAsJsonObject("card").get("tokenKey").getAsString();
        s.pendingCards.put(tokenKey, pending);
        s.sendSms(pending.get("phone").getAsString(), SMS_BIND);
        JsonObject o = StubServer.reply("10001", "验证码已发送至银行预留手机号");
        o.addProperty("tokenKey", tokenKey);
        return o;
    }

    static JsonObject confirmQuickPayCard(Map<String, String> p, State s) {
        JsonObject pending = s.pendingCards.get(p.get("tokenKey"));
        if (pending == null || !pending.get("userId").getAsString().equals(p.get("userId"))
                || !pending.get("bankCardNo").getAsString().equals(p.get("bankCardNo"))) {
            return StubServer.fail("绑卡信息不存在，请重新绑卡");
        }
        if (!s.takeSms(pending.get("phone").getAsString(), SMS_BIND, p.get("smsCode"))) {
            return StubServer.fail("验证码错误");
        }
        s.pendingCards.remove(p.get("tokenKey"));
        State.of(s.cards, p.get("userId")).add(pending.getAsJsonObject("card"));
        return StubServer.ok("绑卡成功");
    }

    /** type "2" = pay password; the "zhaohuimima" code sent to the user's phone. */
    static JsonObject setPayPassword(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        if (!"2".equals(p.get("type"))) {
            return StubServer.fail("密码类型错误");
        }
        if (p.get("newPwd") == null || p.get("newPwd").isEmpty()) {
            return StubServer.fail("支付密码不能为空");
        }
        if (!s.takeSms(u.phone, "zhaohuimima", p.get("code"))) {
            return StubServer.fail("验证码错误");
        }
        u.payPwdHash = p.get("newPwd");
        return StubServer.ok("设置成功");
    }

    /** The reply refusing a card (or null): holder = the real name, a card number, a bank serving the service, a phone. */
    private static JsonObject checkCard(Map<String, String> p, State s, User u, String service) {
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        if (u.idCardName.isEmpty()) {
            return StubServer.fail("请先实名认证");
        }
        if (!u.idCardName.equals(p.get("bankAcctName")) || !u.idCardNo.equals(p.get("idNo"))) {
            return StubServer.fail("持卡人信息与实名信息不一致");
        }
        if (!matchesText(p.get("bankCardNo"), "\\d{16,19}")) {
            return StubServer.fail("银行卡号格式不正确");
        }
        JsonObject bank = bank(s, p.get("bankCode"));
        String kind = "6".equals(p.get("bankCardType")) ? "Cc" : "Dc";
        if (bank == null || !"1".equals(bank.get(service + kind).getAsString())) {
            return StubServer.fail("该银行暂不支持此类银行卡");
        }
        if (!matchesText(phone(p.get("phone")), "1\\d{10}")) {
            return StubServer.fail("手机号码格式不正确");
        }
        if ("2".equals(p.get("isPrivate")) && (p.get("bankHangHao") == null || p.get("bankHangHao").isEmpty())) {
            return StubServer.fail("银行行号未填写");
        }
        String masked = mask(p.get("bankCardNo"));
        for (JsonObject c : State.of(s.cards, u.userId)) {
            if (c.get("bankCardNo").getAsString().equals(masked) && c.get("bankCode").getAsString().equals(p.get("bankCode"))) {
                return StubServer.fail("该银行卡已绑定");
            }
        }
        return null;
    }

    private static JsonObject card(Map<String, String> p, State s, String isKuaijie) {
        JsonObject c = new JsonObject();
        c.addProperty("bankCardNo", mask(p.get("bankCardNo")));
        c.addProperty("bankCardType", p.get("bankCardType"));
        c.addProperty("bankCode", p.get("bankCode"));
        c.addProperty("bankName", bank(s, p.get("bankCode")).get("bankName").getAsString());
        c.addProperty("tokenKey", UUID.randomUUID().toString().replace("-", ""));
        c.addProperty("isKuaijie", isKuaijie);
        return c;
    }

    private static JsonObject bank(State s, String bankCode) {
        for (JsonElement e : s.seed.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get("bankCode").getAsString().equals(bankCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** First 6 and last 4 digits kept. */
    private static String mask(String cardNo) {
        return cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4);
    }

    private static boolean matchesText(String text, String regex) {
        return text != null && text.matches(regex);
    }

    /** The phone the app sends: Base64 of RSA encrypted with the app's private key; read with its public key (null if not). */
    private static String phone(String encrypted) {
        try {
            if (appKey == null) {
                appKey = KeyFactory.getInstance("RSA").generatePublic(
                        new X509EncodedKeySpec(Base64.getDecoder().decode(StubServer.keys().getProperty("APP_PUBLIC_KEY"))));
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, appKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
