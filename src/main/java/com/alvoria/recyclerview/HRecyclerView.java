package com.alvoria.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list under the name the merchant transaction screen uses; it is an XRecyclerView
 * (HRecyclerView.LoadingListener is XRecyclerView.LoadingListener).
 */
public class HRecyclerView extends XRecyclerView {

    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
