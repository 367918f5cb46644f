/*
 * Binds account ledger rows: changeType picks the type label, a minus sign in changeMoney picks
 * the amount color, and positive amounts gain a leading plus. The same string is read three ways:
 * Utils.mul100 for the income test, a substring search for the color, and Double.valueOf for the
 * plus sign.
 */
package com.alvoria.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.alvoria.bean.TransactionDetailsBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.Utils;
import com.alvoria.utils.DataUtils;

import unnamed.ResourceIds;

public class TransactionDetailsAdapter extends HelperRecyclerViewAdapter<TransactionDetailsBean> {

    Context context;

    public TransactionDetailsAdapter(Context context) {
        super(context, ResourceIds.layout.activity_transaction_details_list_item);
        this.context=context;
    }

    /**
     * context.getColor, used below, exists from API 23, which this annotation records.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int i, TransactionDetailsBean bean) {
        TransactionDetailsBean transactionDetailsBean = getData(i);
        // Codes 10, 14 and 82 share a label chosen by the amount's sign. Codes not listed leave
        // the label's earlier text, and a null changeType throws.
        if (transactionDetailsBean.getChangeType().equals("10") || transactionDetailsBean.getChangeType().equals("14") || transactionDetailsBean.getChangeType().equals("82")) {
            // The amount goes through Utils.div (yuan to fen). Only a result above 0
            // counts as 收入, so zero falls to 支出.
            if (Utils.mul100(transactionDetailsBean.getChangeMoney()) > 0) {
                holder.setText(ResourceIds.id.pay_type, "收入");
            } else {
                holder.setText(ResourceIds.id.pay_type, "支出");
            }
        } else if (transactionDetailsBean.getChangeType().equals("11")) {
            holder.setText(ResourceIds.id.pay_type, "充值");
        } else if (transactionDetailsBean.getChangeType().equals("12")) {
            holder.setText(ResourceIds.id.pay_type, "提现");
        } else if (transactionDetailsBean.getChangeType().equals("20")) {
            holder.setText(ResourceIds.id.pay_type, "结算成功");
        } else if (transactionDetailsBean.getChangeType().equals("21")) {
            holder.setText(ResourceIds.id.pay_type, "调账回冲");
        } else if (transactionDetailsBean.getChangeType().equals("31")) {
            holder.setText(ResourceIds.id.pay_type, "理财转出");
        } else if (transactionDetailsBean.getChangeType().equals("32")) {
            holder.setText(ResourceIds.id.pay_type, "理财转入");
        } else if (transactionDetailsBean.getChangeType().equals("15")) {
            holder.setText(ResourceIds.id.pay_type, "转账");
        }

        // Any minus sign makes the amount grey, otherwise it is red; "0" is therefore red.
        if (transactionDetailsBean.getChangeMoney().contains("-")) {
            holder.setTextColor(ResourceIds.id.money ,context.getColor(ResourceIds.color.c_808080));
        }else {
            holder.setTextColor(ResourceIds.id.money ,context.getColor(ResourceIds.color.c_bb1e23));
        }

        // For "25.00" the label becomes "+25.00"; "-3.5" and "+8" stay as given. Double.valueOf
        // throws NumberFormatException on text that is not a number.
        if ((Double.valueOf(transactionDetailsBean.getChangeMoney()) > 0) && (!transactionDetailsBean.getChangeMoney().contains("+"))) {
            holder.setText(ResourceIds.id.money, "+" + transactionDetailsBean.getChangeMoney());
        } else {
            holder.setText(ResourceIds.id.money, transactionDetailsBean.getChangeMoney());
        }
        holder.setText(ResourceIds.id.pay_time, DataUtils.transferlongToDate(transactionDetailsBean.getChangeTime()));

    }
}
