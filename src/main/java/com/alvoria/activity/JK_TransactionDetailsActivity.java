/*
 * Shows the user's transaction history as a paged list with pull-to-refresh and load-more. Both
 * gestures wait 2000 ms on a shared Handler and then request one page (tag 1), signed with the
 * private key from the intent. showPayInfo verifies the reply with the public key, decodes its
 * embedded list, and either replaces or appends the adapter's data, depending on isRefreshing.
 * Load-more stays on only while pageNum is below the page count worked out from the reply's total.
 * A failure rolls back a load-more page number and ends the refresh state.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.adapter.TransactionDetailsAdapter;
import com.alvoria.bean.TransactionDetailsBean;
import com.alvoria.bean.TransactionDetailsItemBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DialogLoadingUtils;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.SharedPreferenceUtil;
import com.alvoria.utils.StatusBarCompat;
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

public class JK_TransactionDetailsActivity extends AppCompatActivity implements View.OnClickListener,PayCallbacks.PayCallback {
    private PayRequester presenter = new PayRequester(this);
    private String orgNo,userId,privateKey,publicKey;
    /**
     * Not sent with the request; it is used only to turn the reply's total into totalPages. This
     * assumes the server's pages hold this many rows.
     */
    private final int pageSize = 10;// 每页拉取的数量
    private int pageCursor = -1;
    /**
     * The 1-based page last requested. onRefresh resets it to 1, and onLoadMore raises it by one
     * before asking for the next page.
     */
    private int pageNum = 1;
    int totalPages=0;

    private XRecyclerView recyclerView;
    /**
     * True replaces the adapter's data and false appends to it. onLoadMore sets it at once, but
     * onRefresh sets it only when its delayed task runs.
     */
    private boolean isRefreshing = true;
    View footerView;
    Dialog realNameDialog;
    UserInfoBean userInfo;
    TransactionDetailsAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the transaction list out of screenshots and screen capture.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        this.setContentView(ResourceIds.layout.jklib_activity_transaction_details_list);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
            StatusBarCompat.setSystemUiVisibility(this, true);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }
        initViews();
        readIntentExtras();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
            return;
        }
        // Runs on every start that passes the network check, so coming back from a launched screen
        // puts the list into its refreshing state again.
        if(recyclerView!=null){
            recyclerView.setRefreshing(true);
        }
    }

    private TextView titleView;

    private void initViews() {
        titleView = findViewById(ResourceIds.id.common_title_bar_title);
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JK_TransactionDetailsActivity.this.finish();
            }
        });
        titleView.setText("交易明细");

        recyclerView = findViewById(ResourceIds.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // 刷新数据
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The footer is hidden and paging restarts from page 1, so the reply
                        // replaces the whole list.
                        footerView.setVisibility(View.GONE);
                        isRefreshing = true;
                        pageNum = 1;
                        loadPage(pageNum);
                    }

                }, 2000);

            }

            @Override
            public void onLoadMore() {// 上拉加载更多
                isRefreshing = false;
                // Both loaders wait 2000 ms on the same handler. onDestroy clears these tasks so
                // that none of them runs after the activity is gone.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Rolled back in showErrMsg if this page fails, so the next load asks for
                        // it again.
                        pageNum++;
                        loadPage(pageNum);
                    }
                }, 2000);
            }
        });


        adapter = new TransactionDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter starts empty until the first page arrives.
        List<TransactionDetailsBean> mListData = new ArrayList<>();
        adapter.setData(mListData);

        // The footer is added once and kept hidden. showPayInfo shows it only after the last page.
        addFooterView();
        footerView.setVisibility(View.GONE);
    }

    private void readIntentExtras() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");
        // The user info comes from the JSON cached in shared preferences. onClick needs its
        // id-card fields to decide between the real-name dialog and card binding.
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);
    }

    private void loadPage(int pageNum) {
        Map<String, String> m = new HashMap<>();
        m.put("userId", userId);
        m.put("orgNo", orgNo);
        // Only the page number is sent. Tag 1 routes the reply to showPayInfo's list branch.
        m.put("pageNum", pageNum + "");
        Observable<String> call = RetrofitProvider.getInstance().createApi(JK_TransactionDetailsActivity.this).getTransactionDetails(MapSignUtil.createSign(MapSignUtil.Pstmt(m), privateKey));
        presenter.sendRequest(JK_TransactionDetailsActivity.this, 1, call);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.add_new_bank) {
            // Both id-card fields must be non-empty, otherwise the real-name prompt appears
            // instead of opening card binding.
            if (userInfo.idCardName.equals("") || userInfo.idCardNo.equals("")) {
                showRealNameDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, JK_BindingBankCardsActivity.class);

                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userId);
                intent.putExtra("idCardName", userInfo.idCardName);
                intent.putExtra("idCardNo", userInfo.idCardNo);

                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                startActivityForResult(intent, 0);
            }
        }
    }

    private void showRealNameDialog() {
        // The dialog is created lazily and reused. Its two click listeners are set again on each
        // show, which replaces the earlier ones.
        if (realNameDialog == null)
            realNameDialog = DialogLoadingUtils.RealNameAuthenticationDialog(JK_TransactionDetailsActivity.this);
        realNameDialog.show();
        LinearLayout linearLayout = realNameDialog.findViewById(ResourceIds.id.close);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realNameDialog.dismiss();
            }
        });

        Button btn_rna = realNameDialog.findViewById(ResourceIds.id.btn_rna);
        btn_rna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(JK_TransactionDetailsActivity.this, JK_RealNameAuthenticationActivity.class);
                intent.putExtra("orgNo", orgNo);
                intent.putExtra("userId", userInfo.getUserId());
                intent.putExtra("private_key", privateKey);
                intent.putExtra("public_Key", publicKey);
                startActivityForResult(intent, 0);
                realNameDialog.dismiss();
            }
        });
    }

    private void addFooterView() {
        // Inflated against the list's parent so that it gets layout params, but not attached;
        // addFooterView hands it to the recycler view.
        footerView = getLayoutInflater().inflate(ResourceIds.layout.listview_footer_nodata, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.addFooterView(footerView);
    }

    @Override
    public void showPayInfo(String result, int what) throws UnsupportedEncodingException {
        if (what == 1) {
            // Responses that fail signature verification are handled as errors.
            if (CheckSign.check(result, publicKey)) {
                LogHelper.debug("0x1" + "http:", result);
                TransactionDetailsItemBean transactionDetailsBean = new Gson().fromJson(result, TransactionDetailsItemBean.class);
                List<TransactionDetailsBean> mList = new ArrayList<>();
                // This is ceiling division. A total of 25 gives (25 + 9) / 10 = 3 pages, and a
                // total of 0 gives 0, so page 1 is treated as the last page.
                totalPages = (Integer.parseInt(transactionDetailsBean.getTotal()) + pageSize - 1) / pageSize;
                LogHelper.debug("totalPageNum", totalPages + "");
                JsonParser parser = new JsonParser();  //创建JSON解析器
                // The reply carries its rows as a JSON string. The string is parsed into an array,
                // and each element is mapped to a TransactionDetailsBean.
                JsonArray array = parser.parse(transactionDetailsBean.getList()).getAsJsonArray();  //创建JsonArray对象
                for (JsonElement obj : array) {
                    TransactionDetailsBean item = new Gson().fromJson(
                            obj, TransactionDetailsBean.class);
                    mList.add(item);
                }

                if (isRefreshing)
                    adapter.setData(mList);
                else
                    adapter.addData(mList);
                recyclerView.refreshComplete();
                // Load-more stays on while pages remain; after the last page (or with total 0) it
                // turns off and shows the footer.
                if (pageNum < totalPages) {
                    recyclerView.setLoadingMoreEnabled(true);
                    footerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setLoadingMoreEnabled(false);
                    footerView.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtils.ShowToast(getApplicationContext(), "数据校验失败，请稍后重试");
                // A reply that fails verification is handled as an error as well, so a load-more
                // page number is rolled back here too.
                showErrMsg(result, what);
            }
        }
    }

    @Override
    public void showErrMsg(String result, int what) {
        // Errors are logged, a failed load-more page is rolled back, and the refresh state is completed.
        LogHelper.debug("showErrMsg:",result);
        if (what == 1) {
            // Only a load-more page is rolled back: for example, a failed page 3 leaves pageNum at
            // 2. Page 1 and refreshes are never decremented.
            if (!isRefreshing && pageNum > 1) {
                pageNum--;
            }
            recyclerView.refreshComplete();
        }
    }

    /**
     * This Handler is created with the activity on the main thread, so the delayed loads run
     * there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
