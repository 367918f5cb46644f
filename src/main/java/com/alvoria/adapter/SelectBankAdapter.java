/*
 * Binds bank rows, each showing a bank name while the bank code travels as the text view's tag, so
 * reading the tag yields the code rather than the label.
 */
package com.alvoria.adapter;

import android.content.Context;

import com.alvoria.bean.SelectBankBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

import unnamed.ResourceIds;

/**
 * 选择银行Adapter
 */

public class SelectBankAdapter extends HelperRecyclerViewAdapter<SelectBankBean> {


    /**
     * Static, so one value is shared by every instance and outlives any single list.
     */
    public static int selectedIndex = 0;

    public SelectBankAdapter(Context context) {
        super(context, ResourceIds.layout.activity_select_bank_list_item);
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, SelectBankBean item) {
        holder.setText(ResourceIds.id.wd_textView, item.getName());
        holder.setTag(ResourceIds.id.wd_textView, item.getCode());
    }
}
