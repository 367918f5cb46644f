/*
 * Shows ProductTypeBean items as bill-type rows and picks the icon and Chinese title from the
 * item's id: 1 is water (水费), 2 is electricity (电费), 3 is gas (燃气费). Icons are local drawables
 * loaded through Glide.
 */
package com.valnonia.wallet.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.ProductTypeBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

import com.bumptech.glide.Glide;

public class PhoneOtherAdapter extends HelperRecyclerViewAdapter<ProductTypeBean> {

    public PhoneOtherAdapter(Context context) {
        super(context, R.layout.jk_user_pay_info_list_shuiping_item);
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, ProductTypeBean item) {
        ImageView imgType = (ImageView) holder.getView(R.id.pay_user_info_type_img);
        // Any id other than 1, 2 or 3 sets neither the image nor the title, so both keep whatever
        // the layout or an earlier bind left in them.
        if (item.getId() == 1) {
            Glide.with(mContext.getApplicationContext()).load(R.mipmap.jk_icon_water).into(imgType);
            holder.setText(R.id.pay_user_info_title,"水费");
        } else if (item.getId() == 2) {
            Glide.with(mContext.getApplicationContext()).load(R.mipmap.jk_icon_electric).into(imgType);
            holder.setText(R.id.pay_user_info_title, "电费");
        } else if (item.getId() == 3) {
            Glide.with(mContext.getApplicationContext()).load(R.mipmap.jk_icon_gas).into(imgType);
            holder.setText(R.id.pay_user_info_title, "燃气费");
        }
    }
}
