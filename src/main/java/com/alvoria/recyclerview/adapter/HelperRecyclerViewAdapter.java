/*
 * Builds every row from the single layout resource given to the constructor, and lets the subclass
 * fill it in bindData with that row's item.
 */
package com.alvoria.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 单一条目布局的列表适配器：每行用构造时给出的布局，由子类在 bindData 中填充。
 */
public abstract class HelperRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    private final int layoutId;

    public HelperRecyclerViewAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    public HelperRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout params, and false leaves attaching it to the
        // RecyclerView.
        return new HelperRecyclerViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(HelperRecyclerViewHolder holder, int position) {
        // super sets the row's click listener first; then bindData gets the item from
        // getData(position).
        super.onBindViewHolder(holder, position);
        bindData(holder, position, getData(position));
    }

    protected abstract void bindData(HelperRecyclerViewHolder holder, int position, T item);
}
