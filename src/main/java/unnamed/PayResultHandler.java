/*
 * Drives one payment confirmation from password entry to result. The constructor shows the
 * password dialog, and the pay button validates the entry and calls submitPay. submitPay builds
 * the shared order fields, adds the fields for the chosen channel, signs them with privateKey and
 * hands the call to a PayRequester built around this handler. Results arrive in showPayInfo or
 * showErrMsg. For payType 2, setTokenKey must run before the user presses pay.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.alvoria.activity.JK_NewPaySuccessActivity;
import com.alvoria.bean.ConfirmationPayMentBean;
import com.alvoria.bean.MainBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 付款码被商户扫描后的付款确认：弹出支付密码框，用付款码页选定的方式向商户付款
 * （payType 1 余额支付 balancePay，2 银行卡快捷支付 quickPay），成功后进入支付成功页（请求码 1）。
 */
public class PayResultHandler implements PayCallbacks.PayCallback {

    private final AppCompatActivity activity;
    private final int payType;
    private final String bankCardNo;
    private final String bankCode;
    private final String privateKey;
    private final String publicKey;
    private final String orgNo;
    private final String userId;
    private final ConfirmationPayMentBean confirmation;
    /**
     * Stays null until setTokenKey is called. submitPay puts whatever is here into the quickPay
     * fields.
     */
    private String tokenKey;

    /**
     * Field initializers run before the constructor body, so the requester already exists when the
     * constructor opens the password dialog.
     */
    private final PayRequester requester = new PayRequester(this);
    private final Dialog loadingDialog;
    private PasswordDialog2 passwordDialog;
    private PassGuardEdit passwordEdit;

    public PayResultHandler(AppCompatActivity activity, int payType, String bankCardNo, String bankCode, String privateKey,
                            String publicKey, String orgNo, String userId, ConfirmationPayMentBean confirmation) {
        this.activity = activity;
        this.payType = payType;
        this.bankCardNo = bankCardNo;
        this.bankCode = bankCode;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.orgNo = orgNo;
        this.userId = userId;
        this.confirmation = confirmation;
        // Created before showPasswordDialog because submitPay shows it. Constructing this object
        // puts the password dialog on screen immediately.
        loadingDialog = DialogLoadingUtils.createLoadingDialog(activity, "请稍后");
        showPasswordDialog();
    }

    /** 银行卡支付的令牌，密码提交时使用 */
    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    private void showPasswordDialog() {
        passwordDialog = new PasswordDialog2(activity);
        passwordDialog.show();
        passwordEdit = passwordDialog.findViewById(R.id.pw_EditText);
        TextView closeButton = passwordDialog.findViewById(R.id.titlebar_back_textview);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog. No request is sent and neither callback runs,
                // so the caller is not told.
                passwordDialog.dismiss();
            }
        });
        Button payButton = passwordDialog.findViewById(R.id.pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordEdit.getText().toString().equals("")) {
                    ToastUtils.ShowToast(activity, "付款密码不能为空");
                    return;
                }
                // A 5-character entry such as "12345" stops here with a toast and the dialog stays
                // open. Only exactly 6 characters pass.
                if (passwordEdit.getText().toString().length() != 6) {
                    ToastUtils.ShowToast(activity, "付款密码为6位");
                    return;
                }
                passwordDialog.dismiss();
                // The value from getMD5() becomes payPassWord; the typed text itself is not put
                // into the params.
                submitPay(passwordEdit.getMD5());
            }
        });
        PassGuardEdit.setLicense(Content.License);
        passwordEdit.setEncrypt(true);
        passwordEdit.useNumberPad(true);
        passwordEdit.setMaxLength(6);
        passwordEdit.initPassGuardKeyBoard();
    }

    private void submitPay(String passwordMd5) {
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("rechargeAmt", confirmation.getRechargeAmt());
        params.put("mOrderNo", confirmation.getmOrderNo());
        params.put("orgNo", orgNo);
        params.put("merchantOrgNo", confirmation.getMerchantOrgNo());
        // userId comes from the confirmation bean, while payUserId is this handler's own userId.
        // The two keys carry different ids.
        params.put("userId", confirmation.getUserId());
        params.put("payUserId", userId);
        params.put("payPassWord", passwordMd5);
        Observable<String> call;
        // Only 2 takes the quick-pay branch. 1 and any other value fall through to balance
        // payment.
        if (payType == 2) {
            // 银行卡快捷支付
            params.put("bankCardNo", bankCardNo);
            params.put("tokenKey", tokenKey);
            params.put("bgUrl", "");
            params.put("remark", "付款码支付");
            call = RetrofitProvider.getInstance().createApi(activity)
                    .quickPay(MapSignUtil.createSign(MapSignUtil.QuickPayPstmt(params), privateKey));
        } else {
            // 余额支付
            params.put("payChannelCode", TextUtils.isEmpty(bankCode) ? Content.PAY_CODE_QB_OG : bankCode);
            params.put("remark", "付款码支付");
            call = RetrofitProvider.getInstance().createApi(activity)
                    .balancePay(MapSignUtil.createSign(MapSignUtil.Pstmt(params), privateKey));
        }
        // Request code 1 comes back as the what argument of showPayInfo or showErrMsg; neither
        // method reads it.
        requester.sendRequest(activity, 1, call);
    }

    @Override
    public void showPayInfo(String result, int what) {
        loadingDialog.dismiss();
        LogHelper.debug("PayResultHandler", result);
        // The signature is checked on the raw text before Gson parses it. On failure only a toast
        // appears and no success page opens.
        if (!CheckSign.check(result, publicKey)) {
            ToastUtils.ShowToast(activity, "验签失败");
            return;
        }
        MainBean bean = new Gson().fromJson(result, MainBean.class);
        // The literal is on the left, so a missing code counts as failure and msg is shown.
        if ("10000".equals(bean.getCode())) {
            Intent intent = new Intent();
            intent.setClass(activity, JK_NewPaySuccessActivity.class);
            intent.putExtra("mOrderNo", confirmation.getmOrderNo());
            intent.putExtra("rechargeAmt", confirmation.getRechargeAmt());
            // Request code 1 is what the hosting activity sees in its activity result for this
            // page.
            activity.startActivityForResult(intent, 1);
        } else {
            ToastUtils.ShowToast(activity, bean.getMsg());
        }
    }

    @Override
    public void showErrMsg(String msg, int what) {
        loadingDialog.dismiss();
        ToastUtils.ShowToast(activity, msg);
    }
}
