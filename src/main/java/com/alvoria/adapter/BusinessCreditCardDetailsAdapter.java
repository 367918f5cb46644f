/*
 * Binds per-card trading details to list rows: the coupon number, the creation time formatted as
 * MM-dd HH:mm, the merchant name and the balance.
 */
package com.alvoria.adapter;

import android.content.Context;

import com.alvoria.bean.BusinessCreditCardDetailsBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.DataUtils;

import unnamed.R;

public class BusinessCreditCardDetailsAdapter  extends HelperRecyclerViewAdapter<BusinessCreditCardDetailsBean.CardTradingListDetailsBean> {
    public BusinessCreditCardDetailsAdapter(Context context) {
        super(context, R.layout.activity_business_credit_card_details_list_item);
    }
    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, BusinessCreditCardDetailsBean.CardTradingListDetailsBean bean) {
        BusinessCreditCardDetailsBean.CardTradingListDetailsBean info = getData(position);
        holder.setText(R.id.name,"Num："+info.getCouponNo());
        // Long.valueOf turns the creation time into the long that DataUtils.transferlongToDate
        // formats with the given pattern.
        holder.setText(R.id.createTime,"建卡时间："+ DataUtils.transferlongToDate(Long.valueOf(info.getCreateTime()), "MM-dd HH:mm"));
        holder.setText(R.id.couponNo,"加油站："+info.getMerchantName());
        // The balance is concatenated with an empty string so setText receives text.
        holder.setText(R.id.notice,info.getBalance()+"");
    }
}
