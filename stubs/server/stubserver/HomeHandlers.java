// Stand-in for the app's backend (test code): the home tabs' methods (real-name authentication, the
// financing trial: opening it and its overview).
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import stubserver.State.User;

final class HomeHandlers {

    static void register(StubServer server) {
        server.on("realNameAuth", HomeHandlers::realNameAuth);
        server.on("openFinancing", HomeHandlers::openFinancing);
        server.on("queryFinancingDetail", HomeHandlers::queryFinancingDetail);
    }

    static JsonObject realNameAuth(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        if (StubServer.empty(p.get("idCardName")) || StubServer.empty(p.get("idCardNo"))) {
            return StubServer.fail("姓名和身份证号码不能为空");
        }
        if (!u.idCardNo.isEmpty()) {
            return StubServer.fail("该用户已实名认证");
        }
        u.idCardName = p.get("idCardName");
        u.idCardNo = p.get("idCardNo");
        return StubServer.ok("实名认证成功");
    }

    /** "80002" when already open (the app keeps that status as open too). */
    static JsonObject openFinancing(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        if (u.financingAccount != null) {
            return StubServer.reply("80002", "已开通理财体验");
        }
        u.financingAccount = new JsonObject();
        u.financingAccount.addProperty("balance", "0");
        u.financingAccount.addProperty("totalIncome", "0");
        return StubServer.ok("开通成功");
    }

    /** The account with the seed's yearly "rate": a day's income on the balance and per ten thousand. */
    static JsonObject queryFinancingDetail(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        if (u.financingAccount == null) {
            return StubServer.fail("尚未开通理财体验");
        }
        BigDecimal rate = new BigDecimal(s.seed.getAsJsonObject("financing").get("rate").getAsString());
        BigDecimal balance = new BigDecimal(u.financingAccount.get("balance").getAsString());
        JsonObject o = StubServer.ok("查询成功");
        o.addProperty("balance", balance.toPlainString());
        o.addProperty("totalIncome", u.financingAccount.get("totalIncome").getAsString());
        o.addProperty("yesterdayIncome", daily(balance, rate).setScale(2, RoundingMode.DOWN).toPlainString());
        o.addProperty("profitTenThousand", daily(new BigDecimal(10000), rate).setScale(4, RoundingMode.DOWN).toPlainString());
        o.addProperty("rate", rate.toPlainString());
        return o;
    }

    private static BigDecimal daily(BigDecimal amount, BigDecimal rate) {
        return amount.multiply(rate).divide(new BigDecimal(365), 8, RoundingMode.DOWN);
    }
}
