// Stand-in for the app's backend (test code): merchant services (bind / unbind a merchant, its orders,
// its coupons and who holds them). Merchants come from seed.json "merchants" (State.merchants).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.State.User;

final class MerchantHandlers {

    static void register(StubServer server) {
        server.on("bindMerchant", MerchantHandlers::bindMerchant);
        server.on("unbindMerchant", MerchantHandlers::unbindMerchant);
        server.on("queryMerchantTransactions", MerchantHandlers::queryMerchantTransactions);
        server.on("queryCardTrading", MerchantHandlers::queryCardTrading);
        server.on("queryUsableByMerchant", MerchantHandlers::queryUsableByMerchant);
        server.on("getUsableByMerchant", MerchantHandlers::queryUsableByMerchant);
        server.on("getReceivedsByCouponId", MerchantHandlers::getReceivedsByCouponId);
    }

    /** The "bangding" code goes where requestSmsCode / sendSmsCode sent it: the merchant's phone. */
    private static boolean takeBindingCode(State s, String merchantNo, String code) {
        Map<String, String> target = Collections.singletonMap("userId", merchantNo);
        return s.takeSms(AccountHandlers.smsTarget(target, s), "bangding", code);
    }

    static JsonObject bindMerchant(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        JsonObject m = s.merchants.get(p.get("merchantUserId"));
        if (m == null) {
            return StubServer.fail("商户不存在");
        }
        if (!u.merUserId.isEmpty()) {
            return StubServer.fail("已绑定商户，请先解绑");
        }
        if (!takeBindingCode(s, p.get("merchantUserId"), p.get("code"))) {
            return StubServer.fail("验证码错误");
        }
        u.merUserId = p.get("merchantUserId");
        u.businessName = m.get("businessName").getAsString();
        u.businessOrgNo = m.get("businessOrgNo").getAsString();
        return AccountHandlers.withInfo(StubServer.ok("绑定成功"), u);
    }

    static JsonObject unbindMerchant(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        if (u.merUserId.isEmpty() || !u.merUserId.equals(p.get("merchantUserId"))) {
            return StubServer.fail("未绑定该商户");
        }
        if (!takeBindingCode(s, u.merUserId, p.get("code"))) {
            return StubServer.fail("验证码错误");
        }
        u.merUserId = "";
        u.businessName = "";
        u.businessOrgNo = "";
        return StubServer.ok("解绑成功");
    }

    /** Filters: status (quickPayStatus), parentProductCode, startTime..endTime; 10 a page; sums of the paid ones. */
    static JsonObject queryMerchantTransactions(Map<String, String> p, State s) {
        JsonObject m = s.merchants.get(p.get("merchantsId"));
        if (m == null) {
            return StubServer.fail("商户不存在");
        }
        if (!m.get("businessOrgNo").getAsString().equals(p.get("businessOrgNo"))) {
            return StubServer.fail("商户机构号错误");
        }
        String status = p.getOrDefault("status", "");
        String product = p.getOrDefault("parentProductCode", "");
        String start = p.getOrDefault("startTime", "");
        String end = p.getOrDefault("endTime", "");
        List<JsonObject> found = new ArrayList<>();
        Map<String, BigDecimal> sums = new LinkedHashMap<>();
        for (JsonElement e : m.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            String time = time(o, "daysAgo", "yyyy-MM-dd HH:mm:ss");
            if ((!status.isEmpty() && !status.equals(o.get("quickPayStatus").getAsString()))
                    || (!product.isEmpty() && !product.equals(o.get("parentProductCode").getAsString()))
                    || (!start.isEmpty() && time.compareTo(start) < 0)
                    || (!end.isEmpty() && time.compareTo(end) > 0)) {
                continue;
            }
            JsonObject row = o.deepCopy();
            row.remove("daysAgo");
            row.remove("parentProductCode");
            row.addProperty("createTimeStr", time);
            row.addProperty("merchantId", Integer.parseInt(p.get("merchantsId")));
            row.addProperty("merchantName", m.get("businessName").getAsString());
            found.add(row);
            if (o.get("quickPayStatus").getAsInt() == 1) {
                String name = o.get("orderPayProductParentName").getAsString();
                sums.merge(name, o.get("money").getAsBigDecimal(), BigDecimal::add);
            }
        }
        found.sort((a, b) -> b.get("createTimeStr").getAsString().compareTo(a.get("createTimeStr").getAsString()));
        JsonArray sumList = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : sums.entrySet()) {
            JsonObject sum = new JsonObject();
            sum.addProperty("orderPayProductParentName", e.getKey());
            sum.addProperty("money", e.getValue());
            sumList.add(sum);
        }
        int pageNum = Integer.parseInt(p.getOrDefault("pageNum", "1"));
        JsonObject reply = StubServer.ok("查询成功");
        reply.addProperty("total", String.valueOf(found.size()));
        reply.addProperty("list", new Gson().toJson(StubServer.page(found, pageNum, 10)));
        reply.addProperty("sumList", new Gson().toJson(sumList));
        return reply;
    }

    /** Coupon trades of the merchant bound to userId: every coupon bought from it, newest first. */
    static JsonObject queryCardTrading(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        JsonObject m = s.merchants.get(p.get("merchantUserId"));
        if (u == null || m == null || !u.merUserId.equals(p.get("merchantUserId"))) {
            return BillHandlers.fail("未绑定该商户");
        }
        List<JsonObject> trades = new ArrayList<>();
        for (JsonElement c : m.getAsJsonArray("coupons")) {
            for (JsonElement h : c.getAsJsonObject().getAsJsonArray("holders")) {
                JsonObject holder = h.getAsJsonObject();
                JsonObject trade = new JsonObject();
                trade.add("couponName", c.getAsJsonObject().get("couponName"));
                trade.add("couponNo", holder.get("couponNo"));
                trade.add("couponRecordNo", holder.get("couponRecordNo"));
                trade.addProperty("createTime", time(holder, "daysAgo", null));
                trade.add("amount", holder.get("amount"));
                trades.add(trade);
            }
        }
        trades.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return BillHandlers.ok("查询成功", records(trades, p));
    }

    static JsonObject queryUsableByMerchant(Map<String, String> p, State s) {
        JsonArray coupons = coupons(s, p.get("merchantId"));
        return coupons == null ? BillHandlers.fail("商户不存在") : BillHandlers.ok("查询成功", coupons);
    }

    /** Who received one of the merchant's coupons: card number, when, where, balance. */
    static JsonObject getReceivedsByCouponId(Map<String, String> p, State s) {
        JsonObject m = s.merchants.get(p.get("merchantId"));
        JsonObject coupon = m == null ? null : coupon(m, p.get("couponId"));
        if (coupon == null) {
            return BillHandlers.fail("卡券不存在");
        }
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement h : coupon.getAsJsonArray("holders")) {
            JsonObject holder = h.getAsJsonObject();
            JsonObject card = new JsonObject();
            card.add("couponNo", holder.get("couponNo"));
            card.addProperty("createTime", time(holder, "daysAgo", null));
            card.add("merchantName", m.get("businessName"));
            card.add("balance", holder.get("balance"));
            cards.add(card);
        }
        return BillHandlers.ok("查询成功", records(cards, p));
    }

    /** A merchant's coupons as UsableByMerchantDataBean rows (sold = holders, stock = quantity); null: no such merchant. */
    static JsonArray coupons(State s, String merchantId) {
        JsonObject m = s.merchants.get(merchantId);
        if (m == null) {
            return null;
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = c.deepCopy();
            row.remove("holders");
            row.remove("beginDaysAgo");
            row.remove("endDaysAgo");
            row.addProperty("merchantId", merchantId);
            row.addProperty("merchantName", m.get("businessName").getAsString());
            row.addProperty("beginTime", time(c, "beginDaysAgo", null));
            row.addProperty("endTime", time(c, "endDaysAgo", null));
            row.addProperty("userGetNum", String.valueOf(c.getAsJsonArray("holders").size()));
            rows.add(row);
        }
        return rows;
    }

    static JsonObject coupon(JsonObject merchant, String couponId) {
        for (JsonElement e : merchant.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(couponId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Seed times are days before today ("daysAgo"); as the pattern's text, or as epoch millis when pattern is null. */
    private static String time(JsonObject o, String key, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -o.get(key).getAsInt());
        return pattern == null ? String.valueOf(c.getTimeInMillis())
                : new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    /** {total, pages, records} for the page "current" of "size" rows. */
    static JsonObject records(List<JsonObject> all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.addProperty("pages", (all.size() + size - 1) / size);
        data.add("records", StubServer.page(all, Integer.parseInt(p.getOrDefault("current", "1")), size));
        return data;
    }
}
