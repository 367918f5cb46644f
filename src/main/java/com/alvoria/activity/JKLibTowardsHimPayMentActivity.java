/*
 * Runs a scan-to-pay transfer screen. The payer types an amount, picks a funding source and
 * confirms with a six-digit PassGuard password. The payee comes from the qcr_data JSON in the
 * launching intent. Every request map is signed with privateKey through MapSignUtil and sent by
 * PayRequester with a request code, and showPayInfo branches on that code after checking the
 * response signature against publicKey: 2 loads the payee's display name, 1 checks the chosen
 * payment method and opens the password dialog, and 3 submits the transfer and then opens
 * JK_NewPaySuccessActivity. Results go back to the caller as JSON carrying mOrderNo through
 * ToastUtils.returnData.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.alvoria.adapter.SelectPayAdapter;
import com.alvoria.bean.BankCardListBean;
import com.alvoria.bean.OtherPayBean;
import com.alvoria.bean.PayMentBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.PhoneUtil;
import com.alvoria.utils.Utils;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import unnamed.AmountInputFilter;
import unnamed.ErrorLogger;
import unnamed.PasswordDialog2;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.R;
import unnamed.RechargePayController;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * Holds state shared by the three request steps. orderNo, the keys and the payer's orgNo and
 * userId come from intent extras, otherPayBean describes the payee, and payType and payChannel are
 * fixed defaults.
 */
public class JKLibTowardsHimPayMentActivity extends JK_BaseActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private PassGuardEdit passGuardEdit;
    private String orderNo;
    /**
     * 请求加载控件
     */
    private Dialog loadingDialog;
    private RechargePayController paymentRequest;
    private TextView titleText;
    PayMentBean payMentBean;
    Dialog selectPayDialog;
    RecyclerView selectPayRecycler;
    SelectPayAdapter selectPayAdapter;
    TextView bankNameText;
    TextView bankCardNoText;
    UserInfoBean userInfo;
    PasswordDialog2 passwordDialog;
    private TextView contentText;
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    private RelativeLayout selectPayLayout;
    private OtherPayBean otherPayBean;
    private TextView usernameText;
    private Button okButton;
    /**
     * The amount is read from this field when the transfer is submitted, again when the success
     * intent is built, and again when the result JSON is returned, so each of those uses whatever
     * the field holds at that moment.
     */
    private EditText moneyEdit;
    private String digitString = "1234567890123456789001234567";
    private Timer timer = new Timer();
    /**
     * Built with this activity, which implements PayCallbacks.PayCallback through showPayInfo and
     * showErrMsg.
     */
    private PayRequester requestHandler = new PayRequester(this);
    /**
     * payType is sent only with the payment-method check. payChannel is also sent with the
     * transfer and handed to RechargePayController.
     */
    private String payType = "1";
    private String payChannel = Content.PAY_POS_ZS;
    List<BankCardListBean> bankCardList = new ArrayList<>();

    static {
        // Loads the native PassGuard library once, when the class is initialised, before any
        // PassGuardEdit is created. If it is missing, class loading fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("PassGuard");
    }

    /**
     * Keeps the OK button in step with the amount field: red and clickable when there is text,
     * plain and not clickable when the field is empty.
     */
    class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogHelper.debug("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogHelper.debug("TAG", "onTextChanged--------------->");
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogHelper.debug("TAG", "afterTextChanged--------------->");
            // Copies the field into the shared amount string, which passwordWatcher also
            // overwrites with the password text.
            amount = moneyEdit.getText().toString();
            if (amount.length() > 0) {
                okButton.setBackgroundResource(R.drawable.shape_small_label_button_red);
                okButton.setClickable(true);
                // Puts the cursor back at the end of the text after each edit.
                moneyEdit.setSelection(moneyEdit.getText().toString().length());
            } else {
                okButton.setBackgroundResource(R.drawable.shape_small_label_button);
                okButton.setClickable(false);
            }

        }

    }

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            LogHelper.debug("afterTextChanged", "afterTextChanged--------------->");
            amount = passGuardEdit.getText().toString();
            LogHelper.debug("afterTextChanged", amount.length() + "");
            // Submits automatically once the sixth character arrives, which matches
            // setMaxLength(6), so a full password needs no tap on the pay button. The dialog is
            // dismissed before submitPayment shows the loading dialog.
            if (amount.length() == 6) {
                passwordDialog.dismiss();
                submitPayment(passGuardEdit.getMD5());
            }
        }
    };

    /**
     * Becomes false after the payment-method dialog first attaches its adapter and the card list
     * to the recycler.
     */
    private boolean firstLoad = true;

    String amount = "";

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_towards_him_payment;
    }

    @Override
    protected void initData() {
        // getExtras() must be non-null here. qcr_data must parse into a non-null OtherPayBean,
        // because loadUserInfo reads its userId straight away. moneyEdit is used below, so
        // initViews must already have assigned it.
        Bundle extras = getIntent().getExtras();
        orgNo = extras.getString("orgNo");
        userId = extras.getString("userId");
        privateKey = extras.getString("private_key");
        publicKey = extras.getString("public_Key");
        String cashierMsg = extras.getString("qcr_data");
        orderNo = extras.getString("mOrderNo");

        otherPayBean = new Gson().fromJson(cashierMsg, OtherPayBean.class);
        LogHelper.debug("qcr_data", cashierMsg);
        moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplication().getResources().getDimensionPixelSize(R.dimen.d_5));
        loadUserInfo();
        // Switches the font size to d_5 while the field is empty and the hint shows, and to d_9
        // once any text is typed.
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
                    moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplication().getResources().getDimensionPixelSize(R.dimen.d_5));
                } else {
                    moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplication().getResources().getDimensionPixelSize(R.dimen.d_9));
                }
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Looks up the payee, using the userId from the QR data rather than the payer's, under
        // this app's orgNo. Request code 2 sends the reply to the name-display branch.
        // onActivityResult calls this again after certain results.
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("userId", otherPayBean.getUserId());
        map.put("orgNo", orgNo);
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(this).queryUserInfo(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        requestHandler.sendRequest(getApplicationContext(), 2, apiCall);
    }

    @Override
    protected void initViews() {
        // On API levels above 18, the layout flags let the content draw behind the status bar.
        if (Build.VERSION.SDK_INT > 18) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarCompat.setSystemUiVisibility(this, true);
        }
        // The loading dialog exists only from this point on; until then, and again after
        // onDestroy, showLoading and hideLoading do nothing.
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");

        titleText = findViewById(R.id.common_title_bar_title);
        findViewById(R.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JKLibTowardsHimPayMentActivity.this.finish();
            }
        });
        titleText.setText("付款");
        contentText = findViewById(R.id.content);
        selectPayLayout = findViewById(R.id.select_Pay);
        selectPayLayout.setOnClickListener(this);
        bankNameText = findViewById(R.id.wd_textView);
        bankCardNoText = findViewById(R.id.pay_type);
        usernameText = findViewById(R.id.username);
        okButton = findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        moneyEdit = findViewById(R.id.edit_money);
        moneyEdit.addTextChangedListener(new AmountTextWatcher());
        InputFilter[] filters = {new AmountInputFilter()};
        moneyEdit.setFilters(filters);
    }

    @Override
    public void showPayInfo(String response, int requestCode) {
        // Every request path shows the loading dialog before sending, so it is hidden here first,
        // whatever the request code.
        hideLoading();

        if (requestCode == 2) {
            if (CheckSign.check(response, publicKey)) {
                userInfo = new Gson().fromJson(response, UserInfoBean.class);
                if (userInfo.code.equals("10000")) {
                    // A real name counts as missing when it is null, empty or the literal text
                    // "null". Otherwise only its last character stays visible: "ABC" becomes
                    // "**C", "AB" becomes "*B" and "A" becomes "*A".
                    if (userInfo.getIdCardName() != null && !userInfo.getIdCardName().equals("") && !userInfo.getIdCardName().equals("null")) {
                        String name;
                        if (userInfo.getIdCardName().length() >= 3) {
                            name = "**" + userInfo.getIdCardName().substring(userInfo.getIdCardName().length() - 1);
                        } else {
                            name = "*" + userInfo.getIdCardName().substring(userInfo.getIdCardName().length() - 1);
                        }
                        usernameText.setText("向" + name + "付款");
                        moneyEdit.setHint("向" + name + "支付的金额");
                    } else if (!Utils.isMobileNO(userInfo.getUserName())) {
                        usernameText.setText("向" + userInfo.getUserName() + "付款");
                        moneyEdit.setHint("向" + userInfo.getUserName() + "支付的金额");
                    } else {
                        usernameText.setText("向" + PhoneUtil.maskPhone(userInfo.getUserName()) + "付款");
                        moneyEdit.setHint("向" + PhoneUtil.maskPhone(userInfo.getUserName()) + "支付的金额");
                    }
                } else {
                    ToastUtils.ShowToast(getApplicationContext(), userInfo.getMsg());
                }
                LogHelper.debug("0x2showPayInfo", response);
            } else {
                try {
                    // A bad signature on the payee lookup is reported to the caller as code 90001,
                    // using the same returnData arguments as returnCancel.
                    JSONObject json = new JSONObject();
                    json.put("code", 90001);
                    json.put("msg", "验签失败");
                    json.put("mOrderNo", orderNo);
                    ToastUtils.returnData(this, json + "", 10000, 11);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }

            }
        } else if (requestCode == 1) {
            if (CheckSign.check(response, publicKey)) {
                LogHelper.debug("0x1", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Appending "" before parsing lets code be read whether the server sends it as
                    // a number or as a string, for example 10000 or "10000".
                    int code = Integer.parseInt(json.get("code") + "");
                    final String msg = json.get("msg") + "";
                    if (code == 10000) {
                        // Each successful method check builds a new dialog and looks up a new
                        // passGuardEdit, and that lookup happens only after show().
                        passwordDialog = new PasswordDialog2(JKLibTowardsHimPayMentActivity.this);
                        passwordDialog.show();
                        passGuardEdit = passwordDialog.findViewById(R.id.pw_EditText);
                        ((TextView) passwordDialog.findViewById(R.id.titlebar_back_textview)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                passwordDialog.dismiss();
                            }
                        });

                        ((Button) passwordDialog.findViewById(R.id.pay)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (passGuardEdit.getText().toString().equals("")) {
                                    ToastUtils.ShowToast(getApplicationContext(), "付款密码不能为空");
                                } else {
                                    passwordDialog.dismiss();
                                    submitPayment(passGuardEdit.getMD5());
                                }
                            }
                        });

                        ((Button) passwordDialog.findViewById(R.id.quxiao)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                passwordDialog.dismiss();
                            }
                        });

                        // The license is set on the class before the field is configured.
                        // Encryption, the number pad and the six-character limit are all applied
                        // before initPassGuardKeyBoard and the watcher is attached.
                        PassGuardEdit.setLicense(Content.License);
                        passGuardEdit.setEncrypt(true);
                        passGuardEdit.useNumberPad(true);
                        passGuardEdit.setMaxLength(6);
                        passGuardEdit.initPassGuardKeyBoard();
                        passGuardEdit.addTextChangedListener(passwordWatcher);

                    } else {
                        // The failure message is posted to the UI thread before it is shown as a
                        // toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ShowToast(getApplicationContext(), msg);
                            }
                        });

                    }

                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
            }
        } else if (requestCode == 3) {
            LogHelper.debug("0x3showPayInfo", response);
            if (CheckSign.check(response, publicKey)) {
                LogHelper.debug("0x1", response);
                try {
                    JSONObject json = new JSONObject(response);
                    int code = Integer.parseInt(json.get("code") + "");
                    final String msg = json.get("msg") + "";
                    if (code == 10000) {

                        // On success the server message is shown and the success screen is started
                        // with request code 1. Its result comes back through onActivityResult.
                        runOnUiThread(() -> {
                            ToastUtils.ShowToast(getApplicationContext(), msg);
                            Intent intent = new Intent();
                            intent.setClass(JKLibTowardsHimPayMentActivity.this, JK_NewPaySuccessActivity.class);
                            intent.putExtra("mOrderNo", orderNo);
                            intent.putExtra("rechargeAmt", moneyEdit.getText().toString());
                            startActivityForResult(intent, 1);
                        });

                    } else {
                        runOnUiThread(() -> ToastUtils.ShowToast(getApplicationContext(), msg));
                    }
                } catch (Exception e) {
                }
            } else {
                ToastUtils.ShowToast(getApplicationContext(), "验签失败");
            }
        }
    }


    /**
     * 付款
     *
     * @param payPassWord
     */
    private void submitPayment(String payPassWord) {
        // payUserId is the payer from the intent. userId and merchantOrgNo belong to the payee
        // from the QR data. Request code 3 sends the reply to the payment-result branch.
        Map<String, String> map = new HashMap<>();
        map.put("payChannelCode", payChannel);
        map.put("rechargeAmt", moneyEdit.getText().toString());
        map.put("mOrderNo", orderNo);
        map.put("merchantOrgNo", otherPayBean.getOrgNo());
        LogHelper.debug("mOrderNo", orderNo);
        map.put("orgNo", orgNo);
        map.put("payUserId", userId);
        map.put("userId", otherPayBean.getUserId());
        map.put("payPassWord", payPassWord);
        // the password hash is left out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("payPassWord");
        LogHelper.debug("bimap", logMap + "");
        showLoading();
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(this).transferPay(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        requestHandler.sendRequest(getApplicationContext(), 3, apiCall);
    }

    @Override
    public void showErrMsg(String response, int requestCode) {
        // Handles failures for all three request codes the same way: requestCode is ignored, the
        // loading dialog is hidden and the raw response text is shown as a toast.
        LogHelper.debug("showErrMsg:", response);
        hideLoading();
        ToastUtils.ShowToast(getApplicationContext(), response);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_Pay) {
            // The dialog is created once and then reused. Its title, back button, layout manager
            // and item listener are set again each time it opens.
            if (selectPayDialog == null) {
                selectPayDialog = DialogLoadingUtils.Select_Pay(JKLibTowardsHimPayMentActivity.this);
            }
            selectPayDialog.show();
            TextView backTextView = selectPayDialog.findViewById(R.id.titlebar_back_textview);
            TextView titleTextView = selectPayDialog.findViewById(R.id.titlebar_title_textview);
            titleTextView.setText("选择付款方式");
            selectPayRecycler = selectPayDialog.findViewById(R.id.recyclerView);
            backTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPayDialog.dismiss();
                }
            });

            LinearLayoutManager layout = new LinearLayoutManager(getApplicationContext());
            layout.setAutoMeasureEnabled(true);
            layout.setOrientation(LinearLayoutManager.VERTICAL);
            selectPayAdapter = new SelectPayAdapter(JKLibTowardsHimPayMentActivity.this);
            selectPayRecycler.setLayoutManager(layout);
            // The adapter and bankCardList are attached to the recycler only on the first opening.
            if (firstLoad) {
                selectPayAdapter.setData(bankCardList);
                selectPayRecycler.setAdapter(selectPayAdapter);
                firstLoad = false;
            }

            selectPayAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    // When the entry's card number equals Content.PAY_CODE_QB_OG, the labels
                    // switch to the balance option and bankCardNo is sent as null. Any other entry
                    // sends its own card number.
                    String bankCardNo = null;
                    BankCardListBean bean = (BankCardListBean) data;
                    if (!bean.getBankCardNo().equals(Content.PAY_CODE_QB_OG)) {
                        bankCardNo = bean.getBankCardNo();
                        bankNameText.setText(bean.getBankName());
                        bankCardNoText.setText("(" + bean.getBankCardNo() + ")");
                    } else {
                        bankNameText.setText("余额");
                        bankCardNoText.setText("(优先使用此支付方式付款)");
                    }
                    LogHelper.debug("bean", bean.getBankCardNo());
                    selectPayDialog.dismiss();
                    Map<String, String> map = new HashMap<>();
                    map.put("orgNo", orgNo);
                    map.put("userId", userId);
                    map.put("bankCardNo", bankCardNo);
                    map.put("payType", payType);
                    map.put("payChannelCode", payChannel);
                    showLoading();
                    Observable<String> apiCall = RetrofitProvider.getInstance().createApi(JKLibTowardsHimPayMentActivity.this).checkPayMethod(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
                    // Request code 1 sends the reply to the branch that opens the password dialog
                    // when the code is 10000.
                    requestHandler.sendRequest(getApplicationContext(), 1, apiCall);
                }
            });
        } else if (v.getId() == R.id.ok_btn) {
            // Checks run in this order: empty amount, paying oneself, then an amount that is not
            // above zero. Only a request that passes all three builds the controller.
            if (moneyEdit.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "付款金额不能为空");
            } else if (otherPayBean.getUserId().equals(userId)) {
                ToastUtils.ShowToast(getApplicationContext(), "自己不能给自己付款");
                returnCancel();
            } else if (moneyEdit.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "付款金额错误");

            } else {
                int result = BigDecimalUtils.compareTo("0.00", moneyEdit.getText().toString());
                LogHelper.debug("compareTo", result + "");
                // A comparison result of 0 or 1 blocks the payment with the zero-amount toast. Any
                // other result goes on to build the controller.
                if (result == 0 || result == 1) {
                    ToastUtils.ShowToast(getApplicationContext(), "付款金额不能为0");
                } else {
                    // The controller receives the payer and payee ids and orgNos, both keys, the
                    // order number, the typed amount and payChannel.
                    paymentRequest = new RechargePayController(this, userId, orgNo, "", 4,
                            "", "余额充值", moneyEdit.getText().toString(), publicKey, privateKey, orderNo, "",
                            "", Integer.valueOf(11), payChannel, otherPayBean.getOrgNo(), otherPayBean.getUserId(), "扫码付款");
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The network check runs on every start, not just the first. With no connection, a
        // cancellation is reported through returnCancel.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            returnCancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled, and the loading dialog is dismissed and set to null, so any
        // later showLoading or hideLoading calls do nothing.
        timer.cancel();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Does nothing until initViews has created the dialog, and again after onDestroy.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only resultCode is checked, not requestCode. Result 1 with data returns the success
        // JSON: code, msg, order number, amount and a payTime in yyyy-MM-dd HH:mm:ss format.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == 1 && data != null) {
                String code = data.getExtras().getString("resultString");
                String msg = data.getExtras().getString("msg");
                LogHelper.debug("MPayActivity主程序调用", code);
                try {
                    JSONObject json = new JSONObject();
                    json.put("code", code);
                    json.put("msg", msg);
                    json.put("mOrderNo", orderNo);
                    json.put("payMoney", moneyEdit.getText().toString());
                    json.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    ToastUtils.returnData(this, json + "", 10000, 11);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
            } else if (resultCode == 8 || resultCode == 5) {
                if (data != null) {
                    // Results 8 and 5 reload the payee info only when the extras carry resultCode
                    // 10000. Bundle.getInt gives 0 when the key is absent, so a missing key means
                    // no reload.
                    Integer resultCode1 = data.getExtras().getInt("resultCode");
                    if (resultCode1 == 10000) {
                        loadUserInfo();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here, such as null extras, closes the activity.
            finish();
        }
    }

    /**
     * Reports cancellation to the caller as code 90001 with the order number, using the same
     * returnData arguments as the other outcomes.
     */
    public void returnCancel() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", 90001);
            json.put("msg", "用户取消");
            json.put("mOrderNo", orderNo);
            ToastUtils.returnData(this, json + "", 10000, 11);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }
}
