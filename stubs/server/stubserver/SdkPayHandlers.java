// Stand-in for the app's backend (test code): the SDK checkout a host app opens (JK_MPayActivity): an order is
// placed for the payee (submitOrder), then paid from the payer's balance with the pay password
// (submitPayPassword names the order by mOrderNo; its payer is the one the order was placed with).
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

import stubserver.State.User;

final class SdkPayHandlers {

    static void register(StubServer server) {
        server.on("submitOrder", SdkPayHandlers::submitOrder);
        server.on("submitPayPassword", SdkPayHandlers::submitPayPassword);
    }

    /** Places an unpaid order (type "sdkOrder", status "0") of payUserId to userId. */
    static JsonObject submitOrder(Map<String, String> p, State s) {
        User payer = s.userById(p.get("payUserId"));
        User payee = s.userById(p.get("userId"));
        if (payer == null || payee == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        JsonObject placed = s.orders.get(p.get("mOrderNo"));
        if (placed != null && placed.equals(MoneyHandlers.order(p, "sdkOrder", "0"))) {
            return StubServer.ok("下单成功");     // the same order again (its password prompt was closed)
        }
        JsonObject refused = payer == payee ? StubServer.fail("自己不能给自己付款") : MoneyHandlers.checkOrder(p, s);
        if (refused != null) {
            return refused;
        }
        s.orders.put(p.get("mOrderNo"), MoneyHandlers.order(p, "sdkOrder", "0"));
        return StubServer.ok("下单成功");
    }

    /** Pays the placed order from its payer's balance: same payee and amount, the payer's pay password, enough balance. */
    static JsonObject submitPayPassword(Map<String, String> p, State s) {
        JsonObject order = s.orders.get(p.get("mOrderNo"));
        if (order == null || !"sdkOrder".equals(order.get("type").getAsString())
                || !order.get("userId").getAsString().equals(p.get("userId"))
                || !order.get("rechargeAmt").getAsString().equals(p.get("rechargeAmt"))) {
            return StubServer.fail("订单不存在");
        }
        if ("1".equals(order.get("status").getAsString())) {
            return StubServer.fail("订单已支付");
        }
        User payer = s.userById(order.get("payUserId").getAsString());
        User payee = s.userById(order.get("userId").getAsString());
        JsonObject refused = MoneyHandlers.checkBalancePay(payer, p);
        if (refused != null) {
            return refused;
        }
        MoneyHandlers.pay(s, payer, payee, p.get("mOrderNo"), new BigDecimal(p.get("rechargeAmt")), "余额支付");
        order.addProperty("status", "1");
        return StubServer.ok("支付成功");
    }
}
