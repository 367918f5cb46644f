/*
 * Credit card application form: it shows the card chosen earlier and collects name, phone, ID
 * number and expected amount. A tap on the register button checks the fields in order, builds a
 * parameter map and passes it to submitOrder, which signs it with the private key from the
 * launching Intent and posts it through RetrofitProvider. PayRequester reports back through
 * showPayInfo or showErrMsg with request number 1. On a success code the signing page opens in
 * JK_CreditCardDetailsH5Activity for a result. When that page comes back with result code 1, this
 * screen also finishes with result code 1, so the result passes up to the caller.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.R2;
import com.valnonia.wallet.bean.CreditCardBean;
import com.valnonia.wallet.bean.CreditCardDetailsBean;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.IDCardValidate;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.Utils;
import com.alvoria.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * 信用卡申请信息;
 */

public class JK_CreditCardDetailsActivity extends BaseMyDefaultActivity implements PayCallbacks.PayCallback {

    @BindView(R2.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R2.id.phone_et)
    ClearEditText phone_et;
    @BindView(R2.id.name_et)
    ClearEditText name_et;
    @BindView(R2.id.id_card_et)
    ClearEditText id_card_et;
    @BindView(R2.id.qwed_et)
    ClearEditText qwed_et;
    @BindView(R2.id.wxtx_content)
    TextView wxtx_content;
    @BindView(R2.id.card_img)
    ImageView card_img;

    /**
     * Card taken from the "bean" Parcelable extra in loadData; its id and bank id go into the
     * order map, and its logo and text fill the header.
     */
    CreditCardBean creditCard;
    /**
     * Length budget for the name field, compared in afterTextChanged against length plus the count
     * of characters in the Chinese range.
     */
    int maxNameLength = 30;
    /**
     * Read from Intent extras in loadData; orgNo and userId are sent in every order map, and
     * privateKey signs it in submitOrder.
     */
    private String privateKey,orgNo,userId;

    private String publicKey;
    private Dialog loadingDialog2;

    @Override
    protected int getLayoutId() {
        return R.layout.jk_activity_credit_card_details;
    }

    @Override
    protected Context getContext2() {
        return JK_CreditCardDetailsActivity.this;
    }

    /**
     * Created with this activity as its callback, so each result of sendRequest comes back to
     * showPayInfo or showErrMsg.
     */
    private PayRequester presenter = new PayRequester(this);

    @Override
    protected void initViews() {
        commonTitleBarTitle.setText("信用卡申请信息");

    }

    @Override
    protected void initData() {
        loadingDialog2 = DialogLoadingUtils.createLoadingDialog(JK_CreditCardDetailsActivity.this, "请稍后");
        // The helper's filter runs before the TextWatcher below, so both limits apply to every
        // edit.
        name_et.setFilters(new InputFilter[]{AppHelper.getInstance().getNameInputFilter()});
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Chinese characters count twice towards the length limit
                int len_1 = Utils.patternCharCount(s.toString(), "[\u4e00-\u9fa5]");
                // Example: 15 characters that all fall in the Chinese range give 15 + 15 = 30,
                // which is kept; a 16th gives 32, so the last character is cut. Each pass removes
                // only one character, and the setText call fires this watcher again for the
                // shorter text.
                if (s.length() + len_1 > maxNameLength) {
                    name_et.setText(s.subSequence(0, s.length() - 1));
                    // setText puts the cursor at the start, so it is moved back to the end.
                    name_et.setSelection(name_et.getText().length());
                    return;
                }
            }

        });
    }

    @Override
    protected void loadData() {
        // getExtras() must not be null here, because the launcher is expected to supply the "bean"
        // Parcelable.
        creditCard = getIntent().getExtras().getParcelable("bean");
        orgNo=getIntent().getStringExtra("orgNo");
        userId=getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        // Header text and logo are filled only when a card was passed in. Glide shows the default
        // background both while the image loads and when it fails.
        if (creditCard != null) {
            wxtx_content.setText(Html.fromHtml(creditCard.getRaiders()));
            RequestOptions imageOptions = new RequestOptions()
                    .placeholder(R.mipmap.jk_icon_credit_card_default_bg)
                    .error(R.mipmap.jk_icon_credit_card_default_bg);
            Glide.with(this.getApplicationContext()).load(creditCard.getLogo_img()).apply(imageOptions).into(card_img);
        }
    }

    @OnClick({R2.id.common_title_bar_left, R2.id.btn_register})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Back in the title bar sets result code 1 before leaving, the same as the hardware back
        // key in onKeyDown.
        if (id == R.id.common_title_bar_left) {
                Intent intent = new Intent();
                setResult(1, intent);
                onBackPressed();
        } else if (id == R.id.btn_register) {
                // The checks run in a fixed order: name, phone, ID number, amount. The first one
                // that fails shows a toast, highlights its field and returns, so no request is
                // sent.
                if (name_et.getText().toString().equals("")) {
                    showToast("姓名不能为空");
                    name_et.highlightError();
                    return;
                }
                // This counts raw characters, not the doubled count used by the name length
                // watcher.
                if (name_et.getText().toString().length() < 2) {
                    showToast("姓名最少两个汉字");
                    name_et.highlightError();
                    return;
                }
                if (phone_et.getText().toString().equals("")) {
                    showToast("手机号码不能为空");
                    phone_et.highlightError();
                    return;
                }
                if (!Utils.isMobileNO(phone_et.getText().toString())) {
                    showToast("手机号码错误，请重新输入");
                    phone_et.highlightError();
                    return;
                }
                if (id_card_et.getText().toString().equals("")) {
                    showToast("身份证号码不能为空");
                    id_card_et.highlightError();
                    return;
                }
                if (!IDCardValidate.validate_effective(id_card_et.getText().toString())) {
                    showToast("请输入正确的身份证号码");
                    id_card_et.highlightError();
                    return;
                }

                // mul100 is applied to the amount text, and values of zero or less are rejected.
                if (Utils.mul100(qwed_et.getText().toString()) <= 0) {
                    qwed_et.highlightError();
                    showToast("期望金额错误");
                    return;
                }
                // The limit works out to 1000000 * 100 = 100000000, the same hundredfold scale as
                // the mul100 result. The raw text, not that result, is what goes into the map as
                // expect_amount.
                if (Utils.mul100(qwed_et.getText().toString()) > Integer.parseInt("1000000") * 100) {
                    qwed_et.highlightError();
                    showToast("期望金额不能大于" + "1000000" + "元");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // The order number is "XYK" followed by the current time in milliseconds, so two
                // taps in the same millisecond would give the same number.
                map.put("mOrderNo", "XYK" + System.currentTimeMillis());
                map.put("name", name_et.getText().toString());
                map.put("phone", phone_et.getText().toString());
                map.put("product_id", creditCard.getId());
                map.put("bank_id", creditCard.getCooperative_bacooperative_bank_id());
                map.put("type", "1");
                map.put("id_card_no", id_card_et.getText().toString());
                map.put("expect_amount", qwed_et.getText().toString());
                map.put("userId", userId);
                map.put("orgNo", orgNo);
                submitOrder(map);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is what the H5 page sets on any way back, so this screen then closes with
        // result code 1 as well.
        if (1 == resultCode) {
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        }
    }
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // On back the result is set and finish is called, and super.onKeyDown still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.hideSoftInputKeyboard(this, commonTitleBarTitle);
    }

    @Override
    public void showPayInfo(String result, int requestNum) {
        hideLoadingDialog();
        // Only request number 1, the one submitOrder sends, is parsed. The loading dialog is
        // hidden for any number before that.
        if (requestNum == 1) {
            Gson gson = new Gson();
            CreditCardDetailsBean creditCardDetails = gson.fromJson(result, CreditCardDetailsBean.class);
            // The code is compared as the string "200". A missing dealCode, or a body that Gson
            // cannot map, throws here instead of showing a toast.
            if (creditCardDetails.getDealCode().equals("200")) {
                String codeUrl = creditCardDetails.getCodeUrl();
                Intent intent = new Intent();
                intent.setClass(this, JK_CreditCardDetailsH5Activity.class);
                intent.putExtra("codeUrl", codeUrl);
                // Request code 1 sends the H5 page's result back to onActivityResult above.
                startActivityForResult(intent, 1);
            } else {
                showToast(creditCardDetails.getDealMsg());
            }
        }
        LogHelper.debug("showPayInfo", result);
    }

    @Override
    public void showErrMsg(String err, int requestNum) {
        hideLoadingDialog();
        showToast(err);

    }

    public void submitOrder(Map<String, String> map) {
        showLoadingDialog();
        // Pstmt turns the map into one string, and createSign signs that string with privateKey.
        // What is posted is the signed string, not the raw map.
        String signString = MapSignUtil.Pstmt(map);
        signString = MapSignUtil.createSign(signString, privateKey);
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(this).post(signString);
        // The number 1 given here is the requestNum that showPayInfo and showErrMsg receive back.
        presenter.sendRequest(this, 1, apiCall);
    }
}
