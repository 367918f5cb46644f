/*
 * Renders plain strings as selectable rows. The row whose position equals selectedPosition gets a
 * light red background and red text, and every other row is drawn grey.
 */
package com.valnonia.wallet.adapter;

import android.content.Context;
import android.widget.TextView;

import com.valnonia.wallet.R;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

public class LifePayAdapter extends HelperRecyclerViewAdapter<String> {
    public Context context;
    /**
     * Starts at -1, which matches no position, so no row is highlighted. After changing it,
     * callers must rebind the rows for the colours to update.
     */
    public int selectedPosition = -1;

    public LifePayAdapter(Context context) {
        super(context, R.layout.activity_life_pay_item);
        this.context = context;
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, String item) {
        TextView name = (TextView) holder.getView(R.id.name);
        // Both branches set both colours, so a recycled view never keeps a stale highlight.
        if (selectedPosition == position) {
            name.setBackgroundColor(context.getResources().getColor(R.color.c_FFF3F2));
            name.setTextColor(context.getResources().getColor(R.color.c_FF1000));
        } else {
            name.setBackgroundColor(context.getResources().getColor(R.color.c_F7F7F7));
            name.setTextColor(context.getResources().getColor(R.color.c_666666));
        }
        name.setText(item);
    }
}
