/*
 * Robolectric tests of the financing flow: opening the account from the home grid, moving money in
 * and out through the pay-password dialog, the movements lists and the transfer checks. Before
 * each test readyUser takes a fresh payer, and licaiTab marks the account open on the stub server
 * and in local preferences before showing the 理财 tab. Tests act through views, then check toasts
 * and the user's balance and financingAccount, which the screens change through the stub server.
 */
package com.alvoria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alvoria.adapter.FinancingPagerAdapter;
import com.alvoria.utils.SharedPreferenceUtil;
import com.google.gson.JsonObject;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.JK_OpenFinancingActivity;
import com.valnonia.wallet.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FinancingTest extends AppTest {

    /**
     * Set before each test and read afterwards, so assertions see what the server recorded for
     * this user.
     */
    private State.User user;

    /** Real-named, the pay password "123456" and 500 yuan. */
    @Before
    public void readyUser() {
        user = payer("500");
    }

    /** An open financing account with nothing in it, and the home screen on its 理财 tab. */
    private ActivityController<MainActivity> licaiTab() throws Exception {
        // A non-null financingAccount marks the account as open on the stub server;
        // openTheTrialFromTheHomeGrid checks it is null before opening and has a balance after.
        user.financingAccount = new JsonObject();
        user.financingAccount.addProperty("balance", "0");
        user.financingAccount.addProperty("totalIncome", "0");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, signIn()).setup();
        // 10000 is the value the app itself saves on opening, so device and server agree that the
        // account is open.
        SharedPreferenceUtil.SaveOpenFinancing(home.get(), 10000);
        click(home.get(), R.id.radio_licai);
        return home;
    }

    /** Taps the home grid's 理财体验 and returns the Intent it asks for. */
    private static Intent financingEntry(Activity main) {
        tapGrid(main, "理财体验");
        // The Intent is returned unstarted, so callers can either follow it or just check which
        // screen it names.
        return nextStarted(main);
    }

    /** Types amount, taps OK and types the pay password into the dialog (6 digits submit by themselves). */
    private static void move(Activity entry, String amount, String password) {
        ((TextView) entry.findViewById(R.id.edit_money)).setText(amount);
        click(entry, R.id.ok_btn);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pw_EditText)).setText(password);
    }

    @Test
    public void openTheTrialFromTheHomeGrid() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, signIn()).setup();
        MainActivity main = home.get();
        Activity open = follow(financingEntry(main));
        assertEquals(JK_OpenFinancingActivity.class, open.getClass());
        // zhanbukaitong closes the screen without creating the account.
        click(open, R.id.zhanbukaitong);
        assertTrue(open.isFinishing());
        assertNull(user.financingAccount);

        Activity open2 = follow(financingEntry(main));
        // querenkaitong opens the account: the app saves 10000 locally and the server creates the
        // account with balance 0.
        click(open2, R.id.querenkaitong);
        assertTrue(waitFor(() -> SharedPreferenceUtil.getOpenFinancing(open2) == 10000));
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", user.financingAccount.get("balance").getAsString());

        // After the home screen resumes, the same grid entry leads to the transaction details
        // instead of the opening screen.
        home.pause().stop().restart().resume();
        assertEquals(JK_FinancingTransactionDetailsActivity.class.getName(), financingEntry(main).getComponent().getClassName());
    }

    @Test
    public void moneyMovesInAndOutAndShowsInTheMovements() throws Exception {
        ActivityController<MainActivity> home = licaiTab();
        MainActivity main = home.get();
        Activity details = open(main, R.id.pay_detial);

        Activity in = open(details, R.id.tv_cz);
        assertTrue(waitFor(() -> find(in.getWindow().getDecorView(), "可转入资金：500.00元") != null));
        // Moving 100.5 in and then 30 out leaves the user 500 - 100.5 + 30 = 429.5 and the account
        // 100.5 - 30 = 70.5.
        move(in, "100.5", "123456");
        assertTrue(waitFor(in::isFinishing));
        assertEquals("转入成功", ShadowToast.getTextOfLatestToast());

        Activity out = open(details, R.id.tv_tx);
        assertTrue(waitFor(() -> find(out.getWindow().getDecorView(), "可转出资金：100.50元") != null));
        assertTrue(find(out.getWindow().getDecorView(), "确认转出") != null);
        move(out, "30", "123456");
        assertTrue(waitFor(out::isFinishing));
        assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal("429.5"), user.balance);
        assertEquals("70.5", user.financingAccount.get("balance").getAsString());

        home.pause().stop().restart().resume();
        // On resume the home screen reloads and shows the account total, 70.5, with two decimals.
        assertTrue(waitFor(() -> "总金额(元)：70.50".contentEquals(((TextView) main.findViewById(R.id.balance)).getText())));
        Activity movements = open(main, R.id.pay_detial);
        ViewPager pager = movements.findViewById(R.id.lmd_nsp_viewpager);
        // Selecting page 1 also makes the ViewPager create its neighbours (offscreen limit 1 by
        // default), so pages 1 and 2 both have views to search.
        pager.setCurrentItem(1);
        FinancingPagerAdapter tabs = (FinancingPagerAdapter) pager.getAdapter();
        assertEquals("转出", tabs.getPageTitle(1));
        assertEquals("转入", tabs.getPageTitle(2));
        // Page 1 lists only the outgoing movement and page 2 only the incoming one, each with its
        // sign and two decimals.
        assertTrue(waitFor(() -> find(tabs.getItem(1).getView(), "-30.00") != null && find(tabs.getItem(2).getView(), "+100.50") != null));
        assertFalse(find(tabs.getItem(1).getView(), "+100.50") != null || find(tabs.getItem(2).getView(), "-30.00") != null);
    }

    /** The movements closed before their delayed first loads run: those loads are dropped with the screen. */
    @Test
    public void movementsClosedAtOnce() throws Exception {
        MainActivity main = licaiTab().get();
        click(main, R.id.pay_detial);
        // The details screen is destroyed straight after setup, before its delayed loads run.
        Robolectric.buildActivity(JK_FinancingTransactionDetailsActivity.class, nextStarted(main)).setup().pause().stop().destroy();
        // Idling the main looper for three seconds lets any delayed work fire; the test has no
        // assertion and passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void transferChecks() throws Exception {
        MainActivity main = licaiTab().get();
        Activity in = open(open(main, R.id.pay_detial), R.id.tv_cz);
        ((TextView) in.findViewById(R.id.edit_money)).setText("0");
        // Zero and 50000.01 are both rejected locally with a toast, before any dialog opens:
        // 50000.01 is one cent over the 50,000 limit.
        click(in, R.id.ok_btn);
        assertEquals("转入金额不能为0", ShadowToast.getTextOfLatestToast());
        ((TextView) in.findViewById(R.id.edit_money)).setText("50000.01");
        click(in, R.id.ok_btn);
        assertEquals("转入金额不能大于五万", ShadowToast.getTextOfLatestToast());

        ((TextView) in.findViewById(R.id.edit_money)).setText("600");
        // 600 passes the local checks and opens the password dialog, although it exceeds the
        // user's 500.
        click(in, R.id.ok_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping pay with an empty password only shows a toast.
        dialog.findViewById(R.id.pay).performClick();
        assertEquals("付款密码不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.pw_EditText)).setText("123456");
        // Six typed digits submit on their own, and the server refuses 600 against the 500
        // available.
        assertTrue(waitFor(() -> "可转入资金不足".equals(ShadowToast.getTextOfLatestToast())));
        // A valid amount with the wrong password is refused by the server too.
        move(in, "100", "654321");
        assertTrue(waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Every attempt failed, so the screen stays open and neither the user's 500 nor the
        // account's 0 has changed.
        assertFalse(in.isFinishing());
        assertEquals(new BigDecimal("500"), user.balance);
        assertEquals("0", user.financingAccount.get("balance").getAsString());
    }
}
