/*
 * Shows a user's financing account figures (yesterday's income, total income, profit per ten
 * thousand, rate and balance) and fetches them again each time the fragment starts. onStart loads
 * the stored user and opening status. With a network and a user ID, status 10000 or 80002 sends a
 * signed query through PayRequester under request code 1, and any other status opens
 * JK_OpenFinancingActivity instead. The reply returns through showPayInfo, which checks its
 * signature and fills the views bound by ButterKnife. The key pair loaded in onCreateView is used
 * to sign the request, to check the reply and as extras on the intents this fragment starts.
 */
package com.valnonia.wallet.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.JK_OpenFinancingActivity;
import com.alvoria.utils.Content;
import com.alvoria.activity.JK_FinancingTransactionDetailsActivity;
import com.alvoria.bean.FinancingDetialBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppHelper;
import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class LiCaiFragment extends Fragment implements PayCallbacks.PayCallback {
    /**
     * Kept after the first inflation, so a recreated view reuses the same layout, dialog and
     * bindings instead of binding again.
     */
    private View rootView;
    @BindView(R.id.yesterdayIncome)
    TextView yesterdayIncome;
    @BindView(R.id.totalIncome)
    TextView totalIncome;
    @BindView(R.id.profitTenThousand)
    TextView profitTenThousand;
    @BindView(R.id.rate)
    TextView rate;
    @BindView(R.id.balance)
    TextView balance;

    /**
     * This fragment is passed in as the callback, so replies arrive in showPayInfo or showErrMsg
     * with the request code given to sendRequest.
     */
    private PayRequester presenter = new PayRequester(this);
    /**
     * The private key signs outgoing requests and the public key checks reply signatures; both are
     * reloaded on every onCreateView.
     */
    private String privateKey, publicKey;
    private Dialog loadingDialog;

    private String orgNo = Content.gs_orgNo;
    private FinancingDetialBean financingDetail;

    UserInfoBean userInfo;
    /**
     * Read from preferences in onStart; only 10000 and 80002 lead to the detail query.
     */
    private int openFinancingStatus=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.debug("LiCaiFragment", "onCreateView");
        // Inflating, creating the dialog and binding happen only on the first call; later calls
        // return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragement_licai, container, false);
            loadingDialog = DialogLoadingUtils.createLoadingDialog(getContext(), "请稍后");
            ButterKnife.bind(this, rootView);
        }
        privateKey = AppHelper.getInstance().getPrivateKey(getContext());
        publicKey = AppHelper.getInstance().getPublicKey(getContext());

        initData();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.debug("LiCaiFragment", "onStart");
        Gson gson = new Gson();
        String userStr = SharedPreferenceUtil.getUserInfo(getActivity());
        // If this yields null, neither the query nor the redirect below runs.
        userInfo = gson.fromJson(userStr, UserInfoBean.class);
        openFinancingStatus = SharedPreferenceUtil.getOpenFinancing(getActivity());
        if(!NetworkUtils.isNetworkConnected(getActivity())){
            ToastUtils.ShowToast(getActivity(),"请先连接网络");
        }else if(userInfo!=null&&userInfo.getUserId()!=null){
            if(openFinancingStatus==10000||openFinancingStatus==80002){
                showLoading();
                Map<String, String> request = new HashMap<>();
                request.put("userId", userInfo.getUserId());
                request.put("orgNo", orgNo);
                // Pstmt flattens the parameters and the result is signed with the private key;
                // only the signature is handed to queryFinancingDetail.
                String sanitizedMap = MapSignUtil.Pstmt(request);
                String sign = MapSignUtil.createSign(sanitizedMap, privateKey);
                Observable<String> apiCall = RetrofitProvider.getInstance().createApi(getContext()).queryFinancingDetail(sign);
                // Request code 1 selects the branch in showPayInfo that fills the views.
                presenter.sendRequest(getContext(), 1, apiCall);
            }else{
                // Any other status sends the user to open financing, passing the organisation
                // number, the user ID and both keys.
                Intent intent2 = new Intent();
                intent2.setClass(getContext(), JK_OpenFinancingActivity.class);
                intent2.putExtra("orgNo", Content.gs_orgNo);
                intent2.putExtra("userId", userInfo.getUserId());
                intent2.putExtra("private_key", AppHelper.getInstance().getPrivateKey(getContext()));
                intent2.putExtra("public_Key", AppHelper.getInstance().getPublicKey(getContext()));
                startActivity(intent2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.debug("LiCaiFragment", "onResume");
    }

    private void initData() {

    }

    /**
     * Uses the dialog created with the first inflated view, so it must not run before
     * onCreateView.
     */
    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showPayInfo(String jsonObject, int requestCode) {
        // The dialog is dismissed before any checks, so it closes even when the signature or code
        // check fails.
        hideLoading();
        switch (requestCode) {
            case 1://资产查询
                // A reply whose signature does not verify against the public key is ignored and
                // leaves the views unchanged.
                if(CheckSign.check(jsonObject,publicKey)){
                    Gson gson = new Gson();
                    FinancingDetialBean bean = gson.fromJson(jsonObject, FinancingDetialBean.class);
                    // Only code "10000" replaces the stored detail and updates the views; replies
                    // with other codes are dropped.
                    if(bean.getCode().equals("10000")){
                        financingDetail = bean;
                        // Both "0.00" and "0" show a placeholder text; any other value is
                        // converted to BigDecimal and shown with a leading plus sign.
                        if(financingDetail.getYesterdayIncome().equals("0.00")||
                                financingDetail.getYesterdayIncome().equals("0")){
                            yesterdayIncome.setText("暂无收益");
                        }else{
                            yesterdayIncome.setText("+"+BigDecimalUtils.StringToBigDecimal(financingDetail.getYesterdayIncome()));
                        }
                        balance.setText("总金额(元)："+BigDecimalUtils.StringToBigDecimal(financingDetail.getBalance()));
                        profitTenThousand.setText(financingDetail.getProfitTenThousand()+"");
                        // The rate string is scaled by 100 as a double, so "0.25" is shown as
                        // 25.0.
                        rate.setText(100*Double.parseDouble(financingDetail.getRate())+"");
                        totalIncome.setText(BigDecimalUtils.StringToBigDecimal(financingDetail.getTotalIncome())+"");
                    }
                }
                break;
        }

    }

    @Override
    public void showErrMsg(String msg, int requestCode) {
    }

    @OnClick(R.id.pay_detial)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_detial:
                Intent intent3 = new Intent();
                // userInfo is the value loaded in the latest onStart, and the keys are those
                // loaded in onCreateView.
                intent3.putExtra("orgNo", orgNo);
                intent3.putExtra("userId", userInfo.getUserId());
                intent3.putExtra("private_key", privateKey);
                intent3.putExtra("public_Key", publicKey);
                intent3.setClass(getActivity(), JK_FinancingTransactionDetailsActivity.class);
                startActivity(intent3);
                break;
        }
    }
}
