package com.alvoria.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.alvoria.bean.FinancingDetialBean;
import com.alvoria.bean.MainBean;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;
import com.alvoria.view.MyTopBar;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AmountInputFilter;
import unnamed.LogHelper;
import unnamed.PasswordDialog2;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;

/**
 * 理财转出：把理财资金转回钱包余额（与转入页共用布局）。
 */
public class JK_FinancingAccountTurnOutActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private PayRequester presenter = new PayRequester(this);
    private String userId;
    private String orgNo;
    private String privateKey;
    private String publicKey;
    private EditText amountEdit;
    private TextView availableText;
    private Dialog loadingDialog;
    private PasswordDialog2 payPasswordDialog;
    private PassGuardEdit passwordEdit;
    /** 可转出资金（理财余额） */
    private String available = "0.00";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jklib_activity_financing_account_entry);
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_ffffff);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }
        initViews();
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
    }

    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        MyTopBar myTopBar = (MyTopBar) findViewById(ResourceIds.id.mytoolbar);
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
        myTopBar.setTitle("转出");
        amountEdit = (EditText) findViewById(ResourceIds.id.edit_money);
        amountEdit.setFilters(new InputFilter[]{new AmountInputFilter()});
        ((TextView) findViewById(ResourceIds.id.wd_textView)).setText("转出至钱包余额");
        Button okButton = (Button) findViewById(ResourceIds.id.ok_btn);
        okButton.setText("确认转出");
        okButton.setOnClickListener(this);
        availableText = (TextView) findViewById(ResourceIds.id.kzrje);
    }

    @Override
    public void onClick(View view) {
        if (ResourceIds.id.ok_btn != view.getId()) {
            return;
        }
        String amount = amountEdit.getText().toString();
        if (amount.equals("")) {
            ToastUtils.ShowToast(getApplicationContext(), "转出金额不能为空");
        } else if (!BigDecimalUtils.isNumber(amount)) {
            ToastUtils.ShowToast(getApplicationContext(), "转出金额最小为0.01元");
        } else if (BigDecimalUtils.compareTo(amount, "0") == 0) {
            ToastUtils.ShowToast(getApplicationContext(), "转出金额不能为0");
        } else if (BigDecimalUtils.compareTo(amount, available) > 0) {
            ToastUtils.ShowToast(getApplicationContext(), "可转出资金不足");
        } else {
            showPasswordDialog();
        }
    }

    private void showPasswordDialog() {
        payPasswordDialog = new PasswordDialog2(this);
        payPasswordDialog.show();
        passwordEdit = (PassGuardEdit) payPasswordDialog.findViewById(ResourceIds.id.pw_EditText);
        payPasswordDialog.findViewById(ResourceIds.id.titlebar_back_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payPasswordDialog.dismiss();
            }
        });
        payPasswordDialog.findViewById(ResourceIds.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordEdit.getText().toString().equals("")) {
                    ToastUtils.ShowToast(getApplicationContext(), "付款密码不能为空");
                } else {
                    payPasswordDialog.dismiss();
                    submitTurnOut(passwordEdit.getMD5());
                }
            }
        });
        PassGuardEdit.setLicense(Content.License);
        passwordEdit.setEncrypt(true);
        passwordEdit.useNumberPad(true);
        passwordEdit.setMaxLength(6);
        passwordEdit.initPassGuardKeyBoard();
    }

    private void submitTurnOut(String payPassword) {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        map.put("money", amountEdit.getText().toString());
        map.put("payPassWord", payPassword);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this)
                .transferOut(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(this, 2, call);
    }

    @Override
    public void showPayInfo(String data, int what) {
        loadingDialog.dismiss();
        LogHelper.debug("0x" + what + "http:", data);
        if (!CheckSign.check(data, publicKey)) {
            ToastUtils.ShowToast(getApplicationContext(), "验签失败");
            return;
        }
        if (what == 1) {
            FinancingDetialBean bean = new Gson().fromJson(data, FinancingDetialBean.class);
            if (bean.getCode().equals("10000")) {
                available = BigDecimalUtils.StringToBigDecimal(bean.getBalance()).toPlainString();
            }
            availableText.setText("可转出资金：" + available + "元");
        } else if (what == 2) {
            MainBean bean = new Gson().fromJson(data, MainBean.class);
            ToastUtils.ShowToast(getApplicationContext(), bean.getMsg());
            if (bean.getCode().equals("10000")) {
                finish();
            }
        }
    }

    @Override
    public void showErrMsg(String msg, int what) {
        loadingDialog.dismiss();
        LogHelper.debug("showErrMsg:", msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 查询理财余额作为可转出资金
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this)
                .queryFinancingDetail(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(this, 1, call);
    }
}
