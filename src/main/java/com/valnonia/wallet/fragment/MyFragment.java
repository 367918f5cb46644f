/*
 * Shows the signed-in user's wallet page (phone, name and available balance) and sends each
 * tappable row to another wallet screen. User data is a JSON string kept in shared preferences,
 * which Gson parses into userInfo again in onCreateView, onStart and onResume. onResume also sends
 * a signed balance query through the PayRequester, and the reply comes back in showPayInfo with
 * request code 1. Most taps pass the same gates in order: network connected, then signed in
 * (otherwise gotoSignIn), then real-name fields filled (otherwise the real-name dialog), and only
 * then an Intent carrying orgNo, userId and the AppHelper key strings. Results from the launched
 * screens return through onActivityResult, which can reopen the real-name dialog or finish the
 * host activity.
 */
package com.valnonia.wallet.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.JK_RegisterActivity;
import com.valnonia.wallet.activity.JK_SettingActivity;
import com.valnonia.wallet.activity.JK_SignInActivity;
import com.alvoria.utils.Content;
import com.alvoria.activity.JK_AccountBalanceActivity;
import com.alvoria.activity.JK_BusinessServicesActivity;
import com.alvoria.activity.JK_MerchantSignInActivity;
import com.alvoria.activity.JK_MerchantTransactionDetailsActivity;
import com.alvoria.activity.JK_MyBankCardListActivity;
import com.alvoria.activity.JK_RealNameAuthenticationActivity;
import com.alvoria.activity.JK_TransactionDetailsActivity;
import com.alvoria.activity.RechargeActivity;
import com.alvoria.activity.WalletCashWithdrawalActivity;
import com.alvoria.bean.MerchantUserInfoBean;
import com.alvoria.bean.UserBalanceBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * Implementing PayCallback lets the presenter built below pass replies back into showPayInfo and
 * showErrMsg, tagged with the request code given to sendRequest.
 */
public class MyFragment extends Fragment implements PayCallbacks.PayCallback {

    /**
     * These views are filled by ButterKnife.bind in onCreateView. Any code that touches them
     * before that bind would see null.
     */
    @BindView(R.id.my_bank_card)
    RelativeLayout my_bank_card;
    @BindView(R.id.register)
    RelativeLayout register;
    @BindView(R.id.setting_img)
    ImageView setting_img;
    @BindView(R.id.rl_jymx)
    RelativeLayout rl_jymx;
    @BindView(R.id.leftButton)
    TextView leftButton;
    @BindView(R.id.allMoney)
    TextView allMoney;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.tx)
    TextView tx;
    @BindView(R.id.recharge)
    TextView recharge;
    @BindView(R.id.business_services)
    RelativeLayout business_services;
    @BindView(R.id.account_balance)
    RelativeLayout account_balance;
    /**
     * The inflated view is cached across onCreateView calls, so inflation and binding happen once
     * per fragment instance and a later call returns the same tree.
     */
    private View rootView;
    /**
     * Built when the fragment is constructed, with this fragment as its callback target.
     */
    private PayRequester presenter = new PayRequester(this);
    /**
     * Written only by the code-1 branch of showPayInfo, after the reply's signature has been
     * checked.
     */
    private UserBalanceBean userBalance;
    /**
     * The stored user JSON is parsed again in several lifecycle methods. When it is null, every
     * gated tap goes to sign-in instead of opening a screen.
     */
    UserInfoBean userInfo;
    MerchantUserInfoBean merchantUserInfo;
    /**
     * Both dialogs are created on first use and then reused. Their click listeners are attached
     * again each time they are shown.
     */
    Dialog realNameDialog;
    Dialog businessDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call, so the bound fields stay attached to the
        // one cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragement_my, container, false);
            // Binding must happen before loadUserInfo, which writes into phone and user_name.
            ButterKnife.bind(this, rootView);
        }

        // Runs on every onCreateView, including when the cached view is reused, so the real-name
        // prompt can appear each time the view is created.
        loadUserInfo();
        return rootView;
    }

    /**
     * Parses the stored user JSON and shows its phone and ID-card name. If either ID field is an
     * empty string, it prompts for real-name verification. When nothing is parsed, the views keep
     * whatever text they already had.
     */
    private void loadUserInfo() {
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getActivity()),UserInfoBean.class);
        if(userInfo!=null){
            Map<String ,String> map=new HashMap<String, String>();
            map.put("userId",userInfo.getUserId());
            map.put("orgNo", Content.gs_orgNo);
            phone.setText(userInfo.phone);
            user_name.setText(userInfo.getIdCardName());
            Map<String ,String> map2=new HashMap<String, String>();
            map2.put("userId",userInfo.userId);
            map2.put("orgNo",Content.gs_orgNo);
            // An empty idCardName or idCardNo counts as not yet verified. The same test guards
            // most of the click cases below and onActivityResult.
            if(userInfo.idCardName.equals("")||userInfo.idCardNo.equals("")){
               showRealNameDialog();
            }
        }

    }

    /**
     * Opens the sign-in screen with orgNo and both key strings. It finishes the host activity
     * first, so going back from sign-in does not return to this page.
     */
    public void gotoSignIn(){
        Intent intent=new Intent();
        intent.setClass(getContext(),JK_SignInActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("orgNo", Content.gs_orgNo);
        bundle.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
        bundle.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
        intent.putExtras(bundle);
        getActivity().finish();
        AppHelper.getInstance().startActivity(getContext(),intent);
    }
    /**
     * Views are looked up and texts and listeners are set on every show, so the reused dialog
     * always opens with the merchant-binding wording and handlers.
     */
    private void showBusinessDialog() {
        if (businessDialog==null)
            businessDialog= DialogLoadingUtils.BusinessAuthenticationDialog(getActivity());
        businessDialog.show();
        LinearLayout close=businessDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                businessDialog.dismiss();
            }
        });
        TextView title_name=businessDialog.findViewById(R.id.title_name);
        // Unlike showRealNameDialog, this dialog sets its title, body and button texts in code.
        title_name.setText("商户绑定");
        TextView content=businessDialog.findViewById(R.id.content);
        content.setText("您还没有进行商户绑定,绑定完成后即可进行商户管理");
        Button gobind=businessDialog.findViewById(R.id.btn_rna);
        gobind.setText("去绑定");
        // The bind button opens merchant sign-in with request code 0 and closes the dialog. The
        // result comes back through onActivityResult.
        gobind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getContext(),JK_MerchantSignInActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("orgNo",Content.gs_orgNo);
                // Safe to read here only because the one caller, the business_services case,
                // reaches this dialog after checking that userInfo is non-null.
                bundle.putString("userId",userInfo.getUserId());
                bundle.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                bundle.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                intent.putExtras(bundle);
                startActivityForResult(intent,0);
                businessDialog.dismiss();
            }
        });
    }

    /**
     * Shared prompt for missing ID data. It is called from loadUserInfo, from several click cases
     * and from onActivityResult, and it leaves the layout's own texts unchanged.
     */
    private void showRealNameDialog() {
        if (realNameDialog==null)
            realNameDialog= DialogLoadingUtils.RealNameAuthenticationDialog(getActivity());
        realNameDialog.show();
        LinearLayout close=realNameDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realNameDialog.dismiss();
            }
        });
        Button btn_rna=realNameDialog.findViewById(R.id.btn_rna);
        btn_rna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens real-name authentication with request code 0. The dialog closes right
                // after the launch call.
                Intent intent=new Intent();
                intent.setClass(getContext(),JK_RealNameAuthenticationActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("orgNo",Content.gs_orgNo);
                bundle.putString("userId",userInfo.getUserId());
                bundle.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                bundle.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                intent.putExtras(bundle);
                startActivityForResult(intent,0);
                realNameDialog.dismiss();
            }
        });
    }

    /**
     * ButterKnife routes taps on the ten listed ids here. Each case first checks the network and
     * returns with a toast when it is down. The single Intent created below is set up only by the
     * case that runs.
     */
    @OnClick({ R.id.recharge,R.id.tx,R.id.leftButton,
            R.id.register, R.id.setting_img, R.id.rl_jymx
            ,R.id.my_bank_card,R.id.shimingrenzhi,R.id.business_services,R.id.account_balance})
    public void onClick(View view) {
        Intent intent=new Intent();
        switch (view.getId()) {
            // When the ID fields are filled, the shimingrenzhi case still opens the authentication
            // screen directly. When they are empty, it only shows the dialog.
            case R.id.shimingrenzhi:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo==null){
                    gotoSignIn();
                }else {
                    if(userInfo.idCardName.equals("")||userInfo.idCardNo.equals("")){
                        showRealNameDialog();
                    }else {
                        intent.setClass(getContext(),JK_RealNameAuthenticationActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("orgNo",Content.gs_orgNo);
                        bundle.putString("userId",userInfo.getUserId());
                        bundle.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                        bundle.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                        intent.putExtras(bundle);
                        startActivityForResult(intent,0);
                    }
                }
                break;
            // Beyond the usual gates, a payPwd value of "0" stops the flow with a toast asking the
            // user to set a payment password first.
            case R.id.recharge://充值
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo==null){
                    gotoSignIn();
                }else {
                    if(userInfo.idCardName.equals("")||userInfo.idCardNo.equals("")){
                        showRealNameDialog();
                    }else {
                        if(userInfo.getPayPwd().equals("0")){
                            ToastUtils.ShowToast(getActivity(), "请先设置支付密码");
                            return;
                        }
                        intent.setClass(getContext(), RechargeActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("orgNo", Content.gs_orgNo);
                        bundle.putString("userId",userInfo.getUserId());
                        bundle.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                        bundle.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                        bundle.putString("bgUrl","http://192.168.20.16/");
                        bundle.putString("pageUrl","http://192.168.20.16/");
                        intent.putExtras(bundle);
                        startActivityForResult(intent,0);
                    }

                }

                break;
            // Opens transaction details with request code 98. onActivityResult branches on
            // resultCode, not on this request code.
            case R.id.leftButton://交易明细
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo==null){
                    gotoSignIn();
                }else {
                    if(userInfo.idCardName.equals("")||userInfo.idCardNo.equals("")){
                        showRealNameDialog();
                    }else {
                        intent.setClass(getContext(),JK_TransactionDetailsActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("orgNo",Content.gs_orgNo);
                        bundle.putString("userId",userInfo.getUserId());
                        bundle.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                        bundle.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                        intent.putExtras(bundle);
                        startActivityForResult(intent,98);
                    }
                }
                break;
            case R.id.my_bank_card://我的银行卡
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo==null){
                    gotoSignIn();
                }else {
                    if(userInfo.idCardName.equals("")||userInfo.idCardNo.equals("")){
                        showRealNameDialog();
                    }else {
                        intent.setClass(getContext(),JK_MyBankCardListActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("orgNo",Content.gs_orgNo);
                        bundle.putString("userId",userInfo.getUserId());
                        bundle.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                        bundle.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                        intent.putExtras(bundle);
                        startActivityForResult(intent,0);
                    }
                }

                break;
            // Only the network is checked here, so this screen opens even when no user is stored.
            case R.id.register://我的注册
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                intent.setClass(getContext(),JK_RegisterActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("orgNo",Content.gs_orgNo);
                bundle.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                bundle.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                intent.putExtras(bundle);
                startActivityForResult(intent,98);
                break;
            // The screen depends on userType. "1" opens JK_TransactionDetailsActivity. "2" opens
            // JK_MerchantTransactionDetailsActivity and also passes businessOrgId. Any other value
            // leaves the tap with no effect.
            case R.id.rl_jymx:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo==null){
                    gotoSignIn();
                }else {
                    if(userInfo.idCardName.equals("")||userInfo.idCardNo.equals("")){
                        showRealNameDialog();
                    }else {
                        if(userInfo.userType.equals("1")){
                            intent.setClass(getContext(),JK_TransactionDetailsActivity.class);
                            Bundle bundle1=new Bundle();
                            bundle1.putString("userId",userInfo.getUserId());
                            bundle1.putString("orgNo", Content.gs_orgNo);
                            bundle1.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                            bundle1.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                            intent.putExtras(bundle1);
                            startActivityForResult(intent,98);
                        }else if(userInfo.userType.equals("2")){
                            intent.setClass(getContext(),JK_MerchantTransactionDetailsActivity.class);
                            Bundle bundle2=new Bundle();
                            bundle2.putString("userId",userInfo.getUserId());
                            bundle2.putString("businessOrgId",userInfo.getBusinessOrgNo());
                            bundle2.putString("orgNo", Content.gs_orgNo);
                            bundle2.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                            bundle2.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                            intent.putExtras(bundle2);
                            startActivityForResult(intent,98);
                        }
                    }
                }

                break;
            // Settings needs a stored user but skips the real-name gate. It uses startActivity, so
            // no result comes back, and it passes getUserName under the "phone" key.
            case R.id.setting_img:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo==null){
                    gotoSignIn();
                }else {
                    intent.setClass(getContext(),JK_SettingActivity.class);
                    Bundle bundle3=new Bundle();
                    bundle3.putString("orgNo", Content.gs_orgNo);
                    bundle3.putString("userId",userInfo.getUserId());
                    bundle3.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                    bundle3.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                    bundle3.putString("phone",userInfo.getUserName());
                    intent.putExtras(bundle3);
                    startActivity(intent);
                }

                break;
            // This gate checks the business fields instead of the ID fields: businessName,
            // businessOrgNo and merUserId must all be non-empty, or the merchant-binding dialog
            // appears.
            case R.id.business_services:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo==null){
                    gotoSignIn();
                }else {
                    if(userInfo.getBusinessName().equals("")||userInfo.getBusinessOrgNo().equals("")||userInfo.getMerUserId().equals("")){
                        showBusinessDialog();
                    }else {
                        intent.setClass(getContext(), JK_BusinessServicesActivity.class);
                        Bundle bundle4=new Bundle();
                        // The merchant id is passed under the "userId" key, not the personal
                        // userId.
                        bundle4.putString("userId",userInfo.getMerUserId());
                        bundle4.putString("orgNo", Content.gs_orgNo);
                        bundle4.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                        bundle4.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                        intent.putExtras(bundle4);
                        startActivityForResult(intent,98);
                    }
                }

                break;
            // Uses the same network, sign-in and real-name gates as most other cases, then opens
            // the balance screen with request code 98.
            case R.id.account_balance:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo==null){
                    gotoSignIn();
                }else {
                    if(userInfo.idCardName.equals("")||userInfo.idCardNo.equals("")){
                        showRealNameDialog();
                    }else {
                        intent.setClass(getContext(), JK_AccountBalanceActivity.class);
                        Bundle bundle4=new Bundle();
                        bundle4.putString("userId",userInfo.getUserId());
                        bundle4.putString("orgNo", Content.gs_orgNo);
                        bundle4.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                        bundle4.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext()));
                        intent.putExtras(bundle4);
                        startActivityForResult(intent,98);
                    }
                }

                break;
            // Shares the payment-password check with recharge before opening cash withdrawal with
            // request code 0.
            case R.id.tx:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.ShowToast(getActivity(), "请先连接网络");
                    return;
                }
                if (userInfo==null){
                    gotoSignIn();
                }else {
                    if(userInfo.idCardName.equals("")||userInfo.idCardNo.equals("")){
                        showRealNameDialog();
                    }else {
                        if(userInfo.getPayPwd().equals("0")){
                            ToastUtils.ShowToast(getActivity(), "请先设置支付密码");
                            return;
                        }
                        intent.setClass(getContext(), WalletCashWithdrawalActivity.class);
                        Bundle bundle5=new Bundle();
                        bundle5.putString("orgNo",Content.gs_orgNo);
                        bundle5.putString("userId",userInfo.getUserId());
                        bundle5.putString("private_key",AppHelper.getInstance().getPrivateKey(getContext()));
                        bundle5.putString("public_Key",AppHelper.getInstance().getPublicKey(getContext())  );
                        // The order number is the current millisecond count turned into decimal
                        // text, so 123456789 becomes "123456789". Two taps in the same millisecond
                        // would produce the same value.
                        bundle5.putString("mOrderNo",System.currentTimeMillis()+"");
                        intent.putExtras(bundle5);
                        startActivityForResult(intent,0);
                    }

                }

                break;
        }
    }

    /**
     * The branch is chosen by resultCode alone, and each branch needs non-null data. A child that
     * closes without calling setResult returns code 0 with no data, so it falls through every
     * branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==0 && data!=null){
            // Reads the child's "resultData" string and only logs it. After that, the stored ID
            // fields are checked again.
            String result = data.getExtras().getString("resultData");//得到新Activity 关闭后返回的数据
            Log.d("onActivityResult", "onActivityResult: "+result);
            Map<String ,String> map2=new HashMap<String, String>();
            map2.put("userId",userInfo.userId);
            map2.put("orgNo",Content.gs_orgNo);
            // If the user came back still missing ID data, a toast is shown and the real-name
            // dialog opens again.
            if(userInfo.idCardName.equals("")||userInfo.idCardNo.equals("")){
                ToastUtils.ShowToast(getContext(), "需要实名认证");
                showRealNameDialog();
            }
        }else  if (98 == resultCode && data != null) {
            int result = data.getExtras().getInt("resultString");//得到新Activity 关闭后返回的数据
        }else if (99 == resultCode && data != null) {
            int result = data.getExtras().getInt("resultString");//得到新Activity 关闭后返回的数据
            // A result of 10000 from a child closes the host activity. Any other value is ignored.
            if (result == 10000) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void showErrMsg(String errMsg, int requestCode) {
    }


    /**
     * Every reply is dropped unless CheckSign accepts it against the public key from AppHelper. A
     * failed check is silent and leaves the views as they were.
     */
    @Override
    public void showPayInfo(String response, int requestCode) throws UnsupportedEncodingException {
  // Branch 1 handles the balance reply, the request onResume sends with code 1. Branch 2 parses a
  // user-info reply. Any other requestCode is ignored.
  if(requestCode==1){
            boolean checked= CheckSign.check(response,AppHelper.getInstance().getPublicKey(getContext()));
            if(checked){
                userBalance=new Gson().fromJson(response,UserBalanceBean.class);
                if(userBalance.getCode().equals("10000")){
                    // The balance is shown only when the reply code is "10000". useMoney goes
                    // through BigDecimalUtils, and the resulting value's string form is displayed.
                    allMoney.setText(BigDecimalUtils.StringToBigDecimal(userBalance.getUseMoney())+"");
                    // The name comes from the cached userInfo, not from the balance reply.
                    user_name.setText(userInfo.getIdCardName());
                }
            }
        }else if(requestCode==2){
      boolean checked= CheckSign.check(response, AppHelper.getInstance().getPublicKey(getContext()));
      if(checked){
          UserInfoBean info=new Gson().fromJson(response,UserInfoBean.class);
      if(info.code.equals("10000")){
          // The raw reply text is saved as the stored user JSON only on code "10000".
          // loadUserInfo, onStart and onResume parse that same stored string later.
          SharedPreferenceUtil.SaveUserInfo(getActivity(),response);
      }
      // The reply's msg is shown whether or not the code was "10000". The toast is posted with
      // runOnUiThread.
      getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
              ToastUtils.ShowToast(getActivity(), info.msg);
          }
      });
                }
        }
    }
    /**
     * Parses both stored JSON strings again on each start, so changes saved by other screens are
     * picked up before taps are handled.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogHelper.debug("MyFragment", "onStart");
        merchantUserInfo = new Gson().fromJson(SharedPreferenceUtil.getMerchantUserInfo(getActivity()),MerchantUserInfoBean.class);
        userInfo= new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getActivity()),UserInfoBean.class);
    }
    /**
     * Refreshes userInfo. If a user is stored, it requests the balance. If not, it replaces this
     * page with sign-in.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogHelper.debug("MyFragment", "onStart");
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getActivity()),UserInfoBean.class);
        if(userInfo!=null){
            Map<String ,String> map=new HashMap<String, String>();
            map.put("userId",userInfo.getUserId());
            map.put("orgNo", Content.gs_orgNo);
            // The map of userId and orgNo is first passed through MapSignUtil.Pstmt and then
            // signed with the private key by createSign. Only the signed form is sent to
            // queryUserBalance.
            Observable<String> apiCall= RetrofitProvider.getInstance().createApi(getContext())
                    .queryUserBalance(MapSignUtil.createSign(MapSignUtil.Pstmt(map),AppHelper.getInstance().getPrivateKey(getContext())));
            // Request code 1 makes the reply land in the balance branch of showPayInfo.
            presenter.sendRequest(getContext(),1,apiCall);
        }else {
            // Unlike gotoSignIn, this path passes only orgNo, as a direct extra, and finishes the
            // host activity after starting sign-in.
            Intent intent = new Intent();
            intent.setClass(getActivity(), JK_SignInActivity.class);
            intent.putExtra("orgNo", Content.gs_orgNo);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }
}
