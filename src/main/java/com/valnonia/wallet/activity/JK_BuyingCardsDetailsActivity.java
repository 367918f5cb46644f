/*
 * Shows one coupon's details and lets the user start paying for it. onCreate secures the window,
 * tints the status bar, and builds the views and loading dialog. loadCouponDetail then reads the
 * ids and key pair from the Intent and sends a signed detail request with request code 1.
 * showPayInfo verifies the reply against the public key and hands the parsed coupon to bindCoupon,
 * which also stores it for the confirm button. A confirm click opens MyPayDialog, and
 * onActivityResult later reloads that dialog or shows a message, depending on the returned codes.
 */
package com.valnonia.wallet.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.MsgBean;
import com.valnonia.wallet.utils.MyPayDialog;
import com.alvoria.bean.ScanBuyingCardsBean;
import com.alvoria.bean.UsableByMerchantBean;
import com.alvoria.bean.UsableByMerchantDataBean;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DataUtils;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppHelper;
import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class JK_BuyingCardsDetailsActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    private TextView couponNameView, titleView, discountView, endTimeView, noticeView, merchantNameView;
    UsableByMerchantDataBean couponData;
    private ScanBuyingCardsBean scanBean;
    private UsableByMerchantBean payResult;
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    private Dialog loadingDialog;
    private PayRequester presenter = new PayRequester(JK_BuyingCardsDetailsActivity.this);
    private boolean firstLoad = true;
    private MyPayDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and off displays that are not
        // secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.jklib_activity_buying_cards_details);

        if (Build.VERSION.SDK_INT >= 23) {
            AppHelper.getInstance().setStatusBarColor(JK_BuyingCardsDetailsActivity.this, ContextCompat.getColor(JK_BuyingCardsDetailsActivity.this, R.color.c_FF1000));
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, R.color.c_4d4d4d);
        }

        // initViews must run first. It creates loadingDialog, which showLoading in
        // loadCouponDetail silently skips when it is null, and the text views that bindCoupon
        // writes to.
        initViews();
        loadCouponDetail();
    }


    private void loadCouponDetail() {
        scanBean = getIntent().getParcelableExtra("ScanBuyingCards");
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        showLoading();

        Map<String, String> params = new HashMap<>();

        params.put("couponId", scanBean.getCouponId());
        params.put("orgNo", orgNo);
        params.put("userId", userId);

        // The coupon, org and user ids are signed with privateKey, and only the sign string is
        // sent to getCouponDetail.
        String sign = MapSignUtil.createSign(MapSignUtil.Pstmt(params), privateKey);

        Observable<String> call;

        call = RetrofitProvider.getInstance().createApi(this).getCouponDetail(sign);


        presenter.sendRequest(this, 1, call);

    }

    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(JK_BuyingCardsDetailsActivity.this, "请稍后");
        couponNameView = findViewById(R.id.couponName);
        titleView = findViewById(R.id.common_title_bar_title);
        findViewById(R.id.common_title_bar_left).setOnClickListener(view -> {
            finish();
        });
        titleView.setText("卡券详情");
        discountView = findViewById(R.id.discountAmount);
        endTimeView = findViewById(R.id.endTime);
        noticeView = findViewById(R.id.notice);
        merchantNameView = findViewById(R.id.merchantName);
        findViewById(R.id.text_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.text_ok:
                // couponData stays null until a detail reply has been bound, so taps before then
                // do nothing.
                if (couponData == null) {
                    break;
                }
                // A null pay amount is passed as "0". The dialog is kept in payDialog because
                // onActivityResult calls it later.
                payDialog = new MyPayDialog(JK_BuyingCardsDetailsActivity.this, userId,
                        orgNo, couponData.getMerchantName(),
                        scanBean.getCouponId(),
                        3,
                        "",
                        couponData.getCouponName(),
                        couponData.getPayAmount() == null ? "0" : "" + couponData.getPayAmount());
                break;
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindCoupon(UsableByMerchantDataBean couponDataBean) {

        // The field is set first because the end-time line below reads the field rather than the
        // parameter.
        couponData = couponDataBean;
        couponNameView.setText(couponDataBean.getCouponName());
        // The discount is passed to BigDecimalUtils as text, and a fixed suffix is appended.
        discountView.setText(BigDecimalUtils.StringToBigDecimal("" + couponDataBean.getDiscountAmount()) + "元加油卡");
        endTimeView.setText(DataUtils.transferlongToDate(Long.valueOf(couponDataBean.getBeginTime())) + "-" + DataUtils.transferlongToDate(Long.valueOf(couponData.getEndTime())));
        noticeView.setText(couponDataBean.getNotice());
        // An isUseAllMerchant of 1 replaces the merchant name with a fixed label.
        merchantNameView.setText(couponDataBean.getIsUseAllMerchant() == 1 ? "全站通用" : couponDataBean.getMerchantName());

    }

    @Override
    public void showPayInfo(String result, int reqCode) throws UnsupportedEncodingException {
        hideLoading();
        LogHelper.debug("Tag", result);

        if (reqCode == 1) {//商品

            // A reply that fails the check is dropped without a message; the loading dialog has
            // already been hidden above.
            if (CheckSign.check(result, publicKey)) {

                payResult = new Gson().fromJson(result, UsableByMerchantBean.class);
                if (payResult.getStatus() == 1 && payResult.isSuccess()) {
                    // Unlike the list screen, data here holds a single JSON object, parsed first
                    // into a JsonObject and then into the bean.
                    JsonObject obj = new JsonParser().parse(payResult.getData()).getAsJsonObject();
                    UsableByMerchantDataBean couponData = new Gson().fromJson(obj, UsableByMerchantDataBean.class);
                    bindCoupon(couponData);
                } else {
                    ToastUtils.ShowToast(JK_BuyingCardsDetailsActivity.this.getApplicationContext(), payResult.getMsg());
                }

            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 (payment) and 9650 (card binding) are handled. For request 9650, an inner
        // resultCode of 0 reloads the pay sheet, and any other value shows the message from
        // resultJson, if one is present.
        if (resultCode == 1 || resultCode == 9650) {

            // With a null Intent nothing is handled.
            if (data != null) {
                if (9650 == requestCode) {
                    // Bundle.getInt returns 0 for a missing key, so a result without resultCode
                    // takes the reload branch. That branch needs payDialog, which only a confirm
                    // click creates.
                    int i = data.getExtras().getInt("resultCode");
                    Integer payType = Integer.valueOf(i);
                    if (payType == 0) {
                        payDialog.getData();
                        payDialog.getMoneyData();
                    } else {
                        String msgBean = data.getExtras().getString("resultJson");
                        if (!TextUtils.isEmpty(msgBean)) {
                            MsgBean bean = new Gson().fromJson(msgBean, MsgBean.class);
                            ToastUtils.ShowToast(JK_BuyingCardsDetailsActivity.this, bean.getMsg());
                        }
                    }


                } else {
                    // Any other request code finishes this screen once result data is present.
                    String payResult = data.getExtras().getString("result_data");
                    finish();
                }
            }
        }
    }

    @Override
    public void showErrMsg(String result, int reqCode) {
        hideLoading();
    }

}
