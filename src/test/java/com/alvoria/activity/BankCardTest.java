/*
 * Robolectric tests drive the bank-card and pay-password screens against the stub server. Each
 * test seeds server.state() (cards, users) before a screen opens, acts through the views, then
 * checks toasts, the rows shown and what the server stored. Most screens are reached by clicking
 * an entry and following the Intent that nextStarted captures; openQuickPay and the pay-password
 * input test build the Intent with the callers' extras instead. waitFor polls because each result
 * arrives after a server round trip.
 */
package com.alvoria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.Content;
import com.alvoria.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import unnamed.AppHelper;

public class BankCardTest extends AppTest {

    /**
     * True only when the latest toast has exactly this text; with no toast shown yet the
     * comparison is false, not an error.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** A stored card: bankCardNo bankCardType bankCode isKuaijie. */
    private static String fields(JsonObject c) {
        // JsonObject.get returns null for an absent key, so a card missing any of the four fields
        // fails here with a NullPointerException rather than a mismatch.
        return c.get("bankCardNo").getAsString() + " " + c.get("bankCardType").getAsString() + " "
                + c.get("bankCode").getAsString() + " " + c.get("isKuaijie").getAsString();
    }

    /** MyFragment's "my bank card" row, after sign-in. */
    private ActivityController<JK_MyBankCardListActivity> openCardList() throws Exception {
        Activity main = mine();
        click(main, R.id.my_bank_card);
        // The started Intent is built into a controller with setup(), so tests can later cycle its
        // lifecycle to make the list reload.
        return Robolectric.buildActivity(JK_MyBankCardListActivity.class, nextStarted(main)).setup();
    }

    @Test
    public void listsAndUnbindsCards() throws Exception {
        // These are the server's own card objects for the payer, so adding here seeds the list,
        // and later reads such as cards.get(0) see what the unbind left.
        List<JsonObject> cards = State.of(server.state().cards, payer("0").userId);
        // Each string closes the bankCode value and appends two more fields, so the first card
        // parses as bankCode ICBC with tokenKey t1.
        for (String c : new String[]{"ICBC',bankName:'中国工商银行',tokenKey:'t1", "ABC',bankName:'中国农业银行',tokenKey:'t2"}) {
            cards.add(new Gson().fromJson("{bankCardNo:'622202******0128',bankCardType:'1',isKuaijie:'0',bankCode:'" + c + "'}", JsonObject.class));
        }
        ActivityController<JK_MyBankCardListActivity> list = openCardList();
        RecyclerView rows = list.get().findViewById(R.id.recycler_view_list);
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
        // A row shows the last four digits of the masked number in parentheses.
        assertEquals("(0128)", text(rows.getChildAt(1), R.id.pay_type));
        // Deleting row 0 (tokenKey t1) and confirming must leave only the second card, on screen
        // and in the server list alike.
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        assertTrue(waitFor(() -> rows.getChildCount() == 1 && toast("解绑成功")));
        assertEquals("中国农业银行", text(rows.getChildAt(0), R.id.wd_textView));
        assertEquals("t2", cards.get(0).get("tokenKey").getAsString());
        cards.clear(); // unbound elsewhere: the list shown again has no rows left
        // Cycling the lifecycle makes the screen fetch again, which is how the cleared server list
        // turns into an empty list.
        list.pause().stop().restart().resume();
        assertTrue(waitFor(() -> rows.getChildCount() == 0));
    }

    @Test
    public void bindsAWithdrawalCard() throws Exception {
        String userId = payer("0").userId;
        ActivityController<JK_MyBankCardListActivity> list = openCardList();
        click(list.get(), R.id.add_new_bank);
        Activity bind = follow(nextStarted(list.get()));
        assertEquals("张三", text(bind, R.id.name));
        assertTrue(bind.findViewById(R.id.rb_ds).isSelected());
        type(bind, R.id.bank_card, "6222021234567890128");
        // Picker index 3 is stored as bank code CCB, and the number is stored masked, keeping its
        // first six and last four digits.
        pickBank(bind, 3);
        type(bind, R.id.phone, "13912345678");
        click(bind, R.id.btn_register);
        // Waiting for both the finish and the toast means the reply has been handled before the
        // server state is read.
        assertTrue(waitFor(() -> bind.isFinishing() && toast("绑卡成功")));
        assertEquals("622202******0128 1 CCB 0", fields(server.state().cards.get(userId).get(0)));
        list.pause().stop().restart().resume();
        RecyclerView rows = list.get().findViewById(R.id.recycler_view_list);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
    }

    /** The quick-pay binding screen as MyPayDialog / RechargePayController open it. */
    private Activity openQuickPay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JK_QuickPayBindingBankCardsActivity.class)
                .putExtra("orgNo", Content.gs_orgNo).putExtra("userId", payer("0").userId)
                .putExtra("private_key", Content.s_private_key).putExtra("public_Key", AppHelper.getInstance().getPublicKey())
                .putExtra("resultCode", 9650);
        Activity a = follow(intent);
        // Returning only after id_card is filled means the screen's first load has been applied
        // before tests type into it.
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.id_card)).length() > 0));
        return a;
    }

    @Test
    public void bindsAQuickPayCreditCardWithSmsCode() throws Exception {
        Activity a = openQuickPay();
        type(a, R.id.bank_card, "6259071234567895");
        pickBank(a, 7);
        type(a, R.id.phone, "13912345678");
        click(a, R.id.rdb_xyk);
        click(a, R.id.validity_et);
        ArrayList<View> ok = new ArrayList<>();
        // The picker's confirm button has no id, so the first view with the text 确定 in the
        // dialog's decor view is clicked, accepting the preselected date.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        type(a, R.id.cvv_et, "123");
        click(a, R.id.btn_register);
        // Submitting first opens the SMS dialog; its code is read from the stub server, which
        // records codes by phone and purpose tag.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.user_login_sms_code) != null));
        Dialog sms = ShadowDialog.getLatestDialog();
        ((TextView) sms.findViewById(R.id.user_login_sms_code)).setText(server.lastSmsCode("13912345678", "bangka"));
        sms.findViewById(R.id.text_ok).performClick();
        assertTrue(waitFor(() -> a.isFinishing() && toast("绑卡成功")));
        // The card lands under the seed user as type 6, quick-pay flag 1 and bank CIB, from picker
        // index 7.
        assertEquals("625907******7895 6 CIB 1", fields(server.state().cards.get(server.state().user("13800000000").userId).get(0)));
    }

    @Test
    public void checksTheCardNumber() throws Exception {
        Activity a = openQuickPay();
        // The first number has 15 digits; the other two have 19 and differ only in the last digit.
        // The first two get the format toast, while the last passes that check and stops because
        // no bank was picked.
        for (String no : new String[]{"622202123456789", "6222021234567890127", "6222021234567890128"}) {
            type(a, R.id.bank_card, no);
            click(a, R.id.btn_register);
            assertEquals(no.endsWith("128") ? "未选择银行" : "银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void setsThePayPassword() throws Exception {
        State.User u = server.state().user("13800000000");
        Activity a = open(open(mine(), R.id.setting_img), R.id.set_pay_pass_word_rl);
        assertEquals("新增支付密码", text(a, R.id.common_title_bar_title));
        click(a, R.id.send_sms_code);
        // The code has to exist on the server before it can be typed, so the test waits for the
        // send to reach it.
        assertTrue(waitFor(() -> server.lastSmsCode(u.phone, "zhaohuimima") != null));
        type(a, R.id.user_login_phone, "135790");
        type(a, R.id.user_login_pwd, "135790");
        type(a, R.id.set_pay_sms_code, server.lastSmsCode(u.phone, "zhaohuimima"));
        click(a, R.id.btn_register);
        assertTrue(waitFor(a::isFinishing));
        assertTrue(toast("新增成功"));
        // The server keeps only the MD5 of the password, and the user info stored on the device
        // now reports payPwd "1".
        assertEquals(State.md5("135790"), u.payPwdHash);
        assertEquals("1", new Gson().fromJson(SharedPreferenceUtil.getUserInfo(a), UserInfoBean.class).getPayPwd());
    }

    @Test
    public void checksThePayPasswordInput() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JK_SetPayPassWordActivity.class)
                .putExtra("orgNo", Content.gs_orgNo).putExtra("userId", server.state().user("13800000000").userId)
                .putExtra("phone", "13800000000").putExtra("pwd_type", 1)
                .putExtra("private_key", Content.s_private_key).putExtra("public_Key", AppHelper.getInstance().getPublicKey());
        Activity a = follow(intent);
        // Columns are pay password, confirmation, SMS code and expected toast. Each row fixes the
        // field the previous row failed on, so the next check is reached; the last row passes the
        // local checks and is refused by the server for its wrong code.
        String[][] cases = {{"", "", "", "支付密码不能为空"}, {"12345", "", "", "支付密码长度不能小于6位"},
                {"123456", "", "", "确认支付密码不能为空"}, {"123456", "654321", "", "两次密码输入不一致"},
                {"123456", "123456", "", "验证码不能为空"}, {"123456", "123456", "000000", "验证码错误"}};
        for (String[] c : cases) {
            type(a, R.id.user_login_phone, c[0]);
            type(a, R.id.user_login_pwd, c[1]);
            type(a, R.id.set_pay_sms_code, c[2]);
            click(a, R.id.btn_register);
            // The expected toast is also the assertion message, so a failure names its row.
            assertTrue(c[3], waitFor(() -> toast(c[3])));
        }
        // After every rejection the server still reports no pay password.
        assertEquals("0", server.state().user("13800000000").payPwd());
    }
}
