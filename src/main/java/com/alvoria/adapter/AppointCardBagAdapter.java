/*
 * Binds card-bag entries to card rows in a RecyclerView list. Each row gets a bottom margin
 * converted from dp, a background picked by position, and the coupon name, balance and a
 * begin-to-end date range. The row layout goes to the base adapter in the constructor. bindData
 * reads the entry back through getData(position) rather than from its bean argument.
 */
package com.alvoria.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;

import com.alvoria.bean.CardBagMainBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;
import com.alvoria.utils.DataUtils;

import unnamed.R;

public class AppointCardBagAdapter  extends HelperRecyclerViewAdapter<CardBagMainBean.CardBagMainListBean> {
    private boolean selectMode = false;
    private int lastBoundPosition= -1;

    /**
     * Kept so dpToPx can reach the display metrics it needs to convert the margin.
     */
    private Context context;
    public AppointCardBagAdapter(Context context) {
        super(context,R.layout.activity_appoint_card_bag_list_item);
        this.context = context;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position,CardBagMainBean.CardBagMainListBean bean) {
        CardBagMainBean.CardBagMainListBean info = getData(position);
        CardView cardView = (CardView) holder.getView(R.id.frame_list_card_item);
        lastBoundPosition = position;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardView.getLayoutParams();
        // The bean's margin is in dp. Writing the params back with setLayoutParams applies the new
        // margin to a view that may have been reused from another row.
        layoutParams.bottomMargin = dpToPx(context, info.getBottomMargin());
        cardView.setLayoutParams(layoutParams);
        // card background cycles through three colours
        int index = position%3;
        // Example: position 4 gives 4 % 3 = 1, so the fifth card is yellow, while positions 0, 3
        // and 6 are red.
        if (index==0){
            cardView.setBackgroundResource(R.drawable.icon_card_red);
        }else if (index==1){
            cardView.setBackgroundResource(R.drawable.icon_card_yellow);
        }else {
            cardView.setBackgroundResource(R.drawable.icon_card_blue);
        }
        holder.setText(R.id.text_list_card_title,info.getCouponName());
        holder.setText(R.id.mianzhi,info.getBalance()+"");
        holder.setText(R.id.data_time,"有效期："+DataUtils.transferlongToDate(info.getBeginTime())+"-"+DataUtils.transferlongToDate(info.getEndTime()));
    }
    /**
     * Scales dp by screen density and adds 0.5 before the int cast truncates, which rounds to the
     * nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
     */
    public  int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
