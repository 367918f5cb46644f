/*
 * Moves money into or out of a financing account, chosen by the turnOut extra, after the user
 * enters an amount and a six-digit payment password. onCreate builds the views and reads ids, keys
 * and the callback URL from the intent, and onResume requests the available balance. The OK button
 * validates the amount before it opens the password dialog. The password is submitted either by
 * its watcher at six characters or by the pay button, and submitPayment signs the request and
 * sends it through PayRequester. Replies arrive in showPayInfo or showErrMsg keyed by request
 * number, and each reply's signature is checked against publicKey before use.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.bean.BankCardBean;
import com.alvoria.bean.BankCardListBean;
import com.alvoria.bean.FinancingDetialBean;
import com.alvoria.bean.RechargeBean;
import com.alvoria.bean.UserBalanceBean;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;
import com.alvoria.view.MyTopBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AmountInputFilter;
import unnamed.LogHelper;
import unnamed.PasswordDialog2;
import unnamed.PayApi;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;

/**
 * 理财转入
 */

public class JK_FinancingAccountEntryActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private String orderNo = "";
    /**
     * PayRequester reports back through the PayCallback methods of this activity; the number given
     * to sendRequest comes back as the url argument that showPayInfo branches on.
     */
    private PayRequester presenter = new PayRequester(this);
    private String userId;
    private String orgNo;
    private String callbackUrl = "";

    private RechargeBean rechargeBean;
    private UserBalanceBean userBalanceBean;
    private EditText amountEdit;
    private TextView bankCardText;
    private Button okButton;
    private String bankCardNo = "";
    /**
     * Submits as soon as the secure field holds six characters, so the user need not press pay; it
     * writes the password text into amountText, the same field AmountTextWatcher writes.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            LogHelper.debug("afterTextChanged", "afterTextChanged--------------->");
            amountText = passwordEdit.getText().toString();
            LogHelper.debug("afterTextChanged", "" + amountText.length());
            // 输入满6位密码后直接提交
            if (amountText.length() == 6) {
                submitPayment(passwordEdit.getMD5());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    };
    /**
     * Built anew on every OK click that passes validation and null until then, which is why
     * showErrMsg checks it before dismissing.
     */
    PasswordDialog2 payPasswordDialog;
    private PassGuardEdit passwordEdit;
    String amountText = "";
    private TextView availableBalanceText;
    private Dialog loadingDialog;
    BankCardBean bankCardBean;
    /**
     * Filled by the reply tagged 2; entries are appended and never cleared, so a second reply adds
     * to the list while index 0 stays the first card received.
     */
    List<BankCardListBean> bankCardList = new ArrayList<>();
    private String privateKey;
    private String publicKey;
    /**
     * Its value also selects the API calls in submitPayment and onResume and builds every
     * user-facing label and toast.
     */
    private String action; // "转入"，或"转出"（由理财明细页的转出打开：理财资金转回余额）

    static {
        // The native library has to be loaded before any PassGuardEdit is used; the static block
        // loads it once, when the class loads.
        System.loadLibrary("PassGuard");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the amount and password screens out of screenshots and off non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_financing_account_entry);
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_ffffff);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }
        initViews();
        initIntentData();
    }

    private void initViews() {
        // Set first, because the title, the button text and the balance label below are all built
        // from it.
        action = getIntent().getBooleanExtra("turnOut", false) ? "转出" : "转入";
        loadingDialog = DialogLoadingUtils.createLoadingDialog(JK_FinancingAccountEntryActivity.this, "请稍后");

        MyTopBar myTopBar = findViewById(ResourceIds.id.mytoolbar);
        myTopBar.setRightButtonVisibility(false);
        myTopBar.setOnLeftAndRightClickListener(new MyTopBar.OnLeftAndRightClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        myTopBar.setTitle(action);
        amountEdit = findViewById(ResourceIds.id.edit_money);
        amountEdit.addTextChangedListener(new AmountTextWatcher());
        InputFilter[] filters = {
                new AmountInputFilter()
        };
        amountEdit.setFilters(filters);
        bankCardText = findViewById(ResourceIds.id.wd_textView);
        okButton = findViewById(ResourceIds.id.ok_btn);
        okButton.setText("确认" + action);
        okButton.setOnClickListener(this);
        // Starts unclickable; AmountTextWatcher enables it once the field holds any text.
        okButton.setClickable(false);
        availableBalanceText = findViewById(ResourceIds.id.kzrje);
    }

    private void initIntentData() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        orderNo = getIntent().getStringExtra("mOrderNo");
        callbackUrl = getIntent().getStringExtra("bgUrl");
    }

    @Override
    public void onClick(View view) {
        // The checks run in order and the first failure shows a toast: an empty field, the literal
        // zeros "0", "0.0" and "0.00", a non-number, then numeric comparisons. The password dialog
        // is built only when every check passes.
        if (ResourceIds.id.ok_btn == view.getId()) {
            if (amountEdit.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), action + "金额不能为空");
            } else if (amountEdit.getText().toString().equals("0") || amountEdit.getText().toString().equals("0.0") || amountEdit.getText().toString().equals("0.00")) {
                ToastUtils.ShowToast(getApplicationContext(), action + "金额不能为0");
            } else if (!BigDecimalUtils.isNumber(amountEdit.getText().toString())) {
                ToastUtils.ShowToast(getApplicationContext(), action + "金额最小为0.01元");
            } else {
                // A result of 0 or 1 is read as the amount not being above zero. Example: "00"
                // gets past the literal zero checks above and has to be caught by this comparison
                // instead.
                int i = BigDecimalUtils.compareTo("0.00", amountEdit.getText().toString());
                LogHelper.debug("compareTo", i + "");
                if (i == 0 || i == 1) {
                    ToastUtils.ShowToast(getApplicationContext(), "请输入正确的金额");
                } else if (BigDecimalUtils.compareTo("50000.00", amountEdit.getText().toString()) == -1) {
                    ToastUtils.ShowToast(getApplicationContext(), action + "金额不能大于五万");
                } else if (amountEdit.getText().toString().replaceAll(".", "").length() > 6) {
                    ToastUtils.ShowToast(getApplicationContext(), "转出金额不能大于五万");
                } else {
                    payPasswordDialog = new PasswordDialog2(this);
                    payPasswordDialog.show();
                    passwordEdit = payPasswordDialog.findViewById(ResourceIds.id.pw_EditText);
                    TextView textView = payPasswordDialog.findViewById(ResourceIds.id.titlebar_back_textview);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            payPasswordDialog.dismiss();
                        }
                    });

                    Button payButton = payPasswordDialog.findViewById(ResourceIds.id.pay);
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty password only shows a toast and leaves the dialog open.
                            if (passwordEdit.getText().toString().equals("")) {
                                ToastUtils.ShowToast(getApplicationContext(), "付款密码不能为空");
                            } else {

                                payPasswordDialog.dismiss();
                                submitPayment(passwordEdit.getMD5());
                            }
                        }
                    });
                    Button button = payPasswordDialog.findViewById(ResourceIds.id.quxiao);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            payPasswordDialog.dismiss();
                        }
                    });
                    // The field gets the license, encryption, a number pad and a six-character
                    // limit, which matches the six-character trigger in passwordWatcher; the
                    // watcher is attached last.
                    passwordEdit.setLicense(Content.License);
                    passwordEdit.setEncrypt(true);
                    passwordEdit.useNumberPad(true);
                    passwordEdit.setMaxLength(6);
                    passwordEdit.initPassGuardKeyBoard();
                    passwordEdit.addTextChangedListener(passwordWatcher);
                }
            }
        }
    }

    /**
     * Sends userId, orgNo, the amount text exactly as typed and the password digest. The loading
     * dialog stays up until showPayInfo or showErrMsg hides it.
     */
    private void submitPayment(String payPassword) {
        showLoading();
        Map<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("userId", userId);
        infoMap.put("orgNo", orgNo);
        infoMap.put("money", amountEdit.getText().toString());
        infoMap.put("payPassWord", payPassword);

        PayApi api = RetrofitProvider.getInstance().createApi(JK_FinancingAccountEntryActivity.this);
        // createSign signs the output of Pstmt(infoMap) with privateKey, and that signed string is
        // the only argument the API call receives; action picks transferOut or transferIn.
        String sign = MapSignUtil.createSign(MapSignUtil.Pstmt(infoMap), privateKey);
        Observable<String> call = action.equals("转出") ? api.transferOut(sign) : api.transferIn(sign);

        // Tag 4 matches the showPayInfo branch that handles the transfer result.
        presenter.sendRequest(this, 4, call);
    }

    @Override
    public void showPayInfo(String data, int url) throws UnsupportedEncodingException {
        hideLoading();
        if (url == 2) {
            if (CheckSign.check(data, publicKey)) {
                LogHelper.debug("http:", data);
                bankCardBean = new Gson().fromJson(data, BankCardBean.class);
                JsonParser parser = new JsonParser();
                // The card list is a JSON array held as a string inside the reply, so it is parsed
                // a second time and each element is mapped to BankCardListBean.
                JsonArray rootArray = parser.parse(bankCardBean.getBankCardList()).getAsJsonArray();
                for (JsonElement root : rootArray) {
                    BankCardListBean listBean = new Gson().fromJson(root, BankCardListBean.class);
                    bankCardList.add(listBean);
                    LogHelper.debug("listBeen", bankCardList.get(0).getBankCardNo());
                }
                // The label is set on the UI thread from the first card: its bank name plus the
                // last four digits, so a number ending in 1234 shows "(1234)".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bankCardNo = bankCardList.get(0).getBankCardNo();
                        bankCardText.setText(bankCardList.get(0).getBankName() + "储蓄卡(" + bankCardList.get(0).getBankCardNo().substring(bankCardList.get(0).getBankCardNo().length() - 4) + ")");
                    }
                });
            }
        } else if (1 == url) {
            LogHelper.debug("0x1http:", data);
            if (CheckSign.check(data, publicKey)) {
                rechargeBean = new Gson().fromJson(data, RechargeBean.class);
                // 10000 is the success code checked in every branch; here it opens
                // H5UnionPayActivity with the codeUrl from the reply.
                if (rechargeBean.getCode().equals("10000")) {
                    //成功
                    Intent intent = new Intent();
                    intent.setClass(JK_FinancingAccountEntryActivity.this, H5UnionPayActivity.class);
                    intent.putExtra("codeUrl", rechargeBean.getCodeUrl());
                    startActivity(intent);
                }
            }
        } else if (3 == url) {
            LogHelper.debug("0x3http:", data);
            if (CheckSign.check(data, publicKey)) {
                userBalanceBean = new Gson().fromJson(data, UserBalanceBean.class);
                if (userBalanceBean.getCode().equals("10000")) {
                    // For a transfer out, the same data is parsed again as FinancingDetialBean and
                    // its balance is shown; for a transfer in, the useMoney of UserBalanceBean is
                    // shown. Any other code shows 0.00.
                    availableBalanceText.setText("可" + action + "资金：" + BigDecimalUtils.StringToBigDecimal(action.equals("转出") ? new Gson().fromJson(data, FinancingDetialBean.class).getBalance() : userBalanceBean.getUseMoney()) + "元");
                } else {
                    availableBalanceText.setText("可" + action + "资金：0.00元");
                }
            }
        } else if (4 == url) {
            LogHelper.debug("0x4http:", data);
            if (CheckSign.check(data, publicKey)) {
                UserBalanceBean userBalanceBean = new Gson().fromJson(data, UserBalanceBean.class);
                // On success the dialog closes, the server message is shown and the activity
                // finishes; on failure only the dialog closes and the message shows, so the user
                // can try again.
                if (userBalanceBean.getCode().equals("10000")) {
                    //成功
                    payPasswordDialog.dismiss();
                    ToastUtils.ShowToast(getApplicationContext(), userBalanceBean.getMsg());
                    finish();
                } else {
                    //失败
                    payPasswordDialog.dismiss();
                    ToastUtils.ShowToast(getApplicationContext(), userBalanceBean.getMsg());
                }
            } else {
                payPasswordDialog.dismiss();
                ToastUtils.ShowToast(getApplicationContext(), "验签失败");

            }
        }
    }

    @Override
    public void showErrMsg(String data, int url) {
        hideLoading();
        LogHelper.debug("showErrMsg:", data);
        if (payPasswordDialog != null) {
            payPasswordDialog.dismiss();
        }
        ToastUtils.ShowToast(getApplicationContext(), "网络请求失败，请稍后重试");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a network connection the screen shows a toast and finishes instead of waiting
        // for requests to fail.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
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
    public void onResume() {
        super.onResume();
        Map<String, String> json = new HashMap<>();
        json.put("userId", userId);
        json.put("orgNo", orgNo);
        //创建ApiCall
        PayApi api = RetrofitProvider.getInstance().createApi(JK_FinancingAccountEntryActivity.this);
        String sign = MapSignUtil.createSign(MapSignUtil.Pstmt(json), privateKey);
        Observable<String> call1 = action.equals("转出") ? api.queryFinancingDetail(sign) : api.getUserBalance(sign);
        presenter.sendRequest(this, 3, call1);
    }

    /**
     * Keeps the look and clickability of okButton in step with whether the amount field is empty,
     * and moves the cursor to the end after each change.
     */
    class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            LogHelper.debug("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogHelper.debug("TAG", "onTextChanged--------------->");
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogHelper.debug("TAG", "afterTextChanged--------------->");
            amountText = amountEdit.getText().toString();
            if (amountText.length() > 0) {
                okButton.setBackgroundResource(ResourceIds.drawable.shape_small_label_button_red);
                okButton.setClickable(true);
                amountEdit.setSelection(amountEdit.getText().toString().length());
            } else {
                okButton.setBackgroundResource(ResourceIds.drawable.shape_small_label_button);
                okButton.setClickable(false);
            }
        }
    }
}
