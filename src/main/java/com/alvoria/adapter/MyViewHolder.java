/*
 * Looks up a row's content TextView once, so binding can reuse it instead of searching the view
 * tree each time.
 */
package com.alvoria.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import unnamed.R;

public class MyViewHolder  extends RecyclerView.ViewHolder{
    public TextView contentText;
    public MyViewHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.ir_tv_content);

    }
}
