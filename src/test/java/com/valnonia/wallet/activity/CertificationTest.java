/*
 * Walks the three-page certification wizard. Step one rejects a missing merchant number, then a
 * missing code; only when both are filled does it post them on the default EventBus and move the
 * pager on. Step two takes seven typed fields plus two month pickers, and step three echoes them
 * back. The highlighted step label follows the current page. A nested subscriber collects what is
 * posted while it is registered.
 */
package com.valnonia.wallet.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alvoria.bean.CertificationBean;

import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.CertificationHolder;
import org.greenrobot.eventbus.EventBus;

import static org.junit.Assert.assertEquals;

public class CertificationTest extends AppTest {

    /** What the pages post on the bus. */
    public static class Posted {
        /**
         * Filled by on() in post order; only posts made while the instance is registered land
         * here.
         */
        final List<CertificationBean> beans = new ArrayList<>();

        @Subscribe
        public void on(CertificationHolder holder) {
            beans.add(holder.getCertification());
        }
    }

    /** Nothing in the app starts the wizard: it is started as a host would, and its pages follow the bus. */
    @Test
    public void pagesMoveStepByStep() {
        // setup() takes the activity through create, start and resume, so the pager and its pages
        // exist before any view is looked up.
        ActivityController<CertificationActivity> controller = Robolectric.buildActivity(CertificationActivity.class).setup();
        CertificationActivity a = controller.get();
        ViewPager pages = a.findViewById(R.id.certification_vp);
        TextView one = a.findViewById(R.id.certification_tv_one);
        TextView two = a.findViewById(R.id.certification_tv_two);

        click(a, R.id.certification_establish_step);
        // The checks run in field order: with both fields empty, the number's message comes first.
        assertEquals("请输入商户编号", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.certification_establish_number_et)).setText("M000001");
        click(a, R.id.certification_establish_step);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pages.getCurrentItem());

        ((TextView) a.findViewById(R.id.certification_establish_code_et)).setText("123456");
        Posted posted = new Posted();
        // Registered only around the valid click, so the bean read below is the one that step
        // posted. A plain @Subscribe runs on the posting thread, so the bean is already in the
        // list when unregister runs.
        EventBus.getDefault().register(posted);
        click(a, R.id.certification_establish_step);
        EventBus.getDefault().unregister(posted);
        assertEquals("M000001", posted.beans.get(0).getCommercialNumBer());
        assertEquals("123456", posted.beans.get(0).getPhoneCode());
        assertEquals(1, pages.getCurrentItem());
        // The current step's label turns c_ffffff and the one left behind turns c_999999.
        assertEquals(a.getColor(R.color.c_ffffff), two.getCurrentTextColor());
        assertEquals(a.getColor(R.color.c_999999), one.getCurrentTextColor());

        int[] fields = {R.id.certification_write_enterprise_name_et, R.id.certification_write_enterprise_voucher_et,
                R.id.certification_write_enterprise_address_et, R.id.certification_write_enterprise_founding_time_et,
                R.id.certification_write_enterprise_term_of_operation_et, R.id.certification_write_card_et,
                R.id.certification_write_legal_representative_et};
        for (int id : fields) {
            // Each field gets "v" plus its own id, so every value is distinct and can be matched
            // to its echo on the confirm page.
            type(a, id, "v" + id);
        }
        // Each picker opens on its field's default (no date yet) and 确定 takes it.
        for (int id : new int[]{R.id.certification_write_card_time_start_tv, R.id.certification_write_card_time_end_tv}) {
            click(a, id);
            ArrayList<View> ok = new ArrayList<>();
            // The button is found by its visible text in the dialog's decor view, and the first
            // match is clicked.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
            ok.get(0).performClick();
        }
        assertEquals("1990年01月", text(a, R.id.certification_write_card_time_start_tv));
        assertEquals("2025年12月", text(a, R.id.certification_write_card_time_end_tv));
        click(a, R.id.certification_write_step_tv);
        assertEquals(2, pages.getCurrentItem());
        int[] shown = {R.id.certification_affirm_enterprise_name_tv, R.id.certification_affirm_enterprise_voucher_tv,
                R.id.certification_affirm_enterprise_address_tv, R.id.certification_affirm_enterprise_founding_time_tv,
                R.id.certification_affirm_enterprise_term_of_operation_tv, R.id.certification_affirm_card_tv};
        // shown pairs six views with the first six entries of fields, in the same order. The
        // seventh field, the legal representative, is echoed only as 已上传, not by value.
        for (int i = 0; i < shown.length; i++) {
            assertEquals("v" + fields[i], text(a, shown[i]));
        }
        assertEquals("企业", text(a, R.id.certification_affirm_enterprise_type_tv));
        assertEquals("已上传", text(a, R.id.certification_affirm_legal_representative_tv));
        // Only the end of the card's validity appears on the confirm page.
        assertEquals("2025年12月", text(a, R.id.certification_affirm_card_time_tv));
        assertEquals(a.getColor(R.color.c_ffffff), ((TextView) a.findViewById(R.id.certification_tv_three)).getCurrentTextColor());
        assertEquals(a.getColor(R.color.c_999999), two.getCurrentTextColor());
        // the write page's view made again from its kept root, its fields as typed
        Fragment write = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.certification_vp + ":1");
        a.getSupportFragmentManager().beginTransaction().detach(write).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(write).commitNow();
        assertEquals("v" + fields[0], text(write.getView(), R.id.certification_write_enterprise_name_et));
        // destroy() tears the activity down so it does not outlive the test.
        controller.destroy();
    }
}
