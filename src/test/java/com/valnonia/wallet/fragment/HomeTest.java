/*
 * Drives the signed-in home screen and its tabs against the test server. Every grid entry, fixed
 * tile and account-page row must start its screen with the signed-in user's id, the org number and
 * both keys. The grid must also send the user through the sign-in, real-name and pay-password
 * gates in that order. opened() is the shared check, run once after each tap that should start a
 * screen.
 */
package com.valnonia.wallet.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvoria.activity.*;
import com.alvoria.utils.Content;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.zxing.CaptureActivity;
import com.google.gson.JsonParser;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import unnamed.AppHelper;

public class HomeTest extends AppTest {

    /** The app asked for screen, a registered Activity, with the user's id, the org and both keys. */
    private static Intent opened(Activity from, Class<?> screen, String userId) throws Exception {
        // Takes the next Intent the activity started; the checks below fail if there is none or if
        // it names another class.
        Intent i = nextStarted(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // getActivityInfo throws PackageManager.NameNotFoundException for a component the manifest
        // doesn't declare, so an unregistered screen fails the test here.
        from.getPackageManager().getActivityInfo(i.getComponent(), 0);
        assertEquals(userId, i.getStringExtra("userId"));
        assertEquals(Content.gs_orgNo, i.getStringExtra("orgNo"));
        assertEquals(Content.s_private_key, i.getStringExtra("private_key"));
        assertEquals(AppHelper.getInstance().getPublicKey(), i.getStringExtra("public_Key"));
        return i;
    }

    @Test
    public void gridEntriesOpenTheirScreens() throws Exception {
        State.User u = payer("0");
        bindCard(u, "1", "0001");
        // Both permissions are granted before any tap, so the scan entry is expected to start
        // CaptureActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = follow(signIn());
        // Waits until getBankCardInfo reports true, meaning the card bound above has reached the
        // app, before tapping the grid.
        assertTrue(waitFor(() -> SharedPreferenceUtil.getBankCardInfo(main, false)));
        String[] names = {"付款", "收钱", "扫一扫", "卡包", "话费充值", "理财体验", "生活缴费", "信用卡超市", "信用卡还款"};
        // screens[i] is the screen that names[i] opens, so the two arrays must keep the same
        // length and order.
        Class<?>[] screens = {JKLibPayMentActivity.class, CollectMoneyActivity.class, CaptureActivity.class,
                JK_CardBagActivity.class, JK_PrepaidRefillActivity.class, JK_OpenFinancingActivity.class,
                JK_ConvenientPaymentActivity.class, JK_CreditCardActivity.class, JK_CreditCardPaymentListActivity.class};
        for (int i = 0; i < names.length; i++) {
            tapGrid(main, names[i]);
            // CaptureActivity is checked by class only; its Intent is not held to the user extras
            // that opened() demands.
            if (screens[i] == CaptureActivity.class) {
                assertEquals(CaptureActivity.class.getName(), nextStarted(main).getComponent().getClassName());
            } else {
                opened(main, screens[i], u.userId);
            }
        }
        // Tiles outside the grid, paired index by index with fixedScreens; two of them lead to the
        // same convenient-payment screen.
        int[] fixed = {R.id.eton_cardio_face_entry_text_view, R.id.eton_pedometer_entry_text_view, R.id.frame_list_card_item, R.id.image_banner_one};
        Class<?>[] fixedScreens = {JK_CreditCardActivity.class, JK_ConvenientPaymentActivity.class, JK_PrepaidRefillActivity.class, JK_ConvenientPaymentActivity.class};
        for (int i = 0; i < fixed.length; i++) {
            click(main, fixed[i]);
            opened(main, fixedScreens[i], u.userId);
        }
    }

    /**
     * Each gate is reached by tapping 付款. With no one signed in it opens sign-in. Once signed in,
     * a dialog first asks for real-name verification. For a payer whose pay password is cleared,
     * the dialog's confirm opens the set-password screen with pwd_type 1.
     */
    @Test
    public void gridGatesGoInOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapGrid(main, "付款");
        assertEquals(JK_SignInActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        main = follow(signIn());
        tapGrid(main, "付款");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("开始认证", text(dialog, R.id.btn_rna));

        State.User u = payer("0");
        u.payPwdHash = null;
        // The stored user is removed so the next sign-in starts from no stored user and picks up
        // the cleared password.
        SharedPreferenceUtil.removeUserInfo(main);
        main = follow(signIn());
        tapGrid(main, "付款");
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.password_ok).performClick();
        // getIntExtra falls back to 0, so a missing pwd_type fails this check just as a wrong one
        // would.
        assertEquals(1, opened(main, JK_SetPayPassWordActivity.class, u.userId).getIntExtra("pwd_type", 0));
    }

    @Test
    public void accountPageShowsTheUserAndOpensItsRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Not signed in, the radio_my tab opens sign-in with the org number and finishes
        // MainActivity instead of showing the page.
        click(main, R.id.radio_my);
        Intent signIn = nextStarted(main);
        assertEquals(JK_SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(Content.gs_orgNo, signIn.getStringExtra("orgNo"));
        assertTrue(main.isFinishing());

        State.User u = payer("1234.5");
        main = mine();
        // m is a copy for the lambda, because main is reassigned and a lambda may only capture
        // effectively final locals.
        MainActivity m = main;
        // The server balance "1234.5" must show with two decimals as "1234.50"; waitFor allows for
        // the figure arriving after setup.
        assertTrue(waitFor(() -> "1234.50".contentEquals(((TextView) m.findViewById(R.id.allMoney)).getText())));
        assertEquals("13800000000", text(main, R.id.phone));
        assertEquals("张三", text(main, R.id.user_name));
        // rows[i] opens screens[i]; leftButton and rl_jymx both lead to the transaction list.
        int[] rows = {R.id.shimingrenzhi, R.id.recharge, R.id.leftButton, R.id.rl_jymx, R.id.my_bank_card,
                R.id.account_balance, R.id.tx, R.id.setting_img};
        Class<?>[] screens = {JK_RealNameAuthenticationActivity.class, RechargeActivity.class, JK_TransactionDetailsActivity.class,
                JK_TransactionDetailsActivity.class, JK_MyBankCardListActivity.class, JK_AccountBalanceActivity.class,
                WalletCashWithdrawalActivity.class, JK_SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            opened(main, screens[i], u.userId);
        }
        // Registration is checked by class only. Business services opens through a dialog whose
        // btn_rna button starts merchant sign-in with the usual extras.
        click(main, R.id.register);
        assertEquals(JK_RegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.business_services);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rna).performClick();
        opened(main, JK_MerchantSignInActivity.class, u.userId);
    }

    @Test
    public void discoverAndFinancingTabs() throws Exception {
        State.User u = payer("0");
        // The Intent from signIn() starts MainActivity directly; the controller is kept so the
        // lifecycle can be driven further down.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, signIn()).setup();
        MainActivity main = home.get();
        click(main, R.id.radio_discover);
        assertEquals("发现", text(main, R.id.common_title_bar_title));
        // five rows between the list's refresh header and its load-more footer
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.discover_fragment_rv)).getAdapter().getItemCount());
        // the view made again from the kept root, as when the fragment is detached and attached
        Fragment discover = main.getSupportFragmentManager().findFragmentByTag("tab1");
        // commitNow runs each transaction at once, so the title below is read from the re-created
        // view.
        main.getSupportFragmentManager().beginTransaction().detach(discover).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(discover).commitNow();
        assertEquals("发现", text(main, R.id.common_title_bar_title));

        // Before the user has a financing account on the server, the licai tab opens the
        // account-opening screen.
        click(main, R.id.radio_licai);
        opened(main, JK_OpenFinancingActivity.class, u.userId);
        u.financingAccount = JsonParser.parseString("{balance:'5000',totalIncome:'12.3'}").getAsJsonObject();
        SharedPreferenceUtil.SaveOpenFinancing(main, 10000);   // as opening it does (FinancingTest)
        // Stopping and restarting the activity makes the tab load the account again; the balance
        // is waited for because it comes from the server.
        home.pause().stop().restart().resume();
        assertTrue(waitFor(() -> "总金额(元)：5000.00".contentEquals(((TextView) main.findViewById(R.id.balance)).getText())));
        assertEquals("12.30", text(main, R.id.totalIncome));
        assertEquals("+0.54", text(main, R.id.yesterdayIncome));
        assertEquals("4.0", text(main, R.id.rate));
        // After the restart the tab shows the figures and starts no further screen; the earlier
        // opening screen was already taken by opened().
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
