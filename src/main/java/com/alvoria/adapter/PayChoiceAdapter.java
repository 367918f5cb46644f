/*
 * Shows payment methods as a single-choice list. Each row has a name with an optional left icon,
 * black or grey styling, and a right-hand marker that is either an add icon or a chosen or
 * not-chosen mark. The chosen row is the one whose position equals selectedPosition, and
 * setSelectedPosition moves it and redraws every row.
 */
package com.alvoria.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.bean.PayWayBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

import unnamed.R;

public class PayChoiceAdapter extends HelperRecyclerViewAdapter<PayWayBean> {
    /**
     * Starts at 0, so the first row is marked chosen until another position is set.
     */
    private int selectedPosition;
    public Context context;

    public PayChoiceAdapter(Context context) {
        super(context,R.layout.choice_pay_item);
        this.context = context;

    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh rebinds both the previously chosen row and the new one, so the old mark
        // is cleared.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

      @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, PayWayBean data) {
        TextView payCard = (TextView) holder.getView(R.id.pay_card);
          TextView payCardType = (TextView) holder.getView(R.id.pay_card_type);
        ImageView imgRight = (ImageView) holder.getView(R.id.img);
        // Rows flagged by isTextColor are black with the type label hidden; all others are grey
        // with it shown.
        if (data.isTextColor()){
            payCard.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            payCardType.setVisibility(View.GONE);
        }else {
            payCard.setTextColor(ContextCompat.getColor(mContext, R.color.font_gray_b));
            payCardType.setVisibility(View.VISIBLE);
        }
          payCard.setText(data.getName());
        // Rows whose isRightType is true show the add icon regardless of the selection.
        if (data.isRightType()){
            imgRight.setImageResource(R.drawable.icon_right_add);
        }else {
            if (selectedPosition==position){
                imgRight.setImageResource(R.drawable.icon_choice);
            }else
                imgRight.setImageResource(R.drawable.icon_not_choice);
        }


          applyLeftIcon(payCard, data);

    }
    private void applyLeftIcon(TextView textView, PayWayBean data) {
        Drawable leftDrawable = null;
        // An icon id of 0 means no icon. Passing null then clears any icon left over from a reused
        // view.
        if (data.getDrawableLeftIcon() != 0) {
            leftDrawable = ContextCompat.getDrawable(context, data.getDrawableLeftIcon());
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        // getDimension returns a size in pixels as a float, and the int cast truncates it.
        textView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.d_4));
    }

}
