/*
 * Sends the push service's broadcasts into the app and checks what its receivers do. A
 * payment-success notification opens the payment result, and a refund one opens the transaction
 * list. A logout message clears the stored user and returns to sign-in, and a registration id is
 * kept and sent at sign-in. Every test goes through push(); extras() builds the nested JSON that
 * carries the message kind.
 */
package com.valnonia.wallet.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alvoria.activity.JK_PaySuccessActivity;
import com.alvoria.activity.JK_TransactionDetailsActivity;
import com.alvoria.utils.SharedPreferenceUtil;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.JK_SignInActivity;
import com.valnonia.wallet.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes arrive as the push service broadcasts them; both receivers of the manifest take them. */
public class PushTest extends AppTest {

    /** Broadcasts a push with one extra; returns the screens it opened, by class name. */
    static Map<String, Intent> push(String action, String extra, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // The action and the extra name are the push service's prefixes plus the given suffix; for
        // example "NOTIFICATION_OPENED" with "EXTRA".
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).putExtra("cn.jpush.android." + extra, value));
        // The broadcast is handled on the main looper, so the looper is idled before the started
        // screens are read.
        ShadowLooper.idleMainLooper();
        Map<String, Intent> opened = new HashMap<>();
        // Drains every started activity so none is left over for a later check; if a class is
        // started twice, the map keeps only its last Intent.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.put(i.getComponent().getClassName(), i);
        }
        return opened;
    }

    /**
     * For example, extras("PAY_SUCCESS") gives
     * {"extras_key":"{\"key_values\":\"PAY_SUCCESS\",\"money\":\"12.5\",\"merchantOrderNo\":\"M1\"}"},
     * where the inner object is itself a JSON string. keyValues is inserted unescaped, so it must
     * hold no quotes or backslashes.
     */
    static String extras(String keyValues) {
        return "{\"extras_key\":\"{\\\"key_values\\\":\\\"" + keyValues + "\\\",\\\"money\\\":\\\"12.5\\\",\\\"merchantOrderNo\\\":\\\"M1\\\"}\"}";
    }

    String userId() {
        return server.state().user("13800000000").userId;
    }

    @Test
    public void paySuccessOpensThePaymentResult() throws Exception {
        signIn();
        Intent result = push("NOTIFICATION_OPENED", "EXTRA", extras("PAY_SUCCESS")).get(JK_PaySuccessActivity.class.getName());
        assertEquals(userId(), result.getStringExtra("userId"));
        Activity page = follow(result);
        // The pushed money "12.5" is shown with two decimals and 元.
        assertEquals("12.50元", text(page, R.id.pay_amount));
        assertEquals("M1", text(page, R.id.order_no));
        // An extra with no extras_key falls back to opening MainActivity.
        assertTrue(push("NOTIFICATION_OPENED", "EXTRA", "{}").containsKey(MainActivity.class.getName()));   // no custom extras
    }

    @Test
    public void transactionPushOpensTheTransactionList() throws Exception {
        signIn();
        Intent list = push("NOTIFICATION_OPENED", "EXTRA", extras("PAY_REBACK_H5")).get(JK_TransactionDetailsActivity.class.getName());
        assertEquals(userId(), list.getStringExtra("userId"));
        // The list must stay open for the signed-in user rather than finish at once.
        assertFalse(follow(list).isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndOpensSignIn() throws Exception {
        Activity main = follow(signIn());
        Map<String, Intent> opened = push("MESSAGE_RECEIVED", "EXTRA", extras("LOGOUT"));
        assertTrue(opened.containsKey(JK_SignInActivity.class.getName()));
        assertEquals("", SharedPreferenceUtil.getUserInfo(main));
        assertEquals("您的账号已在其他设备登录如有需要请尽快修改密码", ShadowToast.getTextOfLatestToast());
        // The running MainActivity is finished as sign-in opens.
        assertTrue(main.isFinishing());
    }

    /** The id is kept for sign-in to send; a new id later leaves the signed-in user as it is. */
    @Test
    public void registrationIdIsSentAtSignIn() throws Exception {
        push("REGISTRATION", "REGISTRATION_ID", "160a3797c8");
        signIn();
        assertEquals("160a3797c8", server.state().user("13800000000").registrationId);
        push("REGISTRATION", "REGISTRATION_ID", "170976fa8a");
        assertEquals("170976fa8a", SharedPreferenceUtil.getRegistrationId(RuntimeEnvironment.getApplication()));
        assertTrue(SharedPreferenceUtil.getUserInfo(RuntimeEnvironment.getApplication()).contains(userId()));
    }
}
