/*
 * Binds withdrawal records: a status word from quickPayStatus, two renderings of the creation
 * time, and the product name followed by the amount.
 */
package com.alvoria.adapter;

import android.content.Context;

import com.alvoria.bean.TiXianTransactionDetailsBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.DataUtils;
import com.alvoria.utils.DateTools;

import unnamed.ResourceIds;

/**
 * 提现交易明细
 */
public class TiXianTransactionDetailsAdapter extends HelperRecyclerViewAdapter<TiXianTransactionDetailsBean> {
    public TiXianTransactionDetailsAdapter(Context context) {
        super(context, ResourceIds.layout.activity_tixian_transaction_list_item);
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder helper, int i, TiXianTransactionDetailsBean tiXianTransactionDetailsBean) {
        // Reads the row through getData(i) rather than the bound parameter.
        TiXianTransactionDetailsBean detail = getData(i);
        // Statuses 0, 1 and 2 map to in progress, success and failure; any other value leaves the
        // view's earlier text in place.
        if (detail.getQuickPayStatus()==0) {
            helper.setText(ResourceIds.id.data, "提现中");
        } else if (detail.getQuickPayStatus()==1) {
            helper.setText(ResourceIds.id.data, "成功");
        } else if (detail.getQuickPayStatus()==2) {
            helper.setText(ResourceIds.id.data, "失败");
        }
        // The same createTimeStr is formatted twice through DataUtils.getTime with different
        // pattern pairs; the second label also appends the weekday from DateTools.dateToWeek.
        helper.setText(ResourceIds.id.tvAcceptTime, DataUtils.getTime(detail.getCreateTimeStr(),"HH:mm","yyy-MM-dd HH:mm:ss",0L));

        helper.setText(ResourceIds.id.status, DataUtils.getTime(detail.getCreateTimeStr(),"MM-dd","yyyy-MM-dd",0L)+" "+DateTools.dateToWeek(detail.getCreateTimeStr()));

        // getMoney() is joined with an empty string so StringToBigDecimal receives a String
        // whatever type the getter returns.
        helper.setText(ResourceIds.id.content, detail.getOrderPayProductName() +" ￥"+BigDecimalUtils.StringToBigDecimal(detail.getMoney()+""));
    }
}
