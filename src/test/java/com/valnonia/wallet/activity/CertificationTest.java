package com.valnonia.wallet.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CertificationTest extends AppTest {

    /** Nothing in the app starts the wizard: it is started as a host would, and its pages follow the bus. */
    @Test
    public void pagesMoveStepByStep() {
        ActivityController<CertificationActivity> controller = Robolectric.buildActivity(CertificationActivity.class).setup();
        CertificationActivity a = controller.get();
        ViewPager pages = a.findViewById(R.id.certification_vp);
        TextView one = a.findViewById(R.id.certification_tv_one);
        TextView two = a.findViewById(R.id.certification_tv_two);

        click(a, R.id.certification_establish_step);
        assertEquals("请输入商户编号", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.certification_establish_number_et)).setText("M000001");
        click(a, R.id.certification_establish_step);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pages.getCurrentItem());

        ((TextView) a.findViewById(R.id.certification_establish_code_et)).setText("123456");
        click(a, R.id.certification_establish_step);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(a.getColor(R.color.c_ffffff), two.getCurrentTextColor());
        assertEquals(a.getColor(R.color.c_999999), one.getCurrentTextColor());

        click(a, R.id.certification_write_card_time_start_tv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(a, R.id.certification_write_step_tv);
        assertEquals(2, pages.getCurrentItem());
        assertEquals(a.getColor(R.color.c_ffffff), ((TextView) a.findViewById(R.id.certification_tv_three)).getCurrentTextColor());
        assertEquals(a.getColor(R.color.c_999999), two.getCurrentTextColor());
        controller.destroy();
    }
}
