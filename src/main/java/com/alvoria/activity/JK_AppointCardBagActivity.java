/*
 * Shows the user's cards in pages of pageSize inside an XRecyclerView. The header shows the total,
 * and the footer appears once no pages remain. onStart, pull-to-refresh and load-more all lead to
 * requestCardBags, which signs the ids, the paging values and a fixed isUseAllMerchant flag and
 * sends them under request code 1; the reply arrives in showPayInfo or showErrMsg. The refreshing
 * flag decides whether a page replaces or is appended to the adapter data, and whether onStart
 * reloads from page 1. bottomMargins keeps each coupon's bottom margin across reloads and pages,
 * and the tap handler uses these margins to decide whether a tap opens JK_CardBagDetailsActivity.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvoria.adapter.AppointCardBagAdapter;
import com.alvoria.bean.CardBagMainBean;
import com.alvoria.bean.UsableBean;
import com.alvoria.bean.UsableListBean;
import com.alvoria.recyclerview.XRecyclerView;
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

import io.reactivex.Observable;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;

public class JK_AppointCardBagActivity extends JK_BaseActivity implements View.OnClickListener, PayCallbacks.PayCallback{
    private XRecyclerView recyclerView;
    private AppointCardBagAdapter adapter;
    private RelativeLayout defaultMainLayout;
    private DefaultLayout defaultLayout;
    private TextView titleView;
    /**
     * True for page-1 loads (the first start, pull-to-refresh and after opening a card) and false
     * after load-more; onStart and showErrMsg also read it.
     */
    private boolean refreshing = true;
    private boolean initialLoad = true;
    View footerView;
    View headerView;
    TextView headerStatusText;
    private PayRequester requestManager = new PayRequester(this);
    private List<UsableBean> usableBeans = new ArrayList<>();
    private CardBagMainBean cardBagData;
    private UsableListBean usableListResponse;
    private Dialog loadingDialog;
    /**
     * Advanced by load-more, reset to 1 by refresh and onStart, and stepped back by showErrMsg
     * when a later page fails.
     */
    private int currentPage = 1; // 当前第几页请求接口
    private int pageSize = 10;
    private int totalCount = 0; //记录总数
    private int totalPages = 1; //总页数
    /**
     * Page count worked out locally from totalCount; showPayInfo compares it with currentPage to
     * detect the last page.
     */
    private int pageCount = 0;  //分页计数：用于与当前页对比
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    /**
     * Maps a coupon number to its bottom margin (0 or -150), so taps and earlier pages keep their
     * margins across reloads; created in initRecycleViewAdapter and cleared in onDestroy.
     */
    private Map<String,Integer> bottomMargins;
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        //无屏幕截图
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.jklib_appoint_activity_card_bag;
    }

    @Override
    protected void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        recyclerView = findViewById(ResourceIds.id.XRecyclerView);
        defaultMainLayout = findViewById(ResourceIds.id.default_main);
        if (defaultMainLayout != null) {
            // DefaultLayout wraps the placeholder area where showPayInfo and showErrMsg show error
            // texts.
            defaultLayout = new DefaultLayout(this, defaultMainLayout);
        }
        defaultMainLayout.setVisibility(View.GONE);
        titleView = findViewById(ResourceIds.id.common_title_bar_title);
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
        StatusBarCompat.setSystemUiVisibility(this, true);
        titleView.setText("指定加油卡");
        initRecycleViewScroll();
        // Must run before initRecycleViewClick, which registers its listener on the adapter
        // created here.
        initRecycleViewAdapter();
        initRecycleViewClick();
    }

    private void initRecycleViewClick() {
        // A tap either opens the card or first changes the margins. It opens when exactly one item
        // has margin 0 and the tapped one is last, or when exactly two have margin 0 and the
        // tapped one is a non-last item with margin 0. Otherwise every non-last item gets -150,
        // the tapped one gets 0, the map is updated and the list is redrawn. Example with three
        // cards [-150,-150,0]: tapping position 0 gives [0,-150,0], and tapping it again opens it;
        // tapping the last card opens it at once.
        adapter.setOnItemClickListener(( view,couponNo,position) -> {
            List<CardBagMainBean.CardBagMainListBean> beans = adapter.getData();
            boolean isFlag = false;
            int isNullCount = 0;
            for (int i = 0;i < beans.size();i++){
                if (beans.get(i).getBottomMargin() == 0){
                    isNullCount++;
                }
            }
            if (isNullCount == 1) {
                if (beans.size() - 1 == position){
                    isFlag = true;
                }
            }
            if(isNullCount == 2){
                if(beans.get(position).getBottomMargin() == 0 && (beans.size() - 1 != position)){
                    isFlag = true;
                }
            }
            if (!isFlag){
                for (int i = 0;i < beans.size();i++){
                    if (beans.size() - 1 == i){
                        beans.get(position).setBottomMargin(0);
                    }else {
                        beans.get(i).setBottomMargin(-150);
                    }
                    // When the loop reaches the last index it sets the tapped item to 0 but stores
                    // the last item's own margin, and it stores -150 for the tapped index earlier
                    // in the loop.
                    bottomMargins.put(beans.get(i).getCouponNo(),beans.get(i).getBottomMargin());
                }
                // Setting and storing the tapped item again afterwards makes sure the map holds 0
                // for it and not the -150 written in the loop.
                beans.get(position).setBottomMargin(0);
                bottomMargins.put(beans.get(position).getCouponNo(),beans.get(position).getBottomMargin());
                adapter.notifyDataSetChanged();
                return;
            }
            // Marking a refresh makes onStart reload page 1 when the user comes back from the
            // details screen.
            refreshing= true;
            Intent intent = new Intent();
            intent.setClass(this, JK_CardBagDetailsActivity.class);
            intent.putExtra("couponNo",beans.get(position).getCouponNo());
            intent.putExtra("orgNo",orgNo);
            intent.putExtra("userId",userId);
            intent.putExtra("private_key",privateKey);
            intent.putExtra("public_Key",publicKey);
            intent.putExtra("position",position);
            startActivity(intent);
        });
    }

    /**
     * 添加底部
     */
    private void addFooter(){
        // Inflated against the list's parent without attaching, so that XRecyclerView adds it
        // itself as the footer.
        footerView = getLayoutInflater().inflate(ResourceIds.layout.listview_footer_nodata,(ViewGroup)recyclerView.getParent(),false);
        recyclerView.addFooterView(footerView);
    }

    /**
     * 添加头部
     */
    private void addHeader() {
        headerView = getLayoutInflater().inflate(ResourceIds.layout.listview_header_size, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.addHeaderView(headerView);
        // Kept so that showPayInfo can write the "全部(total)" count into the header.
        headerStatusText = headerView.findViewById(ResourceIds.id.refresh_status_textview);

    }

    /**设置适配器*/
    private void initRecycleViewAdapter() {
        adapter = new AppointCardBagAdapter(this);
        recyclerView.setAdapter(adapter);
        bottomMargins = new HashMap<>();
        addFooter();
        addHeader();
        // The footer stays hidden until showPayInfo finds the last page or a failed reply.
        footerView.setVisibility(View.GONE);
    }

    /**初始化滚动*/
    private void initRecycleViewScroll() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoading();
                // Pull-to-refresh shows the dialog, then waits 2000 ms on the main-thread handler
                // before it resets to page 1 and reloads.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        refreshing = true;
                        requestCardBags();
                    }
                }, 2000);
            }
            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more waits the same 2000 ms, then switches to append mode and asks
                        // for the next page.
                        refreshing = false;
                        currentPage ++;
                        requestCardBags();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void initData() {
        // No request is sent here; the first load comes from onStart, because refreshing starts as
        // true.
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey= getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
    }

    public void showLoading() {
        if(loadingDialog != null){
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 请求后台数据
     */
    private void requestCardBags() {
        usableBeans.clear();
        showLoading();
        Map paramMap = new HashMap();
        paramMap.put("userId", userId);
        paramMap.put("orgNo", orgNo);
        // The page size and page number are sent as strings, and isUseAllMerchant is always "0".
        paramMap.put("size", ""+pageSize);
        paramMap.put("current", currentPage+"");
        paramMap.put("isUseAllMerchant", "0");

        String lastParams = MapSignUtil.Pstmt(paramMap);
        // Signed the same way as the detail request: the Pstmt string is signed with the private
        // key.
        Observable<String> api = RetrofitProvider.getInstance().createApi(this).queryCouponList(MapSignUtil.createSign(lastParams, privateKey));
        requestManager.sendRequest(getApplicationContext(), 1, api);
    }

    @Override
    public void showPayInfo(String result, int requestCode) throws UnsupportedEncodingException {
        hideLoading();
        // Hides the error placeholder at the start of every reply, so an earlier error does not
        // stay visible after a good page.
        defaultMainLayout.setVisibility(View.GONE);
        // 签名验证
        if (CheckSign.check(result, publicKey)) {
            usableListResponse = new Gson().fromJson(result, UsableListBean.class);
            // The reply counts as failed unless status is 1 and isSuccess is true. The error
            // placeholder shows only during a refresh, but either way the spinner stops, load-more
            // is turned off and the footer is shown.
            if (!(usableListResponse.getStatus() == 1) || !usableListResponse.isSuccess()) {
                if (refreshing) {
                    defaultLayout.setError(false, usableListResponse.getMsg());
                }
                recyclerView.refreshComplete();
                recyclerView.setLoadingMoreEnabled(false);
                footerView.setVisibility(View.VISIBLE);
            } else {
                cardBagData = new Gson().fromJson(usableListResponse.getData(), CardBagMainBean.class);
                totalCount = cardBagData.getTotal();  //记录总数
                totalPages = cardBagData.getPages();  //总页数
                // Ceiling division, e.g. total 23 with size 10 gives (23+9)/10 = 3 pages; total 0
                // gives 0.
                pageCount = (totalCount + pageSize - 1) / pageSize;
                List<CardBagMainBean.CardBagMainListBean> records = cardBagData.getRecords();
                if (records != null && records.size() > 0) {
                    for (int i = 0; records.size() > i; i++) {
                        // A coupon not yet in the map gets 0 if it is the last record of this page
                        // and -150 otherwise; a known coupon keeps its stored margin.
                        if (bottomMargins.get(records.get(i).getCouponNo()) == null) {
                            if (records.size() - 1 == i) {
                                records.get(i).setBottomMargin(0);
                            } else {
                                records.get(i).setBottomMargin(-150);
                            }
                        } else {
                            records.get(i).setBottomMargin(bottomMargins.get(records.get(i).getCouponNo()));
                        }
                        bottomMargins.put(records.get(i).getCouponNo(), records.get(i).getBottomMargin());
                    }
                }
                // A refresh replaces the list, and load-more appends the new page to it.
                if (refreshing) {
                    adapter.setData(records);
                } else {
                    adapter.addData(records);
                }
                initialLoad = false;
                recyclerView.refreshComplete();//刷新完成
                //判断是否请求到最后一页
                if(pageCount <= currentPage) {
                    footerView.setVisibility(View.VISIBLE);
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    footerView.setVisibility(View.GONE);
                    recyclerView.setLoadingMoreEnabled(true);
                }
                headerStatusText.setText("全部(" + totalCount + ")");
            }
        } else {
            // A failed signature check shows the error placeholder even during load-more, and it
            // leaves the paging state as it was.
            recyclerView.refreshComplete();
            defaultLayout.setError(false, "验签失败");
        }
    }

    @Override
    public void showErrMsg(String msg, int requestCode) {
        hideLoading();
        // Steps back a failed load-more page so the next load-more asks for it again, e.g. a
        // failed page 3 returns to 2 and the next scroll asks for 3 again.
        if (!refreshing && currentPage > 1) {
            currentPage--;
        }
        defaultLayout.setError(false, "网络错误");
        recyclerView.refreshComplete();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1 on the first start and after a card was opened; if the last action
        // was load-more, coming back keeps the current list.
        if(refreshing){
            currentPage = 1;
            requestCardBags();
        }
    }

    /**
     * Posts the delayed refresh and load-more runnables; onDestroy removes any that are still
     * pending, so none run after the activity is gone.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (bottomMargins != null){
            bottomMargins.clear();
        }
    }
}
