/*
 * Shows the details of one card, chosen by the couponNo extra, and links to its usage history and
 * its payment-code screen. initData reads ids and keys from the intent, colours the card frame
 * from its list position and requests the details; onStart requests them again. A reply with a
 * valid publicKey signature has its nested data object parsed into usableBean, whose fields fill
 * the views. Both navigation actions wait until usableBean is set.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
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
import unnamed.R;
import unnamed.RetrofitProvider;

/*
 * 卡包详情
 * */
public class JK_CardBagDetailsActivity extends JK_BaseActivity implements View.OnClickListener, PayCallbacks.PayCallback {

    private TextView cardTitleView;

    private TextView faceValueView;

    private TextView dateTimeView;

    private TextView validityView;

    private TextView descriptionView;

    private TextView noticeView;

    private TextView titleBarView;

    private TextView rightTitleView;

    private String couponNo;
    private Dialog loadingDialog;
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    private PayRequester presenter = new PayRequester(this);

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

    }

    @Override
    public void onClick(View view) {
        // Passes only the coupon number to the code screen; the button does nothing until the
        // details reply has arrived.
        if (view.getId() == R.id.pay_ok && usableBean != null) {
            Intent intent = new Intent();
            intent.setClass(this, JK_CardBagUseActivity.class);
            intent.putExtra("couponNo", usableBean.getCouponNo());
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_card_bag_details;
    }

    @Override
    protected void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        titleBarView = findViewById(R.id.common_title_bar_title);
        rightTitleView = findViewById(R.id.common_title_bar_right);
        rightTitleView.setText("用卡明细");
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until showPayInfo has set usableBean, since the coupon number sent on
                // comes from it.
                if (usableBean == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(JK_CardBagDetailsActivity.this, JK_UserCardBagConsumeListActivity.class);
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("couponNo", usableBean.getCouponNo());
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                startActivity(intent);
            }
        });
        findViewById(R.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarCompat.setWindowStatusBarColor(this, R.color.c_FF1000);//设置状态栏颜色
        StatusBarCompat.setSystemUiVisibility(this, true);
        titleBarView.setText("卡片详情");
        cardTitleView = ((TextView) findViewById(R.id.text_list_card_title));
        faceValueView = ((TextView) findViewById(R.id.mianzhi));
        dateTimeView = ((TextView) findViewById(R.id.data_time));
        validityView = ((TextView) findViewById(R.id.youxiaoqi));
        descriptionView = ((TextView) findViewById(R.id.description));
        noticeView = ((TextView) findViewById(R.id.notice));
        cardFrameLayout = findViewById(R.id.frame_list_card_item);
        findViewById(R.id.pay_ok).setOnClickListener(this);
    }

    private RelativeLayout cardFrameLayout;
    private int position;

    @Override
    protected void initData() {
        couponNo = getIntent().getStringExtra("couponNo");
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        // The list position colours the card in a cycle of three: 0 is red, 1 is yellow and 2 is
        // blue, then 3 is red again. For example, 4 % 3 = 1 gives yellow, and a missing extra
        // defaults to 0, which gives red.
        position=getIntent().getIntExtra("position",0);
        if (position%3==0){
            cardFrameLayout.setBackgroundResource(R.drawable.icon_card_red);
        }else if (position%3==1){
            cardFrameLayout.setBackgroundResource(R.drawable.icon_card_yellow);
        }else {
            cardFrameLayout.setBackgroundResource(R.drawable.icon_card_blue);
        }
        requestDetails();
    }

    /**
     * Sends the signed lookup as type 1; the answer comes back through showPayInfo or showErrMsg,
     * and both close the loading dialog.
     */
    private void requestDetails() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("couponNo", couponNo);
        map.put("orgNo", orgNo);
        map.put("userId", userId);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).queryCouponDetails(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(this,1,call);
    }

    @Override
    public void showPayInfo(String response, int typeid) throws UnsupportedEncodingException {
        hideLoading();
        if (1 == typeid) {
            // A reply whose signature does not match publicKey is dropped without any message, and
            // the views keep their previous text.
            if (!CheckSign.check(response, publicKey)) {
                return;
            }
            Gson gson = new Gson();
            UsableDetails details = gson.fromJson(response, UsableDetails.class);
            JsonParser jsonParser = new JsonParser();
            // The data field holds the card as JSON text of its own, so it is parsed into a
            // JsonObject before being mapped to UsableBean.
            JsonObject jsonObject = jsonParser.parse(details.getData()).getAsJsonObject();
            usableBean = gson.fromJson(jsonObject, UsableBean.class);
            cardTitleView.setText(usableBean.getCouponName());
            faceValueView.setText("" + usableBean.getBalance());
            // The begin time is passed as it is, while the end time goes through Long.valueOf
            // first. The same date range is shown twice, once with the 有效期 prefix.
            dateTimeView.setText("有效期：" + DataUtils.transferlongToDate(usableBean.getBeginTime()) + " - " + DataUtils.transferlongToDate(Long.valueOf(usableBean.getEndTime())));
            validityView.setText(DataUtils.transferlongToDate(usableBean.getBeginTime()) + " - " + DataUtils.transferlongToDate(Long.valueOf(usableBean.getEndTime())));


            // The notice is rendered as HTML into the description view, and an empty or null
            // notice shows nothing; the merchant name goes into the notice view.
            descriptionView.setText(!TextUtils.isEmpty(usableBean.getNotice()) ? Html.fromHtml(usableBean.getNotice()) : "");
            noticeView.setText(usableBean.getMerchantName());

        }
    }

    @Override
    public void showErrMsg(String response, int typeid) {
        hideLoading();
    }

    /**
     * Null until a signed details reply has been parsed in showPayInfo.
     */
    UsableBean usableBean;

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestDetails();
    }
}
