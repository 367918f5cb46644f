/*
 * Shows a paged, pull-to-refresh list of credit cards fetched from a signed server call, and opens
 * a details screen for a tapped card. The list's loading listener waits two seconds, sets page and
 * refreshing, then calls loadPage, which signs userId, orgNo and page with the private key and
 * sends the request through presenter with request code 1. Results arrive in showPayInfo or
 * showErrMsg, which read the same page and refreshing fields to replace or append the adapter data
 * and to step page back after a failed load-more. The ids and keys come from the launching intent
 * in loadData and are passed on to the details screen; onStart starts the first refresh and
 * onDestroy drops pending delayed loads.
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
import com.valnonia.wallet.adapter.CreditCardAdapter;
import com.valnonia.wallet.bean.CreditCardBean;
import com.valnonia.wallet.bean.CreditCardMainBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

public class JK_CreditCardActivity extends BaseMyDefaultActivity implements CreditCardAdapter.ItemClickListener, PayCallbacks.PayCallback {


    @BindView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @BindView(R.id.list_view)
    XRecyclerView list_view;
    /**
     * Verifies response signatures in showPayInfo; privateKey below signs each request.
     */
    private String publicKey;
    private String privateKey;
    private String userId;
    private String orgNo;
    private PayRequester presenter = new PayRequester(this);
    CreditCardAdapter adapter;
    private View footerView;
    /**
     * 1-based page number sent with each request: refresh resets it to 1, load-more increments it
     * before sending, and a failed load-more decrements it so the next pull asks for the same page
     * again.
     */
    private int page = 1;
    /**
     * True when the pending request came from a refresh, so showPayInfo replaces the adapter data;
     * false for load-more, which appends.
     */
    private boolean refreshing = true;
    private Integer totalCount = 0;
    /**
     * Cleared after the first successful refresh, so onStart no longer forces a refresh when the
     * user comes back from the details screen.
     */
    private boolean autoRefresh = true;//是否支持自动刷新

    @Override
    protected void initViews() {
        commonTitleBarTitle.setText("申请信用卡");
    }

    @Override
    protected void initData() {
        list_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//设置列表的显示模式：线性垂直显示
        list_view.setEnabled(true);
        list_view.setLoadingMoreEnabled(true);
        list_view.setPullRefreshEnabled(true);
    }

    @Override
    protected void loadData() {
        // The extras must be in place before the first request; loadPage only runs from the
        // listener registered below.
        userId = getIntent().getStringExtra("userId");
        orgNo = getIntent().getStringExtra("orgNo");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");

        list_view.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //延时两秒加载
                handler.postDelayed(() -> {
                    //刷新时隐藏“没有更多数据”的布局
                    footerView.setVisibility(View.GONE);
                    refreshing = true;
                    page = 1;
                    //开始加载数据
                    loadPage(page);
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page is incremented before loadPage, e.g. from 2 to 3, so showPayInfo's
                        // last-page check compares the page just requested.
                        refreshing = false;
                        //page加一
                        page++;
                        //开始加载数据
                        loadPage(page);
                    }
                }, 2000);
            }
        });
        // The footer must exist before any refresh runs, because onRefresh and showPayInfo change
        // its visibility; it stays hidden until the last page is loaded.
        addFooterView();
        footerView.setVisibility(View.GONE);
        adapter = new CreditCardAdapter(this, this);
        list_view.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jk_activity_credit_card;
    }

    @Override
    protected Context getContext2() {
        return this;
    }

    /**
     * The parameter shadows the field but carries the same value at both call sites. Values go in
     * as strings, e.g. page 3 becomes "3", and the map passes through MapSignUtil.Pstmt and
     * MapSignUtil.createSign with privateKey to form the argument of getCreditCardList.
     */
    private void loadPage(int page) {
        Map<String, String> mapSign = new HashMap<>();
        mapSign.put("userId", userId);
        mapSign.put("orgNo", orgNo);
        mapSign.put("page", page + "");
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(this).getCreditCardList(MapSignUtil.createSign(MapSignUtil.Pstmt(mapSign), privateKey));
        // Request code 1 comes back as requestCode in showPayInfo and showErrMsg.
        presenter.sendRequest(this, 1, apiCall);
    }

    @OnClick({R.id.common_title_bar_left})
    public void onViewClicked(View view) {
        onBackPressed();
    }

    private void addFooterView() {
        // Inflated against the list's parent only for layout parameters, with attachToRoot false,
        // so the list's footer is its only parent.
        footerView = getLayoutInflater().inflate(R.layout.listview_footer_nodata, (ViewGroup) list_view.getParent(), false);
        list_view.addFooterView(footerView);
    }

    @Override
    public void onItemClick(View view, Object data) {
        CreditCardBean bean = (CreditCardBean) data;
        Intent intent = new Intent(this, JK_CreditCardDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Extras use the same names loadData reads, so the details screen gets the ids and keys
        // under the keys this screen expects. The result for request code 1 is handled only by the
        // superclass call.
        bundle.putParcelable("bean", bean);
        bundle.putSerializable("userId", userId);
        bundle.putSerializable("orgNo", orgNo);
        bundle.putSerializable("private_key", privateKey);
        bundle.putSerializable("public_Key", publicKey);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }


    @Override
    public void showPayInfo(String data, int requestCode) {
        switch (requestCode) {
            case 1:
                // Stops the list's refresh or load-more indicator before any parsing or code
                // check.
                list_view.refreshComplete();
                CreditCardMainBean bean = new Gson().fromJson(data, CreditCardMainBean.class);
                totalCount = bean.getTotalCount();
                // Only the code 10000 leads on to the signature check and the list update; any
                // other code shows the server message.
                if (bean.getCode().equals("10000")) {      //签名验证 如果成功
                    // If the signature does not match, neither the adapter nor the footer changes.
                    if (CheckSign.check(data, publicKey)) {
                        LogHelper.debug("showPayInfo0x1", data);
                        Type type = new TypeToken<List<CreditCardBean>>() {
                        }.getType();

                        // The list is parsed through the TypeToken so Gson yields CreditCardBean
                        // elements.
                        List<CreditCardBean> creditCardList = new Gson().fromJson(bean.getList(), type);
                        if (refreshing) {
                            this.autoRefresh = false;
                            adapter.setData(creditCardList);
                        } else {
                            adapter.addData(creditCardList);
                        }

                        // When page reaches totalCount (the number of pages), load-more is turned
                        // off and the "no more data" footer is shown.
                        if (page >= totalCount) {
                            // Example: with totalCount 3, pages 1 and 2 keep load-more on, page 3
                            // turns it off.
                            list_view.setLoadingMoreEnabled(false);
                            footerView.setVisibility(View.VISIBLE);
                        } else {
                            list_view.setLoadingMoreEnabled(true);
                            footerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Stepping page back only for load-more keeps the next load-more on the page
                    // that failed; a refresh stays on page 1. The toast is posted to the UI
                    // thread.
                    if (!refreshing) page--;
                    runOnUiThread(() -> showToast(bean.getMsg()));
                }
        }
    }

    @Override
    public void showErrMsg(String data, int requestCode) {
        LogHelper.debug("showErrMsg", data);
        // Same rollback as for a failed server code, then the indicator is stopped so the list
        // accepts new pulls.
        if (!refreshing) page--;
        list_view.refreshComplete();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start; without a connection the screen closes instead of loading.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            showToast("请先连接网络");
            finish();
        } else {
            // The first page is requested only through the list's refresh state, not by a direct
            // loadPage call, and only until autoRefresh is cleared.
            if (null != list_view && autoRefresh) {
                list_view.setRefreshing(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Created when the activity is constructed on the main thread, so the delayed loads run there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // Drops any pending delayed refresh or load-more so it cannot run loadPage after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
