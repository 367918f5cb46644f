/*
 * Shows a merchant's transaction list page by page, with a header row of per-product totals and a
 * grand total, filtered by payment type, status and date range chosen in a dialog. The filters
 * live in fields that loadPage reads each time it builds a signed request. PayRequester hands the
 * reply to showPayInfo, which checks it against the public key and parses it. On a refresh it
 * replaces the list and header; on load-more it appends. The only calls to loadPage are in the
 * list's refresh and load-more callbacks, so every load, the first one included, goes through them
 * after a 2 second delay on the handler.
 */
package com.alvoria.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.alvoria.adapter.MerchantTransactionDetailsAdapter;
import com.alvoria.adapter.MerchantTransactionDetailsHeaderAdapter;
import com.alvoria.adapter.TransactionAdapter;
import com.alvoria.adapter.TransactionStatusAdapter;
import com.alvoria.bean.MerchantTransactionDetailsItemBean;
import com.alvoria.bean.SumListBean;
import com.alvoria.bean.TransactionBean;
import com.alvoria.bean.TransactionDetailsItemBean;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.recyclerview.HRecyclerView;
import com.alvoria.recyclerview.adapter.BaseRecyclerViewAdapter;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.DataUtils;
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
import unnamed.DateTimePicker;
import unnamed.DateUtils;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.ResourceIds;
import unnamed.RetrofitProvider;
import unnamed.LogHelper;

/**
 *  商户订单交易明细
 */
public class JK_MerchantTransactionDetailsActivity extends AppCompatActivity implements View.OnClickListener, PayCallbacks.PayCallback {
    /**
     * Created in initViews, shown in onCreate and when the filter dialog is confirmed, and
     * dismissed on every reply, whether it succeeds or fails.
     */
    private Dialog loadingDialog;
    /**
     * Built with this activity as its callback, so replies come back through showPayInfo and
     * showErrMsg along with the request type that was sent.
     */
    private PayRequester requestManager = new PayRequester(this);
    private TextView titleView; //标题
    private TextView rightTitleView; // 右侧的文本
    private int selectedPosition = -1;
    /**
     * One-based page number sent to the server: set back to 1 on each refresh and raised by one on
     * each load-more.
     */
    private int pageNum = 1;
    private HRecyclerView listView;
    /**
     * Page count worked out from the server's total with a page size of 10, and compared with
     * pageNum to decide whether load-more stays enabled.
     */
    int totalPageNum = 0;
    /**
     * True means the next reply replaces the list and rebuilds the header totals; false means the
     * reply is appended. The refresh runnable sets it to true and onLoadMore sets it to false.
     */
    private boolean isRefreshing = true;

    private RecyclerView typeRecyclerView;
    private RecyclerView statusRecyclerView;
    private List<TransactionBean> transactionTypes = new ArrayList<>();
    private List<TransactionBean> transactionStatuses = new ArrayList<>();
    /**
     * An empty id means "all", which matches the first entry of transactionTypes and
     * transactionStatuses.
     */
    private String transactionTypeId = "";
    private String transactionStatusId = "";
    private TextView startTimeView, endTimeView;
    private DateTimePicker startPicker, endPicker;
    private boolean isFirstLoad = true;
    private boolean isCalendarShown = true;

    /**
     * Empty means no bound. Otherwise these hold the picker's date text with " 00:00:00" or "
     * 23:59:59" appended.
     */
    private String startTime = "";
    private String endTime = "";


    private String orgNo;
    private String userId;
    private String businessOrgId = "";

    /**
     * privateKey signs each outgoing request in loadPage; publicKey verifies each reply in
     * showPayInfo.
     */
    private String privateKey;
    private String publicKey;
    UserInfoBean userInfo;
    MerchantTransactionDetailsAdapter detailsAdapter;
    MerchantTransactionDetailsHeaderAdapter headerAdapter;
    View headerView;
    View noDataFooter;

    /**
     * Per-product totals shown in the header. Only the refresh path clears this list, so load-more
     * replies never add to it.
     */
    List<SumListBean> sumList = new ArrayList<>();
    RecyclerView headerRecyclerView;
    TextView merchantMoneyView;
    /**
     * Stays null until the first refresh runnable sets it to 0.00. Each refresh reply then adds
     * its sumList amounts to it.
     */
    Double totalMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.jklib_activity_merchant_transaction_details_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏背景色
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_FF1000);
            //当背景色为白色时，调用如下方法可以改变状态栏字体颜色
            StatusBarCompat.setSystemUiVisibility(this, true);
        } else {
            StatusBarCompat.setWindowStatusBarColor(this, ResourceIds.color.c_4d4d4d);
        }

        // initViews has to run before showLoading, because loadingDialog is created inside
        // initViews.
        initViews();
        showLoading();
        initData();
    }
    Dialog screeningDialog;

    /**
     * Runs on every start, including a return to this screen, and puts the list into its
     * refreshing state again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (listView != null) {
            listView.setRefreshing(true);
        }
        boolean networkConnected = NetworkUtils.isNetworkConnected(getApplicationContext());
        // Without a network connection the screen closes right away instead of trying to load.
        if (!networkConnected) {
            ToastUtils.ShowToast(getApplicationContext(), "请先连接网络");
            finish();
        }
    }

    private void initViews() {
        loadingDialog = DialogLoadingUtils.createLoadingDialog(JK_MerchantTransactionDetailsActivity.this, "请稍后");

        titleView = findViewById(ResourceIds.id.common_title_bar_title);
        rightTitleView = findViewById(ResourceIds.id.common_title_bar_right);
        findViewById(ResourceIds.id.common_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("交易明细");
        rightTitleView.setText("筛选");
        rightTitleView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, ResourceIds.drawable.icon_white_sx), null, null, null);
        rightTitleView.setCompoundDrawablePadding(5);
        // Tapping the right title-bar text opens the filter dialog through the
        // common_title_bar_right branch of onClick.
        rightTitleView.setOnClickListener(this);

        listView = findViewById(ResourceIds.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.setRefreshProgressStyle(17);
        listView.setLoadingMoreProgressStyle(17);
        listView.setLoadingListener(new HRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The work is posted on the handler so that onDestroy can remove it if the screen
                // closes during the 2 second delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefreshing = true;
                        pageNum = 1;
                        // Resets paging, totals and the header before asking for page 1 again, so
                        // the reply rebuilds everything from scratch.
                        totalMoney = 0.00;
                        sumList.clear();
                        headerAdapter.setData(sumList);
                        noDataFooter.setVisibility(View.GONE);
                        loadPage(pageNum);
                    }
                }, 2000);
            }
            @Override
            public void onLoadMore() {
                // This flag is set before the delay, while the refresh path sets its flag inside
                // the runnable.
                isRefreshing = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        loadPage(pageNum);
                    }
                }, 2000);
            }
        });
        detailsAdapter = new MerchantTransactionDetailsAdapter(this);
        listView.setAdapter(detailsAdapter);
        // The adapter starts with an empty list. showPayInfo later replaces it or appends to it.
        List<MerchantTransactionDetailsItemBean> list = new ArrayList<>();
        detailsAdapter.setData(list);

        // The header must be inflated here, because the merchant_money and header_RecyclerView
        // lookups below search inside headerView.
        addHeaderView();
        addFooterView();
        // The "no data" footer stays hidden until the last page is reached or a load fails.
        noDataFooter.setVisibility(View.GONE);

        merchantMoneyView = headerView.findViewById(ResourceIds.id.merchant_money);
        headerRecyclerView = headerView.findViewById(ResourceIds.id.header_RecyclerView);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setAutoMeasureEnabled(true);
        // Horizontal row, one cell for each product total in sumList.
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecyclerView.setLayoutManager(linearLayoutManager1);
        headerAdapter = new MerchantTransactionDetailsHeaderAdapter(this);
        headerRecyclerView.setAdapter(headerAdapter);
    }

    private void initData() {
        // Values come from the launching intent. The key names are case-sensitive ("private_key"
        // and "public_Key"), and missing extras leave these fields null.
        orgNo = getIntent().getStringExtra("orgNo");
        userId = getIntent().getStringExtra("userId");
        businessOrgId = getIntent().getStringExtra("businessOrgId");
        privateKey = getIntent().getStringExtra("private_key");
        publicKey = getIntent().getStringExtra("public_Key");

        userInfo = new Gson().fromJson(SharedPreferenceUtil.getUserInfo(getApplicationContext()),UserInfoBean.class);

        // Each position in this list is the value that typeIndex selects. The second argument is
        // the parentProductCode sent to the server, with an empty one meaning all types.
        transactionTypes.add(new TransactionBean("全部", ""));
        transactionTypes.add(new TransactionBean("刷卡", "offPayGate"));
        transactionTypes.add(new TransactionBean("H5", "h5Pay"));
        transactionTypes.add(new TransactionBean("POS支付", "posPay"));
        transactionTypes.add(new TransactionBean("钱包余额", "QB_PAY"));

        // The status codes match those listed in the loadPage comment. Position 0, "全部", sends an
        // empty status.
        transactionStatuses.add(new TransactionBean("全部", ""));
        transactionStatuses.add(new TransactionBean("未支付", "0"));
        transactionStatuses.add(new TransactionBean("成功", "1"));
        transactionStatuses.add(new TransactionBean("失败", "2"));
        transactionStatuses.add(new TransactionBean("取消订单", "-1"));
    }

    /**
     * 加载页面数据
     * @param pageNum 当前页数
     * parentProductCode:
     * 刷卡订单传 offPayGate ， H5订单传 h5Pay ， POS订单传 posPay ， 钱包余额传 QB_PAY； 全部 传空即可
     * status:  -1 订单已取消； 0 未支付； 1 已支付； 2 支付失败; 全部 传空即可
     * startTime：开始日期  需要把时分秒补上
     * endTime：结束日期  需要把时分秒补上
     */
    private void loadPage(int pageNum) {
        // Every filter is sent on every page, with empty strings for filters that are not set, so
        // load-more pages use the same filters as the refresh before them.
        Map<String, String> map = new HashMap<>();
        map.put("merchantsId", userId);
        map.put("businessOrgNo", businessOrgId);
        map.put("orgNo", orgNo);
        map.put("pageNum", pageNum + "");
        map.put("status", transactionStatusId);
        map.put("parentProductCode", transactionTypeId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);

        LogHelper.debug("tag", map.toString());
        // The parameter map goes through MapSignUtil.Pstmt and is then signed with privateKey
        // before being passed to the queryMerchantTransactions call.
        Observable<String> call = RetrofitProvider.getInstance().createApi(this).queryMerchantTransactions(MapSignUtil.createSign(MapSignUtil.Pstmt(map), privateKey));
        // Request type 1 is the only type that showPayInfo handles.
        requestManager.sendRequest(this, 1, call);
    }

    @Override
    public void onClick(View v) {
        // add_new_bank is the confirm control inside the filter dialog. Only this branch copies
        // the date texts into startTime and endTime.
        if (v.getId() == ResourceIds.id.add_new_bank) {
            screeningDialog.dismiss();
            if (listView != null) {
                showLoading();
                // If the view still shows its placeholder text, no date was picked, so that bound
                // stays empty.
                if (startTimeView.getText().toString().equals("交易开始时间")) {
                    startTime = "";
                } else {
                    startTime = startTimeView.getText().toString();
                }
                if (endTimeView.getText().toString().equals("交易结束时间")) {
                    endTime = "";
                } else {
                    endTime = endTimeView.getText().toString();
                }
                // Puts the list into its refreshing state so the new filters take effect. Type and
                // status were already stored when the user tapped them.
                listView.setRefreshing(true);
            }
        } else if (v.getId() == ResourceIds.id.common_title_bar_right) {
            // The dialog is created once and reused, but the views below are looked up and reset
            // every time it opens.
            if (screeningDialog == null) {
                screeningDialog = DialogLoadingUtils.ScreeningConditions(JK_MerchantTransactionDetailsActivity.this);
            }
            screeningDialog.show();
            TextView titlebar_right_textview = screeningDialog.findViewById(ResourceIds.id.titlebar_right_textview);
            startTimeView = screeningDialog.findViewById(ResourceIds.id.start_time);
            endTimeView = screeningDialog.findViewById(ResourceIds.id.end_time);

            startTimeView.setOnClickListener(this);
            endTimeView.setOnClickListener(this);

            // Opening the dialog clears both dates, while type and status keep their earlier
            // choice through typeIndex and statusIndex.
            startTimeView.setText("交易开始时间");
            endTimeView.setText("交易结束时间");

            startTime = "";
            endTime = "";

            RelativeLayout add_new_bank = screeningDialog.findViewById(ResourceIds.id.add_new_bank);
            add_new_bank.setOnClickListener(this);

            // Closing the dialog with this control does not undo any type or status taps already
            // stored in the fields.
            titlebar_right_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    screeningDialog.dismiss();
                }
            });

            typeRecyclerView = screeningDialog.findViewById(ResourceIds.id.transaction_type_rv);
            statusRecyclerView = screeningDialog.findViewById(ResourceIds.id.transaction_status_rv);
            // Both option grids use three columns.
            GridLayoutManager typeLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            typeRecyclerView.setLayoutManager(typeLayoutManager);
            GridLayoutManager statusLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            statusRecyclerView.setLayoutManager(statusLayoutManager);

            final TransactionAdapter typeAdapter = new TransactionAdapter(this);
            typeRecyclerView.setAdapter(typeAdapter);
            typeAdapter.setData(transactionTypes);
            // Marks the type chosen last time, so reopening the dialog shows the current filter.
            typeAdapter.setSelectedIndex(typeIndex);
            typeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    LogHelper.debug("transactionType", transactionTypes.get(position).getName());
                    // The choice is saved to the field at once, not when the dialog is confirmed.
                    typeIndex = position;
                    typeAdapter.setSelectedIndex(position);
                    typeAdapter.notifyDataSetChanged();
                    transactionTypeId = transactionTypes.get(position).getId();
                }
            });
            final TransactionStatusAdapter adapter = new TransactionStatusAdapter(this);
            statusRecyclerView.setAdapter(adapter);
            adapter.setData(transactionStatuses);
            adapter.setSelectedIndex(statusIndex);
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    LogHelper.debug("transactionStatus", transactionStatuses.get(position).getName());
                    // Same as the type grid: the index and the status id are stored as soon as an
                    // item is tapped.
                    statusIndex = position;
                    adapter.setSelectedIndex(position);
                    adapter.notifyDataSetChanged();
                    transactionStatusId = transactionStatuses.get(position).getId();
                }
            });
        } else if (v.getId() == ResourceIds.id.start_time) {
            //获取30天前的时间
            String strData = DataUtils.getThisData(-30);
            // Expects a year-month-day string with three parts separated by dashes. parseInt drops
            // leading zeros, so a part "05" becomes 5 before the date is rebuilt and parsed.
            String[] split = strData.split("-");
            int startYear = Integer.parseInt(split[0]);
            int startMonth = Integer.parseInt(split[1]);
            int startDay = Integer.parseInt(split[2]);
            // millSeconds is the earliest date the picker allows and millSecond (now) is the
            // latest, so only the last 30 days can be chosen.
            long millSeconds = DateUtils.parseDate(startYear + "-" + startMonth + "-" + startDay, false);

            //获取当前时间
            long millSecond = System.currentTimeMillis();

            // 初始化起始时间选择器
            startPicker = new DateTimePicker(this, new DateTimePicker.OnDateSetListener() {
                @Override
                public void onDateSet(long timestamp) {
                    // The start date is moved to the beginning of that day before it is stored and
                    // shown.
                    startTime = DateUtils.formatDate(timestamp, false) + " 00:00:00";
                    startTimeView.setText(startTime);
                }
            }, millSeconds, millSecond);
            startPicker.setShowTime(false);
            startPicker.setScrollLoop(false);
            startPicker.setShowAnim(false);
            startPicker.setCancelable(false);
            // The picker opens on the earliest allowed date, not on today.
            startPicker.show(DateUtils.formatDate(millSeconds, false));
        } else if (v.getId() == ResourceIds.id.end_time) {
            //获取30天前的时间
            String strData = DataUtils.getThisData(-30);
            String[] split = strData.split("-");
            int startYear = Integer.parseInt(split[0]);
            int startMonth = Integer.parseInt(split[1]);
            int startDay = Integer.parseInt(split[2]);
            // Builds the same 30-day window as the start picker.
            long millSeconds = DateUtils.parseDate(startYear + "-" + startMonth + "-" + startDay, false);

            //获取当前时间
            long millSecond = System.currentTimeMillis();

            // 初始化结束时间控件
            endPicker = new DateTimePicker(this, new DateTimePicker.OnDateSetListener() {

                @Override
                public void onDateSet(long timestamp) {
                    // The end date is moved to the last second of that day, so the whole chosen
                    // day is included.
                    endTime = DateUtils.formatDate(timestamp, false) + " 23:59:59";
                    endTimeView.setText(endTime);
                }
            }, millSeconds, millSecond);
            endPicker.setShowTime(false);
            endPicker.setScrollLoop(false);
            endPicker.setShowAnim(false);
            endPicker.setCancelable(false);
            endPicker.show(DateUtils.formatDate(millSeconds, false) + " 23:59:59");
        }
    }

    /**
     * Created while the activity is being constructed, so it runs its tasks on that thread's
     * looper. It holds the delayed refresh and load-more work.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // Drops pending delayed loads so that none of them runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (screeningDialog != null) {
            screeningDialog.dismiss();
            screeningDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void addFooterView() {
        // Inflated against the list's parent with attach set to false, so the list itself adds the
        // view as a footer.
        noDataFooter = getLayoutInflater().inflate(ResourceIds.layout.listview_footer_nodata, (ViewGroup) listView.getParent(), false);
        listView.addFooterView(noDataFooter);
    }

    private void addHeaderView() {
        headerView = getLayoutInflater().inflate(ResourceIds.layout.activity_merchant_transaction_details_list_head, (ViewGroup) listView.getParent(), false);
        listView.addHeaderView(headerView);
    }

    /**
     * Grid positions saved across dialog openings. 0 selects "全部", so the first opening shows all
     * types and all statuses.
     */
    int typeIndex = 0;
    int statusIndex = 0;

    @Override
    public void showPayInfo(String result, int requestType) throws UnsupportedEncodingException {
        LogHelper.debug("showPayInfo", result);
        hideLoading();
        if (requestType == 1) {
            boolean signValid = CheckSign.check(result, publicKey);
            if (signValid) {
                //success
                LogHelper.debug("0x1http:", result);
                TransactionDetailsItemBean transactionDetailsItemBean = new Gson().fromJson(result, TransactionDetailsItemBean.class);
                List<MerchantTransactionDetailsItemBean> merchantTransactionDetailsItemBeanList = new ArrayList<>();
                // 每页 10 条，向上取整得到总页数
                totalPageNum = (Integer.parseInt(transactionDetailsItemBean.getTotal()) + 10 - 1) / 10;
                LogHelper.debug("totalPageNum", totalPageNum + "");
                //list
                JsonArray array = new JsonParser().parse(transactionDetailsItemBean.getList()).getAsJsonArray();
                MerchantTransactionDetailsItemBean merchantTransactionDetailsItemBean;
                for (JsonElement element : array) {
                    merchantTransactionDetailsItemBean = new Gson().fromJson(element, MerchantTransactionDetailsItemBean.class);
                    merchantTransactionDetailsItemBeanList.add(merchantTransactionDetailsItemBean);
                }
                //头部显示
                LogHelper.debug("Tag", isRefreshing + "");
                // The header is rebuilt only for page 1 of a refresh. Load-more pages add rows but
                // never change the totals.
                if (isRefreshing) {
                    //sumList
                    JsonArray sumListArray = new JsonParser().parse(transactionDetailsItemBean.getSumList()).getAsJsonArray();
                    SumListBean item;
                    for (JsonElement  element: sumListArray) {
                        item = new Gson().fromJson(element, SumListBean.class);
                        // Blank names and the literal text "null" are shown as "其他", and "代发代付" is
                        // shown as "PC收银". Any other name is kept as it is.
                        if (TextUtils.isEmpty(item.getOrderPayProductParentName())) {
                            item.setOrderPayProductParentName("其他");
                        } else {
                            if (item.getOrderPayProductParentName().equals("代发代付")) {
                                item.setOrderPayProductParentName("PC收银");
                            } else if (item.getOrderPayProductParentName().equals("null")) {
                                item.setOrderPayProductParentName("其他");
                            }
                        }
                        sumList.add(item);
                        // Each amount is turned into a string and parsed as a double. For example,
                        // amounts 12.5 and 7.5 add 20.0 to totalMoney.
                        totalMoney += Double.parseDouble(item.getMoney() + "");
                    }
                    // 商家总额====totalMoney

                    // 赋值操作 ===> 从接口的数据给展示的实体类置入数据 方便操作
                    merchantMoneyView.setText("" + BigDecimalUtils.StringToBigDecimal(totalMoney + ""));
                    detailsAdapter.setData(merchantTransactionDetailsItemBeanList);
                    headerAdapter.setData(sumList);

                } else {
                    detailsAdapter.addData(merchantTransactionDetailsItemBeanList);
                }

                listView.refreshComplete();
                // With 3 pages in total, page 2 keeps load-more on, while page 3 turns it off and
                // shows the footer. A total of 0 gives 0 pages, so 1 < 0 is false and the footer
                // shows after the first refresh.
                if (pageNum < totalPageNum) {
                    listView.setLoadingMoreEnabled(true);
                } else {
                    listView.setLoadingMoreEnabled(false);
                    noDataFooter.setVisibility(View.VISIBLE);
                }
            } else {
                // A reply that fails the signature check leaves the list as it was, stops
                // load-more and shows the footer.
                listView.refreshComplete();
                listView.setLoadingMoreEnabled(false);
                noDataFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrMsg(String errMsg, int requestType) {
        LogHelper.debug("showErrMsg:", errMsg);
        hideLoading();
        listView.refreshComplete();
        listView.setLoadingMoreEnabled(false);
        noDataFooter.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }
}
