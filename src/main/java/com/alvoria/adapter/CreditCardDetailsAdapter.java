/*
 * Binds merchant coupon offers to detail rows. Each row shows the name, the discount amount, a
 * validity window with both ends formatted as MM.dd, the number handed out so far, the remaining
 * quantity and a card-type icon.
 */
package com.alvoria.adapter;

import android.content.Context;

import com.alvoria.bean.UsableByMerchantDataBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.DataUtils;

import unnamed.R;

public class CreditCardDetailsAdapter  extends HelperRecyclerViewAdapter<UsableByMerchantDataBean> {
    private Context context;

    public CreditCardDetailsAdapter(Context context) {
        super(context, R.layout.activity_credit_card_details_list_item);
        this.context = context;
    }
    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, UsableByMerchantDataBean bean) {
        UsableByMerchantDataBean info = getData(position);
        holder.setText(R.id.card_name,info.getCouponName());
        holder.setText(R.id.discountAmount,info.getDiscountAmount()+"元");
        // Both ends use the MM.dd pattern, so a window from 1 March to 30 April reads 03.01-04.30
        // inside the brackets, and the year is not shown.
        holder.setText(R.id.card_end_time,"(使用期限："+ DataUtils.transferlongToDate(info.getBeginTime(),"MM.dd")+"-"+ DataUtils.transferlongToDate(info.getEndTime(),"MM.dd")+")");
        holder.setText(R.id.yichushou,"已售出："+info.getUserGetNum());
        holder.setText(R.id.kucun,"库存："+info.getQuantity());
        // Every row gets the same icon, whatever its data.
        holder.setImageResource(R.id.img_card_type,R.drawable.icon_ka);
    }
}
