/*
 * Screen that binds a merchant account to the current user: the user enters a merchant number,
 * requests an SMS code, then submits the code to complete the binding. Both requests put their
 * parameters in a map and sign it with the private key from the launching intent. They hand an
 * Observable to PayRequester with a request type: 1 for the SMS code, 2 for the binding. Responses
 * come back through showPayInfo, which checks the signature with the public key before parsing. A
 * successful binding updates the stored user info and finishes with result code 99; cancelling
 * also returns 99, but with extra 98.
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

public class JK_MerchantSignInActivity extends AppCompatActivity
        implements View.OnClickListener, PayCallbacks.PayCallback {

    /**
     * Created in initViews, so showLoading and hideLoading must not run before onCreate has called
     * it.
     */
    private Dialog loadingDialog;
    private TextView titleTextView;

    /**
     * 商户编号输入框
     */
    private ClearEditText phoneEditText;
    /**
     * 密码输入框
     */
    private ClearEditText passwordEditText;
    /**
     * 身份证号输入框
     */
    private ClearEditText idCardNoEditText;
    /**
     * 绑定按钮
     */
    private Button registerButton;
    /**
     * 发送验证码
     */
    private Button sendSmsCodeButton;
    /**
     * 验证码输入框
     */
    private ClearEditText smsCodeEditText;

    /**
     * 传递过来的变量
     */
    private String private_Key;
    /**
     * Used by showPayInfo to verify every response; it is read from the intent extra named
     * "public_Key", while the private key comes from "private_key".
     */
    private String public_Key;
    /**
     * Sent in both request maps; getStringExtra leaves it null if the launching intent omits it.
     */
    private String orgNo;
    private String userId;
    /**
     * Built with this activity as its callback, so results arrive in showPayInfo or showErrMsg,
     * tagged with the request type passed to sendRequest.
     */
    private PayRequester presenter = new PayRequester( this );




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(ResourceIds.layout.jklib_activity_merchant_signin);

        // API 23 and above also get setSystemUiVisibility(true); older versions only get a
        // different status bar color.
        if(Build.VERSION.SDK_INT >= 23){
            StatusBarCompat.setWindowStatusBarColor(this,ResourceIds.color.c_FF1000);
            StatusBarCompat.setSystemUiVisibility(this,true);
        }else {
            StatusBarCompat.setWindowStatusBarColor(this,ResourceIds.color.c_4d4d4d);
        }

        initViews();
        loadIntentExtras();

    }

    /**
     * 初始化View控件
     */
    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");

        titleTextView = findViewById(ResourceIds.id.common_title_bar_title);
        // The title-bar arrow gives the same result as the back key in onKeyDown: result code 99
        // with resultString 98, so the caller can tell a cancel from a successful bind
        // (resultString 99).
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(
                view -> {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("resultString", 98);
                    setResult(99, returnIntent);
                    finish();
                }
        );

        titleTextView.setText("商户绑定");

        phoneEditText = findViewById(ResourceIds.id.user_login_phone);
        passwordEditText = findViewById(ResourceIds.id.user_login_pwd);
        registerButton = findViewById(ResourceIds.id.btn_register);

        registerButton.setOnClickListener( this );

        idCardNoEditText = findViewById(ResourceIds.id.idCardNo);
        sendSmsCodeButton = findViewById(ResourceIds.id.send_sms_code);
        sendSmsCodeButton.setOnClickListener( this );
        smsCodeEditText = findViewById(ResourceIds.id.user_login_sms_code);
    }

    /**
     * 加载传递过来的intentExtras
     */
    private void loadIntentExtras() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");


        private_Key = getIntent().getStringExtra("private_key");
        public_Key = getIntent().getStringExtra("public_Key");

        LogHelper.debug("getUserInfo", SharedPreferenceUtil.getUserInfo(getApplicationContext()));

    }

    /**
     * 点击事件的监听处理
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The keyboard is hidden before validation, so a toast shown below is not covered by it.
        ToastUtils.hideSoftKeyboard(this);

        if(ResourceIds.id.btn_register == view.getId()){//商户绑定

            // The merchant number is checked before the SMS code, so with both empty only the
            // merchant-number field is highlighted.
            if(phoneEditText.getText().toString().equals("")){
                phoneEditText.highlightError();
                ToastUtils.ShowToast(getApplicationContext(), "商户编号不能为空");
                return;
            }

            if(smsCodeEditText.getText().toString().equals("")){
                smsCodeEditText.highlightError();
                ToastUtils.ShowToast(getApplicationContext(), "验证码不能为空");
                return;
            }

            // The loading dialog stays up until showPayInfo or showErrMsg dismisses it.
            showLoading();


            Map<String , String> map = new HashMap<>();
            map.put("orgNo" , orgNo);
            // The userId from the intent goes under userId and the typed merchant number under
            // merchantUserId; sendSmsCode instead puts the merchant number under userId.
            map.put("userId" , userId);
            map.put("merchantUserId",  phoneEditText.getText().toString());
            map.put("code",  smsCodeEditText.getText().toString());
            
            String pstmt = MapSignUtil.Pstmt(map);
            String value = MapSignUtil.createSign(pstmt, private_Key);

            // The signed string, not the map, is the argument bindMerchant receives.
            Observable<String> call = RetrofitProvider.getInstance().createApi(this).bindMerchant(value);

            // Request type 2 selects the binding branch in showPayInfo.
            presenter.sendRequest(
                    this,
                    2,
                   call);
        }else if (ResourceIds.id.send_sms_code == view.getId()) {//发送验证码

            // 校验商户编号是否输入
            String phoneTextNo = phoneEditText.getText().toString();
            if(phoneTextNo.equals("")){
                phoneEditText.highlightError();
                ToastUtils.ShowToast(getApplicationContext(), "商户编号不能为空");
                return;
            }
            sendSmsCode();

        }
    }


    /**
     * 发送短信验证码
     */
    private void sendSmsCode(){

        showLoading();

        Map<String , String> map = new HashMap<>();
        map.put("orgNo" , orgNo);
        map.put("msgType" , "bangding");
        // Here the merchant number itself is sent as userId.
        map.put("userId" ,  phoneEditText.getText().toString());

        String pstmt = MapSignUtil.Pstmt(map);
        String value = MapSignUtil.createSign(pstmt, private_Key);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).requestSmsCode(value);

        // Type 1 routes the response to the SMS-code branch of showPayInfo.
        presenter.sendRequest(
                this,
                1,
                call);
    }

    @Override
    public void showPayInfo(final String msg, int requestType) throws UnsupportedEncodingException {
        // Dismissed first, so the dialog closes even when the signature check fails or parsing
        // throws.
        hideLoading();

        if( requestType == 2  ){

            // The body is parsed only after its signature verifies against public_Key; otherwise
            // only a failure toast is shown.
            if(CheckSign.check(msg,public_Key)){

                Gson gson=new Gson();
                final UserInfoBean userInfo = gson.fromJson(msg, UserInfoBean.class);

                // "10000" is the success code compared for both request types.
                if(userInfo.code.equals("10000")){

                    try {
                        // The stored user info is copied, its userId replaced by the merchant
                        // number, and saved as merchant info. The stored user info is then parsed
                        // again, given the response's business name and org number plus the
                        // merchant number as merUserId, and saved back over itself.
                        JSONObject issuedata1 = new JSONObject(SharedPreferenceUtil.getUserInfo(getApplicationContext()));
                        issuedata1.put("userId", phoneEditText.getText().toString());

                        SharedPreferenceUtil.SaveMerchantUserInfo(getApplicationContext(), issuedata1.toString());

                        Gson gson1 = new Gson();
                        UserInfoBean userInfo1 = gson1.fromJson( SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);
                        userInfo1.setBusinessName( userInfo.getBusinessName() );
                        userInfo1.setBusinessOrgNo( userInfo.getBusinessOrgNo() );
                        // get returns an Object; concatenating "" turns it into the String the
                        // setter takes.
                        userInfo1.setMerUserId( issuedata1.get( "userId" ) + "" );

                        String Gsons = (new Gson()).toJson(userInfo1);
                        LogHelper.debug("Gsons" , Gsons);

                        SharedPreferenceUtil.SaveUserInfo(getApplicationContext(), Gsons);

                    } catch (JSONException e) {
                        // A JSON failure is only logged; the result below is still set and the
                        // activity still finishes.
                        ErrorLogger.log( e );
                    }

                    // Extra 99 marks a successful bind, as opposed to 98 for cancel.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("resultString", 99);
                    setResult(99, returnIntent);

                    finish();
                }

                // The server message is toasted for success and failure codes alike; on success
                // this runs after finish has been called.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.ShowToast(getApplicationContext(), userInfo.msg);
                    }
                });

                LogHelper.debug("0x2showPayInfo", msg);

            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.ShowToast(getApplicationContext(), "验签失败");
                    }
                });
            }

        }else if( requestType == 1  ){

            // 发送短信验证码
            if(CheckSign.check(msg,public_Key)){

                Gson gson=new Gson();
                final MainBean mainBean = gson.fromJson(msg, MainBean.class);

                if(mainBean.getCode().equals("10000")){

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starts a countdown of 60 000 ms ticking every 1000 ms on the SMS
                            // button, only when the code request succeeded.
                            new CountDownTextViewTimerUtils( sendSmsCodeButton  , 1000 * 60, 1000).start();
                            ToastUtils.ShowToast(getApplicationContext(), mainBean.getMsg());
                        }
                    });
                }else{
                    ToastUtils.ShowToast(getApplicationContext(), mainBean.getMsg());
                }

                LogHelper.debug("0x1showPayInfo", msg);

            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.ShowToast(getApplicationContext(), "验签失败");
                    }
                });
            }
        }
    }

    @Override
    public void showErrMsg(String errMsg, int requestType) {
        /** 输出错误信息 */
        hideLoading();
        // Loading is dismissed and the message toasted the same way for both request types;
        // requestType is not used here.
        ToastUtils.ShowToast(getApplicationContext(), errMsg);
        LogHelper.debug("showErrMsg", errMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if( 99 == resultCode ){
            if(null != data ){
                Bundle b = data.getExtras();
                int str = b.getInt("resultString");
            }
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Checked on every start, including a return from the background; with no network the
        // screen closes before any request can be made.
        if( ! NetworkUtils.isNetworkConnected(getApplicationContext()) ){
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same cancel result as the title-bar arrow, and the event is still
        // passed to super afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            // 处理返回键
            LogHelper.debug("用户点击返回", "4");

            Intent returnIntent = new Intent();
            returnIntent.putExtra("resultString", 98);
            setResult(99, returnIntent);
            finish();
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Called before each request; the dialog comes from initViews.
     */
    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }
}
