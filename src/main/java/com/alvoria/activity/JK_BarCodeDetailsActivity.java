/*
 * Shows a CODE_128 barcode in landscape for the BarCode Intent extra, and also listens on the
 * default EventBus for ConfirmationParams, from which it builds a PayResultHandler. onCreate sets
 * up the views, then loadBarCode shows the loading dialog and schedules a one-time Timer task
 * after one second. That task switches to the UI thread, hides the dialog and draws the barcode at
 * the image view's current size. onDestroy cancels the timer, closes the dialog and unregisters
 * from EventBus, matching the registration at the end of onCreate.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.alvoria.bean.ConfirmationPayMentBean;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BarcodeUtils;
import unnamed.ConfirmationParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PayResultHandler;
import unnamed.ResourceIds;

/**
 * Description:条形码详情
 */
public class JK_BarCodeDetailsActivity extends AppCompatActivity {
    private ImageView barCodeImage;
    private TextView barCodeTextView;
    private Dialog loadingDialog;
    private String barCode;
    /**
     * A single timer for this activity; it is cancelled in onDestroy, and a cancelled Timer throws
     * IllegalStateException if anything is scheduled on it afterwards.
     */
    private Timer timer = new Timer();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jk_activity_bar_code_details);
        JK_BarCodeDetailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //初始化
        initViews();
        //条形码的生成
        loadBarCode();
        // Tapping this view closes the screen.
        findViewById(ResourceIds.id.lin_hanghao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**注册EventBus*/
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        hideLoading();
        EventBus.getDefault().unregister(this);
    }

    /**确认付款*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfirmationParams params) {
        // An empty order id shows a toast and returns without building a handler.
        if (TextUtils.isEmpty(params.getOrderId())) {
            ToastUtils.ShowToast(this, "请稍后重试");
            return;
        }
        ConfirmationPayMentBean bean = new Gson().fromJson(params.getOrderId(), ConfirmationPayMentBean.class);

        // The pay amount goes through Integer.parseInt, which throws NumberFormatException on an
        // empty or non-integer string such as "12.50".
        PayResultHandler handler = new PayResultHandler(this,
                Integer.parseInt( params.getPayAmount()),
                params.getCardNo(),
                params.getBankName(),
                params.getPhone(),
                params.getAccountName(),
                params.getVerifyCode(),
                params.getTradeNo(),
                params.getConfirmationBean());
        // The token key is passed on only when it is non-empty.
        if (!TextUtils.isEmpty(params.getTokenKey())) {
            handler.setTokenKey(params.getTokenKey());
        }

    }


    protected void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        barCodeTextView = findViewById(ResourceIds.id.VerticalTextView);
        barCodeImage = findViewById(ResourceIds.id.tiaoma);

    }
    public void showLoading() {
        loadingDialog.show();
    }
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 加载条形码
     */
    protected void loadBarCode(){
        barCode = getIntent().getStringExtra("BarCode");
        showLoading();
        // Runs once after 1000 ms; the bitmap size is taken from the image view's width and
        // height, which are 0 until layout has run.
        timer.schedule(new BarCodeTimerTask(),1000);

    }
    public class BarCodeTimerTask extends TimerTask {
        BarCodeTimerTask() {}

        @Override
        public void run() {
            // TimerTask runs on the timer's background thread, so the dialog and view updates are
            // posted to the UI thread.
            runOnUiThread(()->{
                hideLoading();
                // The barcode bitmap is sized to the image view's current pixel width and height.
                Bitmap bitmap= BarcodeUtils.createBarcode(barCode, BarcodeFormat.CODE_128,barCodeImage.getWidth(),barCodeImage.getHeight());
                barCodeImage.setImageBitmap(bitmap);
                // The readable text under the code comes from BarcodeUtils.formatBarCode and not
                // from the raw value.
                barCodeTextView.setText(BarcodeUtils.formatBarCode(barCode));
            });
        }
    }
}
