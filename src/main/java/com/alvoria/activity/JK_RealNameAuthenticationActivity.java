/*
 * Takes a name and an ID card number, checks them on the device, and sends a signed verification
 * request. Each request goes through PayRequester with code 1 or 2, and its reply comes back to
 * showPayInfo, which branches on that code after checking the reply's signature with publicKey.
 * Code 1 success starts a code 2 user-info request; code 2 success replaces the cached user info
 * and finishes with a result. If the cached user info already has a name and ID number, the fields
 * show masked values and submitting is disabled.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.alvoria.bean.MainBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.ActivityUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.IDCardValidate;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.LogHelper;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;

/**
 * 实名认证：填写姓名和身份证号码，校验后提交服务端；认证成功后重新查询用户信息并缓存，
 * 以结果码 ActivityUtils.RealNameAuthenticationCode 返回。已认证的用户只查看（脱敏显示）认证信息。
 */
public class JK_RealNameAuthenticationActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    /**
     * The request code given to sendRequest comes back as the what argument of showPayInfo and
     * showErrMsg, which is how the two replies are told apart.
     */
    private PayRequester presenter = new PayRequester(this);
    private EditText nameEdit, idCardEdit;
    private Button submitButton;
    private Dialog loadingDialog;
    /**
     * All four values come from intent extras. privateKey signs every outgoing parameter map and
     * publicKey verifies every reply, so a missing extra affects both requests.
     */
    private String orgNo, userId, privateKey, publicKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings while the ID
        // number is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(ResourceIds.layout.jk_activity_real_name_authentication);
        initViews();
        // This must run after initViews, because showVerified writes to the edit texts and the
        // button that initViews looks up.
        readIntentExtras();
    }

    private void initViews() {
        // One dialog serves both requests: it is shown before each send and dismissed at the start
        // of each callback.
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        findViewById(ResourceIds.id.rna_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nameEdit = findViewById(ResourceIds.id.rna_name);
        idCardEdit = findViewById(ResourceIds.id.rna_id_card);
        submitButton = findViewById(ResourceIds.id.rna_submit);
        submitButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        // If the cache yields no user object, the null check skips the verified view and the form
        // stays editable.
        UserInfoBean userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(this), UserInfoBean.class);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdCardName()) && !TextUtils.isEmpty(userInfo.getIdCardNo())) {
            showVerified(userInfo.getIdCardName(), userInfo.getIdCardNo());
        }
    }

    /**
     * 已实名：脱敏显示姓名（保留姓）和身份证号（保留前3后4位），不可再提交
     */
    private void showVerified(String name, String idCardNo) {
        // The caller has already checked that name is non-empty, so substring(0, 1) cannot fail.
        // Any longer name becomes its first character plus exactly two stars: a three-character
        // name shows as first character plus "**", and a one-character name is shown unchanged.
        nameEdit.setText(name.substring(0, 1) + (name.length() > 1 ? "**" : ""));
        // An 18-character number keeps its first 3 and last 4 characters with 11 stars between, so
        // the length stays 18. A number of 7 or fewer characters is shown unmasked.
        idCardEdit.setText(idCardNo.length() > 7 ? idCardNo.substring(0, 3) + "***********" + idCardNo.substring(idCardNo.length() - 4) : idCardNo);
        nameEdit.setEnabled(false);
        idCardEdit.setEnabled(false);
        submitButton.setText("已实名认证");
        submitButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button reaches this listener; the back button has its own.
        if (ResourceIds.id.rna_submit == v.getId()) {
            String name = nameEdit.getText().toString().trim();
            // Upper-casing means a trailing lowercase letter is validated and sent in upper case.
            String idCardNo = idCardEdit.getText().toString().trim().toUpperCase();
            // The checks run in order: empty name, empty number, then format. The first failure
            // shows a toast and nothing is sent.
            if (name.equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "姓名不能为空");
                return;
            } else if (idCardNo.equals("")) {
                ToastUtils.ShowToast(getApplicationContext(), "身份证号码不能为空");
                return;
            } else if (!IDCardValidate.validate_effective(idCardNo)) {
                ToastUtils.ShowToast(getApplicationContext(), "请输入正确的身份证号码");
                return;
            }
            showLoading();
            Map<String, String> m = new HashMap<>();
            m.put("orgNo", orgNo);
            m.put("userId", userId);
            m.put("idCardName", name);
            m.put("idCardNo", idCardNo);
            // The signed map is the only argument to realNameAuth; the reply is verified against
            // publicKey in showPayInfo.
            Observable<String> call = RetrofitProvider.getInstance().createApi(this).realNameAuth(MapSignUtil.createSign(MapSignUtil.Pstmt(m), privateKey));
            // 1 = 实名认证，2 = 查询用户信息
            presenter.sendRequest(this, 1, call);
        }
    }

    @Override
    public void showPayInfo(String result, int what) {
        // Dismissing first closes the dialog on every path, including a failed signature check or
        // an error code.
        dismissLoading();
        LogHelper.debug("JK_RealNameAuthentication", result);
        // A failed check stops before any parsing; no result is set and the screen stays open.
        if (!CheckSign.check(result, publicKey)) {
            ToastUtils.ShowToast(getApplicationContext(), "验签失败");
            return;
        }
        if (what == 1) {
            MainBean mainBean = new Gson().fromJson(result, MainBean.class);
            // A success code does not finish the screen yet. It shows the dialog again and
            // requests fresh user info, and only that second reply ends the flow.
            if (mainBean.getCode().equals("10000")) {
                ToastUtils.ShowToast(getApplicationContext(), "实名认证成功");
                showLoading();
                Map<String, String> m = new HashMap<>();
                m.put("userId", userId);
                m.put("orgNo", orgNo);
                Observable<String> call = RetrofitProvider.getInstance().createApi(this).getUserInfo(MapSignUtil.createSign(MapSignUtil.Pstmt(m), privateKey));
                presenter.sendRequest(this, 2, call);
            } else {
                ToastUtils.ShowToast(getApplicationContext(), mainBean.getMsg());
            }
        } else if (what == 2) {
            UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
            // The code field is read directly. On success the raw reply becomes the new cache, so
            // the next readIntentExtras sees the verified name and number.
            if (userInfoBean.code.equals("10000")) {
                // 用服务端返回的用户信息替换缓存
                SharedPreferenceUtil.removeUserInfo(getApplicationContext());
                SharedPreferenceUtil.SaveUserInfo(getApplicationContext(), result);
                Intent intent = new Intent();
                // The caller receives RealNameAuthenticationCode with resultString "00". There is
                // no failure result; a failure just leaves the screen open.
                intent.putExtra("resultString", "00");
                setResult(ActivityUtils.RealNameAuthenticationCode, intent);
                finish();
            } else {
                ToastUtils.ShowToast(getApplicationContext(), userInfoBean.msg);
            }
        }
    }

    @Override
    public void showErrMsg(String msg, int what) {
        // A failure of either request only shows a toast. The submit button stays enabled, so the
        // user can try again.
        dismissLoading();
        ToastUtils.ShowToast(getApplicationContext(), msg);
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }
}
