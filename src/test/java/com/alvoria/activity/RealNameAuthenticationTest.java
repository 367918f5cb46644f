/*
 * Walks real-name verification from the My tab: a dialog button opens the verification screen, a
 * wrong ID number is refused with a toast and the screen stays open, and a corrected number is
 * accepted. The accepted number, typed with a lowercase x, is stored upper-cased both in the
 * shared preferences and on the server, and the home screen shows the name after it resumes.
 */
package com.alvoria.activity;

import android.widget.TextView;

import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.ActivityUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNameAuthenticationTest extends AppTest {

    @Test
    public void verifiesTheNameAndIdNumber() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, signIn()).setup();
        MainActivity main = home.get();
        click(main, R.id.radio_my);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rna).performClick();
        JK_RealNameAuthenticationActivity rna = follow(nextStarted(main));
        ((TextView) rna.findViewById(R.id.rna_name)).setText("张三");
        ((TextView) rna.findViewById(R.id.rna_id_card)).setText("110105194912310021");
        click(rna, R.id.rna_submit);
        // The first number is refused before anything is sent, so the screen stays open.
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(rna.isFinishing());

        ((TextView) rna.findViewById(R.id.rna_id_card)).setText("11010519491231002x");
        click(rna, R.id.rna_submit);
        assertTrue(waitFor(rna::isFinishing));
        // The screen finishes with ActivityUtils.RealNameAuthenticationCode as its result code.
        assertEquals(ActivityUtils.RealNameAuthenticationCode, shadowOf(rna).getResultCode());
        UserInfoBean stored = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(rna), UserInfoBean.class);
        assertEquals("张三", stored.getIdCardName());
        assertEquals("11010519491231002X", stored.getIdCardNo());
        assertEquals("11010519491231002X", server.state().user("13800000000").idCardNo);

        // Pausing and resuming home makes it reload the user, so the new name appears in
        // user_name.
        home.pause().stop().restart().resume();
        assertTrue(waitFor(() -> "张三".contentEquals(((TextView) main.findViewById(R.id.user_name)).getText())));
    }
}
