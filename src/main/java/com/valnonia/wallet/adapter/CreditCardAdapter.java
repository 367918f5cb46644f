/*
 * Lists CreditCardBean items: each row shows the card name, tag and introduction, and loads the
 * logo with Glide. Taps on the row's text_ok view go to an ItemClickListener given at
 * construction, together with the bound item.
 */
package com.valnonia.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.CreditCardBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CreditCardAdapter extends HelperRecyclerViewAdapter<CreditCardBean> {

    private ItemClickListener listener;

    /**
     * Callback for taps on a row's text_ok view. It receives that view and the row's
     * CreditCardBean typed as Object, so implementations cast it back.
     */
    public interface ItemClickListener {
        void onItemClick(View view, Object item);
    }

    public CreditCardAdapter(Context context, ItemClickListener listener) {
        super(context, R.layout.jk_activity_credit_card_list_item);
        this.listener = listener;
    }

    @Override
    protected void bindData(final HelperRecyclerViewHolder holder, final int position, final CreditCardBean item) {
        holder.setText(R.id.name, item.getName());
        holder.setText(R.id.gailv, item.getTag());
        holder.setText(R.id.describe, item.getIntroduce());
        final TextView tvOk = (TextView) holder.getView(R.id.text_ok);
        ImageView imgNotify = (ImageView) holder.getView(R.id.img_notify);
        // One default image serves both as the placeholder while loading and as the fallback when
        // the load fails, for example on a null logo address.
        RequestOptions imageOptions = new RequestOptions().placeholder(R.mipmap.jk_icon_credit_card_default_bg).error(R.mipmap.jk_icon_credit_card_default_bg);
        // Loading through the application context ties the request to the app's lifetime rather
        // than to an activity's.
        Glide.with(mContext.getApplicationContext()).load(item.getLogo_img()).apply(imageOptions).into(imgNotify);
        // A new listener is set on every bind and replaces the one from the item this recycled
        // view showed before, so a tap reports the item bound now.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the tap does nothing.
                if (null != listener) {
                    listener.onItemClick(tvOk, item);
                }

            }
        });
    }

}
