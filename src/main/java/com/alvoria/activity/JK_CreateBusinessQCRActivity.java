/*
 * Shows a QR code for the merchant whose id arrives in the userId extra, on a window marked
 * secure. onCreate sets up the toolbar and finds the image view in initViews. loadQrCode then
 * reads the extras, encodes the merchant id and a fixed type as JSON, and draws the code once the
 * view has a size.
 */
package com.alvoria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import unnamed.BarcodeUtils;
import unnamed.LogHelper;
import unnamed.ResourceIds;

/**
 * 商家自生成二维码Activity
 */
public class JK_CreateBusinessQCRActivity extends AppCompatActivity {

    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    private ImageView iv_qcr;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays while the
        // code is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_create_business_qcr);
        if (Build.VERSION.SDK_INT > 18) {
            //透明状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // initViews must run first, because loadQrCode draws into iv_qcr.
        initViews();
        loadQrCode();
    }

    private void loadQrCode() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");

        // The payload is a JSON object with two string fields, merchantId and type; their order in
        // the output follows the HashMap, not the order of the put calls.
        Map<String, String> json = new HashMap<>();
        json.put("merchantId", userId);
        json.put("type", "couponStorage");  // 扫码类型
        Gson gson = new Gson();
        content = gson.toJson(json);

        // Posting waits until the view has been laid out; before layout getWidth and getHeight
        // return 0, and the code would be requested at 0 by 0.
        iv_qcr.post(new Runnable() {
            @Override
            public void run() {
                Bitmap tempBitmap = BarcodeUtils.createQrCode(content, iv_qcr.getWidth(), iv_qcr.getHeight());
                iv_qcr.setImageBitmap(tempBitmap);
            }
        });
    }

    private void initViews() {
        Toolbar toolBar = findViewById(ResourceIds.id.toolbar_img);
        ImageView headBgImg = findViewById(ResourceIds.id.head_img);
        headBgImg.setBackgroundResource(ResourceIds.color.transparent);
        toolBar.setNavigationIcon(ResourceIds.mipmap.nav_back_white);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = findViewById(ResourceIds.id.toolbar_img_title);
        title.setText("卡券货架码");
        iv_qcr = findViewById(ResourceIds.id.qcr);
    }

    /**
     * Only a result code of 1 with a non-null intent is handled: it logs the result_data extra and
     * closes this screen. Any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 1) {
            if (intent != null) {
                LogHelper.debug("主程序调用", intent.getExtras().getString("result_data"));
                finish();
            }
        }
    }
}
