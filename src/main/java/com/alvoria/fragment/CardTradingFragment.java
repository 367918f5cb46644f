/*
 * Shows a paged list of card transactions. A pull-to-refresh shows the loading dialog at once.
 * Scrolling to the end does not. In both cases loadData runs two seconds later: it signs the query
 * with privateKey and sends it through PayRequester under request id 1. The reply comes back in
 * showPayInfo, which verifies it with publicKey, parses it, and replaces or appends the adapter's
 * rows depending on isRefresh. The listener callbacks and the reply handler share page, isRefresh
 * and firstLoad, so a load must set them before calling loadData.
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
import com.alvoria.adapter.CardTradingAdapter;
import com.alvoria.bean.CardTradingBean;
import com.alvoria.bean.UsableListBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.recyclerview.divider.HorizontalDividerItemDecoration;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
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

public class CardTradingFragment extends Fragment implements PayCallbacks.PayCallback{
    /**
     * Static, so the values set by initArguments are shared by every instance of this class;
     * loadData and showPayInfo read them from here.
     */
    public static String orgNo;
    public static String userId;
    public static String privateKey;
    public static String publicKey;
    public static String merUserId;
    public static String businessOrgId;//业务方机构id

    private View rootView;//缓存的根View
    private CardTradingAdapter adapter;
    private XRecyclerView recyclerView;
    View footerView;//列表底部没有更多数据的View
    private Dialog loadingDialog;

    private PayRequester requester = new PayRequester(this);
    /**
     * 1-based page number sent as "current"; a refresh resets it to 1 and each load-more
     * increments it before loadData runs.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * total and pageCount are overwritten by each successful reply; pageCount alone decides
     * whether load-more stays enabled.
     */
    private int total = 0;
    private int pages = 1;
    private int pageCount = 0;
    /**
     * True when the next reply should replace the list, false when it should be appended.
     */
    private boolean isRefresh = true;
    /**
     * Cleared once a verified reply is handled, whether it succeeded or reported failure; onStart
     * only starts the automatic refresh while it is true.
     */
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.debug("FragmentOne", "onCeView");
        // A recreated view reuses the cached rootView, so initViews and initArguments run only for
        // the first view, and the listeners and adapter set up there stay attached.
        if (rootView == null) {
            // 避免多次从xml中加载布局文件
            rootView = inflater.inflate(ResourceIds.layout.activity_cardtrading, container, false);
            initViews();
            initArguments();
        }
        return rootView;
    }

    private void initViews() {
        /**
         * 弹窗的方式让用户看到正在加载，并且用户不能做其他操作
         * */
        loadingDialog = DialogLoadingUtils.createLoadingDialog(getActivity(), "请稍后");
        recyclerView = rootView.findViewById(ResourceIds.id.XRecyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        // Load-more starts disabled and is enabled only by showPayInfo once a reply shows more
        // pages remain.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoading();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        page = 1;//从第一页开始查数据
                        isRefresh = true;
                        // The no-more-data footer left by a previous last page is hidden because
                        // the list is about to be replaced.
                        footerView.setVisibility(View.GONE);
                        loadData();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // page is advanced before loadData so the request asks for the next page;
                        // the reply is appended because isRefresh is false.
                        isRefresh = false;
                        page++;
                        loadData();
                    }
                }, 2000);
            }
        });

        adapter = new CardTradingAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // footerView must exist before any load runs, since onRefresh and showPayInfo set its
        // visibility.
        addFooter();
        footerView.setVisibility(View.GONE);
    }

    private void addFooter() {
        //获得自定义的layout
        footerView = getLayoutInflater(null).inflate(ResourceIds.layout.listview_footer_nodata,
                (ViewGroup) recyclerView.getParent(), false
        );
        recyclerView.addFooterView(footerView);
    }

    private void initArguments() {
        // Keys must match those the caller put into the arguments bundle, spelled exactly as here;
        // getArguments must not be null at this point.
        orgNo = this.getArguments().getString("orgNo");
        userId = this.getArguments().getString("userId");
        privateKey = this.getArguments().getString("private_key");
        publicKey = this.getArguments().getString("public_Key");
        merUserId = this.getArguments().getString("merUserId");
        businessOrgId = this.getArguments().getString("businessOrgId");
    }

    @Override
    public void onStart() {
        super.onStart();
        // 自动刷新
        if (firstLoad && recyclerView != null) {
            recyclerView.setRefreshing(true);
        }
    }

    private void loadData() {
        // Every request sends the same identity fields plus the page and page size as strings; the
        // map is signed with privateKey before it is handed to the API.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        map.put("merchantUserId", merUserId);
        map.put("businessOrgId", businessOrgId);
        map.put("current", page + "");
        map.put("size", pageSize + "");

        Observable<String> call = RetrofitProvider.getInstance().createApi(getContext())
                .queryCardTrading(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        // Request id 1 comes back as method in showPayInfo and showErrMsg, selecting the
        // transaction-list branch.
        requester.sendRequest(getContext(), 1, call);
    }

    @Override
    public void showPayInfo(String msg, int method) throws UnsupportedEncodingException {
        LogHelper.debug("0x1", msg);
        hideLoading();
        if (method == 1) {//获取用户交易明细
            // The reply is parsed only when its signature verifies against publicKey; otherwise
            // the refresh ends and a toast is shown, leaving rows and firstLoad as they were.
            if (CheckSign.check(msg, publicKey)) {
                UsableListBean uBean = new Gson().fromJson(msg, UsableListBean.class);
                if (uBean.isSuccess() && uBean.getStatus() == 1) {
                    // The data field is itself JSON and is parsed a second time into the page
                    // bean.
                    CardTradingBean cBean = new Gson().fromJson(uBean.getData(), CardTradingBean.class);
                    total = cBean.getTotal();
                    pages = cBean.getPages();
                    // Ceiling division: with total 23 and pageSize 10, (23 + 9) / 10 = 3 pages;
                    // total 0 gives 0.
                    pageCount = (total + pageSize - 1) / pageSize;
                    if (isRefresh) {
                        adapter.setData(cBean.getRecords());
                    } else {
                        adapter.addData(cBean.getRecords());
                    }
                    firstLoad = false;
                    recyclerView.refreshComplete();
                    //判断是否还有更多数据
                    if (pageCount <= page) {
                        recyclerView.setLoadingMoreEnabled(false);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerView.setVisibility(View.GONE);
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                } else {
                    // A reply that verified but reports failure still ends the refresh, blocks
                    // load-more and shows the server's message.
                    firstLoad = false;
                    recyclerView.refreshComplete();
                    recyclerView.setLoadingMoreEnabled(false);
                    ToastUtils.ShowToast(getActivity(),uBean.getMsg());
                }
            } else {
                recyclerView.refreshComplete();
                ToastUtils.ShowToast(getActivity(), "验签失败");
            }
        }
    }

    @Override
    public void showErrMsg(String msg, int method) {
        // Transport failures end the refresh and disable load-more without a toast; the list keeps
        // its rows.
        hideLoading();
        recyclerView.refreshComplete();
        recyclerView.setLoadingMoreEnabled(false);

    }

    public void showLoading() {
        // Dialog changes go through the handler as message 2 (show) and 1 (hide), matching the
        // switch in handleMessage.
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    public void hideLoading() {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Drops pending delayed loads as well as queued show/hide messages, so no request starts
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; it also runs the two-second delayed loads posted by the listener.
     */
    Handler handler = new Handler() {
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
}
