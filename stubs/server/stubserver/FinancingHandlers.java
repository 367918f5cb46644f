// Stand-in for the app's backend (test code): the financing account's movements and moving money
// between it and the wallet balance (opening the account and its overview are in HomeHandlers).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.State.User;

final class FinancingHandlers {

    static void register(StubServer server) {
        server.on("queryFinancingDetails", FinancingHandlers::queryFinancingDetails);
        server.on("transferIn", (p, s) -> transfer(p, s, true));
        server.on("transferOut", (p, s) -> transfer(p, s, false));
    }

    /** FinancingToChangeIntoBean: the movements of one kind (type 1 转出, 2 转入, 3 收益), newest first, paged. */
    static JsonObject queryFinancingDetails(Map<String, String> p, State s) {
        if (s.userById(p.get("userId")) == null) {
            return StubServer.fail("用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : State.of(s.financing, p.get("userId"))) {
            if (row.get("type").getAsString().equals(p.get("type"))) {
                rows.add(row);
            }
        }
        int size = Integer.parseInt(p.get("pageSize"));
        JsonArray list = StubServer.page(rows, Integer.parseInt(p.get("pageNum")), size);
        JsonObject o = StubServer.ok("查询成功");
        o.addProperty("total", String.valueOf(rows.size()));
        o.addProperty("pages", String.valueOf((rows.size() + size - 1) / size));
        o.addProperty("list", list.toString());
        return o;
    }

    /** Moves money from the balance into the financing account (in) or back (out), with the pay password. */
    static JsonObject transfer(Map<String, String> p, State s, boolean in) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        if (u.financingAccount == null) {
            return StubServer.fail("尚未开通理财体验");
        }
        JsonObject refused = MoneyHandlers.checkPayPassword(u, p);
        if (refused != null) {
            return refused;
        }
        BigDecimal money = p.get("money") != null && p.get("money").matches("\\d+(\\.\\d{1,2})?") ? new BigDecimal(p.get("money")) : null;
        if (money == null || money.signum() <= 0) {
            return StubServer.fail("金额错误");
        }
        BigDecimal account = new BigDecimal(u.financingAccount.get("balance").getAsString());
        if (money.compareTo(in ? u.balance : account) > 0) {
            return StubServer.fail(in ? "可转入资金不足" : "可转出资金不足");
        }
        u.balance = in ? u.balance.subtract(money) : u.balance.add(money);
        u.financingAccount.addProperty("balance", (in ? account.add(money) : account.subtract(money)).toPlainString());
        String name = in ? "理财转入" : "理财转出";
        MoneyHandlers.record(s, u, "LC" + System.currentTimeMillis(), in ? "32" : "31", in ? money.negate() : money, "financing", name);
        JsonObject row = new JsonObject();
        row.addProperty("type", in ? "2" : "1");
        row.addProperty("payType", in ? 1 : 2);
        row.addProperty("payTypeStr", name);
        row.addProperty("tradeTypeStr", in ? "钱包余额转入" : "转出至钱包余额");
        row.addProperty("tradeTime", System.currentTimeMillis());
        row.addProperty("money", money.setScale(2).toPlainString());
        State.of(s.financing, u.userId).add(0, row);
        return StubServer.ok(in ? "转入成功" : "转出成功");
    }
}
