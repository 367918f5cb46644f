/*
 * Runs the sign-in screen, which offers SMS-code login (loginMode 0, tab kjdl) and password login
 * (loginMode 1, tab mmdl). Each request is a parameter map that MapSignUtil signs with privateKey
 * and hands to PayRequester with a type tag: 1 to send an SMS code, 2 to log in. Results come back
 * through showPayInfo or showErrMsg. showPayInfo checks the response signature against publicKey
 * before it parses anything. The loading dialog is shown before each request and hidden in either
 * callback. orgNo and both keys are loaded in initData and reused by every request and by the
 * register screen.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.alvoria.bean.MainBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.AppManager;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.CountDownTextViewTimerUtils;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.Utils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;
import com.alvoria.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppHelper;
import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class JK_SignInActivity extends AppCompatActivity implements PayCallbacks.PayCallback {
    @BindView(R.id.kjdl)
    RadioButton kjdl;
    @BindView(R.id.kjdl_img)
    ImageView kjdlImg;
    @BindView(R.id.mmdl)
    RadioButton mmdl;
    @BindView(R.id.mmdl_img)
    ImageView mmdlImg;
    @BindView(R.id.user_login_phone)
    ClearEditText userLoginPhone;
    @BindView(R.id.user_login_pwd)
    PassGuardEdit userLoginPwd;
    @BindView(R.id.pwd_lin)
    LinearLayout pwdLin;
    @BindView(R.id.user_login_sms_code)
    PassGuardEdit userLoginSmsCode;
    @BindView(R.id.send_sms_code)
    Button sendSmsCode;
    @BindView(R.id.yzm_lin)
    LinearLayout yzmLin;
    @BindView(R.id.txt_login)
    TextView txtLogin;
    @BindView(R.id.tt)
    TextView tt;

    static {
        System.loadLibrary("PassGuard");
    }

    private Dialog       loadingDialog;
    /**
     * Created with this activity as the callback target, so every response for tags 1 and 2 lands
     * in showPayInfo or showErrMsg.
     */
    private PayRequester presenter = new PayRequester(this);
    private String       publicKey;
    private String       privateKey;
    /**
     * Must match which tab is selected. The btn_register checks read kjdl.isSelected(), but the
     * request is chosen by this value, and onViewClicked updates both together.
     */
    private int          loginMode = 0;//0.快捷登录 1.密码登录
    private String       orgNo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jklib_activity_signin);
        // Binding has to run first, because initView and initPassGuard use the bound fields.
        ButterKnife.bind(this);
        initLoadingDialog();
        initStatusBar();
        initView();
        initData();
        onInitFinished();
    }


    protected void initStatusBar() {
        AppHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_FF1000));
    }

    /**
     * Empty hook that runs last in onCreate, after views, dialog and data are set up.
     */
    protected void onInitFinished() {

    }

    /**
     * Runs on the AppHelper executor rather than inside onCreate. The license is set before either
     * keyboard is initialized. The SMS field is left unencrypted with a numeric pad and at most 6
     * digits. The password field gets cipher, public and ECC keys, a 16-character limit and no
     * long-click.
     */
    private void initPassGuard() {
        PassGuardEdit.setLicense(Content.License);// 设置授权码
        userLoginSmsCode.setEncrypt(false); // 设置是否加密
        userLoginSmsCode.useNumberPad(true); // 是否采用系统数字键盘
        userLoginSmsCode.setMaxLength(6); // 最大输入长度
        userLoginSmsCode.initPassGuardKeyBoard();
        userLoginPwd.setCipherKey(Content.CipherKey);// 设置随机因子
        userLoginPwd.setPublicKey(Content.PublicKey);
        userLoginPwd.setEccKey(Content.EccKey);
        userLoginPwd.setMaxLength(16);
        userLoginPwd.setButtonPress(true);
        userLoginPwd.initPassGuardKeyBoard();
        userLoginPwd.setLongClickable(false);
    }

    protected void initView() {
        txtLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        txtLogin.getPaint().setAntiAlias(true);//抗锯齿
        // Selects kjdl by default so the screen starts in the same mode as loginMode 0.
        kjdl.setSelected(true);
        kjdlImg.setVisibility(View.VISIBLE);
        AppHelper.getInstance().getExecutor().execute(() -> initPassGuard());
    }

    protected void initData() {
        // If the extra is absent, orgNo is null, and that null is what goes into each request map
        // and the register Intent.
        orgNo = getIntent().getStringExtra("orgNo");
        privateKey = AppHelper.getInstance().getPrivateKey(getContext());
        publicKey = AppHelper.getInstance().getPublicKey(getContext());
        LogHelper.debug("getUserInfo", SharedPreferenceUtil.getUserInfo(getApplicationContext()));
    }

    /**
     * Creates the dialog lazily, so showLoading can rebuild it after releaseLoading has set it to
     * null.
     */
    public void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        }
    }

    public void showToast(String msg) {
        ToastUtils.ShowToast(getApplication(), msg);
    }

    public void showLoading() {
        initLoadingDialog();
        loadingDialog.show();
    }

    /**
     * Only dismisses and keeps the instance for reuse. releaseLoading is the one that drops it.
     */
    public void hideLoading() {
        if (loadingDialog == null)
            return;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void releaseLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseLoading();
        LogHelper.debug("tag", "调用了的哦");
    }


    /**
     * Builds the SMS request from orgNo, msgType "denglu" and the raw phone text, signs it with
     * privateKey, and sends it with tag 1 so showPayInfo knows how to read the reply.
     */
    private void requestSmsCode() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("orgNo", orgNo);
        map.put("msgType", "denglu");
        map.put("phone", userLoginPhone.getText().toString());
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).sendSmsCode(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(this, 1, call);
    }

    /**
     * Tag 2 is a login reply and tag 1 an SMS-send reply. Any other tag only hides the loading
     * dialog. A reply whose signature fails CheckSign is never parsed and shows "验签失败" instead.
     */
    @Override
    public void showPayInfo(String result, int type) {
        hideLoading();
        if (type == 2) {
            if (CheckSign.check(result, publicKey)) {
                UserInfoBean bean = new Gson().fromJson(result, UserInfoBean.class);
                // On code "10000" the raw signed JSON is saved as the user info, MainActivity
                // opens and this screen finishes. The message toast is shown whether or not the
                // code matched.
                if (bean.code.equals("10000")) {
                    SharedPreferenceUtil.SaveUserInfo(getApplicationContext(), result);  //登录成功将信息替换
                    AppHelper.getInstance().startActivity(getContext(), new Intent(getContext(), MainActivity.class));
                    finish();
                }
                showToast(bean.getMsg());
            } else {
                showToast("验签失败");
            }
        } else if (type == 1) {
            if (CheckSign.check(result, publicKey)) {
                MainBean bean = new Gson().fromJson(result, MainBean.class);
                if (bean.getCode().equals("10000")) {
                    // On success, sendSmsCode starts a 60 000 ms countdown ticking every 1 000 ms,
                    // which is 60 one-second ticks. It is posted to the UI thread.
                    runOnUiThread(() -> {
                        new CountDownTextViewTimerUtils(sendSmsCode, 60 * 1000, 1000).start();
                        showToast(bean.getMsg());
                    });
                } else
                    showToast(bean.getMsg());
            } else {
                showToast("验签失败");

            }
        }
    }

    @Override
    public void showErrMsg(String error, int type) {
        hideLoading();
        showToast("网络错误");
        LogHelper.debug("showErrMsg", error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 99:
                if (null == data)
                    break;
                int resultstr = data.getExtras().getInt("resultString");
                break;
        }
    }

    /**
     * Returns the activity itself. AppHelper and the Intents use it as their Context.
     */
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showToast("请先连接网络");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes every activity AppManager tracks and then this one, and the key event
        // still reaches super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishAllActivity();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.kjdl, R.id.mmdl, R.id.send_sms_code, R.id.txt_login, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Switches to SMS mode: it shows yzmLin, hides pwdLin and moves the highlight colour
            // and indicator image to kjdl.
            case R.id.kjdl:
                loginMode = 0;
                mmdl.setSelected(false);
                kjdl.setSelected(true);
                pwdLin.setVisibility(View.GONE);
                yzmLin.setVisibility(View.VISIBLE);
                mmdlImg.setVisibility(View.INVISIBLE);
                kjdlImg.setVisibility(View.VISIBLE);
                kjdl.setTextColor(getResources().getColor(R.color.c_FF1000));
                mmdl.setTextColor(getResources().getColor(R.color.c_666666));
                break;
            // Mirror of the kjdl case for password mode. It shows pwdLin and hides yzmLin.
            case R.id.mmdl:
                loginMode = 1;
                mmdl.setSelected(true);
                kjdl.setSelected(false);
                pwdLin.setVisibility(View.VISIBLE);
                yzmLin.setVisibility(View.GONE);
                mmdlImg.setVisibility(View.VISIBLE);
                kjdlImg.setVisibility(View.INVISIBLE);
                mmdl.setTextColor(getResources().getColor(R.color.c_FF1000));
                kjdl.setTextColor(getResources().getColor(R.color.c_666666));
                break;
            case R.id.send_sms_code:
                // An empty phone is checked before format, so blank input gets its own message and
                // never reaches Utils.isMobileNO.
                if (userLoginPhone.getText().toString().equals("")) {
                    showToast("手机号码不能为空");
                    return;
                } else if (!Utils.isMobileNO(userLoginPhone.getText().toString())) {
                    showToast("手机号码错误，请重新输入");
                    return;
                }
                requestSmsCode();
                break;
            case R.id.txt_login:
                // The keys go out under "private_key" and "public_Key" with that exact casing, so
                // the register screen has to read the same strings.
                Intent intent = new Intent(this, JK_RegisterActivity.class);
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                AppHelper.getInstance().startActivity(getContext(), intent);
                break;
            case R.id.btn_register:
                // The phone is validated first, then only the field for the selected tab. An SMS
                // code or a password longer than 16 characters stops the request before the
                // loading dialog appears.
                if (userLoginPhone.getText().toString().equals("")) {
                    userLoginPhone.highlightError();
                    showToast("手机号码不能为空");
                    return;
                } else if (!Utils.isMobileNO(userLoginPhone.getText().toString())) {
                    userLoginPhone.highlightError();
                    showToast("手机号码错误，请重新输入");
                    return;
                } else if (kjdl.isSelected()) {
                    if (userLoginSmsCode.getText().toString().equals("")) {
                        showToast("验证码不能为空");
                        return;
                    }
                } else {
                    if (userLoginPwd.getText().toString().equals("")) {
                        showToast("密码不能为空");
                        return;
                    } else if (userLoginPwd.getText().toString().length() > 16) {
                        showToast("密码长度不能超过16位");
                        return;
                    }
                }
                // Both branches send tag 2 with orgNo, phone and registrationId. SMS mode adds the
                // raw code as "code". Password mode sends getMD5() of the field as "loginPwd"
                // instead of its text.
                if (loginMode == 0) {
                    showLoading();
                    Map<String, String> map = new HashMap<>();
                    map.put("orgNo", orgNo);
                    map.put("phone", userLoginPhone.getText().toString());
                    map.put("code", userLoginSmsCode.getText().toString());
                    map.put("registrationId", SharedPreferenceUtil.getRegistrationId(getApplicationContext()));
                    Observable<String> call = RetrofitProvider.getInstance().createApi(this).loginBySmsCode(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
                    presenter.sendRequest(this, 2, call);
                } else {
                    showLoading();
                    Map<String, String> map = new HashMap<>();
                    map.put("orgNo", orgNo);
                    map.put("phone", userLoginPhone.getText().toString());
                    map.put("loginPwd", userLoginPwd.getMD5());
                    map.put("registrationId", SharedPreferenceUtil.getRegistrationId(getApplicationContext()));
                    Observable<String> call = RetrofitProvider.getInstance().createApi(this).loginByPassword(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
                    presenter.sendRequest(this, 2, call);
                }
                break;
        }
    }
}
