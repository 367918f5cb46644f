/*
 * Runs the user registration screen. loadData reads an orgNo and a signing key pair from the
 * launching intent, sets up the secure password field on a background executor, and ties the
 * register button's clickability to the agreement checkbox. The SMS code request (code 1) and the
 * registration request (code 2) are each built as a map, signed with the private key and sent
 * through PayRequester. Responses come back to showPayInfo by that code and are checked against
 * the public key before being parsed as MainBean. A code of "10000" counts as success.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.alvoria.bean.MainBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.CountDownTextViewTimerUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.Utils;
import com.alvoria.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.ScreenUtil;
import unnamed.LogHelper;

public class JK_RegisterActivity extends BaseMyDefaultActivity implements PayCallbacks.PayCallback {


    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R.id.user_login_phone)
    ClearEditText userLoginPhone;
    @BindView(R.id.user_login_pwd)
    PassGuardEdit userLoginPwd;
    @BindView(R.id.user_login_sms_code)
    ClearEditText userLoginSmsCode;
    @BindView(R.id.send_sms_code)
    Button sendSmsCode;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.txt_login)
    TextView txtLogin;


    /**
     * Comes from the "orgNo" intent extra and is sent with both the SMS and the register request.
     * It stays null if the extra is absent.
     */
    private String orgNo;

    /**
     * Read from the extras "private_key" and "public_Key" (mind the exact case). The private key
     * signs outgoing maps and the public key checks incoming responses.
     */
    private String publicKey, privateKey;
    /**
     * Built with this activity. The request codes passed to sendRequest come back as the
     * requestCode argument of showPayInfo and showErrMsg.
     */
    private PayRequester presenter = new PayRequester(this);

    static {
        // Loads the native PassGuard library once, when the class is initialized, before any
        // password field of this activity is used.
        System.loadLibrary("PassGuard");
    }


    @Override
    protected void initData() {

        // Paint.setFlags replaces the whole flag set, which clears anti-aliasing. The next line
        // turns it back on.
        txtLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtLogin.getPaint().setAntiAlias(true);


    }

    @Override
    protected void initViews() {


        commonTitleBarTitle.setText("注册");


    }

    @Override
    protected void loadData() {
        orgNo = getIntent().getStringExtra("orgNo");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        // initPassGuard runs on the app executor, not on the calling thread. initCheckListener
        // below does not wait for it.
        AppHelper.getInstance().getExecutor().execute(() -> JK_RegisterActivity.this.initPassGuard());


        initCheckListener();

    }


    private void initCheckListener() {
        // The listener only fires on changes, so the starting clickable state is copied from the
        // checkbox here. The starting background comes from the layout.
        btnRegister.setClickable(checkbox.isChecked());
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                btnRegister.setBackground(getResources().getDrawable(R.drawable.shape_small_label_button_grey));
            } else {
                btnRegister.setBackground(getResources().getDrawable(R.drawable.shape_small_label_button_red));
            }
            btnRegister.setClickable(isChecked);

        });

    }

    private void initPassGuard() {
        // The license is set before the keys and before the keyboard is initialized. The
        // 16-character max length matches the upper bound that the register check enforces.
        PassGuardEdit.setLicense(Content.License);

        userLoginPwd.setCipherKey(Content.CipherKey);
        userLoginPwd.setPublicKey(Content.PublicKey);
        userLoginPwd.setEccKey(Content.EccKey);

        userLoginPwd.setMaxLength(16);
        userLoginPwd.setButtonPress(true);

        userLoginPwd.initPassGuardKeyBoard();
    }


    /**
     * The request map is orgNo, msgType "zhuce" and phone. Pstmt turns it into a string, and
     * createSign signs that string with privateKey. Request code 1 routes the reply to the SMS
     * branch of showPayInfo.
     */
    private void sendRegisterSms() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orgNo", orgNo);
        map.put("msgType", "zhuce");
        map.put("phone", userLoginPhone.getText().toString());
        String sortMap = MapSignUtil.Pstmt(map);
        sortMap = MapSignUtil.createSign(sortMap, privateKey);

        Observable<String> stringApiCall = RetrofitProvider.getInstance().createApi(this).sendSmsCode(sortMap);
        presenter.sendRequest(this, 1, stringApiCall);
    }

    /**
     * 成功数据显示
     */
    @Override
    public void showPayInfo(String response, int requestCode) {
        hideLoadingDialog();
        // Registration reply. The loading dialog is hidden first. A reply that fails signature
        // verification is never parsed. On "10000" the screen goes back, and the server message is
        // shown in either case.
        if (requestCode == 2) {
            if (CheckSign.check(response, publicKey)) {
                Gson gson = new Gson();
                MainBean data = gson.fromJson(response, MainBean.class);
                if (data.getCode().equals("10000")) {
                    onBackPressed();
                }
                showToast(data.getMsg());
                LogHelper.debug("0x2showPayInfo", response);
            } else {
                showToast("验签失败");

            }
        } else if (requestCode == 1) {

            if (CheckSign.check(response, publicKey)) {
                Gson gson = new Gson();
                MainBean data = gson.fromJson(response, MainBean.class);
                // A successful SMS send starts a countdown on the send button of 60000 ms, ticking
                // every 1000 ms (60 ticks). It runs inside runOnUiThread together with its toast.
                if (data.getCode().equals("10000")) {

                    runOnUiThread(() -> {
                        CountDownTextViewTimerUtils countDownTextViewTimerUtils = new CountDownTextViewTimerUtils(sendSmsCode, 60000, 1000);
                        countDownTextViewTimerUtils.start();
                        showToast(data.getMsg());
                    });

                } else {
                    showToast(data.getMsg());
                }
                LogHelper.debug("0x2showPayInfo", response);
            } else {
                showToast("验签失败");
            }

        }
    }


    @Override
    public void showErrMsg(String error, int requestCode) {
        // Hides the loading dialog and shows the error text for either request code.
        hideLoadingDialog();
        showToast(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 99 with an extra "resultString" of 99 is handled. The activity then
        // reports 98, both as its result code and in the extra, and finishes.
        if (99 == resultCode) {
            if (data != null) {
                if (data.getExtras().getInt("resultString") == 99) {
                    Intent intent = new Intent();
                    intent.putExtra("resultString", 98);
                    setResult(98, intent);
                    finish();
                }
            }

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        /**
         * 判断网络是否可用
         */
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showToast("请先连接网络");
            finish();
        }
    }

    //用户协议
    private void showUserAgreement() {

//新建Dialog
        Dialog dialog = new Dialog(JK_RegisterActivity.this);

        dialog.setCanceledOnTouchOutside(false);

        // Inflated with no parent, and only the inner RelativeLayout with id "layout" becomes the
        // dialog content. The window is then sized from the screen in pixels: for example,
        // 1080x1920 gives 1030 wide (width minus 50) and 1536 high (80%).
        View view = LayoutInflater.from(JK_RegisterActivity.this).inflate(R.layout.dialog_user_agreement, null);
        RelativeLayout layout = view.findViewById(R.id.layout);
        dialog.setContentView(layout);

//获得dialog的window窗口
        Window window = dialog.getWindow();
//获得window窗口的属性
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
//设置窗口宽度为屏幕宽度减50
        lp.width = ScreenUtil.getScreenWidth(JK_RegisterActivity.this) - 50;
//设置窗口高度为屏幕高度的80%
        lp.height = (int) (ScreenUtil.getScreenHeight(JK_RegisterActivity.this) * 0.8);
//将属性设置给窗口
        window.setAttributes(lp);
        // These views are looked up on the dialog, which works only after setContentView above.
        WebView userAgreement = dialog.findViewById(R.id.user_agreement);
        TextView ok = dialog.findViewById(R.id.ok);
        userAgreement.loadUrl(getAgreementUrl());

        // Ticking the checkbox fires the check listener, which turns the register button red and
        // makes it clickable.
        ok.setOnClickListener((v) -> {
            dialog.dismiss();
            checkbox.setChecked(true);
        });

        dialog.show();

    }


    @OnClick({R.id.common_title_bar_left, R.id.btn_register, R.id.send_sms_code, R.id.txt_login,R.id.xieyi})
    public void onViewClicked(View view) {
        // The back arrow and the login text both just go back.
        switch (view.getId()) {
            case R.id.common_title_bar_left:
            case R.id.txt_login:
                onBackPressed();
                break;
            case R.id.send_sms_code:
                if (userLoginPhone.getText().toString().equals("")) {
                    showToast("手机号码不能为空");
                } else if (!Utils.isMobileNO(userLoginPhone.getText().toString())) {
                    showToast("手机号码错误，请重新输入");
                } else {
                    sendRegisterSms();
                }
                break;
            case R.id.btn_register:
                // Checks run in order and stop at the first failure: empty phone, invalid phone,
                // empty password, under 6 characters, over 16, empty SMS code. A 5-character
                // password, for example, stops at the "小于6位" message.
                if (userLoginPhone.getText().toString().equals("")) {
                    showToast("手机号码不能为空");
                    userLoginPhone.highlightError();
                } else if (!Utils.isMobileNO(userLoginPhone.getText().toString())) {
                    showToast("手机号码错误，请重新输入");
                    userLoginPhone.highlightError();
                } else if (userLoginPwd.getText().toString().equals("")) {
                    showToast("密码不能为空");
                } else if (userLoginPwd.getText().toString().length() < 6) {
                    showToast("密码长度不能小于6位");
                } else if (userLoginPwd.getText().toString().length() > 16) {
                    showToast("密码长度不能超过16位");
                } else if (userLoginSmsCode.getText().toString().equals("")) {
                    userLoginSmsCode.highlightError();
                    showToast("验证码不能为空");
                } else {
                    showLoadingDialog();
                    Map<String, String> map = new HashMap<>();
                    map.put("orgNo", orgNo);
                    map.put("phone", userLoginPhone.getText().toString());
                    // The password is sent as PassGuardEdit's getMD5 value. Only the length checks
                    // above use getText.
                    map.put("loginPwd", userLoginPwd.getMD5());
                    map.put("code", userLoginSmsCode.getText().toString());
                    String sortMap = MapSignUtil.Pstmt(map);
                    sortMap = MapSignUtil.createSign(sortMap, privateKey);

                    Observable<String> stringApiCall = RetrofitProvider.getInstance().createApi(this).register(sortMap);
                    // Request code 2 routes the reply to the registration branch of showPayInfo.
                    presenter.sendRequest(this, 2, stringApiCall);
                }
                break;
            case R.id.xieyi:
                showUserAgreement();
                break;
        }
    }

    private String getAgreementUrl() {
        // Loads the agreement page bundled in the app's assets.
        String url = "file:///android_asset/xieyi.html";
        return url;
    }

    @Override
    protected Context getContext2() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_register;
    }
}
