/*
 * Settings screen that opens the pay-password, login-password and real-name pages and handles
 * logout. loadData reads orgNo, userId, the keys and phone from the launching intent, registers
 * the screen with AppManager and loads the cached UserInfoBean. Every subpage is opened for a
 * result with request code 0. Any such return re-queries user info as tag 2, unless it is a cancel
 * that carries data, so that userInfo stays current. Logout goes through a confirm dialog and a
 * signed tag-1 request, and replies to both tags are verified against publicKey before they are
 * parsed.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.alvoria.utils.Content;
import com.alvoria.activity.JK_RealNameAuthenticationActivity;
import com.alvoria.activity.JK_SetPayPassWordActivity;
import com.alvoria.bean.MainBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.AppManager;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * 设置界面
 */
public class JK_SettingActivity extends BaseMyDefaultActivity implements PayCallbacks.PayCallback {

    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    /**
     * Sends the signed calls and reports back to showPayInfo or showErrMsg, routed by tag.
     */
    private PayRequester presenter;
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    private String phone;
    /**
     * Null until the first logout tap. On a successful logout reply, showPayInfo dismisses it.
     */
    private Dialog logoutDialog;
    /**
     * Cached profile whose getPayPwd decides which pay-password mode opens; a pay-password tap
     * dereferences it.
     */
    UserInfoBean userInfo;

    public JK_SettingActivity() {
        presenter = new PayRequester(this);
    }

    @Override
    protected Context getContext2() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_setting;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {

        commonTitleBarTitle.setText("设置");

    }

    @Override
    protected void loadData() {

        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        phone = getIntent().getStringExtra("phone");
        // Registers this screen with the same AppManager whose finishAllActivity the
        // password-reset screen calls.
        AppManager.getAppManager().addActivity(this);
        // Reads the stored JSON. It is re-read after a successful tag-2 reply.
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(this), UserInfoBean.class);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back while offline also closes the screen.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showToast("请先连接网络");
            finish();
        }

    }

    @Override
    public void showPayInfo(String info, int tag) throws UnsupportedEncodingException {
        hideLoadingDialog();
        if (1 == tag) {//退出登录
            if (CheckSign.check(info, publicKey)) {
                MainBean bean = new Gson().fromJson(info, MainBean.class);
                // The logout work on views is posted with runOnUiThread.
                runOnUiThread(() -> {
                    showToast(bean.getMsg());
                    if (bean.getCode().equals("10000")) {
                        logoutDialog.dismiss();
                        //清空用户信息 跳转登录并关闭activity
                        SharedPreferenceUtil.removeUserInfo(JK_SettingActivity.this.getApplicationContext());
                        SharedPreferenceUtil.removeMerchantUserInfo(getApplicationContext());
                        // The sign-in screen gets orgNo from Content.gs_orgNo and the keys from
                        // AppHelper, not from the extras this screen holds.
                        Intent intent = new Intent(JK_SettingActivity.this.getContext2(), JK_SignInActivity.class);
                        intent.putExtra("orgNo", Content.gs_orgNo);
                        intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(JK_SettingActivity.this.getContext2()));
                        intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(JK_SettingActivity.this.getContext2()));
                        AppHelper.getInstance().startActivity(JK_SettingActivity.this.getContext2(), intent);
                        // Leaves this screen after handing off to sign-in.
                        JK_SettingActivity.this.onBackPressed();
                    }
                });

                LogHelper.debug("0x2showPayInfo", info);
            } else {
                showToast("验签失败");
            }
        } else if (2 == tag) {//获取userinfo
            if (CheckSign.check(info, publicKey)) {
                UserInfoBean bean1 = new Gson().fromJson(info, UserInfoBean.class);
                // On code 10000 the raw reply replaces the stored user info, and userInfo is
                // re-read from storage so the two agree. Any other code keeps the old cache.
                if (bean1.code.equals("10000")) {
                    SharedPreferenceUtil.removeUserInfo(getApplicationContext());
                    SharedPreferenceUtil.SaveUserInfo(getApplicationContext(), info);
                    userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(this), UserInfoBean.class);
                }
            } else {
                showToast("验签失败");
            }
        }

    }

    @Override
    public void showErrMsg(String error, int tag) {
        hideLoadingDialog();
        // Shows a fixed network-error toast, whatever error and tag are passed in.
        showToast("网络错误");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel that carries data ends here with no refresh. Otherwise request code 0, used for
        // every page this screen opens, triggers a tag-2 profile query.
        if (resultCode == RESULT_CANCELED && data != null) {
            data.getExtras().getInt("resultString");
        } else if (requestCode == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("orgNo", orgNo);
            Observable<String> call = RetrofitProvider.getInstance().createApi(JK_SettingActivity.this).queryUserInfo(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
            presenter.sendRequest(this, 2, call);
        }
    }

    @OnClick({R.id.common_title_bar_left, R.id.set_pay_pass_word_rl, R.id.set_login_pwd, R.id.rl_id_card_bind, R.id.login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left:
                onBackPressed();
                break;
            case R.id.set_pay_pass_word_rl://设置支付密码
                // Any payPwd other than "0" counts as already set; for example "2" becomes "1".
                // The default branch of openPayPasswordPage is therefore never reached from here.
                String payPwd = userInfo.getPayPwd().equals("0") ? "0" : "1";
                openPayPasswordPage(payPwd);
                break;
            case R.id.set_login_pwd://设置登录密码
                Intent intent1 = new Intent();
                intent1.setClass(JK_SettingActivity.this, JK_UpdateLogingPassWordActivity.class);
                intent1.putExtra("orgNo", orgNo);
                intent1.putExtra("userId", userId);
                intent1.putExtra("phone", phone);
                intent1.putExtra("private_key", privateKey);
                intent1.putExtra("public_Key", publicKey);
                intent1.putExtra("pwd_type", 1);
                startActivityForResult(intent1, 0);
                break;
            case R.id.rl_id_card_bind://身份证绑定以及修改 实名认证
                Intent intent7 = new Intent();
                intent7.setClass(JK_SettingActivity.this, JK_RealNameAuthenticationActivity.class);
                intent7.putExtra("orgNo", orgNo);
                intent7.putExtra("userId", userId);
                intent7.putExtra("private_key", privateKey);
                intent7.putExtra("public_Key", publicKey);
                startActivityForResult(intent7, 0);
                break;
            case R.id.login_out:

                // A new confirm dialog is made on each tap. logoutDialog is the one showPayInfo
                // dismisses on success.
                logoutDialog = DialogLoadingUtils.loginOutDialog(JK_SettingActivity.this);
                logoutDialog.show();
                TextView contentTextView = logoutDialog.findViewById(R.id.contentTextView);
                contentTextView.setText("确定退出登录吗？");

                TextView text_ok = logoutDialog.findViewById(R.id.text_ok);
                // The request is sent only on confirm; the cancel button just dismisses the
                // dialog.
                text_ok.setOnClickListener(v -> {
                    showLoadingDialog();
                    Map<String, String> map = new HashMap<>();
                    map.put("orgNo", orgNo);
                    map.put("userId", userId);
                    Observable<String> call = RetrofitProvider.getInstance().createApi(JK_SettingActivity.this).logout(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
                    // Tag 1 sends the reply to the logout branch of showPayInfo.
                    presenter.sendRequest(this, 1, call);
                });
                TextView text_qx = logoutDialog.findViewById(R.id.text_qx);
                text_qx.setOnClickListener(v -> {
                    logoutDialog.dismiss();
                });
                break;
        }
    }
    /**
     * 根据支付密码判断跳转哪个页面
     */
    private void openPayPasswordPage(String type) {
        // Both cases open JK_SetPayPassWordActivity with the same extras and request code 0. Only
        // "1" adds type=update, and any other value opens nothing.
        Intent intent = new Intent();
        switch (type) {
            case "0"://未设置
                intent.setClass(JK_SettingActivity.this, JK_SetPayPassWordActivity.class);
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("phone", phone);
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                intent.putExtra("pwd_type", 1);
                startActivityForResult(intent, 0);
                break;
            case "1"://已设置
                intent.setClass(JK_SettingActivity.this, JK_SetPayPassWordActivity.class);
                intent.putExtra("type", "update");
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("phone", phone);
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                intent.putExtra("pwd_type", 1);
                startActivityForResult(intent, 0);

                break;
            default:
                break;
        }
    }

}
