/*
 * Binds a bank card to a user. It fills the name and ID fields from the launching intent and
 * builds a bank picker from two parallel string arrays. On submit it validates the form,
 * RSA-encrypts the phone number and signs the request body with the intent's private key. It then
 * sends the request through PayRequester, which was constructed with this activity as its
 * PayCallback. showPayInfo verifies the signed response with the intent's public key before
 * reading its code. A loading dialog is shown on submit and hidden on every response or setup
 * failure.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvoria.adapter.SelectBankAdapter;
import com.alvoria.bean.BindBankCardBean;
import com.alvoria.bean.SelectBankBean;
import com.alvoria.utils.Base64;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.RSACoder;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.Utils;
import com.alvoria.utils.ToastUtils;
import com.alvoria.view.ForbidPasteEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.ErrorLogger;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class JK_BindingBankCardsActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private ForbidPasteEditText nameInput;
    private EditText idCardInput, bankCardInput, phoneInput, provinceInput, cityInput,hanghaoInput;
    TextView selectBankView;
    private LinearLayout hanghaoLayout;
    /**
     * Keys and identity values are read from intent extras in initData and stay unchanged
     * afterwards; privateKey signs requests and encrypts the phone number, and publicKey checks
     * responses.
     */
    private String privateKey, publicKey, userId, orgNo, idCardName, idCardNo;
    private RadioButton debitCardRadio, creditCardRadio, corporateRadio, personalRadio;
    private Button registerButton;
    private Dialog loadingDialog, bankDialog;
    private TextView titleView;
    /**
     * accountType is 1 for the personal radio and 2 for the corporate one and is sent as
     * isPrivate; cardType is only ever assigned 1 and is sent as bankCardType.
     */
    private int accountType = 1, cardType = 1, unusedCounter = 0;
    private String[] bankCodes = null, bankNames = null;
    /**
     * Filled once in initData, one SelectBankBean per BankCode entry, and handed to the picker
     * adapter on its first opening.
     */
    private List<SelectBankBean> bankList = new ArrayList<>();
    RecyclerView bankRecyclerView;
    private SelectBankAdapter bankAdapter;
    /**
     * Cleared after the picker's first opening so the divider, data and adapter are attached only
     * once.
     */
    private boolean firstLoad = true;

    /**
     * Built with this activity, which implements PayCallback, so the request started on submit is
     * answered through showPayInfo or showErrMsg.
     */
    private PayRequester presenter = new PayRequester(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents, including the card and phone fields, out of
        // screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_binding_bank_cards);

        // API 23 and later get one status bar colour plus the setSystemUiVisibility call; older
        // versions get only a different colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
            StatusBarCompat.setSystemUiVisibility(this, true);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }

        // initViews must run first because initData writes into nameInput and idCardInput, and the
        // loading dialog used on submit is created there.
        initViews();
        initData();
    }

    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        titleView = findViewById(ResourceIds.id.common_title_bar_title);
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("绑定银行卡");

        nameInput = findViewById(ResourceIds.id.name);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each CJK character in the range U+4E00 to U+9FA5 is counted twice. For 16 such
            // characters, 16 + 16 = 32 > 30, so the last character is dropped. setText runs this
            // watcher again on 15 characters, where 15 + 15 = 30 is not over the limit, so it
            // stops.
            @Override
            public void afterTextChanged(Editable s) {
                int charCount = Utils.patternCharCount(s.toString(), "[\u4e00-\u9fa5]");
                int length = s.length() + charCount;
                if (length > 30) {

                    //去掉最后一个字符
                    CharSequence newCharSequence = s.subSequence(0, s.length() - 1);
                    //填充新的字符串
                    nameInput.setText(newCharSequence);
                    //将光标设置到最后
                    nameInput.setSelection(nameInput.getText().length());
                }
            }
        });

        idCardInput = findViewById(ResourceIds.id.id_card);
        bankCardInput = findViewById(ResourceIds.id.bank_card);
        phoneInput = findViewById(ResourceIds.id.phone);
        provinceInput = findViewById(ResourceIds.id.sheng);
        cityInput = findViewById(ResourceIds.id.shi);

        selectBankView = findViewById(ResourceIds.id.select_bank_name);
        selectBankView.setOnClickListener(this);

        debitCardRadio = findViewById(ResourceIds.id.rdb_cxk);
        creditCardRadio = findViewById(ResourceIds.id.rdb_xyk);
        debitCardRadio.setOnClickListener(this);
        creditCardRadio.setOnClickListener(this);
        // Debit and personal are the starting selections, matching the initial cardType and
        // accountType of 1.
        debitCardRadio.setSelected(true);

        corporateRadio = findViewById(ResourceIds.id.rb_dg);
        personalRadio = findViewById(ResourceIds.id.rb_ds);
        corporateRadio.setOnClickListener(this);
        personalRadio.setOnClickListener(this);
        personalRadio.setSelected(true);

        registerButton = findViewById(ResourceIds.id.btn_register);
        registerButton.setOnClickListener(this);
        hanghaoLayout = findViewById(ResourceIds.id.lin_hanghao);
        hanghaoInput = findViewById(ResourceIds.id.hanghao);
    }

    private void initData() {
        // Missing extras leave these fields null, and the null values are then placed into the
        // request body.
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        idCardName = getIntent().getStringExtra("idCardName");
        idCardNo = getIntent().getStringExtra("idCardNo");

        nameInput.setText(idCardName);
        idCardInput.setText(idCardNo);
        // The name is prefilled from the intent and cannot be focused by touch, so the user cannot
        // edit it.
        nameInput.setFocusableInTouchMode(false);

        bankCodes = getResources().getStringArray(ResourceIds.array.BankCode);
        bankNames = getResources().getStringArray(ResourceIds.array.BankName);

        // Entries are paired by index, so BankName needs at least as many entries as BankCode, in
        // the same order.
        for (int i = 0; i < bankCodes.length; i++) {
            SelectBankBean bankbean = new SelectBankBean();
            bankbean.setCode(bankCodes[i]);
            bankbean.setName(bankNames[i]);
            bankList.add(bankbean);
        }
    }

    @Override
    public void onClick(View v) {
        // The debit choice needs no action because cardType is already 1.
        if (v.getId() == ResourceIds.id.rdb_cxk) {
        } else if (v.getId() == ResourceIds.id.rdb_xyk) {
            // Choosing credit only shows a toast; cardType and the radio states are left
            // unchanged.
            ToastUtils.ShowToast(getApplicationContext(), "当前不支持信用卡");
        } else if (v.getId() == ResourceIds.id.rb_dg) {
            // Switching to corporate also reveals the hanghao row, whose input becomes required on
            // submit.
            accountType = 2;
            corporateRadio.setSelected(true);
            personalRadio.setSelected(false);
            corporateRadio.setBackgroundResource(ResourceIds.drawable.shape_small_label_button_red);
            personalRadio.setBackgroundResource(ResourceIds.color.white);
            personalRadio.setTextColor(getResources().getColor(ResourceIds.color.c_bb1e23));
            corporateRadio.setTextColor(getResources().getColor(ResourceIds.color.white));
            hanghaoLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourceIds.id.rb_ds) {
            // Switching back to personal hides the hanghao row, but any text typed into it is
            // still sent as bankHangHao.
            accountType = 1;
            corporateRadio.setSelected(false);
            personalRadio.setSelected(true);
            personalRadio.setBackgroundResource(ResourceIds.drawable.shape_small_label_button_red);
            corporateRadio.setBackgroundResource(ResourceIds.color.white);
            corporateRadio.setTextColor(getResources().getColor(ResourceIds.color.c_bb1e23));
            personalRadio.setTextColor(getResources().getColor(ResourceIds.color.white));
            hanghaoLayout.setVisibility(View.GONE);
        } else if (ResourceIds.id.select_bank_name == v.getId()) {
            // The dialog is created once and reused; the list setup below runs again on every
            // opening.
            if (bankDialog == null)
                bankDialog = DialogLoadingUtils.Select_Bank(this);
            bankDialog.show();
            ((TextView) bankDialog.findViewById(ResourceIds.id.titlebar_back_textview)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bankDialog.dismiss();
                }
            });
            bankRecyclerView = bankDialog.findViewById(ResourceIds.id.recyclerView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mLayoutManager.setAutoMeasureEnabled(true);
            mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            bankAdapter = new SelectBankAdapter(this);
            bankRecyclerView.setLayoutManager(mLayoutManager);
            DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(this, ResourceIds.drawable.divider_inset));
            // Item decorations stack, so adding the divider on each opening would draw it several
            // times.
            if (firstLoad) {
                bankRecyclerView.addItemDecoration(divider);
                bankAdapter.setData(bankList);
                bankRecyclerView.setAdapter(bankAdapter);
                firstLoad = false;
            }
            // The visible name goes into the label and the bank code into its tag; submit reads
            // the tag as bankCode and the text as bankName.
            bankAdapter.setOnItemClickListener((view, item, position) -> {
                SelectBankBean bean = (SelectBankBean) item;
                selectBankView.setText(bean.getName());
                selectBankView.setTag(bean.getCode());
                bankDialog.dismiss();
            });

        } else if (v.getId() == ResourceIds.id.btn_register) {
            // Checks run in this order, and the first failure shows a toast and stops the submit;
            // province and city are not checked and are sent as typed.
            if (nameInput.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "姓名未填写");
                return;
            }
            if (idCardInput.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "身份证号码不能为空");
                return;
            }
            if (bankCardInput.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "银行卡号未填写");
                return;
            }
            // The tag is compared with DEFAULT to detect that no bank was chosen; a tag holding a
            // bank code passes.
            if (selectBankView.getTag().toString().equals("DEFAULT")) {
                ToastUtils.ShowToast(getApplicationContext(), "未选择银行");
                return;
            }
            if (phoneInput.getText().toString().equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "手机号码未填写");
                return;
            }
            if (accountType == 2) {
                if (hanghaoInput.getText().toString().equals("")) {
                    ToastUtils.ShowToast(getApplicationContext(), "银行行号未填写");
                    return;
                }
            }
            try {
                // The dialog is shown before the body is built, so the catch below must hide it if
                // key parsing, encryption or signing throws.
                showLoading();
                Map<String, String> body = new HashMap<>();
                body.put("orgNo", orgNo);
                body.put("userId", userId);
                body.put("bankAcctName", nameInput.getText().toString());
                body.put("bankCardNo", bankCardInput.getText().toString());
                body.put("bankCode", selectBankView.getTag().toString());
                body.put("bankName", selectBankView.getText().toString());
                body.put("province", provinceInput.getText().toString());
                body.put("city", cityInput.getText().toString());
                body.put("idNo", idCardInput.getText().toString());
                // The phone bytes use the platform default charset and go through
                // RSACoder.encryptByPrivateKey with the key decoded from privateKey; the
                // ciphertext is Base64-encoded into the body.
                body.put("phone", Base64.encode(RSACoder.encryptByPrivateKey(phoneInput.getText().toString().getBytes(), RSACoder.getPrivateKey(privateKey).getEncoded())));
                body.put("isPrivate", accountType + "");
                body.put("bankCardType", cardType + "");
                body.put("bangkaType", "batchpay");
                body.put("bankHangHao", hanghaoInput.getText().toString());
                body.put("contentSignType", "RSA");
                // The body map is turned into a string by Pstmt, and that string is signed with
                // privateKey by createSign; the result is the only argument to bindBankCard.
                String bodyStr = MapSignUtil.Pstmt(body);
                Observable<String> call = RetrofitProvider.getInstance().createApi(this).bindBankCard(MapSignUtil.createSign(bodyStr, privateKey));
                // Flag 1 tags this request; showPayInfo handles only that flag.
                presenter.sendRequest(getApplicationContext(), 1, call);
            } catch (Exception e) {
                ErrorLogger.log(e);
                hideLoading();
                ToastUtils.ShowToast(getApplicationContext(), "绑定失败");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showPayInfo(String msg, int flag) throws UnsupportedEncodingException {
        // The dialog is hidden before the flag and signature checks, so a response that fails
        // either check closes the dialog without any toast.
        hideLoading();
        if (flag == 1) {
            LogHelper.debug("0x1showPayInfo", msg);
            // A response whose signature does not verify against publicKey is dropped without
            // parsing or user feedback.
            if (!CheckSign.check(msg, publicKey)) {
                return;
            }
            Gson gson = new Gson();
            BindBankCardBean bean = gson.fromJson(msg, BindBankCardBean.class);
            // On code "10000" the caller receives result code 99 with extra resultString = 99 and
            // the screen closes; any other code only shows the server's message.
            if (bean.getCode().equals("10000")) {
                Intent intent = new Intent();
                intent.putExtra("resultString", 99);
                setResult(99, intent);
                finish();
                ToastUtils.ShowToast(getApplicationContext(), bean.getMsg());
                finish();
            } else {
                ToastUtils.ShowToast(getApplicationContext(), bean.getMsg());
            }
        }
    }

    @Override
    public void showErrMsg(String msg, int flag) {
        // Errors only close the dialog and log the message; the user sees no toast and can submit
        // again.
        hideLoading();
        LogHelper.debug("0x1showPayInfo", msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, including the first one after onCreate, so the screen closes
        // whenever it becomes visible without a network connection.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
        }
    }

    /**
     * Both helpers depend on loadingDialog, which is created in initViews.
     */
    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

}
