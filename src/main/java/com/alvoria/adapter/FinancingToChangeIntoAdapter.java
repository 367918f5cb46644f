/*
 * Lists financing account movements: the pay-type text, the trade time, the trade-type text, and
 * the amount with a sign chosen from the numeric pay type.
 */
package com.alvoria.adapter;

import android.content.Context;

import com.alvoria.bean.FinancingAccountDetail;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.DataUtils;

import unnamed.R;

public class FinancingToChangeIntoAdapter  extends HelperRecyclerViewAdapter<FinancingAccountDetail> {
    public FinancingToChangeIntoAdapter(Context context) {
        super(context, R.layout.activity_financing_to_changeinto_list_item);
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, FinancingAccountDetail detail) {
        FinancingAccountDetail info = getData(position);
        holder.setText(R.id.shmc,info.getPayTypeStr()+"");
        // The trade time uses the default pattern of DataUtils.transferlongToDate, since no
        // pattern is passed.
        holder.setText(R.id.pay_type,DataUtils.transferlongToDate(info.getTradeTime()));
        holder.setText(R.id.pay_time,info.getTradeTypeStr());
        // Pay type 1 shows a plus sign, 2 a minus sign, and every other value a plus sign. For
        // example, money 50 with pay type 2 renders as a minus followed by 50 as formatted by
        // BigDecimalUtils.
        if (info.getPayType()==1){
            holder.setText(R.id.money,"+"+BigDecimalUtils.StringToBigDecimal(info.getMoney()+""));
        }else if (info.getPayType()==2){
            holder.setText(R.id.money,"-"+BigDecimalUtils.StringToBigDecimal(info.getMoney()+""));
        }else
            holder.setText(R.id.money,"+"+BigDecimalUtils.StringToBigDecimal(info.getMoney()+""));
    }
}
