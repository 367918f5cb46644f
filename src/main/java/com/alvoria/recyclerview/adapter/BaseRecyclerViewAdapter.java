package com.alvoria.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的数据部分：持有数据列表和条目点击监听。
 * A click on a row calls the listener with the row's view, its item and its position.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<HelperRecyclerViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    protected Context mContext;
    private List<T> mList = new ArrayList<>();
    private OnItemClickListener<? super T> onItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getData(int position) {
        return mList.get(position);
    }

    public List<T> getData() {
        return mList;
    }

    /**
     * 替换全部数据（复制传入的列表）。
     */
    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据。
     */
    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void removeData(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<? super T> listener) {
        onItemClickListener = listener;
    }

    /**
     * The row's position is the one it was bound at: data is only appended or wholly rebound, so it
     * stays right (and it is the adapter's own position when a list wraps the adapter with headers).
     */
    @Override
    public void onBindViewHolder(HelperRecyclerViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && position < mList.size()) {
                    onItemClickListener.onItemClick(v, getData(position), position);
                }
            }
        });
    }
}
