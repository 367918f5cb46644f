/*
 * Renders card top-up trades as list rows. Each row shows the coupon name, the creation time as
 * MM-dd HH:mm, the coupon number, an order number taken from the coupon record number, the amount
 * with a leading plus sign, and a note label. The note text is fixed and the same for every row.
 */
package com.alvoria.adapter;

import android.content.Context;

import com.alvoria.bean.CardTradingBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.DataUtils;

import unnamed.R;

public class CardTradingAdapter extends HelperRecyclerViewAdapter<CardTradingBean.CardTradingListBean>{
    public CardTradingAdapter(Context context) {
        super(context, R.layout.activity_card_trading_list_item);
    }




    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, CardTradingBean.CardTradingListBean bean) {
        CardTradingBean.CardTradingListBean info = getData(position);
        holder.setText(R.id.name,info.getCouponName()+"");
        holder.setText(R.id.createTime,"Date:"+ DataUtils.transferlongToDate(Long.valueOf(info.getCreateTime()), "MM-dd HH:mm"));
        holder.setText(R.id.couponNo,"Num:"+info.getCouponNo());
        holder.setText(R.id.order_no,"订单号:"+info.getCouponRecordNo());
        // The plus sign is fixed rather than taken from the data. The amount is formatted by
        // BigDecimalUtils from its text form.
        holder.setText(R.id.description,"+"+ BigDecimalUtils.StringToBigDecimal(info.getAmount()+"")+"元");
        holder.setText(R.id.notice,"充值套餐");
    }
}
