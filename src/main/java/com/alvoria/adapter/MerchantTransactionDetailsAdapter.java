/*
 * Binds merchant transactions to rows: time text, merchant name, a shortened product parent name,
 * and a status label with the amount. The label and the amount are set together according to the
 * quick-pay status, and only a successful payment gets a plus sign.
 */
package com.alvoria.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alvoria.bean.MerchantTransactionDetailsItemBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.BigDecimalUtils;

import unnamed.R;

public class MerchantTransactionDetailsAdapter  extends HelperRecyclerViewAdapter<MerchantTransactionDetailsItemBean> {
    public MerchantTransactionDetailsAdapter(Context context) {
        super(context, R.layout.activity_merchant_transaction_details_list_item);
    }
    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, MerchantTransactionDetailsItemBean bean) {
        MerchantTransactionDetailsItemBean info = getData(position);
        holder.setText(R.id.pay_time,info.getCreateTimeStr());
        holder.setText(R.id.merchantName,info.getMerchantName()+"");
        // TextUtils.isEmpty is true for null or empty text; the field is then cleared so a reused
        // row does not keep earlier text.
        if (TextUtils.isEmpty(info.getOrderPayProductParentName())){
            holder.setText(R.id.shmc,"");
        }else {
            // The labels are removed in this order so that a longer label containing a shorter one
            // goes first; otherwise a remnant of the longer label would be left. replaceAll treats
            // its argument as a regex, but these literals contain no special characters.
            holder.setText(R.id.shmc,info.getOrderPayProductParentName().replaceAll("支付宝","").replaceAll("支付","").replaceAll("主扫","").replaceAll("微信","")+"");
        }
        // The status comes from the bean argument, while the amount comes from getData(position).
        // Statuses 0, 2 and -1 show the amount unsigned, 1 adds a plus, and any other value sets
        // neither field.
        if (bean.getQuickPayStatus()==0){
            holder.setText(R.id.orderPayProductName,"未支付");
            holder.setText(R.id.money,BigDecimalUtils.StringToBigDecimal(info.getMoney()+"")+"");
        }else if (bean.getQuickPayStatus()==1){
            holder.setText(R.id.orderPayProductName,"成功");
            holder.setText(R.id.money,"+"+BigDecimalUtils.StringToBigDecimal(info.getMoney()+""));
        }
        if (bean.getQuickPayStatus()==2){
            holder.setText(R.id.orderPayProductName,"支付失败");
            holder.setText(R.id.money,BigDecimalUtils.StringToBigDecimal(info.getMoney()+"")+"");
        }
        if (bean.getQuickPayStatus()==-1){
            holder.setText(R.id.orderPayProductName,"取消订单");
            holder.setText(R.id.money,BigDecimalUtils.StringToBigDecimal(info.getMoney()+"")+"");
        }
    }
}
