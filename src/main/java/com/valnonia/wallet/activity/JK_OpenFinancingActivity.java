/*
 * Lets the user confirm or decline opening a financing service. loadData reads the user, org and
 * key extras. Confirming signs the user and org parameters with the private key and hands the call
 * to PayRequester with request code 1, which reports back through showPayInfo or showErrMsg; both
 * hide the loading dialog and show a toast. A response code of 10000 or 80002 is saved to shared
 * preferences.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.OpenFinancingBean;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.SharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;

public class JK_OpenFinancingActivity extends BaseMyDefaultActivity implements PayCallbacks.PayCallback {
    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    /**
     * Built at field initialization with this activity as its callback.
     */
    private PayRequester presenter = new PayRequester(this);
    private String userId;
    private String orgNo;
    private String privateKey;
    private String publicKey;

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        commonTitleBarTitle.setText("开通理财体验");
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        orgNo = intent.getStringExtra("orgNo");
        userId = intent.getStringExtra("userId");
        privateKey = intent.getStringExtra("private_key");
        publicKey = intent.getStringExtra("public_Key");
    }

    @Override
    public void showPayInfo(String result, int requestCode) throws UnsupportedEncodingException {
        hideLoadingDialog();
        if (requestCode == 1) {
            Gson gson = new Gson();
            OpenFinancingBean financingBean = gson.fromJson(result, OpenFinancingBean.class);
            // parseInt throws NumberFormatException when the code is null or not numeric.
            int code = Integer.parseInt(financingBean.getCode());
            // Only these two codes are stored, while the message is shown for every code.
            if (code==10000||code==80002) {
                SharedPreferenceUtil.SaveOpenFinancing(getApplicationContext(), code);
            }
            showToast(financingBean.getMsg());
        }
    }

    @Override
    public void showErrMsg(String errorMsg, int requestCode) {
        hideLoadingDialog();
        showToast(errorMsg);
    }

    /**
     * 点击事件处理
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.common_title_bar_left:
            // Title-bar back and decline share one branch.
            case R.id.zhanbukaitong://暂不开通
                onBackPressed();
                break;
            case R.id.querenkaitong://确认开通
                // The loading dialog shown here is hidden by whichever callback the presenter
                // invokes.
                showLoadingDialog();
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("userId", userId);
                mapParams.put("orgNo", orgNo);
                // Pstmt flattens the map and createSign signs it with the private key from the
                // intent; the presenter gets the Observable with code 1, which showPayInfo checks.
                Observable<String> apiCall = RetrofitProvider.getInstance().createApi(JK_OpenFinancingActivity.this)
                        .openFinancing(MapSignUtil.createSign(MapSignUtil.Pstmt(mapParams), privateKey));
                presenter.sendRequest(JK_OpenFinancingActivity.this, 1, apiCall);
                break;

        }
    }

    @Override
    protected Context getContext2() {
        return JK_OpenFinancingActivity.this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_open_financing;
    }
}
