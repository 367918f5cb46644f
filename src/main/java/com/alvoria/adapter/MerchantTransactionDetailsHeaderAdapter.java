/*
 * Shows summary rows for the transaction list, each pairing a product parent name with a total
 * amount formatted through BigDecimalUtils.
 */
package com.alvoria.adapter;

import android.content.Context;

import com.alvoria.bean.SumListBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.BigDecimalUtils;

import unnamed.R;

public class MerchantTransactionDetailsHeaderAdapter  extends HelperRecyclerViewAdapter<SumListBean> {
    public MerchantTransactionDetailsHeaderAdapter(Context context) {
        super(context, R.layout.activity_merchant_transaction_details_list_head_item);
    }
    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, SumListBean bean) {
        SumListBean info = getData(position);
        holder.setText(R.id.name,info.getOrderPayProductParentName()+"");
        // The amount goes to text, through StringToBigDecimal, and back to text for setText.
        holder.setText(R.id.money,BigDecimalUtils.StringToBigDecimal(info.getMoney()+"")+"");
    }
}
