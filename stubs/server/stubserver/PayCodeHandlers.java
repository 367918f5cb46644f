// Stand-in for the app's backend (test code): the pay code (付款码) a user shows and a merchant scans, the
// receive code's payee info (收钱), and paying another user from the balance (balancePay of an order that is
// no bill; by card it is MoneyHandlers.quickPay).
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Random;

import stubserver.State.User;

/** A pay code in State.payCodes (by codeNo): userId, orgNo, payType ("1" balance, "2" card), bankCardNo, tokenKey. */
final class PayCodeHandlers {

    private static final Random random = new Random();

    static void register(StubServer server) {
        server.on("getPayCode", PayCodeHandlers::getPayCode);
        server.on("getCollectMoneyInfo", PayCodeHandlers::getCollectMoneyInfo);
        server.on("queryBankCards", CardHandlers::queryBankCardList);
    }

    /** A new 18-digit code for the chosen way; the user's earlier code is no longer valid. */
    static JsonObject getPayCode(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        if ("2".equals(p.get("payType")) && CardHandlers.card(s, u.userId, p) == null) {
            return StubServer.fail("银行卡不存在");
        }
        s.payCodes.values().removeIf(c -> c.get("userId").getAsString().equals(u.userId));
        String codeNo = "28" + String.format("%08d%08d", random.nextInt(100000000), random.nextInt(100000000));
        JsonObject code = new JsonObject();
        for (String k : new String[]{"userId", "orgNo", "payType", "bankCardNo", "tokenKey"}) {
            code.addProperty(k, p.get(k));
        }
        s.payCodes.put(codeNo, code);
        JsonObject o = StubServer.ok("获取成功");
        o.addProperty("codeNo", codeNo);
        return o;
    }

    /** The payee info the receive code carries (CollectMoneyBean). */
    static JsonObject getCollectMoneyInfo(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        JsonObject o = StubServer.ok("查询成功");
        o.addProperty("orgNo", p.get("orgNo"));
        o.addProperty("userId", u.userId);
        return o;
    }

    /**
     * A merchant's till scans codeNo to take rechargeAmt: the code is used up and the confirmation
     * (ConfirmationPayMentBean) goes over the socket of the code's owner, who pays it with the pay password.
     */
    static JsonObject merchantScan(StubServer server, State s, String merchantUserId, String codeNo, String rechargeAmt) {
        User merchant = s.userById(merchantUserId);
        JsonObject code = s.payCodes.get(codeNo);
        if (merchant == null || code == null) {
            return StubServer.fail(merchant == null ? "商户不存在" : "付款码无效");
        }
        JsonObject confirmation = new JsonObject();
        confirmation.add("merchantOrgNo", code.get("orgNo"));
        confirmation.addProperty("mOrderNo", "M" + System.currentTimeMillis() + random.nextInt(1000));
        confirmation.addProperty("rechargeAmt", rechargeAmt);
        confirmation.addProperty("userId", merchant.userId);
        if (!server.push(code.get("userId").getAsString(), confirmation.toString())) {
            return StubServer.fail("付款方不在线");
        }
        s.payCodes.remove(codeNo);
        JsonObject o = StubServer.ok("已通知付款方");
        o.add("mOrderNo", confirmation.get("mOrderNo"));
        return o;
    }

    /** Moves rechargeAmt from payUserId's balance to userId's (the pay password confirms it). */
    static JsonObject balancePay(Map<String, String> p, State s) {
        User payer = s.userById(p.get("payUserId"));
        User payee = s.userById(p.get("userId"));
        if (payer == null || payee == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        JsonObject refused = payer == payee ? StubServer.fail("自己不能给自己付款") : MoneyHandlers.checkOrder(p, s);
        if (refused == null) {
            refused = MoneyHandlers.checkBalancePay(payer, p);
        }
        if (refused != null) {
            return refused;
        }
        String name = StubServer.empty(p.get("remark")) ? "余额支付" : p.get("remark");
        MoneyHandlers.pay(s, payer, payee, p.get("mOrderNo"), new BigDecimal(p.get("rechargeAmt")), name);
        s.orders.put(p.get("mOrderNo"), MoneyHandlers.order(p, "balancePay", "1"));
        return StubServer.ok("支付成功");
    }
}
