/*
 * Lists saved utility accounts. Each UserPayInfoDataBean row shows its household number, plus an
 * icon and title picked by type (1 water, 2 electricity, 3 gas). A delete text on the row reports
 * taps to a DeleteListener. The adapter never removes items itself: dropping the data and
 * refreshing the list are up to the listener.
 */
package com.valnonia.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.UserPayInfoDataBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

import com.bumptech.glide.Glide;

public class UserPayInfoAdapter extends HelperRecyclerViewAdapter<UserPayInfoDataBean> {

    private DeleteListener listener;

    /**
     * Called with the tapped delete view, the position captured when the row was bound, and the
     * bound item typed as Object.
     */
    public interface DeleteListener {
        void onDelete(View view, int position, Object item);
    }

    public UserPayInfoAdapter(Context context, DeleteListener listener) {
        super(context, R.layout.jk_user_pay_info_list_item);
        this.listener = listener;
    }

    @Override
    protected void bindData(final HelperRecyclerViewHolder holder, final int position, final UserPayInfoDataBean item) {
        holder.setText(R.id.pay_user_info_no, item.getHouseholdNo());
        ImageView imgType = (ImageView) holder.getView(R.id.pay_user_info_type_img);
        // Types other than 1 to 3 leave the icon and title as they were.
        if (item.getType() == 1) {
            Glide.with(mContext.getApplicationContext()).load(R.mipmap.jk_icon_water).into(imgType);
            holder.setText(R.id.pay_user_info_title, "水费");
        } else if (item.getType() == 2) {
            Glide.with(mContext.getApplicationContext()).load(R.mipmap.jk_icon_electric).into(imgType);
            holder.setText(R.id.pay_user_info_title, "电费");
        } else if (item.getType() == 3) {
            Glide.with(mContext.getApplicationContext()).load(R.mipmap.jk_icon_gas).into(imgType);
            holder.setText(R.id.pay_user_info_title, "燃气费");
        }

        final TextView deleteView = (TextView) holder.getView(R.id.tv_delete);
        // The position passed on is the one from the last bind. If items are inserted or removed
        // without this row being rebound, it can differ from the row's current place in the list.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, delete taps are ignored.
                if (null != listener) {
                    listener.onDelete(deleteView, position, item);
                }
            }
        });

    }
}
