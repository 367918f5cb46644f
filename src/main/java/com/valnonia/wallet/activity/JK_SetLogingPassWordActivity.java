/*
 * Lets a user who forgot the login password set a new one after SMS verification. loadData reads
 * orgNo, the key pair, phone and userId from the launching intent, and both requests use them.
 * requestSmsCode sends tag 1 and the register button sends tag 2, each as a map signed with
 * privateKey and passed to PayRequester. Replies come back to showPayInfo or showErrMsg with that
 * tag. showPayInfo verifies each reply against publicKey and parses it as MainBean. A successful
 * tag-2 reply clears the stored user data, opens sign-in and closes the activities tracked by
 * AppManager.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.alvoria.bean.MainBean;
import com.alvoria.utils.AppManager;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.CountDownTextViewTimerUtils;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.WindowInsetsHelper;
import unnamed.LogHelper;

/**
 * 忘记登录密码设置新登录密码界面
 */
public class JK_SetLogingPassWordActivity extends BaseMyDefaultActivity implements PayCallbacks.PayCallback {
    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R.id.user_name)
    TextView userName;
    /**
     * Sends the signed calls and reports back through this activity's PayCallback methods. It is
     * created in the constructor, so it exists before any click can use it.
     */
    private PayRequester presenter;
    @BindView(R.id.user_login_phone)
    PassGuardEdit userLoginPhone;
    @BindView(R.id.user_login_pwd)
    PassGuardEdit userLoginPwd;
    @BindView(R.id.user_login_sms_code)
    PassGuardEdit userLoginSmsCode;
    @BindView(R.id.send_sms_code)
    TextView sendSmsCode;
    /**
     * Null until initData creates it, and showLoading and hideLoading both dereference it, so
     * neither may run before initData.
     */
    private Dialog loadingDialog3;
    private String phone;
    private String userId;
    private String privateKey;
    private String publicKey;
    private String orgNo;

    public JK_SetLogingPassWordActivity() {
        presenter = new PayRequester(this);
    }

    static {
        // Loads the native PassGuard library once, when the class is initialised, before any
        // PassGuardEdit keyboard is set up.
        System.loadLibrary("PassGuard");
    }

    @Override
    protected Context getContext2() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_set_login_password;
    }

    /**
     * The license is set first, before any field is initialised. The SMS field stays unencrypted,
     * with a number pad and a maximum of six characters, because its plain text is later sent as
     * code. Both password fields get the same cipher, public and ECC keys, a 16-character cap and
     * a per-character regex that allows letters, digits, @, _ and dot.
     */
    private void initPassGuardKeyboards() {
        //注册sdk
        PassGuardEdit.setLicense(Content.License);
        //短信验证码
        userLoginSmsCode.setEncrypt(false);
        userLoginSmsCode.useNumberPad(true);
        userLoginSmsCode.setMaxLength(6);
        userLoginSmsCode.initPassGuardKeyBoard();
        //设置密码输入框加密密钥
        userLoginPhone.setCipherKey(Content.CipherKey);
        userLoginPhone.setPublicKey(Content.PublicKey);
        userLoginPhone.setEccKey(Content.EccKey);
        //密码输入框输入长度限制
        userLoginPhone.setMaxLength(16);
        //开放密码键盘预按压接口
        userLoginPhone.setButtonPress(true);
        //输入框输入内容正则表达式限制
        userLoginPhone.setInputRegex("[a-zA-Z0-9@_\\.]");
        //初始化安全控件
        userLoginPhone.initPassGuardKeyBoard();

        userLoginPwd.setCipherKey(Content.CipherKey);
        userLoginPwd.setPublicKey(Content.PublicKey);
        userLoginPwd.setEccKey(Content.EccKey);
        userLoginPwd.setMaxLength(16);
        userLoginPwd.setButtonPress(true);
        userLoginPwd.setInputRegex("[a-zA-Z0-9@_\\.]");
        userLoginPwd.initPassGuardKeyBoard();

    }

    @Override
    protected void initData() {
        loadingDialog3 = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        if (WindowInsetsHelper.needsInsetAdjust(getApplicationContext()))
            WindowInsetsHelper.adjustInsets(this.findViewById(android.R.id.content));

        // Keyboard setup is handed to AppHelper's executor instead of being run inline in
        // initData.
        AppHelper.getInstance().getExecutor().execute(this::initPassGuardKeyboards);

    }

    @Override
    protected void initViews() {
        commonTitleBarTitle.setText("重置登录密码");
    }

    @Override
    protected void loadData() {
        // getStringExtra returns null for a missing extra, and that null goes into the request
        // maps as it is.
        orgNo = getIntent().getStringExtra("orgNo");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        phone = getIntent().getStringExtra("phone");
        userId = getIntent().getStringExtra("userId");
        userName.setText(phone);
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("orgNo", orgNo);
        map.put("msgType", "zhaohuimima");
        map.put("userId", userId);
        // The map goes through MapSignUtil.Pstmt and is then signed with privateKey by createSign.
        // The signed result is the only argument that sendSmsCode receives.
        Observable<String> call = RetrofitProvider.getInstance().createApi(JK_SetLogingPassWordActivity.this).sendSmsCode(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        // Tag 1 sends the reply to the SMS-code branch of showPayInfo.
        presenter.sendRequest(this, 1, call);
    }

    /**
     * Dispatches on the tag that was passed to sendRequest: 2 is the password reset and 1 is the
     * SMS code. The loading dialog is hidden first in every case. Each branch verifies the raw
     * reply against publicKey, and if that fails it only shows a toast and never parses the reply.
     */
    @Override
    public void showPayInfo(String info, int tag) {
        hideLoading();
        if (2 == tag) {
            if (CheckSign.check(info, publicKey)) {
                MainBean bean = new Gson().fromJson(info, MainBean.class);
                showToast(bean.getMsg());
                // Only code 10000 clears the saved user and merchant info and moves on to sign-in.
                // Any other code just shows the server message.
                if (bean.getCode().equals("10000")) {
                    SharedPreferenceUtil.removeUserInfo(JK_SetLogingPassWordActivity.this);
                    SharedPreferenceUtil.removeMerchantUserInfo(JK_SetLogingPassWordActivity.this);
                    //清空用户信息 跳转登录并关闭activity
                    Intent intent = new Intent();
                    intent.setClass(this, JK_SignInActivity.class);
                    // The sign-in screen receives orgNo and both keys, but not userId or phone.
                    intent.putExtra("orgNo", orgNo);
                    intent.putExtra("private_key", privateKey);
                    intent.putExtra("public_Key", publicKey);
                    startActivity(intent);
                    finish();
                    // Besides finishing this screen, it closes every activity that AppManager
                    // tracks.
                    AppManager.getAppManager().finishAllActivity();
                }
            } else {
                showToast("验签失败");
            }
        } else if (1 == tag) {
            if (CheckSign.check(info, publicKey)) {
                MainBean bean1 = new Gson().fromJson(info, MainBean.class);
                // On code 10000 a countdown starts on sendSmsCode, lasting 60 000 ms with 1 000 ms
                // ticks. Any other code only shows the message and leaves the button unchanged.
                if (bean1.getCode().equals("10000")) {
                    showToast(bean1.getMsg());
                    //开启倒计时
                    new CountDownTextViewTimerUtils(sendSmsCode, 60 * 1000, 1000).start();
                } else {
                    showToast(bean1.getMsg());
                }
                LogHelper.debug("0x2showPayInfo", info);
            } else {
                showToast("验签失败");
            }

        }


    }

    @Override
    public void showErrMsg(String error, int tag) {
        // Failures close the loading dialog and show the error message.
        hideLoading();
        showToast(error);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs on every onStart, so returning to this screen while offline also closes
        // it.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showToast("请先连接网络");
            finish();
        }
    }

    public void showLoading() {
        loadingDialog3.show();
    }

    public void hideLoading() {
        loadingDialog3.dismiss();
    }

    @OnClick({R.id.common_title_bar_left, R.id.send_sms_code, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left:
                onBackPressed();
                break;
            case R.id.send_sms_code:
                //发送验证码
                requestSmsCode();
                break;
            case R.id.btn_register:
                // Here userLoginPhone acts as the other password entry: it only has to be
                // non-empty. The 6 to 16 length limits are checked only on userLoginPwd.
                if (TextUtils.isEmpty(userLoginPhone.getText().toString())) {
                    showToast("登录密码不能为空");
                    return;
                }
                if (userLoginPwd.getText().toString().length() < 6) {
                    showToast("密码长度不能小于6位");
                    return;
                }
                if (userLoginPwd.getText().toString().length() > 16) {
                    showToast("密码长度不能超过16位");
                    return;
                }
                // The two entries count as matching only when getMD5 returns the same value for
                // both.
                if (!userLoginPwd.getMD5().equals(userLoginPhone.getMD5())) {
                    showToast("登录密码输入不一致");
                    return;
                }
                if (userLoginSmsCode.getText().toString().equals("")) {
                    showToast("验证码不能为空");
                    return;
                }

                showLoading();
                Map<String, String> map = new HashMap<>();
                map.put("orgNo", orgNo);
                map.put("userId", userId);
                // Only the getMD5 value of userLoginPwd is sent, as newPwd, while the SMS code is
                // sent as typed.
                map.put("newPwd", userLoginPwd.getMD5());
                map.put("code", userLoginSmsCode.getText().toString());
                map.put("type", "1");
                Observable<String> call = RetrofitProvider.getInstance().createApi(JK_SetLogingPassWordActivity.this).resetLoginPassword(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
                // Tag 2 sends the reply to the reset branch of showPayInfo.
                presenter.sendRequest(this, 2, call);
                break;
        }
    }


}
