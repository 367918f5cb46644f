/*
 * Binds card-usage records, each showing the merchant, a formatted time, the coupon number, the
 * order number and the amount as a deduction.
 */
package com.alvoria.adapter;

import android.content.Context;

import com.alvoria.bean.UserCardTradingBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.BigDecimalUtils;
import com.alvoria.utils.DataUtils;

import unnamed.ResourceIds;

/**
 * 交易详情列表
 */
public class UserCardTradingAdapter extends HelperRecyclerViewAdapter<UserCardTradingBean.UserCardTradingListBean> {
    public UserCardTradingAdapter(Context context) {
        super(context, ResourceIds.layout.activity_user_card_trading_list_item);
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder helper, int i, UserCardTradingBean.UserCardTradingListBean userCardTradingListBean) {
        // Reads the item through getData(i) instead of the passed bean.
        UserCardTradingBean.UserCardTradingListBean userCardTradingListBean1=getData(i);

        helper.setText(ResourceIds.id.name, userCardTradingListBean1.getMerchantName());
        // If createTime is text, Long.valueOf throws NumberFormatException when it is not a whole
        // number; the value is then formatted as month-day hour:minute.
        helper.setText(ResourceIds.id.createTime, "Date:"+DataUtils.transferlongToDate(Long.valueOf(userCardTradingListBean1.getCreateTime()),"MM-dd HH:mm"));
        helper.setText(ResourceIds.id.couponNo, "Num:"+userCardTradingListBean1.getCouponNo());
        helper.setText(ResourceIds.id.order_no, "订单号:"+userCardTradingListBean1.getCouponRecordNo());
        // Every row shows a leading minus and the fixed note 消费, so the sign never comes from the
        // data; the empty-string join hands StringToBigDecimal a String.
        helper.setText(ResourceIds.id.description, "-"+ BigDecimalUtils.StringToBigDecimal(userCardTradingListBean1.getAmount()+"")+"元");
        helper.setText(ResourceIds.id.notice, "消费");
    }
}
