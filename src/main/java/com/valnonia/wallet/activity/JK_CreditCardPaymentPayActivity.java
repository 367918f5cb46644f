/*
 * Credit card repayment screen. It reads the organisation, user, key pair and selected card from
 * the launching intent, shows the card with its per-payment limit, and takes an amount. Confirming
 * checks the amount against the limit, builds an order number and sends a signed request through
 * PayRequester. The reply arrives in showPayInfo, which verifies its signature before showing a
 * confirmation dialog. The dialog's pay button hands the same orderNo to DoPayAPI, and
 * onActivityResult turns the returned outcome into a result page or a back navigation.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.CreditCardPaymentListBean;
import com.valnonia.wallet.bean.PayBean;
import com.valnonia.wallet.bean.UserPayInfoBean;
import com.valnonia.wallet.openapi.DoPayAPI;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AmountInputFilter;
import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.ButtonToggleWatcher;
import unnamed.ErrorLogger;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/*
 *  Description: 信用卡还款页面
 */

public class JK_CreditCardPaymentPayActivity extends BaseMyDefaultActivity implements PayCallbacks.PayCallback {


    /**
     * Copied from the intent in loadData and forwarded unchanged to the manage screen; privateKey
     * signs outgoing requests and publicKey verifies replies.
     */
    private String orgNo;  //机构号
    private String userId;//用户id
    private String privateKey;//私钥
    private String publicKey;//公钥
    @BindView(R.id.edit_money) EditText edit_money;
    @BindView(R.id.btn_ok) Button btn_ok;
    @BindView(R.id.manager_tv) TextView manager_tv;
    @BindView(R.id.card_name) TextView card_name;
    @BindView(R.id.id_card_tv) TextView id_card_tv;
    /**
     * loadData finishes the activity when this is null, so the click and payment paths read it
     * without their own null checks.
     */
    private CreditCardPaymentListBean bean;
    private TextView titleText, rightButton;
    private RelativeLayout relativeLayout;
    /**
     * Created with this activity as its PayCallback, so replies arrive in showPayInfo or
     * showErrMsg with the request code given to sendRequest.
     */
    private PayRequester presenter = new PayRequester(this);
    /**
     * Set each time a valid amount is confirmed and read again by the dialog's pay button, so the
     * payment uses the same number as the order request.
     */
    String orderNo;

    @Override protected void initData() {
        rightButton = ((TextView) findViewById(R.id.rightButton));
        rightButton.setVisibility(View.GONE);
        relativeLayout = ((RelativeLayout) findViewById(R.id.relativeLayout));
        StatusBarCompat.setSystemUiVisibility(this, false);
        AppHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_ffffff));
        // The watcher is given both the confirm button and the field, and the button itself starts
        // unclickable at the end of this method.
        edit_money.addTextChangedListener(new ButtonToggleWatcher(btn_ok, edit_money));
        InputFilter[] filters = {new AmountInputFilter()};
        edit_money.setFilters(filters);
        btn_ok.setClickable(false);
    }
    @Override protected void initViews() {
        createLoadingDialog();
        titleText = findViewById(R.id.titleText);
        titleText.setText("信用卡还款");
    }
    @Override
    protected void loadData() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        bean = getIntent().getParcelableExtra("bean");
        LogHelper.debug("gson", new Gson().toJson(bean));
        // Without a card nothing can be shown or submitted, so the screen reports a parameter
        // error and closes; the return keeps the setters below from dereferencing null.
        if (null == bean) {
            showToast("参数错误");
            finish();
            return;
        }
        card_name.setText(bean.getBankName());
        id_card_tv.setText(bean.getCardNoTail());
        // The hint embeds maxAmount as sent; for example "500" gives a hint of at most 500 yuan
        // per payment.
        edit_money.setHint("每笔最高" + bean.getMaxAmount() + "元");
    }
    @OnClick public void Click(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                onBackPressed();
                break;
            case R.id.manager_tv:
                // Opens the manage screen with the same identity, keys and card under request code
                // 2; onActivityResult does not check the request code, so its returned result
                // codes are handled like any other.
                Intent intent = new Intent();
                intent.setClass(this, JK_CreditCardPaymentManageActivity.class);
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                intent.putExtra("bean", bean);
                AppHelper.getInstance().startActivityForResult(getContext2(), intent, 2);
                break;
            case R.id.btn_ok:
                // The entered text goes through Utils.mul100 and is compared with maxAmount times
                // 100; with maxAmount "500" the limit is 50000, and anything above it only shows a
                // toast. maxAmount must parse as an integer, or Integer.parseInt throws
                // NumberFormatException.
                if (Utils.mul100(edit_money.getText().toString()) >Integer.parseInt(bean.getMaxAmount())*100) {
                    showToast("还款金额不能大于" + bean.getMaxAmount() + "元");
                } else {
                    // The order number is the fixed prefix plus the current epoch milliseconds,
                    // stored in the field before the request so the later payment reuses it.
                    orderNo = "XYK_PAY" + System.currentTimeMillis();
                    createOrder(orderNo);
                }
                break;
            default:
                break;
        }
    }
    @Override protected void onDestroy() {
        super.onDestroy();
    }
    @Override protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the activity stops; titleText is just the view handed
        // to the helper.
        Utils.hideSoftInputKeyboard(this, titleText);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key sets result code 1 with an empty intent and finishes; the toolbar
        // back button goes through onBackPressed and sets no result here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Signs userId, orgNo, card id and order number: Pstmt turns the map into a string, createSign
     * signs it with privateKey, and only the signature goes to getCreditCardPayInfo. The loading
     * dialog opened here is closed in showPayInfo or showErrMsg.
     */
    private void createOrder(String orderNo) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orgNo", orgNo);
        params.put("creditCardId", bean.getId());
        params.put("orderNo", orderNo);
        String stmt = MapSignUtil.Pstmt(params);
        String sign = MapSignUtil.createSign(stmt, privateKey);
        Observable<String> call = RetrofitProvider.getInstance().createApi(JK_CreditCardPaymentPayActivity.this).getCreditCardPayInfo(sign);
        // 4096 tags this request; showPayInfo acts only on replies carrying this code.
        presenter.sendRequest(this, 4096, call);
    }
    @Override public void showPayInfo(String s, int requestCode) throws UnsupportedEncodingException {
        hideLoadingDialog();
        if (requestCode == 4096) {
            LogHelper.debug("0x1000", s);
            UserPayInfoBean userBillListBean = new Gson().fromJson(s, UserPayInfoBean.class);
            // A dialog appears only when the reply reports success, status equals 1 and its
            // signature verifies with publicKey; every other case shows the reply's msg.
            if (userBillListBean.isSuccess() && userBillListBean.getStatus() == 1) {
                if (CheckSign.check(s, publicKey)) {
                    Dialog dialog = DialogLoadingUtils.YuEpay(getContext2());
                    // The amount displayed is the field's current text, read at this moment rather
                    // than stored with the order.
                    showPayDialog(dialog, edit_money.getText().toString());
                    dialog.show();
                } else {
                    showToast(userBillListBean.getMsg());
                }
            } else {
                showToast(userBillListBean.getMsg());
            }
        }
    }
    @Override public void showErrMsg(String s, int requestCode) {
        hideLoadingDialog();
        showToast(s);
    }
    private void showPayDialog(Dialog dialog, String amount) {
        TextView titlebar_back_textview = dialog.findViewById(R.id.titlebar_back_textview);
        TextView money_tv = dialog.findViewById(R.id.money_tv);
        money_tv.setText("¥ " + amount);
        Button btn_register = dialog.findViewById(R.id.btn_register);
        btn_register.setText("立即付款");
        // Back on the dialog only dismisses it; the pay button sends userId, orgNo, bank name, the
        // stored orderNo and the field's current text to DoPayAPI.startPay, then dismisses.
        bindDialogListeners(dialog, titlebar_back_textview, btn_register);
    }
    private void bindDialogListeners(Dialog dialog, TextView backView, Button okView) {
        backView.setOnClickListener(v -> dialog.dismiss());
        okView.setOnClickListener(v -> {
            LogHelper.debug("订单号", orderNo);
            DoPayAPI.startPay(JK_CreditCardPaymentPayActivity.this, userId,
                orgNo,
                bean.getBankName(), orderNo, edit_money.getText().toString(),
                "信用卡还款");
            dialog.dismiss();
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 with data carries the payment outcome as JSON under result_data.
        if (resultCode == 1 && data != null) {
            String result = data.getExtras().getString("result_data");
            try {
                JSONObject jsonObject = new JSONObject(result);
                jsonObject.put("payType", "0");
                jsonObject.put("amount", edit_money.getText().toString());
                LogHelper.debug("onActivityResult", jsonObject.toString());
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
            // PayBean is parsed from the original result string; resCode "00" opens the result
            // page and closes this one, and any other code goes back.
            PayBean payBean = new Gson().fromJson(result, PayBean.class);
            if (payBean.getResCode().equals("00")) {
                //跳转到交费结果页面
                Intent intent = new Intent(getContext2(), JK_PayBillResultActivity.class);
                // Pay type "1" is shown as balance; every other value, null included, is shown as
                // bank card.
                intent.putExtra("payType", "1".equals(payBean.getPayType()) ? "余额" : "银行卡");
                intent.putExtra("amount", edit_money.getText().toString());
                intent.putExtra("title", "还款结果");
                intent.putExtra("strTitle", "还款处理中");
                intent.putExtra("strTitleDesc", "预计最快10分钟完成还款");
                intent.putExtra("footStr", "还款成功");
                AppHelper.getInstance().startActivity(getContext2(), intent);
                finish();
            } else {
                onBackPressed();
            }
        } else if (resultCode == 2) {
            // Result code 2 is passed on to the caller as 3 before this screen closes.
            setResult(3, new Intent());
            finish();
        }
    }
    @Override protected Context getContext2() {
        return this;
    }
    @Override protected int getLayoutId() {
        return R.layout.jk_credit_card_payment_pay;
    }
}
