package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Intent;

import com.valnonia.wallet.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTest {

    @Test
    public void routesToSignInWithNoStoredUser() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = nextStarted(splash);
        assertEquals(JK_SignInActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("orgNo"));
        assertNotNull(intent.getStringExtra("private_key"));
        assertNotNull(intent.getStringExtra("public_Key"));
    }

    @Test
    public void routesToMainWithStoredUser() throws Exception {
        assertEquals(MainActivity.class.getName(), signIn().getComponent().getClassName());
        Intent intent = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void showsTheUpdateDialogWhenTheServerHasOne() {
        server.state().setUpdate("1", "修复若干问题", server.url() + "/app.apk");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNull(nextStarted(splash));
    }
}
