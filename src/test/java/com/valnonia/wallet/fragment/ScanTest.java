/*
 * Scans four codes from the home screen through PayCodeTest's scan helper and checks where each
 * one leads. A receive-money code opens payment to that payee. The two JSON coupon codes open the
 * coupon shelf or a single coupon's details. An EAN-13 product barcode starts nothing and shows an
 * unsupported-code toast.
 */
package com.valnonia.wallet.fragment;

import android.content.Intent;

import com.alvoria.activity.JKLibTowardsHimPayMentActivity;
import com.alvoria.bean.ScanBuyingCardsBean;
import com.google.zxing.BarcodeFormat;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.activity.JK_BuyingCardsActivity;
import com.valnonia.wallet.activity.JK_BuyingCardsDetailsActivity;
import com.valnonia.wallet.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.alvoria.activity.PayCodeTest.receiveCode;
import static com.alvoria.activity.PayCodeTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 扫一扫: the camera's code read by CaptureActivity, then routed by IndexFragment. */
public class ScanTest extends AppTest {

    @Test
    public void scanRoutesByTheCode() throws Exception {
        MainActivity main = home();
        Intent pay = scan(main, receiveCode("10000009"), BarcodeFormat.QR_CODE);
        assertEquals(JKLibTowardsHimPayMentActivity.class.getName(), pay.getComponent().getClassName());
        // The scanned payee's id travels as JSON inside qcr_data, while the userId extra is the
        // signed-in payer's own.
        assertEquals("10000009", new JSONObject(pay.getStringExtra("qcr_data")).getString("userId"));
        assertEquals(server.state().user("13800000000").userId, pay.getStringExtra("userId"));

        // The type field picks the screen; merchantId, and couponId for a detail, reach it inside
        // a ScanBuyingCardsBean.
        Intent shelf = scan(main, "{\"type\":\"couponStorage\",\"merchantId\":\"M01\"}", BarcodeFormat.QR_CODE);
        assertEquals(JK_BuyingCardsActivity.class.getName(), shelf.getComponent().getClassName());
        assertEquals("M01", shelf.<ScanBuyingCardsBean>getParcelableExtra("ScanBuyingCards").getMerchantId());

        Intent coupon = scan(main, "{\"type\":\"couponDetail\",\"couponId\":\"C7\",\"merchantId\":\"M01\"}", BarcodeFormat.QR_CODE);
        assertEquals(JK_BuyingCardsDetailsActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("C7", coupon.<ScanBuyingCardsBean>getParcelableExtra("ScanBuyingCards").getCouponId());

        // scan returns null when the code starts no screen.
        assertNull(scan(main, "6901234567892", BarcodeFormat.EAN_13));
        assertEquals("不支持该条码/二维码", ShadowToast.getTextOfLatestToast());
    }
}
