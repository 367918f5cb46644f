/*
 * Drives coupon buying end to end against the stub server. A scanned code is fed to the home tab,
 * which opens either a merchant's coupon shelf or one coupon's details. From the details screen,
 * the pay sheet, MPayActivity and the success page follow in turn. The helpers scan, paySheet and
 * pay are chained: each expects the screen the previous step left behind, so a test calls scan,
 * opens the sheet with text_ok, then calls pay. After paying, the tests read the server state
 * back: the payer's and merchant's balances and the holders list of the bought coupon.
 */
package com.valnonia.wallet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alvoria.activity.JK_PaySuccessActivity;
import com.alvoria.activity.JK_QuickPayBindingBankCardsActivity;
import com.alvoria.bean.ScanBuyingCardsBean;
import com.alvoria.utils.SharedPreferenceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.fragment.IndexFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Seed merchant 20000002 (城西加油站) sells coupon 401 (all merchants', 180 yuan) and 402 (its own, 95 yuan). */
public class BuyingCardsTest extends AppTest {

    /** Signed in; a scanned code handed to the home tab as the scan screen returns it (result 1, "resultString"). */
    private static Activity scan(String code) throws Exception {
        MainActivity main = follow(signIn());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                // The result goes straight to the fragment, so the scan screen itself never runs;
                // the activity the home tab starts in reply is then picked up from main below.
                f.onActivityResult(1, 1, new Intent().putExtra("resultString", code));
            }
        }
        return follow(nextStarted(main));
    }

    /** The pay sheet once it shows its rows. */
    private static RecyclerView paySheet() {
        // The sheet is found by its money_tv view and its rows are the ways to pay; row 0 is the
        // one the tests read or tap.
        return dialogWith(R.id.money_tv).findViewById(R.id.recyclerView);
    }

    /** Pays on the sheet, then in MPayActivity with pay password 123456 (six digits submit): the success page's amount. */
    private static Intent pay(Activity details, String amount) throws Exception {
        // btn_register confirms the chosen row. The intent started next is kept and returned, so a
        // test can open the same pay screen again later.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_register).performClick();
        Intent order = nextStarted(details);
        Activity pay = follow(order);
        assertEquals(MPayActivity.class, pay.getClass());
        click(pay, R.id.pay_ok);
        Dialog password = ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.pw_EditText)).setText("123456");
        assertFalse(password.isShowing());
        Intent next = nextStarted(pay);
        assertEquals(JK_PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        // rechargeAmt carries the price as passed, e.g. "180" for coupon 401, not the card's
        // stored balance.
        assertEquals(amount, next.getStringExtra("rechargeAmt"));
        return order;
    }

    private JsonArray holders(String couponId) {
        // Reads the live server state, so it sees holders added by a purchase; it returns null
        // when merchant 20000002 has no coupon with that id.
        for (Object c : server.state().merchants.get("20000002").getAsJsonArray("coupons")) {
            if (((JsonObject) c).get("id").getAsString().equals(couponId)) {
                return ((JsonObject) c).getAsJsonArray("holders");
            }
        }
        return null;
    }

    @Test
    public void shelfCodeListsTheMerchantsCoupons() throws Exception {
        payer("0");
        Activity shelf = scan("{\"type\":\"couponStorage\",\"merchantId\":\"20000002\"}");
        assertEquals(JK_BuyingCardsActivity.class, shelf.getClass());
        RecyclerView list = shelf.findViewById(R.id.recyclerview);
        // Rows 1 and 2 are the shelf's two coupons. The wait also needs row 2 bound (its notice
        // view present) before any text is read.
        assertTrue(waitFor(() -> list.getChildCount() > 2 && list.getChildAt(2).findViewById(R.id.notice) != null));
        assertEquals("城西加油站", text(list.getChildAt(1), R.id.buying_name));
        assertEquals("20.00元", text(list.getChildAt(1), R.id.discountAmount));
        assertEquals("限城西加油站使用", text(list.getChildAt(2), R.id.notice));

        JsonObject coupon = (JsonObject) server.state().merchants.get("20000002").getAsJsonArray("coupons").get(0);
        coupon.addProperty("notice", "周末九折");
        // The changed seed only shows after a reload. The looper is first advanced 600 ms, then a
        // drag is fed to the list: down at y=10, move and up at y=600, a 590 px pull. Row 1 then
        // shows the new notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, i == 0 ? 10 : 600, 0));
        }
        assertTrue(waitFor(() -> "周末九折".equals(text(list.getChildAt(1), R.id.notice))));

        // Row 2 is the merchant's own coupon, so the details screen receives bean 402 in the
        // ScanBuyingCards extra.
        list.getChildAt(2).performClick();
        Intent details = nextStarted(shelf);
        assertEquals(JK_BuyingCardsDetailsActivity.class.getName(), details.getComponent().getClassName());
        ScanBuyingCardsBean picked = details.getParcelableExtra("ScanBuyingCards");
        assertEquals("402", picked.getCouponId());
    }

    @Test
    public void buyingACouponFromTheBalancePutsItInTheCardBag() throws Exception {
        State.User u = payer("500");
        Activity details = scan("{\"type\":\"couponDetail\",\"couponId\":\"401\",\"merchantId\":\"20000002\"}");
        assertTrue(waitFor(() -> "全站通用加油卡".equals(text(details, R.id.couponName))));
        // Coupon 401 is usable at all merchants, so the merchant line reads 全站通用 rather than the
        // seller's name.
        assertEquals("全站通用", text(details, R.id.merchantName));
        click(details, R.id.text_ok);
        // With a balance of 500, the first pay-sheet row shows that balance.
        assertTrue(text(paySheet().getChildAt(0), R.id.pay_card).contains("500"));
        Intent order = pay(details, "180");

        // 500 - 180 = 320 for the payer, and the seller's account 20000002 gains exactly the 180
        // paid.
        assertEquals(new BigDecimal("320"), u.balance);
        assertEquals(new BigDecimal("180"), server.state().userById("20000002").balance);
        JsonArray cards = holders("401");
        assertEquals(1, cards.size());
        assertEquals(u.userId, cards.get(0).getAsJsonObject().get("userId").getAsString());
        // A single holder means the purchase made one card; the card holds 200 although 180 was
        // paid.
        assertEquals("200", cards.get(0).getAsJsonObject().get("balance").getAsString());

        // With the stored user removed, reopening the same MPayActivity intent starts sign-in
        // instead of paying.
        SharedPreferenceUtil.removeUserInfo(details);
        assertEquals(JK_SignInActivity.class.getName(), nextStarted(follow(order)).getComponent().getClassName());
    }

    @Test
    public void cardBoundFromThePaySheetPaysTheCoupon() throws Exception {
        State.User u = payer("0");
        Activity details = scan("{\"type\":\"couponDetail\",\"couponId\":\"402\",\"merchantId\":\"20000002\"}");
        assertTrue(waitFor(() -> "城西加油卡".equals(text(details, R.id.couponName))));
        click(details, R.id.text_ok);
        // With a zero balance, tapping row 0 starts the card-binding screen rather than choosing a
        // way to pay.
        paySheet().getChildAt(0).performClick();
        Intent bind = nextStarted(details);
        assertEquals(JK_QuickPayBindingBankCardsActivity.class.getName(), bind.getComponent().getClassName());
        bindCard(u, "1", "1234");
        // The card is added on the server first. The binding screen's reply is then handed back by
        // hand, with request code 9650 and resultCode 0 in the extras, so the sheet reloads its
        // rows.
        shadowOf(details).receiveResult(bind, 9650, new Intent().putExtra("resultCode", 0).putExtra("resultJson", "{}"));
        RecyclerView rows = paySheet();
        assertTrue(waitFor(() -> rows.getChildCount() == 3));
        // The bound card comes first, shown as bank name plus tail 1234; tapping it chooses it
        // before paying.
        assertEquals("中国工商银行(1234)", text(rows.getChildAt(0), R.id.pay_card));
        rows.getChildAt(0).performClick();
        pay(details, "95");

        // The 95 is taken from the card, so the payer's zero balance is untouched while the
        // merchant is credited.
        assertEquals(0, u.balance.signum());
        assertEquals(new BigDecimal("95"), server.state().userById("20000002").balance);
        assertEquals(u.userId, holders("402").get(0).getAsJsonObject().get("userId").getAsString());
    }
}
