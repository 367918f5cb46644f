/*
 * Drives the utility-payment screens and the phone top-up against the server, putting bill
 * accounts, cards and orders straight into its State and then checking the screens and State after
 * each tap. The helpers find views by their shown text (find, shows, tap) because list rows have
 * no fixed ids, and they poll with waitFor because the screens load asynchronously. pickCity and
 * institutes lead from the utility home through the city picker to the institute choice. pay runs
 * the pay sheet, MPayActivity, the success page and the result page, handing each result back with
 * giveBack from the innermost screen outward. Contacts serves one fixed contact to the top-up
 * screen's contact picker.
 */
package com.valnonia.wallet.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillsTest extends AppTest {

    /**
     * Set before each test; main is set only by bills() or topUp's signIn.
     */
    State.User user;
    MainActivity main;

    /** The seed user has real name and pay password "123456" (the home entries' gates); location is allowed. */
    @Before
    public void user() {
        // A zero balance to start with; payBill raises it before paying from the balance.
        user = payer("0");
        // Coarse location is granted, yet pickCity still expects the home to show "定位失败" before a
        // city is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The server's list of this user's bill accounts; tests add to the list this returns and read
     * the server's changes back from it.
     */
    List<JsonObject> accounts() {
        return State.of(server.state().billAccounts, user.userId);
    }

    /** A water account on record: 南京水务集团 20190001, 86.50 due. */
    void nanjingWater() {
        // Gson parses this single-quoted, unquoted-name JSON; type 1 is the type the water flow
        // uses, as the add Intent in the pickCity test shows.
        accounts().add(JsonParser.parseString("{id:'7',type:1,companyName:'南京水务集团',householdNo:'20190001',bussCode:'NJWATER',"
                + "areaCode:'320100',areaName:'南京市',amountDue:'86.50'}").getAsJsonObject());
    }

    /** Signed in, the home banner tapped: the utility-payment home. */
    JK_ConvenientPaymentActivity bills() throws Exception {
        // main is kept so that records can later open the top-up screen from it.
        main = follow(signIn());
        click(main, R.id.image_banner_one);
        return follow(nextStarted(main));
    }

    static boolean shows(Activity a, String text) {
        return waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
    }

    /** Taps the text's view, or the row holding it (the nearest view that takes clicks). */
    static void tap(View root, String text) {
        // Waits until the text is shown, then climbs from its view through the parents to the
        // first one with a click listener, so a tap on a row's label clicks the row.
        assertTrue(text, waitFor(() -> find(root, text) != null));
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // A condition that is true at once still idles the main looper one time, so the click's
        // work runs before tap returns.
        waitFor(() -> true);
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /**
     * Only the latest toast's text is compared, so an earlier toast with the same text would also
     * satisfy this.
     */
    static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the city by the picker's search, opened from the title bar; the result goes back to the home. */
    static void pickCity(JK_ConvenientPaymentActivity pay, String city) throws Exception {
        assertTrue(shows(pay, "定位失败"));
        click(pay, R.id.common_title_bar_right);
        Intent opened = nextStarted(pay);
        JK_CitypickerActivity picker = follow(opened);
        // The first two characters of the city name are typed as the search, and the first result
        // is picked.
        type(picker, R.id.et_search, city.substring(0, 2));
        ListView results = picker.findViewById(R.id.listview_search_result);
        results.performItemClick(null, 0, 0);
        // The picker finishes with its result, and giveBack delivers that result to the home,
        // which then shows the city.
        assertTrue(picker.isFinishing());
        giveBack(picker, pay, opened);
        assertTrue(shows(pay, city));
    }

    @Test
    public void utilityHome() throws Exception {
        nanjingWater();
        JK_ConvenientPaymentActivity pay = bills();
        assertTrue(shows(pay, "20190001"));
        // Deleting asks for confirmation; after the unbind the list shows "暂无户号" and the server's
        // list is empty.
        tap(pay, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        assertTrue(toast("解绑成功"));
        assertTrue(shows(pay, "暂无户号"));
        assertTrue(accounts().isEmpty());

        // The water tile needs a city first; after one is picked, gas is refused for that city
        // while water opens the institute choice with two institutes and the city's code.
        tap(pay.findViewById(R.id.product_rv), "水费");
        assertTrue(toast("请选择城市"));
        pickCity(pay, "深圳市");
        tap(pay.findViewById(R.id.product_rv), "燃气费");
        assertTrue(toast("该地区暂不支持燃气费缴纳"));
        tap(pay.findViewById(R.id.product_rv), "水费");
        Intent choice = nextStarted(pay);
        assertEquals(JK_InstituteChoiceActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(2, ((List<?>) choice.getSerializableExtra("list")).size());
        assertEquals("440300", choice.getStringExtra("cityCode"));

        tap(pay, "缴费记录");
        // The records entry opens its screen with entryState 1.
        assertEquals(1, nextStarted(pay).getIntExtra("entryState", 0));
    }

    /** The utility home, 深圳市 picked, the water tile tapped: the institute choice. */
    JK_InstituteChoiceActivity institutes(JK_ConvenientPaymentActivity pay) throws Exception {
        pickCity(pay, "深圳市");
        tap(pay.findViewById(R.id.product_rv), "水费");
        return follow(nextStarted(pay));
    }

    @Test
    public void pickCity() throws Exception {
        JK_InstituteChoiceActivity choice = institutes(bills());
        JK_CitypickerActivity picker = open(choice, R.id.common_title_bar_right);
        assertTrue(shows(picker, "定位失败，点击重试"));
        View bar = picker.findViewById(R.id.side_letter_bar);
        // A down event at the side bar's bottom pixel (height - 1) selects the bar's last entry,
        // so the picker's list jumps there and the city below can be tapped.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, bar.getHeight() - 1, 0));
        tap(picker, "郑州市");
        // A city without water service gives this toast, and the picker stays open.
        assertTrue(toast("该地区暂不支持水费缴纳"));
        // A search with no match shows the empty view.
        type(picker, R.id.et_search, "拉萨");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_view).getVisibility());
        type(picker, R.id.et_search, "南京");
        ((ListView) picker.findViewById(R.id.listview_search_result)).performItemClick(null, 0, 0);
        Intent add = nextStarted(picker);
        assertEquals(JK_PayBillAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("NJWATER", add.getStringExtra("companyCode"));
        assertEquals(1, add.getIntExtra("type", 0));
    }

    @Test
    public void addAccount() throws Exception {
        nanjingWater();
        JK_ConvenientPaymentActivity pay = bills();
        assertTrue(shows(pay, "20190001"));
        JK_InstituteChoiceActivity choice = institutes(pay);
        type(choice, R.id.et_search, "光明");
        assertTrue(shows(choice, "深圳光明水务"));
        tap(choice, "深圳光明水务");
        JK_PayBillAddActivity add = follow(nextStarted(choice));
        assertTrue(shows(add, "水费"));
        // Three digits leave the OK button disabled; six enable it, but the server has no such
        // account.
        type(add, R.id.jk_pay_bill_add_et_code, "123");
        assertTrue(!add.findViewById(R.id.jk_pay_bill_add_tv_ok).isEnabled());
        type(add, R.id.jk_pay_bill_add_et_code, "123456");
        click(add, R.id.jk_pay_bill_add_tv_ok);
        assertTrue(toast("户号不存在"));
        type(add, R.id.jk_pay_bill_add_et_code, "60190001");
        click(add, R.id.jk_pay_bill_add_tv_ok);
        Intent life = nextStarted(add);
        assertEquals(JK_LifePaymentActivity.class.getName(), life.getComponent().getClassName());
        // Index 1 because the account from nanjingWater sits at index 0.
        assertEquals("60190001", accounts().get(1).get("householdNo").getAsString());
        assertEquals(1, accounts().get(1).get("type").getAsInt());
        // the list reloaded: pull header, the two accounts, the footer, the load-more footer
        assertTrue(waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 5));
    }

    /** The pay sheet's "立即付款", then MPayActivity (showing the payee) with pay password 123456, its success page: the result page. */
    static JK_PayBillResultActivity pay(Activity opener, String payee) throws Exception {
        // The pay sheet is the latest dialog holding btn_register.
        dialogWith(R.id.btn_register).findViewById(R.id.btn_register).performClick();
        Intent opened = nextStarted(opener);
        MPayActivity mpay = follow(opened);
        assertTrue(shows(mpay, payee));
        click(mpay, R.id.pay_ok);
        ((TextView) dialogWith(R.id.pw_EditText).findViewById(R.id.pw_EditText)).setText("123456");
        Intent done = nextStarted(mpay);
        Activity success = follow(done);
        // The success page's add_new_bank finishes it; its result then goes to MPayActivity, whose
        // result goes back to the opener, which opens the result page.
        click(success, R.id.add_new_bank);
        giveBack(success, mpay, done);
        giveBack(mpay, opener, opened);
        return follow(nextStarted(opener));
    }

    @Test
    public void payBill() throws Exception {
        nanjingWater();
        // 500 in balance, so the payment of 50 leaves 450 and the 86.50 due becomes 36.50, as
        // asserted after paying.
        user.balance = new BigDecimal("500");
        JK_ConvenientPaymentActivity home = bills();
        tap(home, "20190001");
        JK_LifePaymentActivity life = follow(nextStarted(home));
        click(life, R.id.commit);
        assertTrue(toast("请选择或者输入金额"));
        // Tapping the preset "50" fills the amount that the first commit lacked.
        tap(life, "50");
        click(life, R.id.commit);
        // 添加银行卡 on the sheet: the card bound there with its SMS code shows on the reloaded sheet.
        RecyclerView rows = dialogWith(R.id.money_tv).findViewById(R.id.recyclerView);
        // Two rows before binding, with row 1 being the add-card row that is tapped next.
        assertTrue(waitFor(() -> rows.getChildCount() == 2));
        rows.getChildAt(1).performClick();
        Intent opened = nextStarted(life);
        Activity bind = follow(opened);
        type(bind, R.id.bank_card, "6222021234567890128");
        // Row 3 of the bank picker; after binding, the sheet's new card row shows that bank and
        // the last four digits 0128 of the card number typed here.
        pickBank(bind, 3);
        type(bind, R.id.phone, "13912345678");
        click(bind, R.id.btn_register);
        TextView code = dialogWith(R.id.user_login_sms_code).findViewById(R.id.user_login_sms_code);
        // The binding SMS code is filed under the reserved phone with type "bangka".
        code.setText(server.lastSmsCode("13912345678", "bangka"));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        assertTrue(waitFor(bind::isFinishing));
        giveBack(bind, life, opened);
        assertTrue(waitFor(() -> rows.getChildCount() == 3));
        assertEquals("中国建设银行(0128)", text(rows.getChildAt(1), R.id.pay_card));
        JK_PayBillResultActivity result = pay(life, "南京水务集团");
        assertTrue(shows(result, "缴费处理中"));
        assertTrue(shows(result, "余额"));
        assertEquals("450", user.balance.stripTrailingZeros().toPlainString());
        assertEquals("36.50", accounts().get(0).get("amountDue").getAsString());
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The records entry is the list's last item, so the list is scrolled there so that it is
        // laid out before the tap.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        tap(home, "缴费记录");
        CommonRecordActivity records = follow(nextStarted(home));
        assertTrue(shows(records, "-50.00"));
    }

    @Test
    public void topUp() throws Exception {
        bindCard(user, "1", "1234");
        main = follow(signIn());
        JK_PrepaidRefillActivity refill = open(main, R.id.frame_list_card_item);
        // The signed-in phone is shown grouped 3-4-4, and the default amount due is 29.90; the 50元
        // option makes it 49.80.
        assertTrue(shows(refill, "138 0000 0000"));
        assertTrue(shows(refill, "确认充值（29.90元）"));
        click(refill, R.id.select_rl);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "50元");
        assertTrue(shows(refill, "确认充值（49.80元）"));
        type(refill, R.id.phone_et, "");
        click(refill, R.id.btn_ok);
        assertTrue(toast("请输入手机号"));
        // Five digits is not a valid phone, so the screen shows a different toast than for an
        // empty field.
        type(refill, R.id.phone_et, "12345");
        click(refill, R.id.btn_ok);
        assertTrue(toast("请输入正确的手机号"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers Contacts under the contacts authority, so the app's queries for the picked
        // contact reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        click(refill, R.id.select_phone_no);
        // The picker's result is the URI of contact 1; the app then fills 139 0000 1111 from
        // Contacts.
        shadowOf(refill).receiveResult(nextStarted(refill), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        assertTrue(shows(refill, "139 0000 1111"));
        click(refill, R.id.btn_ok);
        JK_PayBillResultActivity result = pay(refill, "13900001111");
        assertTrue(shows(result, "充值处理中"));
        // With a zero balance the top-up is paid with the quick-pay card bound at the start.
        assertTrue(shows(result, "银行卡"));
        // The only order on record is the one this top-up placed.
        JsonObject bill = server.state().orders.values().iterator().next().getAsJsonObject("bill");
        assertEquals("13900001111", bill.get("householdNo").getAsString());
        assertEquals("49.80", bill.get("amount").getAsString());
        assertEquals("1", bill.get("status").getAsString());
    }

    /** The phone's contacts: one, 李四 139 0000 1111. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The caller's projection sets the columns, and MatrixCursor.addRow throws if the
            // row's length differs. So a query on a path with "phones" must ask for one column,
            // and any other query for two (id and name).
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(uri.getPath().contains("phones") ? new Object[]{"139 0000 1111"} : new Object[]{"1", "李四"});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** A paid order on record (as the stand-in keeps it), placed daysAgo days ago. */
    void paidOrder(String type, String no, int billType, String company, String householdNo, String amount, int daysAgo) {
        // The multiply is done in long: 365 days is 31,536,000,000 ms, well past the int range.
        long time = System.currentTimeMillis() - daysAgo * 86400000L;
        // The order JSON is built by joining strings, so its values must not contain single
        // quotes.
        server.state().orders.put(no, JsonParser.parseString("{type:'" + type + "',status:'1',userId:'" + user.userId + "',bill:{orderNo:'"
                + no + "',type:" + billType + ",companyName:'" + company + "',areaName:'南京市',householdNo:'" + householdNo + "',amount:'"
                + amount + "',payTypeName:'银行卡',status:'1',process:'1',createTime:" + time + "}}").getAsJsonObject());
    }

    @Test
    public void records() throws Exception {
        paidOrder("convenient", "B1", 2, "国网南京供电公司", "30190001", "120", 0);
        // B2 is a year old, so the first listing does not show it; picking the earlier year shows
        // it and hides B1.
        paidOrder("convenient", "B2", 1, "南京水务集团", "20190001", "86.5", 365);
        paidOrder("phoneBill", "P1", 4, "话费充值50元", "13900001111", "49.80", 0);
        JK_ConvenientPaymentActivity home = bills();
        tap(home, "缴费记录");
        CommonRecordActivity records = follow(nextStarted(home));
        assertTrue(shows(records, "-120.00"));
        assertTrue(find(records.getWindow().getDecorView(), "南京水务集团") == null);
        click(records, R.id.common_record_tv_time);
        // The code takes the first child of the date dialog's content as the wheels, and that
        // view's child 1, child 0, as the year wheel.
        View wheels = ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        View year = ((ViewGroup) ((ViewGroup) wheels).getChildAt(1)).getChildAt(0);
        // A drag downward by a fifth of the wheel's height; after "确定" the list shows last year's
        // order, not today's, as the asserts check.
        int h = year.getHeight() / 5;
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, h, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 2 * h, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 2 * h, 0));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(shows(records, "-86.50"));
        assertTrue(find(records.getWindow().getDecorView(), "国网南京供电公司") == null);
        tap(records, "南京水务集团");
        JK_PayBillDetailActivity detail = follow(nextStarted(records));
        assertTrue(shows(detail, "水费"));
        assertTrue(shows(detail, "20190001"));
        assertTrue(shows(detail, "B2"));

        // The top-up screen's own records list shows only the phoneBill order.
        JK_PrepaidRefillActivity refill = open(main, R.id.frame_list_card_item);
        CommonRecordActivity topUps = open(refill, R.id.jfzd_tv);
        assertTrue(shows(topUps, "手机充值"));
        assertTrue(shows(topUps, "-49.80"));
    }

    @Test
    public void resultPagesOpen() {
        // Both pages open with no extras: the success page shows its title and the detail page its
        // floating button.
        assertTrue(shows(Robolectric.buildActivity(JK_PayBillSuccessActivity.class).setup().get(), "缴费结果"));
        assertTrue(Robolectric.buildActivity(JK_LifePaymentDetailActivity.class).setup().get().findViewById(R.id.fab).isShown());
    }
}
