/*
 * Binds payment-method rows where every row gets black text, the same icon rule and a left icon,
 * and only the row whose bean id is 1 shows an extra money label. No balance comparison happens
 * here. The label on that row is built from the amount field. setAmount and setBalance only store
 * values, while setSelectedIndex also redraws all rows.
 */
package com.alvoria.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.bean.PayWayBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

import unnamed.ResourceIds;

/**
 * 选择支付的方式
 */


public class SelectPayChoiceAdapter extends HelperRecyclerViewAdapter<PayWayBean> {
    /**
     * Defaults to 0, marking the first row chosen before any call.
     */
    private int selectedIndex;
    public Context context;
    private String amount="0.0";
    private String balance="0.0";

    public SelectPayChoiceAdapter(Context context) {
        super(context, ResourceIds.layout.choice_pay_item_new);
        this.context=context;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, final int i, PayWayBean bean) {

        TextView cardName = (TextView) holder.getView(ResourceIds.id.pay_card);
        ImageView imgSelect = (ImageView) holder.getView(ResourceIds.id.img);
        cardName.setTextColor(context.getColor(ResourceIds.color.black));
        cardName.setText(bean.getName());
        TextView money = (TextView) holder.getView(ResourceIds.id.money_tv);
        // isRightType outranks selection, so such a row shows icon_right_add even at
        // selectedIndex.
        if(bean.isRightType()){
            imgSelect.setImageResource(ResourceIds.drawable.icon_right_add);
        }else  if (selectedIndex == i) {
            imgSelect.setImageResource(ResourceIds.drawable.icon_choice);
        } else {
            imgSelect.setImageResource(ResourceIds.drawable.icon_not_choice);
        }
        if (bean.getId() == 1) {
            // Built from amount, which reads "0.0" until setAmount runs.
            money.setText("(剩余￥"+amount+")");
            money.setVisibility(View.VISIBLE);

        } else {
            money.setVisibility(View.GONE);
        }
        applyLeftIcon(cardName, bean);
    }

    /**
     * An id of 0 means no left icon and clears it. Text size uses COMPLEX_UNIT_PX because
     * getDimension already returns pixels, so passing it as sp or dp would scale it twice.
     */
    private void applyLeftIcon(TextView tv, PayWayBean PayWayBean) {

        tv.setCompoundDrawablesWithIntrinsicBounds(PayWayBean.getDrawableLeftIcon() == 0 ? null : ContextCompat.getDrawable(context, PayWayBean.getDrawableLeftIcon()), null, null, null);
        tv.setCompoundDrawablePadding((int) context.getResources().getDimension(ResourceIds.dimen.d_4));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(ResourceIds.dimen.d_6));
    }


}
