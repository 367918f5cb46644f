/*
 * Binds each CallsAmountBean to a row of the money_select_adapter layout, showing its display
 * amount and, below it, its actual selling price, each followed by the yuan sign.
 */
package com.valnonia.wallet.adapter;

import android.content.Context;
import android.widget.TextView;

import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.CallsAmountBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

public class CallSelectAdapter extends HelperRecyclerViewAdapter<CallsAmountBean> {

    public Context context;

    public CallSelectAdapter(Context context) {
        super(context, R.layout.money_select_adapter);
        this.context = context;
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, final CallsAmountBean item) {
        // The face value and the price come from two different getters, so the shown amount and
        // the charged amount can differ.
        TextView tv_call_value = (TextView) holder.getView(R.id.money_text);

        TextView tv_price = (TextView) holder.getView(R.id.money_real);
        tv_call_value.setText(item.getShowAmount()+"元");
        // The price line carries the "selling price" label, 售价, in front of the actual amount.
        tv_price.setText("售价："+item.getActualAmount()+"元");
    }
}
