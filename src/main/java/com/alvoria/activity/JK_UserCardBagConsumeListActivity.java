/*
 * Shows the consumption records of one coupon. The identifiers and keys come from intent extras,
 * and one signed query is sent with request code 1. The reply's signature is checked with
 * publicKey, then it is parsed as UsableListBean, whose data string is itself a JSON array of
 * records. The records feed the adapter, and an empty view shows when there is nothing to list.
 * initData relies on initViews having already created the dialog, adapter and empty view.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvoria.adapter.UserCardTradingAdapter;
import com.alvoria.bean.UsableListBean;
import com.alvoria.bean.UserCardTradingBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.LogHelper;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;

/**
 * 用卡明细：一张卡券的消费记录（商户、时间、卡号、订单号、金额）。
 */
public class JK_UserCardBagConsumeListActivity extends JK_BaseActivity implements PayCallbacks.PayCallback {

    /**
     * Only one request is made, so the request code is never inspected in the callbacks.
     */
    private PayRequester presenter = new PayRequester(this);
    private Dialog loadingDialog;
    private UserCardTradingAdapter adapter;
    /**
     * The empty view is shown for an empty or null record list, for a reply without success, and
     * for a network error.
     */
    private TextView emptyView;
    private String orgNo;
    private String userId;
    private String couponNo;
    private String privateKey;
    private String publicKey;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.jk_activity_user_card_consume_list;
    }

    @Override
    protected void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        findViewById(ResourceIds.id.consume_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(ResourceIds.id.consume_list_empty);
        RecyclerView recyclerView = findViewById(ResourceIds.id.consume_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserCardTradingAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        couponNo = getIntent().getStringExtra("couponNo");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");

        // This needs loadingDialog from initViews; if initViews has not run, it is null here.
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("orgNo", orgNo);
        map.put("userId", userId);
        map.put("couponNo", couponNo);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this)
                .queryUserCardTrading(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(this, 1, call);
    }

    @Override
    public void showPayInfo(String msg, int method) {
        // The dialog is dismissed before verification so it closes on every outcome.
        loadingDialog.dismiss();
        LogHelper.debug("JK_UserCardBagConsumeList", msg);
        if (!CheckSign.check(msg, publicKey)) {
            ToastUtils.ShowToast(this, "验签失败");
            return;
        }
        UsableListBean bean = new Gson().fromJson(msg, UsableListBean.class);
        // The records are listed only when isSuccess and status 1 both hold; anything else shows
        // the empty view and the server message.
        if (bean.isSuccess() && bean.getStatus() == 1) {
            // data 为消费记录数组的 JSON 字符串
            List<UserCardTradingBean.UserCardTradingListBean> records = new Gson().fromJson(bean.getData(),
                    new TypeToken<List<UserCardTradingBean.UserCardTradingListBean>>() {
                    }.getType());
            // The adapter may receive null if data held no array; the next line covers that case
            // by showing the empty view.
            adapter.setData(records);
            emptyView.setVisibility(records == null || records.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            ToastUtils.ShowToast(this, bean.getMsg());
        }
    }

    @Override
    public void showErrMsg(String msg, int method) {
        loadingDialog.dismiss();
        // Unlike the real-name screen, an error shows no toast here, only the empty view.
        emptyView.setVisibility(View.VISIBLE);
    }
}
