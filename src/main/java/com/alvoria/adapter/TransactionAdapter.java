/*
 * Binds a row of selectable tabs where the row at selectedIndex gets red text on a light red
 * background and the rest grey text on a grey background.
 */
package com.alvoria.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alvoria.bean.TransactionBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

import unnamed.ResourceIds;

public class TransactionAdapter extends HelperRecyclerViewAdapter<TransactionBean> {
    public Context context;
    /**
     * Public and starting at 0; setSelectedIndex does not call notifyDataSetChanged, so the caller
     * must refresh the list to move the highlight.
     */
    public int selectedIndex = 0;

    public TransactionAdapter(Context context) {
        super(context, ResourceIds.layout.activity_transaction_list_item);
        this.context=context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int i, TransactionBean bean) {
        TextView name=(TextView) holder.getView(ResourceIds.id.name);
        if(selectedIndex==i){
            name.setBackgroundColor(context.getResources().getColor(ResourceIds.color.c_FFF3F2));
            name.setTextColor(context.getResources().getColor(ResourceIds.color.c_FF1000));
        }else{
            name.setBackgroundColor(context.getResources().getColor(ResourceIds.color.c_F7F7F7));
            name.setTextColor(context.getResources().getColor(ResourceIds.color.c_666666));
        }

        name.setText(bean.getName());
        // The bean id travels as the tag, so code reading the view gets the id, not the displayed
        // name.
        name.setTag(bean.getId());
    }
}
