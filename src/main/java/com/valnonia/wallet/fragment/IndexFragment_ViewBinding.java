/*
 * Binds IndexFragment's top layout and recycler view, and routes clicks from four views (a banner
 * image, two entry text views and a list-card frame) to the fragment's Click method through
 * debounced listeners. The four clickable views are not stored on the fragment; they live only in
 * this binding so unbind can detach them. unbind nulls both fragment fields, removes the four
 * listeners and can run only once.
 */
package com.valnonia.wallet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.valnonia.wallet.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IndexFragment_ViewBinding implements Unbinder {
    private com.valnonia.wallet.fragment.IndexFragment target;

    private View bannerOneView;

    private View cardioFaceEntryView;

    private View pedometerEntryView;

    private View listCardItemView;

    @UiThread
    public IndexFragment_ViewBinding(final com.valnonia.wallet.fragment.IndexFragment target, View source) {
        this.target = target;

        View view;
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Method-only binding: the view must exist in the layout, but no fragment field receives
        // it.
        view = Utils.findRequiredView(source, R.id.image_banner_one, "method 'Click'");
        bannerOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener passes the clicked view, so Click can tell the four sources apart
                // by v.getId().
                target.Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.eton_cardio_face_entry_text_view, "method 'Click'");
        cardioFaceEntryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.eton_pedometer_entry_text_view, "method 'Click'");
        pedometerEntryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frame_list_card_item, "method 'Click'");
        listCardItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        com.valnonia.wallet.fragment.IndexFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top = null;
        target.recyclerView = null;

        // Detaching the listeners removes the references from these views to the fragment that the
        // listeners captured.
        bannerOneView.setOnClickListener(null);
        bannerOneView = null;
        cardioFaceEntryView.setOnClickListener(null);
        cardioFaceEntryView = null;
        pedometerEntryView.setOnClickListener(null);
        pedometerEntryView = null;
        listCardItemView.setOnClickListener(null);
        listCardItemView = null;
    }
}
