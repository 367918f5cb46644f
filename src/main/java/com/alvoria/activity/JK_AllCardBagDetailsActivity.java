/*
 * Loads and shows the details of one card. initData reads couponNo, orgNo, userId and the two keys
 * from the launching Intent. requestCardDetails then signs the three ids with the private key and
 * sends them through PayRequester under request code 1. The reply comes back to showPayInfo or
 * showErrMsg, and both close the loading dialog. A reply that passes CheckSign with the public key
 * is decoded twice, first into UsableDetails and then its data string into UsableBean; that bean
 * fills the views and is kept in cardBean. Both navigation handlers read cardBean, so they do
 * nothing until a verified reply has been shown.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alvoria.bean.UsableBean;
import com.alvoria.bean.UsableDetails;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DataUtils;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.StatusBarCompat;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;

/**
 * Description:所有卡包-详情
 */
public class JK_AllCardBagDetailsActivity extends JK_BaseActivity implements View.OnClickListener, PayCallbacks.PayCallback{
    private TextView cardNameView;
    private TextView moneyView;
    private TextView dateView;
    private TextView validityView;
    private TextView descriptionView;
    private TextView noticeView;
    private TextView rightTitleView;
    private Dialog loadingDialog;
    private TextView titleView;
    private String couponNo;
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    /**
     * Last verified detail bean; it stays null until showPayInfo succeeds, and both click handlers
     * check it before navigating.
     */
    UsableBean cardBean;
    /**
     * Built with this activity as its callback, so replies arrive in showPayInfo and showErrMsg.
     */
    private PayRequester requestManager = new PayRequester(this);
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        //无屏幕截图
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    @Override
    public void onClick(View view) {
        // Takes the coupon number from the loaded bean, not from the Intent extra, so a tap before
        // details arrive does nothing.
        if(view.getId() == ResourceIds.id.pay_ok && cardBean != null){
            Intent intent = new Intent();
            intent.setClass(this, JK_CardBagUseActivity.class);
            intent.putExtra("couponNo",cardBean.getCouponNo());
            startActivity(intent);
        }
    }
    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.jklib_activity_all_card_bag_details;
    }
    @Override
    protected void initViews() {
        // Created first because initData, which the base class runs after initViews, calls
        // showLoading, and showLoading uses the dialog without a null check.
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        titleView = findViewById(ResourceIds.id.common_title_bar_title);
        rightTitleView = findViewById(ResourceIds.id.common_title_bar_right);
        rightTitleView.setText("用卡明细");
        // Opens the consume list for the loaded card, passing on the same ids and keys this screen
        // received.
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardBean == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(JK_AllCardBagDetailsActivity.this, JK_UserCardBagConsumeListActivity.class);
                intent.putExtra("orgNo",orgNo);
                intent.putExtra("userId",userId);
                intent.putExtra("couponNo",cardBean.getCouponNo());
                intent.putExtra("private_key",privateKey);
                intent.putExtra("public_Key",publicKey);
                startActivity(intent);
            }
        });
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
        StatusBarCompat.setSystemUiVisibility(this, true);
        titleView.setText("卡片详情");
        cardNameView = findViewById(ResourceIds.id.card_name);
        moneyView = findViewById(ResourceIds.id.card_money);
        dateView = findViewById(ResourceIds.id.data_time);
        validityView = findViewById(ResourceIds.id.youxiaoqi);
        descriptionView = findViewById(ResourceIds.id.description);
        noticeView = findViewById(ResourceIds.id.notice);

        // The confirm button is routed to this activity's onClick.
        findViewById(ResourceIds.id.pay_ok).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Any extra missing from the Intent stays null and goes into the signed parameter map as
        // null.
        couponNo = getIntent().getStringExtra("couponNo");
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey= getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");

        requestCardDetails();
    }

    /**
     * 请求卡包详情
     */
    private void requestCardDetails() {
        // The dialog opened here is closed in both showPayInfo and showErrMsg.
        showLoading();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("couponNo", couponNo);
        paramMap.put("orgNo", orgNo);
        paramMap.put("userId", userId);
        // The map is turned into a string by MapSignUtil.Pstmt, and that string is signed with the
        // private key before it is passed to queryCouponDetails.
        String lastParams = MapSignUtil.Pstmt(paramMap);
        Observable<String> api = RetrofitProvider.getInstance().createApi(this).queryCouponDetails(MapSignUtil.createSign(lastParams, privateKey));
        // Request code 1 is the only code this screen sends, and showPayInfo ignores any other
        // code.
        requestManager.sendRequest(getApplicationContext(),1,api);
    }

    @Override
    public void showPayInfo(String result, int requestCode) throws UnsupportedEncodingException {
        hideLoading();
        if(1==requestCode){
            // 签名验证
            if (CheckSign.check(result, publicKey)) {
                UsableDetails usableDetails = new Gson().fromJson(result, UsableDetails.class);
                JsonParser parser = new JsonParser();
                // The data field holds a JSON string, so it is parsed again into a JsonObject
                // before it is mapped to UsableBean.
                JsonObject object = parser.parse(usableDetails.getData()).getAsJsonObject();
                UsableBean bean = new Gson().fromJson(object, UsableBean.class);
                // Stored before the views are filled, which makes the confirm and consume-list
                // actions available.
                cardBean = bean;
                //商家名称
                cardNameView.setText(bean.getMerchantName());
                //余额
                moneyView.setText(bean.getBalance()+"元");
                //有效期
                long begin = bean.getBeginTime();
                String newBegin =DataUtils.transferlongToDate(begin);

                long end = Long.valueOf(bean.getEndTime());
                String newEnd=DataUtils.transferlongToDate(end);
                // The validity text is the two converted dates joined as "begin - end".
                validityView.setText(newBegin + " - " + newEnd);
                //说明
                this.descriptionView.setText(Html.fromHtml(bean.getNotice()));
                noticeView.setText("全站通用");
            }
        }
    }

    @Override
    public void showErrMsg(String msg, int requestCode) {
        // Errors only close the dialog and show no message.
        hideLoading();
    }

    /**
     * 信息请求中
     */
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * 请求结束
     */
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the first one right after initData, so the details are
        // fetched again each time the user comes back from the use or consume-list screens.
        requestCardDetails();
    }
}
