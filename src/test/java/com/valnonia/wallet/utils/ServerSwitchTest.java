/*
 * Opens the server-switch dialog over a bare Activity and picks the 7003 choice, then checks the
 * toast, the single update callback and that the dialog closed. It then rebuilds ServerConfig as a
 * fresh start would and checks that both the base URL and the dialog title reflect the saved
 * choice.
 */
package com.valnonia.wallet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ServerConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The developer's server switch (nothing in the app opens it; a host screen does here). */
public class ServerSwitchTest extends AppTest {

    static String title() {
        return text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_title);
    }

    @Test
    public void the7003ChoiceIsSavedAndKeptOnRestart() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array serves as the counter, because a lambda can't assign a captured
        // local.
        int[] updates = {0};
        new TestDialogUtil(host, () -> updates[0]++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text_dialog_xianxia7003).performClick();
        assertEquals("线下7003", ShadowToast.getTextOfLatestToast());
        assertEquals(1, updates[0]);
        assertFalse(dialog.isShowing());

        // a new start: SplashActivity reads the saved type; the addresses are ServerConfig's own again
        ServerConfig.environment = host.getSharedPreferences("myTypes", Context.MODE_PRIVATE).getInt("type", 2);
        // devHttpUrl is given a different scheme and port, so the 7003 result shows that the saved
        // environment, not this field, decides the base URL.
        ServerConfig.devHttpUrl = "http://203.0.113.10:7004";
        assertEquals("https://203.0.113.10:7003", ServerConfig.getBaseUrl());
        new TestDialogUtil(host, () -> updates[0]++);
        assertEquals("当前版本(线下7003)", title());
        // ServerConfig's fields are static and outlive this test, so the app is pointed back at
        // the test server.
        pointAppAt(server);
    }
}
