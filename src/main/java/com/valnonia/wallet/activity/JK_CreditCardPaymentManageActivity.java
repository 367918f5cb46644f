/*
 * Edits one card's repayment reminder or unbinds the card. loadData reads the credentials and the
 * card bean from the intent, finishing at once if the bean is missing, then shows the card's
 * reminder switch and reminder day. The save button sends isRemind and remindDate with request
 * code 8192, and the confirm dialog sends the unbind with code 4096; both are signed with
 * privateKey. showPayInfo handles both replies and, on success with a valid signature, sets result
 * code 2 and finishes. remindEnabled mirrors the switch and controls whether the day row is shown.
 */
package com.valnonia.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.CreditCardPaymentListBean;
import com.valnonia.wallet.bean.UserPayInfoBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.Utils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.WheelViewDialog;
import com.alvoria.view.SwitchView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppHelper;
import unnamed.PayCallbacks;
import unnamed.RetrofitProvider;
import unnamed.OnTimeSelectListener;
import unnamed.LogHelper;
import unnamed.PayRequester;
import io.reactivex.Observable;

/**
 * 信用卡管理
 */
public class JK_CreditCardPaymentManageActivity extends BaseMyDefaultActivity implements
        PayCallbacks.PayCallback, OnTimeSelectListener {

    /**
     * These two views are looked up with findViewById, not bound by Butter Knife.
     */
    private TextView titleText;
    private TextView saveButton;
    /**
     * Kept in a field so its own button listeners can dismiss it.
     */
    private Dialog unbindDialog;
    @BindView(R.id.jk_credit_card_add_sv)
    SwitchView jkCreditCardAddSv;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.jk_credit_card_add_re_time)
    RelativeLayout jkCreditCardAddReTime;
    @BindView(R.id.jk_credit_card_add_tv_time)
    TextView jkCreditCardAddTvTime;
    @BindView(R.id.card_name)
    TextView card_name;
    @BindView(R.id.id_card_tv)
    TextView id_card_tv;

    @Override
    protected Context getContext2() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jk_credit_card_payment_manage;
    }

    /**
     * Created at field initialisation with this activity as its callback.
     */
    private PayRequester presenter = new PayRequester(this);
    private String userId, privateKey, publicKey, orgNo;
    private CreditCardPaymentListBean card;
    /**
     * Mirrors the switch; a tap on the switch flips this value, not the switch's own state.
     */
    private boolean remindEnabled;

    @Override
    protected void initData() {
        saveButton = findViewById(R.id.rightButton);
        saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);

        StatusBarCompat.setSystemUiVisibility(this, false);
        AppHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_ffffff));
    }

    @Override
    protected void initViews() {
        createLoadingDialog();
        titleText = findViewById(R.id.titleText);
        titleText.setText("信用卡管理");

    }

    @Override
    protected void loadData() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        card = getIntent().getParcelableExtra("bean");

        // Returns after finish so that no later line reads the card while it is null.
        if (null == card) {
            showToast("参数错误");
            finish();
            return;
        }

        card_name.setText(card.getBankName());
        id_card_tv.setText(card.getCardNoTail());
        // Both branches set the switch and read it back, leaving remindEnabled equal to isRemind
        // == 1.
        if (card.getIsRemind() == 1) {
            jkCreditCardAddSv.setOpened(true);
            remindEnabled = jkCreditCardAddSv.isOpened();
            updateReminderVisibility();
        } else {
            jkCreditCardAddSv.setOpened(false);
            remindEnabled = jkCreditCardAddSv.isOpened();
            updateReminderVisibility();
        }

        jkCreditCardAddTvTime.setText("每月" + card.getRemindDate() + "日");
        // The tag holds the day as a String until onTimeSelect replaces it; saveRemindSettings
        // sends the tag, not the label.
        jkCreditCardAddTvTime.setTag("" + card.getRemindDate());

    }

    /**
     * Uses the orgNo intent extra and the card id; the reply arrives in showPayInfo under request
     * code 4096.
     */
    private void unbindCard() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        map.put("creditCardId", card.getId());
        Observable<String> user = RetrofitProvider.getInstance()
                .createApi(this)
                .unbindCreditCard(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(this, 4096, user);
    }

    /**
     * isRemind is taken from the switch at the moment of saving, "1" when on and "0" when off.
     */
    private void saveRemindSettings() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        map.put("creditCardId", card.getId());
        map.put("isRemind", jkCreditCardAddSv.isOpened() ? "1" : "0");
        // The tag starts as a String and becomes an Integer after onTimeSelect. Appending ""
        // turns both into the same digits, for example 15 becomes "15".
        map.put("remindDate", jkCreditCardAddTvTime.getTag() + "");

        Observable<String> user = RetrofitProvider.getInstance()
                .createApi(this)
                .updateCreditCardRemind(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        // Request code 8192 selects the save branch in showPayInfo.
        presenter.sendRequest(this, 8192, user);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // titleText is used only as the view whose window token the keyboard is hidden from.
        Utils.hideSoftInputKeyboard(this, titleText);
    }


    @OnClick({R.id.jk_credit_card_add_re_time, R.id.jk_credit_card_add_sv, R.id.btn_ok, R.id.leftButton, R.id.rightButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                onBackPressed();
                break;
            case R.id.rightButton:
                // saveRemindSettings also shows the loading dialog; showPayInfo or showErrMsg
                // hides it.
                showLoadingDialog();
                saveRemindSettings();
                break;
            case R.id.btn_ok:
                // The dialog's text and buttons are looked up after show, from the dialog's own
                // layout.
                unbindDialog = DialogLoadingUtils.loginOutDialog(this);
                unbindDialog.show();
                ((TextView) unbindDialog.findViewById(R.id.contentTextView)).setText("确定解除绑定吗？");
                // Confirming dismisses the dialog before the request starts; cancelling only
                // dismisses it.
                unbindDialog.findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbindDialog.dismiss();
                        showLoadingDialog();
                        unbindCard();
                    }
                });
                unbindDialog.findViewById(R.id.text_qx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbindDialog.dismiss();
                    }
                });
                break;
            case R.id.jk_credit_card_add_re_time:
                // The selection comes back through onTimeSelect, because this activity is passed
                // as the listener.
                WheelViewDialog add = new WheelViewDialog(getContext2(), this);
                add.initDialog();
                break;

            case R.id.jk_credit_card_add_sv:
                // Flips the stored state, for example off gives setOpened(true), which reads back
                // true and shows the day row.
                jkCreditCardAddSv.setOpened(!remindEnabled);
                remindEnabled = jkCreditCardAddSv.isOpened();
                updateReminderVisibility();
                break;
        }
    }

    private void updateReminderVisibility() {
        // INVISIBLE keeps the row's space in the layout, so the controls below do not shift.
        jkCreditCardAddReTime.setVisibility(remindEnabled ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Both branches follow the same steps: parse UserPayInfoBean, require success and status 1,
     * verify the raw string s against the intent's publicKey, then set result code 2 and finish.
     * Otherwise the reply's message is shown in a toast. Any other code only hides the dialog.
     */
    @Override
    public void showPayInfo(String s, int requestCode) throws UnsupportedEncodingException {
        hideLoadingDialog();
        if (requestCode == 4096) {
            LogHelper.debug("showPayInfo", s);
            Gson gson = new Gson();
            UserPayInfoBean response = gson.fromJson(s, UserPayInfoBean.class);
            if (response.isSuccess() && response.getStatus() == 1) {
                boolean check = CheckSign.check(s, publicKey);
                if (check) {
                    setResult(2, new Intent());
                    finish();
                } else {
                    showToast(response.getMsg());
                }
            } else {
                showToast(response.getMsg());
            }
        } else if (requestCode == 8192) {
            // The log tag is 8192 written in hexadecimal.
            LogHelper.debug("0x2000", s);
            Gson gson = new Gson();
            UserPayInfoBean response = gson.fromJson(s, UserPayInfoBean.class);
            if (response.isSuccess() && response.getStatus() == 1) {
                boolean check = CheckSign.check(s, publicKey);
                if (check) {
                    setResult(2, new Intent());
                    finish();
                } else {
                    showToast(response.getMsg());
                }
            } else {
                showToast(response.getMsg());
            }
        }
    }


    @Override
    public void showErrMsg(String s, int requestCode) {
        hideLoadingDialog();
        // The caller's message is shown as is.
        showToast(s);
    }

    @Override
    public void onTimeSelect(int position, String timeString) {
        jkCreditCardAddTvTime.setText(timeString);
        // The tag stores position + 1, so position 14 gives 15 and saveRemindSettings then sends
        // "15"; the label takes timeString unchanged.
        jkCreditCardAddTvTime.setTag(position + 1);
    }
}
