/*
 * Shows a merchant account screen whose balance is fetched each time it starts. onStart checks the
 * network, reloads the stored user and merchant info, and signs a balance query with the private
 * key. It sends the query through the PayRequester, which reports back through showPayInfo or
 * showErrMsg; showPayInfo checks the response with the public key and fills five amount views. The
 * four extras read in initData (orgNo, userId, private_key, public_Key) are passed on to every
 * child screen opened from onClick, usually together with ids from the stored user info.
 * onActivityResult closes the screen when a child returns result code 10000.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvoria.bean.MerchantUserInfoBean;
import com.alvoria.bean.UserBalanceBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import unnamed.ErrorLogger;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * 商家服务【商家账户】
 */
public class JK_BusinessServicesActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;

    /**
     * Built during field initialisation with this activity as its callback, so every request sent
     * through it answers in showPayInfo or showErrMsg with the request id given to sendRequest.
     */
    private PayRequester presenter = new PayRequester(this);
    private TextView allMoneyView;
    private TextView useMoneyView;
    private TextView fixMoneyView;
    private TextView frozenMoneyView;
    private TextView agentMoneyView;
    /**
     * Parsed again from shared preferences in initData and on every onStart. Changes that child
     * screens make to the stored info are therefore picked up when this screen comes back to the
     * front.
     */
    UserInfoBean userInfo;
    private MerchantUserInfoBean merchantUserInfo;

    private Dialog loadingDialog;
    private TextView titleTextView;
    private TextView rightTextView;
    Dialog yiWenDialog;

    /**
     * Holds the most recently parsed balance response; it is replaced only when a response passes
     * the signature check.
     */
    private UserBalanceBean userBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.jklib_activity_business_services);

        // From Marshmallow on, the status bar gets one colour plus a system UI visibility call;
        // older versions only get a different colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
            StatusBarCompat.setSystemUiVisibility(this, true);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }

        // initView runs first so the loading dialog and views exist before anything else uses
        // them. initData must run before onStart, because onStart signs its request with the orgNo
        // and privateKey read there.
        initView();
        initData();
    }

    /**
     * Copies the launch extras into fields for later requests and child intents. If no user info
     * is stored, it forwards the same four extras to the merchant sign-in screen.
     */
    private void initData() {
        Intent intent = getIntent();
        orgNo = intent.getStringExtra("orgNo");
        userId = intent.getStringExtra("userId");
        privateKey = intent.getStringExtra("private_key");
        publicKey = intent.getStringExtra("public_Key");
        // A null result here means Gson found no stored user info to parse, and that is what
        // triggers the sign-in branch below.
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);

        if (userInfo == null) {
            Intent intent1 = new Intent();
            intent1.setClass(this, JK_MerchantSignInActivity.class);
            intent1.putExtra("orgNo", orgNo);
            intent1.putExtra("userId", userId);
            intent1.putExtra("private_key", privateKey);
            intent1.putExtra("public_Key", publicKey);
            // Request code 0 is not checked in onActivityResult; only the result code and the
            // returned extra decide whether this screen closes.
            startActivityForResult(intent1, 0);
        }
    }

    private void initView() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        titleTextView = findViewById(ResourceIds.id.common_title_bar_title);
        rightTextView = findViewById(ResourceIds.id.common_title_bar_right);
        // The button starts out invisible, yet the logout listener below is still attached to it.
        rightTextView.setVisibility(View.INVISIBLE);

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = DialogLoadingUtils.loginOutDialog(JK_BusinessServicesActivity.this);
                dialog.show();
                TextView contentTextView = dialog.findViewById(ResourceIds.id.contentTextView);
                contentTextView.setText("确定退出商家服务吗？");

                dialog.findViewById(ResourceIds.id.text_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        //删除商家用户信息内容
                        try {
                            // Strips the three merchant keys from the stored user JSON, drops the
                            // separate merchant info and saves the stripped JSON. A parse failure
                            // is only logged, and the user info is removed after the catch either
                            // way before the screen closes.
                            JSONObject jsonObject = new JSONObject(SharedPreferenceUtil.getUserInfo(getApplicationContext()));
                            //移除用户信息   商家名称;商家编号;商家商户号;
                            jsonObject.remove("businessName");
                            jsonObject.remove("businessOrgNo");
                            jsonObject.remove("merUserId");
                            SharedPreferenceUtil.removeMerchantUserInfo(getApplicationContext());
                            SharedPreferenceUtil.SaveUserInfo(getApplicationContext(), jsonObject.toString());
                        } catch (JSONException e) {
                            ErrorLogger.log(e);
                        }
                        SharedPreferenceUtil.removeUserInfo(getApplicationContext());
                        finish();
                    }
                });
                dialog.findViewById(ResourceIds.id.text_qx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleTextView.setText("账户总额");
        rightTextView.setText("退出登录");
        // These views and the three further ones below all route to this activity's onClick, which
        // tells them apart by view id.
        findViewById(ResourceIds.id.tv_tx).setOnClickListener(this);
        findViewById(ResourceIds.id.tv_cz).setOnClickListener(this);
        findViewById(ResourceIds.id.yw_img).setOnClickListener(this);
        findViewById(ResourceIds.id.add_pay_pwd).setOnClickListener(this);
        findViewById(ResourceIds.id.update_pay_pwd).setOnClickListener(this);
        findViewById(ResourceIds.id.bank_list).setOnClickListener(this);
        findViewById(ResourceIds.id.kaquanma).setOnClickListener(this);

        allMoneyView = findViewById(ResourceIds.id.allMoney);//总账户
        useMoneyView = findViewById(ResourceIds.id.useMoney);//可用余额
        fixMoneyView = findViewById(ResourceIds.id.fixMoney);
        frozenMoneyView = findViewById(ResourceIds.id.frozenMoney);
        agentMoneyView = findViewById(ResourceIds.id.agentMoney);
        findViewById(ResourceIds.id.login_out_services).setOnClickListener(this);
        //商家解绑
        findViewById(ResourceIds.id.business_un_bind).setOnClickListener(this);
        //商家卡券
        findViewById(ResourceIds.id.business_kaquan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch opens a child screen for a result with the credential extras. Branches
        // differ in which ids go in: the launch userId, the stored merUserId or userId, or the
        // stored businessOrgNo.
        if (v.getId() == ResourceIds.id.tv_tx) {
            //提现  WalletCashWithdrawalActivity
            Intent intent = new Intent();
            intent.setClass(this, WalletCashWithdrawalActivity.class);
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("userId", userId);
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            // The order number is the current time in milliseconds as a string, so two taps within
            // the same millisecond would produce the same value.
            intent.putExtra("mOrderNo", "" + System.currentTimeMillis());
            startActivityForResult(intent, 0);
        } else if (v.getId() == ResourceIds.id.tv_cz) {
            //充值 RechargeActivity
            Intent intent = new Intent();
            intent.setClass(this, RechargeActivity.class);
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("userId", userId);
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            intent.putExtra("mOrderNo", "" + System.currentTimeMillis());
            intent.putExtra("bgUrl", "http://192.168.20.16/");
            intent.putExtra("pageUrl", "http://192.168.20.16/");
            startActivityForResult(intent, 0);
        } else if (v.getId() == ResourceIds.id.yw_img) {
            //疑问对话框
            if (yiWenDialog == null) {
                // Created once and reused on later taps. Its close button's listener is attached
                // again on each show and lands in the titlebar_right_textview branch.
                yiWenDialog = DialogLoadingUtils.YiWen(this);
            }
            yiWenDialog.show();
            yiWenDialog.findViewById(ResourceIds.id.titlebar_right_textview).setOnClickListener(this);
        } else if (v.getId() == ResourceIds.id.titlebar_right_textview) {
            yiWenDialog.dismiss();
        } else if (v.getId() == ResourceIds.id.add_pay_pwd) {
            //交易密码  设置  JK_SetPayPassWordActivity
            Intent intent = new Intent();
            intent.setClass(this, JK_SetPayPassWordActivity.class);
            intent.putExtra("orgNo", orgNo);
            // Here userId carries the stored merchant user id, not the userId extra this screen
            // was launched with.
            intent.putExtra("userId", userInfo.getMerUserId());
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            intent.putExtra("type", "add");
            startActivityForResult(intent, 0);
        } else if (v.getId() == ResourceIds.id.update_pay_pwd) {
            //交易密码  修改  JK_SetPayPassWordActivity
            Intent intent = new Intent();
            intent.setClass(this, JK_SetPayPassWordActivity.class);
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("userId", userInfo.getMerUserId());
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            startActivityForResult(intent, 0);
        } else if (v.getId() == ResourceIds.id.bank_list) {
            //银行卡列表 JK_MyBankCardListActivity
            Intent intent = new Intent();
            intent.setClass(this, JK_MyBankCardListActivity.class);
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("userId", userInfo.getMerUserId());
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            startActivityForResult(intent, 0);
        } else if (v.getId() == ResourceIds.id.kaquanma) {
            //卡券码 JK_CreateBusinessQCRActivity
            Intent intent = new Intent();
            intent.setClass(this, JK_CreateBusinessQCRActivity.class);
            // Unlike the other branches, orgNo here carries the stored businessOrgNo rather than
            // the launch orgNo.
            intent.putExtra("orgNo", userInfo.getBusinessOrgNo());
            intent.putExtra("userId", userInfo.getMerUserId());
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            startActivityForResult(intent, 0);
        } else if (v.getId() == ResourceIds.id.login_out_services) {
            //商家交易明细  JK_MerchantTransactionDetailsActivity
            Intent intent = new Intent();
            intent.setClass(this, JK_MerchantTransactionDetailsActivity.class);
            intent.putExtra("userId", userInfo.getMerUserId());
            intent.putExtra("businessOrgId", userInfo.getBusinessOrgNo());
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            // Request code 98 makes no difference on return, because onActivityResult ignores the
            // request code.
            startActivityForResult(intent, 98);
        } else if (ResourceIds.id.business_un_bind == v.getId()) {
            // The dialog opens only when merUserId, businessOrgNo and businessName are all non-empty.
            if (!userInfo.getMerUserId().equals("") && !userInfo.getBusinessOrgNo().equals("") && !userInfo.getBusinessName().equals("")) {
                //解绑对话框
                final Dialog dialog = DialogLoadingUtils.loginOutDialog(JK_BusinessServicesActivity.this);
                dialog.show();
                TextView contentTextView = dialog.findViewById(ResourceIds.id.contentTextView);
                contentTextView.setText("确定要解除商户绑定吗？");

                dialog.findViewById(ResourceIds.id.text_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(JK_BusinessServicesActivity.this, JK_MerchantUnBindMerchantActivity.class);
                        intent.putExtra("merUserId", userInfo.getMerUserId());
                        intent.putExtra("userId", userInfo.getUserId());
                        intent.putExtra("businessOrgId", userInfo.getBusinessOrgNo());
                        intent.putExtra("orgNo", orgNo);
                        intent.putExtra("private_key", privateKey);
                        intent.putExtra("public_Key", publicKey);
                        // This screen finishes right after launching the unbind screen, so the
                        // user does not return here when that screen closes.
                        startActivityForResult(intent, 10000);
                        finish();
                    }
                });
                dialog.findViewById(ResourceIds.id.text_qx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        } else if (ResourceIds.id.business_kaquan == v.getId()) {
            //卡券交易明细
            Intent intent = new Intent();
            intent.setClass(this, JK_CardTradingDetailsActivity.class);
            intent.putExtra("businessOrgId", userInfo.getBusinessOrgNo());
            intent.putExtra("orgNo", orgNo);
            // This screen gets both the stored userId and merUserId as separate extras, where most
            // other branches pass only merUserId under the userId key.
            intent.putExtra("userId", userInfo.getUserId());
            intent.putExtra("merUserId", userInfo.getMerUserId());
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void showPayInfo(String resultString, int requestid) throws UnsupportedEncodingException {
        hideLoading();
        switch (requestid) {
            case 0x1:
                LogHelper.debug("0x1showPayInfo", resultString);
                LogHelper.debug("0x1http:", resultString);
                // 验证返回参数
                boolean signValid = CheckSign.check(resultString, publicKey);
                if (signValid) {
                    Gson gson = new Gson();
                    userBalance = gson.fromJson(resultString, UserBalanceBean.class);
                    if (userBalance.getCode().equals("10000")) {
                        // The total sums usable, fixed and agent money but leaves frozen money
                        // out. For example, "10.5", "2" and "0.25" give 12.75, which becomes the
                        // string "12.75" before BigDecimal conversion. Each of the three strings
                        // must parse as a number.
                        Double totalMoney = Double.parseDouble(userBalance.getUseMoney()) + Double.parseDouble(userBalance.getFixMoney()) + Double.parseDouble(userBalance.getAgentMoney());
                        //总账户
                        allMoneyView.setText(BigDecimalUtils.StringToBigDecimal(totalMoney + "") + "");
                        //可用余额
                        useMoneyView.setText(BigDecimalUtils.StringToBigDecimal(userBalance.getUseMoney()) + "");
                        //可提现
                        fixMoneyView.setText(BigDecimalUtils.StringToBigDecimal(userBalance.getFixMoney()) + "");
                        //冻结金额
                        frozenMoneyView.setText(BigDecimalUtils.StringToBigDecimal(userBalance.getFrozenMoney()) + "");
                        //代理账户
                        agentMoneyView.setText(BigDecimalUtils.StringToBigDecimal(userBalance.getAgentMoney()) + "");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrMsg(String resultString, int requestId) {
        hideLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
        } else {
            userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);
            // merchantUserInfo is refreshed here alongside userInfo, but nothing else in this
            // class reads it.
            merchantUserInfo = new Gson().fromJson(SharedPreferenceUtil.getMerchantUserInfo(getApplicationContext()), MerchantUserInfoBean.class);
            // The request is skipped when no user info is stored, which is the case while the
            // sign-in screen launched from initData is still open.
            if (userInfo != null) {
                showLoading();
                Map<String, String> params = new HashMap<>();
                params.put("userId", userInfo.getMerUserId());
                params.put("orgNo", orgNo);
                // The merchant user id and orgNo are combined by MapSignUtil into one string, and
                // that string is signed with the private key. Only the resulting sign value is
                // passed to queryUserBalance.
                String orgStr = MapSignUtil.Pstmt(params);
                String sign = MapSignUtil.createSign(orgStr, privateKey);
                Observable<String> call = RetrofitProvider.getInstance().createApi(this).queryUserBalance(sign);
                // Id 1 is what routes the answer to case 0x1 in showPayInfo.
                presenter.sendRequest(getApplicationContext(), 1, call);
            }
        }
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when a child returns result code 10000 together with an int
        // extra "resultString" equal to 10000. getInt yields 0 when the key is absent, and the
        // request code is not checked.
        if (10000 == resultCode && data != null && data.getExtras().getInt("resultString") == 10000) {
            finish();
        }
    }
}
