/*
 * Collects a user's identity and bank-card details, submits them as a quick-pay card binding, and
 * then confirms the binding with an SMS code. onCreate checks the org number, user id and key pair
 * from the intent, finishing with an error result if any is missing, and otherwise requests the
 * selectable bank list; onStart requests the user's info to prefill name and ID number. Each
 * request is a parameter map signed with the private key through MapSignUtil and sent through
 * PayRequester with a numeric tag. showPayInfo dispatches each reply on that tag: 25 bank list, 9
 * user info, 1 bind, 2 SMS confirm. A bind reply of 10001 opens the SMS dialog and stores
 * tokenKey, which submitSmsCode sends back with the code.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.adapter.SelectBankAdapter;
import com.alvoria.bean.OptionalBankCardBean;
import com.alvoria.bean.QotionalBean;
import com.alvoria.bean.QuickPayBindingBankBean;
import com.alvoria.bean.SelectBankBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.ActivityUtils;
import com.alvoria.utils.Base64;
import com.alvoria.utils.CheckBankCard;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DataUtils;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.RSACoder;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.ErrorLogger;
import unnamed.MonthPickerDialog;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class JK_QuickPayBindingBankCardsActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {


    private EditText nameEditText;
    private EditText idCardEditText;
    private EditText bankCardEditText;
    private EditText phoneEditText;
    private Button registerButton;
    private String orgNo;
    private String userId;
    private String bankNames[] = null;
    private String bankCodes[] = null;
    /**
     * Filled by the tag-25 reply and shown by the bank dialog's adapter. Each reply appends to it
     * without clearing it first.
     */
    private List<SelectBankBean> bankList = new ArrayList<>();
    private Dialog loadingDialog;
    private Dialog bankDialog;
    /**
     * Created lazily on the first 10001 bind reply and reused after that.
     */
    Dialog smsCodeDialog;
    TextView selectBankNameView;
    RecyclerView bankRecyclerView;
    private SelectBankAdapter bankAdapter;

    private RadioButton debitRadio;
    private RadioButton creditRadio;


    private RadioButton companyRadio;
    private RadioButton personalRadio;
    private EditText provinceEditText;
    private EditText cityEditText;

    private LinearLayout bankLineLayout;
    private EditText bankLineNoEditText;
    private LinearLayout validityLayout;
    private  MonthPickerDialog validityPicker;
    private TextView validityText;
    private EditText cvvEditText;
    private LinearLayout cvvLayout;

    private String currentYear;

    private int accountType = 1;//个人还是公司
    /**
     * Set to 1 by the debit button and 6 by the credit button, and sent as bankCardType. The value
     * 6 also turns on the credit-only validation.
     */
    private int bankCardType = 1;//储蓄卡还是信用卡

    /**
     * Stays 0 in this class and is sent as isKuaijie.
     */
    private int quickPayFlag = 0;

    /**
     * Cleared after the bank dialog's RecyclerView gets its divider. The dialog and its view are
     * reused, so adding the decoration on every open would stack dividers.
     */
    private boolean adapterNeedsInit = true;

    /**
     * Used by CheckSign to verify the signature on the bind, SMS and user-info replies.
     */
    private String publicKey;
    /**
     * Signs every request map, and also RSA-encrypts the phone number in the bind request.
     */
    private String privateKey;

    /**
     * Sends tagged requests and calls back showPayInfo or showErrMsg with the same tag.
     */
    private PayRequester presenter = new PayRequester(this);

    /**
     * Read from the intent with a default of 0, and passed unchanged to ToastUtils.returnData.
     */
    private Integer resultCode;

    private UserInfoBean userInfo;
    /**
     * Stays empty until a month is picked; the credit-card check treats empty as not filled.
     * Slashes are stripped before it is sent as acctExpireDate.
     */
    private String validity = "";
    EditText smsCodeEditText;


    /**
     * Comes from the 10001 bind reply and must be sent back in the SMS confirmation.
     */
    private String tokenKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除窗口的标题栏:(隐藏screen的标题栏)
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_quick_paybinding_bank_cards);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0

            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);  //设置状态栏颜色
            StatusBarCompat.setSystemUiVisibility(JK_QuickPayBindingBankCardsActivity.this, true);//设置状态栏字体颜色
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);  //设置状态栏颜色
        }
        // initViews must run first, because loadIntentData sets a tag on validityText.
        initViews();
        loadIntentData();
    }

    private void initViews() {

        // One loading dialog is shared by every request; showLoading and hideLoading only show and
        // dismiss it.
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");

        TextView titleView = findViewById(ResourceIds.id.common_title_bar_title);
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setText("快捷绑卡");

        nameEditText = findViewById(ResourceIds.id.name);
        idCardEditText = findViewById(ResourceIds.id.id_card);
        bankCardEditText = findViewById(ResourceIds.id.bank_card);
        phoneEditText = findViewById(ResourceIds.id.phone);
        provinceEditText = findViewById(ResourceIds.id.sheng);
        cityEditText = findViewById(ResourceIds.id.shi);

        selectBankNameView = findViewById(ResourceIds.id.select_bank_name);

        selectBankNameView.setOnClickListener(this);

        debitRadio = findViewById(ResourceIds.id.rdb_cxk);
        creditRadio = findViewById(ResourceIds.id.rdb_xyk);
        debitRadio.setOnClickListener(this);
        creditRadio.setOnClickListener(this);
        // The defaults selected here match the initial bankCardType of 1 and accountType of 1.
        // Selection and colours are then toggled by hand in onClick, not through a RadioGroup.
        debitRadio.setSelected(true);

        companyRadio = findViewById(ResourceIds.id.rb_dg);
        personalRadio = findViewById(ResourceIds.id.rb_ds);
        companyRadio.setOnClickListener(this);
        personalRadio.setOnClickListener(this);
        personalRadio.setSelected(true);

        registerButton = findViewById(ResourceIds.id.btn_register);
        registerButton.setOnClickListener(this);

        bankLineLayout = findViewById(ResourceIds.id.lin_hanghao);

        validityLayout =findViewById(ResourceIds.id.ly_validity);
        cvvLayout =findViewById(ResourceIds.id.ly_cvv);
        bankLineNoEditText = findViewById(ResourceIds.id.hanghao);
        cvvEditText = findViewById(ResourceIds.id.cvv_et);
        validityText = findViewById(ResourceIds.id.validity_et);
        validityText.setOnClickListener(this);


    }

    private void loadIntentData() {

        // Seeding the tag with the current year gives showValidityPicker a start value before any
        // month has been picked.
        currentYear = DataUtils.getYear();
        validityText.setTag(currentYear);

        Bundle arguments = getIntent().getExtras();
        orgNo = arguments.getString("orgNo");
        userId = arguments.getString("userId");
        privateKey = arguments.getString("private_key");
        publicKey = arguments.getString("public_Key");
        // Defaults to 0 when the caller gives no resultCode.
        resultCode = arguments.getInt("resultCode", 0);
        // The checks run in the order org number, private key, public key, user id. Null, the
        // empty string and the literal "null" are each rejected, and the first failure finishes
        // with its message.
        try {
            if (null == orgNo) {
                finishWithResult(ToastUtils.MapToString(90001, "机构号不能为空"));
                return;
            } else if (orgNo.equals("") || orgNo.equals("null")) {
                finishWithResult(ToastUtils.MapToString(90001, "机构号不能为空"));
                return;
            } else if (null == privateKey) {
                finishWithResult(ToastUtils.MapToString(90001, "私钥不能为空"));
                return;
            } else if (privateKey.equals("") || privateKey.equals("null")) {
                finishWithResult(ToastUtils.MapToString(90001, "私钥不能为空"));
                return;
            } else if (null == publicKey) {
                finishWithResult(ToastUtils.MapToString(90001, "公钥不能为空"));
                return;
            } else if (publicKey.equals("") || publicKey.equals("null")) {
                finishWithResult(ToastUtils.MapToString(90001, "公钥不能为空"));
                return;
            } else if (null == userId) {
                finishWithResult(ToastUtils.MapToString(90001, "用户编号不能为空"));
                return;
            } else if (userId.equals("") || userId.equals("null")) {
                finishWithResult(ToastUtils.MapToString(90001, "用户编号不能为空"));
                return;
            }

        } catch (Exception e) {
            // Any exception while checking produces one generic "required parameter is empty"
            // result.
            finishWithResult(ToastUtils.MapToString(90001, "有必传参数为空"));
            return;
        }
        // The bank list is requested only once every parameter has passed.
        loadBankList();

    }


    /**
     * Pstmt turns the map into the string that createSign signs with the private key. Tag 25
     * routes the reply to the bank-list branch of showPayInfo.
     */
    private void loadBankList() {
        showLoading();
        Map<String, String> space = new HashMap<>();
        space.put("userId", userId);
        space.put("orgNo", orgNo);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).getOptionalBanks(MapSignUtil.createSign(MapSignUtil.Pstmt(space), privateKey));
        presenter.sendRequest(this, 25, call);


    }

    /**
     * Tag 9 routes the reply to the prefill branch. It runs from onStart, so it repeats each time
     * the screen comes back to the foreground.
     */
    private void queryUserInfo() {
        showLoading();
        Map<String, String> space = new HashMap<>();
        space.put("userId", userId);
        space.put("orgNo", orgNo);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).getUserInfo(MapSignUtil.createSign(MapSignUtil.Pstmt(space), privateKey));
        presenter.sendRequest(this, 9, call);

    }

    /**
     * Sends result code 1 with a resultCode extra of 10000 and the error JSON, then closes; it is
     * used only for missing intent parameters.
     */
    private void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("resultCode", 10000);
        intent.putExtra("resultJson", result);
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        // The chosen option gets the red shape background and white text, and the other gets a
        // white background and red text. Choosing debit also hides the expiry and CVV rows.
        if (v.getId() == ResourceIds.id.rdb_cxk) {

            creditRadio.setSelected(false);
            debitRadio.setSelected(true);
            debitRadio.setBackgroundResource(ResourceIds.drawable.shape_small_label_button_red);
            debitRadio.setTextColor(getResources().getColor(ResourceIds.color.white));
            creditRadio.setTextColor(getResources().getColor(ResourceIds.color.c_bb1e23));
            creditRadio.setBackgroundResource(ResourceIds.color.white);
            bankCardType = 1;
            validityLayout.setVisibility(View.GONE);
            cvvLayout.setVisibility(View.GONE);
        } else if (v.getId() == ResourceIds.id.rdb_xyk) {

            bankCardType = 6;
            creditRadio.setSelected(true);
            debitRadio.setSelected(false);
            creditRadio.setBackgroundResource(ResourceIds.drawable.shape_small_label_button_red);
            debitRadio.setBackgroundResource(ResourceIds.color.white);
            debitRadio.setTextColor(getResources().getColor(ResourceIds.color.c_bb1e23));
            creditRadio.setTextColor(getResources().getColor(ResourceIds.color.white));
            validityLayout.setVisibility(View.VISIBLE);
            cvvLayout.setVisibility(View.VISIBLE);

        } else if (v.getId() == ResourceIds.id.rb_dg) {
            accountType = 2;
            companyRadio.setSelected(true);
            personalRadio.setSelected(false);
            companyRadio.setBackgroundResource(ResourceIds.drawable.shape_small_label_button_red);
            personalRadio.setBackgroundResource(ResourceIds.color.white);
            personalRadio.setTextColor(getResources().getColor(ResourceIds.color.c_bb1e23));
            companyRadio.setTextColor(getResources().getColor(ResourceIds.color.white));
            bankLineLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourceIds.id.rb_ds) {
            accountType = 1;
            companyRadio.setSelected(false);
            personalRadio.setSelected(true);
            personalRadio.setBackgroundResource(ResourceIds.drawable.shape_small_label_button_red);
            companyRadio.setBackgroundResource(ResourceIds.color.white);
            companyRadio.setTextColor(getResources().getColor(ResourceIds.color.c_bb1e23));
            personalRadio.setTextColor(getResources().getColor(ResourceIds.color.white));
            bankLineLayout.setVisibility(View.GONE);
        } else if (ResourceIds.id.select_bank_name == v.getId()) {
            // The dialog is cached, but the layout manager, adapter and listeners below are
            // rebuilt each time it opens.
            if (bankDialog == null) {
                bankDialog = DialogLoadingUtils.Select_Bank(this);
            }

            bankDialog.show();

            bankDialog.findViewById(ResourceIds.id.titlebar_back_textview).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bankDialog.dismiss();
                }
            });

            bankRecyclerView = bankDialog.findViewById(ResourceIds.id.recyclerView);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            bankAdapter = new SelectBankAdapter(this);
            bankRecyclerView.setLayoutManager(layoutManager);

            DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(this, ResourceIds.drawable.divider_inset));
            // 分割线只在第一次打开时添加
            if (adapterNeedsInit) {
                bankRecyclerView.addItemDecoration(divider);
                adapterNeedsInit = false;
            }
            // If the bank list arrives after this, the tag-25 branch refreshes this adapter
            // through notifyDataSetChanged.
            bankAdapter.setData(bankList);
            bankRecyclerView.setAdapter(bankAdapter);


            // The chosen bank's code goes into the tag, which the submit check and the bankCode
            // parameter both read.
            bankAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    SelectBankBean bank = (SelectBankBean) item;
                    selectBankNameView.setText(bank.getName());
                    selectBankNameView.setTag(bank.getCode());
                    bankDialog.dismiss();
                }
            });
        } else if (v.getId() == ResourceIds.id.btn_register) {
            // The checks run in order, and only the first failing one shows a toast, so the user
            // fixes one field at a time.
            if (nameEditText.getText().toString().equals("")) {
                ToastUtils.ShowToast(this.getApplicationContext(), "姓名未填写");
            } else if (idCardEditText.getText().toString().equals("")) {
                ToastUtils.ShowToast(this.getApplicationContext(), "身份证号码不能为空");
            } else if (bankCardEditText.getText().toString().equals("")) {
                ToastUtils.ShowToast(this.getApplicationContext(), "银行卡号未填写");
            } else if (!CheckBankCard.checkBankCard(bankCardEditText.getText().toString())) {
                ToastUtils.ShowToast(this.getApplicationContext(), "银行卡号格式不正确");
            } else if (selectBankNameView.getTag().toString().equals("DEFAULT")) {
                ToastUtils.ShowToast(this.getApplicationContext(), "未选择银行");
            } else if (phoneEditText.getText().toString().equals("")) {
                ToastUtils.ShowToast(this.getApplicationContext(), "手机号码未填写");
            } else if (bankCardType == 6 && (validity==null || validity.equals(""))) {
                ToastUtils.ShowToast(this.getApplicationContext(), "信用卡有效期未填写");
            } else if (bankCardType == 6 && cvvEditText.getText().toString().equals("")) {
                ToastUtils.ShowToast(this.getApplicationContext(), "CVV码未填写");
            } else if (bankCardType == 6 && cvvEditText.getText().toString().length()<3) {
                ToastUtils.ShowToast(JK_QuickPayBindingBankCardsActivity.this.getApplicationContext(), "CVV码为三位");
            } else if (accountType == 2 && bankLineNoEditText.getText().toString().equals("")) {
                ToastUtils.ShowToast(this.getApplicationContext(), "银行行号未填写");
            } else {
                // RSA encryption of the phone number can throw. The catch logs the error, hides
                // the loader and shows a submit-failed toast.
                try {
                    showLoading();

                    Map<String, String> space = new HashMap<>();
                    space.put("orgNo", orgNo);
                    space.put("userId", userId);
                    space.put("bankAcctName", nameEditText.getText().toString());
                    space.put("bankCardNo", bankCardEditText.getText().toString());
                    space.put("bankCode", selectBankNameView.getTag().toString());
                    space.put("bankName", selectBankNameView.getText().toString());
                    space.put("province", provinceEditText.getText().toString());
                    space.put("city", cityEditText.getText().toString());
                    space.put("idNo", idCardEditText.getText().toString());
                    // The phone bytes use the platform default charset, are encrypted with the
                    // private key and then Base64-encoded.
                    space.put("phone", Base64.encode(RSACoder.encryptByPrivateKey(phoneEditText.getText().toString().getBytes(),
                            RSACoder.getPrivateKey(privateKey).getEncoded())));
                    space.put("isPrivate", "" + accountType);
                    space.put("bankCardType", "" + bankCardType);
                    space.put("isKuaijie", "" + quickPayFlag);
                    space.put("bangkaType", "quickPay");
                    // The line number, CVV and expiry are sent even when they don't apply, as
                    // empty strings for a debit card or personal account.
                    space.put("bankHangHao", bankLineNoEditText.getText().toString());
                    space.put("contentSignType", "RSA");
                    space.put("cvv", cvvEditText.getText().toString());
                    space.put("acctExpireDate", validity.replaceAll("/",""));
                    Observable<String> call = RetrofitProvider.getInstance().createApi(this).bindQuickPayCard(MapSignUtil.createSign(MapSignUtil.Pstmt(space), privateKey));
                    // Tag 1 routes the reply to the bind branch, where a 10001 code starts SMS
                    // confirmation.
                    presenter.sendRequest(this, 1, call);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    hideLoading();
                    ToastUtils.ShowToast(this.getApplicationContext(), "提交失败");
                }
            }
        } else if(v.getId() ==ResourceIds.id.validity_et){
           showValidityPicker();
        }
    }


    /**
     * Builds a new picker on each tap with the bounds "1970年01月" and currentYear.
     */
    private void showValidityPicker(){
        validityPicker=new MonthPickerDialog(this,new MonthPickerDialog.OnDateSelectedListener(){
            @Override
            public void onDateSelected(String time) {

                // An empty selection leaves the earlier validity and tag unchanged.
                if(time==null|| time.equals("")){
                    return;
                }

                validity = DataUtils.getTime(time,"MM/yy", "yyyy年MM月",0L);
                LogHelper.debug("yyyy年MM月",validity);
                validityText.setText(validity);
                // The raw picker value goes into the tag so the next opening starts at the last
                // choice.
                validityText.setTag(time.toString());

            }
        },"1970年01月",currentYear);

        validityPicker.setShowTime(false);
        // Falls back to currentYear when the tag is empty.
        validityPicker.show(TextUtils.isEmpty(validityText.getTag().toString())?currentYear:validityText.getTag().toString());

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            requestCode = ActivityUtils.RealNameAuthenticationCode;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    @Override
    public void showPayInfo(String result, int request) throws UnsupportedEncodingException {
        // The loader is dismissed first whatever the tag is.
        hideLoading();
        LogHelper.debug("Tag", result);
        if (request == 1) {
            LogHelper.debug("0x1showPayInfo", result);
            boolean verifyData = CheckSign.check(result, publicKey);
            if (verifyData) {
                Gson gson = new Gson();
                QuickPayBindingBankBean entity = gson.fromJson(result, QuickPayBindingBankBean.class);
                if (entity.getCode().equals("10001"))//需要短信验证码
                {

                    // The SMS dialog is created once, but its buttons and input field are looked
                    // up again on every 10001 reply.
                    if (smsCodeDialog == null) {
                        smsCodeDialog = DialogLoadingUtils.DialogMSCode(JK_QuickPayBindingBankCardsActivity.this);
                    }

                    smsCodeDialog.show();
                    // Stored for submitSmsCode, which must send it with the code.
                    tokenKey = entity.getTokenKey();
                    smsCodeEditText = smsCodeDialog.findViewById(ResourceIds.id.user_login_sms_code);
                    smsCodeDialog.findViewById(ResourceIds.id.text_qx).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            smsCodeDialog.dismiss();
                        }
                    });

                    smsCodeDialog.findViewById(ResourceIds.id.text_ok).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // An empty code is refused here and never reaches the server.
                            if (smsCodeEditText.getText().toString().equals("")) {
                                ToastUtils.ShowToast(getApplicationContext(), "验证码不能为空");
                            } else {
                                submitSmsCode(smsCodeEditText.getText().toString());
                            }
                        }
                    });

                } else if (entity.getCode().equals("9000"))
                {
                    ToastUtils.ShowToast(this.getApplicationContext(), entity.getMsg());
                } else //提交的其它错误
                {
                    ToastUtils.ShowToast(this.getApplicationContext(), entity.getMsg());
                }
            } else {
                ToastUtils.ShowToast(this.getApplicationContext(), "验签失败");
            }
        } else if (request == 9) {
            // If the signature fails, the reply is ignored and the form stays blank.
            if (CheckSign.check(result, publicKey)) {
                LogHelper.debug("0x1showPayInfo", result);
                Gson gson = new Gson();
                userInfo = gson.fromJson(result, UserInfoBean.class);
                // The form is prefilled only for code 10000 with a non-empty ID name. The name
                // field is then locked, while the ID number stays editable.
                if (userInfo.code.equals("10000") && !userInfo.getIdCardName().equals("")) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nameEditText.setText(userInfo.getIdCardName());
                            idCardEditText.setText(userInfo.getIdCardNo());
                            nameEditText.setFocusableInTouchMode(false);
                            nameEditText.setFocusable(false);


                        }
                    });
                } else if (userInfo.code.equals("31002")) {

                    // Code 31002 and every other failure alike return the reply through returnData
                    // with 90001 and the caller's resultCode.
                    ToastUtils.returnData(this, result, 90001, resultCode);

                } else {

                    ToastUtils.returnData(this, result, 90001, resultCode);

                }
            }

        } else if (request == 2) {
            LogHelper.debug("0x2showPayInfo", result);
            boolean verifyData = CheckSign.check(result, publicKey);
            if (verifyData) {


                Gson gson = new Gson();
                QuickPayBindingBankBean entity = gson.fromJson(result, QuickPayBindingBankBean.class);
                // On 10000 the reply goes back to the caller through returnData with 0; otherwise
                // the SMS dialog closes so the user can submit again.
                if (entity.getCode().equals("10000"))
                {
                    ToastUtils.ShortShowToast(this.getApplicationContext(), entity.getMsg());

                    ToastUtils.returnData(this, result, 0, resultCode);
                } else {
                    smsCodeDialog.dismiss();
                    ToastUtils.ShowToast(this.getApplicationContext(), entity.getMsg());
                }

            }

        } else if (request == 25) {

            // The getCode value is compared as an int here, while the other replies compare code
            // strings.
            QotionalBean qotionalBean = new Gson().fromJson(result, QotionalBean.class);
            if (qotionalBean.getCode() == 10000) {
                JsonParser jsonParser = new JsonParser();
                // The data field is itself a JSON array string, which is parsed element by element
                // into bank code and name pairs.
                JsonArray jsonArray = jsonParser.parse(qotionalBean.getData()).getAsJsonArray();
                for (JsonElement element : jsonArray) {

                    Gson gson = new Gson();
                    OptionalBankCardBean optionalBankCardBean =
                            gson.fromJson(element, OptionalBankCardBean.class);
                    SelectBankBean selectBankBean = new SelectBankBean();
                    selectBankBean.setCode(optionalBankCardBean.getBankCode());
                    selectBankBean.setName(optionalBankCardBean.getBankName());
                    bankList.add(selectBankBean);
                }
                // The adapter stays null until the bank dialog first opens, and then it picks up
                // bankList through setData.
                if (bankAdapter != null) {
                    bankAdapter.setData(bankList);
                    bankAdapter.notifyDataSetChanged();
                }
            }


        }


    }

    @Override
    public void showErrMsg(String err, int request) {
        // Any failed request hides the loader and shows the error briefly, leaving any open dialog
        // as it is.
        hideLoading();

        LogHelper.debug("showErrMsg", err);
        ToastUtils.ShortShowToast(this.getApplicationContext(), err);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The network check only warns, and the user-info query is still sent.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(this.getApplicationContext(), "请先连接网络");
        }

        queryUserInfo();
    }

    /**
     * Tag 2 routes the reply to the confirmation branch. The card number is read from the field at
     * send time, so it must still match the number that was bound.
     */
    public void submitSmsCode(String msCode) {
        showLoading();

        Map<String, String> space = new HashMap<>();
        space.put("orgNo", orgNo);
        space.put("userId", userId);
        space.put("bankCardNo", bankCardEditText.getText().toString());
        space.put("", bankCardEditText.getText().toString());
        space.put("smsCode", msCode);
        space.put("tokenKey", tokenKey);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).confirmQuickPayCard(MapSignUtil.createSign(MapSignUtil.Pstmt(space), privateKey));
        presenter.sendRequest(JK_QuickPayBindingBankCardsActivity.this, 2, call);
    }

    /**
     * Each request calls this; showPayInfo or showErrMsg dismisses the loader when the reply
     * arrives.
     */
    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }
}
