/*
 * Drives one payment from a caller-supplied MPayBean through three signed server requests and
 * reports the outcome to a static PayCallback. initData validates the bean and asks for the
 * receiver's profile (type 2). The pay_ok button submits the order (type 1), and a successful
 * order opens a PassGuard PIN dialog whose MD5 digest is submitted as type 3. Each reply comes
 * back to showPayInfo, or to showErrMsg on failure, tagged with that type number, and is checked
 * with CheckSign against the bean's public key before it is parsed. The listener and requestCode
 * are static, so setPayCallback must run before this screen starts for any outcome to be reported.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.alvoria.bean.MPayBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import unnamed.ErrorLogger;
import unnamed.PasswordDialog2;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class JK_MPayActivity extends JK_BaseActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private Dialog loadingDialog;
    private String payType = "1";//支付渠道名称
    /**
     * Sent unchanged in both the order request and the password request.
     */
    private String payChannelCode = Content.PAY_POS_ZS;//支付渠道参
    private TextView payNameView;//商品名称
    private TextView payMoneyView;//商品价格
    private TextView payCompanyView;//收款方
    private TextView orderNoView;
    /**
     * Holds the parsed type 2 reply; only its ID-card name or its phone number is shown.
     */
    private UserInfoBean receiverInfo;
    private PassGuardEdit passwordEdit;

    /**
     * Filled from the "mPay" parcelable extra. Every later request reads its fields and its
     * private key, so pay_ok and the password submit depend on this being non-null.
     */
    public MPayBean payBean = null;
    /**
     * sendRequest receives this activity plus a type number, and the reply comes back through the
     * PayCallbacks.PayCallback methods below with that same type.
     */
    private PayRequester presenter = new PayRequester(this);

    /**
     * Parsed from the stored user-info JSON in initData and not read anywhere else in this class.
     */
    UserInfoBean userInfo;

    static {
        // Loads the native PassGuard library once, when the class is initialised and before any
        // PassGuardEdit in the PIN dialog is used.
        System.loadLibrary("PassGuard");
    }

    /**
     * Both values are static, so the most recent call applies to every instance. requestCode stays
     * -1 until this is called, and each callback hands it back unchanged.
     */
    public static void setPayCallback(PayCallback listener, int requestCode) {
        JK_MPayActivity.listener = listener;
        JK_MPayActivity.requestCode = requestCode;
    }
    static PayCallback listener;
    static int requestCode = -1;
    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.jklib_activity_m_pay;
    }

    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_F3F3F3);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置字体为暗色
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }
        findViewById(ResourceIds.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        payNameView = findViewById(ResourceIds.id.pay_name);//商品名称
        payMoneyView = findViewById(ResourceIds.id.pay_money);//商品价格
        payCompanyView = findViewById(ResourceIds.id.pay_company);//收款方
        findViewById(ResourceIds.id.pay_ok).setOnClickListener(this);
        orderNoView = findViewById(ResourceIds.id.morder_no);
    }
    @Override
    protected void initData() {
        payBean = getIntent().getParcelableExtra("mPay");
        // A missing extra is the only case here that also finishes the screen. The checks below
        // notify the listener and show a toast, but then return with the screen still open,
        // skipping the receiver lookup and the labels.
        if (payBean == null) {
            if (listener != null) {
                listener.onPayFailure("初始化参数有误", requestCode);
            }
            ToastUtils.ShowToast(getApplicationContext(), "初始化参数有误");
            finish();
            return;
        }
        if (payBean.orderName.equals("")) {
            if (listener != null) {
                listener.onPayFailure("初始化参数有误", requestCode);
            }
            ToastUtils.ShowToast(getApplicationContext(), "初始化参数有误");
            return;
        }
        if (payBean.orgNo.equals("")) {
            if (listener != null) {
                listener.onPayFailure("初始化参数有误", requestCode);
            }
            ToastUtils.ShowToast(getApplicationContext(), "初始化参数有误");
            return;
        }
        if (payBean.payUserId.equals("")) {
            if (listener != null) {
                listener.onPayFailure("初始化参数有误", requestCode);
            }
            ToastUtils.ShowToast(getApplicationContext(), "初始化参数有误");
            return;
        }
        if (payBean.receivablesUserId.equals("")) {
            if (listener != null) {
                listener.onPayFailure("初始化参数有误", requestCode);
            }
            ToastUtils.ShowToast(getApplicationContext(), "初始化参数有误");
            return;
        }
        // For the key, order-number and amount checks, the listener gets a specific message while
        // the toast still shows the generic one.
        if (payBean.private_Key.equals("")) {
            if (listener != null) {
                listener.onPayFailure("秘钥信息有误", requestCode);
            }

            ToastUtils.ShowToast(getApplicationContext(), "初始化参数有误");
            return;
        }
        if (payBean.public_Key.equals("")) {
            if (listener != null) {
                listener.onPayFailure("秘钥信息有误", requestCode);
            }

            ToastUtils.ShowToast(getApplicationContext(), "初始化参数有误");
            return;
        }
        if (payBean.mOrderNo.equals("")) {
            if (listener != null) {
                listener.onPayFailure("订单号有误", requestCode);
            }

            ToastUtils.ShowToast(getApplicationContext(), "初始化参数有误");
            return;
        }
        if (payBean.rechargeAmt.equals("")) {
            if (listener != null) {
                listener.onPayFailure("金额不正确", requestCode);
            }
            ToastUtils.ShowToast(getApplicationContext(), "初始化参数有误");
            return;
        }
        // An amount is rejected when "0.00" compares equal to it or greater than it. For example,
        // "0" gives 0 and "-5" gives 1, so both are rejected, while "0.01" gives -1 and passes.
        if (BigDecimalUtils.compareTo("0.00", payBean.rechargeAmt) == 0 || BigDecimalUtils.compareTo("0.00", payBean.rechargeAmt) == 1) {
            if (listener != null) {
                listener.onPayFailure("金额不正确", requestCode);
            }
            ToastUtils.ShowToast(getApplicationContext(), "金额不正确");
            return;
        }
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(JK_MPayActivity.this), UserInfoBean.class);
        Map<String, String> map = new HashMap<>();
        map.put("userId", payBean.receivablesUserId);//收款人id
        map.put("orgNo", payBean.orgNo);
        showLoading();
        // The receiver lookup signs orgNo and the receiver's userId with the bean's private key.
        // The labels below are filled in while that reply is still pending.
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).getUserInfo(MapSignUtil.createSign(MapSignUtil.Pstmt(map), payBean.private_Key));
        presenter.sendRequest(JK_MPayActivity.this, 2, call);
        payNameView.setText(payBean.orderName);//商品名称
        // The amount is shown after the ￥ sign, in the form BigDecimalUtils.StringToBigDecimal
        // gives it.
        payMoneyView.setText("￥" + BigDecimalUtils.StringToBigDecimal(payBean.rechargeAmt));//商品价格
        orderNoView.setText(payBean.mOrderNo);
    }

    @Override
    public void showPayInfo(final String result, int type) throws UnsupportedEncodingException {
        // The loading dialog is dismissed for every type, even though the order request (type 1)
        // never showed it.
        hideLoading();
        LogHelper.debug("showPayInfo", result);
        if (type == 2) {//获取收款信息
            if (CheckSign.check(result, payBean.public_Key)) {
                receiverInfo = new Gson().fromJson(result, UserInfoBean.class);
                if (receiverInfo.code.equals("10000")) {
                    // The receiver's phone number is shown when the ID-card name is empty. Code
                    // 31002 only shows a toast, and any other code leaves the receiver label
                    // blank.
                    if (!receiverInfo.getIdCardName().equals("")) {
                        payCompanyView.setText(receiverInfo.getIdCardName());
                    } else {
                        payCompanyView.setText(receiverInfo.getPhone());
                    }
                } else if (receiverInfo.code.equals("31002")) {
                    ToastUtils.ShowToast(getApplicationContext(), "收款方不存在，请检查");
                }
            } else {
                ToastUtils.ShowToast(getApplicationContext(), "验签失败");
            }


        } else if (type == 1) {//提交订单 1
            if (CheckSign.check(result, payBean.public_Key)) {
                try {
                    JSONObject object = new JSONObject(result);
                    final int code = Integer.parseInt(object.get("code") + "");
                    String msg = object.get("msg") + "";
                    // Only 10000 opens the PIN dialog. Any other code sends the raw reply to the
                    // listener and shows the server's msg as a toast, while the screen stays open
                    // for another attempt.
                    if (code == 10000) {
                        //展示输入密码dialog
                        passDialog = new PasswordDialog2(this);
                        passDialog.show();
                        passwordEdit = passDialog.findViewById(ResourceIds.id.pw_EditText);
                        TextView back = passDialog.findViewById(ResourceIds.id.titlebar_back_textview);
                        back.setOnClickListener(new TextView.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                passDialog.dismiss();
                            }
                        });
                        Button payButton = passDialog.findViewById(ResourceIds.id.pay);
                        // This button and passwordWatcher both end in submitPassword with the MD5
                        // digest. The button refuses an empty entry, whereas the watcher fires by
                        // itself once six characters are entered.
                        payButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (passwordEdit.getText().toString().equals("")) {
                                    ToastUtils.ShowToast(getApplicationContext(), "付款密码不能为空");
                                    return;
                                }
                                passDialog.dismiss();
                                submitPassword(passwordEdit.getMD5());
                            }
                        });
                        Button quxiao = passDialog.findViewById(ResourceIds.id.quxiao);
                        quxiao.setOnClickListener(new Button.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                passDialog.dismiss();
                            }
                        });
                        // The license is set before the editor is configured. The watcher is
                        // attached last, after encryption, the number pad, the six-character limit
                        // and the keyboard are set up.
                        PassGuardEdit.setLicense(Content.License);
                        passwordEdit.setEncrypt(true);
                        passwordEdit.useNumberPad(true);
                        passwordEdit.setMaxLength(6);
                        passwordEdit.initPassGuardKeyBoard();
                        passwordEdit.addTextChangedListener(passwordWatcher);
                    } else {
                        JK_MPayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPayFailure(result, requestCode);
                                }
                                ToastUtils.ShowToast(getApplicationContext(), msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
            }
        } else if (type == 3) {//提交密码 3
            LogHelper.debug("0x3showPayInfo", result);
            if (CheckSign.check(result, payBean.public_Key)) {
                LogHelper.debug("0x1", result);
                try {
                    JSONObject object = new JSONObject(result);
                    final int code = Integer.parseInt(object.get("code") + "");
                    final String msg = object.get("msg") + "";

                    // Every type 3 outcome finishes the screen: success, a server error code, a
                    // parse exception or a failed signature. Only code 10000 reaches onPaySuccess,
                    // which receives the raw reply.
                    if (code == 10000) {
                        finish();
                        JK_MPayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPaySuccess(result, requestCode);
                                }
                                ToastUtils.ShowToast(getApplicationContext(), msg);
                            }
                        });
                    } else {
                        finish();
                        JK_MPayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPayFailure(result, requestCode);
                                }
                                ToastUtils.ShowToast(getApplicationContext(), msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    if (listener != null) {
                        listener.onPayFailure(result, requestCode);
                    }
                    finish();
                }

            } else {
                ToastUtils.ShowToast(getApplicationContext(), "验签失败");
                if (listener != null) {
                    listener.onPayFailure("验签失败", requestCode);
                }
                finish();
            }
        }

    }

    @Override
    public void showErrMsg(String message, int type) {
        hideLoading();
        ToastUtils.ShowToast(getApplicationContext(), message);
        // A failed receiver lookup (type 2) only shows a toast. Failed order and password requests
        // also reach the listener with the error message.
        if (listener != null && type != 2) {
            listener.onPayFailure(message, requestCode);
        }
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The order request signs the channel, amount, order number, org, receiver id and payer
        // id, and its reply arrives as type 1. No loading dialog is shown for it.
        if (v.getId() == ResourceIds.id.pay_ok) {
            Map<String, String> map = new HashMap<>();
            map.put("payChannelCode", payChannelCode);
            map.put("rechargeAmt", payBean.rechargeAmt);
            map.put("mOrderNo", payBean.mOrderNo);
            map.put("orgNo", payBean.orgNo);
            map.put("userId", payBean.receivablesUserId);
            map.put("payUserId", payBean.payUserId);
            Observable<String> call = RetrofitProvider.getInstance().createApi(this).submitOrder(MapSignUtil.createSign(MapSignUtil.Pstmt(map), payBean.private_Key));
            presenter.sendRequest(JK_MPayActivity.this, 1, call);
        }
    }
    PasswordDialog2 passDialog;
    /**
     * Holds the editor's current text, and only its length is checked.
     */
    String password = "";
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogHelper.debug("afterTextChanged", "afterTextChanged--------------->");
            password = passwordEdit.getText().toString();
            LogHelper.debug("afterTextChanged", password.length() + "");
            // The PIN is submitted as soon as the sixth character is entered. After "12345" plus
            // one more digit the length is 6, so the dialog closes and the digest is sent; shorter
            // entries do nothing.
            if (password.length() == 6) {
                passDialog.dismiss();
                submitPassword(passwordEdit.getMD5());
            }
        }


    };

    /**
     * Sends the same order fields as pay_ok except payUserId, plus the password digest. It shows
     * the loading dialog, and the reply arrives as type 3.
     */
    private void submitPassword(String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("payChannelCode", payChannelCode);
        map.put("rechargeAmt", payBean.rechargeAmt);
        map.put("mOrderNo", payBean.mOrderNo);
        map.put("orgNo", payBean.orgNo);
        map.put("userId", payBean.receivablesUserId);
        map.put("payPassWord", pwd);
        // only the keys are logged so the password hash stays out of the log
        LogHelper.debug("bimap", map.keySet().toString());
        showLoading();
        Observable<String> call = RetrofitProvider.getInstance().createApi(JK_MPayActivity.this).submitPayPassword(MapSignUtil.createSign(MapSignUtil.Pstmt(map), payBean.private_Key));
        presenter.sendRequest(JK_MPayActivity.this, 3, call);
    }

    /**
     * onPayFailure receives either a fixed validation or signature message, a request error
     * message, or the raw server reply. onPaySuccess always receives the raw type 3 reply.
     */
    public interface PayCallback {
        void onPayFailure(String msg, int requestCode);//返回错误信息

        void onPaySuccess(String msg, int requestCode);//返回成功信息
    }
}
