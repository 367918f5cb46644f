// Stand-in for the app's backend (test code): credit cards (the offers, paged; applying for one, with the
// bank's application page; the cards a user keeps for repayment reminders; placing a repayment order, which
// balancePay / quickPay then pay as a bill order of type "repay"). Catalogues come from seed.json "creditCards".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.State.User;

/**
 * A kept card in State.creditCards is a CreditCardPaymentListBean (id, bankName, cardNoTail, maxAmount,
 * isRemind, remindDate) plus cardNo and userHoldName. An application is kept in State.orders by its mOrderNo
 * (type "creditCardApply").
 */
final class CreditHandlers {

    static final int PAGE_SIZE = 10;
    private static final AtomicInteger nextId = new AtomicInteger(1);

    static void register(StubServer server) {
        server.on("getCreditCardList", CreditHandlers::getCreditCardList);
        server.on("post", (p, s) -> post(p, s, server.url() + "/uppApi/creditCardApplyH5"));
        server.onPage("creditCardApplyH5", CreditHandlers::applyPage);
        server.on("addCreditCard", CreditHandlers::addCreditCard);
        server.on("updateCreditCardRemind", CreditHandlers::updateCreditCardRemind);
        server.on("unbindCreditCard", CreditHandlers::unbindCreditCard);
        server.on("getCreditCardPayInfo", CreditHandlers::getCreditCardPayInfo);
    }

    private static JsonObject catalogue(State s) {
        return s.seed.getAsJsonObject("creditCards");
    }

    /** With "page": the offers (CreditCardMainBean, totalCount = pages); without: the user's kept cards (BaseBean). */
    static JsonObject getCreditCardList(Map<String, String> p, State s) {
        if (!p.containsKey("page")) {
            if (s.userById(p.get("userId")) == null) {
                return BillHandlers.fail("用户不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : State.of(s.creditCards, p.get("userId"))) {
                JsonObject row = c.deepCopy();
                row.remove("cardNo");
                row.remove("userHoldName");
                list.add(row);
            }
            return BillHandlers.ok("查询成功", list);
        }
        if (s.userById(p.get("userId")) == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        JsonArray offers = catalogue(s).getAsJsonArray("offers");
        JsonObject o = StubServer.ok("查询成功");
        o.addProperty("totalCount", (offers.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        o.addProperty("list", StubServer.page(offers.asList(), Integer.parseInt(p.get("page")), PAGE_SIZE).toString());
        return o;
    }

    /** An application for an offer (CreditCardDetailsBean): dealCode "200" and the bank's page, or dealMsg. */
    static JsonObject post(Map<String, String> p, State s, String pageUrl) {
        JsonObject offer = null;
        for (JsonElement e : catalogue(s).getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(p.get("product_id"))
                    && o.get("cooperative_bacooperative_bank_id").getAsString().equals(p.get("bank_id"))) {
                offer = o;
            }
        }
        String refused = s.userById(p.get("userId")) == null ? "用户不存在" : offer == null ? "信用卡产品不存在" : null;
        for (JsonObject order : s.orders.values()) {
            if (refused == null && "creditCardApply".equals(order.get("type").getAsString())
                    && order.get("product_id").getAsString().equals(p.get("product_id"))
                    && order.get("id_card_no").getAsString().equals(p.get("id_card_no"))) {
                refused = "您已申请过该信用卡";
            }
        }
        String orderNo = p.get("mOrderNo");
        if (refused == null && (orderNo == null || s.orders.containsKey(orderNo))) {
            refused = "订单号重复";
        }
        JsonObject o = new JsonObject();
        if (refused != null) {
            o.addProperty("dealCode", "500");
            o.addProperty("dealMsg", refused);
            return o;
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("type", "creditCardApply");
        apply.addProperty("userId", p.get("userId"));
        for (String key : new String[]{"product_id", "bank_id", "name", "phone", "id_card_no", "expect_amount"}) {
            apply.addProperty(key, p.get(key));
        }
        apply.add("cardName", offer.get("name"));
        s.orders.put(orderNo, apply);
        o.addProperty("dealCode", "200");
        o.addProperty("dealMsg", "提交成功");
        o.addProperty("codeUrl", pageUrl + "?mOrderNo=" + orderNo);
        return o;
    }

    /** The bank's application page for an application placed by post. */
    static JsonObject applyPage(Map<String, String> p, State s) {
        JsonObject apply = s.orders.get(p.get("mOrderNo"));
        if (apply == null || !"creditCardApply".equals(apply.get("type").getAsString())) {
            return StubServer.fail("申请不存在");
        }
        JsonObject o = StubServer.ok(apply.get("cardName").getAsString() + "申请已受理");
        o.add("name", apply.get("name"));
        o.add("phone", apply.get("phone"));
        o.add("expect_amount", apply.get("expect_amount"));
        return o;
    }

    /** A kept card: the bank by the number's first six digits (seed "bins"); a reminder day 1-28 when on. */
    static JsonObject addCreditCard(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        String cardNo = p.get("cardNo");
        if (u == null) {
            return BillHandlers.fail("用户不存在");
        }
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return BillHandlers.fail("卡号格式错误");
        }
        JsonObject bin = catalogue(s).getAsJsonObject("bins").getAsJsonObject(cardNo.substring(0, 6));
        if (bin == null) {
            return BillHandlers.fail("暂不支持该银行信用卡");
        }
        for (JsonObject c : State.of(s.creditCards, u.userId)) {
            if (c.get("cardNo").getAsString().equals(cardNo)) {
                return BillHandlers.fail("该信用卡已添加");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        card.add("bankName", bin.get("bankName"));
        card.addProperty("cardNoTail", cardNo.substring(cardNo.length() - 4));
        card.add("maxAmount", bin.get("maxAmount"));
        card.addProperty("cardNo", cardNo);
        card.addProperty("userHoldName", p.get("userHoldName"));
        JsonObject refused = remind(card, p);
        if (refused != null) {
            return refused;
        }
        State.of(s.creditCards, u.userId).add(card);
        return BillHandlers.ok("绑定成功", card);
    }

    /** Sets isRemind and remindDate from the request; a reminder needs a day 1-28. */
    private static JsonObject remind(JsonObject card, Map<String, String> p) {
        boolean on = "1".equals(p.get("isRemind"));
        int day;
        try {
            day = Integer.parseInt(p.get("remindDate"));
        } catch (RuntimeException e) {
            day = 0;
        }
        if (on && (day < 1 || day > 28)) {
            return BillHandlers.fail("请选择提醒日期");
        }
        card.addProperty("isRemind", on ? 1 : 0);
        card.addProperty("remindDate", String.valueOf(day));
        return null;
    }

    private static JsonObject card(State s, Map<String, String> p) {
        for (JsonObject c : State.of(s.creditCards, p.get("userId"))) {
            if (c.get("id").getAsString().equals(p.get("creditCardId"))) {
                return c;
            }
        }
        return null;
    }

    static JsonObject updateCreditCardRemind(Map<String, String> p, State s) {
        JsonObject card = card(s, p);
        if (card == null) {
            return BillHandlers.fail("信用卡不存在");
        }
        JsonObject refused = remind(card, p);
        return refused != null ? refused : BillHandlers.ok("保存成功", card);
    }

    static JsonObject unbindCreditCard(Map<String, String> p, State s) {
        JsonObject card = card(s, p);
        if (card == null) {
            return BillHandlers.fail("信用卡不存在");
        }
        State.of(s.creditCards, p.get("userId")).remove(card);
        return BillHandlers.ok("解绑成功", new JsonArray());
    }

    /** Places a repayment order (State.orders type "repay", its record row a PayBillBean of type 5), paid later by balancePay / quickPay. */
    static JsonObject getCreditCardPayInfo(Map<String, String> p, State s) {
        JsonObject card = card(s, p);
        if (card == null) {
            return BillHandlers.fail("信用卡不存在");
        }
        JsonObject bill = BillHandlers.bill(5, card.get("bankName").getAsString(), "信用卡还款", card.get("cardNoTail").getAsString(), "0");
        return BillHandlers.place(p, s, "repay", bill, null);
    }
}
