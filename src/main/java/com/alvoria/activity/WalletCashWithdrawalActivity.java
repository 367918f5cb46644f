/*
 * Lets the user withdraw wallet balance to a bank card. onCreate builds the views, configures the
 * password field and requests the balance (flag 1). Each onStart reloads stored user info and,
 * when online, requests the card list (flag 2). Every request goes through one PayRequester tagged
 * with a numeric flag, and replies come back to showPayInfo or showErrMsg, which check the
 * response signature with the public key and branch on the flag: 3 is the withdrawal submit and 4
 * the SMS code. The selected card lives in bankCardNo and tokenKey, which the submit sends.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.alvoria.bean.BatchPayOrderBean;
import com.alvoria.bean.MainBean;
import com.alvoria.bean.UserBalanceBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.BigDecimalUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AmountInputFilter;
import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.R;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * Implements PayCallback so that requestHelper can deliver every response and error to this
 * activity, and OnClickListener so that one onClick handles the card picker, the full-amount link,
 * submit and the SMS button.
 */
public class WalletCashWithdrawalActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private TextView titleText;
    private EditText moneyEdit;//提现金额
    private Button okButton;
    private String userId;
    private String orgNo;
    /**
     * One requester serves all four request types; the int passed to sendRequest comes back as the
     * flag that showPayInfo branches on.
     */
    private PayRequester requestHelper = new PayRequester(this);
    /**
     * Replaced in initData by the "mOrderNo" extra, which is null when the launching Intent does
     * not set it; it is sent unchanged as mOrderNo on withdrawal.
     */
    private String orderNo = "";
    RelativeLayout selectPayLayout;
    Dialog selectPayDialog;
    RecyclerView recyclerView;
    SelectPayAdapter payAdapter;
    /**
     * Cards from the flag 2 reply, cleared and refilled on each reply; the picker adapter is given
     * this same list instance, and its size gates submission.
     */
    List<BankCardListBean> listBeen = new ArrayList<>();
    static {
        // Loads the native library once, when the class is initialised, before any PassGuardEdit
        // in this screen is configured.
        System.loadLibrary("PassGuard");
    }

    private PassGuardEdit mypass;
    TextView withdrawCardText;//选择的提现卡
    private String mPubKey;
    private String mPriKey;
    private boolean isHave = true;
    private Dialog loadingDialog;

    UserInfoBean userInfo;
    private UserBalanceBean userBalance;//用户余额信息
    private TextView userMoneyText;//用户余额
    private TextView allMoneyText;//全部提现
    private Button sendSmsButton;//验证码
    private EditText smSEdit;//验证码
    private String tokenKey;
    /**
     * Stays empty until the first card from the list or a card picked in the dialog is stored
     * here.
     */
    private String bankCardNo = "";
    BankCardBean bankCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止界面截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.jklib_activity_wallet_cash_withdrawal);
        // Only API 23 and above get the extra system UI visibility call; older versions just get a
        // different status bar colour.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarCompat.setWindowStatusBarColor(this, R.color.c_FF1000);
            StatusBarCompat.setSystemUiVisibility(this, true);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, R.color.c_4d4d4d);
        }
        // Order matters: initView finds mypass and creates loadingDialog, which initPassGuard and
        // initData (through showLoading) then use.
        initView();
        initPassGuard();
        initData();
    }

    private void initPassGuard() {
        // The license is applied before the field is configured and its keyboard initialised.
        PassGuardEdit.setLicense(Content.License);//设置密码控件的授权文件

        mypass.setEncrypt(true);
        mypass.useNumberPad(true);
        // Six characters on the number pad; onClick later reads the field through getMD5() for
        // payPassWord.
        mypass.setMaxLength(6);
        mypass.initPassGuardKeyBoard();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        orgNo = intent.getStringExtra("orgNo");
        userId = intent.getStringExtra("userId");
        // Every request below is signed with this key, so none can be sent before initData has
        // run.
        mPriKey = intent.getStringExtra("private_key");
        mPubKey = intent.getStringExtra("public_Key");
        orderNo = getIntent().getStringExtra("mOrderNo");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        showLoading();
        // The map is built into a parameter string, signed with the private key, and sent; flag 1
        // routes the reply to the balance branch.
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(this).getUserBalance(MapSignUtil.createSign(MapSignUtil.Pstmt(map), mPriKey));
        requestHelper.sendRequest(this, 1, apiCall);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on every start, so the bind-card screen opened from the picker receives the
        // current stored name and ID number.
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);
        // 检测网络
        boolean isNetWork = NetworkUtils.isNetworkConnected(this.getApplicationContext());
        // Offline, the screen closes at once. Online, the card list is fetched again on every
        // start, including the return from the bind-card screen, so a newly added card appears.
        if (!isNetWork) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("orgNo", orgNo);
            map.put("isTixian", "1");
            Observable<String> apiCall = RetrofitProvider.getInstance()
                    .createApi(this)
                    .getBankCardList(MapSignUtil.createSign(MapSignUtil.Pstmt(map), mPriKey));
            requestHelper.sendRequest(this, 2, apiCall);
        }
    }


    /**
     * 初始化view
     */
    private void initView() {
        // Created first so that showLoading and hideLoading always have a dialog to act on.
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        titleText = findViewById(R.id.common_title_bar_title);
        findViewById(R.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("提现");
        moneyEdit = findViewById(R.id.edit_money);
        moneyEdit.addTextChangedListener(new AmountTextWatcher());
        // Typing is constrained by AmountInputFilter; the checks in onClick still validate the
        // final text.
        InputFilter[] filters = { new AmountInputFilter() };
        moneyEdit.setFilters(filters);
        okButton = findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        // Starts disabled; AmountTextWatcher enables it as soon as the amount field holds any
        // text.
        okButton.setClickable(false);
        withdrawCardText = findViewById(R.id.wd_textView);
        selectPayLayout = findViewById(R.id.select_Pay);
        selectPayLayout.setOnClickListener(this);
        userMoneyText = findViewById(R.id.userMoney);
        allMoneyText = findViewById(R.id.allMoney);
        allMoneyText.setOnClickListener(this);
        sendSmsButton = findViewById(R.id.send_sms_code);
        sendSmsButton.setOnClickListener(this);
        smSEdit = findViewById(R.id.sms_code);
        mypass = findViewById(R.id.pay_pwd);
    }

    @Override
    public void showPayInfo(String json, int flag) throws UnsupportedEncodingException {
        // Dismissed for every flag, including flag 2, for which no loading dialog was shown.
        hideLoading();
        if (flag == 2) {
            // Each branch parses only after the signature check passes; flag 2 and flag 4 toast on
            // failure, while flag 1 and flag 3 ignore it.
            boolean signValid = CheckSign.check(json, mPubKey);
            if (signValid) {
                LogHelper.debug("http:", json);
                final Gson gson = new Gson();
                bankCard = gson.fromJson(json, BankCardBean.class);
                JsonParser parser = new JsonParser();
                // An empty list string, or the literal text "null", empties listBeen but leaves
                // the card shown on screen and bankCardNo unchanged.
                if (TextUtils.isEmpty(bankCard.getBankCardList()) || bankCard.getBankCardList().equals("null")) {
                    listBeen.clear();
                    return;
                }
                // The card list comes as a JSON array inside a string field, so it is parsed a
                // second time and each element mapped to BankCardListBean.
                JsonArray asJsonArray = parser.parse(bankCard.getBankCardList()).getAsJsonArray();
                listBeen.clear();
                for (JsonElement jsonElement : asJsonArray) {
                    BankCardListBean products = gson.fromJson(jsonElement, BankCardListBean.class);
                    listBeen.add(products);
                    LogHelper.debug("listBeen", listBeen.get(0).getBankCardNo());
                }
                // Runs on the UI thread, making the first card the default. The label is the bank
                // name plus the last four digits: a card number ending in 1234 shows "…储蓄卡(1234)".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listBeen.size() > 0) {
                            bankCardNo = listBeen.get(0).getBankCardNo();
                            tokenKey = listBeen.get(0).getTokenKey();
                            withdrawCardText.setText(listBeen.get(0).getBankName()
                                    + "储蓄卡("
                                    + listBeen.get(0).getBankCardNo().substring(listBeen.get(0).getBankCardNo().length() - 4) + ")");
                        }
                    }
                });
            } else {
                //验签失败
                ToastUtils.ShowToast(WalletCashWithdrawalActivity.this, "验签失败");
            }

        } else if (flag == 1) {
            LogHelper.debug("0x1http:", json);
            boolean signValid = CheckSign.check(json, mPubKey);
            if (signValid) {
                userBalance = new Gson().fromJson(json, UserBalanceBean.class);
                // Only code "10000" updates the balance text; any other code leaves it as it was.
                if (userBalance.getCode().equals("10000")) {
                    userMoneyText.setText("" + BigDecimalUtils.StringToBigDecimal(userBalance.getUseMoney()));
                }
            }

        } else if (3 == flag) {
            LogHelper.debug("0x3:", json);
            boolean signValid = CheckSign.check(json, mPubKey);
            if (signValid) {
                final Gson gson = new Gson();
                final BatchPayOrderBean batchPayOrderBean = gson.fromJson(json, BatchPayOrderBean.class);
                // On success the raw response is returned as "resultData" with result code 0 and
                // the screen closes; any other code only shows the server message.
                if (batchPayOrderBean.getCode().equals("10000")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.ShowToast(WalletCashWithdrawalActivity.this.getApplicationContext(), batchPayOrderBean.getMsg());
                            Intent in = new Intent();
                            in.putExtra("resultData", json);
                            WalletCashWithdrawalActivity.this.setResult(0, in);
                            WalletCashWithdrawalActivity.this.finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.ShowToast(WalletCashWithdrawalActivity.this.getApplicationContext(), batchPayOrderBean.getMsg());
                        }
                    });
                }

            }
        } else if (4 == flag) {
            boolean isCheck = CheckSign.check(json, mPubKey);
            if (isCheck) {
                final Gson gson = new Gson();
                final MainBean mainBean = gson.fromJson(json, MainBean.class);
                if (mainBean.getCode().equals("10000")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The 60-second countdown, ticking each second on the SMS button,
                            // starts only after the server accepts the request.
                            new CountDownTextViewTimerUtils(sendSmsButton, 60000L, 1000L).start();
                            ToastUtils.ShowToast(WalletCashWithdrawalActivity.this.getApplicationContext(), mainBean.getMsg());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.ShowToast(WalletCashWithdrawalActivity.this.getApplicationContext(), mainBean.getMsg());
                        }
                    });
                }
                LogHelper.debug("0x2showPayInfo", json);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.ShowToast(WalletCashWithdrawalActivity.this.getApplicationContext(), "验签失败");
                    }
                });
            }

        }

    }

    //请求失败

    @Override
    public void showErrMsg(String msg, int flag) {
        hideLoading();
        ToastUtils.ShowToast(getApplicationContext(), msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_Pay) {
            // The dialog is created once and reused, but its listeners, layout manager and adapter
            // are rebuilt on every opening.
            if (null == selectPayDialog) {
                selectPayDialog = DialogLoadingUtils.Select_Pay(this);//支持银行卡
            }
            selectPayDialog.show();
            TextView back = selectPayDialog.findViewById(R.id.titlebar_back_textview);
            ((TextView) selectPayDialog.findViewById(R.id.titlebar_title_textview)).setText("选择提现卡");
            recyclerView = selectPayDialog.findViewById(R.id.recyclerView);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPayDialog.dismiss();
                }
            });
            RelativeLayout add_new_bank = selectPayDialog.findViewById(R.id.add_new_bank);
            add_new_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(WalletCashWithdrawalActivity.this, JK_BindingBankCardsActivity.class);
                    intent.putExtra("orgNo", orgNo);
                    intent.putExtra("userId", userId);
                    intent.putExtra("idCardName", userInfo.idCardName);//真实姓名
                    intent.putExtra("idCardNo", userInfo.idCardNo);//身份证号
                    intent.putExtra("private_key", mPriKey);
                    intent.putExtra("public_Key", mPubKey);
                    // After this screen returns, onStart runs again and refetches the card list.
                    startActivityForResult(intent, 0);
                    selectPayDialog.dismiss();
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            payAdapter = new SelectPayAdapter(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(payAdapter);
            //添加已有的支持银行卡
            payAdapter.setData(listBeen);
            payAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    BankCardListBean bankCardListBean = (BankCardListBean) data;
                    //将选中的支持卡显示
                    withdrawCardText.setText(bankCardListBean.getBankName() + "储蓄卡("
                            + bankCardListBean.getBankCardNo().substring(bankCardListBean.getBankCardNo().length() - 4) + ")");
                    selectPayDialog.dismiss();//将弹框消失
                    // A picked card replaces the default, and the submit sends its number and
                    // token.
                    bankCardNo = bankCardListBean.getBankCardNo();
                    tokenKey = bankCardListBean.getTokenKey();
                }
            });
        } else if (R.id.allMoney == v.getId()) {
            if (null == userBalance || userBalance.getUseMoney().equals("")) {
                return;
            }
            // Fills the field with the full usable balance; the text watcher then enables the
            // submit button.
            moneyEdit.setText("" + BigDecimalUtils.StringToBigDecimal(userBalance.getUseMoney()));
        } else if (R.id.ok_btn == v.getId()) {
            // The checks run in order and stop at the first failure with a toast; nothing is sent
            // unless every one passes.
            if (null == userBalance || userBalance.getUseMoney().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "没有可提现金额");
                return;
            }
            // Only the exact string "0" is caught here; a balance such as "0.00" passes this
            // check.
            if (userBalance.getUseMoney().equals("0")) {
                ToastUtils.ShowToast(getApplicationContext(), "没有可提现金额");
                return;
            }
            if (listBeen.size() <= 0) {
                ToastUtils.ShowToast(getApplicationContext(), "请先添加银行卡");
                return;
            }
            if (moneyEdit.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "提现金额不能为空");
                return;
            }
            if (moneyEdit.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "提现金额不能为空");
                return;
            }
            // Only these three spellings of zero are rejected here; other input goes on to the
            // isNumber check.
            if (moneyEdit.getText().toString().equals("0") || moneyEdit.getText().toString().equals("0.0") || moneyEdit.getText().toString().equals("0.00")) {
                ToastUtils.ShowToast(getApplicationContext(), "提现金额不能为0");
                return;
            }
            if (!BigDecimalUtils.isNumber(moneyEdit.getText().toString())) {
                ToastUtils.ShowToast(getApplicationContext(), "提现金额最小为0.01元");
                return;
            }
            if (-1 == BigDecimalUtils.compareTo("50000.00", moneyEdit.getText().toString())) {
                ToastUtils.ShowToast(getApplicationContext(), "提现金额不能大于5万");
                return;
            }
            String money = moneyEdit.getText().toString().replaceAll(".", "");
            if (money.length() > 6) {
                ToastUtils.ShowToast(getApplicationContext(), "提现金额不能大于5万");
                return;
            }
            if (smSEdit.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "短信验证码不能为空");
                return;
            }
            if (mypass.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "支付密码不能为空");
                return;
            }
            // Stays visible until showPayInfo or showErrMsg dismisses it.
            showLoading();
            Map<String, String> map = new HashMap<>();
            map.put("orgNo", orgNo);
            map.put("mOrderNo", orderNo);
            map.put("userId", userId);
            map.put("code", smSEdit.getText().toString());//验证码
            map.put("payPassWord", mypass.getMD5());//支付密码
            map.put("rechargeAmt", moneyEdit.getText().toString());
            map.put("bankCardNo", bankCardNo);
            // listBeen is non-empty at this point, so bankCardNo and tokenKey hold the default
            // card from the flag 2 reply or the card picked in the dialog.
            map.put("tokenKey", tokenKey);
            Observable<String> apiCall = RetrofitProvider.getInstance().createApi(this).withdraw(MapSignUtil.createSign(MapSignUtil.Pstmt(map), mPriKey));
            requestHelper.sendRequest(this, 3, apiCall);
        } else if (v.getId() == R.id.send_sms_code) {
            //获取验证码
            requestSmsCode();
        }
    }

    /**
     * Needs only orgNo and userId with msgType "tixian"; flag 4 routes the reply to the countdown
     * branch.
     */
    private void requestSmsCode() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("orgNo", orgNo);
        map.put("msgType", "tixian");
        map.put("userId", userId);
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(this).sendSmsCode(MapSignUtil.createSign(MapSignUtil.Pstmt(map), mPriKey));
        requestHelper.sendRequest(this, 4, apiCall);
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Written only by the text watcher, from the amount field's current text.
     */
    String amountText = "";

    /**
     * The before and during callbacks only log; afterTextChanged toggles the submit button's look
     * and clickability on whether the field is empty.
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
            amountText = moneyEdit.getText().toString();
            if (amountText.length() > 0) {
                okButton.setBackgroundResource(R.drawable.shape_small_label_button_red);
                okButton.setClickable(true);
                // Puts the cursor at the end after each change, for example after the full-amount
                // link sets the text.
                moneyEdit.setSelection(moneyEdit.getText().toString().length());
            } else {
                okButton.setBackgroundResource(R.drawable.shape_small_label_button);
                okButton.setClickable(false);
            }
        }
    }
}
