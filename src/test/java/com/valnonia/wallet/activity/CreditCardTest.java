/*
 * Covers the two credit-card areas reached from home. The first is the offers catalogue, with
 * paging and an apply form that ends in a web page. The second is the kept cards, used for
 * repayment reminders, unbinding and repayment. Each test starts from a real-named user made in
 * @Before. kept() reads that user's cards straight from the stub server, keep() seeds one card,
 * and the screens are reached through offers(), keptList() and tapCard(). The last test calls
 * DoPayAPI's two pay entry points with one bad parameter at a time and expects a toast naming it,
 * with no screen started.
 */
package com.valnonia.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvoria.recyclerview.XRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.QuickpayBean;
import com.valnonia.wallet.openapi.DoPayAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreditCardTest extends AppTest {

    /**
     * Set anew before each test. Its balance follows the server, so tests assign it before opening
     * screens and read it after paying.
     */
    State.User user;

    /** Real-named, pay password 123456 (the home entries' and MPayActivity's gates). */
    @Before
    public void user() {
        user = payer("0");
    }

    List<JsonObject> kept() {
        // A live list: adding to it seeds cards, and it reflects what the add, manage and unbind
        // screens did.
        return State.of(server.state().creditCards, user.userId);
    }

    void keep() {
        // Parsed leniently, so single quotes and bare keys are accepted. The card has reminders on
        // for the 15th and tail 7890, which manageCard relies on.
        kept().add(JsonParser.parseString("{id:'9',bankName:'招商银行',cardNoTail:'7890',maxAmount:'50000',isRemind:1,"
                + "remindDate:'15',cardNo:'6225881234567890',userHoldName:'张三'}").getAsJsonObject());
    }

    /** Signed in, the home's fixed 信用卡超市 entry tapped: the offers, first page shown. */
    JK_CreditCardActivity offers() throws Exception {
        MainActivity main = follow(signIn());
        JK_CreditCardActivity a = open(main, R.id.eton_cardio_face_entry_text_view);
        // The adapter fills only after the first page arrives, so it is awaited before a test
        // reads it.
        assertTrue(waitFor(() -> a.adapter.getItemCount() > 0));
        return a;
    }

    /** Signed in, the home grid's 信用卡还款 entry tapped: the kept cards. */
    JK_CreditCardPaymentListActivity keptList() throws Exception {
        MainActivity main = follow(signIn());
        tapGrid(main, "信用卡还款");
        return follow(nextStarted(main));
    }

    /** The kept list's first card tapped: the repayment screen. */
    Intent tapCard(JK_CreditCardPaymentListActivity list) {
        RecyclerView rv = list.findViewById(R.id.jk_credit_card_payment_lsit_rv);
        // Waits until every kept card has a row; with no card kept, the wait fails instead of
        // tapping nothing.
        assertTrue(waitFor(() -> rv.getChildCount() == kept().size() && rv.getChildCount() > 0));
        rv.getChildAt(0).findViewById(R.id.jk_credit_card_payment_re_bg).performClick();
        return nextStarted(list);
    }

    @Test
    public void browseOffers() throws Exception {
        JsonArray catalogue = server.state().seed.getAsJsonObject("creditCards").getAsJsonArray("offers");
        // Nine copies of the third offer are added to the seed before the screen loads, so the
        // catalogue exceeds one page; the first page shows 10.
        for (int i = 0; i < 9; i++) {
            catalogue.add(catalogue.get(2).deepCopy());
        }
        JK_CreditCardActivity a = offers();
        assertEquals(10, a.adapter.getItemCount());
        assertEquals("招商银行YOUNG卡", a.adapter.getData(0).getName());
        XRecyclerView list = a.findViewById(R.id.list_view);
        // Scrolling to the last row and then reporting the idle state triggers the next page load,
        // and the count grows from 10 to 12.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> a.adapter.getItemCount() == 12));
    }

    @Test
    public void applyForCard() throws Exception {
        JK_CreditCardActivity offers = offers();
        XRecyclerView list = offers.findViewById(R.id.list_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Row 1's text_ok button opens the apply form for that offer.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_ok).performClick();
        JK_CreditCardDetailsActivity form = follow(nextStarted(offers));
        assertTrue(text(form, R.id.wxtx_content).contains("在校或在职"));
        ((TextView) form.findViewById(R.id.name_et)).setText("张三");
        ((TextView) form.findViewById(R.id.phone_et)).setText("13800000000");
        ((TextView) form.findViewById(R.id.id_card_et)).setText("11010519491231002X");
        ((TextView) form.findViewById(R.id.qwed_et)).setText("20000");
        click(form, R.id.btn_register);
        Intent page = nextStarted(form);
        JK_CreditCardDetailsH5Activity h5 = follow(page);
        String url = page.getStringExtra("codeUrl");
        assertEquals(url, shadowOf((WebView) h5.findViewById(R.id.webview_pay)).getLastLoadedUrl());
        // The order key is everything after the first '=' in codeUrl. The stored application
        // carries the offer's product id and the form's ID number and expected limit.
        JsonObject apply = server.state().orders.get(url.substring(url.indexOf('=') + 1));
        assertEquals("CC01", apply.get("product_id").getAsString());
        assertEquals("11010519491231002X", apply.get("id_card_no").getAsString());
        assertEquals("20000", apply.get("expect_amount").getAsString());
    }

    @Test
    public void addCardForReminders() throws Exception {
        JK_CreditCardPaymentListActivity list = keptList();
        JK_CreditCardAddActivity add = open(list, R.id.add_new_bank);
        ((TextView) add.findViewById(R.id.jk_credit_card_add_et_code)).setText("6225881234567890");
        // The number is regrouped as typed: 16 digits become four blocks of four separated by
        // spaces.
        assertEquals("6225 8812 3456 7890", text(add, R.id.jk_credit_card_add_et_code));
        ((TextView) add.findViewById(R.id.jk_credit_card_add_et_name)).setText("张三");
        // The switch turns reminders on, which is why isRemind is 1 below.
        click(add, R.id.jk_credit_card_add_sv);
        click(add, R.id.jk_credit_card_add_re_time);
        // Confirming the day dialog without changing it picks day 1, stored as "1" and shown
        // padded as 每月01日.
        dialogWith(R.id.tv_select).findViewById(R.id.tv_select).performClick();
        assertEquals("每月01日", text(add, R.id.jk_credit_card_add_tv_time));
        click(add, R.id.jk_credit_card_add_tv_ok);
        // Success needs both the toast and the add screen closing; the list behind it then reloads
        // and shows the new card.
        assertTrue(waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()) && add.isFinishing()));
        assertEquals(1, kept().size());
        // No bank name was typed, so this value comes from the card number.
        assertEquals("招商银行", kept().get(0).get("bankName").getAsString());
        assertEquals(1, kept().get(0).get("isRemind").getAsInt());
        assertEquals("1", kept().get(0).get("remindDate").getAsString());
        RecyclerView rv = list.findViewById(R.id.jk_credit_card_payment_lsit_rv);
        assertTrue(waitFor(() -> rv.getChildCount() == 1));
        assertEquals("7890", text(rv.getChildAt(0), R.id.jk_credit_card_payment_tv_code));
    }

    @Test
    public void manageCard() throws Exception {
        keep();
        JK_CreditCardPaymentListActivity list = keptList();
        Intent payOpened = tapCard(list);
        JK_CreditCardPaymentPayActivity pay = follow(payOpened);
        click(pay, R.id.manager_tv);
        Intent manageOpened = nextStarted(pay);
        JK_CreditCardPaymentManageActivity manage = follow(manageOpened);
        // remindDate 15 from keep() is shown as 每月15日.
        assertEquals("每月15日", text(manage, R.id.jk_credit_card_add_tv_time));
        click(manage, R.id.jk_credit_card_add_sv);
        // Toggling the switch and saving with rightButton turns reminders off on the server.
        click(manage, R.id.rightButton);
        assertTrue(waitFor(manage::isFinishing));
        assertEquals(0, kept().get(0).get("isRemind").getAsInt());
        // Finished screens are returned to their openers in order, manage to pay and then pay to
        // the list; the pay screen closes on the manage result.
        giveBack(manage, pay, manageOpened);
        assertTrue(pay.isFinishing());
        giveBack(pay, list, payOpened);

        // The same manage intent is followed again to get a fresh screen on which to unbind.
        manage = follow(manageOpened);
        click(manage, R.id.btn_ok);
        assertEquals("确定解除绑定吗？", text(dialogWith(R.id.contentTextView), R.id.contentTextView));
        // Confirming the dialog unbinds the card: the screen closes and the user's kept list is
        // empty.
        dialogWith(R.id.text_ok).findViewById(R.id.text_ok).performClick();
        assertTrue(waitFor(manage::isFinishing));
        assertTrue(kept().isEmpty());
    }

    @Test
    public void repayCard() throws Exception {
        keep();
        // Set on the server user before any screen loads, so the pay screen sees 1000.
        user.balance = new BigDecimal("1000");
        JK_CreditCardPaymentListActivity list = keptList();
        JK_CreditCardPaymentPayActivity pay = follow(tapCard(list));
        ((TextView) pay.findViewById(R.id.edit_money)).setText("300");
        click(pay, R.id.btn_ok);
        Intent result = BillsTest.pay(pay, "招商银行").getIntent();
        assertEquals("还款结果", result.getStringExtra("title"));
        assertEquals("余额", result.getStringExtra("payType"));
        // 1000 - 300 = 700.
        assertEquals(new BigDecimal("700"), user.balance);
        // The first stored order is taken as the repayment.
        JsonObject order = server.state().orders.values().iterator().next();
        assertEquals("repay", order.get("type").getAsString());
        assertEquals("300", order.getAsJsonObject("bill").get("amount").getAsString());
    }

    @Test
    public void payEntryChecksItsParameters() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] names = {"receivablesUserId", "receivablesOrgNo", "receivablesName", "mOrderNo", "rechargeAmt", "orderName", "rechargeAmt"};
        for (int i = 0; i < names.length; i++) {
            String[] a = {user.userId, "ORG1", "招商银行", "XYK_PAY1", "300", "信用卡还款"};
            // Runs 0 to 5 each blank one argument, in the order of names. Run 6 sets the amount
            // a[4] to "0", which gets the same rechargeAmt message as a blank amount. For example,
            // i = 3 blanks XYK_PAY1 and expects mOrderNo错误.
            a[i < 6 ? i : 4] = i < 6 ? "" : "0";
            DoPayAPI.startPay(host, a[0], a[1], a[2], a[3], a[4], a[5]);
            assertEquals(names[i] + "错误", ShadowToast.getTextOfLatestToast());
            // A rejected call starts nothing from host.
            assertNull(shadowOf(host).getNextStartedActivity());
        }
        String[] fields = {"bankCardNo", "merchantOrgNo", "mOrderNo", "orgNo", "payUserId", "rechargeAmt"};
        for (String blank : fields) {   // with all filled it opens MPayActivity: BuyingCardsTest
            QuickpayBean bean = new QuickpayBean();
            for (String f : fields) {
                Field field = QuickpayBean.class.getDeclaredField(f);
                field.setAccessible(true);
                // Each run sets the fields by reflection: one field blank, the others "x", and the
                // amount a valid "10", so only the blank field can be rejected.
                field.set(bean, f.equals(blank) ? "" : f.equals("rechargeAmt") ? "10" : "x");
            }
            bean.setPayType("2");
            DoPayAPI.quickPay(host, bean);
            // quickPay's toast is the bare field name, with no suffix.
            assertEquals(blank, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }
}
