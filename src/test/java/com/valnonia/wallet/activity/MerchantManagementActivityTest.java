package com.valnonia.wallet.activity;

import android.view.View;

import com.valnonia.wallet.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Nothing starts 商户管理 (a placeholder screen); it still opens with its layout: title, 新增, two empty rows. */
public class MerchantManagementActivityTest extends AppTest {

    @Test
    public void opensWithItsLayout() {
        MerchantManagementActivity screen = Robolectric.buildActivity(MerchantManagementActivity.class).setup().get();
        assertEquals("商户管理", screen.commonTitleBarTitle.getText().toString());
        assertEquals("新增", screen.commonTitleBarRight.getText().toString());
        assertEquals(View.GONE, screen.defaultMain.getVisibility());
        // the list's refresh header, the two rows and its load-more footer
        assertEquals(4, screen.merchantManagementRv.getChildCount());
    }
}
