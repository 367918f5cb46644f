/*
 * Robolectric tests cover merchant services: binding and unbinding a merchant through SMS
 * confirmation, the services hub with its balances and links, the shelf QR code, and the
 * merchant's order, coupon-trade, offer and holder lists. hub() writes the merchant fields on the
 * stub server before mine() signs in, so the app loads a user that is already bound. List rows are
 * read through texts on a screen tall enough for every row to be laid out.
 */
package com.alvoria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.MainActivity;
import com.valnonia.wallet.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "w1000dp-h3000dp")
public class MerchantServicesTest extends AppTest {

    /**
     * The merchant's user id, which is typed in as the account to bind, and the merchant's phone,
     * under which the stub server records the binding SMS codes.
     */
    static final String MERCHANT = "20000001", MERCHANT_PHONE = "13900000001";

    /** The hub as MyFragment opens it for the seed user, bound (on the server) before signing in. */
    private JK_BusinessServicesActivity hub() throws Exception {
        // Because these are set before mine() signs in, the user info the app loads already
        // carries them.
        User u = server.state().user("13800000000");
        u.merUserId = MERCHANT;
        u.businessName = "城东加油站";
        u.businessOrgNo = "B100001";
        return open(mine(), R.id.business_services);
    }

    /** The texts of the views with this id under root, in order (the rows a list shows). */
    private static List<String> texts(View root, int id) {
        // The walk is depth first, a view before its children and children in index order, so the
        // result follows on-screen row order; with no match the list is empty.
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** Asks for the merchant's SMS code, types it and submits; the screen closes. */
    private void confirmBySms(Activity a) {
        click(a, R.id.send_sms_code);
        // Reading the code waits until the send reaches the server, which keys codes by the
        // merchant's phone and the bangding tag.
        assertTrue(waitFor(() -> server.lastSmsCode(MERCHANT_PHONE, "bangding") != null));
        type(a, R.id.user_login_sms_code, server.lastSmsCode(MERCHANT_PHONE, "bangding"));
        click(a, R.id.btn_register);
        assertTrue(waitFor(a::isFinishing));
    }

    @Test
    public void bindsAMerchant() throws Exception {
        MainActivity main = mine();
        click(main, R.id.business_services);
        // For an unbound user the row opens a dialog, and btn_rna in it leads to the bind screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rna).performClick();
        JK_MerchantSignInActivity bind = follow(nextStarted(main));
        type(bind, R.id.user_login_phone, MERCHANT);
        confirmBySms(bind);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The user info stored on the device now holds the three merchant fields, and a separate
        // merchant user info holds the merchant's user id.
        UserInfoBean stored = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(bind), UserInfoBean.class);
        assertEquals(MERCHANT, stored.getMerUserId());
        assertEquals("城东加油站", stored.getBusinessName());
        assertEquals("B100001", stored.getBusinessOrgNo());
        assertEquals(MERCHANT, new Gson().fromJson(SharedPreferenceUtil.getMerchantUserInfo(bind), UserInfoBean.class).getUserId());
        assertEquals(MERCHANT, server.state().user("13800000000").merUserId);
    }

    @Test
    public void hubShowsTheMerchantsMoneyAndLinks() throws Exception {
        JK_BusinessServicesActivity hub = hub();
        assertTrue(waitFor(() -> !text(hub, R.id.allMoney).isEmpty()));
        // The total 2030.75 equals 1200.50 + 800.00 + 30.25; the 50.00 frozen is not part of it.
        assertEquals("2030.75", text(hub, R.id.allMoney));
        assertEquals("1200.50", text(hub, R.id.useMoney));
        assertEquals("800.00", text(hub, R.id.fixMoney));
        assertEquals("50.00", text(hub, R.id.frozenMoney));
        assertEquals("30.25", text(hub, R.id.agentMoney));
        // links and screens pair up by index. Both pay-password rows open the same screen, and
        // every Intent must carry the merchant's id as userId, not the signed-in user's.
        int[] links = {R.id.tv_tx, R.id.tv_cz, R.id.add_pay_pwd, R.id.update_pay_pwd, R.id.bank_list};
        Class<?>[] screens = {WalletCashWithdrawalActivity.class, RechargeActivity.class, JK_SetPayPassWordActivity.class,
                JK_SetPayPassWordActivity.class, JK_MyBankCardListActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(hub, links[i]);
            Intent intent = nextStarted(hub);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(MERCHANT, intent.getStringExtra("userId"));
        }
    }

    @Test
    public void unbindsTheMerchant() throws Exception {
        JK_BusinessServicesActivity hub = hub();
        // Unbinding first asks for confirmation; the unbind screen then fills in the merchant id
        // itself.
        click(hub, R.id.business_un_bind);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        JK_MerchantUnBindMerchantActivity unbind = follow(nextStarted(hub));
        assertTrue(waitFor(() -> text(unbind, R.id.user_login_phone).equals(MERCHANT)));
        confirmBySms(unbind);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // The server clears the binding to an empty string rather than null.
        assertEquals("", server.state().user("13800000000").merUserId);
        // Started again with the stored user, now without merchant fields: 商家服务 offers binding again.
        MainActivity main = follow(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        click(main, R.id.radio_my);
        click(main, R.id.business_services);
        assertEquals("商户绑定", text(ShadowDialog.getLatestDialog(), R.id.title_name));
    }

    @Test
    public void showsTheShelfCode() throws Exception {
        JK_BusinessServicesActivity hub = hub();
        JK_CreateBusinessQCRActivity qr = open(hub, R.id.kaquanma);
        // The one-element array lets the lambda keep the decoded text, and waitFor retries until
        // decode returns non-null.
        String[] code = new String[1];
        assertTrue(waitFor(() -> (code[0] = decode(qr.findViewById(R.id.qcr))) != null));
        // Both sides are parsed before the comparison, so key order and quote style in the QR text
        // do not matter.
        assertEquals(JsonParser.parseString("{'merchantId':'" + MERCHANT + "','type':'couponStorage'}"), JsonParser.parseString(code[0]));
    }

    @Test
    public void listsTheMerchantsOrdersWithSums() throws Exception {
        // This time the merchant's own account signs in and opens the order list from its mine
        // tab, not from the hub.
        MainActivity main = follow(signIn(MERCHANT_PHONE, "abc123"));   // the merchant's own account
        click(main, R.id.radio_my);
        JK_MerchantTransactionDetailsActivity orders = open(main, R.id.rl_jymx);
        View list = orders.findViewById(R.id.recyclerview);
        // The shmc, name and money ids appear on different numbers of rows (8, 3 and 11), so each
        // is checked as its own list.
        assertTrue(waitFor(() -> texts(list, R.id.shmc).size() == 8));
        assertEquals(Arrays.asList("H5", "POS刷卡", "钱包余额", "H5"), texts(list, R.id.shmc).subList(0, 4));
        assertEquals(Arrays.asList("成功", "成功", "未支付", "取消订单"), texts(list, R.id.orderPayProductName).subList(0, 4));
        assertEquals(Arrays.asList("H5支付宝", "POS刷卡支付", "PC收银"), texts(list, R.id.name));
        assertEquals(Arrays.asList("166.00", "558.50", "300.00",
                "+100.00", "+58.50", "20.00", "9.90", "+300.00", "+66.00", "12.00", "+500.00"), texts(list, R.id.money));
        // The total 1024.50 is the sum of the entries marked +: 100.00 + 58.50 + 300.00 + 66.00 +
        // 500.00.
        assertEquals("1024.50", text(orders, R.id.merchant_money));
    }

    @Test
    public void filtersOrdersByStatusAndDates() throws Exception {
        JK_BusinessServicesActivity hub = hub();
        JK_MerchantTransactionDetailsActivity orders = open(hub, R.id.login_out_services);
        View list = orders.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> texts(list, R.id.shmc).size() == 8));
        click(orders, R.id.common_title_bar_right);
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView statuses = filter.findViewById(R.id.transaction_status_rv);
        // Idling the main looper lets the status list lay out its rows before one is looked up by
        // position.
        ShadowLooper.idleMainLooper();
        statuses.findViewHolderForAdapterPosition(2).itemView.performClick(); // 成功
        for (int id : new int[]{R.id.start_time, R.id.end_time}) {
            filter.findViewById(id).performClick(); // the picker opens on the earliest day, 30 days ago
            ArrayList<View> ok = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
            ok.get(0).performClick();
        }
        // Clicking add_new_bank applies the filter; only one order remains, and its 66.00 is also
        // the total.
        filter.findViewById(R.id.add_new_bank).performClick();
        assertTrue(waitFor(() -> texts(list, R.id.shmc).size() == 1));
        assertEquals(Arrays.asList("66.00", "+66.00"), texts(list, R.id.money));
        assertEquals("66.00", text(orders, R.id.merchant_money));
    }

    @Test
    public void showsCouponTradesOffersAndHolders() throws Exception {
        JK_BusinessServicesActivity hub = hub();
        JK_CardTradingDetailsActivity trading = open(hub, R.id.business_kaquan);
        // The trades page is the first fragment and is searched once its three rows have arrived.
        View trades = trading.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(waitFor(() -> texts(trades, R.id.couponNo).size() == 3));
        assertEquals(Arrays.asList("Num:C301000002", "Num:C301000001", "Num:C302000001"), texts(trades, R.id.couponNo));
        assertEquals(Arrays.asList("+90.00元", "+90.00元", "+45.00元"), texts(trades, R.id.description));
        // r_fkmx switches to the second fragment, the offers, where each row shows units sold and
        // units in stock.
        click(trading, R.id.r_fkmx);
        View offers = trading.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(waitFor(() -> texts(offers, R.id.card_name).size() == 2));
        assertEquals(Arrays.asList("已售出：2", "已售出：1"), texts(offers, R.id.yichushou));
        assertEquals(Arrays.asList("库存：48", "库存：20"), texts(offers, R.id.kucun));
        ((RecyclerView) offers.findViewById(R.id.XRecyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row at adapter position 1 is the offer for coupon 301, and the Intent carries that
        // id to the holders screen.
        Intent intent = nextStarted(trading);
        assertEquals("301", intent.getStringExtra("couponId"));
        BusinessCreditCardDetailsActivity holders = follow(intent);
        // The holders screen lists each holder's card number with its amount, here 100.00 and
        // 35.50.
        assertTrue(waitFor(() -> texts(holders.getWindow().getDecorView(), R.id.name).size() == 2));
        assertEquals(Arrays.asList("Num：C301000001", "Num：C301000002"), texts(holders.getWindow().getDecorView(), R.id.name));
        assertEquals(Arrays.asList("100.00", "35.50"), texts(holders.getWindow().getDecorView(), R.id.notice));
    }
}
