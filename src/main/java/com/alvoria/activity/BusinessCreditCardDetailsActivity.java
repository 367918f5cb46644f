/*
 * Shows a paged list of records for one coupon, fetched by a signed request and either replacing
 * or extending a pull-to-refresh list. initData reads the request identifiers and the key pair
 * from the launching intent. onStart puts the list into the refreshing state on first load, and
 * the loading listener then calls requestData after a two-second delay, with pageNum and
 * isRefreshing already set. The response arrives in showPayInfo, which checks it against publicKey
 * and parses it. From the total count it then decides whether more pages can load and whether the
 * no-data footer shows. pageNum, isRefreshing and firstLoad are the state shared between the
 * listener, requestData and the callbacks.
 */
package com.alvoria.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.alvoria.adapter.BusinessCreditCardDetailsAdapter;
import com.alvoria.bean.BusinessCreditCardDetailsBean;
import com.alvoria.bean.UsableListBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.recyclerview.divider.HorizontalDividerItemDecoration;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.StatusBarCompat;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 * 商户-代金券详情
 */
public class BusinessCreditCardDetailsActivity extends JK_BaseActivity implements View.OnClickListener, PayCallbacks.PayCallback {

    private XRecyclerView recyclerView;

    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    private String merUserId;
    private String businessOrgId;
    private String couponId;
    private BusinessCreditCardDetailsAdapter adapter;
    /**
     * Page requested next: onRefresh resets it to 1 and onLoadMore increments it before
     * requestData sends it as the current parameter.
     */
    private int pageNum = 1;// 1为刷新
    private int pageSize = 10;
    private int total = 0;// 总条数
    private int pages = 1;
    /**
     * Computed from total by rounding up rather than read from the server's pages value; it alone
     * decides whether load-more stays enabled.
     */
    private int totalPages = 0;// 总页数
    View footerView;
    private PayRequester presenter = new PayRequester(this);
    /**
     * Read in showPayInfo to choose whether returned records replace the adapter's list (refresh)
     * or are appended to it (load more).
     */
    private boolean isRefreshing = true;//判断来自刷新还是加载更多
    /**
     * Cleared only after a successful response, so every onStart before then starts the refresh
     * again.
     */
    private boolean firstLoad = true;//是否首次加载

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_business_credit_card_details;
    }

    @Override
    protected void initViews() {
        findViewById(ResourceIds.id.leftButton).setOnClickListener(v -> finish());
        StatusBarCompat.setSystemUiVisibility(this, true);
        recyclerView = findViewById(ResourceIds.id.XRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext()).build());
        // Load-more starts off and is only enabled by a response showing further pages, so the
        // first page cannot trigger onLoadMore.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both listener actions run on handler after two seconds; onDestroy removes
                // pending posts so a queued requestData does not fire after the activity is gone.
                handler.postDelayed(() -> {
                    pageNum = 1;
                    isRefreshing = true;
                    requestData();
                }, 2000);           //refresh data here
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(() -> {
                    isRefreshing = false;
                    // pageNum is advanced before the request, so the value sent and later compared
                    // with totalPages is the page being loaded.
                    pageNum++;
                    requestData();
                }, 2000);
            }
        });

        adapter = new BusinessCreditCardDetailsAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
        // 底部信息
        initFooter();
        // Hidden at start; showPayInfo sets its visibility once a response arrives.
        footerView.setVisibility(View.GONE);
    }

    private void initFooter() {
        // Inflated against the list's parent with attachToRoot false, so the footer gets matching
        // layout params without being added there; addFooterView then attaches it to the list.
        footerView = getLayoutInflater().inflate(ResourceIds.layout.listview_footer_nodata, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.addFooterView(footerView);
    }

    @Override
    protected void initData() {
        // Callers must use these exact extra keys, including private_key and public_Key;
        // privateKey signs each request and publicKey is passed to CheckSign.check for each
        // response.
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        merUserId = getIntent().getStringExtra("merUserId");
        businessOrgId = getIntent().getStringExtra("businessOrgId");
        couponId = getIntent().getStringExtra("couponId");
    }

    @Override
    public void onClick(View view) {

    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("merchantId", merUserId);
        params.put("orgNo", orgNo);
        params.put("userId", userId);
        params.put("couponId", couponId);
        params.put("current", "" + pageNum);
        params.put("size", "" + pageSize);
        // The parameter map is joined into one string by MapSignUtil.Pstmt and signed with
        // privateKey; that signed string is the only argument of the API call.
        String pstmt = MapSignUtil.Pstmt(params);
        String signStr = MapSignUtil.createSign(pstmt, privateKey);
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(BusinessCreditCardDetailsActivity.this)
                .getReceivedsByCouponId(signStr);
        // Request type 1 comes back as reqType, which is how showPayInfo recognises this response.
        presenter.sendRequest(getApplicationContext(), 1, apiCall);
    }


    @Override
    public void onStart() {
        super.onStart();
        // requestData is reached only through the loading listener, so putting the list into the
        // refreshing state is what starts the first request; the null check covers an onStart
        // before recyclerView is assigned.
        if (firstLoad && recyclerView != null) {
            recyclerView.setRefreshing(true);
        }
    }

    @Override
    public void showPayInfo(String res, int reqType) throws UnsupportedEncodingException {
        LogHelper.debug("getReceivedsByCouponId", res);
        if (reqType == 1) {
            if (CheckSign.check(res, publicKey)) {
                UsableListBean bean = new Gson().fromJson(res, UsableListBean.class);
                if (bean.isSuccess() && bean.getStatus() == 1) {
                    BusinessCreditCardDetailsBean BusinessCreditCardDetailsBean = new Gson().fromJson(bean.getData(),
                            BusinessCreditCardDetailsBean.class);
                    total = BusinessCreditCardDetailsBean.getTotal();
                    pages = BusinessCreditCardDetailsBean.getPages();
                    // Integer ceiling division: total 23 with pageSize 10 gives (23 + 9) / 10 = 3
                    // pages; total 0 gives 0.
                    totalPages = (total + pageSize - 1) / pageSize;
                    if (isRefreshing) {
                        adapter.setData(BusinessCreditCardDetailsBean.getRecords());
                    } else {
                        adapter.addData(BusinessCreditCardDetailsBean.getRecords());
                    }
                    firstLoad = false;
                    recyclerView.refreshComplete();
                    // On the last page, or with no records at all (totalPages 0 is at most pageNum
                    // 1), load-more is turned off and the footer shown; for example pageNum 3 of 3
                    // shows it, while pageNum 2 of 3 hides it.
                    if (totalPages <= pageNum) {
                        recyclerView.setLoadingMoreEnabled(false);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerView.setVisibility(View.GONE);
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                } else {
                    // A response that is not a success with status 1 ends the spinner, shows the
                    // footer and posts the server's message as a toast on the UI thread.
                    recyclerView.refreshComplete();
                    footerView.setVisibility(View.VISIBLE);
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.ShowToast(getApplicationContext(), bean.getMsg());
                        }
                    });
                }
            } else {
                // A response failing the check only stops the refresh spinner; the list and footer
                // stay as they were.
                recyclerView.refreshComplete();
            }
        }
    }

    @Override
    public void showErrMsg(String errCode, int type) {
        recyclerView.refreshComplete();
        // After a request error, load-more is switched off; INVISIBLE hides the footer while
        // keeping its space in the layout.
        recyclerView.setLoadingMoreEnabled(false);
        footerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Created while the activity is constructed, so its posts run on the main thread's looper.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
