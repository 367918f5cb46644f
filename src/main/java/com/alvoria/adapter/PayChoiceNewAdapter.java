/*
 * Binds payment-method rows for a RecyclerView and tracks one selected row. Callers push the order
 * amount and wallet balance through setAmount and setBalance. bindData compares the two only for
 * the row whose bean id is 1, greying its name and showing a shortfall line when the balance is
 * lower. Every row picks its right-hand icon by the same rule, then gets its left icon from
 * applyLeftIcon. setAmount and setBalance do not refresh the list, so their values appear only
 * after the next rebind, such as the one setSelectedIndex triggers.
 */
package com.alvoria.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.bean.PayWayBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.Utils;

import unnamed.ResourceIds;

/**
 * 选择支付类型
 */
public class PayChoiceNewAdapter extends HelperRecyclerViewAdapter<PayWayBean> {
    /**
     * Starts at 0, so the first row shows the chosen icon until a caller picks another index.
     */
    private int selectedIndex;
    public Context context;
    private String balance="0.0";
    private String amount;

    public PayChoiceNewAdapter(Context context) {
        super(context, ResourceIds.layout.choice_pay_item_new);
        this.context=context;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, final int i, PayWayBean bean) {
        TextView cardName = (TextView) holder.getView(ResourceIds.id.pay_card);
        ImageView imgSelect = (ImageView) holder.getView(ResourceIds.id.img);
        TextView money = (TextView) holder.getView(ResourceIds.id.money_tv);
        TextView noMoney = (TextView) holder.getView(ResourceIds.id.no_money_tv);
        // Id 1 marks the balance row: only it shows the remaining balance and runs the sufficiency
        // check, while every other id takes the else branch.
        if (bean.getId() == 1) {
            cardName.setText(bean.getName());
            int myBalance=Utils.mul100(balance);
            int prise=Utils.mul100(amount);
            // The label quotes the balance string exactly as stored, not the converted int, so
            // "12.5" stays "12.5".
            money.setText("(剩余￥"+balance+")");
            // Both strings go through Utils.div, and the ints it returns are compared.
            // An equal balance counts as enough.
            if (myBalance>=prise) {
                cardName.setTextColor(ContextCompat.getColor(context,ResourceIds.color.black));
                // isRightType is checked before the selection, so such a row keeps icon_right_add
                // even when it sits at selectedIndex.
                if(bean.isRightType()){
                    imgSelect.setImageResource(ResourceIds.drawable.icon_right_add);
                }else if (selectedIndex == i) {
                    imgSelect.setImageResource(ResourceIds.drawable.icon_choice);
                } else {
                    imgSelect.setImageResource(ResourceIds.drawable.icon_not_choice);
                }
                noMoney.setVisibility(View.GONE);

            } else {
                cardName.setTextColor(ContextCompat.getColor(context,ResourceIds.color.font_gray_b));
                if(bean.isRightType()){
                    imgSelect.setImageResource(ResourceIds.drawable.icon_right_add);
                }else if (selectedIndex == i) {
                    imgSelect.setImageResource(ResourceIds.drawable.icon_choice);
                } else {
                    imgSelect.setImageResource(ResourceIds.drawable.icon_not_choice);
                }
                // Reached only when the converted balance is below the converted amount; with
                // equal strings such as "5.00" and "5.00" the check passes and this line stays
                // hidden.
                noMoney.setText("余额不足，剩余"+balance+"元");
                noMoney.setVisibility(View.VISIBLE);
            }
            money.setVisibility(View.VISIBLE);

        } else {
            // Rows other than the balance row always use black text and hide the balance label.
            money.setVisibility(View.GONE);
            cardName.setTextColor(ContextCompat.getColor(context,ResourceIds.color.black));
            cardName.setText(bean.getName());
            if(bean.isRightType()){
                imgSelect.setImageResource(ResourceIds.drawable.icon_right_add);
            }else if (selectedIndex == i) {
                imgSelect.setImageResource(ResourceIds.drawable.icon_choice);
            } else {
                imgSelect.setImageResource(ResourceIds.drawable.icon_not_choice);
            }
        }
        applyLeftIcon(cardName, bean);
    }

    /**
     * A left-icon id of 0 passes null and so clears the left drawable; any other id is loaded
     * through ContextCompat. The d_4 dimension is cast to int, dropping any fraction of a pixel.
     */
    private void applyLeftIcon(TextView tv, PayWayBean PayWayBean) {

        tv.setCompoundDrawablesWithIntrinsicBounds(PayWayBean.getDrawableLeftIcon() == 0 ? null : ContextCompat.getDrawable(context, PayWayBean.getDrawableLeftIcon()), null, null, null);
        tv.setCompoundDrawablePadding((int) context.getResources().getDimension(ResourceIds.dimen.d_4));
    }


}
