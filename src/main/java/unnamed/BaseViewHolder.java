/*
 * Gives rows a findView(id) call that simply forwards to the inherited getView lookup.
 */
package unnamed;

import android.view.View;

import com.alvoria.recyclerview.adapter.HelperRecyclerViewHolder;

/**
 * 列表行的 ViewHolder：按 id 查找并缓存行内的控件（即 HelperRecyclerViewHolder.getView）。
 */
public class BaseViewHolder extends HelperRecyclerViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int viewId) {
        return getView(viewId);
    }
}
