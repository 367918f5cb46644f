/*
 * Bill history screen for one month, whose kind is chosen by the intent's entryState: 1 payments,
 * 2 phone top-ups, 3 repayments, with 1 as the default. loadData and every month picked in the
 * dialog call requestBillList, which signs userId, orgNo and the month with the app private key
 * and sends the matching query through PayRequester with type 1. Responses come back through
 * showPayInfo or showErrMsg. On success, once the signature passes the public-key check, the
 * parsed list replaces payBillList, and the adapter redraws each row, mapping status and process
 * codes to text, a sign and an icon.
 */
package com.valnonia.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.BaseBean;
import com.valnonia.wallet.bean.PayBillBean;
import com.alvoria.utils.Content;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.DataUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.AppHelper;
import unnamed.MonthPickerDialog;
import unnamed.PayCallbacks;
import unnamed.PayRequester;
import unnamed.RetrofitProvider;

/**
 * 缴费账单
 */

public class CommonRecordActivity extends BaseMyDefaultActivity implements PayCallbacks.PayCallback {

    @BindView(R.id.common_title_bar_title)
    TextView       commonTitleBarTitle;
    @BindView(R.id.common_record_tv_time)
    TextView       commonRecordTvTime;
    @BindView(R.id.common_record_rv)
    RecyclerView   commonRecordRv;
    private MonthPickerDialog monthPicker;
    private CommonAdapter        adapter;
    private String queryMonth;
    private String currentMonth;
    private String userId;
    private List<PayBillBean> payBillList;
    /**
     * Built with this activity as its callback, so responses arrive in showPayInfo and showErrMsg.
     */
    private PayRequester presenter = new PayRequester(this);
    /**
     * Read in initData; it also decides the row labels, the city text and whether rows open a
     * detail page.
     */
    private int entryState;

    @Override
    protected void initViews() {
        commonTitleBarTitle.setText("缴费账单");
        // Runs after loadData has already sent the first request, since the base class calls
        // initViews last.
        defaultMainLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("userId");
        // A missing extra means entryState 1, the payment list.
        entryState = getIntent().getIntExtra("entryState", 1);
        payBillList = new ArrayList<>();
        adapter = new CommonAdapter<PayBillBean>(getContext2(), R.layout.common_record_item, payBillList) {
            @Override
            protected void convert(ViewHolder holder, final PayBillBean bean, int position) {
                ImageView commonRecordItemIv = holder.getView(R.id.common_record_item_iv);
                // Type codes 1 to 5 pick the row icon; other codes set no image.
                if (bean.getType() == 2) {
                    commonRecordItemIv.setImageResource(R.mipmap.icon_pay_list_electric);
                } else if (bean.getType() == 1) {
                    commonRecordItemIv.setImageResource(R.mipmap.icon_pay_list_water);
                } else if (bean.getType() == 3) {
                    commonRecordItemIv.setImageResource(R.mipmap.icon_pay_list_naturalgas);
                } else if (bean.getType() == 4) {
                    commonRecordItemIv.setImageResource(R.mipmap.icon_hfcz);
                }else if (bean.getType() == 5) {
                    commonRecordItemIv.setImageResource(R.mipmap.icon_card_record);
                }

                String result = "";
                // 金额前的收支符号
                String sign = "";
                holder.setText(R.id.common_record_item_tv_company, bean.getCompanyName());

                // Phone top-up rows show a fixed label instead of the area name.
                String cityName = entryState == 2 ? "手机充值" : bean.getAreaName();
                holder.setText(R.id.common_record_item_tv_city, cityName);

                TextView stateTv = holder.getView(R.id.common_record_item_tv_state);
                String status = bean.getStatus();
                // An empty status leaves the state text as the view already had it.
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("0")) {
                        result = "未确认支付";
                    } else if (status.equals("1")) {
                        String process = bean.getProcess();
                        // Only status 1 looks at process: 1 adds a minus sign and 2 a plus sign to
                        // the amount. Example: with entryState 3, status 2 reads 还款失败, and any
                        // status outside 0 to 2 reads 取消订单.
                        if (process.equals("0")) {
                            result = "处理中";
                        } else if (process.equals("1")) {//支出
                            result = "处理成功";
                            sign = "-";
                        } else if (process.equals("2")) {//收入
                            result = "退款成功";
                            sign = "+";
                        } else if (process.equals("3")){
                            result = "退款中";
                        }else{
                            result = getPayTypeName() + "成功" ;
                        }
                    } else if (status.equals("2")) {
                        result = getPayTypeName() + "失败";
                    }else{
                        result = "取消订单";
                    }

                    // The creation time is appended in brackets as month-day hour:minute.
                    result += "("+DataUtils.transferlongToDate(bean.getCreateTime(),"MM-dd HH:mm")+")";
                    stateTv.setText(result);
                }

                String billPrice = BigDecimalUtils.StringToBigDecimal(bean.getAmount()) + "";
                // The sign stays empty in every case except process 1 or 2 under status 1.
                holder.setText(R.id.common_record_item_tv_price, sign + billPrice);
                holder.setOnClickListener(R.id.common_record_item_lin, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only payment rows (entryState 1) open the detail screen, with the bean
                        // passed as an extra.
                        if (entryState == 1) {
                            Intent intent = new Intent(getContext2(), JK_PayBillDetailActivity.class);
                            intent.putExtra("payBillBean",bean);
                            AppHelper.getInstance().startActivity(getContext2(), intent);
                        }
                    }
                });
            }

        };

        //获取当前月份
        currentMonth = DataUtils.transferlongToDate(System.currentTimeMillis(), "yyyy年MM月");
        // The month label shown to the user is the query state; each request reformats it.
        queryMonth = currentMonth;

        commonRecordRv.setAdapter(adapter);
        commonRecordRv.setLayoutManager(new LinearLayoutManager(getContext2()));
        commonRecordTvTime.setText(currentMonth);
    }


    @Override
    protected void loadData() {
        requestBillList();
    }


    private void requestBillList() {
        showLoadingDialog();
        // userId, orgNo and the month are signed together; entryState values outside 1 to 3 send
        // no request.
        Map<String, String> map = new HashMap<>(3);
        map.put("userId", userId);
        map.put("orgNo", Content.gs_orgNo);
        // The month sent is produced from the displayed label by DataUtils.getTime, using the
        // compact yyyyMM pattern and the display pattern.
        String orderNo = DataUtils.getTime(queryMonth, "yyyyMM", "yyyy年MM月", 0L);
        map.put("queryMonth", orderNo);
        if (entryState == 1) {
            //网络请求----缴费
            Observable<String> call = RetrofitProvider.getInstance().createApi(this)
                    .queryPayBills(MapSignUtil.createSign(MapSignUtil.Pstmt(map), AppHelper.getInstance().getPrivateKey(getContext2())));
            // All three queries use request type 1, which showPayInfo does not read.
            presenter.sendRequest(this, 1, call);
        } else if (entryState == 2) {
            //网络请求----电话充值
            Observable<String> call = RetrofitProvider.getInstance().createApi(this)
                    .queryRechargeBills(MapSignUtil.createSign(MapSignUtil.Pstmt(map), AppHelper.getInstance().getPrivateKey(getContext2())));
            presenter.sendRequest(this, 1, call);
        } else if (entryState == 3) {
            //网络请求----还款
            Observable<String> call = RetrofitProvider.getInstance().createApi(this)
                    .queryRepayBills(MapSignUtil.createSign(MapSignUtil.Pstmt(map), AppHelper.getInstance().getPrivateKey(getContext2())));
            presenter.sendRequest(this, 1, call);
        }
    }



    @OnClick({R.id.common_title_bar_left, R.id.common_record_tv_time, R.id.default_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left:
                onBackPressed();
                break;
            case R.id.default_tv:
                break;
            case R.id.common_record_tv_time:
                showMonthPicker();
                break;
        }
    }

    @Override
    protected Context getContext2() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recordbill;
    }

    private void showMonthPicker() {
        monthPicker = new MonthPickerDialog(this, new MonthPickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String sDate) {
                // An empty pick is ignored; otherwise the label updates and the list is fetched
                // again for that month.
                if (sDate != null && !sDate.equals("")) {
                    queryMonth = sDate;
                    commonRecordTvTime.setText(sDate);
                    requestBillList();
                }
            }
        }, "1990年01月", currentMonth);
        monthPicker.setShowTime(false);
        // Preselects the month on the label, or the current month when the label is empty; the
        // current month is also the picker's upper bound.
        String selectedDate = TextUtils.isEmpty(commonRecordTvTime.getText().toString()) ? currentMonth : commonRecordTvTime.getText().toString();
        monthPicker.show(selectedDate);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void showPayInfo(String response, int type) {
        hideLoadingDialog();
        BaseBean<String> base = new Gson().fromJson(response, new TypeToken<BaseBean<String>>() {
        }.getType());
        // Both status 1 and the success flag must hold, and the raw response must pass the
        // signature check, before any row changes.
        if (base.getStatus() == 1 && base.isSuccess()) {
            if (CheckSign.check(response, AppHelper.getInstance().getPublicKey(getContext2()))) {
                defaultMainLayout.setVisibility(View.GONE);
                // The data field holds the list as a JSON string, so it is parsed a second time
                // here into PayBillBean objects.
                Type recordList=new TypeToken<List<PayBillBean>>(){}.getType();
                List<PayBillBean> payBillBeans= new Gson().fromJson(base.getData(),recordList);
                // The list is cleared and refilled in place because the adapter holds this same
                // list object.
                payBillList.clear();
                payBillList.addAll(payBillBeans);
                adapter.notifyDataSetChanged();

            } else {
                // A failed signature check keeps the old rows and shows an error through
                // defaultLayout.
                defaultLayout.setError(false, "验签失败");
            }
        } else {
            defaultLayout.setError(false, base.getMsg());
        }
    }

    @Override
    public void showErrMsg(String errorMsg, int type) {
        // A network failure also dismisses the loading dialog first, then reports the message
        // through defaultLayout.
        hideLoadingDialog();
        defaultLayout.setError(false, errorMsg);
    }


    private String getPayTypeName() {
        // Supplies the verb used in the row status text: 缴费, 充值, or 还款 for any entryState other
        // than 1 or 2.
        if (entryState == 1) {
            return "缴费";
        } else if (entryState == 2) {
            return "充值";
        } else {
            return "还款";
        }
    }

}
