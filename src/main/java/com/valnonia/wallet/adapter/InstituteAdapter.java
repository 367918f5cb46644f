/*
 * Shows each InstituteBean as a row of the institute_adapter layout that holds only the
 * institute's name. No click handling or per-row state is set here.
 */
package com.valnonia.wallet.adapter;

import android.content.Context;

import com.valnonia.wallet.R;
import com.valnonia.wallet.bean.InstituteBean;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

public class InstituteAdapter extends HelperRecyclerViewAdapter<InstituteBean> {

    public InstituteAdapter(Context context) {
        super(context, R.layout.institute_adapter);
    }

    @Override
    protected void bindData(HelperRecyclerViewHolder holder, int position, InstituteBean item) {
        holder.setText(R.id.institute_name, item.getName());
    }
}
