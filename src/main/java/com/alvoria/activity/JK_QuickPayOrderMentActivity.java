/*
 * Runs a quick payment screen where a payer pays a given order amount from a bound bank card to a
 * receiving user, then hands a JSON result back to the calling activity. onCreate builds the
 * views, then checks the intent extras and starts three signed requests: receiver info, payer info
 * and the payer's card list. Each request carries an action number, and showPayInfo or showErrMsg
 * gets that number back and branches on it. A six-character PassGuard password, either typed to
 * length six or confirmed with the OK button, triggers submitPayment. Most outcomes end through
 * returnResult, which sets result code 3 and finishes.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.adapter.SelectPayAdapter;
import com.alvoria.bean.BankCardBean;
import com.alvoria.bean.BankCardListBean;
import com.alvoria.bean.UserBalanceBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.Utils;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AmountInputFilter;
import io.reactivex.Observable;
import unnamed.ErrorLogger;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * Acts as its own click listener for the card picker and the OK button, and as the PayCallback
 * that receives every network response.
 */
public class JK_QuickPayOrderMentActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private TextView balanceView;
    private PassGuardEdit passwordEdit;
    private TextView orderNoView;
    private TextView payMoneyView;
    private RelativeLayout selectPayLayout;
    private Dialog selectPayDialog;
    private RecyclerView payRecyclerView;
    private SelectPayAdapter selectPayAdapter;

    private TextView bankCardNameView;
    private TextView payTypeView;
    private TextView payCompanyView;
    private Button okButton;
    private EditText moneyEditText;
    private String payOrgNo;
    private String payUserId;
    private String privateKey;
    private String publicKey;
    private String receivablesPayOrgNo;
    private String receivablesPayUserId;

    /**
     * Sends each request with an action number that comes back to showPayInfo or showErrMsg: 2 is
     * receiver info, 5 is payer info, 9 is the card list, 4 is the balance and 1 is the payment.
     */
    private PayRequester netHelper = new PayRequester(this);
    private BankCardBean bankCardBean;

    /**
     * Holds the latest balance response. onResume refreshes it through action 4.
     */
    private UserBalanceBean userBalanceBean;

    static {
        // Loads the PassGuard native library once, when the class is initialised, so it is in
        // place before initViews configures the PassGuardEdit.
        System.loadLibrary("PassGuard");
    }

    private String payType = "1";
    private String payPosType = Content.PAY_POS_ZS;

    /**
     * Filled by the action 9 response and shown as the list in the payment-method dialog.
     */
    private List<BankCardListBean> bankCardList = new ArrayList<>();
    private Dialog loadingDialog;


    private String orderNo = "";
    private String payMoney = "";
    /**
     * Stays empty until a card is preselected from the list response or picked in the dialog. Both
     * submit paths refuse to pay while it is empty.
     */
    private String bankCardNo = "";


    /**
     * Submits automatically once the password reaches six characters, so the user does not have to
     * press OK.
     */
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
            // Reads the field again on every edit, so the check below sees the current length and
            // not the edit's delta.
            passwordText = passwordEdit.getText().toString();
            LogHelper.debug("afterTextChanged", passwordText.length() + "");
            // Six matches setMaxLength(6) in initViews, so this fires only on the last allowed
            // character. Typing a fifth character does nothing here, and typing the sixth submits.
            if (passwordText.length() == 6) {

                // A payer paying themselves closes the screen with a toast through finish, not
                // returnResult, so no result intent is set on this path.
                if (receivablesPayUserId.equals(payUserId)) {
                    ToastUtils.ShowToast(getApplicationContext(), "自己不能给自己付款");
                    finish();
                    return;
                }

                // Checks the amount again, using the same test readIntentExtras applied, before
                // anything is sent.
                if (Utils.mul100(payMoney) <= 0) {
                    returnResult(ToastUtils.MapToString(90001, "付款金额错误"));
                    return;
                }else if (bankCardNo.equals("")){
                    ToastUtils.ShowToast(getApplicationContext(),"未选择付款银行卡");
                    return;
                }

                // Sends the value PassGuardEdit returns from getMD5 as the password, not
                // passwordText.
                submitPayment(passwordEdit.getMD5());
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests no title before setContentView, since window features must be requested before
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //防止录屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_quick_pay_order_ment);
        // Above API 18, content is laid out behind the status bar, and the top bar gets layout
        // params sized to the status bar height so that it stays below it.
        if (Build.VERSION.SDK_INT > 18) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            RelativeLayout toptop = findViewById(ResourceIds.id.toptop);
            toptop.setLayoutParams(StatusBarCompat.statusBarParams(this, StatusBarCompat.getStatusBarHeight(this)));
        }
        // Must run before readIntentExtras, which writes into moneyEditText, orderNoView and
        // payMoneyView and would fail on null views.
        initViews();
        readIntentExtras();
    }

    /**
     * Limits setData and setAdapter in the picker to the first time the dialog is opened.
     */
    private boolean firstLoad=true;
    String passwordText="";

    /**
     * Each required extra is rejected when it is null, empty or the literal text "null". The first
     * failure returns code 90001 with its message and stops, so later checks and requests do not
     * run.
     */
    private void readIntentExtras() {
        payOrgNo = getIntent().getStringExtra("payOrgNo");
        payUserId = getIntent().getStringExtra("payUserId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");

        // 接收方（收款方）机构号
        receivablesPayOrgNo = getIntent().getStringExtra("receivablesPayOrgNo");
        receivablesPayUserId = getIntent().getStringExtra("receivablesPayUserId");
        orderNo = getIntent().getStringExtra("mOrderNo");
        payMoney = getIntent().getStringExtra("payMoney");

        try {
            if (payOrgNo == null) {
                returnResult(ToastUtils.MapToString(90001,"机构号不能为空"));
                return;
            } else if (payOrgNo.equals("") || payOrgNo.equals("null")) {
                returnResult(ToastUtils.MapToString(90001,"机构号不能为空"));
                return;
            }

            if (privateKey == null) {
                returnResult(ToastUtils.MapToString(90001,"私钥不能为空"));
                return;
            } else if (privateKey.equals("") || privateKey.equals("null")) {
                returnResult(ToastUtils.MapToString(90001,"私钥不能为空"));
                return;
            }

            if (publicKey == null) {
                returnResult(ToastUtils.MapToString(90001,"公钥不能为空"));
                return;
            } else if (publicKey.equals("") || publicKey.equals("null")) {
                returnResult(ToastUtils.MapToString(90001,"公钥不能为空"));
                return;
            }

            if (payUserId == null) {
                returnResult(ToastUtils.MapToString(90001,"用户编号不能为空"));
                return;
            } else if (payUserId.equals("") || payUserId.equals("null")) {
                returnResult(ToastUtils.MapToString(90001,"用户编号不能为空"));
                return;
            }

            if (receivablesPayOrgNo == null) {
                returnResult(ToastUtils.MapToString(90001,"收款者机构号不能为空"));
                return;
            } else if (receivablesPayOrgNo.equals("") || receivablesPayOrgNo.equals("null")) {
                returnResult(ToastUtils.MapToString(90001,"收款者机构号不能为空"));
                return;
            }

            if (receivablesPayUserId == null) {
                returnResult(ToastUtils.MapToString(90001,"收款者用户编号不能为空"));
                return;
            } else if (receivablesPayUserId.equals("") || receivablesPayUserId.equals("null")) {
                returnResult(ToastUtils.MapToString(90001,"收款者用户编号不能为空"));
                return;
            }


            if (orderNo == null) {
                returnResult(ToastUtils.MapToString(90001,"订单号不能为空"));
                return;
            } else if (orderNo.equals("") || orderNo.equals("null")) {
                returnResult(ToastUtils.MapToString(90001,"订单号不能为空"));
                return;
            }

            //  付款金额
            if (payMoney == null) {
                returnResult(ToastUtils.MapToString(90001,"付款金额不能为空"));
                return;
            } else if (payMoney.equals("") || payMoney.equals("null")) {
                returnResult(ToastUtils.MapToString(90001,"付款金额不能为空"));
                return;
            }


            // The amount must first be numeric, and then Utils.mul100 of it must be positive. Any
            // exception thrown inside these checks ends with the generic missing-parameter result.
            if (!BigDecimalUtils.isNumber(payMoney)) {
                returnResult(ToastUtils.MapToString(90001,"付款金额错误"));
                return;
            }

            int sf = Utils.mul100(payMoney);

            if (sf <= 0) {
                returnResult(ToastUtils.MapToString(90001,"付款金额错误"));
                return;
            }
            LogHelper.debug("sf", sf + "");
        } catch (Exception e) {
            returnResult(ToastUtils.MapToString(90001,"有必传参数为空"));
            return;
        }

        // The money field shows the order amount and cannot be edited, and submitPayment reads its
        // text as rechargeAmt.
        moneyEditText.setText(payMoney);
        orderNoView.setText(orderNo);
        payMoneyView.setText(payMoney + "元");
        // Looks up the receiver with the receiver's own user and org numbers. The answer (action
        // 2) fills payCompanyView.
        Map<String, String> params2 = new HashMap<>();
        params2.put("userId", receivablesPayUserId);
        params2.put("orgNo", receivablesPayOrgNo);
        Observable<String> call2 = RetrofitProvider.getInstance().createApi(this).getUserInfo(
                MapSignUtil.createSign(MapSignUtil.Pstmt(params2), privateKey)
        );
        netHelper.sendRequest(this, 2, call2);

        // Looks up the payer. Action 5 ends the flow if the payer has no payment password set.
        Map<String, String> params = new HashMap<>();
        params.put("userId", payUserId);
        params.put("orgNo", payOrgNo);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).getUserInfo(
                MapSignUtil.createSign(MapSignUtil.Pstmt(params), privateKey)
        );
        netHelper.sendRequest(this, 5, call);

        // Asks for the payer's cards of type "1". Action 9 fills bankCardList and preselects the
        // first card.
        Map<String, String> params8 = new HashMap<>();
        params8.put("userId", payUserId);
        params8.put("orgNo", payOrgNo);
        params8.put("type", "1");
        Observable<String> call8 = RetrofitProvider.getInstance().createApi(this).getBankCardList(
                MapSignUtil.createSign(MapSignUtil.Pstmt(params8), privateKey)
        );
        netHelper.sendRequest(this, 9, call8);
    }

    private void initViews() {

        // Created once here and shown by submitPayment. showPayInfo and showErrMsg dismiss it.
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        Toolbar toolbar = findViewById(ResourceIds.id.toolbar_img);
        toolbar.setNavigationIcon(ResourceIds.drawable.nav_back_white);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView toolbarTxt = findViewById(ResourceIds.id.toolbar_img_title);
        toolbarTxt.setText("快捷付款");

        selectPayLayout = findViewById(ResourceIds.id.select_Pay);
        balanceView = findViewById(ResourceIds.id.keyonyue);
        selectPayLayout.setOnClickListener(this);

        bankCardNameView = findViewById(ResourceIds.id.wd_textView);
        payTypeView = findViewById(ResourceIds.id.pay_type);
        payCompanyView = findViewById(ResourceIds.id.pay_company);
        okButton = findViewById(ResourceIds.id.ok_btn);
        okButton.setOnClickListener(this);
        moneyEditText = findViewById(ResourceIds.id.edit_money);
        // The amount filter and the non-focusable settings keep the amount fixed to the value
        // passed in.
        InputFilter[] filters = {new AmountInputFilter()};
        moneyEditText.setFilters(filters);
        moneyEditText.setFocusable(false);
        moneyEditText.setFocusableInTouchMode(false);
        orderNoView = findViewById(ResourceIds.id.order_no);
        payMoneyView = findViewById(ResourceIds.id.pay_money);

        passwordEdit = ((PassGuardEdit) findViewById(ResourceIds.id.pw_EditText));
        // The license is set and encryption, the number pad and the length limit are configured
        // before initPassGuardKeyBoard builds the keyboard. The watcher is attached last.
        PassGuardEdit.setLicense(Content.License);
        passwordEdit.setEncrypt(true);
        passwordEdit.useNumberPad(true);
        passwordEdit.setMaxLength(6);
        passwordEdit.initPassGuardKeyBoard();
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void showPayInfo(String payInfo, int action) {
        hideLoading();
        // Receiver info: shows the ID-card name, or the phone number when the name is empty. A
        // non-10000 code or a bad signature returns the raw response to the caller.
        if (action == 2) {
            boolean signValid = CheckSign.check(payInfo, publicKey);

            if (signValid) {
                UserInfoBean userInfoBean = new Gson().fromJson(payInfo, UserInfoBean.class);
                if (userInfoBean.code.equals("10000")) {
                    if (userInfoBean.getIdCardName().equals("")) {
                        payCompanyView.setText(userInfoBean.getPhone());
                    } else {
                        payCompanyView.setText(userInfoBean.getIdCardName());
                    }

                } else {
                    returnResult(payInfo);

                }

                LogHelper.debug("0x2showPayInfo", payInfo);
            } else {
                returnResult(payInfo);
            }

        } else if (action == 1) {
            boolean signValid = CheckSign.check(payInfo, publicKey);

            if (signValid) {

                LogHelper.debug("0x1", payInfo);
                try {
                    JSONObject jsonObject = new JSONObject(payInfo);
                    jsonObject.put("mOrderNo",orderNo);
                    String code = jsonObject.get("code") + "";
                    final String msg = jsonObject.get("msg") + "";
                    if (code.equals("10000")) {

                        returnResult(jsonObject.toString());

                    } else {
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


            } else {
                // A bad signature on the payment response only shows a toast. The screen stays
                // open and no result is set.
                ToastUtils.ShowToast(getApplicationContext(), "验签失败");
            }
        } else if (action == 3) {
            LogHelper.debug("0x3showPayInfo", payInfo);
            boolean signValid = CheckSign.check(payInfo, publicKey);
            if (signValid) {

                LogHelper.debug("0x1", payInfo);
                try {
                    JSONObject jsonObject = new JSONObject(payInfo);
                    // Code is parsed as an int here, unlike the string comparisons used by the
                    // other actions. Both outcomes return the raw response and show msg.
                    int code = Integer.parseInt(jsonObject.get("code") + "");
                    final String msg = jsonObject.get("msg") + "";
                    if (code == 10000) {
                        returnResult(payInfo);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ShowToast(getApplicationContext(), msg);
                            }
                        });

                    } else {

                        returnResult(payInfo);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ShowToast(getApplicationContext(), msg);
                            }
                        });

                    }
                } catch (Exception e) {

                }


            } else {
                returnResult(ToastUtils.MapToString(90001, "验签失败"));
            }

        } else if (action == 4) {
            LogHelper.debug("0x4:", payInfo);
            boolean signValid = CheckSign.check(payInfo, publicKey);

            if (signValid) {
                userBalanceBean = new Gson().fromJson(payInfo, UserBalanceBean.class);
                if (userBalanceBean.getCode().equals("10000")) {
                    balanceView.setText(BigDecimalUtils.StringToBigDecimal(userBalanceBean.getUseMoney()) + "元");
                } else {
                    balanceView.setText("余额:0.00元");
                }
            }

        } else if (action == 5) {
            boolean signValid = CheckSign.check(payInfo, publicKey);

            if (signValid) {
                UserInfoBean userInfoBean2 = new Gson().fromJson(payInfo, UserInfoBean.class);
                // A payPwd value of "0" ends the flow with code 99999 instead of 90001, so the
                // caller can tell this case apart from the parameter errors.
                if (userInfoBean2.getPayPwd().equals("0")) {
                    returnResult(ToastUtils.MapToString(99999,"请先设置支付密码"));
                    return;
                }
                LogHelper.debug("0x5showPayInfo", payInfo);
            }
        } else if (action == 9) {
            boolean signValid = CheckSign.check(payInfo, publicKey);

            if (signValid) {
                LogHelper.debug("http:", payInfo);
                bankCardBean = new Gson().fromJson(payInfo, BankCardBean.class);

                // bankCardList arrives as a JSON array encoded in a string field. Empty text or
                // the literal "null" counts as having no cards.
                if (TextUtils.isEmpty(bankCardBean.getBankCardList()) || bankCardBean.getBankCardList().equals("null")) {
                    ToastUtils.ShowToast(getApplicationContext(), "请先添加银行卡");
                    returnResult(ToastUtils.MapToString(90001,"请先添加银行卡"));
                    return;
                }
                JsonArray jsonArray = new JsonParser().parse(bankCardBean.getBankCardList()).getAsJsonArray();
                if (jsonArray.size() > 0) {

                    // Each element becomes a BankCardListBean and is appended to bankCardList, the
                    // same list the picker dialog shows.
                    for (JsonElement data : jsonArray) {
                        BankCardListBean bankCardListBean = new Gson().fromJson(data, BankCardListBean.class);
                        bankCardList.add(bankCardListBean);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Preselects the first card and sets bankCardNo and cardTokenKey
                            // together. The label is the bank name plus the last four digits: for
                            // card number 1234567890123456, substring(12) gives "3456".
                            bankCardNo = bankCardList.get(0).getBankCardNo();
                            cardTokenKey = bankCardList.get(0).getTokenKey();
                            bankCardNameView.setText(bankCardList.get(0).getBankName() +
                                    "储蓄卡(" +
                                    bankCardList.get(0).getBankCardNo().substring(bankCardList.get(0).getBankCardNo().length() - 4) +
                                    ")");
                        }
                    });


                } else {
                    ToastUtils.ShowToast(getApplicationContext(), "请先添加银行卡");
                    returnResult(ToastUtils.MapToString(90001,"请先添加银行卡"));
                }


            }
        }

    }

    /**
     * Always set together with bankCardNo, so the tokenKey sent in submitPayment belongs to the
     * selected card.
     */
    private String cardTokenKey;

    /**
     * Shows the loading dialog, builds the payment map and signs it with QuickPayPstmt rather than
     * the Pstmt used for the other requests. It sends the map as action 1, and showPayInfo handles
     * the reply.
     */
    private void submitPayment(String password) {
        showLoading();
        LogHelper.debug("mOrderNo", orderNo);
        java.util.Map<String, String> parms = new HashMap<>();
        // The amount comes from the non-editable money field, which readIntentExtras set to
        // payMoney.
        parms.put("rechargeAmt", moneyEditText.getText().toString());
        parms.put("mOrderNo", orderNo);
        parms.put("orgNo", payOrgNo);
        // The receiver goes in as merchantOrgNo and userId, and the payer as orgNo and payUserId.
        parms.put("merchantOrgNo", receivablesPayOrgNo);
        parms.put("userId", receivablesPayUserId);
        parms.put("payUserId", payUserId);
        parms.put("payPassWord", password);
        parms.put("bankCardNo", bankCardNo);
        parms.put("tokenKey", cardTokenKey);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).quickPay(
                MapSignUtil.createSign(MapSignUtil.QuickPayPstmt(parms), privateKey)
        );

        netHelper.sendRequest(this, 1, call);
    }


    @Override
    public void showErrMsg(String errorMsg, int action) {
        LogHelper.debug("showErrMsg:", errorMsg);
        returnResult(ToastUtils.MapToString(90001,errorMsg));
        hideLoading();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.select_Pay) {
            // The dialog is built on the first tap and reused by later taps. The title, cancel
            // handler and layout manager are set up again on each tap.
            if (selectPayDialog == null) {
                selectPayDialog = DialogLoadingUtils.Select_Pay(JK_QuickPayOrderMentActivity.this);
            }
            selectPayDialog.show();

            TextView cancelButton = selectPayDialog.findViewById(ResourceIds.id.titlebar_back_textview);
            TextView title = selectPayDialog.findViewById(ResourceIds.id.titlebar_title_textview);
            title.setText("选择付款方式");
            payRecyclerView = selectPayDialog.findViewById(ResourceIds.id.recyclerView);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPayDialog.dismiss();
                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            linearLayoutManager.setAutoMeasureEnabled(true);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


            selectPayAdapter = new SelectPayAdapter(JK_QuickPayOrderMentActivity.this);
            payRecyclerView.setLayoutManager(linearLayoutManager);
            if (firstLoad) {
                selectPayAdapter.setData(bankCardList);
                payRecyclerView.setAdapter(selectPayAdapter);
                firstLoad = false;
            }


            selectPayAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, Object data, int position) {
                    // Picking a card replaces bankCardNo and cardTokenKey together, and updates
                    // the label with the last four digits as in the preselection.
                    BankCardListBean bankCardListBean = (BankCardListBean) data;
                    bankCardNo = bankCardListBean.getBankCardNo();
                    cardTokenKey = bankCardListBean.getTokenKey();
                    bankCardNameView.setText(bankCardListBean.getBankName() + "储蓄卡(" + bankCardListBean.getBankCardNo().substring(bankCardListBean.getBankCardNo().length() - 4) + ")");
                    LogHelper.debug("bean", bankCardListBean.getBankCardNo());
                    selectPayDialog.dismiss();
                }
            });

        } else if (v.getId() == ResourceIds.id.ok_btn) {


            // Runs the same checks as the password watcher in the same order. It adds an empty
            // check and an exact six-character check, then requires a selected card before
            // submitting.
            if (receivablesPayUserId.equals(payUserId)) {
                ToastUtils.ShowToast(getApplicationContext(), "自己不能给自己付款");
                finish();
                return;
            }

            if (Utils.mul100(payMoney) <= 0) {
                returnResult(ToastUtils.MapToString(90001,"付款金额错误"));
                return;
            }

            // 验证密码不为空
            if (passwordEdit.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "付款密码不能为空");
                return;
            } else if (passwordEdit.getText().toString().length() != 6) {
                ToastUtils.ShowToast(getApplicationContext(), "付款密码为6位");
                return;
            }else if (bankCardNo.equals("")){
                ToastUtils.ShowToast(getApplicationContext(),"未选择付款银行卡");
                return;
            }

            submitPayment(passwordEdit.getMD5());
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        boolean isNet = NetworkUtils.isNetworkConnected(getApplicationContext());
        if (!isNet) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
        }


    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 1 || data == null) {
            return;
        }
        try {
            String status = data.getExtras().getString("resultString");
            String tradeNo = data.getExtras().getString("msg");
            Log.i("MPayActivity主程序调用", status);
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> params4 = new HashMap<>();
        params4.put("userId", payUserId);
        params4.put("orgNo", payOrgNo);
        Observable<String> call4 = RetrofitProvider.getInstance().createApi(this).getUserBalance(
                MapSignUtil.createSign(MapSignUtil.Pstmt(params4), privateKey)
        );
        netHelper.sendRequest(this, 4, call4);

    }
    /**
     * Every result uses activity result code 3 and the extra resultCode 10000, whether it is a
     * success or an error. The actual outcome is in the resultJson text.
     */
    private void returnResult(String info) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("resultCode", 10000);
        resultIntent.putExtra("resultJson", info);
        setResult(3, resultIntent);
        finish();
    }
}
