/*
 * Robolectric tests cover the card bag and the screens it opens, using coupons the stub server
 * gives the seed user. hold seeds cards through CouponHandlers.give and returns the server's card
 * objects, which a test may edit before a screen loads. openCardBag signs in and opens the bag
 * from the home grid, and open and stackDetails check that each started Intent names the expected
 * screen before following it. Tests seed first and open screens afterwards, because a screen reads
 * the server when it loads.
 */
package com.alvoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alvoria.recyclerview.XRecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.CouponHandlers;
import stubserver.State;
import org.greenrobot.eventbus.EventBus;
import unnamed.RefreshEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The card bag: seed merchant 20000002 sells coupon 401 (all merchants', face 200) and 402 (its own, face 100). */
public class CardBagTest extends AppTest {

    /** The seed user, with the pay password the 卡包 entry asks for, holding a card of each coupon named. */
    private List<JsonObject> hold(String... couponIds) {
        // Each call adds cards without removing earlier ones, so hold() followed by
        // hold("402","402","401") leaves three; with no ids it only sets the password and returns
        // an empty list.
        State.User u = server.state().user("13800000000");
        u.payPwdHash = State.md5("123456");
        List<JsonObject> cards = new ArrayList<>();
        for (String id : couponIds) {
            cards.add(CouponHandlers.give(server.state(), id, u));
        }
        return cards;
    }

    /** Signed in, the home grid's 卡包 tapped. */
    private ActivityController<JK_CardBagActivity> openCardBag() throws Exception {
        Activity main = follow(signIn());
        tapGrid(main, "卡包");
        // The controller is returned so tests can cycle the bag's lifecycle to make it reload.
        return Robolectric.buildActivity(JK_CardBagActivity.class, nextStarted(main)).setup();
    }

    private static Activity open(Activity from, Class<?> screen) throws Exception {
        Intent next = nextStarted(from);
        // Asserting the class first makes a wrong destination fail here instead of at a later view
        // lookup.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return follow(next);
    }

    /** The bag's first merchant-specific card tapped: its details. */
    private static Activity stackDetails(JK_CardBagActivity bag) throws Exception {
        RecyclerView stack = bag.findViewById(R.id.stackview_main);
        // Exactly one stacked card is expected, so callers hold a single 402 card.
        assertTrue(waitFor(() -> stack.getChildCount() == 1));
        stack.getChildAt(0).performClick();
        Activity details = open(bag, JK_CardBagDetailsActivity.class);
        // Once the title has arrived, the details load is done and callers can read the other
        // fields.
        assertTrue(waitFor(() -> "城西加油卡".equals(text(details, R.id.text_list_card_title))));
        return details;
    }

    @Test
    public void cardBagShowsBothKindsOrSaysItIsEmpty() throws Exception {
        hold();
        ActivityController<JK_CardBagActivity> bag = openCardBag();
        JK_CardBagActivity a = bag.get();
        assertTrue(waitFor(() -> "还没购买卡券哟~".equals(text(a, R.id.default_tv))));

        hold("402", "402", "401");
        // The cards are seeded after the first load, so the lifecycle cycle is what makes the bag
        // fetch them.
        bag.pause().stop().restart().resume();
        // more_tv counts the two 402 cards and more_tv1 the one 401 card.
        assertTrue(waitFor(() -> "查看全部(2)".equals(text(a, R.id.more_tv)) && "查看全部(1)".equals(text(a, R.id.more_tv1))));
        assertEquals(View.GONE, a.findViewById(R.id.default_main).getVisibility());
        RecyclerView stack = a.findViewById(R.id.stackview_main);
        RecyclerView all = a.findViewById(R.id.quanzhan_RecyclerView);
        assertTrue(waitFor(() -> stack.getChildCount() == 2 && all.getChildCount() == 1));
        assertEquals("城西加油卡", text(stack.getChildAt(1), R.id.text_list_card_title));
        // The stack shows the face value as a plain number, while the other list appends 元.
        assertEquals("100", text(stack.getChildAt(1), R.id.mianzhi));
        assertEquals("城西加油站", text(all.getChildAt(0), R.id.card_name));
        assertEquals("200元", text(all.getChildAt(0), R.id.card_money));
        // Each count row opens its own full list: account_balance the 402 kind, qzjyk the 401
        // kind.
        click(a, R.id.account_balance);
        open(a, JK_AppointCardBagActivity.class);
        click(a, R.id.qzjyk);
        open(a, JK_AllCardBagActivity.class);
    }

    @Test
    public void fullListsLoadMorePagesAndReload() throws Exception {
        String[] ids = new String[12];
        Arrays.fill(ids, "402");
        List<JsonObject> cards = hold(ids);
        hold("401");
        JK_CardBagActivity bag = openCardBag().get();
        click(bag, R.id.account_balance);
        Activity appoint = open(bag, JK_AppointCardBagActivity.class);
        XRecyclerView list = appoint.findViewById(R.id.XRecyclerView);
        assertTrue(waitFor(() -> list.getChildCount() > 2 && "全部(12)".equals(text(appoint, R.id.refresh_status_textview))));
        // Scrolling to the last position and reporting an idle scroll triggers load-more; the
        // header already shows the total of 12 from the first reply.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Two adapter positions come before the twelve cards and two after them, so card i sits at
        // position 2 + i.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2 + 12 + 2));
        // The row at position 12, the card at index 10, is tapped twice; the Intent checked below
        // carries that card's couponNo.
        for (int tap = 0; tap < 2; tap++) {
            list.scrollToPosition(2 + 10);
            waitFor(() -> list.findViewHolderForAdapterPosition(2 + 10) != null);
            list.findViewHolderForAdapterPosition(2 + 10).itemView.performClick();
        }
        Intent details = nextStarted(appoint);
        assertEquals(JK_CardBagDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(cards.get(10).get("couponNo").getAsString(), details.getStringExtra("couponNo"));

        click(bag, R.id.qzjyk);
        Activity general = open(bag, JK_AllCardBagActivity.class);
        assertTrue(waitFor(() -> "全部(1)".equals(text(general, R.id.refresh_status_textview))));
        // The open list picks up the new 401 card only when a RefreshEvent is posted on the
        // default EventBus.
        hold("401");
        EventBus.getDefault().post(new RefreshEvent());
        assertTrue(waitFor(() -> "全部(2)".equals(text(general, R.id.refresh_status_textview))));
    }

    @Test
    public void cardDetailsAndItsUses() throws Exception {
        JsonObject card = hold("402").get(0);
        // This is the server's own card object, so adding a uses array makes the stub report one
        // use of 30 today (daysAgo 0) as record U1.
        card.add("uses", JsonParser.parseString("[{couponRecordNo:'U1',daysAgo:0,amount:'30'}]"));
        hold("401");
        JK_CardBagActivity bag = openCardBag().get();
        Activity details = stackDetails(bag);
        assertEquals("100", text(details, R.id.mianzhi));
        assertEquals("城西加油站", text(details, R.id.notice));
        assertEquals("限城西加油站使用", text(details, R.id.description));
        click(details, R.id.common_title_bar_right);
        Activity uses = open(details, JK_UserCardBagConsumeListActivity.class);
        RecyclerView rows = uses.findViewById(R.id.consume_list_recycler);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        assertEquals("订单号:U1", text(rows.getChildAt(0), R.id.order_no));
        // The used amount is shown negated, with two decimals and 元: 30 becomes -30.00元.
        assertEquals("-30.00元", text(rows.getChildAt(0), R.id.description));

        RecyclerView all = bag.findViewById(R.id.quanzhan_RecyclerView);
        // The general list's first row opens a separate details screen from the stack's.
        all.getChildAt(0).performClick();
        Activity general = open(bag, JK_AllCardBagDetailsActivity.class);
        assertTrue(waitFor(() -> "200元".equals(text(general, R.id.card_money))));
        assertEquals("城西加油站", text(general, R.id.card_name));
        assertEquals("全站通用", text(general, R.id.notice));
    }

    /**
     * Native graphics mode draws real bitmaps, so decode can read the barcode and QR images back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void payCodesShowTheCardNumber() throws Exception {
        String couponNo = hold("402").get(0).get("couponNo").getAsString();
        JK_CardBagActivity bag = openCardBag().get();
        Activity details = stackDetails(bag);
        click(details, R.id.pay_ok);
        Activity use = open(details, JK_CardBagUseActivity.class);
        ImageView bar = use.findViewById(R.id.tiaoma);
        ImageView qr = use.findViewById(R.id.erweima);
        // Once the QR image is drawn both codes are decoded, and each must hold the card's
        // couponNo.
        assertTrue(waitFor(() -> qr.getDrawable() != null));
        assertEquals(couponNo, decode(bar));
        assertEquals(couponNo, decode(qr));
        click(use, R.id.tiaoma);
        // Tapping the barcode opens a full-screen copy; its vertical text spaces out the number,
        // and removing the spaces must give the couponNo back.
        Activity full = open(use, JK_BarCodeDetailsActivity.class);
        ImageView fullBar = full.findViewById(R.id.tiaoma);
        assertTrue(waitFor(() -> fullBar.getDrawable() != null));
        assertEquals(couponNo, decode(fullBar));
        assertEquals(couponNo, text(full, R.id.VerticalTextView).replace(" ", ""));
    }
}
