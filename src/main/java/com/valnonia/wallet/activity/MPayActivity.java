/*
 * Confirms and submits a merchant order payment from the signed-in user's wallet, then reports the
 * outcome to the calling activity as a JSON string. loadData checks the stored login and real-name
 * status, takes a QuickpayBean from the "pay" extra or assembles one from separate extras, and
 * fills the order views. Pressing pay opens a six-digit password dialog, sometimes preceded by
 * MyPayDialog. The dialog's MD5 digest is sent by submitPayWithPassword as a signed balance-pay or
 * quick-pay request through PayRequester. Each response returns in showPayInfo keyed by its
 * request id, is signature-checked, and then either opens the success screen or ends the activity
 * through finishWithResult.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.QuickpayBean;
import com.alvoria.utils.Content;
import com.valnonia.wallet.utils.MPaySign;
import com.valnonia.wallet.utils.MyPayDialog;
import com.alvoria.activity.JK_PaySuccessActivity;
import com.alvoria.activity.JK_RealNameAuthenticationActivity;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.ErrorLogger;
import unnamed.PasswordDialog2;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * Acts as its own PayCallback, so every PayRequester result lands in showPayInfo or showErrMsg. It
 * is also MyPayDialog's listener, receiving the chosen bean through onPay.
 */
public class MPayActivity extends BaseMyDefaultActivity implements View.OnClickListener, MyPayDialog.OnPaylistener ,PayCallbacks.PayCallback{

    /**
     * Created with this activity as callback. The integer passed to sendRequest (1 for balance
     * pay, 3 for quick pay) comes back as the what argument of showPayInfo.
     */
    private PayRequester presenter = new PayRequester(this);

    private TextView payNameView;
    private TextView payMoneyView;
    private TextView payCompanyView;
    private TextView orderNoView;

    //订单信息
    String receivablesUserId;
    /**
     * These are filled only on the legacy path in loadData, where no "pay" parcelable is supplied,
     * and are copied into the QuickpayBean built there.
     */
    String receivablesOrgNo;
    String receivablesName;
    String mOrderNo;
    String orderName;
    String rechargeAmt;

    /**
     * Stays empty unless the intent carries orderSource. loadData may set it to null, which the
     * legacy bean setter turns back into an empty string.
     */
    String orderSource = "";
    /**
     * Holds the latest text of the password field, which passwordWatcher reads only to test its
     * length. The request itself carries the field's MD5 output, not this text.
     */
    String payPassword = "";
    private PassGuardEdit passwordEdit;
    PasswordDialog2 payPasswordDialog;
    /**
     * Payee details parsed from a what == 2 response. userInfo below is the logged-in user from
     * shared preferences, and its userId becomes payUserId on the legacy path.
     */
    UserInfoBean resultInfo;
    UserInfoBean userInfo;
    Dialog realNameDialog;
    TextView titleView;
    /**
     * The single order model shared by the views, the pay requests and every result JSON. It is
     * null until loadData passes the login and real-name checks, which is why the cancel handlers
     * fall back to the mOrderNo extra.
     */
    private QuickpayBean payBean;

    /**
     * Created in initData. The null checks in showLoading and hideLoading cover calls made before
     * that.
     */
    private Dialog loadingDialog5;

    /**
     * Value of the legacy "intent" extra. When it equals "android.dopay.intent", onClick shows
     * MyPayDialog before the password dialog; it stays null on the parcelable path.
     */
    private String intentAction;

    static{
        // Loads the native library used by PassGuardEdit when the class is initialised, before any
        // password field is configured.
        System.loadLibrary("PassGuard");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_m_pay;
    }

    @Override
    protected Context getContext2() {
        return this;
    }

    @Override
    protected void initData() {
        // The title-bar back button reports cancellation with resCode QX and the order number.
        // This is the same result onKeyDown sends for the hardware back key.
        findViewById(R.id.common_title_bar_left).setOnClickListener(view -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resCode","QX");
                jsonObject.put("resDesc","用户取消支付");
                jsonObject.put("mOrderNo",payBean != null ? payBean.getmOrderNo() : getIntent().getStringExtra("mOrderNo"));
                finishWithResult(""+jsonObject.toString());
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        });


        loadingDialog5 = DialogLoadingUtils.createLoadingDialog(MPayActivity.this, "请稍后");

        // loadData writes into these views, so it depends on initData having looked them up first.
        payNameView = findViewById(R.id.pay_name);
        payMoneyView = findViewById(R.id.pay_money);
        payCompanyView = findViewById(R.id.pay_company);
        findViewById(R.id.pay_ok).setOnClickListener(this);
        orderNoView = findViewById(R.id.morder_no);
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.common_title_bar_title);
        titleView.setText("订单确认");
    }

    @Override
    protected void loadData() {

        // Stored user info is JSON, and Gson yields null for a missing or empty string. In that
        // case the user is sent to sign in with request code 99 and the order is left unbuilt.
        String userInfoStr = SharedPreferenceUtil.getUserInfo(MPayActivity.this);
        userInfo = new Gson().fromJson(userInfoStr, UserInfoBean.class);
        if(userInfo == null){
            gotoSignIn();
            return;
        }
        // Real-name verification is required before paying. An empty ID-card name or number shows
        // the verification dialog and stops here, so payBean stays null.
        if(userInfo.idCardName.equals("")|| userInfo.idCardNo.equals("")){
            showRealNameDialog();
            return;
        }


        orderSource = getIntent().getStringExtra("orderSource");
        Bundle bundle = getIntent().getExtras();
        // A ready QuickpayBean in the "pay" extra is used as it is; otherwise the separate legacy
        // extras are assembled into one below.
        payBean = bundle.getParcelable("pay");
        if(payBean == null){  //用意图跳转的兼容旧的
            receivablesUserId = bundle.getString("receivablesUserId");
            receivablesOrgNo = bundle.getString("receivablesOrgNo");
            receivablesName = bundle.getString("receivablesName");

            mOrderNo = bundle.getString("mOrderNo");
            orderName = bundle.getString("orderName");
            rechargeAmt = bundle.getString("rechargeAmt");

            intentAction = bundle.getString("intent");

            // Legacy orders are always balance payments (payType "1") with the fixed channel code
            // and org number. The payer is the logged-in user, the payee is receivablesUserId, and
            // both keys come from AppHelper.
            payBean = new QuickpayBean();
            payBean.setMerchantOrgNo(receivablesOrgNo);  //门店机构编号
            payBean.setMerchantOrgName(receivablesName);
            payBean.setUserId(receivablesUserId);  //收款用户id
            payBean.setmOrderNo(mOrderNo);  //商户订单号
            payBean.setOrderName(orderName);
            payBean.setRechargeAmt(rechargeAmt);  //充值金额
            payBean.setPrivate_key(AppHelper.getInstance().getPrivateKey(MPayActivity.this));
            payBean.setPublic_key(AppHelper.getInstance().getPublicKey(MPayActivity.this));
            payBean.setPayUserId(userInfo.getUserId());   //付款用户id
            payBean.setPayChannelCode(Content.PAY_CODE_QB_OG);
            payBean.setPayType("1");  //余额支付
            payBean.setOrgNo(Content.gs_orgNo);
            payBean.setOrderSource(TextUtils.isEmpty(orderSource) ? "" : orderSource);  //订单来源
        }
        // The completed bean is passed to MPaySign.getMpySign. A false return ends the activity
        // with resCode QX and the parameter-error message; otherwise the order is displayed.
        boolean isInitSuccess = MPaySign.getMpySign(MPayActivity.this, payBean);

        if(!isInitSuccess){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resCode","QX");
                jsonObject.put("resDesc","初始化参数有误");
                jsonObject.put("mOrderNo",payBean.getmOrderNo());
                finishWithResult(""+jsonObject.toString());
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }else{
            payNameView.setText("商品名称:"+payBean.getOrderName());
            // The amount goes through BigDecimalUtils for display only. Both pay requests still
            // send the original rechargeAmt string.
            payMoneyView.setText("￥"+ BigDecimalUtils.StringToBigDecimal(payBean.getRechargeAmt()));
            orderNoView.setText("商户订单号:"+payBean.getmOrderNo());
            payCompanyView.setText(payBean.getMerchantOrgName());
        }
    }
    /**
     * Most exits that carry an outcome pass through here. Callers build JSON with resCode (QX for
     * cancel or bad setup, 96 for failures), resDesc and mOrderNo, and onBackPressed then closes
     * the screen.
     */
    public void finishWithResult(String resultData) {
        //返回结果
        hideLoading();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("result_data", resultData);
        bundle.putSerializable("result_data", resultData);
        // The caller sees result code 1 for every outcome, success or not. The outcome is told
        // apart only by resCode inside the result_data JSON.
        setResult(1, intent);
        this.onBackPressed();
    }

    @Override
    public void showPayInfo(String result, int what) {
        hideLoading();
        if(what == 2){
            LogHelper.debug("0x2showPayInfo", result);
            boolean check = CheckSign.check(result,AppHelper.getInstance().getPublicKey(MPayActivity.this));
            if(check){
                resultInfo = new Gson().fromJson(result, UserInfoBean.class);
                // Code 10000 shows the payee by ID-card name, falling back to the phone number
                // when the name is empty. Codes other than 10000 and 31002 cause no action.
                if (resultInfo.code.equals("10000")) {
                    if(!resultInfo.getIdCardName().equals("")){
                        payCompanyView.setText(resultInfo.getIdCardName());
                    }else{
                        payCompanyView.setText(resultInfo.getPhone());
                    }
                }
                else if(resultInfo.code.equals("31002")){   //收款方不存在
                    showToast("收款方不存在，请检查");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("resCode","96");
                        jsonObject.put("resDesc","收款方不存在，请检查");
                        jsonObject.put("mOrderNo",payBean.getmOrderNo());
                        finishWithResult(""+jsonObject);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }
            }
            else{  //验签失败
                showToast("验签失败");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("resCode","96");
                    jsonObject.put("resDesc","验签失败");
                    jsonObject.put("mOrderNo",payBean.getmOrderNo());
                    finishWithResult(""+jsonObject);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
            }
        }
        else if (what == 1){  //支付结果返回
            LogHelper.debug("0x1showPayInfo", result);
            boolean check = CheckSign.check(result,AppHelper.getInstance().getPublicKey(MPayActivity.this));
            if(check){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is concatenated to a string before parsing, so a JSON number and a
                    // numeric string both work, e.g. 10000 or "10000".
                    int code = Integer.parseInt(""+ jsonObject.get("code"));
                    String msg = ""+ jsonObject.get("msg");
                    // 10000 means success. The success screen opens with request code 1, its
                    // result is relayed to the caller in onActivityResult, and this activity stays
                    // open meanwhile.
                    if(code == 10000){
                        Intent intent = new Intent();
                        intent.setClass(MPayActivity.this, JK_PaySuccessActivity.class);
                        intent.putExtra("mOrderNo",payBean.getmOrderNo());
                        intent.putExtra("payType",payBean.getPayType());
                        intent.putExtra("rechargeAmt",payBean.getRechargeAmt());
                        startActivityForResult(intent, 1);
                    }
                    else if(9000 == code){
                        showToast(msg);
                    }
                    else{
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("resCode","96");
                            jsonObject1.put("resDesc",msg);
                            jsonObject1.put("mOrderNo",payBean.getmOrderNo());
                            finishWithResult(""+jsonObject1);
                        } catch (JSONException e) {
                            ErrorLogger.log(e);
                        }
                        showToast(msg);
                    }

                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
            }
            else{  //验签失败
                showToast("验签失败");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("resCode","96");
                    jsonObject.put("resDesc","验签失败");
                    jsonObject.put("mOrderNo",payBean.getmOrderNo());
                    finishWithResult(""+jsonObject);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
            }
        }
        else if (what == 3){  //快捷支付结果返回
            LogHelper.debug("0x3showPayInfo", result);
            boolean check = CheckSign.check(result,AppHelper.getInstance().getPublicKey(MPayActivity.this));
            if(check){
                LogHelper.debug("0x1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = Integer.parseInt(""+ jsonObject.get("code"));
                    String msg = ""+ jsonObject.get("msg");
                    if(code == 10000){
                        // Handled the same as balance pay, except that the success screen receives
                        // no payType extra.
                        Intent intent = new Intent();
                        intent.setClass(MPayActivity.this, JK_PaySuccessActivity.class);
                        intent.putExtra("mOrderNo",payBean.getmOrderNo());
                        intent.putExtra("rechargeAmt",payBean.getRechargeAmt());
                        startActivityForResult(intent, 1);
                    }
                    else if(9000 == code){
                        showToast(msg);
                    }
                    else{
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("resCode","96");
                            jsonObject1.put("resDesc",msg);
                            jsonObject1.put("mOrderNo",payBean.getmOrderNo());
                            finishWithResult(""+jsonObject1);
                        } catch (JSONException e) {
                            ErrorLogger.log(e);
                        }
                        showToast(msg);
                    }

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            else{  //验签失败
                showToast("验签失败");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("resCode","96");
                    jsonObject.put("resDesc","验签失败");
                    jsonObject.put("mOrderNo",payBean.getmOrderNo());
                    finishWithResult(""+jsonObject);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    @Override
    public void showErrMsg(String s, int what) {
        // Request errors are only logged. The loading dialog closes, no result is returned, and
        // the order screen stays open.
        LogHelper.debug("------", s);
        hideLoading();
    }

    public void showLoading(){
        if(loadingDialog5 == null){
            return;
        }
        loadingDialog5.show();
    }

    public void hideLoading(){
        // Dismisses only when the dialog is showing, so finishWithResult can call this on every
        // exit.
        if(loadingDialog5 == null){
            return;
        }
        if(loadingDialog5.isShowing()){
            loadingDialog5.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_ok:  //点击支付
                // The MyPayDialog step happens only when the legacy "intent" extra names this
                // action; it is opened in mode 4 and reports back through onPay. Otherwise the
                // password dialog opens directly for payBean.
                if(!TextUtils.isEmpty(intentAction) && intentAction.equals("android.dopay.intent")){
                    new MyPayDialog(MPayActivity.this, payBean, 4).setOnPaylistener(MPayActivity.this);
                }else{
                    showPayPasswordDialog(payBean);
                }
                break;
            default:break;
        }
    }

    /**
     * 提交支付（密码支付，快捷支付时转交快捷支付）
     */
    private void submitPayWithPassword(QuickpayBean _payBean, String password){
        // payType "2" is sent as quick pay. Any other value, including the "1" set on the legacy
        // path, goes to balance pay with request id 1.
        if(_payBean.getPayType().equals("2")){  //快捷支付
            submitQuickPay(_payBean, password);
        }
        else{  //非快捷支付
            Map<String, String> map = new HashMap<>();
            map.put("payChannelCode", _payBean.getPayChannelCode());
            map.put("rechargeAmt", _payBean.getRechargeAmt());
            map.put("mOrderNo", _payBean.getmOrderNo());
            map.put("orgNo", _payBean.getOrgNo());
            map.put("merchantOrgNo", _payBean.getMerchantOrgNo());
            map.put("userId", _payBean.getUserId());
            map.put("payUserId", _payBean.getPayUserId());
            map.put("orderSource", _payBean.getOrderSource());
            map.put("payPassWord", password);

            //日志中不输出支付密码
            Map<String, String> logMap = new HashMap<>(map);
            logMap.remove("payPassWord");
            LogHelper.debug("余额下单bimap", ""+logMap);
            //余额支付
            Observable<String> ret= RetrofitProvider.getInstance().createApi(MPayActivity.this).balancePay(MapSignUtil.createSign(MapSignUtil.Pstmt(map), AppHelper.getInstance().getPrivateKey(MPayActivity.this)));
            presenter.sendRequest(this,1,ret);
        }
    }

    /**
     * 快捷支付
     */
    private void submitQuickPay(QuickpayBean _payBean, String password){
        LogHelper.debug("---走的快捷支付----");
        // The loading dialog stays up until showPayInfo or showErrMsg hides it.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("rechargeAmt", _payBean.getRechargeAmt());
        map.put("mOrderNo", _payBean.getmOrderNo());
        map.put("orgNo", _payBean.getOrgNo());
        map.put("merchantOrgNo", _payBean.getMerchantOrgNo());
        map.put("userId", _payBean.getUserId());
        map.put("payUserId", _payBean.getPayUserId());
        map.put("payPassWord", password);
        // Adds the card number and token key carried by the bean; bgUrl is sent empty.
        map.put("bankCardNo", _payBean.getBankCardNo());
        map.put("tokenKey", _payBean.getTokenKey());
        map.put("orderSource", _payBean.getOrderSource());
        map.put("bgUrl", "");

        // Uses QuickPayPstmt to build the string to sign and request id 3, so the reply is handled
        // by the what == 3 branch.
        Observable<String> ret= RetrofitProvider.getInstance().createApi(MPayActivity.this).quickPay(MapSignUtil.createSign(MapSignUtil.QuickPayPstmt(map), AppHelper.getInstance().getPrivateKey(MPayActivity.this)));
        presenter.sendRequest(this,3,ret);
    }

    /**
     * 跳转去登录
     */
    public void gotoSignIn(){
        // Passes the org number and both keys to sign-in. Its result returns under request code
        // 99, and onActivityResult acts only on result code 1.
        Intent intent = new Intent();
        intent.setClass(MPayActivity.this, JK_SignInActivity.class);
        intent.putExtra("orgNo", Content.gs_orgNo);
        intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(MPayActivity.this));
        intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(MPayActivity.this));
        startActivityForResult(intent, 99);
    }

    /**
     * 显示是否需要实名认证的弹框，点击取消或跳转实名认证
     */
    private void showRealNameDialog(){
        // The dialog is created once and reused, and its listeners are set again on each show,
        // replacing the previous ones. Confirming opens real-name verification with request code 0
        // and the user's id.
        if(realNameDialog == null){
            realNameDialog = DialogLoadingUtils.RealNameAuthenticationDialog(this);
        }
        realNameDialog.show();
        LinearLayout close = realNameDialog.findViewById(R.id.close);
        close.setOnClickListener(view -> {
            realNameDialog.dismiss();
        });
        Button okBtn = realNameDialog.findViewById(R.id.btn_rna);
        okBtn.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(MPayActivity.this, JK_RealNameAuthenticationActivity.class);
            intent.putExtra("orgNo", Content.gs_orgNo);
            intent.putExtra("userId", userInfo.getUserId());
            intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(MPayActivity.this));
            intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(MPayActivity.this));
            startActivityForResult(intent, 0);
            realNameDialog.dismiss();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports cancellation (QX). mOrderNo falls back to the intent extra when
        // loadData returned before payBean was set, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogHelper.debug("用户点击返回", "4");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("resCode","QX");
                jsonObject.put("resDesc","用户取消支付");
                jsonObject.put("mOrderNo",payBean != null ? payBean.getmOrderNo() : getIntent().getStringExtra("mOrderNo"));
                finishWithResult(""+jsonObject);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data is handled. The returned resultString and msg become
        // resCode and resDesc, are joined by payType and mOrderNo, and are passed on to the
        // caller.
        if (resultCode == 1) {
            if (data != null) {
                String resultStr = data.getStringExtra("resultString");
                String msg = data.getStringExtra("msg");
                LogHelper.debug("MPayActivity主程序调用", resultStr);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("resCode",resultStr);
                    jsonObject.put("resDesc",msg);
                    jsonObject.put("payType",payBean.getPayType());
                    jsonObject.put("mOrderNo",payBean.getmOrderNo());
                    finishWithResult(""+jsonObject);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
                finish();
            }
        }
    }

    @Override
    public void onPay(QuickpayBean payBean) {
        // MyPayDialog hands back the bean to pay. It goes to the password dialog, and on
        // submission its payType decides between balance and quick pay.
        showPayPasswordDialog(payBean);
    }

    /**
     * 显示付款密码弹窗
     */
    private void showPayPasswordDialog(QuickpayBean payBean){
        // A new PasswordDialog2 is built on every call. The OK button rejects an empty field;
        // otherwise it closes the dialog and submits the field's MD5 digest rather than the typed
        // digits.
        payPasswordDialog = new PasswordDialog2(MPayActivity.this);
        payPasswordDialog.show();
        passwordEdit = payPasswordDialog.findViewById(R.id.pw_EditText);
        //关闭
        TextView cancel = payPasswordDialog.findViewById(R.id.titlebar_back_textview);
        cancel.setOnClickListener(view -> {
            payPasswordDialog.dismiss();
        });

        //确定
        Button okBtn = payPasswordDialog.findViewById(R.id.pay);
        okBtn.setOnClickListener(view -> {
            if(passwordEdit.getText().toString().equals("")){  //密码为空
                showToast("付款密码不能为空");
            }else{
                payPasswordDialog.dismiss();
                submitPayWithPassword(payBean, passwordEdit.getMD5());
            }
        });

        //取消
        Button quxiaoBtn = payPasswordDialog.findViewById(R.id.quxiao);
        quxiaoBtn.setOnClickListener(view -> {
            payPasswordDialog.dismiss();
        });

        // The secure keyboard is configured after the dialog shows: license, encrypted input,
        // numeric pad, a six-character limit, the keyboard itself, and finally the watcher that
        // submits automatically.
        PassGuardEdit.setLicense(Content.License);
        passwordEdit.setEncrypt(true);
        passwordEdit.useNumberPad(true);
        passwordEdit.setMaxLength(6);
        passwordEdit.initPassGuardKeyBoard();
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    /**
     * TextWatcher 对象，密码输满6位时自动提交支付
     */
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            LogHelper.debug("afterTextChanged","afterTextChanged--------------->");
            payPassword = passwordEdit.getText().toString();
            LogHelper.debug("afterTextChanged", ""+payPassword.length());
            if(payPassword.length() == 6){  //密码已输满
                payPasswordDialog.dismiss();
                submitPayWithPassword(payBean, passwordEdit.getMD5());
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };
}
