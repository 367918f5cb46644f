/*
 * Lists financing account records of request type "2" a page at a time, with pull-to-refresh and
 * load-more. Either gesture raises the loading dialog, and two seconds later sets the page state
 * and calls loadData, which signs userId, orgNo, type and paging with signKey and sends the result
 * through the presenter under flag 1. showPayInfo verifies the answer with verifyKey; a code-10000
 * answer replaces or appends rows and works out from the total whether another page exists, while
 * showErrMsg only stops the indicators. The static keys come from initParams, which must run
 * before the first request.
 */
package com.alvoria.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.activity.JK_FinancingTransactionDetailsActivity;
import com.alvoria.adapter.FinancingToChangeIntoAdapter;
import com.alvoria.bean.FinancingAccountDetail;
import com.alvoria.bean.FinancingToChangeIntoBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;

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
import unnamed.LogHelper;

/**
 * 转入
 */

public class FinancingToChangeIntoFragment extends Fragment implements PayCallbacks.PayCallback {

    /**
     * Created once per instance and returned again on later onCreateView calls, so the set-up
     * below runs a single time.
     */
    private View             rootView;
    private XRecyclerView recyclerView;
    /**
     * Receives this fragment as its callback, so loadData's answers come back through showPayInfo
     * and showErrMsg.
     */
    private PayRequester     presenter = new PayRequester(this);
    private FinancingToChangeIntoAdapter adapter;

    /**
     * Starts at 1 and is reset to 1 on refresh. Load more raises it, and showPayInfo lowers it
     * again when a load-more answer is rejected.
     */
    private int              pageNum   = 1;
    private int              pageSize  = 10;
    private int              total     = 0;
    private int              pages = 1;
    /**
     * Worked out from total by ceiling division, and it decides whether the list may load another
     * page.
     */
    private int pageCount=0;      // 总页数
    /**
     * Set by each listener before loadData. It picks setData or addData and governs the pageNum
     * rollback on a rejected answer.
     */
    private boolean isRefreshing = true; // 是否刷新
    /**
     * Cleared by the first successful refresh or by any error, after which onStart stops
     * restarting the refresh.
     */
    private boolean needsRefresh  = true;

    View noDataFooter;
    /**
     * Static fields shared by all instances of this class, rewritten by every initParams call.
     */
    public static String orgNo;
    public static String userId;
    public static String signKey; // 签名Key
    public static String verifyKey; // 验签Key
    private Dialog loadingDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.debug("FragmentOne", "onCeView");
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds.layout.fragment_one, container, false);
            initParams();
            initView();
        }
        return rootView;
    }

    /**
     * recyclerView must already be set here. The footer takes its layout params from the list's
     * parent, but it is added only through addFooterView.
     */
    private void addNoDataFooter() {
        noDataFooter = getLayoutInflater(null).inflate(ResourceIds.layout.listview_footer_nodata, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.addFooterView(noDataFooter);
    }

    /**
     * Uses whatever pageNum holds when called and returns nothing; the answer arrives later in
     * showPayInfo.
     */
    private void loadData() {
        // 请求参数
        Map<String, String> reqData = new HashMap<String, String>();
        // 商户用户ID
        reqData.put("userId", userId);
        // 机构号
        reqData.put("orgNo", orgNo);
        // Asks for this list's kind of record, where FinancingProfitFragment sends "3" and
        // FinancingTurnOutFragment sends "1".
        reqData.put("type", "2");
        // 页码
        reqData.put("pageNum", pageNum+"");
        // 页面大小
        reqData.put("pageSize", pageSize+"");
        // 签名参数处理
        String param = MapSignUtil.Pstmt(reqData);
        // Only the sign built from the parameter string and signKey reaches queryFinancingDetails.
        String sign = MapSignUtil.createSign(param, signKey);
        Observable<String> apiCall = RetrofitProvider.getInstance().createApi(getContext()).queryFinancingDetails(sign);
        // showPayInfo handles an answer only when it carries this flag 1.
        presenter.sendRequest(getContext(), 1, apiCall);
    }


    /**
     * Runs before initView, so the keys loadData and showPayInfo read are in place before any
     * listener can fire.
     */
    private void initParams(){
        orgNo = JK_FinancingTransactionDetailsActivity.orgNo;
        userId = JK_FinancingTransactionDetailsActivity.userId;
        signKey = JK_FinancingTransactionDetailsActivity.privateKey;
        verifyKey = JK_FinancingTransactionDetailsActivity.publicKey;
    }

    private void initView() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(getActivity(),"请稍后");
        recyclerView = rootView.findViewById(ResourceIds.id.recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The dialog covers the two-second pause as well as the request.
                showLoading();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the runnable, immediately before loadData reads them.
                        pageNum = 1;
                        isRefreshing = true;
                        loadData();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                showLoading();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The increment and the flag both happen before loadData, so their order
                        // here does not matter. If page 4 is rejected, pageNum drops back to 3.
                        pageNum++;
                        isRefreshing = false;
                        loadData();
                    }
                }, 2000);
            }
        });
        adapter = new FinancingToChangeIntoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        addNoDataFooter();
        // Hidden until an answer reports the final page.
        noDataFooter.setVisibility(View.GONE); // 隐藏显示
    }

    @Override
    public void showPayInfo(String response, int flag) throws UnsupportedEncodingException {
        hideLoading();
        if (flag == 1) {
            LogHelper.debug("0x1showPayInfo", response);
            // The indicator stops before verification, so a rejected answer still ends the refresh
            // or load-more animation.
            recyclerView.refreshComplete();
            // A failed check with verifyKey leaves the rows untouched.
            if (CheckSign.check(response, verifyKey)) {
                FinancingToChangeIntoBean bean = new Gson().fromJson(response, FinancingToChangeIntoBean.class);

                // Only code 10000 updates the list. Any other code leaves the list and footer as
                // they were, and a failed load-more page is asked for again.
                if (bean.getCode().equals("10000")) {
                    List<FinancingAccountDetail> changeIntoBeanList  = new ArrayList<>();
                    // 总记录数（总条数）
                    total = Integer.parseInt(bean.getTotal());
                    // 总页数（总计多少页）
                    pages = Integer.parseInt(bean.getPages());
                    // 计算总页数
                    pageCount = (total + pageSize - 1) / pageSize;
                    JsonParser parser = new JsonParser();
                    // The list arrives as JSON text inside the bean, so it is parsed again and
                    // each element is turned into a FinancingAccountDetail.
                    JsonArray array = parser.parse(bean.getList()).getAsJsonArray();
                    for (JsonElement element : array) {
                        FinancingAccountDetail detail = new Gson().fromJson(element, FinancingAccountDetail.class);
                        changeIntoBeanList.add(detail);
                    }
                    // A refresh swaps in the new rows and clears needsRefresh; load more adds them
                    // after the current rows.
                    if (isRefreshing) {
                        needsRefresh = false;
                        adapter.setData(changeIntoBeanList);
                    } else {
                        adapter.addData(changeIntoBeanList);
                    }
                    // For total 10, pageCount is (10+9)/10 = 1, so page 1 already shows the footer
                    // and disables load more. For total 11, pageCount is 2 and load more stays on.
                    if (pageCount <= pageNum) {
                        recyclerView.setLoadingMoreEnabled(false);
                        noDataFooter.setVisibility(View.VISIBLE); // 显示
                    } else {
                        recyclerView.setLoadingMoreEnabled(true);
                        noDataFooter.setVisibility(View.GONE); // 隐藏显示
                    }
                } else if (!isRefreshing) {
                    // A refresh is left alone here because pageNum is already 1.
                    pageNum--;
                }

            } else if (!isRefreshing) {
                pageNum--;
            }
        }

    }

    /**
     * An error keeps pageNum unchanged, ends both indicators and turns load more off; needsRefresh
     * is cleared so onStart will not restart the refresh.
     */
    @Override
    public void showErrMsg(String s, int flag) {
        needsRefresh = false;
        hideLoading();
        recyclerView.refreshComplete();
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needsRefresh && recyclerView != null) {
            recyclerView.setRefreshing(true);
        }
    }

    @Override
    public void onDestroy() {
        // The null token removes every pending runnable and dialog message, so no delayed request
        // or dialog call runs after destroy.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * what 2 shows the dialog, what 1 dismisses it, and any other value is ignored. The handler is
     * bound to the Looper of the constructing thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    break;
                case 2:
                    loadingDialog.show();
                    break;
            }
        }
    };

    /**
     * Queued through the handler, so shows and hides run in the order they were posted.
     */
    public void showLoading(){
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }

    public void hideLoading(){
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }
}
