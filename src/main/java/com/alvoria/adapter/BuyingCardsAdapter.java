/*
 * Lists merchant discount offers. Each row shows the merchant name, the discount amount formatted
 * by BigDecimalUtils with a currency suffix, the notice text, and a use-before line built from the
 * end time.
 */
package com.alvoria.adapter;

import android.content.Context;

import com.alvoria.bean.UsableByMerchantDataBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.DataUtils;

import unnamed.R;

public class BuyingCardsAdapter  extends HelperRecyclerViewAdapter<UsableByMerchantDataBean> {
    public BuyingCardsAdapter(Context context) {
        super(context, R.layout.activity_buying_cards_list_item);
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, UsableByMerchantDataBean item) {
        UsableByMerchantDataBean info = getData(position);
        holder.setText(R.id.buying_name,info.getMerchantName());
        // The amount is turned into text first so it can go through StringToBigDecimal, and that
        // result is joined with the suffix.
        holder.setText(R.id.discountAmount, BigDecimalUtils.StringToBigDecimal(info.getDiscountAmount()+"") +"元");
        holder.setText(R.id.notice,info.getNotice());
        holder.setText(R.id.description,"限"+ DataUtils.transferlongToDate(Long.valueOf(info.getEndTime()))+"前使用");
    }
}
