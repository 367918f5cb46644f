/*
 * Runs a balance-recharge screen that checks the caller's Intent extras, signs a user-info
 * request, and decides from the verified reply whether the user must first do real-name
 * authentication or set a payment password. Control starts in onCreate, which builds the views and
 * then runs parseIntent. If every required extra is present, parseIntent calls queryUserInfo,
 * whose reply comes back to showPayInfo tagged with type 5. Types 2 and 1 carry a bank-card list
 * and a recharge-order reply. The OK button validates the amount and creates a
 * RechargePayController with an order number taken from the clock. Every exit path hands the
 * caller a JSON string under "resultJson", with the caller-supplied resultCode as the activity
 * result code.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.bean.BankCardBean;
import com.alvoria.bean.BankCardListBean;
import com.alvoria.bean.H5PayBean;
import com.alvoria.bean.RechargeBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.ActivityUtils;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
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
import unnamed.RechargePayController;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * As the PayCallback, this activity receives every response through showPayInfo and every failure
 * through showErrMsg, and all of its fields are shared by those callbacks.
 */
public class RechargeActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    /**
     * Copied from Intent extras in parseIntent; the private key signs outgoing requests and the
     * public key verifies the signatures on the type 2 and type 5 responses.
     */
    private String publicKey, privateKey, userId, orgNo;
    private EditText amountEdit;
    private RelativeLayout selectPayLayout;
    private Dialog loadingDialog;
    BankCardBean bankCardBean;
    TextView bankCardText;
    private TextView titleView;
    private String bankCardNo = "";
    private RechargeBean rechargeBean;
    private UserInfoBean userInfo;
    /**
     * Comes from the "resultCode" extra, or 0 if that extra is absent, and is used as the code in
     * every setResult call here.
     */
    private Integer resultCode;
    private Button okButton;
    /**
     * Built while the instance is initialised, with this activity as its callback, so it exists
     * before onCreate runs.
     */
    private PayRequester presenter = new PayRequester(this);
    /**
     * Stays null until the first valid OK press, and onActivityResult checks it for null before
     * asking it to query bank cards.
     */
    private RechargePayController orderTask;  //充值请求订单
    /**
     * Empty until OK is pressed, so a result sent back before then carries an empty mOrderNo.
     */
    private String orderNo = "";
    private String bgUrl = "";
    private String pageUrl = "";
    /**
     * Cleared and refilled on each verified type 2 response, and only its first entry is shown and
     * selected.
     */
    List<BankCardListBean> bankCardList = new ArrayList<>();
    String amountText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        // With FLAG_SECURE, the window's contents are left out of screenshots and are not shown on
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_recharge);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果 SDK 版本是M或以上才有这个,
            StatusBarCompat.setWindowStatusBarColor(RechargeActivity.this, ResourceIds.color.c_FF1000);
            /*此flag可使状态栏文字变成深色,4.4不设置这个*/
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarCompat.setSystemUiVisibility(RechargeActivity.this, true);
        } else {
            // 沉浸式状态栏
            StatusBarCompat.setWindowStatusBarColor(RechargeActivity.this, ResourceIds.color.c_4d4d4d);
        }
        // initViews has to run before parseIntent, because parseIntent can start queryUserInfo,
        // and the reply calls dismissLoading, which needs the dialog that initViews creates.
        initViews();
        parseIntent();
    }

    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(RechargeActivity.this, "请稍后");

        //Titlebar
        titleView = findViewById(ResourceIds.id.common_title_bar_title);
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("充值");
        selectPayLayout = findViewById(ResourceIds.id.select_Pay);
        selectPayLayout.setOnClickListener(this);
        amountEdit =  findViewById(ResourceIds.id.edit_money);
        amountEdit.addTextChangedListener(new AmountTextWatcher());
        InputFilter[] filters = {new AmountInputFilter()};
        // setFilters replaces any filters set in the layout, so AmountInputFilter is the only
        // filter applied to the amount field.
        amountEdit.setFilters(filters);
        bankCardText = findViewById(ResourceIds.id.wd_textView);
        okButton = findViewById(ResourceIds.id.ok_btn);
        // setOnClickListener makes a view clickable, so the setClickable(false) call below has to
        // come after it for the button to start disabled.
        okButton.setOnClickListener(this);
        //设置不可点击
        okButton.setClickable(false);
    }

    /**
     * Checks the required extras in a fixed order: orgNo, privateKey, publicKey, userId, bgUrl,
     * pageUrl. The first one that is null, empty or the literal text "null" ends the activity with
     * code 90001 and a message for that field, so later fields are not reported. For example,
     * orgNo "null" finishes with the organisation-number message even if privateKey is also
     * missing.
     */
    private void parseIntent() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        bgUrl = getIntent().getStringExtra("bgUrl");
        pageUrl = getIntent().getStringExtra("pageUrl");
        resultCode = getIntent().getIntExtra("resultCode", 0);
        try {
            if (orgNo==null) {
                finishWithResult(ToastUtils.MapToString(90001, "机构号不能为空"));
                return;
            }else {
                if (orgNo.equals("") || orgNo.equals("null")) {
                    finishWithResult(ToastUtils.MapToString(90001, "机构号不能为空"));
                    return;
                }
            }
            if (privateKey==null) {
                finishWithResult(ToastUtils.MapToString(90001, "私钥不能为空"));
                return;
            }else {
                if (privateKey.equals("") || privateKey.equals("null")) {
                    finishWithResult(ToastUtils.MapToString(90001, "私钥不能为空"));
                    return;
                }
            }
            if (publicKey==null) {
                finishWithResult(ToastUtils.MapToString(90001, "公钥不能为空"));
                return;
            }else {
                if (publicKey.equals("") || publicKey.equals("null")) {
                    finishWithResult(ToastUtils.MapToString(90001, "公钥不能为空"));
                    return;
                }
            }
            if (userId==null) {
                finishWithResult(ToastUtils.MapToString(90001, "用户编号不能为空"));
                return;
            }else {
                if (userId.equals("") || userId.equals("null")) {
                    finishWithResult(ToastUtils.MapToString(90001, "用户编号不能为空"));
                    return;
                }
            }
            if (bgUrl==null) {
                finishWithResult(ToastUtils.MapToString(90001, "通知地址不能为空"));
                return;
            }else {
                if (bgUrl.equals("") || bgUrl.equals("null")) {
                    finishWithResult(ToastUtils.MapToString(90001, "通知地址不能为空"));
                    return;
                }
            }
            if (pageUrl == null || pageUrl.equals("") || pageUrl.equals("null")) {
                finishWithResult(ToastUtils.MapToString(90001, "返回地址不能为空"));
                return;
            }
            // Reached only when all six extras pass.
            queryUserInfo();
        } catch (Exception e) {
            // Any unexpected exception during these checks also ends the activity, with a generic
            // 90001 message about a missing required parameter.
            finishWithResult(ToastUtils.MapToString(90001, "有必传参数为空"));
        }
    }

    @Override
    public void onClick(View v) {
        // Each rule below shows a toast and returns, and only the first rule that fails is shown.
        if (ResourceIds.id.ok_btn == v.getId()) {
            if (amountEdit.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "充值金额不能为空");
                return;
            } else if (amountEdit.getText().toString().equals("0") || amountEdit.getText().toString().equals("0.0") || amountEdit.getText().toString().equals("0.00")) {
                ToastUtils.ShowToast(getApplicationContext(), "充值金额不能为0");
                return;
            } else if (!BigDecimalUtils.isNumber(amountEdit.getText().toString())) {
                ToastUtils.ShowToast(getApplicationContext(), "充值金额最小为0.01元");
                return;
            } else if (BigDecimalUtils.compareTo("50000.00", amountEdit.getText().toString()) == -1) {
                ToastUtils.ShowToast(getApplicationContext(), "充值金额不能大于5万");
                return;
            } else if (amountEdit.getText().toString().replaceAll(".", "").length() > 6) {
                ToastUtils.ShowToast(getApplicationContext(), "充值金额不能大于5万");
                return;
            }
            // The order number is the current time in milliseconds as a decimal string, and
            // setting it here means finishWithOrderInfo can return it afterwards.
            orderNo = System.currentTimeMillis() + "";
            // Passes the fixed values 3, an empty string and the "余额充值" description, plus the
            // entered amount text, both keys, the new order number, both URLs and the caller's
            // resultCode.
            orderTask = new RechargePayController(this, userId, orgNo, "", 3, "", "余额充值", amountEdit.getText().toString(), publicKey, privateKey, orderNo, bgUrl,pageUrl, resultCode);
        } else if (ResourceIds.id.select_Pay == v.getId()) {

        }
    }

    @Override
    public void showPayInfo(String response, int type) throws UnsupportedEncodingException {
        dismissLoading();
            if (type == 2) {
                // If the signature check with publicKey fails, a bank-card response is dropped
                // without any message.
                if(CheckSign.check(response,publicKey)){
                    LogHelper.debug("http:",response);
                    bankCardBean = new Gson().fromJson(response, BankCardBean.class);
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    // getBankCardList itself holds a JSON array in text form, so it is parsed a
                    // second time to get the individual cards.
                    JsonArray array = parser.parse(bankCardBean.getBankCardList()).getAsJsonArray();
                    bankCardList.clear();
                    for (JsonElement listBean : array) {
                        BankCardListBean listBean1 = new Gson().fromJson(listBean, BankCardListBean.class);
                        bankCardList.add(listBean1);
                        LogHelper.debug("listBeen", bankCardList.get(0).getBankCardNo());
                    }
                    // The list is built on the calling thread, but the label is updated through
                    // runOnUiThread. An empty list leaves the current card and label unchanged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bankCardList.isEmpty()) {
                                return;
                            }
                            bankCardNo = bankCardList.get(0).getBankCardNo();
                            // Shows the bank name and the last four characters of the card number,
                            // so a card number ending in "5678" appears as "(5678)". Card numbers
                            // shorter than four characters would make substring throw.
                            bankCardText.setText(bankCardList.get(0).getBankName()+"储蓄卡("+bankCardList.get(0).getBankCardNo().substring(bankCardList.get(0).getBankCardNo().length() - 4)+")");
                        }
                    });
                }
            } else if (1 == type) {
                LogHelper.debug("0x1http:",response);
                // An empty reply closes the activity with an empty resultJson. finishWithResult
                // runs right away and does not wait for the posted toast.
                if (response.equals("")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rechargeBean != null) {
                                ToastUtils.ShowToast(getApplicationContext(), rechargeBean.getMsg());
                            }
                        }
                    });
                    finishWithResult(response);
                }else {
                    // A reply that parses as a JSON object with a "msg" key only shows that msg in
                    // a toast and leaves the screen open.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String msg = jsonObject.get("msg")+"";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ShowToast(getApplicationContext(), msg);
                            }
                        });
                    } catch (JSONException e) {
                        H5PayBean h5PayBean = new Gson().fromJson(response, H5PayBean.class);
                        Intent it = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("H5PayBean", h5PayBean);
                        it.setClass(RechargeActivity.this, H5UnionPayActivity.class);
                        it.putExtras(bundle);
                        startActivityForResult(it, 3697);
                    }
                }

            } else if (5 == type) {
                if(CheckSign.check(response,publicKey)){
                    userInfo = new Gson().fromJson(response, UserInfoBean.class);
                    // On code "10000", an empty ID-card name or number sends the user to real-name
                    // authentication. Otherwise, payPwd "0" opens the set-password screen with
                    // request code 5. In any other case the user stays on the form.
                    if (userInfo.code.equals("10000")) {
                        if (userInfo.getIdCardName().equals("") || userInfo.getIdCardNo().equals("")) {
                            ActivityUtils.RealNameAuthentication(RechargeActivity.this,orgNo,userId,privateKey,publicKey);

                        } else if( userInfo.payPwd.equals("0")){
                            Intent intent = new Intent();
                            intent.setClass(RechargeActivity.this, JK_SetPayPassWordActivity.class);
                            intent.putExtra("private_key",privateKey);
                            intent.putExtra("public_Key",publicKey);
                            intent.putExtra("orgNo",orgNo);
                            intent.putExtra("userId",userId);
                            startActivityForResult(intent,5);
                        }
                    }else if (userInfo.code.equals("31002")){
                        ToastUtils.ShowToast(getApplicationContext(), "付款方不存在，请检查");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code","90001");
                            object.put("msg","付款方不存在，请检查");
                            object.put("mOrderNo",orderNo);
                            // Concatenating with "" uses JSONObject.toString, so the caller
                            // receives the JSON text.
                            finishWithResult(object+"");
                        } catch (JSONException e) {
                            ErrorLogger.log(e);
                        }
                    }
                }else {
                    ToastUtils.ShowToast(getApplicationContext(), "验签失败");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code","90001");
                        object.put("msg","验签失败");
                        object.put("mOrderNo",orderNo);
                        finishWithResult(object+"");
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }

            }

    }

    @Override
    public void showErrMsg(String errorMsg, int from) {
        dismissLoading();
        LogHelper.debug("showErrMsg:", errorMsg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


     /**
      * Depends on initViews having created loadingDialog.
      */
     public void dismissLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Enables the OK button and gives it the red background whenever the field holds any text, and
     * disables it when the field is empty.
     */
    class AmountTextWatcher implements TextWatcher {

        public AmountTextWatcher() {
        }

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
            amountText = amountEdit.getText().toString();
            if (amountText.length() > 0) {
                okButton.setBackgroundResource(ResourceIds.drawable.shape_small_label_button_red);
                //设置可点击
                okButton.setClickable(true);
                // Puts the cursor back at the end of the text after each change.
                amountEdit.setSelection(amountEdit.getText().toString().length());
            } else {
                okButton.setBackgroundResource(ResourceIds.drawable.shape_small_label_button);
                //设置不可点击
                okButton.setClickable(false);
            }

        }
    }

    /**
     * The "resultCode" extra is always 10000, whatever the outcome, while the activity result code
     * is the value the caller supplied.
     */
    private void finishWithResult(String resultJson) {
        Intent it = new Intent();
        it.putExtra("resultCode", 10000);
        it.putExtra("resultJson", resultJson);
        setResult(resultCode, it);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3697 && data != null) {
            if (Integer.valueOf(data.getIntExtra("Finishcode", 0)) != 0) {
                finishWithResult(data.getStringExtra("resultJson"));
            }
        } else if (resultCode == ActivityUtils.RealNameAuthenticationCode && data != null) {
            LogHelper.debug("JK_BindingBankCards", "实名认证，重新查询用户信息");
            queryUserInfo();
        } else if (resultCode == 5 && data != null) {
            queryUserInfo();
        } else if (resultCode == 0 || resultCode == 9650) {
            LogHelper.debug("JK_BindingBankCards", "9650");
            if (data != null && orderTask != null){
                if (data.getIntExtra("resultCode", 0) == 0){ 
                    orderTask.queryBankCards();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Sends only the order number, for example {"mOrderNo":""} before OK has been pressed, and
     * adds no "resultCode" extra.
     */
    public void finishWithOrderInfo() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("mOrderNo", orderNo);
        Intent it = new Intent();
        it.putExtra("resultJson", new Gson().toJson(result));
        setResult(resultCode, it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK :
                // Back always returns the order number first, and the default key handling then
                // runs as well.
                finishWithOrderInfo();
                break;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Joins userId and orgNo with MapSignUtil.Pstmt and signs the result with the private key.
     * Only that signature goes to getUserInfo, and tag 5 sends the reply to the user-info branch
     * of showPayInfo.
     */
    private void queryUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        String commStr = MapSignUtil.Pstmt(map);
        String strGetSign = MapSignUtil.createSign(commStr, privateKey);
        Observable<String> call = RetrofitProvider.getInstance().createApi(RechargeActivity.this).getUserInfo(strGetSign);
        presenter.sendRequest(this, 5, call);
    }
}
