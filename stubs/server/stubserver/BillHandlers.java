// Stand-in for the app's backend (test code): utility bills and phone top-up (bill institutes by area and
// type, household accounts with the amount due, top-up products, bill and top-up orders and their records by
// month), paying such an order from the balance (balancePay; by card it is MoneyHandlers.quickPay) and the
// card list for paying and withdrawing. Catalogues come from seed.json "bills".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.State.User;

/**
 * A household account in State.billAccounts is a UserPayInfoDataBean (id, type 1 water / 2 power / 3 gas,
 * companyName, householdNo) plus bussCode, areaCode, areaName and amountDue. A placed order in State.orders has
 * type "convenient", "phoneBill" or "repay" (CreditHandlers), status "0" until paid, userId, and "bill": its
 * record row (PayBillBean).
 */
final class BillHandlers {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    static void register(StubServer server) {
        server.on("queryPayInfo", BillHandlers::queryPayInfo);
        server.on("deletePayInfo", BillHandlers::deletePayInfo);
        server.onUnsigned("queryInstitutes", BillHandlers::queryInstitutes);
        server.on("addPayAccount", BillHandlers::addPayAccount);
        server.onUnsigned("getPayInfo", (p, s) -> ok("查询成功", catalogue(s, "phoneProducts")));
        server.on("createConvenientOrder", BillHandlers::createConvenientOrder);
        server.on("createPhoneBillOrder", BillHandlers::createPhoneBillOrder);
        server.on("queryPayBills", (p, s) -> records(p, s, "convenient"));
        server.on("queryRechargeBills", (p, s) -> records(p, s, "phoneBill"));
        server.on("queryRepayBills", (p, s) -> records(p, s, "repay"));
        server.on("balancePay", BillHandlers::balancePay);
        server.on("getBankCardList", BillHandlers::getBankCardList);
    }

    /**
     * The pay sheet's (MyPayDialog) and the withdrawal screen's cards: queryBankCardList, isTixian "1" = withdrawal
     * cards only (isKuaijie "0"); "[]" when there are none (the sheet parses it as it is).
     */
    static JsonObject getBankCardList(Map<String, String> p, State s) {
        if ("1".equals(p.get("isTixian"))) {
            p = new HashMap<>(p);
            p.put("isKuaijie", "0");
        }
        JsonObject o = CardHandlers.queryBankCardList(p, s);
        if (o.has("bankCardList") && o.get("bankCardList").getAsString().isEmpty()) {
            o.addProperty("bankCardList", "[]");
        }
        return o;
    }

    /** BaseBean success: status 1, success true, data as JSON text. */
    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = fail(msg);
        o.addProperty("status", 1);
        o.addProperty("success", true);
        o.addProperty("data", data.toString());
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("success", false);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonElement catalogue(State s, String key) {
        return s.seed.getAsJsonObject("bills").get(key);
    }

    static JsonObject queryPayInfo(Map<String, String> p, State s) {
        if (s.userById(p.get("userId")) == null) {
            return fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        State.of(s.billAccounts, p.get("userId")).forEach(list::add);
        return ok("查询成功", list);
    }

    static JsonObject deletePayInfo(Map<String, String> p, State s) {
        Iterator<JsonObject> it = State.of(s.billAccounts, p.get("userId")).iterator();
        while (it.hasNext()) {
            if (it.next().get("id").getAsString().equals(p.get("convenientId"))) {
                it.remove();
                return ok("解绑成功", new JsonArray());
            }
        }
        return fail("户号不存在");
    }

    /** The institutes of areasCode for type, or the refusal when the area has none. */
    static JsonObject queryInstitutes(Map<String, String> p, State s) {
        JsonArray list = institutes(s, p.get("areasCode"), p.get("type"));
        return list == null ? fail("该地区暂不支持") : ok("查询成功", list);
    }

    private static JsonArray institutes(State s, String areaCode, String type) {
        JsonObject area = catalogue(s, "institutes").getAsJsonObject().getAsJsonObject(areaCode);
        return area == null ? null : area.getAsJsonArray(type);
    }

    static JsonObject addPayAccount(Map<String, String> p, State s) {
        if (s.userById(p.get("userId")) == null) {
            return fail("用户不存在");
        }
        JsonObject institute = null;
        JsonArray list = institutes(s, p.get("areaCode"), p.get("type"));
        for (JsonElement e : list == null ? new JsonArray() : list) {
            if (e.getAsJsonObject().get("code").getAsString().equals(p.get("bussCode"))) {
                institute = e.getAsJsonObject();
            }
        }
        if (institute == null) {
            return fail("缴费单位不存在");
        }
        JsonObject households = catalogue(s, "households").getAsJsonObject().getAsJsonObject(p.get("bussCode"));
        String householdNo = p.get("householdNo");
        if (households == null || householdNo == null || !households.has(householdNo)) {
            return fail("户号不存在");
        }
        for (JsonObject a : State.of(s.billAccounts, p.get("userId"))) {
            if (a.get("bussCode").getAsString().equals(p.get("bussCode")) && a.get("householdNo").getAsString().equals(householdNo)) {
                return fail("该户号已添加");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        a.addProperty("type", Integer.parseInt(p.get("type")));
        a.addProperty("companyName", institute.get("name").getAsString());
        a.addProperty("householdNo", householdNo);
        a.addProperty("bussCode", p.get("bussCode"));
        a.addProperty("areaCode", p.get("areaCode"));
        a.addProperty("areaName", p.get("areaName"));
        a.addProperty("amountDue", households.get(householdNo).getAsString());
        State.of(s.billAccounts, p.get("userId")).add(a);
        return ok("添加成功", a);
    }

    static JsonObject createConvenientOrder(Map<String, String> p, State s) {
        JsonObject account = null;
        for (JsonObject a : State.of(s.billAccounts, p.get("userId"))) {
            if (a.get("id").getAsString().equals(p.get("convenientId"))) {
                account = a;
            }
        }
        if (account == null) {
            return fail("户号不存在");
        }
        JsonObject bill = bill(account.get("type").getAsInt(), account.get("companyName").getAsString(),
                account.get("areaName").getAsString(), account.get("householdNo").getAsString(), "0");
        return place(p, s, "convenient", bill, account.get("id").getAsString());
    }

    /** A top-up: the product is the one whose sale price (actualAmount) the order names. */
    static JsonObject createPhoneBillOrder(Map<String, String> p, State s) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号码有误");
        }
        for (JsonElement e : catalogue(s, "phoneProducts").getAsJsonArray()) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("actualAmount").getAsString().equals(p.get("actualAmount"))) {
                JsonObject bill = bill(4, "话费充值" + product.get("showAmount").getAsString() + "元", "", phone,
                        product.get("actualAmount").getAsString());
                return place(p, s, "phoneBill", bill, null);
            }
        }
        return fail("充值金额有误");
    }

    static JsonObject bill(int type, String companyName, String areaName, String householdNo, String amount) {
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("companyName", companyName);
        b.addProperty("areaName", areaName);
        b.addProperty("householdNo", householdNo);
        b.addProperty("amount", amount);
        b.addProperty("payTypeName", "");
        b.addProperty("status", "0");
        b.addProperty("process", "0");
        b.addProperty("createTime", System.currentTimeMillis());
        return b;
    }

    static JsonObject place(Map<String, String> p, State s, String type, JsonObject bill, String convenientId) {
        if (s.userById(p.get("userId")) == null) {
            return fail("用户不存在");
        }
        String orderNo = p.get("orderNo");
        if (orderNo == null || orderNo.isEmpty() || s.orders.containsKey(orderNo)) {
            return fail("订单号重复");
        }
        bill.addProperty("orderNo", orderNo);
        JsonObject order = new JsonObject();
        order.addProperty("type", type);
        order.addProperty("status", "0");
        order.addProperty("userId", p.get("userId"));
        order.addProperty("convenientId", convenientId);
        order.add("bill", bill);
        s.orders.put(orderNo, order);
        return ok("下单成功", bill);
    }

    /** True when mOrderNo names a bill, top-up or coupon order of payUserId that is not paid yet. */
    static boolean isPlaced(State s, Map<String, String> p) {
        JsonObject order = s.orders.get(p.get("mOrderNo"));
        return order != null && (order.has("bill") || order.has("couponId")) && "0".equals(order.get("status").getAsString())
                && order.get("userId").getAsString().equals(p.get("payUserId"));
    }

    /** Marks the placed order paid with rechargeAmt (a top-up must pay its product's price); the bill's amount due drops. */
    static JsonObject paid(State s, Map<String, String> p, String payTypeName) {
        JsonObject order = s.orders.get(p.get("mOrderNo"));
        if (order.has("couponId")) {
            return CouponHandlers.paid(s, p);
        }
        JsonObject bill = order.getAsJsonObject("bill");
        BigDecimal amount = new BigDecimal(p.get("rechargeAmt"));
        if ("phoneBill".equals(order.get("type").getAsString()) && amount.compareTo(new BigDecimal(bill.get("amount").getAsString())) != 0) {
            return StubServer.fail("支付金额与订单不符");
        }
        order.addProperty("status", "1");
        bill.addProperty("amount", amount.toPlainString());
        bill.addProperty("payTypeName", payTypeName);
        bill.addProperty("status", "1");
        bill.addProperty("process", "1");
        for (JsonObject a : State.of(s.billAccounts, order.get("userId").getAsString())) {
            if (a.get("id").equals(order.get("convenientId"))) {
                a.addProperty("amountDue", new BigDecimal(a.get("amountDue").getAsString()).subtract(amount).toPlainString());
            }
        }
        return StubServer.ok("支付成功");
    }

    /** Pays a placed bill or top-up order from payUserId's balance, with the pay password (other orders: a payment to userId, PayCodeHandlers). */
    static JsonObject balancePay(Map<String, String> p, State s) {
        User payer = s.userById(p.get("payUserId"));
        if (payer == null) {
            return StubServer.reply("31002", "用户不存在");
        }
        if (!isPlaced(s, p)) {
            return PayCodeHandlers.balancePay(p, s);
        }
        JsonObject refused = MoneyHandlers.checkOrder(p, s);
        if (refused == null) {
            refused = MoneyHandlers.checkBalancePay(payer, p);
        }
        if (refused != null) {
            return refused;
        }
        JsonObject reply = paid(s, p, "余额");
        if ("10000".equals(reply.get("code").getAsString())) {
            payer.balance = payer.balance.subtract(new BigDecimal(p.get("rechargeAmt")));
        }
        return reply;
    }

    /** The user's orders of one type placed in queryMonth (yyyyMM), newest first, as record rows. */
    static JsonObject records(Map<String, String> p, State s, String type) {
        if (s.userById(p.get("userId")) == null) {
            return fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : s.orders.values()) {
            if (order.has("bill") && type.equals(order.get("type").getAsString())
                    && order.get("userId").getAsString().equals(p.get("userId"))) {
                JsonObject bill = order.getAsJsonObject("bill");
                String month = new SimpleDateFormat("yyyyMM").format(new Date(bill.get("createTime").getAsLong()));
                if (month.equals(p.get("queryMonth"))) {
                    list.add(bill);
                }
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return ok("查询成功", newestFirst);
    }
}
