/*
 * Drives the pay-code, receive-code and pay-to-user screens under Robolectric against the test
 * server, checking what each screen shows and how balances and records in server.state() change.
 * The static helpers tap home-grid entries, feed a generated barcode frame to the camera source so
 * the scan screen decodes it, seal receive codes with the app's private key, and type the pay
 * password. The tests poll server.state() both to learn which pay code the server issued and to
 * check balances after a merchant scan or a transfer. Order matters: a code must be on screen
 * before the merchant scan uses it, and payPassword is only called after that scan returns code
 * 10000.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvoria.utils.Base64;
import com.alvoria.zxing.CameraFrameSource;
import com.alvoria.zxing.CaptureActivity;
import com.alvoria.utils.Content;
import com.alvoria.utils.RSACoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.Properties;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayCodeTest extends AppTest {

    /** Taps row position of a list (laid out first, as a screen would) and runs the frame. */
    static void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so the
        // list is measured and laid out in a fixed 1080x1920 box first; without this the click
        // would throw a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> true);
    }

    /** The home grid's entry by its label; the Intent it asks for. */
    static Intent entry(MainActivity main, String label) {
        AppTest.tapGrid(main, label);
        return nextStarted(main);
    }

    /** 扫一扫 on the home grid (camera permission granted) with the camera seeing the code of text; the Intent the home asks for then. */
    public static Intent scan(MainActivity main, String text, BarcodeFormat format) throws Exception {
        // Granted before the tap, so the scan entry runs with camera and storage permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        Intent open = entry(main, "扫一扫");
        // QR codes are drawn square at 300x300; any other format gets a 300x120 strip.
        BitMatrix m = new MultiFormatWriter().encode(text, format, 300, format == BarcodeFormat.QR_CODE ? 300 : 120);
        byte[] frame = new byte[m.getWidth() * m.getHeight()];
        for (int i = 0; i < frame.length; i++) {
            // Flattens the matrix into one luminance byte per pixel, row by row: index i is x = i
            // % width, y = i / width, so with width 300, i = 601 gives x 1, y 2. Set modules
            // become 0 (black) and unset ones 255 (white).
            frame[i] = m.get(i % m.getWidth(), i / m.getWidth()) ? 0 : (byte) 255;
        }
        // The frame is in place before the capture screen starts, so the first frame it reads is
        // the code.
        CameraFrameSource.put(frame, m.getWidth(), m.getHeight());
        CaptureActivity capture = follow(open);
        // The capture screen finishes once it has decoded the frame; the assertion fails if
        // waitFor gives up first.
        assertTrue(waitFor(capture::isFinishing));
        // Hands the capture screen's result back to main for the open intent; main reacts by
        // starting the screen that nextStarted then returns.
        giveBack(capture, main, open);
        return nextStarted(main);
    }

    /** A receive code for payee, sealed as CollectMoneyActivity seals it (Content.s_private_key). */
    public static String receiveCode(String payeeUserId) throws Exception {
        String info = "{\"orgNo\":\"10000001\",\"userId\":\"" + payeeUserId + "\"}";
        // The UTF-8 bytes are encrypted with the private key and Base64-encoded;
        // receiveCodeCarriesThePayee reverses this with APP_PUBLIC_KEY.
        return Base64.encode(RSACoder.encryptByPrivateKey(info.getBytes("UTF-8"), RSACoder.getPrivateKey(Content.s_private_key).getEncoded()));
    }

    /** One of the project's keys, as the stand-in keeps them. */
    static byte[] key(String name) throws Exception {
        Properties keys = new Properties();
        // The path is relative to the working directory of the test run.
        keys.load(new FileInputStream("stubs/server/stubserver/keys.properties"));
        return Base64.decode(keys.getProperty(name));
    }

    /** Types the pay password into the password dialog (its keyboard's licence is refused) and taps 确认. */
    public static void payPassword(String password) {
        Dialog d = dialogWith(R.id.pw_EditText);
        ((TextView) d.findViewById(R.id.pw_EditText)).setText(password);
        // Setting the text alone does not submit; the click on the pay button does.
        d.findViewById(R.id.pay).performClick();
    }

    /** The user's pay code on record at the stand-in (other than old), once the screen shows it as barcode and QR. */
    String shownCode(JKLibPayMentActivity pay, String userId, String old) {
        // A one-element array, because the lambda below cannot assign a local variable.
        String[] code = new String[1];
        assertTrue(waitFor(() -> {
            code[0] = null;
            // Reset on every poll so an earlier match is not kept; among the server's codes, the
            // last one in iteration order whose userId matches wins.
            server.state().payCodes.forEach((no, c) -> code[0] = c.get("userId").getAsString().equals(userId) ? no : code[0]);
            // The wait ends only when the code is new (with old null, any code counts) and both
            // the barcode and the QR view decode to it. It therefore covers the server issuing the
            // code and the screen drawing it.
            return code[0] != null && !code[0].equals(old) && code[0].equals(decode(pay.findViewById(R.id.tiaoma)))
                    && code[0].equals(decode(pay.findViewById(R.id.erweima)));
        }));
        return code[0];
    }

    /**
     * Opens the pay-way picker and taps a row; row 0 is the balance, row 1 the bound card, row 2
     * adding a card.
     */
    void chooseWay(JKLibPayMentActivity pay, int row) {
        click(pay, R.id.select_Pay);
        tapRow(dialogWith(R.id.recyclerView).findViewById(R.id.recyclerView), row);
    }

    @Test
    public void payCodeChargedByMerchantScan() throws Exception {
        // setup() takes the screen through create, start and resume; the controller is kept so the
        // test can drive its lifecycle later.
        ActivityController<JKLibPayMentActivity> screen = Robolectric.buildActivity(JKLibPayMentActivity.class,
                entry(home(), "付款")).setup();
        JKLibPayMentActivity pay = screen.get();
        State.User me = server.state().user("13800000000");
        State.User shop = server.state().addUser("13900000000", "x");
        String code = shownCode(pay, me.userId, null);
        // Repeated until the merchant scan of 30 from the shop returns code 10000.
        assertTrue(waitFor(() -> "10000".equals(server.merchantScan(shop.userId, code, "30").get("code").getAsString())));
        payPassword("123456");
        assertEquals(JK_NewPaySuccessActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        // compareTo, not equals, so that 70 and 70.00 count as equal: the payer's 100 less 30
        // leaves 70.
        assertEquals(0, new BigDecimal("70").compareTo(me.balance));
        assertEquals(0, new BigDecimal("30").compareTo(shop.balance));

        chooseWay(pay, 1);     // 余额支付, 中国工商银行(7890), 添加银行卡
        assertEquals("中国工商银行(7890)", text(pay, R.id.wd_textView));
        // Switching to the card makes the server issue a new code, and its record carries payType
        // 2.
        assertEquals("2", server.state().payCodes.get(shownCode(pay, me.userId, code)).get("payType").getAsString());
        chooseWay(pay, 2);
        assertEquals(JK_QuickPayBindingBankCardsActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        // Returning from the card-binding screen must keep the pay screen and its code alive.
        screen.pause().stop().restart().resume();    // back from binding a card: the code stays
        assertFalse(pay.isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void receiveCodeCarriesThePayee() throws Exception {
        CollectMoneyActivity collect = follow(entry(home(), "收钱"));
        String[] text = new String[1];
        // The assignment inside the condition keeps the decoded text; the wait ends once the QR
        // view decodes to something.
        assertTrue(waitFor(() -> (text[0] = decode(collect.findViewById(R.id.erweima))) != null));
        // Decrypting with the public key checks that the screen sealed the payload with the
        // matching private key.
        JSONObject payee = new JSONObject(new String(RSACoder.decryptByPublicKey(Base64.decode(text[0]),
                key("APP_PUBLIC_KEY")), "UTF-8"));
        assertEquals(server.state().user("13800000000").userId, payee.getString("userId"));
        assertEquals("10000001", payee.getString("orgNo"));
        assertEquals("11010519491231002X", payee.getString("idCardNo"));
        assertEquals("张三", text(collect, R.id.username));
    }

    @Test
    public void fullScreenBarcodeAndAScanWhileThePayCodeIsStopped() throws Exception {
        ActivityController<JKLibPayMentActivity> screen = Robolectric.buildActivity(JKLibPayMentActivity.class,
                entry(home(), "付款")).setup();
        JKLibPayMentActivity pay = screen.get();
        State.User me = server.state().user("13800000000");
        // The first code is for the balance; choosing row 1 (the card) issues a second code, which
        // is the one scanned.
        String first = shownCode(pay, me.userId, null);
        chooseWay(pay, 1);
        String code = shownCode(pay, me.userId, first);
        // Stopped, not destroyed, so the merchant scan arrives while the pay screen is in the
        // background and the password is typed over the barcode's full-screen view.
        screen.pause().stop();

        Intent use = new Intent(RuntimeEnvironment.getApplication(), JK_CardBagUseActivity.class)
                .putExtra("couponNo", "6000123412341234");
        JK_BarCodeDetailsActivity full = open(follow(use), R.id.tiaoma);   // its barcode's full screen: CardBagTest

        State.User shop = server.state().addUser("13900000000", "x");
        assertTrue(waitFor(() -> "10000".equals(server.merchantScan(shop.userId, code, "12.5").get("code").getAsString())));
        payPassword("123456");
        assertEquals(JK_NewPaySuccessActivity.class.getName(), nextStarted(full).getComponent().getClassName());
        // Charged to the card, so the shop gets 12.5 while the payer's balance stays at 100.
        assertEquals(0, new BigDecimal("12.5").compareTo(shop.balance));   // paid by card: the balance stays
        assertEquals(0, new BigDecimal("100").compareTo(me.balance));
        screen.destroy();
    }

    /** The pay-to-user screen for the payee of a scanned receive code. */
    static JKLibTowardsHimPayMentActivity payTo(MainActivity main, String payeeUserId) throws Exception {
        // The receive code is drawn as a QR code and scanned from home; the intent home starts is
        // then followed.
        return follow(scan(main, receiveCode(payeeUserId), BarcodeFormat.QR_CODE));
    }

    @Test
    public void payAnotherUserFromTheBalance() throws Exception {
        State.User payee = server.state().addUser("13900000000", "x");
        payee.idCardName = "李小明";
        payee.idCardNo = "110101199202021234";
        JKLibTowardsHimPayMentActivity pay = payTo(home(), payee.userId);
        TextView name = pay.findViewById(R.id.username);
        // The payee's name is masked to its last character: 李小明 is shown as **明.
        assertTrue(waitFor(() -> "向**明付款".equals(name.getText().toString())));
        ((TextView) pay.findViewById(R.id.edit_money)).setText("25.5");
        click(pay, R.id.ok_btn);
        dialogWith(R.id.btn_register).findViewById(R.id.btn_register).performClick();   // 余额支付, the first way
        payPassword("123456");
        assertEquals(JK_NewPaySuccessActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        // The payer's 100 less 25.5 leaves 74.5; the payee's transaction record names the order
        // 扫码付款.
        assertEquals(0, new BigDecimal("74.5").compareTo(server.state().user("13800000000").balance));
        assertEquals(0, new BigDecimal("25.5").compareTo(payee.balance));
        assertEquals("扫码付款", State.of(server.state().transactions, payee.userId).get(0).get("orderPayProductName").getAsString());
    }

    @Test
    public void payAnotherUserRefusals() throws Exception {
        MainActivity main = home();
        // For an unknown payee the screen shows a toast but stays open, and the amount checks
        // (empty, then 0) still run.
        JKLibTowardsHimPayMentActivity unknown = payTo(main, "99999999");
        assertTrue(waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        click(unknown, R.id.ok_btn);
        assertEquals("付款金额不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) unknown.findViewById(R.id.edit_money)).setText("0");
        click(unknown, R.id.ok_btn);
        assertEquals("付款金额不能为0", ShadowToast.getTextOfLatestToast());

        // Paying oneself passes the amount check but is refused: the screen toasts, finishes and
        // hands back a resultJson with code 90001.
        JKLibTowardsHimPayMentActivity self = payTo(main, server.state().user("13800000000").userId);
        ((TextView) self.findViewById(R.id.edit_money)).setText("5");
        click(self, R.id.ok_btn);
        assertEquals("自己不能给自己付款", ShadowToast.getTextOfLatestToast());
        assertTrue(self.isFinishing());
        assertTrue(shadowOf(self).getResultIntent().getStringExtra("resultJson").contains("90001"));
    }
}
