/*
 * Shows a payment code for one coupon as both a CODE_128 barcode and a QR code, along with the
 * user's name from stored user info. onCreate sets up a secure full-screen window and then runs
 * initViews and initData. initData shows the loading dialog and schedules one BarcodeRefreshTask
 * on a Timer, which draws both codes on the UI thread. Tapping the barcode opens a screen given
 * the coupon number, and closing the page cancels the timer and posts a PageClosedEvent.
 */
package com.alvoria.activity;

import android.app.Dialog;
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
import com.google.zxing.BarcodeFormat;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.SharedPreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BarcodeUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.PageClosedEvent;
import unnamed.R;

/**
 * 卡包使用
 */
public class JK_CardBagUseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Runs the one-shot drawing task on its own thread; it is cancelled in onDestroy, so a task
     * still waiting does not run after the page closes.
     */
    private Timer timer = new Timer();
    ImageView barCodeView;
    ImageView qrCodeView;
    private TextView contentView;
    private TextView usernameView;

    private String couponNo;
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.jklib_activity_card_bag_user);
        // Lets the content lay out under the status bar on API levels above 18.
        if (android.os.Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        }
        initViews();
        initData();
    }

    protected void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        barCodeView=findViewById(R.id.tiaoma);
        barCodeView.setOnClickListener(this);

        qrCodeView=findViewById(R.id.erweima);
        contentView=findViewById(R.id.content);
        usernameView=findViewById(R.id.username);
        Toolbar toolbar = findViewById(R.id.toolbar_img);
        findViewById(R.id.head_img).setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.nav_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_img_title)).setText("加油付款码");
    }

    protected void initData() {
        couponNo = getIntent().getStringExtra("couponNo");
        // User info is stored in shared preferences as JSON; only the ID-card name from it is
        // shown.
        UserInfoBean object = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(this), UserInfoBean.class);

        showLoading();
        // The codes are sized from the image views' width and height, which are 0 before layout,
        // so drawing is delayed by one second. With no period given, the task runs only once.
        timer.schedule(new BarcodeRefreshTask(), 1000);
        usernameView.setText(object.getIdCardName());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tiaoma) {
            Intent intent = new Intent();
            intent.setClass(JK_CardBagUseActivity.this, JK_BarCodeDetailsActivity.class);
            intent.putExtra("BarCode", couponNo);
            startActivity(intent);
        }
    }

    public class BarcodeRefreshTask extends TimerTask {
        BarcodeRefreshTask() {}

        @Override
        public void run() {
            hideLoading();
            runOnUiThread(()-> {
                Bitmap bitmap = BarcodeUtils.createBarcode(couponNo, BarcodeFormat.CODE_128, barCodeView.getWidth(), barCodeView.getHeight());
                barCodeView.setImageBitmap(bitmap);
                contentView.setText("点击条码查看数字");

                // The QR code carries the same coupon number as the barcode, with the launcher
                // icon drawn over its centre by addLogo.
                Bitmap qrBitmap = BarcodeUtils.createQrCode(couponNo, qrCodeView.getWidth(), qrCodeView.getHeight());
                Bitmap logoBmp = BarcodeUtils.decodeBitmap(getResources(), R.drawable.ic_launcher);
                Bitmap qrCodeBitmap = BarcodeUtils.addLogo(qrBitmap, logoBmp);
                qrCodeView.setImageBitmap(qrCodeBitmap);
            });
        }
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        hideLoading();
        super.onDestroy();
        // Posted on the default EventBus after teardown, so subscribers learn that this page has
        // closed.
        EventBus.getDefault().post(new PageClosedEvent());
    }
}
