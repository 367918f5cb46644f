/*
 * Signs in, then checks MainActivity's bottom tabs: each tap must leave exactly one visible
 * fragment of the expected class and mark only the tapped tab as selected, and afterwards the back
 * key must finish the activity.
 */
package com.valnonia.wallet.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.alvoria.utils.SharedPreferenceUtil;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;
import com.valnonia.wallet.fragment.DiscoverFragment;
import com.valnonia.wallet.fragment.IndexFragment;
import com.valnonia.wallet.fragment.LiCaiFragment;
import com.valnonia.wallet.fragment.MyFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void eachTabShowsItsPage() throws Exception {
        MainActivity main = follow(signIn());
        // The screen height the app stored must equal the display's height in pixels.
        assertEquals(main.getResources().getDisplayMetrics().heightPixels, SharedPreferenceUtil.getHeight(main));
        int[] tabs = {R.id.radio_discover, R.id.radio_licai, R.id.radio_my, R.id.radio_visa};
        // pages[i] is the fragment that tabs[i] must show; the home tab comes last, so the loop
        // ends on the home page before the back key is sent.
        Class<?>[] pages = {DiscoverFragment.class, LiCaiFragment.class, MyFragment.class, IndexFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    // A second visible fragment fails here; if none is visible, shown stays null
                    // and getClass below throws.
                    assertEquals(null, shown);
                    shown = f;
                }
            }
            assertEquals(pages[i], shown.getClass());
            for (int tab : tabs) {
                assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
            }
        }
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
