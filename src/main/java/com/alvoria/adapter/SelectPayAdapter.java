/*
 * Binds saved bank cards, each row showing the bank name, the last four characters of the card
 * number in parentheses, and a round select icon. That icon's state comes from one static flag
 * shared by all rows, and Glide loads it with the application context.
 */
package com.alvoria.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alvoria.bean.BankCardListBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

import com.bumptech.glide.Glide;
import unnamed.ResourceIds;

public class SelectPayAdapter extends HelperRecyclerViewAdapter<BankCardListBean> {



    /**
     * 0 shows the selected icon on every row, any other value the unselected icon; being static,
     * it applies across every instance too.
     */
    public static int selectedState = 0;

    public SelectPayAdapter(Context context) {
        super(context, ResourceIds.layout.activity_pay_bank_list_item);
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, BankCardListBean item) {
        holder.setText(ResourceIds.id.wd_textView, item.getBankName());
        // For "6222021234567890" this keeps "7890"; a number of four or fewer characters yields
        // null, which the label below prints as "(null)".
        String cardNumber = ((item.getBankCardNo().length() > 4 ? item.getBankCardNo().substring(item.getBankCardNo().length() - 4, item.getBankCardNo().length()) : null));
        ImageView imageView = (ImageView) holder.getView(ResourceIds.id.rightButton);
        if (selectedState == 0) {     //默认是 选中状态
            Glide.with(mContext.getApplicationContext()).load(Integer.valueOf(ResourceIds.drawable.icon_pay_bank_select_yuan)).into(imageView);
        } else {
            Glide.with(mContext.getApplicationContext()).load(Integer.valueOf(ResourceIds.drawable.icon_pay_bank_un_select_yuan)).into(imageView);
        }

        holder.setText(ResourceIds.id.pay_type, "(" + cardNumber + ")");
    }
}
