/*
 * Lists the items a signed query returns for a merchant user, and opens a details screen when a
 * row is tapped. A refresh shows the loading dialog at once, and two seconds later loadData signs
 * merchantId, orgNo and userId with privateKey and sends them through PayRequester under request
 * id 1. showPayInfo verifies the reply with publicKey, parses its data field as a JSON array and
 * replaces the adapter's rows. The whole result comes from one request with no paging, so the
 * footer's visibility is set from the row count alone. The values read by initArguments are
 * forwarded to the details activity under the same keys.
 */
package com.alvoria.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.alvoria.activity.BusinessCreditCardDetailsActivity;
import com.alvoria.adapter.CreditCardDetailsAdapter;
import com.alvoria.bean.UsableByMerchantBean;
import com.alvoria.bean.UsableByMerchantDataBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.recyclerview.divider.HorizontalDividerItemDecoration;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.ToastUtils;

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

public class CreditCardDetailsFragment extends Fragment implements PayCallbacks.PayCallback {

    /**
     * Static, so the values set by initArguments are shared by every instance of this class;
     * loadData, showPayInfo and the row click listener read them from here.
     */
    public static String orgNo;
    public static String userId;
    public static String privateKey;
    public static String publicKey;
    public static String merUserId;
    public static String businessOrgId;//业务方机构id

    private View rootView;//缓存的根View
    View footerView;
    private XRecyclerView recyclerView;

    private Dialog loadingDialog;
    private CreditCardDetailsAdapter adapter;
    private PayRequester requester = new PayRequester(this);
    /**
     * Cleared once a verified reply with a non-empty array or a failure status is processed;
     * onStart starts the automatic refresh only while it is true.
     */
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.debug("FragmentOne", "onCeView");
        // A recreated view reuses the cached rootView, so the list, adapter, click listener and
        // arguments are set up only for the first view.
        if (rootView == null) {
            // 避免多次从xml中加载布局文件
            rootView = inflater.inflate(ResourceIds.layout.activity_credit_card_details, container, false);
            initViews();
            initArguments();
        }
        return rootView;
    }


    private void initViews() {

        loadingDialog = DialogLoadingUtils.createLoadingDialog(getActivity(), "请稍后");
        recyclerView = rootView.findViewById(ResourceIds.id.XRecyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        // Load-more is left disabled throughout this class, since the whole list arrives in one
        // request.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The dialog shows at once; the request goes out two seconds later, and
                // showPayInfo or showErrMsg hides the dialog.
                showLoading();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        loadData();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 2000);
            }
        });
        adapter = new CreditCardDetailsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The footer must exist before any reply arrives, because showPayInfo sets its visibility;
        // it starts hidden.
        addFooter();
        footerView.setVisibility(View.GONE);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // showPayInfo fills the adapter with UsableByMerchantDataBean objects, so this
                // cast matches the rows it sets.
                UsableByMerchantDataBean bean = (UsableByMerchantDataBean) data;
                Intent intent = new Intent();
                intent.setClass(getContext(), BusinessCreditCardDetailsActivity.class);
                // Extras use the same keys initArguments reads, so the details screen can read
                // them back the same way; couponId is the row's id converted to a string.
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                intent.putExtra("merUserId", merUserId);
                intent.putExtra("businessOrgId", businessOrgId);
                intent.putExtra("couponId",bean.getId()+"");
                startActivity(intent);
            }
        });
    }

    private void addFooter() {
        //获得自定义的layout
        footerView = getLayoutInflater(null).inflate(ResourceIds.layout.listview_footer_nodata,
                (ViewGroup) recyclerView.getParent(), false
        );
        recyclerView.addFooterView(footerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a connection the host activity is closed and the method returns before the
        // automatic refresh, so no request is sent.
        if (!NetworkUtils.isNetworkConnected(getActivity()))
        {
            ToastUtils.ShowToast(getActivity(),"请先连接网络");
            getActivity().finish();
            return;
        }
        // 自动刷新
        if (firstLoad && recyclerView != null) {
            recyclerView.setRefreshing(true);
        }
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

    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        // No paging fields are sent. The map is signed with privateKey before it is handed to the
        // API.
        map.put("merchantId", merUserId);
        map.put("orgNo", orgNo);
        map.put("userId", userId);

        Observable<String> call = RetrofitProvider.getInstance().createApi(getContext())
                .queryUsableByMerchant(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        // Request id 1 comes back as method in showPayInfo, selecting the list branch.
        requester.sendRequest(getContext(), 1, call);
    }

    @Override
    public void showPayInfo(String msg, int method) throws UnsupportedEncodingException {
        hideLoading();
        if (method == 1) {
            // The reply is parsed only when its signature verifies against publicKey; on failure
            // the refresh ends and a toast is shown, leaving rows and firstLoad unchanged.
            if (CheckSign.check(msg, publicKey)) {
                UsableByMerchantBean uBean = new Gson().fromJson(msg, UsableByMerchantBean.class);

                if (uBean.getStatus() == 1 && uBean.isSuccess()) {
                    List<UsableByMerchantDataBean> liseData = new ArrayList<>();
                    JsonParser jsonParser = new JsonParser();
                    // data is a JSON string holding an array, and each element is converted
                    // separately into a row bean.
                    JsonArray jsonArray = jsonParser.parse(uBean.getData()).getAsJsonArray();
                    // An empty array leaves the adapter contents, the footer and firstLoad
                    // unchanged; the refresh still ends.
                    if (jsonArray.size() > 0) {
                        for (JsonElement jsonElement : jsonArray) {
                            UsableByMerchantDataBean bean = new Gson().fromJson(jsonElement, UsableByMerchantDataBean.class);
                            liseData.add(bean);
                        }
                        adapter.setData(liseData);
                        firstLoad = false;
                        // Seven rows show the no-more-data footer; ten or more hide it.
                        if (liseData.size()<10){
                            footerView.setVisibility(View.VISIBLE);
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                    recyclerView.refreshComplete();

                } else {
                    // A verified reply reporting failure ends the refresh, shows the server's
                    // message and still clears firstLoad, so onStart will not refresh
                    // automatically again.
                    recyclerView.refreshComplete();
                    recyclerView.setLoadingMoreEnabled(false);
                    ToastUtils.ShowToast(getActivity(),uBean.getMsg());
                    firstLoad = false;
                }
            } else {
                recyclerView.refreshComplete();
                ToastUtils.ShowToast(getActivity(), "验签失败");
            }
        }

    }

    @Override
    public void showErrMsg(String msg, int method) {
        // Transport failures end the refresh without a toast; the current rows stay.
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
        // Removes the pending delayed load and queued dialog messages so nothing touches the
        // dialog or sends a request after destruction.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; it also runs the delayed loads posted by the listener.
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
