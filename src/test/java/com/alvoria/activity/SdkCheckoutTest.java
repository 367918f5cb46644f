/*
 * Tests the checkout screens a host app opens by Intent, with their password, balance and result
 * handling, checking results against the test server's balances and orders. JK_MPayActivity
 * reports through a callback that home() registers and which writes to the log; mPay polls
 * ShadowLog under a tag to read what the callback wrote. The JK_QuickPayOrderMentActivity tests
 * read the code-3 result the screen hands back, while the MPayActivity tests read result_data. The
 * callback is cleared after every test so none carries into the next one.
 */
package com.alvoria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvoria.bean.MPayBean;
import com.alvoria.utils.Content;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.MPayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.State;
import unnamed.PasswordDialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import unnamed.AppHelper;

/** The SDK checkouts a host app opens by Intent: JK_MPayActivity (balance) and JK_QuickPayOrderMentActivity (card). */
public class SdkCheckoutTest extends AppTest {

    static final String PAYEE = "20000001";   // seed merchant 王立, 1200.50 yuan

    @After
    public void dropCallback() {
        // Clears the callback after every test, so each test only sees what its own home() call
        // registered.
        JK_MPayActivity.setPayCallback(null, -1);
    }

    /** JK_MPayActivity: pays order no from the balance with password; the text IndexFragment's callback logged. */
    private String mPay(String payer, String no, String password, String tag) {
        // Every call charges 12.50 to PAYEE; only the payer, the order number and the password
        // vary.
        MPayBean bean = new MPayBean("B100001", payer, PAYEE, Content.s_private_key, AppHelper.getInstance().getPublicKey(), no, "12.50", "加油");
        Activity pay = Robolectric.buildActivity(JK_MPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JK_MPayActivity.class).putExtra("mPay", bean)).setup().get();
        assertTrue(waitFor(() -> "王立".contentEquals(((TextView) pay.findViewById(R.id.pay_company)).getText())));
        // Remembered before the tap so the wait can tell a new PasswordDialog2 from one left by an
        // earlier mPay call in the same test.
        Dialog before = ShadowDialog.getLatestDialog();
        click(pay, R.id.pay_ok);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof PasswordDialog2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.pw_EditText)).setText(password);
        // Waits for both the screen finishing and a log entry under tag, then returns the first
        // such message.
        assertTrue(waitFor(() -> pay.isFinishing() && !ShadowLog.getLogsForTag(tag).isEmpty()));
        return ShadowLog.getLogsForTag(tag).get(0).msg;
    }

    @Test
    public void mPayPaysFromTheBalanceAndCallsBack() throws Exception {
        State.User me = server.state().user("13800000000");
        // Must run before mPay, or no callback would write to the log.
        home();   // IndexFragment registers the callback
        assertTrue(mPay(me.userId, "SDK001", "654321", "paylog-onFailure").contains("支付密码错误"));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(mPay(me.userId, "SDK002", "123456", "paylog-onResponse").contains("10000"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Only the second order is charged: the payer's 100 less 12.50 leaves 87.50, and the
        // payee's 1200.50 plus 12.50 makes 1213.00.
        assertEquals(0, new BigDecimal("87.50").compareTo(me.balance));
        assertEquals(0, new BigDecimal("1213.00").compareTo(server.state().userById(PAYEE).balance));
        assertEquals("1", server.state().orders.get("SDK002").get("status").getAsString());
    }

    /** MPayActivity in its older intent form with "android.dopay.intent": the payer's pay sheet, then the pay password. */
    @Test
    public void dopayIntentPaysThroughThePaySheet() throws Exception {
        State.User me = server.state().user("13800000000");
        home();   // balance 100, card 7890
        MPayActivity pay = follow(new Intent(RuntimeEnvironment.getApplication(), MPayActivity.class)
                .putExtra("receivablesUserId", PAYEE).putExtra("receivablesOrgNo", "B100001").putExtra("receivablesName", "王立")
                .putExtra("mOrderNo", "DOPAY1").putExtra("orderName", "加油").putExtra("rechargeAmt", "12.50")
                .putExtra("intent", "android.dopay.intent"));
        click(pay, R.id.pay_ok);
        Dialog sheet = dialogWith(R.id.money_tv);
        assertEquals("¥ 12.50", text(sheet, R.id.money_tv));
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        // Waits until all three rows are laid out: the balance, the bound card and the add-card
        // row.
        assertTrue(waitFor(() -> rows.getChildCount() == 3));
        assertTrue(text(rows.getChildAt(0), R.id.pay_card).contains("100"));
        assertEquals("中国工商银行(7890)", text(rows.getChildAt(1), R.id.pay_card));
        // Confirms the selected way, the balance in the first row.
        sheet.findViewById(R.id.btn_register).performClick();
        ((TextView) dialogWith(R.id.pw_EditText).findViewById(R.id.pw_EditText)).setText("123456");
        Intent done = nextStarted(pay);
        Activity success = follow(done);
        // Closing the success screen hands its result back to pay, which then sets its own result:
        // code 1 with resCode 00 and the order number.
        click(success, R.id.add_new_bank);
        giveBack(success, pay, done);
        assertEquals(1, shadowOf(pay).getResultCode());
        JSONObject result = new JSONObject(shadowOf(pay).getResultIntent().getStringExtra("result_data"));
        assertEquals("00", result.getString("resCode"));
        assertEquals("DOPAY1", result.getString("mOrderNo"));
        assertEquals(0, new BigDecimal("87.50").compareTo(me.balance));
        assertEquals(0, new BigDecimal("1213.00").compareTo(server.state().userById(PAYEE).balance));
    }

    /** JK_QuickPayOrderMentActivity as a host starts it; returns the screen. */
    private JK_QuickPayOrderMentActivity quickPay(String payOrgNo, String payer, String money) {
        // Pays the seed merchant PAYEE.
        return quickPay(payOrgNo, payer, PAYEE, money);
    }

    private JK_QuickPayOrderMentActivity quickPay(String payOrgNo, String payer, String payee, String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JK_QuickPayOrderMentActivity.class)
                .putExtra("payOrgNo", payOrgNo).putExtra("payUserId", payer)
                .putExtra("private_key", Content.s_private_key).putExtra("public_Key", AppHelper.getInstance().getPublicKey())
                .putExtra("receivablesPayOrgNo", "B100001").putExtra("receivablesPayUserId", payee)
                .putExtra("mOrderNo", "QP001").putExtra("payMoney", money);
        // The order number is always QP001, and the keys are the same ones mPay puts in its bean.
        return Robolectric.buildActivity(JK_QuickPayOrderMentActivity.class, intent).setup().get();
    }

    /** The result the screen handed back to its host (code 3, resultJson), once it has finished. */
    private static JSONObject result(Activity a) throws Exception {
        // Each outcome in these tests, paid or refused, finishes with result code 3.
        assertTrue(waitFor(a::isFinishing));
        assertEquals(3, shadowOf(a).getResultCode());
        return new JSONObject(shadowOf(a).getResultIntent().getStringExtra("resultJson"));
    }

    @Test
    public void quickPayPaysByTheBoundCard() throws Exception {
        State.User me = server.state().user("13800000000");
        home();
        JK_QuickPayOrderMentActivity pay = quickPay("B100002", me.userId, "30.00");
        // The card label, the payee name and the balance must all be shown before the password is
        // typed.
        assertTrue(waitFor(() -> text(pay, R.id.wd_textView).equals("中国工商银行储蓄卡(7890)")
                && "王立".contentEquals(((TextView) pay.findViewById(R.id.pay_company)).getText())
                && "100.00元".contentEquals(((TextView) pay.findViewById(R.id.keyonyue)).getText())));
        ((TextView) pay.findViewById(R.id.pw_EditText)).setText("123456");
        // Six digits in pw_EditText start the payment with no further tap.
        JSONObject r = result(pay);
        assertEquals("10000", r.getString("code"));
        assertEquals("QP001", r.getString("mOrderNo"));
        // 1200.50 plus 30.00 makes 1230.50.
        assertEquals(0, new BigDecimal("1230.50").compareTo(server.state().userById(PAYEE).balance));
    }

    @Test
    public void quickPayGate() throws Exception {
        // These first two checks run before home() is called, so they fire without a signed-in
        // user: an empty payOrgNo, then an amount of 0.
        assertEquals("机构号不能为空", result(quickPay("", "10000001", "30.00")).getString("msg"));
        JSONObject r = result(quickPay("B100002", "10000001", "0"));
        assertEquals("90001", r.getString("code"));
        assertEquals("付款金额错误", r.getString("msg"));
        State.User me = server.state().user("13800000000");
        home();
        // With no pay password on the server, the screen refuses with code 99999.
        me.payPwdHash = null;
        r = result(quickPay("B100002", me.userId, "30.00"));
        assertEquals("99999", r.getString("code"));
        assertEquals("请先设置支付密码", r.getString("msg"));
    }

    /** Six password digits don't pay oneself either: the OK button's check holds, no order is placed. */
    @Test
    public void quickPayRefusesPayingOneself() throws Exception {
        State.User me = server.state().user("13800000000");
        home();
        // The payee is the payer.
        JK_QuickPayOrderMentActivity pay = quickPay("B100002", me.userId, me.userId, "30.00");
        assertTrue(waitFor(() -> text(pay, R.id.wd_textView).equals("中国工商银行储蓄卡(7890)")));
        ((TextView) pay.findViewById(R.id.pw_EditText)).setText("123456");
        assertTrue(pay.isFinishing());
        assertEquals("自己不能给自己付款", ShadowToast.getTextOfLatestToast());
        // Refused before any order reaches the server.
        assertFalse(server.state().orders.containsKey("QP001"));
    }

    /** Opened without pay data: the screen closes at once rather than waiting for a tap that would crash. */
    @Test
    public void mPayWithoutPayDataCloses() {
        // Started with no extras.
        Activity pay = Robolectric.buildActivity(JK_MPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JK_MPayActivity.class)).setup().get();
        assertTrue(pay.isFinishing());
        assertEquals("初始化参数有误", ShadowToast.getTextOfLatestToast());
    }

    /** A payer without a real name is sent to real-name verification first; leaving cancels the order. */
    @Test
    public void dopayAsksForTheRealNameFirst() throws Exception {
        // Signed in without home(), so the payer has no real name yet.
        follow(signIn());   // the seed user has no real name yet
        MPayActivity pay = follow(new Intent(RuntimeEnvironment.getApplication(), MPayActivity.class)
                .putExtra("receivablesUserId", PAYEE).putExtra("mOrderNo", "DOPAY2").putExtra("rechargeAmt", "12.50"));
        dialogWith(R.id.btn_rna).findViewById(R.id.btn_rna).performClick();
        assertEquals(JK_RealNameAuthenticationActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        // Leaving by the title bar's back button sets result_data to resCode QX with the order
        // number.
        click(pay, R.id.common_title_bar_left);
        JSONObject result = new JSONObject(shadowOf(pay).getResultIntent().getStringExtra("result_data"));
        assertEquals("QX", result.getString("resCode"));
        assertEquals("DOPAY2", result.getString("mOrderNo"));
    }
}
