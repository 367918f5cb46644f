/*
 * Tests the wallet's money screens reached from the My tab: recharge by a bound card or through
 * the H5 pay page, amount checks, the merchant hub's gates, withdrawal, and the balance and
 * transaction lists. Each test takes the user made in readyUser, seeds server state such as cards,
 * balances and records, opens the screen, and then checks both what it shows and how server state
 * changed. The H5 test plays the page's role itself by posting the bean's fields with OkHttp to
 * the address the bean names.
 */
package com.alvoria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvoria.bean.H5PayBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.MoneyHandlers;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletMoneyTest extends AppTest {

    private State.User user;

    /** Real-named with the pay password "123456". */
    @Before
    public void readyUser() {
        user = payer("0");
    }

    /** Signs in, opens the My tab, taps one of its rows and starts the screen it asks for. */
    private <T extends Activity> T fromMy(int row) throws Exception {
        return open(mine(), row);
    }

    /** The pay-way sheet for amount, once its first rows are laid out. */
    private static RecyclerView payWays(RechargeActivity recharge, String amount) {
        ((TextView) recharge.findViewById(R.id.edit_money)).setText(amount);
        // Taps OK with the amount typed, then waits until the sheet lists more than one row; the
        // wait's outcome is not checked here, so callers check the rows themselves.
        recharge.findViewById(R.id.ok_btn).performClick();
        RecyclerView ways = dialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
        waitFor(() -> ways.getChildCount() > 1);
        return ways;
    }

    private List<JsonObject> history() {
        return server.state().transactions.get(user.userId);
    }

    @Test
    public void rechargesWithABoundCard() throws Exception {
        bindCard(user, "1", "3445");
        RechargeActivity recharge = fromMy(R.id.recharge);
        RecyclerView ways = payWays(recharge, "100");
        // Three items: the balance, the bound card and the add-card row.
        assertEquals(3, ways.getAdapter().getItemCount());
        assertEquals("中国工商银行(3445)", text(ways.getChildAt(1), R.id.pay_card));
        ways.getChildAt(1).performClick();
        // Confirms the way chosen in row 1, the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_register).performClick();
        Dialog password = dialogWith(R.id.pw_EditText);
        ((TextView) password.findViewById(R.id.pw_EditText)).setText("123456");
        // The dialog closes by itself once the password is typed.
        assertFalse(password.isShowing());
        Activity done = follow(nextStarted(recharge));
        assertEquals(JK_NewPaySuccessActivity.class, done.getClass());
        assertEquals("100.00元", text(done.getWindow().getDecorView(), R.id.pay_amount));
        assertEquals(0, new BigDecimal("100").compareTo(user.balance));
        // changeType 11 is the recharge type, the same one the records in the later tests use for
        // 余额充值.
        assertEquals("11", history().get(0).get("changeType").getAsString());
        done.findViewById(R.id.common_title_bar_left).performClick();
        // Leaving the success screen by its back button hands back resultString 00.
        assertEquals("00", shadowOf(done).getResultIntent().getStringExtra("resultString"));
    }

    @Test
    public void rechargesThroughTheUnionPayPage() throws Exception {
        RechargeActivity recharge = fromMy(R.id.recharge);
        // With no card bound, confirming the sheet's default way opens the H5 pay page.
        payWays(recharge, "88.5");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_register).performClick();
        Intent opened = nextStarted(recharge);
        H5UnionPayActivity page = follow(opened);
        WebView web = page.findViewById(R.id.webview_pay);
        assertEquals("file:///android_asset/web/form.html", shadowOf(web).getLastLoadedUrl());
        // Fails the test if web/form.html is missing from the assets.
        page.getAssets().open("web/form.html").close();
        // Robolectric does not run page loads, so the finished callback is called by hand; the
        // screen answers by loading a javascript: URL that passes the bean as JSON.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/web/form.html");
        H5PayBean bean = (H5PayBean) opened.getSerializableExtra("H5PayBean");
        // overUrl must parse as an HTTP URL; the assertion's message is the URL itself.
        assertNotNull(bean.overUrl, HttpUrl.parse(bean.overUrl));
        String json = new Gson().toJson(bean);
        assertEquals("javascript:submit(" + json + ")", shadowOf(web).getLastLoadedUrl());
        // what form.html's submit(bean) does in a browser: post the bean's fields to serviceToUrl
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            // getAsString throws on a nested object or array, so this only works while every field
            // the bean serialises is a plain value.
            form.add(e.getKey(), e.getValue().getAsString());
        }
        // A real blocking HTTP post to serviceToUrl; the reply page must report 充值成功 and the
        // balance must grow by 88.5.
        String result = new OkHttpClient().newCall(new Request.Builder().url(bean.serviceToUrl).post(form.build()).build())
                .execute().body().string();
        assertTrue(result, result.contains("充值成功"));
        assertEquals(0, new BigDecimal("88.5").compareTo(user.balance));
    }

    @Test
    public void checksTheRechargeAmount() throws Exception {
        RechargeActivity recharge = fromMy(R.id.recharge);
        // Checked in this order: empty, zero, a trailing dot, and one cent over 50000.
        String[][] cases = {{"", "充值金额不能为空"}, {"0.00", "充值金额不能为0"}, {"1.", "充值金额最小为0.01元"},
                {"50000.01", "充值金额不能大于5万"}};
        for (String[] c : cases) {
            ((TextView) recharge.findViewById(R.id.edit_money)).setText(c[0]);
            recharge.findViewById(R.id.ok_btn).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Exactly 50000 passes every check and opens the sheet.
        payWays(recharge, "50000");
    }

    @Test
    public void rechargeGatesFromTheMerchantHub() throws Exception {
        State.User merchant = server.state().addUser("13900000000", State.md5("abc123"));
        // Linking the user to a merchant account lets the hub's recharge entry pay on the
        // merchant's behalf.
        user.merUserId = merchant.userId;
        user.businessName = "便民商店";
        user.businessOrgNo = "M0001";
        JK_BusinessServicesActivity hub = fromMy(R.id.business_services);
        hub.findViewById(R.id.tv_cz).performClick();
        Intent intent = nextStarted(hub);
        RechargeActivity recharge = follow(intent);
        // The merchant has no real name, so verification is started and the recharge screen stays
        // open.
        assertEquals(JK_RealNameAuthenticationActivity.class.getName(), nextStarted(recharge).getComponent().getClassName());
        assertFalse(recharge.isFinishing());
        // Once the merchant has a real name, the same intent leads on to setting a pay password.
        merchant.idCardName = "李四";
        merchant.idCardNo = "110105194912310037";
        recharge = follow(intent);
        Intent setPassword = nextStarted(recharge);
        assertEquals(JK_SetPayPassWordActivity.class.getName(), setPassword.getComponent().getClassName());
        // Cancelling the set-password screen does not close the recharge screen.
        shadowOf(recharge).receiveResult(setPassword, Activity.RESULT_CANCELED, new Intent().putExtra("resultString", 99));
        assertFalse(recharge.isFinishing());
        // Without bgUrl the screen finishes at once with code 90001.
        intent.removeExtra("bgUrl");
        recharge = follow(intent);
        assertTrue(recharge.isFinishing());
        JsonObject result = JsonParser.parseString(shadowOf(recharge).getResultIntent().getStringExtra("resultJson")).getAsJsonObject();
        assertEquals("90001", result.get("code").getAsString());
        assertEquals("通知地址不能为空", result.get("msg").getAsString());
    }

    /** Asks for the SMS code, types it and the pay password, taps OK. */
    private void confirm(WalletCashWithdrawalActivity withdraw) {
        withdraw.findViewById(R.id.send_sms_code).performClick();
        // The server keeps the last SMS code per phone and purpose; the code sent for tixian is
        // typed back in.
        waitFor(() -> server.lastSmsCode(user.phone, "tixian") != null);
        type(withdraw, R.id.sms_code, server.lastSmsCode(user.phone, "tixian"));
        type(withdraw, R.id.pay_pwd, "123456");
        withdraw.findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void withdrawsToAPickedCard() throws Exception {
        user.balance = new BigDecimal("200");
        bindCard(user, "0", "1111");
        bindCard(user, "0", "2222");
        WalletCashWithdrawalActivity withdraw = fromMy(R.id.tx);
        View root = withdraw.getWindow().getDecorView();
        // Waits for the balance and the default card to load; the first bound card is the default.
        waitFor(() -> text(root, R.id.userMoney).equals("200.00") && !text(root, R.id.wd_textView).isEmpty());
        assertEquals("中国工商银行储蓄卡(1111)", text(root, R.id.wd_textView));
        withdraw.findViewById(R.id.select_Pay).performClick();
        RecyclerView cards = dialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
        waitFor(() -> cards.getChildCount() == 2);
        // Picking the second card changes the label to card 2222.
        cards.getChildAt(1).performClick();
        assertEquals("中国工商银行储蓄卡(2222)", text(root, R.id.wd_textView));
        // allMoney fills in the whole balance of 200.
        withdraw.findViewById(R.id.allMoney).performClick();
        confirm(withdraw);
        assertTrue(waitFor(withdraw::isFinishing));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The balance drops to zero and the newest record shows -200.00.
        assertEquals(0, user.balance.signum());
        assertEquals("-200.00", history().get(0).get("changeMoney").getAsString());
    }

    @Test
    public void refusesAWithdrawalOverTheBalance() throws Exception {
        user.balance = new BigDecimal("100");
        bindCard(user, "0", "1111");
        WalletCashWithdrawalActivity withdraw = fromMy(R.id.tx);
        View root = withdraw.getWindow().getDecorView();
        waitFor(() -> !text(root, R.id.wd_textView).isEmpty());
        ((TextView) withdraw.findViewById(R.id.edit_money)).setText("100.01");
        confirm(withdraw);
        assertTrue(waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(withdraw.isFinishing());
        // Refused by the server with a toast; the balance stays at 100 and the screen stays open.
        assertEquals(0, new BigDecimal("100").compareTo(user.balance));
    }

    @Test
    public void showsTheBalanceAndWithdrawals() throws Exception {
        user.balance = new BigDecimal("80");
        user.agentMoney = new BigDecimal("20");
        // Two records: a recharge of 100 and a withdrawal of -20.
        MoneyHandlers.record(server.state(), user, "1", "11", new BigDecimal("100"), "recharge", "余额充值");
        MoneyHandlers.record(server.state(), user, "2", "12", new BigDecimal("-20"), "agentPay", "提现");
        JK_AccountBalanceActivity balance = fromMy(R.id.account_balance);
        RecyclerView list = balance.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        View root = balance.getWindow().getDecorView();
        // The total is 80 available plus 20 withdrawable, shown with two decimals.
        assertEquals("100.00", text(root, R.id.allMoney));
        assertEquals("80", text(root, R.id.kyzj));
        assertEquals("20", text(root, R.id.txzjz));
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Row 2 is the withdrawal, shown as a success with its amount.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("成功", text(row, R.id.data));
        assertEquals("提现 ￥20.00", text(row, R.id.content));
        // footerView is private, so it is read by reflection.
        assertEquals(View.VISIBLE, ReflectionHelpers.<View>getField(balance, "footerView").getVisibility());
        balance.findViewById(R.id.tv_tx).performClick();
        assertEquals(WalletCashWithdrawalActivity.class.getName(), nextStarted(balance).getComponent().getClassName());
        balance.findViewById(R.id.tv_cz).performClick();
        assertFalse(follow(nextStarted(balance)).isFinishing());
    }

    @Test
    public void listsTransactionsPageByPage() throws Exception {
        // Nine recharges of 10, then one payment of -5 and one withdrawal of -20: eleven records
        // in all.
        for (int i = 0; i < 9; i++) {
            MoneyHandlers.record(server.state(), user, "r" + i, "11", new BigDecimal("10"), "recharge", "余额充值");
        }
        MoneyHandlers.record(server.state(), user, "p", "10", new BigDecimal("-5"), "quickPay", "快捷支付");
        MoneyHandlers.record(server.state(), user, "w", "12", new BigDecimal("-20"), "agentPay", "提现");
        JK_TransactionDetailsActivity details = fromMy(R.id.leftButton);
        RecyclerView list = details.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 13 && list.findViewHolderForAdapterPosition(3) != null);
        // Newest first: the withdrawal, the payment, then the latest recharge, at positions 1 to
        // 3.
        String[][] shown = {{"提现", "-20.00"}, {"支出", "-5.00"}, {"充值", "+10.00"}};
        for (int i = 0; i < shown.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i + 1).itemView;
            assertEquals(shown[i][0], text(row, R.id.pay_type));
            assertEquals(shown[i][1], text(row, R.id.money));
        }
        assertEquals(View.GONE, details.footerView.getVisibility());
        // Scrolling toward the end makes the list load one more item and show the footer.
        list.smoothScrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(View.VISIBLE, details.footerView.getVisibility());
    }
}
