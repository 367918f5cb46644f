/*
 * Builds a payment-collection QR code for the current user. onCreate sets up a secure window and
 * the views, then initParams reads the stored user info and the intent keys, sends a signed
 * request and shows the user's name. showPayInfo checks the response with publicKey. On code 10000
 * it combines the response's orgNo and userId with the stored identity fields into JSON, encrypts
 * that with the private key from Content.s_private_key, Base64-encodes it and renders it as the QR
 * image. The loading dialog is shown before the request and hidden in either callback.
 */
package com.alvoria.activity;

import android.app.Dialog;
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
import com.alvoria.bean.CollectMoneyBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.RSACoder;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;
import com.alvoria.utils.Base64;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import unnamed.BarcodeUtils;
import unnamed.ErrorLogger;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * 钱包--收钱
 */
public class CollectMoneyActivity extends AppCompatActivity implements PayCallbacks.PayCallback {

    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    ImageView qrCodeImage;
    private Bitmap qrBitmap;
    private CollectMoneyBean collectMoneyBean;
    private TextView usernameView;
    private Dialog loadingDialog;
    private PayRequester presenter = new PayRequester(this);
    private String payType = "1";
    private String payCode = Content.PAY_CODE_QB_OG;
    UserInfoBean userInfo;
    String encryptedInfo;
    String extra = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window, including the QR code, out of screenshots and non-secure
        // displays; supportRequestWindowFeature above has to run before setContentView to take
        // effect.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SECURE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_collect_money);
        // 版本4.4及以上
        if (Build.VERSION.SDK_INT > 18) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // initViews must come first, because initParams uses loadingDialog through showLoading and
        // writes to usernameView.
        initViews();
        initParams();
    }

    private void initParams() {
        // The stored user-info JSON is parsed once and kept in userInfo; showPayInfo later reads
        // idCardNo and userName from it.
        userInfo=new Gson().fromJson(
                SharedPreferenceUtil.getUserInfo(CollectMoneyActivity.this), UserInfoBean.class);
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");

        Map<String, String> param = new HashMap<String, String>();
        param.put("orgNo", orgNo);
        param.put("userId", userId);

        // The dialog stays up until showPayInfo or showErrMsg hides it; request type 1 is the
        // value showPayInfo matches on.
        showLoading();
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(CollectMoneyActivity.this)
                .getCollectMoneyInfo(MapSignUtil.createSign(MapSignUtil.Pstmt(param), privateKey));
        presenter.sendRequest(getApplicationContext(), 1, apiCall);

        // An empty ID-card name falls back to showing the phone number.
        if (!userInfo.getIdCardName().equals("")) {
            usernameView.setText(userInfo.getIdCardName());
        }else{
            usernameView.setText(userInfo.getPhone());
        }
    }

    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(CollectMoneyActivity.this, "\u8bf7\u7a0d\u540e");
        Toolbar toolbarImg = findViewById(ResourceIds.id.toolbar_img);
        findViewById(ResourceIds.id.head_img).setVisibility(View.GONE);
        toolbarImg.setNavigationIcon(ResourceIds.drawable.nav_back_white);
        toolbarImg.setNavigationOnClickListener(v -> finish());
        TextView toolbarTitle = findViewById(ResourceIds.id.toolbar_img_title);
        toolbarTitle.setText("\u6536\u94b1");

        qrCodeImage = findViewById(ResourceIds.id.erweima);
        usernameView = findViewById(ResourceIds.id.username);
    }

    @Override
    public void showPayInfo(String res, int reqType) {
        // Hidden before any check, so the dialog also closes on a failed signature or a code other
        // than 10000.
        hideLoading();
        if (reqType == 1) {
            LogHelper.debug("http:", res);
            if (CheckSign.check(res, publicKey)) {
                collectMoneyBean = new Gson().fromJson(res, CollectMoneyBean.class);
                String info = "";
                // Any other code leaves the QR image empty and shows no message.
                if (collectMoneyBean.getCode().equals("10000")) {
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("orgNo", collectMoneyBean.getOrgNo());
                        jsonObject.put("userId", collectMoneyBean.getUserId());
                        jsonObject.put("idCardNo", userInfo.idCardNo);
                        jsonObject.put("userName", userInfo.userName);
                        info = jsonObject.toString();
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                    try {
                        // getBytes() uses the platform default charset, and the key here is
                        // Content.s_private_key, not the privateKey taken from the intent.
                        encryptedInfo= Base64.encode(RSACoder.encryptByPrivateKey(info.getBytes(), RSACoder.getPrivateKey(Content.s_private_key).getEncoded()));
                        this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The QR code is sized to the image view's width and height as
                                // read when this Runnable runs on the UI thread.
                                qrBitmap = BarcodeUtils.createQrCode(encryptedInfo, qrCodeImage.getWidth(),
                                        qrCodeImage.getHeight());
                                qrCodeImage.setImageBitmap(qrBitmap);
                            }
                        });
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }

                }
            } else {
                // A response failing the check gets this toast and no QR code.
                ToastUtils.ShowToast(getApplicationContext(), "\u9a8c\u7b7e\u5931\u8d25");
            }
        }
    }

    @Override
    public void showErrMsg(String errCode, int requestType) {
        LogHelper.debug("showErrMsg", errCode);
        hideLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a connection the activity closes; onStart runs after onCreate, so the request
        // from initParams has already been sent by this point.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "\u8bf7\u5148\u8fde\u63a5\u7f51\u7edc");
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * 显示等待框
     */
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * 隐藏等待框
     */
    public void hideLoading() {
        loadingDialog.dismiss();
    }

}
