// Stand-in for the app's backend (test code): buying a merchant's coupon and the card bag (one coupon on
// sale, ordering it, the cards a user holds by kind and page, one card, its uses). Coupons
// are those of seed.json "merchants" (MerchantHandlers); a card sold is a holder of its coupon, with the
// buyer's userId. A coupon order is paid by balancePay or quickPay (BillHandlers.paid hands it to paid).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.State.User;

public final class CouponHandlers {

    private static final AtomicInteger nextNo = new AtomicInteger(1);

    static void register(StubServer server) {
        server.on("getCouponDetail", CouponHandlers::getCouponDetail);
        server.on("createCouponOrder", CouponHandlers::createCouponOrder);
        server.on("queryCardBagList", CouponHandlers::cards);
        server.on("queryCouponList", CouponHandlers::cards);
        server.on("getCardBagList", CouponHandlers::cards);
        server.on("queryCouponDetails", CouponHandlers::queryCouponDetails);
        server.on("queryUserCardTrading", CouponHandlers::queryUserCardTrading);
    }

    static JsonObject getCouponDetail(Map<String, String> p, State s) {
        JsonObject row = onSale(s, p.get("couponId"));
        return row == null ? BillHandlers.fail("卡券不存在") : BillHandlers.ok("查询成功", row);
    }

    /** Places the order (State.orders: type "coupon", status "0", the buyer's userId); data: the seller's org and userId. */
    static JsonObject createCouponOrder(Map<String, String> p, State s) {
        User buyer = s.userById(p.get("userId"));
        JsonObject row = onSale(s, p.get("couponId"));
        if (buyer == null || row == null) {
            return BillHandlers.fail(buyer == null ? "用户不存在" : "卡券不存在");
        }
        if (Integer.parseInt(row.get("quantity").getAsString()) <= 0) {
            return BillHandlers.fail("卡券已售罄");
        }
        String orderNo = "KQ" + System.currentTimeMillis() + nextNo.getAndIncrement();
        JsonObject order = new JsonObject();
        order.addProperty("type", "coupon");
        order.addProperty("status", "0");
        order.addProperty("userId", buyer.userId);
        order.add("merchantId", row.get("merchantId"));
        order.add("couponId", row.get("id"));
        s.orders.put(orderNo, order);
        JsonObject data = new JsonObject();
        data.add("orgNo", s.merchants.get(row.get("merchantId").getAsString()).get("businessOrgNo"));
        data.add("userId", row.get("merchantId"));
        data.addProperty("couponOrderNo", orderNo);
        return BillHandlers.ok("下单成功", data);
    }

    /** Pays a placed coupon order with rechargeAmt = its price: the card goes to the buyer, the money to the seller. */
    static JsonObject paid(State s, Map<String, String> p) {
        JsonObject order = s.orders.get(p.get("mOrderNo"));
        JsonObject row = onSale(s, order.get("couponId").getAsString());
        BigDecimal amount = new BigDecimal(p.get("rechargeAmt"));
        if (amount.compareTo(row.get("payAmount").getAsBigDecimal()) != 0) {
            return StubServer.fail("支付金额与订单不符");
        }
        if (Integer.parseInt(row.get("quantity").getAsString()) <= 0) {
            return StubServer.fail("卡券已售罄");
        }
        give(s, row.get("id").getAsString(), s.userById(order.get("userId").getAsString()));
        User seller = s.userById(row.get("merchantId").getAsString());
        seller.balance = seller.balance.add(amount);
        order.addProperty("status", "1");
        return StubServer.ok("支付成功");
    }

    /** Sells user a card of the coupon couponId at its price (face value = price + discount): one less in stock. */
    public static JsonObject give(State s, String couponId, User user) {
        JsonObject row = onSale(s, couponId);
        JsonObject coupon = MerchantHandlers.coupon(s.merchants.get(row.get("merchantId").getAsString()), couponId);
        int no = nextNo.getAndIncrement();
        JsonObject holder = new JsonObject();
        holder.addProperty("userId", user.userId);
        holder.addProperty("couponNo", String.format("C%s%06d", couponId, no));
        holder.addProperty("couponRecordNo", String.format("R%08d", no));
        holder.addProperty("daysAgo", 0);
        holder.add("amount", row.get("payAmount"));
        holder.addProperty("balance", row.get("payAmount").getAsBigDecimal().add(row.get("discountAmount").getAsBigDecimal()).toPlainString());
        coupon.getAsJsonArray("holders").add(holder);
        coupon.addProperty("quantity", String.valueOf(Integer.parseInt(row.get("quantity").getAsString()) - 1));
        return holder;
    }

    /** The user's cards of one kind (isUseAllMerchant "0" one merchant's, "1" all merchants'), page "current" of "size". */
    static JsonObject cards(Map<String, String> p, State s) {
        if (s.userById(p.get("userId")) == null) {
            return BillHandlers.fail("用户不存在");
        }
        List<JsonObject> kind = new ArrayList<>();
        for (JsonObject card : held(s, p.get("userId"))) {
            if (card.get("isUseAllMerchant").getAsString().equals(p.get("isUseAllMerchant"))) {
                kind.add(card);
            }
        }
        return BillHandlers.ok("查询成功", MerchantHandlers.records(kind, p));
    }

    static JsonObject queryCouponDetails(Map<String, String> p, State s) {
        JsonObject card = card(s, p);
        return card == null ? BillHandlers.fail("卡券不存在") : BillHandlers.ok("查询成功", card);
    }

    /** The card's uses at the pump (its holder's "uses": couponRecordNo, daysAgo, amount) as UserCardTradingListBean rows. */
    static JsonObject queryUserCardTrading(Map<String, String> p, State s) {
        JsonObject card = card(s, p);
        if (card == null) {
            return BillHandlers.fail("卡券不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : card.has("uses") ? card.getAsJsonArray("uses") : new JsonArray()) {
            JsonObject use = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("merchantName", card.get("merchantName"));
            row.add("couponNo", card.get("couponNo"));
            row.add("couponRecordNo", use.get("couponRecordNo"));
            row.addProperty("createTime", String.valueOf(System.currentTimeMillis() - use.get("daysAgo").getAsLong() * 86400000L));
            row.add("amount", use.get("amount"));
            rows.add(row);
        }
        return BillHandlers.ok("查询成功", rows);
    }

    /** The coupon on sale with this id, as a UsableByMerchantDataBean row; null when there is none. */
    private static JsonObject onSale(State s, String couponId) {
        for (String merchantId : s.merchants.keySet()) {
            for (JsonElement row : MerchantHandlers.coupons(s, merchantId)) {
                if (row.getAsJsonObject().get("id").getAsString().equals(couponId)) {
                    return row.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The cards userId holds: its coupon's row (names, times, kind) with the holder's fields. */
    private static List<JsonObject> held(State s, String userId) {
        List<JsonObject> cards = new ArrayList<>();
        for (String merchantId : s.merchants.keySet()) {
            JsonArray rows = MerchantHandlers.coupons(s, merchantId);
            JsonArray coupons = s.merchants.get(merchantId).getAsJsonArray("coupons");
            for (int i = 0; i < coupons.size(); i++) {
                for (JsonElement h : coupons.get(i).getAsJsonObject().getAsJsonArray("holders")) {
                    JsonObject holder = h.getAsJsonObject();
                    if (holder.has("userId") && holder.get("userId").getAsString().equals(userId)) {
                        JsonObject card = rows.get(i).getAsJsonObject().deepCopy();
                        for (String k : holder.keySet()) {
                            card.add(k, holder.get(k));
                        }
                        cards.add(card);
                    }
                }
            }
        }
        return cards;
    }

    /** The user's card named by couponNo, or null. */
    private static JsonObject card(State s, Map<String, String> p) {
        for (JsonObject card : held(s, p.get("userId"))) {
            if (card.get("couponNo").getAsString().equals(p.get("couponNo"))) {
                return card;
            }
        }
        return null;
    }
}
