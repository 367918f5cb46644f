/*
 * Lists the user's general fuel cards ("全部加油卡") in pages of ten, using a template base activity
 * that supplies the layout id and calls initViews and initData. Credentials come from the intent;
 * card-list requests are signed with the private key and tagged as type 2. Replies are checked
 * with the public key before they fill the adapter. Paging state (currentPage, refreshing) is
 * shared by the pull callbacks, an EventBus RefreshEvent, onStart and the reply handlers, which
 * replace rows on refresh and append them otherwise.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvoria.adapter.CardBagAllAdapter;
import com.alvoria.bean.CardBagBean;
import com.alvoria.bean.CardBagMainBean;
import com.alvoria.bean.UsableBean;
import com.alvoria.bean.UsableListBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DefaultLayout;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.StatusBarCompat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import unnamed.LogHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.R;
import unnamed.RefreshEvent;
import unnamed.RetrofitProvider;

/**
 * 全部加油卡
 */

public class JK_AllCardBagActivity extends JK_BaseActivity implements View.OnClickListener, PayCallbacks.PayCallback {

    View footerView;
    View headerView;
    TextView headerStatusText;
    private CardBagAllAdapter adapter;
    private Dialog loadingDialog;
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    private CardBagMainBean cardBagMain;
    private UsableListBean usableList;
    /**
     * Fetches a page of cards where isUseAllMerchant is "1", with size and current page in the
     * signed map.
     */
    private List<CardBagBean> cardBags = new ArrayList<>();
    private PayRequester presenter = new PayRequester(this);
    private List<UsableBean> usableBeans = new ArrayList<>();
    /**
     * Page being requested; showErrMsg moves it back after a failed load-more.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * serverPages holds the server's own page count, while paging decisions use totalPages
     * computed locally.
     */
    private int totalCount = 0, serverPages = 1;
    private int totalPages = 0;
    /**
     * refreshing starts true, so the first onStart loads page 1.
     */
    private boolean refreshing = true, loaded = true;
    private XRecyclerView recyclerView;
    private RelativeLayout defaultMainLayout;
    private DefaultLayout defaultLayout;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.jklib_activity_all_card_bag;
    }

    @Override
    protected void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(JK_AllCardBagActivity.this, "请稍后");
        defaultMainLayout = findViewById(R.id.default_main);
        if (defaultMainLayout != null) {
            defaultLayout = new DefaultLayout(JK_AllCardBagActivity.this, defaultMainLayout);
        }
        // The default error layout starts hidden; showPayInfo hides it again at the start of each
        // reply.
        defaultMainLayout.setVisibility(View.GONE);
        titleView = findViewById(R.id.common_title_bar_title);
        findViewById(R.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JK_AllCardBagActivity.this.finish();
            }
        });

        // Registered here and unregistered in onDestroy, so a RefreshEvent reloads this list while
        // the activity exists.
        EventBus.getDefault().register(this);
        StatusBarCompat.setWindowStatusBarColor(JK_AllCardBagActivity.this, R.color.c_FF1000);
        StatusBarCompat.setSystemUiVisibility(JK_AllCardBagActivity.this, true);
        titleView.setText("通用加油卡");
        recyclerView = findViewById(R.id.quanzhan_RecyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // The dialog shows at once; the request itself is posted two seconds later.
                showLoading();
                handler.postDelayed(() -> {
                    currentPage = 1;
                    refreshing = true;
                    requestCardList();
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(() -> {
                    refreshing = false;
                    currentPage++;
                    requestCardList();
                }, 2000);
            }
        });
        adapter = new CardBagAllAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
        addFooterView();
        addHeaderView();
        footerView.setVisibility(View.GONE);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Rows are list beans from the card-list reply, and the coupon number together
                // with the credentials opens that card's details screen.
                CardBagMainBean.CardBagMainListBean card = (CardBagMainBean.CardBagMainListBean) item;
                Intent intent = new Intent();
                intent.setClass(JK_AllCardBagActivity.this, JK_AllCardBagDetailsActivity.class);
                intent.putExtra("couponNo", card.getCouponNo());
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                startActivity(intent);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // A posted RefreshEvent resets to page 1 in replace mode and requests the list again on
        // the main thread.
        currentPage = 1;
        refreshing = true;
        requestCardList();
    }

    private void addFooterView() {
        footerView = getLayoutInflater().inflate(R.layout.listview_footer_nodata, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.addFooterView(footerView);
    }

    private void addHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.listview_header_size, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.addHeaderView(headerView);
        headerStatusText = headerView.findViewById(R.id.refresh_status_textview);
    }

    @Override
    public void onClick(View v) {

    }

    private void requestCardList() {
        // Cleared before each request; the list itself plays no part in the reply handling here.
        usableBeans.clear();
        showLoading();
        Map map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        map.put("size", "" + pageSize);
        map.put("current", "" + currentPage);
        map.put("isUseAllMerchant", "1");
        Observable<String> call = RetrofitProvider.getInstance().createApi(JK_AllCardBagActivity.this).getCardBagList(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(getApplicationContext(), 2, call);
    }

    @Override
    protected void initData() {
        // Stores the intent extras that every request and item click reads.
        showLoading();
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");

    }

    @Override
    public void showPayInfo(String message, int type) throws UnsupportedEncodingException {
        hideLoading();
        defaultMainLayout.setVisibility(View.GONE);
        if (2 == type) {
            LogHelper.debug("0x2showPayInfo", message);
            if (CheckSign.check(message, publicKey)) {
                usableList = new Gson().fromJson(message, UsableListBean.class);
                // Records are used only when the status is 1 and the success flag is set; data is
                // a nested JSON string parsed into CardBagMainBean.
                if (usableList.getStatus() == 1 && usableList.isSuccess()) {
                    cardBagMain = new Gson().fromJson(usableList.getData(), CardBagMainBean.class);
                    totalCount = cardBagMain.getTotal();
                    serverPages = cardBagMain.getPages();
                    // Ceiling division at the page size: 23 cards give (23 + 9) / 10 = 3 pages.
                    totalPages = (totalCount + pageSize - 1) / pageSize;
                    if (refreshing) {
                        adapter.setData(cardBagMain.getRecords());
                    } else {
                        adapter.addData(cardBagMain.getRecords());
                    }
                    loaded = false;
                    recyclerView.refreshComplete();
                    // Reaching or passing the last page shows the footer and turns off load-more;
                    // for example, page 3 of 3 stops paging.
                    if (totalPages <= currentPage) {
                        footerView.setVisibility(View.VISIBLE);
                        recyclerView.setLoadingMoreEnabled(false);
                    } else {
                        footerView.setVisibility(View.GONE);
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                    // The header shows the server's total card count, not the number of rows
                    // loaded.
                    headerStatusText.setText("全部(" + totalCount + ")");
                } else {
                    // An error reply fills the error layout only on refresh, so a failing later
                    // page keeps the rows already shown.
                    if (refreshing) {
                        defaultLayout.setError(false, usableList.getMsg());
                    }
                    recyclerView.refreshComplete();
                    recyclerView.setLoadingMoreEnabled(false);
                    footerView.setVisibility(View.VISIBLE);
                }
            } else {
                recyclerView.refreshComplete();
                defaultLayout.setError(false, "数据校验失败");
            }
        }
    }

    @Override
    public void showErrMsg(String message, int type) {
        hideLoading();
        LogHelper.debug("Tag", message);
        // Moving back a failed load-more page means the next load-more asks for the same page
        // again; if page 3 fails, currentPage returns to 2 and the next load-more retries 3.
        if (!refreshing && currentPage > 1) {
            currentPage--;
        }
        recyclerView.refreshComplete();
        defaultLayout.setError(false, "网络错误");
    }

    public void showLoading() {
        if (loadingDialog!=null){
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After a load-more, refreshing stays false, so returning to the screen does not reload
        // until a refresh or RefreshEvent sets it again.
        if (refreshing) {
            currentPage = 1;
            requestCardList();
        }
    }

    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // Pending delayed requests are dropped first; the dialog is then dismissed and nulled so
        // the null checks in showLoading and hideLoading skip it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
