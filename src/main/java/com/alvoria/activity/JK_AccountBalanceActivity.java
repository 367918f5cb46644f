/*
 * Shows a wallet's total, usable and withdrawable amounts above a paged list of agent-pay
 * transactions. The launching intent supplies the org number, user id and key pair. Each request
 * map is signed with the private key and sent through PayRequester with a type tag: 1 for the
 * balance, 2 for transactions. Both replies arrive in showPayInfo, which checks the signature with
 * the public key before parsing. The refresh and load-more callbacks set isRefreshing and pageNum,
 * and showPayInfo reads those fields to decide whether to replace or append rows and whether more
 * pages remain.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.adapter.TiXianTransactionDetailsAdapter;
import com.alvoria.bean.TiXianTransactionDetailsBean;
import com.alvoria.bean.TransactionDetailsItemBean;
import com.alvoria.bean.UserBalanceBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.recyclerview.XRecyclerView;
import com.alvoria.utils.BigDecimalUtils;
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
import unnamed.LogHelper;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.R;
import unnamed.RetrofitProvider;

/**
 * 钱包账户总额页面
 */

public class JK_AccountBalanceActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {


    /**
     * Last parsed balance reply; it is reassigned on every type-1 reply that passes signature
     * checking.
     */
    private UserBalanceBean balance;
    private TextView tvAllMoney;
    private TextView tvUsableMoney;
    private TextView tvWithdrawable;
    private TextView withdrawButton;
    private TextView rechargeButton;
    private Dialog loadingDialog;

    private XRecyclerView recyclerView;

    private View footerView;

    private View headerView;
    private TiXianTransactionDetailsAdapter adapter;
    private TextView titleView;
    private String orgNo;
    private String userId;
    private String privateKey;
    private String publicKey;
    /**
     * Sends the signed requests and calls back showPayInfo or showErrMsg on this activity, passing
     * the tag given to sendRequest.
     */
    private PayRequester presenter = new PayRequester(this);
    /**
     * Page most recently requested, starting at 1; refresh resets it and load-more increments it
     * before the request is sent.
     */
    private int pageNum = 1;
    UserInfoBean userInfo;
    /**
     * Page count derived from the server's total at ten rows per page; it stays at its last value
     * when a reply has no total.
     */
    int totalPages = 0;
    /**
     * True means the next transaction reply replaces the list, false means it is appended.
     */
    private boolean isRefreshing = true;
    /**
     * Runs the delayed refresh and load-more requests on the main thread; it is cleared in
     * onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the balances out of screenshots and out of the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
         setContentView(R.layout.jklib_activity_account_balance);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setWindowStatusBarColor(this, R.color.c_FF1000);
            StatusBarCompat.setSystemUiVisibility(this, true);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, R.color.c_4d4d4d);
        }

        initViews();
        // Runs after initViews, because showLoading needs the dialog it creates; it also stores
        // the intent extras that every later request and click reads.
        requestBalance();
    }

    private void requestBalance() {
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");

        // Only userId and orgNo are signed; createSign turns the ordered parameter string into the
        // signed request body.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        // The balance request goes out only when user info stored in preferences parses to an
        // object; with none stored, no request is sent and no loading dialog appears.
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);
        if (userInfo != null) {
            showLoading();
            Observable<String> call = RetrofitProvider.getInstance()
                    .createApi(JK_AccountBalanceActivity.this)
                    .getUserBalance(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
            presenter.sendRequest(getApplicationContext(), 1, call);
        }
    }
    /**
     * Fetches one page of agent-pay transactions with empty status and time filters, so no range
     * is applied; the reply comes back as type 2.
     */
    private void requestTransactions(int page) {

        Map map = new HashMap();
        map.put("userId", userId);
        map.put("orgNo", orgNo);
        map.put("status", "");
        map.put("parentProductCode", "agentPay");
        map.put("startTime", "");
        map.put("endTime", "");
        map.put("pageNum", "" + page);
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).getTransactionDetails(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        presenter.sendRequest(getApplicationContext(), 2, call);
    }
    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(this, "请稍后");
        titleView = findViewById(R.id.common_title_bar_title);
        findViewById(R.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setText("账户总额");
        recyclerView = findViewById(R.id.recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // The request is posted two seconds later, after the footer is hidden and paging
                // is reset to page 1 so the reply replaces the rows.
                handler.postDelayed(() -> {
                    footerView.setVisibility(View.GONE);

                    isRefreshing = true;
                    pageNum = 1;
                    requestTransactions(pageNum);
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                // Set before the delay, so a reply that arrives in the meantime is already treated
                // as an append.
                isRefreshing = false;
                handler.postDelayed(() -> {
                    pageNum++;
                    requestTransactions(pageNum);
                }, 2000);


            }
        });
        adapter = new TiXianTransactionDetailsAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);

        // Starts the adapter with an empty list so it has data before any reply arrives.
        List<TiXianTransactionDetailsBean> list=new ArrayList<>();
        adapter.setData(list);
        addFooterView();
        addHeaderView();
        // The "no more data" footer stays hidden until a reply shows the last page has been
        // reached.
        footerView.setVisibility(View.GONE);

        tvAllMoney = headerView.findViewById(R.id.allMoney);
        tvUsableMoney = headerView.findViewById(R.id.kyzj);
        tvWithdrawable = headerView.findViewById(R.id.txzjz);
        withdrawButton = findViewById(R.id.tv_tx);
        withdrawButton.setOnClickListener(this);
        rechargeButton = findViewById(R.id.tv_cz);
        rechargeButton.setOnClickListener(this);
    }

    private void addHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.activity_tixian_transaction_list_header, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.addHeaderView(headerView);
    }

    private void addFooterView() {
        footerView = getLayoutInflater().inflate(R.layout.listview_footer_nodata, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.addFooterView(footerView);
    }
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_tx) {
            Intent intent = new Intent();
            intent.setClass(JK_AccountBalanceActivity.this, WalletCashWithdrawalActivity.class);
            intent.putExtra("orgNo", orgNo);
            intent.putExtra("userId", userId);
            intent.putExtra("private_key", privateKey);
            intent.putExtra("public_Key", publicKey);
            // The current time in milliseconds serves as the order number handed to the withdrawal
            // screen.
            intent.putExtra("mOrderNo", System.currentTimeMillis() + "");
            startActivityForResult(intent, 0);

        } else if (viewId == R.id.tv_cz) {
            Intent jk_intent = new Intent(getApplicationContext(), RechargeActivity.class);
            jk_intent.putExtra("orgNo", orgNo);
            jk_intent.putExtra("userId", userId);
            jk_intent.putExtra("private_key", privateKey);
            jk_intent.putExtra("public_Key", publicKey);
            jk_intent.putExtra("mOrderNo", System.currentTimeMillis() + "");
            jk_intent.putExtra("bgUrl", "http://192.168.20.16/");
            jk_intent.putExtra("pageUrl", "http://192.168.20.16/");
            startActivityForResult(jk_intent, 0);
        }
    }

    @Override
    public void showPayInfo(String message, int type) throws UnsupportedEncodingException {
        // Either reply type dismisses the dialog, even when its signature check then fails.
        hideLoading();
        if (type == 1) {
            LogHelper.debug("0x1showPayInfo", message);
            if (CheckSign.check(message, publicKey)) {
                balance = new Gson().fromJson(message, UserBalanceBean.class);
                // Amounts are shown only when the reply code equals the expected string; any other
                // reply leaves the previous text in place.
                if (balance.getCode().equals("10000")) {
                    // The total is the sum of the two string amounts parsed as doubles, for
                    // example "12.5" and "7.5" give 20.0, which BigDecimalUtils then turns into
                    // the text shown.
                    Double all = Double.parseDouble(balance.getUseMoney()) + Double.parseDouble(balance.getAgentMoney());
                    tvAllMoney.setText("" + BigDecimalUtils.StringToBigDecimal("" + all));
                    tvUsableMoney.setText(balance.getUseMoney());
                    tvWithdrawable.setText(balance.getAgentMoney());
                }
            }

        }
        if (type == 2) {
            if (CheckSign.check(message, publicKey)) {
                LogHelper.debug("0x2showPayInfo:", message);
                TransactionDetailsItemBean jk_listBean = new Gson().fromJson(message, TransactionDetailsItemBean.class);
                List<TiXianTransactionDetailsBean> list = new ArrayList<>();
                if (jk_listBean.getTotal() != null) {
                    // ten items per page
                    totalPages = (Integer.parseInt(jk_listBean.getTotal()) + 10 - 1) / 10;
                }
                LogHelper.debug("totalPageNum", totalPages + "");
                // The list field is a JSON array string that is parsed separately, and each
                // element becomes one row bean.
                JsonArray array = new JsonParser().parse(jk_listBean.getList()).getAsJsonArray();
                for (JsonElement element : array) {

                    list.add(new Gson().fromJson(element, TiXianTransactionDetailsBean.class));
                }
                if (isRefreshing) {

                    adapter.setData(list);
                } else {

                    adapter.addData(list);
                }
                recyclerView.refreshComplete();
                // More pages exist only while pageNum is below totalPages; with totalPages 3, page
                // 3 turns load-more off and shows the footer, and with 0 pages page 1 does the
                // same.
                if (pageNum < totalPages) {

                    recyclerView.setLoadingMoreEnabled(true);
                    footerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setLoadingMoreEnabled(false);
                    footerView.setVisibility(View.VISIBLE);
                }
            } else {
                // Signature failure only ends the refresh animation and leaves the existing rows
                // as they are.
                recyclerView.refreshComplete();
            }
        }
    }

    @Override
    public void showErrMsg(String message, int type) {
        hideLoading();
        // Any failed request turns off load-more and stops the refresh state, whichever request
        // type failed.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshing(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // With no network the screen closes at once, before any request is built.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
            return;
        }
        if (recyclerView != null) {
            recyclerView.setRefreshing(true);
        }
        // The balance is requested again on every start, so returning from withdrawal or recharge
        // updates the amounts; this request repeats the one in requestBalance using the saved
        // fields.
        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()), UserInfoBean.class);
        if (userInfo != null) {
            showLoading();
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("orgNo", orgNo);
            Observable<String> call = RetrofitProvider.getInstance()
                    .createApi(JK_AccountBalanceActivity.this)
                    .getUserBalance(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
            presenter.sendRequest(getApplicationContext(), 1, call);
        }


    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed requests so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }
}
