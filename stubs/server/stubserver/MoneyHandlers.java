// Stand-in for the app's backend (test code): wallet money (balances, recharge by bound card or by the
// UnionPay H5 page, withdrawal to a bound card, the transaction list). Orders are kept by mOrderNo; a
// repeated order number is refused.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.State.User;

public final class MoneyHandlers {

    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        server.on("getUserBalance", MoneyHandlers::balance);
        server.on("queryUserBalance", MoneyHandlers::balance);
        server.on("getTransactionDetails", MoneyHandlers::getTransactionDetails);
        server.on("quickPay", MoneyHandlers::quickPay);
        server.on("unionPayOrder", (p, s) -> unionPayOrder(p, s, server.url() + "/uppApi/unionPayH5"));
        server.onPage("unionPayH5", MoneyHandlers::unionPayH5);
        server.on("withdraw", MoneyHandlers::withdraw);
    }

    /** UserBalanceBean: amounts as decimal text ("0" when empty, as the app checks). */
    static JsonObject balance(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        JsonObject o = StubServer.ok("查询成功");
        o.addProperty("useMoney", text(u.balance));
        o.addProperty("agentMoney", text(u.agentMoney));
        o.addProperty("fixMoney", text(u.fixMoney));
        o.addProperty("frozenMoney", text(u.frozenMoney));
        return o;
    }

    /** Newest first, 10 a page; parentProductCode and status narrow the list when given. */
    static JsonObject getTransactionDetails(Map<String, String> p, State s) {
        if (s.userById(p.get("userId")) == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        String product = p.get("parentProductCode");
        String status = p.get("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : State.of(s.transactions, p.get("userId"))) {
            if ((StubServer.empty(product) || product.equals(t.get("parentProductCode").getAsString()))
                    && (StubServer.empty(status) || status.equals(t.get("quickPayStatus").getAsString()))) {
                rows.add(t);
            }
        }
        int page = StubServer.empty(p.get("pageNum")) ? 1 : Integer.parseInt(p.get("pageNum"));
        JsonObject o = StubServer.ok("查询成功");
        o.addProperty("total", String.valueOf(rows.size()));
        o.addProperty("list", StubServer.page(rows, page, PAGE_SIZE).toString());
        return o;
    }

    /** Pays rechargeAmt from payUserId's bound card into userId's balance (a recharge when they are one). */
    static JsonObject quickPay(Map<String, String> p, State s) {
        User payer = s.userById(p.get("payUserId"));
        User payee = s.userById(p.get("userId"));
        if (payer == null || payee == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        JsonObject refused = checkCardOrder(p, s, payer);
        if (refused != null) {
            return refused;
        }
        if (BillHandlers.isPlaced(s, p)) {
            return BillHandlers.paid(s, p, "银行卡");
        }
        BigDecimal amount = new BigDecimal(p.get("rechargeAmt"));
        payee.balance = payee.balance.add(amount);
        boolean self = payer == payee;
        record(s, payee, p.get("mOrderNo"), self ? "11" : "10", amount, self ? "recharge" : "quickPay", self ? "余额充值" : "快捷支付");
        s.orders.put(p.get("mOrderNo"), order(p, "quickPay", "1"));
        return StubServer.ok("支付成功");
    }

    /** Places a recharge order and answers with the H5 page's fields (H5PayBean); no "msg" on success. */
    static JsonObject unionPayOrder(Map<String, String> p, State s, String pageUrl) {
        if (s.userById(p.get("userId")) == null || s.userById(p.get("payUserId")) == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        JsonObject refused = checkOrder(p, s);
        if (refused != null) {
            return refused;
        }
        JsonObject order = order(p, "unionPay", "0");
        order.addProperty("onlyUuid", UUID.randomUUID().toString().replace("-", ""));
        s.orders.put(p.get("mOrderNo"), order);
        JsonObject o = new JsonObject();
        o.addProperty("code", "10000");
        o.addProperty("mOrderNo", p.get("mOrderNo"));
        o.addProperty("merchantNo", p.get("orgNo"));
        o.add("onlyUuid", order.get("onlyUuid"));
        o.addProperty("overUrl", p.get("pageUrl"));
        o.addProperty("serviceToUrl", pageUrl);
        return o;
    }

    /** The UnionPay H5 page the app's form.html posts to: pays the order placed by unionPayOrder. */
    static JsonObject unionPayH5(Map<String, String> p, State s) {
        JsonObject order = s.orders.get(p.get("mOrderNo"));
        if (order == null || !"unionPay".equals(order.get("type").getAsString())
                || !order.get("onlyUuid").getAsString().equals(p.get("onlyUuid"))) {
            return StubServer.fail("订单不存在");
        }
        if ("1".equals(order.get("status").getAsString())) {
            return StubServer.fail("订单已支付");
        }
        User u = s.userById(order.get("userId").getAsString());
        BigDecimal amount = new BigDecimal(order.get("rechargeAmt").getAsString());
        u.balance = u.balance.add(amount);
        record(s, u, p.get("mOrderNo"), "11", amount, "recharge", "银联充值");
        order.addProperty("status", "1");
        JsonObject o = StubServer.ok("充值成功");
        o.addProperty("mOrderNo", p.get("mOrderNo"));
        o.addProperty("rechargeAmt", text(amount));
        return o;
    }

    /** Withdraws rechargeAmt to the user's bound card: SMS code "tixian", pay password, balance. */
    static JsonObject withdraw(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        JsonObject refused = checkCardOrder(p, s, u);
        if (refused == null && new BigDecimal(p.get("rechargeAmt")).compareTo(u.balance) > 0) {
            refused = StubServer.fail("可提现余额不足");
        }
        if (refused == null && !s.takeSms(u.phone, "tixian", p.get("code"))) {
            refused = StubServer.fail("短信验证码错误");
        }
        if (refused != null) {
            return refused;
        }
        BigDecimal amount = new BigDecimal(p.get("rechargeAmt"));
        u.balance = u.balance.subtract(amount);
        record(s, u, p.get("mOrderNo"), "12", amount.negate(), "agentPay", "提现");
        s.orders.put(p.get("mOrderNo"), order(p, "withdraw", "1"));
        return StubServer.ok("提现成功");
    }

    /** A new order number (or a bill order placed and not paid yet) and an amount above 0, or the refusal. */
    static JsonObject checkOrder(Map<String, String> p, State s) {
        if (StubServer.empty(p.get("mOrderNo"))) {
            return StubServer.fail("订单号不能为空");
        }
        if (s.orders.containsKey(p.get("mOrderNo")) && !BillHandlers.isPlaced(s, p)) {
            return StubServer.fail("订单号重复");
        }
        try {
            BigDecimal amount = new BigDecimal(p.get("rechargeAmt"));
            if (amount.signum() > 0 && amount.scale() <= 2) {
                return null;
            }
        } catch (RuntimeException e) {
            // 金额格式错误
        }
        return StubServer.fail("金额错误");
    }

    /** checkOrder, then u's pay password and u's bound card named by bankCardNo and tokenKey, or the refusal. */
    private static JsonObject checkCardOrder(Map<String, String> p, State s, User u) {
        JsonObject refused = checkOrder(p, s);
        if (refused == null) {
            refused = checkPayPassword(u, p);
        }
        if (refused == null && CardHandlers.card(s, u.userId, p) == null) {
            refused = StubServer.fail("银行卡不存在");
        }
        return refused;
    }

    static JsonObject checkPayPassword(User u, Map<String, String> p) {
        if (u.payPwdHash == null) {
            return StubServer.fail("请先设置支付密码");
        }
        return u.payPwdHash.equals(p.get("payPassWord")) ? null : StubServer.fail("支付密码错误");
    }

    /** The payer's pay password and a balance that covers rechargeAmt, or the refusal. */
    static JsonObject checkBalancePay(User payer, Map<String, String> p) {
        JsonObject refused = checkPayPassword(payer, p);
        if (refused == null && new BigDecimal(p.get("rechargeAmt")).compareTo(payer.balance) > 0) {
            refused = StubServer.fail("余额不足");
        }
        return refused;
    }

    /** Moves amount from payer's balance to payee's, with a row in each one's list. */
    static void pay(State s, User payer, User payee, String orderNo, BigDecimal amount, String name) {
        payer.balance = payer.balance.subtract(amount);
        payee.balance = payee.balance.add(amount);
        record(s, payer, orderNo, "10", amount.negate(), "balancePay", name);
        record(s, payee, orderNo, "10", amount, "balancePay", name);
    }

    static JsonObject order(Map<String, String> p, String type, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("status", status);
        o.addProperty("userId", p.get("userId"));
        o.addProperty("payUserId", p.get("payUserId"));
        o.addProperty("rechargeAmt", p.get("rechargeAmt"));
        return o;
    }

    /** One row for both lists (TransactionDetailsBean and TiXianTransactionDetailsBean fields), newest first. */
    public static void record(State s, User u, String orderNo, String changeType, BigDecimal change,
                               String productCode, String productName) {
        Date now = new Date();
        JsonObject t = new JsonObject();
        t.addProperty("mOrderNo", orderNo);
        t.addProperty("changeType", changeType);
        t.addProperty("changeMoney", change.setScale(2).toPlainString());
        t.addProperty("changeTime", now.getTime());
        t.addProperty("parentProductCode", productCode);
        t.addProperty("orderPayProductName", productName);
        t.addProperty("quickPayStatus", 1);
        t.addProperty("createTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        t.addProperty("money", change.abs().setScale(2));
        State.of(s.transactions, u.userId).add(0, t);
    }

    private static String text(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }
}
