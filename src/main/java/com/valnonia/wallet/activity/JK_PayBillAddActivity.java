/*
 * Collects a household number for a new water, electricity or gas account and registers it with
 * the server. initData styles the header from the integer type extra, and readIntentExtras loads
 * company and area data in loadData and again in onNewIntent, so a new intent given to this
 * instance replaces them. Submitting signs the parameters with the app private key and sends them
 * through PayRequester. showPayInfo checks the status, success flag and response signature, then
 * opens JK_LifePaymentActivity with the new account, posts PayAccountAddedEvent and finishes.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.BaseBean;
import com.valnonia.wallet.bean.UserPayInfoDataBean;
import com.alvoria.utils.Content;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.view.ClearEditText;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AppHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.PayAccountAddedEvent;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;

public class JK_PayBillAddActivity extends BaseMyDefaultActivity implements PayCallbacks.PayCallback {
    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R.id.common_title_bar_right)
    TextView commonTitleBarRight;
    @BindView(R.id.re_head)
    RelativeLayout reHead;
    @BindView(R.id.jk_pay_bill_add_iv)
    ImageView jkPayBillAddIv;
    @BindView(R.id.jk_pay_bill_add_tv_name)
    TextView jkPayBillAddTvName;
    @BindView(R.id.jk_pay_bill_add_tv_company)
    TextView jkPayBillAddTvCompany;
    @BindView(R.id.jk_pay_bill_add_tv_company_right)
    TextView jkPayBillAddTvCompanyRight;
    @BindView(R.id.jk_pay_bill_add_et_code)
    ClearEditText jkPayBillAddEtCode;
    @BindView(R.id.jk_pay_bill_add_tv_code_right)
    TextView jkPayBillAddTvCodeRight;
    @BindView(R.id.jk_pay_bill_add_tv_ok)
    TextView jkPayBillAddTvOk;
    private PayRequester presenter = new PayRequester(this);
    private String companyName;
    private String companyCode;
    private String areaCode;
    private String areaName;
    private String householdNo;
    private String userId;
    private String province;
    private String cityName;
    /**
     * 1 water, 2 electricity, 3 gas, as initData styles them; sent to the server as the type
     * string.
     */
    private int payType;

    private String bussCode;

    @Override
    protected void initData() {
        // Defaults to 0 when absent, which matches no branch and leaves the header as the layout
        // has it.
        payType = getIntent().getIntExtra("type", 0);
        if (payType == 1) {
            reHead.setBackground(ContextCompat.getDrawable(getContext2(),
                    R.mipmap.jk_icon_water_bg));
            jkPayBillAddIv.setImageResource(R.mipmap.jk_icon_water_s);
            jkPayBillAddTvName.setText("水费");
        } else if (payType == 2) {
            reHead.setBackground(ContextCompat.getDrawable(getContext2(),
                    R.mipmap.jk_icon_electric_bg));
            jkPayBillAddIv.setImageResource(R.mipmap.jk_icon_electric_s);
            jkPayBillAddTvName.setText("电费");
        } else if (payType == 3) {
            reHead.setBackground(ContextCompat.getDrawable(getContext2(),
                    R.mipmap.jk_icon_gas_bg));
            jkPayBillAddIv.setImageResource(R.mipmap.jk_icon_gas_s);
            jkPayBillAddTvName.setText("气费");
        }
    }

    @Override
    protected void initViews() {
        commonTitleBarTitle.setText("新增缴费账户");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because readIntentExtras reads getIntent(); without it the old
        // extras would be read again.
        setIntent(intent);
        readIntentExtras();
    }

    @Override
    protected void loadData() {
        readIntentExtras();
        jkPayBillAddEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                // The button is enabled only for 4 to 20 characters; for example "123" disables it
                // and "1234" enables it, with a matching red or grey background.
                if (s1.length() >= 4 && s1.length() <= 20) {
                    jkPayBillAddTvOk.setEnabled(true);
                    jkPayBillAddTvOk.setBackgroundResource(R.drawable.cor2_red);
                } else {
                    jkPayBillAddTvOk.setEnabled(false);
                    jkPayBillAddTvOk.setBackgroundResource(R.drawable.cor2_gainsboro);
                }
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        cityName = intent.getStringExtra("cityName");
        userId = intent.getStringExtra("userId");
        bussCode = intent.getStringExtra("bussCode");
        areaCode = intent.getStringExtra("areaCode");
        areaName = intent.getStringExtra("areaName");
        province = intent.getStringExtra("province");
        companyName = intent.getStringExtra("companyName");
        companyCode = intent.getStringExtra("companyCode");
        // Empty or missing values leave the current text, so a new intent without them keeps what
        // was shown.
        if (!TextUtils.isEmpty(companyName))
            jkPayBillAddTvCompany.setText(companyName);
        if (!TextUtils.isEmpty(areaName))
            commonTitleBarRight.setText(areaName);

    }

    /**
     * 点击事件处理
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.common_title_bar_left:
                onBackPressed();
                break;
            case R.id.jk_pay_bill_add_tv_company:
                // Without a serializable list extra the company row does nothing.
                if (getIntent().getSerializableExtra("list") == null)
                    return;
                // The chooser is started with startActivity rather than for a result, and gets the
                // area, type, list, user and province.
                AppHelper.getInstance().startActivity(this,
                        new Intent(this, JK_InstituteChoiceActivity.class)
                                .putExtra("city", areaName)
                                .putExtra("cityCode", areaCode)
                                .putExtra("type", payType)
                                .putExtra("list",
                                        getIntent()
                                                .getSerializableExtra(
                                                        "list"))
                                .putExtra("userId", userId)
                                .putExtra("province", province));
                break;
            case R.id.jk_pay_bill_add_tv_ok:
                submitAccount();
                break;
        }
    }

    private void submitAccount() {
        householdNo = jkPayBillAddEtCode.getText().toString();
        // Only empty input is rejected here; the 4 to 20 length rule is kept by the button's
        // enabled state.
        if (TextUtils.isEmpty(householdNo)) {
            showToast("请输入户号");
            return;
        }
        showLoadingDialog();
        // The org number comes from Content.gs_orgNo, not from an intent extra, and companyCode is
        // sent under the bussCode key.
        Map<String, String> mapParams = new HashMap<>(8);
        mapParams.put("userId", userId);
        mapParams.put("householdNo", householdNo);
        mapParams.put("bussCode", companyCode);
        mapParams.put("areaCode", areaCode);
        mapParams.put("areaName", areaName);
        mapParams.put("orgNo", Content.gs_orgNo);
        mapParams.put("companyName", companyName);
        mapParams.put("type", String.valueOf(payType));
        String pstmt = MapSignUtil.Pstmt(mapParams);
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(JK_PayBillAddActivity.this)
                .addPayAccount(MapSignUtil.createSign(pstmt, AppHelper.getInstance().getPrivateKey(getContext2())));
        presenter.sendRequest(JK_PayBillAddActivity.this, 1, apiCall);
    }

    @Override
    public void showPayInfo(String jsonResult, int requestCode) {
        hideLoadingDialog();
        Gson gson = new Gson();
        // The envelope is parsed with data kept as a raw string, so the signature is checked on
        // the whole response before that string is parsed again as UserPayInfoDataBean.
        Type baseSkyJackType = new TypeToken<BaseBean<String>>() {
        }.getType();
        BaseBean<String> baseJackBean = gson.fromJson(jsonResult, baseSkyJackType);
        // Status must be 1 and isSuccess true, or the server message is shown; a signature
        // mismatch shows a verification-failed toast and the user stays on this screen.
        if (baseJackBean.getStatus() == 1 && baseJackBean.isSuccess()) {
            if (CheckSign.check(jsonResult, AppHelper.getInstance().getPublicKey(getContext2()))) {
                Type baseType = new TypeToken<UserPayInfoDataBean>() {
                }.getType();
                UserPayInfoDataBean payInfoDataBean = gson.fromJson(baseJackBean.getData(), baseType);
                Intent intent = new Intent(getContext2(), JK_LifePaymentActivity.class);
                // These keys match the ones JK_LifePaymentActivity.initData reads for the bean,
                // user, org and keys.
                intent.putExtra("ConvenientPaymentBean", payInfoDataBean);
                intent.putExtra("userId", userId);
                intent.putExtra("orgNo", Content.gs_orgNo);
                intent.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext2()));
                intent.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext2()));
                intent.putExtra("type", "paybilladd");
                // Subscribers are told of the new account before the payment screen starts and
                // this one finishes.
                EventBus.getDefault().post(new PayAccountAddedEvent());
                AppHelper.getInstance().startActivity(getContext2(), intent);
                finish();
            } else showToast("验签失败");
        } else showToast(baseJackBean.getMsg());
    }

    @Override
    public void showErrMsg(String errorMsg, int requestCode) {
        // On error the user stays on the form and can submit again.
        showToast(errorMsg);
        hideLoadingDialog();
    }

    @Override
    protected Context getContext2() {
        return JK_PayBillAddActivity.this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jk_pay_bill_add;
    }
}
