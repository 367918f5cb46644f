/*
 * Shows the coupons a merchant offers as a pull-to-refresh list, and opens a detail screen for a
 * tapped coupon. loadData copies the merchant bean, the org and user ids and the key pair from the
 * launching Intent. A refresh posts loadData2 after a delay; it signs the request with the private
 * key and sends it through PayRequester with request code 1. showPayInfo checks the reply's
 * signature with the public key before filling the adapter, while showErrMsg only ends the
 * refresh. onStart starts the refresh on the first visit and finishes the screen when no network
 * is connected.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnonia.wallet.R;
import com.alvoria.adapter.BuyingCardsAdapter;
import com.alvoria.bean.ScanBuyingCardsBean;
import com.alvoria.bean.UsableByMerchantBean;
import com.alvoria.bean.UsableByMerchantDataBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;

public class JK_BuyingCardsActivity extends BaseMyDefaultActivity implements PayCallbacks.PayCallback {
    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R.id.no_data)
    TextView no_data;
    private ScanBuyingCardsBean scanBean;
    private UsableByMerchantBean merchantResult;
    /**
     * Cleared only after a reply passes the signature check, so until then every onStart shows the
     * refresh state and loading dialog again.
     */
    private boolean firstLoad = true;
    private BuyingCardsAdapter adapter;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;

    /**
     * This activity is the PayCallback whose showPayInfo and showErrMsg handle the replies to
     * requests sent here.
     */
    private PayRequester presenter = new PayRequester(JK_BuyingCardsActivity.this);


    @Override
    protected void initViews() {
        recyclerview = findViewById(R.id.recyclerview);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);

        //设置足布局，默认是正在加载更多
        recyclerview.setLoadingMoreEnabled(false);
        //设置刷新的样式
        recyclerview.setRefreshProgressStyle(17);
        recyclerview.setLoadingMoreProgressStyle(17);

        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//刷新事件
                // Only this listener schedules loadData2, so the list is fetched solely through a
                // refresh. The delayed post goes on handler, which onDestroy empties.
                handler.postDelayed(() -> loadData2(), 2000);
            }

            @Override
            public void onLoadMore() {
                //不添加上拉事件，就不需要实现该接口的该方法
            }
        });
        adapter = new BuyingCardsAdapter(this);
        recyclerview.setAdapter(adapter);
        // Starting from an empty list lets the footer be added and hidden before any data arrives.
        ArrayList<UsableByMerchantDataBean> couponList = new ArrayList<>();
        adapter.setData(couponList);
        addEmptyFooter();
        emptyView.setVisibility(View.GONE);

        // The coupon and merchant ids are turned into strings by concatenation and wrapped in a
        // ScanBuyingCardsBean. The extras use the same names the detail screen reads, including
        // the exact casing of private_key and public_Key.
        adapter.setOnItemClickListener((View view, Object data, int position) -> {
            UsableByMerchantDataBean couponData = (UsableByMerchantDataBean) data;
            Intent intent = new Intent();
            ScanBuyingCardsBean buyingCardsBean = new ScanBuyingCardsBean("couponDetail", "" + couponData.getId(), "" + couponData.getMerchantId());
            intent.setClass(JK_BuyingCardsActivity.this, JK_BuyingCardsDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("ScanBuyingCards", buyingCardsBean);
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("userId", userId);
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            intent.putExtras(bundle);
            startActivity(intent);
        });

    }

    @Override
    protected void initData() {
        commonTitleBarTitle.setText("卡券商品");
    }

    @Override
    protected void loadData() {
        // These extras must be stored before loadData2 runs, because it dereferences scanBean and
        // signs with privateKey.
        scanBean = getIntent().getParcelableExtra("ScanBuyingCards");
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
    }

    private void loadData2() {
        Map<String, String> params = new HashMap<>();
        // 商户ID
        params.put("merchantId", scanBean.getMerchantId());
        params.put("orgNo", orgNo);
        params.put("userId", userId);

        // The three parameters go through Pstmt and are signed with privateKey; only the resulting
        // sign string is passed to getUsableByMerchant.
        String sign = MapSignUtil.createSign(MapSignUtil.Pstmt(params), privateKey);

        Observable<String> call;

        call = RetrofitProvider.getInstance().createApi(this).getUsableByMerchant(sign);


        presenter.sendRequest(this, 1, call);
    }

    @Override
    public void showPayInfo(String result, int reqCode) throws UnsupportedEncodingException {
        hideLoadingDialog();
        if (reqCode == 1) {//商品

            // Nothing is parsed until the raw reply verifies against publicKey. On failure the
            // footer is shown and a toast reports the failed check.
            if (CheckSign.check(result, publicKey)) {
                firstLoad = false;

                merchantResult = new Gson().fromJson(result, UsableByMerchantBean.class);
                if (merchantResult.getStatus() == 1 && merchantResult.isSuccess()) {
                    Type listType = new TypeToken<List<UsableByMerchantDataBean>>() {
                    }.getType();
                    // data holds the coupon list as a JSON string, which is parsed into typed
                    // beans through the TypeToken.
                    List<UsableByMerchantDataBean> couponBean = new Gson().fromJson(merchantResult.getData(), listType);
                    adapter.setData(couponBean);
                    no_data.setVisibility(View.GONE);
                    recyclerview.refreshComplete();//刷新加载，一个字别点错了

                    // Example: 3 coupons show the footer and keep load-more off; with 10 or more
                    // the footer keeps whatever visibility it already had.
                    if (couponBean.size() < 10) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerview.setLoadingMoreEnabled(false);
                    }
                } else {
                    recyclerview.refreshComplete();//刷新加载，一个字别点错了
                    recyclerview.setLoadingMoreEnabled(false);
                    showToast(merchantResult.getMsg());
                    no_data.setVisibility(View.VISIBLE);
                }

            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerview.refreshComplete();//刷新加载，一个字别点错了
                recyclerview.setLoadingMoreEnabled(false);
                showToast("验签失败");
            }

        }

    }

    @Override
    public void showErrMsg(String result, int reqCode) {
        recyclerview.refreshComplete();//刷新加载，一个字别点错了
        recyclerview.setLoadingMoreEnabled(false);
        hideLoadingDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (recyclerview != null) {
            if (firstLoad) {
                // On the first visit this marks the list as refreshing and shows the loading
                // dialog, which showPayInfo or showErrMsg later hides.
                recyclerview.setRefreshing(true);
                showLoadingDialog();
            }
        }
        // The network check runs after the refresh has started, so with no connection the screen
        // still finishes.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showToast("请先连接网络");
            finish();
        }
    }

    View emptyView;

    private void addEmptyFooter() {
        // The list's parent is passed only to supply layout params; attachToRoot is false because
        // addFooterView attaches the footer itself.
        emptyView = getLayoutInflater().inflate(R.layout.listview_footer_nodata, (ViewGroup) recyclerview.getParent(), false);
        recyclerview.addFooterView(emptyView);
    }


    @OnClick(R.id.common_title_bar_left)
    public void onViewClicked() {

        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_buying_cards;
    }


    @Override
    protected Context getContext2() {
        return this;
    }

    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // Drops any loadData2 still posted by onRefresh, so it cannot run after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
