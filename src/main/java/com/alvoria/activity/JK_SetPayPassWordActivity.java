/*
 * Lets the user set or reset a six-character payment password, protected by an SMS code. The two
 * password fields and the code field are PassGuard keyboard widgets: the passwords are read only
 * as digests, while the code is read as plain text. Tapping send asks the server for an SMS code
 * (request 1); submitting checks the inputs locally and then sends the new password (request 2).
 * When that succeeds, the current user info is fetched (request 3) and cached, and the screen
 * closes. Every request is signed with the private key passed in the intent, and every reply is
 * checked against the public key before it is parsed.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.alvoria.bean.MainBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.CountDownTextViewTimerUtils;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.WindowInsetsHelper;
import unnamed.LogHelper;

public class JK_SetPayPassWordActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    /**
     * Sends each signed request and reports back through showPayInfo or showErrMsg, passing the
     * integer tag given to sendRequest (1, 2 or 3 here).
     */
    private PayRequester presenter = new PayRequester(this);
    private TextView titleView, sendSmsCodeView;
    /**
     * payPassword and confirmPassword are encrypted, so they are compared by getMD5. smsCodeInput
     * is unencrypted, so its getText is sent as is.
     */
    private PassGuardEdit payPassword, confirmPassword, smsCodeInput;
    private Button submitButton;
    /**
     * Filled from the intent by readIntentExtras and left unchanged afterwards. privateKey signs
     * every request and publicKey verifies every reply.
     */
    private String orgNo, userId, phone, privateKey, publicKey;
    private TextView phoneView;
    static {
        // Runs once, when the class is first initialised, so the native PassGuard library is in
        // place before onCreate inflates any PassGuardEdit.
        System.loadLibrary("PassGuard");
    }

    private Dialog loadingDialog;
    private  String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops screenshots and screen capture of this window while passwords are
        // typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        this.setContentView(ResourceIds.layout.jklib_activity_set_password);
        if (WindowInsetsHelper.needsInsetAdjust(getApplicationContext())) {
            WindowInsetsHelper.adjustInsets(findViewById(android.R.id.content));
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
            StatusBarCompat.setSystemUiVisibility(this, true);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }

        // Order matters: initViews finds the widgets that initKeyboards configures, and it finds
        // the phoneView that readIntentExtras writes into.
        initViews();
        initKeyboards();
        readIntentExtras();

    }

    private void initViews() {
        // This single dialog is shared by showLoading and dismissLoading for every request the
        // screen makes.
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        titleView = findViewById(ResourceIds.id.common_title_bar_title);
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar back arrow returns RESULT_OK, the same result the hardware back
                // key gives in onKeyDown.
                setResult(RESULT_OK);
                finish();
            }
        });

        // Any non-null "type" extra gives the reset title; the add title is used only when the
        // extra is absent.
        titleView.setText(getIntent().getStringExtra("type")==null?"新增支付密码":"重置支付密码");

        payPassword = findViewById(ResourceIds.id.user_login_phone);
        confirmPassword = findViewById(ResourceIds.id.user_login_pwd);
        smsCodeInput = findViewById(ResourceIds.id.set_pay_sms_code);
        submitButton = findViewById(ResourceIds.id.btn_register);
        phoneView = findViewById(ResourceIds.id.number);


        submitButton.setOnClickListener(this);
        sendSmsCodeView = findViewById(ResourceIds.id.send_sms_code);
        sendSmsCodeView.setOnClickListener(this);
    }

    private void initKeyboards() {
        // The license is set before any initPassGuardKeyBoard call below.
        PassGuardEdit.setLicense(Content.License);

        // Encryption is off for the code field, so getText returns the typed digits that onClick
        // sends as "code".
        smsCodeInput.setEncrypt(false);
        smsCodeInput.useNumberPad(true);
        smsCodeInput.setMaxLength(6);
        smsCodeInput.initPassGuardKeyBoard();

        payPassword.setCipherKey(Content.CipherKey);// 设置随机因子
        payPassword.setPublicKey(Content.PublicKey);// 设置公钥因子
        payPassword.setEccKey(Content.EccKey);
        payPassword.setMaxLength(6);
        payPassword.setButtonPress(true);
        payPassword.useNumberPad(true);
        payPassword.setInputRegex("[a-zA-Z0-9@_\\.]");
        payPassword.initPassGuardKeyBoard();

        // Configured exactly like payPassword, so the two digests can be compared equal when the
        // same input is typed in both fields.
        confirmPassword.setCipherKey(Content.CipherKey);// 设置随机因子
        confirmPassword.setPublicKey(Content.PublicKey);// 设置公钥因子
        confirmPassword.setEccKey(Content.EccKey);
        confirmPassword.setMaxLength(6);
        confirmPassword.setButtonPress(true);
        confirmPassword.useNumberPad(true);
        confirmPassword.setInputRegex("[a-zA-Z0-9@_\\.]");
        confirmPassword.initPassGuardKeyBoard();
    }

    private void readIntentExtras() {
        orgNo = getIntent().getStringExtra("orgNo");
        privateKey= getIntent().getStringExtra("private_key");
        publicKey= getIntent().getStringExtra("public_Key");
        LogHelper.debug("-----------",publicKey);
        userId = getIntent().getStringExtra("userId");
        phone = getIntent().getStringExtra("phone");
        // type is kept here, but the title and the success toast read the intent extra again
        // rather than using this field.
        type= getIntent().getStringExtra("type");
        phoneView.setText(phone);
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, and the first failure shows its toast and returns before any
        // loading dialog or request. For example, an empty confirm field is reported before a
        // mismatch is checked.
        if (ResourceIds.id.btn_register == v.getId()) {
            if (payPassword.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "支付密码不能为空");
                return;
            } else if (payPassword.getText().length() < 6) {
                ToastUtils.ShowToast(getApplicationContext(), "支付密码长度不能小于6位");
                return;
            } else if (confirmPassword.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "确认支付密码不能为空");
                return;
            } else if (!confirmPassword.getMD5().equals(payPassword.getMD5())) {
                ToastUtils.ShowToast(getApplicationContext(), "两次密码输入不一致");
                return;
            } else if (smsCodeInput.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "验证码不能为空");
                return;
            }
             // Shown here and dismissed at the top of showPayInfo or showErrMsg, whichever the
             // presenter calls.
             showLoading();
            Map<String, String> m = new HashMap<>();
            m.put("orgNo", orgNo);
            m.put("userId", userId);
            // After the check above this digest equals payPassword's, so either field could supply
            // it.
            m.put("newPwd", confirmPassword.getMD5());
            m.put("code", smsCodeInput.getText().toString());
            // Always sent as "2", whichever title the "type" extra chose.
            m.put("type", "2");
            // The parameter map goes through MapSignUtil with the private key, and the result is
            // the single argument of the API call.
            final Observable<String> call = RetrofitProvider.getInstance().createApi(JK_SetPayPassWordActivity.this).setPayPassword(MapSignUtil.createSign(MapSignUtil.Pstmt(m), privateKey));

            // Tag 2 sends the reply to the set-password branch of showPayInfo.
            presenter.sendRequest(JK_SetPayPassWordActivity.this, 2, call);
        } else if (ResourceIds.id.send_sms_code == v.getId()) {
            requestSmsCode();
        }
    }

    /**
     * Tag 1 sends the reply to the branch that starts the resend countdown on success.
     */
    private void requestSmsCode() {
        showLoading();
        Map<String, String> m = new HashMap<>();
        m.put("orgNo", orgNo);
        m.put("msgType", "zhaohuimima");
        m.put("userId", userId);
        final Observable<String> call = RetrofitProvider.getInstance().createApi(JK_SetPayPassWordActivity.this).sendSmsCode(MapSignUtil.createSign(MapSignUtil.Pstmt(m), privateKey));
        presenter.sendRequest(JK_SetPayPassWordActivity.this, 1, call);
    }


    @Override
    public void showPayInfo(String result, int what) throws UnsupportedEncodingException {
        dismissLoading();
        if (what == 2) {
            if (CheckSign.check(result, publicKey)) {
                Gson gson = new Gson();
                MainBean mainBean = gson.fromJson(result, MainBean.class);
                if (mainBean.getCode().equals("10000")) {
                    ToastUtils.ShowToast(getApplicationContext(),  getIntent().getStringExtra("type")==null?"新增成功":"重置成功");
                    Map<String, String> m = new HashMap<>();
                    m.put("userId", userId);
                    m.put("orgNo", orgNo);
                    // Chains request 3 straight after request 2 succeeds. The loading dialog was
                    // already dismissed above and is not shown again for it.
                    Observable<String> call = RetrofitProvider.getInstance().createApi(this).getUserInfo(MapSignUtil.createSign(MapSignUtil.Pstmt(m), privateKey));
                    presenter.sendRequest(this, 3, call);

                } else {
                    ToastUtils.ShowToast(getApplicationContext(), mainBean.getMsg());
                }
                LogHelper.debug("0x2" + "showPayInfo", result);
            } else {
                ToastUtils.ShowToast(getApplicationContext(), "验签失败");
            }
        }else if(what==3){
            if (CheckSign.check(result, publicKey)) {
                Gson gson = new Gson();
                UserInfoBean userInfoBean = gson.fromJson(result, UserInfoBean.class);
                // Only on "10000" is the cached user info replaced by the whole raw reply and the
                // screen closed with RESULT_CANCELED plus a "resultString" of 99. Any other code
                // leaves the screen open with no message.
                if (userInfoBean.code.equals("10000")) {
                    SharedPreferenceUtil.removeUserInfo(getApplicationContext());
                    SharedPreferenceUtil.SaveUserInfo(getApplicationContext(), result);
                    Intent intent =new Intent();
                    intent.putExtra("resultString", 99);
                    setResult(RESULT_CANCELED,intent);
                    finish();
                }

            } else {
                ToastUtils.ShowToast(getApplication(), "验签失败");

            }
        }
        else if (what == 1) {
            if (CheckSign.check(result, publicKey)) {
                Gson gson = new Gson();
                MainBean mainBean = gson.fromJson(result, MainBean.class);
                if (mainBean.getCode().equals("10000")) {
                    ToastUtils.ShowToast(getApplicationContext(), mainBean.getMsg());
                    // Runs the countdown on the send label for 60000 ms in 1000 ms ticks, which is
                    // 60 ticks. It starts only after the server accepts the request.
                    CountDownTextViewTimerUtils countDownTextViewTimerUtils = new CountDownTextViewTimerUtils(sendSmsCodeView, 60000L, 1000L);
                    countDownTextViewTimerUtils.start();
                } else {
                    ToastUtils.ShowToast(getApplicationContext(), mainBean.getMsg());
                }
                LogHelper.debug("0x2" + "showPayInfo", result);
            } else {
                ToastUtils.ShowToast(getApplicationContext(), "验签失败");

            }
        }
    }

    @Override
    public void showErrMsg(String result, int what) {
        // Errors close the loading dialog and tell the user the request failed.
        dismissLoading();
        // The same toast is shown for every tag, so a failed SMS request and a failed submit look
        // alike to the user.
        ToastUtils.ShowToast(getApplicationContext(), "网络异常，请稍后重试");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // This is checked on every start, including a return from the background. With no network,
        // the screen shows a toast and finishes.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
            return;
        }
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK and finishes, and the key event is still passed to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
