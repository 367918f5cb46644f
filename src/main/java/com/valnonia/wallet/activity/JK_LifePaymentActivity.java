/*
 * Shows a payment screen for one household utility account passed in by intent, lets the user pick
 * or type an amount, and passes the payment on to MyPayDialog. initData reads the account bean and
 * the user, org and key extras, then fills the header. loadData builds a four-column grid of
 * preset amounts and wires the listeners, so the grid and the amount field stay in step through
 * the adapter's selectedPosition. onStart closes the screen when there is no network, and
 * onActivityResult handles returns from the payment and card flows, opening the result screen when
 * the payment response code is "00".
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.adapter.LifePayAdapter;
import com.valnonia.wallet.bean.MsgBean;
import com.valnonia.wallet.bean.PayBean;
import com.valnonia.wallet.bean.UserPayInfoDataBean;
import com.valnonia.wallet.utils.MyPayDialog;
import com.alvoria.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.LogHelper;
import unnamed.ErrorLogger;

/**
 * 生活缴费
 */

public class JK_LifePaymentActivity extends BaseMyDefaultActivity {

    @BindView(R.id.common_title_bar_left)
    TextView commonTitleBarLeft;
    @BindView(R.id.pay_department)
    TextView payDepartment;
    @BindView(R.id.type_pay_text)
    TextView type_pay_text;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.showText)
    TextView showText;
    @BindView(R.id.water_text)
    LinearLayout waterText;
    @BindView(R.id.pay_recycle)
    RecyclerView recyclerView;
    private UserPayInfoDataBean payInfo;
    private Integer selectedIndex = 0;
    private LifePayAdapter adapter;
    /**
     * Preset amounts as strings, shared by the grid and the typed-text matcher; matching is exact
     * string equality, so "50.0" does not select the 50 tile.
     */
    List<String> amounts;
    private String userId;
    private String orgNo;
    private String privateKey;
    private String publicKey;
    /**
     * Set by the commit click; onActivityResult reloads its data after a card-binding result with
     * an extra resultCode of 0.
     */
    private MyPayDialog payDialog;
    private String convenientId;

    @Override
    protected void initData() {
        // The same list instance is given to the adapter in loadData and read by the click and
        // text listeners, so list positions equal grid positions.
        amounts = buildAmountList();
        convenientId = getIntent().getStringExtra("convenientId");
        // getExtras() is used directly, so the screen expects to be started with extras;
        // JK_PayBillAddActivity puts the new account under this key after adding it.
        payInfo = getIntent().getExtras().getParcelable("ConvenientPaymentBean");
        userId = getIntent().getExtras().getString("userId");
        orgNo = getIntent().getExtras().getString("orgNo");
        privateKey = getIntent().getExtras().getString("private_key");
        publicKey = getIntent().getExtras().getString("public_Key");
        bindPayInfo();
    }

    /**
     * Fills company, household number and fee type from payInfo; types 1, 2 and 3 each set a label
     * and icon, but only 1 and 3 set the SMS notice, so type 2 or any other type leaves showText
     * as the layout has it, and a null bean leaves every view unchanged.
     */
    private void bindPayInfo() {
        if (payInfo == null) return;
        payDepartment.setText(payInfo.getCompanyName());
        payNum.setText(payInfo.getHouseholdNo());
        switch (payInfo.getType()) {
            case 1:
                type_pay_text.setText("水费");
                setPayIcon(R.mipmap.icon_pay_list_water);
                showText.setText("充值成功后您将收到供水公司短信通知。");
                break;
            case 2:
                type_pay_text.setText("电费");
                setPayIcon(R.mipmap.icon_pay_list_electric);
                break;
            case 3:
                type_pay_text.setText("气费");
                setPayIcon(R.mipmap.icon_pay_list_naturalgas);
                showText.setText("充值成功后您将收到燃气公司短信通知。");
                break;
        }
    }

    /**
     * Places the drawable at the start of the fee-type label with a d_4 gap; intrinsic bounds size
     * it to the drawable's own width and height.
     */
    private void setPayIcon(int icoId) {
        type_pay_text.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, icoId), null,
                null, null);
        type_pay_text.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.d_4));
    }

    @Override
    protected void initViews() {
        initTitleBar();
    }

    @Override
    protected void loadData() {
        adapter = new LifePayAdapter(this);
        // Four columns fit the four presets on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        adapter.setData(amounts);
        setListeners();
    }


    private void initTitleBar() {
        commonTitleBarLeft.setText("生活缴费");
        commonTitleBarLeft.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.d_4));
    }


    private void setListeners() {
        // A tile tap sets the selection and writes its amount into the field; that text change
        // fires selectMatchingAmount, which finds the same index and redraws the grid.
        adapter.setOnItemClickListener((view, v, position) -> {
            adapter.selectedPosition = position;
            money.setText(amounts.get(position));
        });
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString();
                selectMatchingAmount(num);
            }
        });
    }

    /**
     * Selects the preset whose string equals the text, or sets -1 when none matches, and redraws
     * the grid either way; for example "200" selects index 2, while "20" or "200.00" clears the
     * highlight.
     */
    private void selectMatchingAmount(String num) {
        boolean isHasMathingNum = false;
        for (int i = 0; i < amounts.size(); i++) {
            if (num.equals(amounts.get(i))) {
                adapter.selectedPosition = i;
                adapter.notifyDataSetChanged();
                isHasMathingNum = true;
                break;
            }
        }
        if (!isHasMathingNum) {
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns a new mutable list of the four presets in ascending order.
     */
    private List<String> buildAmountList() {
        List<String> amounts;
        amounts = new ArrayList<>();
        amounts.add("50");
        amounts.add("100");
        amounts.add("200");
        amounts.add("500");
        return amounts;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, not only on creation, so coming back without
        // a network also closes it.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showToast("请先连接网络");
            JK_LifePaymentActivity.this.finish();
        }
    }

    /**
     * 点击事件处理
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left:
                finish();
                break;
            case R.id.commit:
                // Type 3 is refused before the amount is checked.
                if (payInfo.getType() == 3) {
                    showToast("该户号暂不支持燃气缴费");
                } else {
                    if (TextUtils.isEmpty(money.getText().toString())) {
                        showToast("请选择或者输入金额");
                    } else {
                        String payNum = TextUtils.isEmpty(money.getText().toString()) ?
                                amounts.get(adapter.selectedPosition) :
                                (money.getText().toString());
                        // Passes the user, org, company name, the account id as a string and the
                        // entered amount; the reference is kept for onActivityResult.
                        payDialog = new MyPayDialog(getContext2(),
                                userId, orgNo, payInfo.getCompanyName(),
                                String.valueOf(payInfo.getId()), 1, "", "便民缴费", payNum);
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with resultCode 1 (payment) or 9650 (card binding) and a data intent are
        // handled. Everything else is ignored.
        if ((resultCode == 1 || resultCode == 9650) && data != null) {
            if (9650 == requestCode) {
                if (data != null) {
                    // An extra resultCode of 0 reloads the pay sheet. Any other value shows the
                    // "msg" from resultJson, if one is present.
                    int _resultCode = Integer.valueOf(data.getExtras().getInt("resultCode"));
                    if (_resultCode == 0) {
                        payDialog.getData();
                        payDialog.getMoneyData();
                    } else {
                        String resultJson = data.getExtras().getString("resultJson");
                        if (!TextUtils.isEmpty(resultJson)) {
                            Gson gson = new Gson();
                            MsgBean bean = gson.fromJson(resultJson, MsgBean.class);
                            showToast(bean.getMsg());
                        }
                    }
                }
            } else {
                // Any other request code carries the payment response JSON under result_data; a
                // copy with the entered amount added is built only for the debug log, and a
                // malformed string is logged without stopping the steps below.
                String orderPayContent = data.getExtras().getString("result_data");
                try {
                    JSONObject order;
                    order = new JSONObject(orderPayContent);
                    order.put("amount", money.getText().toString());
                    LogHelper.debug("onActivityResult", order.toString());
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
                // Parses the original string into PayBean; only resCode "00" goes on, and any
                // other code leaves the user here with no message.
                PayBean payBean = new Gson().fromJson(orderPayContent, PayBean.class);
                if (payBean.getResCode().equals("00")) {
                    Intent intent = new Intent(JK_LifePaymentActivity.this, JK_PayBillResultActivity.class);
                    // Pay type "1" is labelled balance; any other value, null included, is
                    // labelled bank card.
                    intent.putExtra("payType", "1".equals(payBean.getPayType()) ? "余额" : "银行卡");
                    LogHelper.debug("------",payBean.getPayType());
                    intent.putExtra("amount", money.getText().toString());
                    intent.putExtra("title", "缴费结果");
                    intent.putExtra("strTitle", "缴费处理中");
                    intent.putExtra("strTitleDesc", "预计一小时之内充值金额会下发到卡");
                    intent.putExtra("footStr", "缴费金额到账");
                    AppHelper.getInstance().startActivity(JK_LifePaymentActivity.this, intent);
                    // Finishing removes this form, so going back from the result screen does not
                    // return to it.
                    finish();
                }
            }
        }
    }

    @Override
    protected Context getContext2() {
        return JK_LifePaymentActivity.this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jk_life_payment;
    }

}
