/*
 * Starts SplashActivity three ways and checks where it sends the user. With no stored user it goes
 * to sign-in, carrying the org number and both keys. After signIn() it goes to MainActivity. While
 * the server's update dialog is open it goes nowhere, then to sign-in once the dialog is skipped.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Intent;

import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class SplashActivityTest extends AppTest {

    @Test
    public void routesToSignInWithNoStoredUser() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = nextStarted(splash);
        assertEquals(JK_SignInActivity.class.getName(), intent.getComponent().getClassName());
        // Only the presence of these extras is checked here; HomeTest compares their values.
        assertNotNull(intent.getStringExtra("orgNo"));
        assertNotNull(intent.getStringExtra("private_key"));
        assertNotNull(intent.getStringExtra("public_Key"));
    }

    @Test
    public void routesToMainWithStoredUser() throws Exception {
        signIn();
        Intent intent = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** The update dialog holds the start; an optional update (a forced one: UpdateDownloadTest) can be skipped. */
    @Test
    public void showsTheUpdateDialogWhenTheServerHasOne() {
        // "0" here, where the forced case in UpdateDownloadTest passes "1", so the prompt offers
        // the cancel button tapped below.
        server.state().setUpdate("0", "修复若干问题", server.url() + "/app.apk");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = dialogWith(R.id.btn_cancle_now);
        // The start is held while the dialog is up, so no Intent has been started yet.
        assertNull(nextStarted(splash));
        dialog.findViewById(R.id.btn_cancle_now).performClick();
        assertEquals(JK_SignInActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
