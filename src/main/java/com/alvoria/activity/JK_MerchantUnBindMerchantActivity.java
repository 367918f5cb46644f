/*
 * Runs the merchant unbind screen. On creation it reads ids and keys from the launching intent and
 * asks the server for the stored merchant info, then lets the user request an SMS code and submit
 * an unbind with that code. Every request goes through the shared PayRequester with an id (3 for
 * merchant info, 1 for the SMS code, 2 for the unbind), and showPayInfo switches on that id.
 * merchantInfo is filled only by the id-3 reply and is read again when the unbind is sent. A
 * successful unbind strips the merchant fields from the stored user info and returns result code
 * 10000 to the caller.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvoria.bean.MainBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.CountDownTextViewTimerUtils;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;
import com.alvoria.view.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import unnamed.ErrorLogger;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * The activity is both the click listener for its two buttons and the callback that receives every
 * request's reply or error.
 */
public class JK_MerchantUnBindMerchantActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private String orgNo;
    private String userId;
    /**
     * The requester is created with this activity as its callback, so every reply, whatever its
     * id, lands in showPayInfo or showErrMsg here.
     */
    private PayRequester presenter = new PayRequester(this);
    private TextView titleView;
    private TextView phoneView;
    private Button sendSmsButton, registerButton;
    private ClearEditText smsCodeInput;
    private String merUserId;
    private String privateKey, publicKey;
    /**
     * Holds the last id-3 reply and stays null until that reply arrives; the unbind branch of
     * onClick reads it.
     */
    private UserInfoBean merchantInfo;
    /**
     * The dialog is built in initViews, and showLoading and dismissLoading use it, so neither may
     * be called before initViews has run.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_un_bind_merchant);
        // The status bar setup depends on API level: from Android M on it sets one colour plus
        // setSystemUiVisibility(true), and below M it sets a different colour only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
            StatusBarCompat.setSystemUiVisibility(this, true);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }
        // initViews must come before initData, because initData calls showLoading, which uses the
        // dialog that initViews creates.
        initViews();
        initData();
    }

    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        titleView = findViewById(ResourceIds.id.common_title_bar_title);
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("商户解绑");
        phoneView = findViewById(ResourceIds.id.user_login_phone);
        registerButton = findViewById(ResourceIds.id.btn_register);
        registerButton.setOnClickListener(this);
        sendSmsButton = findViewById(ResourceIds.id.send_sms_code);
        sendSmsButton.setOnClickListener(this);
        smsCodeInput = findViewById(ResourceIds.id.user_login_sms_code);

    }

    private void initData() {
        // All five values come from the launching intent; the key spellings private_key and
        // public_Key must match what the caller put.
        orgNo = getIntent().getStringExtra("orgNo");
        merUserId = getIntent().getStringExtra("merUserId");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        LogHelper.debug("getUserInfo", SharedPreferenceUtil.getUserInfo(getApplicationContext()));
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        showLoading();
        // The map holding userId and orgNo is passed through MapSignUtil.Pstmt and createSign with
        // privateKey to form the merchant-info query, and its reply comes back as id 3.
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).queryUserInfo(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(this, 3, call);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for any click before the code branches on the view id.
        ToastUtils.hideSoftKeyboard(JK_MerchantUnBindMerchantActivity.this);
        if (ResourceIds.id.btn_register == v.getId()) {
            // Within this class phoneView is written only by the id-3 branch of showPayInfo, so
            // returning on empty text keeps merchantInfo from being read below before that reply
            // has set it.
            if (phoneView.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "商户编号不能为空");
                return;
            }
            if (smsCodeInput.getText().toString().equals("")) {
                smsCodeInput.highlightError();
                ToastUtils.ShowToast(getApplicationContext(), "验证码不能为空");
                return;
            }
            showLoading();
            Map<String, String> map = new HashMap<>();
            map.put("orgNo", orgNo);
            map.put("userId", userId);
            // merchantUserId is taken from merchantInfo rather than from the merUserId extra, so
            // the id-3 reply must already be stored.
            map.put("merchantUserId", merchantInfo.getMerUserId());
            map.put("code", smsCodeInput.getText().toString());
            // The unbind is sent as id 2, and its reply is handled in the id-2 branch of
            // showPayInfo.
            Observable<String> call = RetrofitProvider.getInstance().createApi(this).unbindMerchant(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
            presenter.sendRequest(this, 2, call);
        } else if (ResourceIds.id.send_sms_code == v.getId()) {
            if (phoneView.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "商户编号不能为空");
                return;
            }
            requestSmsCode();
        }
    }

    /**
     * 验证码
     */
    private void requestSmsCode() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("orgNo", orgNo);
        map.put("msgType", "bangding");
        // The SMS request uses the displayed merchant id as its userId, not the userId extra, and
        // fixes msgType to bangding; the reply is handled as id 1.
        map.put("userId", phoneView.getText().toString());
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).sendSmsCode(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(this, 1, call);
    }

    @Override
    public void showPayInfo(String result, int id) throws UnsupportedEncodingException {
        // The loading dialog is dismissed before the id switch, so every reply closes it whatever
        // the branch.
        dismissLoading();
        if (id == 2) {//解绑
            // The whole reply string is checked against publicKey before Gson parses it, and a
            // failed check only shows a toast.
            if (CheckSign.check(result, publicKey)) {
                UserInfoBean member = new Gson().fromJson(result, UserInfoBean.class);
                if (member.code.equals("10000")) {
                    try {
                        // Stored user info is edited as JSON: the three merchant keys are removed,
                        // removeMerchantUserInfo clears the separate merchant record, and the
                        // remaining JSON is saved back.
                        JSONObject obj = new JSONObject(SharedPreferenceUtil.getUserInfo(getApplicationContext()));
                        obj.remove("businessName");
                        obj.remove("businessOrgNo");
                        obj.remove("merUserId");
                        SharedPreferenceUtil.removeMerchantUserInfo(getApplicationContext());
                        SharedPreferenceUtil.SaveUserInfo(getApplicationContext(), obj.toString());
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("resultString", 10000);
                    // Result code 10000 with resultString 10000 tells the caller the unbind
                    // succeeded.
                    setResult(10000, intent);
                    finish();
                }
                // The server message is shown whether or not the code was 10000, so a failed
                // unbind shows only this toast and the screen stays open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.ShowToast(getApplicationContext(), member.msg);
                    }
                });
                LogHelper.debug("0x2showPayInfo", result);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.ShowToast(JK_MerchantUnBindMerchantActivity.this.getApplicationContext(), "验签失败");
                    }
                });
            }
        } else if (id == 1) {//验证码
            if (CheckSign.check(result, publicKey)) {
                MainBean bean = new Gson().fromJson(result, MainBean.class);
                if (bean.getCode().equals("10000")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starts a 60000 ms countdown on the send button that ticks every 1000
                            // ms, which gives 60 steps.
                            CountDownTextViewTimerUtils mCountDownTextViewTimer = new CountDownTextViewTimerUtils(sendSmsButton, 60000L, 1000L);
                            mCountDownTextViewTimer.start();
                            ToastUtils.ShowToast(getApplicationContext(), bean.getMsg());
                        }
                    });
                } else {
                    // The failure toast is shown directly, without runOnUiThread, unlike the
                    // success path.
                    ToastUtils.ShowToast(getApplicationContext(), bean.getMsg());
                }
                LogHelper.debug("0x1showPayInfo", result);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.ShowToast(getApplicationContext(), "验签失败");
                    }
                });
            }
        } else if (id == 3) {//商户信息
            // If this signature check fails, nothing is shown: only the log line below runs, and
            // phoneView keeps its current text.
            if (CheckSign.check(result, publicKey)) {
                // The reply is stored in the field rather than in a local, because the unbind
                // branch of onClick reads it later.
                merchantInfo = new Gson().fromJson(result, UserInfoBean.class);
                if (merchantInfo.getCode().equals("10000")) {
                    // The id is shown when merUserId, businessOrgNo and businessName are all
                    // non-empty. Otherwise the server message is shown and the screen closes.
                    if (!merchantInfo.getMerUserId().equals("") && !merchantInfo.getBusinessOrgNo().equals("")
                            && !merchantInfo.getBusinessName().equals("")) {
                        phoneView.setText(merchantInfo.getMerUserId());
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ShowToast(getApplicationContext(), merchantInfo.getMsg());
                                finish();
                            }
                        });
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.ShowToast(getApplicationContext(), merchantInfo.getMsg());
                            finish();
                        }
                    });

                }
            }
            LogHelper.debug("0x3showPayInfo", result);
        }
    }

    @Override
    public void showErrMsg(String msg, int id) {
        // Errors only close the loading dialog and log, so the user gets no toast and can click
        // again to retry.
        dismissLoading();
        LogHelper.debug("showErrMsg", msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 99:
                if (data != null) {
                    Bundle bundle1 = data.getExtras();
                    int str1 = bundle1.getInt("resultString");
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs on every start, including returns from other screens; with no network the
        // screen shows a toast and closes.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogHelper.debug("用户点击返回", "4");
            // Back leaves with the same code 10000 and extra as a successful unbind, so the caller
            // cannot tell the two apart by result alone.
            Intent intent = new Intent();
            intent.putExtra("resultString", 10000);
            setResult(10000, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示加载
     */
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * 关闭
     */
    public void dismissLoading() {
        loadingDialog.dismiss();
    }
}
