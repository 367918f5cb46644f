/*
 * Binds ProductTypeBean items to product tiles. The name goes into the productPrice_Tv view and
 * the icon is loaded with Glide. A badge comes from getRecommend: 0 hides it, 1 shows "hottest"
 * (最热) and 2 shows "recommended" (推荐), each with its own background.
 */
package com.valnonia.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.ProductTypeBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

import com.bumptech.glide.Glide;

public class ProductTypeAdapter extends HelperRecyclerViewAdapter<ProductTypeBean> {

    public ProductTypeAdapter(Context context) {
        super(context, R.layout.product_type_item);
    }

    @Override
    protected void bindData(final HelperRecyclerViewHolder holder, final int position, final ProductTypeBean item) {
        holder.setText(R.id.productPrice_Tv, item.getName());
        ImageView imageView = (ImageView) holder.getView(R.id.productImg_Iv);
        TextView recommend = (TextView) holder.getView(R.id.recommend_tv);
        // The request runs under the application context, so it is not tied to an activity's
        // lifecycle.
        Glide.with(mContext.getApplicationContext()).load(item.getIcon()).into(imageView);
        // Values other than 0, 1 and 2 change neither the badge text nor its visibility, so the
        // badge keeps its last state.
        if (item.getRecommend() == 0) {
            recommend.setVisibility(View.GONE);
        } else if (item.getRecommend() == 1) {
            recommend.setText("最热");
            recommend.setBackgroundResource(R.mipmap.jk_index_zuire_bg);
            recommend.setVisibility(View.VISIBLE);
        } else if (item.getRecommend() == 2) {
            recommend.setText("推荐");
            recommend.setBackgroundResource(R.mipmap.jk_index_tuijian_bg);
            recommend.setVisibility(View.VISIBLE);
        }
    }
}
