/*
 * Shows each card-bag entry as one row with the merchant name and the balance followed by a
 * currency suffix.
 */
package com.alvoria.adapter;

import android.content.Context;

import com.alvoria.bean.CardBagMainBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

import unnamed.R;

public class CardBagAllAdapter  extends HelperRecyclerViewAdapter<CardBagMainBean.CardBagMainListBean> {
    private Context context;
    public CardBagAllAdapter(Context context) {
        super(context,R.layout.activity_card_bag_tongyon_list_item);
        this.context = context;
    }
    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, CardBagMainBean.CardBagMainListBean bean) {
        // The entry is fetched by position from the adapter's data, not taken from the bean
        // argument.
        CardBagMainBean.CardBagMainListBean info=getData(position);
        holder.setText(R.id.card_name,info.getMerchantName());
        holder.setText(R.id.card_money,info.getBalance()+"元");
    }
}
