/*
 * Collects a credit card number, holder name and optional reminder day and submits them as a
 * signed request. A formatter watcher regroups the card number in blocks of four and enables the
 * OK button once the text reaches 18 characters. Clicking OK runs validateInput and then
 * submitAddCard, which sends the form with request code 1; showPayInfo posts a
 * CreditCardAddedEvent and closes the screen when status is 1, success is set and the signature
 * checks out. The reminder switch flips remindEnabled and shows the time row, and a wheel dialog
 * picks the day into remindDays through onTimeSelect.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.UserPayInfoBean;
import com.alvoria.utils.Content;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.WheelViewDialog;
import com.alvoria.view.SwitchView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.CreditCardAddedEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.MaxLengthTextWatcher;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.OnTimeSelectListener;

public class JK_CreditCardAddActivity extends BaseMyDefaultActivity implements PayCallbacks.PayCallback, OnTimeSelectListener {


    @BindView(R.id.leftButton)
    TextView leftButton;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.jk_credit_card_add_tv_code)
    TextView jkCreditCardAddTvCode;
    @BindView(R.id.jk_credit_card_add_re_code)
    RelativeLayout jkCreditCardAddReCode;
    @BindView(R.id.jk_credit_card_add_tv_name)
    TextView jkCreditCardAddTvName;
    @BindView(R.id.jk_credit_card_add_re_name)
    RelativeLayout jkCreditCardAddReName;
    @BindView(R.id.jk_credit_card_add_tv_remind)
    TextView jkCreditCardAddTvRemind;
    @BindView(R.id.jk_credit_card_add_re_remind)
    RelativeLayout jkCreditCardAddReRemind;
    @BindView(R.id.jk_credit_card_add_tv_time)
    TextView jkCreditCardAddTvTime;
    @BindView(R.id.jk_credit_card_add_re_time)
    RelativeLayout jkCreditCardAddReTime;
    @BindView(R.id.jk_credit_card_add_tv_ok)
    TextView jkCreditCardAddTvOk;
    @BindView(R.id.jk_credit_card_add_et_code)
    EditText jkCreditCardAddEtCode;
    @BindView(R.id.jk_credit_card_add_et_name)
    EditText jkCreditCardAddEtName;
    @BindView(R.id.jk_credit_card_add_sv)
    SwitchView jkCreditCardAddSv;

    private PayRequester presenter = new PayRequester(this);
    private String userId;
    /**
     * 0 means no day chosen. onTimeSelect stores the wheel position plus one, so a chosen day is
     * always at least 1.
     */
    private int remindDays = 0;
    /**
     * Mirrors the switch state; starts false, so initData hides the time row.
     */
    private boolean remindEnabled;

    @Override
    protected void setStatusBar() {
        AppHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_ffffff));
    }

    @Override
    protected void loadData() {
        // Only userId comes from the intent; orgNo and both keys come from Content and AppHelper.
        userId = getIntent().getStringExtra("userId");

    }

    @Override
    protected void initViews() {
        titleText.setText("添加信用卡");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jk_credit_card_add;
    }

    @Override
    protected Context getContext2() {
        return this;
    }

    @Override
    protected void initData() {
        StatusBarCompat.setSystemUiVisibility(this, false);
        addCardNumberFormatter(jkCreditCardAddEtCode);
        // Names pass AppHelper's name filter and are capped at 10 characters.
        jkCreditCardAddEtName.setFilters(new InputFilter[]{AppHelper.getInstance().getNameInputFilter(), new InputFilter.LengthFilter(10)});
        // 23 characters fit 19 digits plus the four spaces the formatter inserts:
        // 4+1+4+1+4+1+4+1+3.
        jkCreditCardAddEtCode.addTextChangedListener(new MaxLengthTextWatcher(jkCreditCardAddEtCode, 23));
        remind(remindEnabled);
    }

    private void remind(boolean onFlag) {
        // INVISIBLE rather than GONE keeps the row's space in the layout, so the form does not
        // shift when the switch toggles.
        jkCreditCardAddReTime.setVisibility(onFlag ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.jk_credit_card_add_tv_ok, R.id.jk_credit_card_add_re_remind, R.id.jk_credit_card_add_re_time, R.id.jk_credit_card_add_sv, R.id.leftButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                onBackPressed();
                break;
            case R.id.jk_credit_card_add_tv_ok:
                if (validateInput())
                    submitAddCard();
                break;
            case R.id.jk_credit_card_add_sv:
                // Flips the switch from the stored flag, then reads the switch back so the flag
                // and the view agree.
                jkCreditCardAddSv.setOpened(!remindEnabled);
                remindEnabled = jkCreditCardAddSv.isOpened();
                remind(remindEnabled);
                break;
            case R.id.jk_credit_card_add_re_time:
                // The dialog reports the chosen row to onTimeSelect because this activity is
                // passed as its listener.
                new WheelViewDialog(getContext2(), this).initDialog();
                break;
            default:
                break;
        }
    }

    /**
     * When isCanceled is true the button is clickable with the cor2_red background; when false it
     * is unclickable with cor2_gainsboro.
     */
    private void setOkEnabled(boolean isCanceled) {
        jkCreditCardAddTvOk.setClickable(isCanceled);

        int bg = R.drawable.cor2_red;

        if (!isCanceled) {
            bg = R.drawable.cor2_gainsboro;
        }

        jkCreditCardAddTvOk.setBackgroundResource(bg);
    }

    /**
     * Reformats the field as digits in groups of four separated by single spaces, keeping the
     * cursor next to the digit just typed.
     */
    private void addCardNumberFormatter(EditText mTextView) {
        mTextView.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces in the text before the current edit, compared with the spaces after
            // reformatting to move the cursor.
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length and space count of the text before the edit, and empties the
                // buffer for the new text.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No reformat when the length did not change, when the text is 3 characters or
                // less (the first space goes at index 4), or when isChanged is already set; the
                // last case is the nested call caused by this watcher's own setText, and clearing
                // the flag there makes the nested afterTextChanged skip reformatting, which ends
                // the recursion.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 18 characters is 15 digits in groups, e.g. "1234 5678 9012 345"; shorter text
                // disables OK.
                if (s.length() >= 18) {
                    setOkEnabled(true);
                } else {
                    setOkEnabled(false);
                }
                if (isChanged) {
                    // The cursor position is saved before the buffer is rebuilt and the text
                    // replaced.
                    location = mTextView.getSelectionEnd();
                    int index = 0;

                    // First strip every space, so the groups are rebuilt from digits only.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;
                    int konggeNumberC = 0;
                    // Indices 4, 9, 14 and 19 are checked on the growing buffer, so each insert
                    // lands after a further four digits. Example: "12345678" becomes "1234 5678":
                    // a space goes in at 4, then the length is 9 and the loop stops.
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    if (konggeNumberC > konggeNumberB) {
                        // Example: typing the fifth digit into "1234" gives no spaces before and
                        // one after, so the cursor moves from 5 to 6, behind the new digit.
                        location += (konggeNumberC - konggeNumberB);
                    }
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor to the range 0 to the new length before it is applied with
                    // setSelection.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // setText re-enters this watcher while isChanged is still true; see the early
                    // return in onTextChanged.
                    mTextView.setText(str);
                    Selection.setSelection(mTextView.getText(), location);
                    isChanged = false;
                }
            }
        });
    }


    @Override
    public void onTimeSelect(int position, String text) {
        remindDays = position + 1;
        jkCreditCardAddTvTime.setText(text);
    }

    @Override
    public void showPayInfo(String data, int requestCode) {
        hideLoadingDialog();
        switch (requestCode) {
            case 1:
                UserPayInfoBean bean = new Gson().fromJson(data, UserPayInfoBean.class);
                // Both status 1 and the success flag are needed; if the signature check then fails
                // nothing is shown, and the loading dialog is already hidden above.
                if (1 == bean.getStatus() && bean.isSuccess()) {
                    if (CheckSign.check(data, AppHelper.getInstance().getPublicKey(getContext2()))) {
                        showToast("绑定成功");
                        // The event goes to any subscriber on the default EventBus before this
                        // screen closes.
                        EventBus.getDefault().post(new CreditCardAddedEvent());
                        onBackPressed();
                    }
                } else {
                    showToast(bean.getMsg());
                }
        }
    }

    @Override
    public void showErrMsg(String data, int requestCode) {
        hideLoadingDialog();
        showToast(data);
    }

    /**
     * 添加信用卡
     */
    private void submitAddCard() {
        showLoadingDialog();
        Map<String, String> mapSign = new HashMap<>();
        mapSign.put("userId", userId);
        mapSign.put("orgNo", Content.gs_orgNo);
        // Spaces from the formatter are removed so only digits are sent.
        mapSign.put("cardNo", jkCreditCardAddEtCode.getText().toString().replace(" ", ""));
        mapSign.put("userHoldName", jkCreditCardAddEtName.getText().toString());
        mapSign.put("isRemind", remindEnabled ? "1" : "0");
        // remindDate is always sent, as "0" while no day has been chosen, even when isRemind is
        // "0".
        mapSign.put("remindDate", "" + remindDays);
        // Signed with the private key from AppHelper; the response comes back to showPayInfo or
        // showErrMsg with request code 1.
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(this).addCreditCard(MapSignUtil.createSign(MapSignUtil.Pstmt(mapSign), AppHelper.getInstance().getPrivateKey(getContext2())));
        presenter.sendRequest(this, 1, apiCall);
    }

    private boolean validateInput() {

        // Checks run in order and the first failure shows its toast and returns false, so
        // submitAddCard is not called.
        if (TextUtils.isEmpty(jkCreditCardAddEtCode.getText().toString())) {
            showToast("请输入信用卡卡号");
            return false;
        }

        // At least 12 digits once spaces are stripped, e.g. "1234 5678 901" has 11 and fails.
        if (jkCreditCardAddEtCode.getText().toString().replace(" ", "").length() < 12) {
            showToast("请输入正确的卡号");
            return false;
        }

        if (TextUtils.isEmpty(jkCreditCardAddEtName.getText().toString())) {
            showToast("请输入持卡人姓名");
            return false;
        }

        // A reminder needs a chosen day; remindDays stays 0 until onTimeSelect runs.
        if (remindEnabled && remindDays == 0) {
            showToast("请选择提醒日期");
            return false;
        }
        return true;
    }
}
