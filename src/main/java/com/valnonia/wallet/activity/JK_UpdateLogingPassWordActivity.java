/*
 * Lets a signed-in user change their login password. Three PassGuardEdit fields collect the old
 * password, the new one and its confirmation. The submit click checks them locally, signs a
 * request map with the private key taken from the launching intent, and sends it through
 * PayRequester with request code 2. The reply arrives in showPayInfo, which checks its signature
 * with the public key; on success it clears stored user data, opens the sign-in screen and
 * finishes every activity registered with AppManager. The loading dialog is shown before sending
 * and dismissed in both callbacks.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.alvoria.bean.MainBean;
import com.alvoria.utils.AppManager;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppHelper;
import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * The activity is its own PayCallback, so the presenter built below hands each server reply back
 * to showPayInfo or showErrMsg.
 */
public class JK_UpdateLogingPassWordActivity extends AppCompatActivity implements PayCallbacks.PayCallback {

    @BindView(R.id.common_title_bar_title)
    TextView    commonTitleBarTitle;
    @BindView(R.id.user_name)
    TextView    userName;
    @BindView(R.id.this_login_pwd)
    PassGuardEdit thisLoginPwd;
    @BindView(R.id.user_login_phone)
    PassGuardEdit userLoginPhone;
    @BindView(R.id.user_login_pwd)
    PassGuardEdit userLoginPwd;
    @BindView(R.id.common_title_bar_re)
    RelativeLayout commonTitleBarRe;
    @BindView(R.id.user_login_phone_head)
    TextView userLoginPhoneHead;

    /**
     * Shared by showLoading and hideLoading, which both skip the call while it is still null.
     */
    private Dialog loadingDialog;
    /**
     * Created at field initialisation with this activity as the callback target, so it exists
     * before onCreate runs.
     */
    private PayRequester presenter = new PayRequester(this);
    /**
     * These five values come from intent extras in readIntentExtras and stay null when an extra is
     * absent. They feed the signed request and are forwarded to the sign-in and reset screens.
     */
    private String orgNo;
    private String privateKey;
    private String publicKey;
    private String phone;
    private String userId;


    static {
        // Loads the native library when the class is first initialised, before any PassGuardEdit
        // in the layout is configured.
        System.loadLibrary("PassGuard");
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jklib_activity_update_login_password);
        // Binding must come before initPage and readIntentExtras, since both touch the bound view
        // fields.
        ButterKnife.bind(this);
        initLoadingDialog();
        initPage();
        initStatusBar();
        readIntentExtras();
        setTitleText();
    }

    protected void initStatusBar() {
        AppHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this,R.color.c_FF1000));
    }

    public void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        }
    }


    /**
     * All three fields get the same keys, a 16-character cap and a filter that admits only
     * letters, digits, '@', '_' and '.'. initPassGuardKeyBoard is called last, after the keys are
     * set.
     */
    private void initPassGuardKeyboards() {
        PassGuardEdit.setLicense(Content.License);
        userLoginPhone.setCipherKey(Content.CipherKey);
        userLoginPhone.setPublicKey(Content.PublicKey);
        userLoginPhone.setEccKey(Content.EccKey);
        userLoginPhone.setMaxLength(16);
        userLoginPhone.setButtonPress(true); //设置按键是否变色
        userLoginPhone.setInputRegex("[a-zA-Z0-9@_\\.]");
        userLoginPhone.initPassGuardKeyBoard();

        userLoginPwd.setCipherKey(Content.CipherKey);
        userLoginPwd.setPublicKey(Content.PublicKey);
        userLoginPwd.setEccKey(Content.EccKey);
        userLoginPwd.setMaxLength(16);
        userLoginPwd.setButtonPress(true); //设置按键是否变色
        userLoginPwd.setInputRegex("[a-zA-Z0-9@_\\.]");
        userLoginPwd.initPassGuardKeyBoard();

        thisLoginPwd.setCipherKey(Content.CipherKey);
        thisLoginPwd.setPublicKey(Content.PublicKey);
        thisLoginPwd.setEccKey(Content.EccKey);
        thisLoginPwd.setMaxLength(16);
        thisLoginPwd.setButtonPress(true); //设置按键是否变色
        thisLoginPwd.setInputRegex("[a-zA-Z0-9@_\\.]");
        thisLoginPwd.initPassGuardKeyBoard();
    }

    protected void initPage() {
        // Keyboard setup runs on the AppHelper executor rather than inline. Registering with
        // AppManager lets finishAllActivity close this screen after a successful change.
        AppHelper.getInstance().getExecutor().execute(() ->  initPassGuardKeyboards());
        AppManager manager = AppManager.getAppManager();
        manager.addActivity(this);
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
    }

    protected void setTitleText(){
        commonTitleBarTitle.setText("修改登录密码");
    }

    protected void readIntentExtras() {
        findViewById(R.id.common_title_bar_title);
        // The extra keys, including the mixed-case "public_Key", must match the keys the caller
        // used exactly.
        orgNo = this.getIntent().getStringExtra("orgNo");
        privateKey = this.getIntent().getStringExtra("private_key");
        publicKey = this.getIntent().getStringExtra("public_Key");
        phone = this.getIntent().getStringExtra("phone");
        userId = this.getIntent().getStringExtra("userId");
        userName.setText(phone);
    }




    @Override
    public void showPayInfo(String payInfo, int code) throws UnsupportedEncodingException {
        hideLoading();
        switch (code) {
            case 2:
                // The reply is parsed only after its signature checks out against publicKey;
                // otherwise a verification-failed toast is shown.
                if (CheckSign.check(payInfo, publicKey)) {
                    Gson gson = new Gson();
                    MainBean bean = gson.fromJson(payInfo, MainBean.class);
                    // A reply code of "10000" is taken as success; any other code shows the
                    // server's own message.
                    if (bean.getCode().equals("10000")) {
                        SharedPreferenceUtil.removeUserInfo(this);
                        SharedPreferenceUtil.removeMerchantUserInfo(this);
                        Intent intent=new Intent();
                        intent.setClass(this, JK_SignInActivity.class);
                        intent.putExtra("orgNo",orgNo);
                        intent.putExtra("private_key",privateKey);
                        intent.putExtra("public_Key",publicKey);
                        startActivity(intent);
                        // Runs after startActivity, so the sign-in screen is already launching
                        // when the registered activities, this one included, are finished.
                        AppManager.getAppManager().finishAllActivity();
                    } else {
                        ToastUtils.ShowToast(getApplicationContext(), bean.getMsg());
                    }
                    LogHelper.debug("0x2showPayInfo", payInfo);
                } else {
                    ToastUtils.ShowToast(getApplicationContext(), "验签失败");
                }

                break;
        }
    }


    @Override
    public void showErrMsg(String errCode, int code) {
        hideLoading();
        ToastUtils.ShowToast(getApplicationContext(), "修改登录密码失败，请稍后重试");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so losing the network while the screen is in the background
        // closes it on return.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            this.finish();
        }
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * One handler serves all three views and branches on the clicked view's id.
     */
    @OnClick({ R.id.common_title_bar_left, R.id.btn_register,R.id.forget_password})
    public void onViewClicked(View view) {
        if (view.getId()==R.id.common_title_bar_left){
            onBackPressed();
        }else  if (view.getId()==R.id.forget_password){
            Intent intent=new Intent();
            intent.setClass(this,JK_SetLogingPassWordActivity.class);
            intent.putExtra("orgNo",orgNo);
            intent.putExtra("userId",userId);
            intent.putExtra("phone",phone);
            intent.putExtra("private_key",privateKey);
            intent.putExtra("public_Key",publicKey);
            // The forgot-password screen gets the same identity and key extras that this screen
            // received.
            startActivityForResult(intent,0);
        }else if (view.getId()==R.id.btn_register){
            // The checks run in order and stop at the first failure. For example, a five-character
            // new password such as "abc12" is rejected by the length check before the confirmation
            // is looked at.
            if (thisLoginPwd.getText().toString().equals("")){
                ToastUtils.ShowToast(getApplicationContext(),"原登录密码不能为空");
                return;
            }
            if (userLoginPhone.getText().toString().equals("")){
                ToastUtils.ShowToast(getApplicationContext(),"新登录密码不能为空");
                return;
            }
            if (userLoginPhone.getText().toString().length()<6){
                ToastUtils.ShowToast(getApplicationContext(),"新登录密码长度不能小于6位");
                return;
            }
            if (userLoginPhone.getText().toString().length()>16){
                ToastUtils.ShowToast(getApplicationContext(),"新登录长度不能超过16位");
                return;
            }
            if (userLoginPwd.getText().toString().equals("")){
                ToastUtils.ShowToast(getApplicationContext(),"确认新登录密码不能为空");
                return;
            }
            // Passwords are compared through their getMD5 digests: the confirmation must match the
            // new password, and the new one must differ from the old.
            if (!userLoginPwd.getMD5().equals(userLoginPhone.getMD5())){
                ToastUtils.ShowToast(getApplicationContext(),"登录密码输入不一致");
                return;
            }
            if (thisLoginPwd.getMD5().equals(userLoginPhone.getMD5())){
                ToastUtils.ShowToast(getApplicationContext(),"新登录密码不能和老登录密码一致");
                return;
            }
            showLoading();
            Map<String, String> smap = new HashMap<>();
            smap.put("orgNo",orgNo);
            smap.put("phone",phone);
            smap.put("userId",userId);
            // The new password is read from the confirmation field, which the digest check above
            // has already matched to the new-password field.
            smap.put("newPwd",userLoginPwd.getMD5());
            smap.put("oldPwd",thisLoginPwd.getMD5());
            smap.put("type","1");
            // The map is turned into a string by Pstmt and signed with privateKey. Only the
            // resulting sign string is passed to updatePassword.
            String s = MapSignUtil.Pstmt(smap);
            String sign = MapSignUtil.createSign(s, privateKey);
            Observable<String> loginJson = RetrofitProvider.getInstance().createApi(this).updatePassword(sign);
            // Request code 2 is what routes the reply to the case handled in showPayInfo.
            this.presenter.sendRequest(this, 2, loginJson);
        }
    }

}
