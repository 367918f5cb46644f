/*
 * Binds the payment screen's layout views by id into the activity's fields and sends taps on the
 * title bar's left and right views and on the banner to the activity's onClick. Each listener is a
 * debouncing wrapper, so rapid repeat taps are dropped. The clickable views are kept so unbind can
 * detach their listeners. unbind clears every bound field and may run only once.
 */
package com.valnonia.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valnonia.wallet.R;
import com.alvoria.recyclerview.XRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JK_ConvenientPaymentActivity_ViewBinding implements Unbinder {
    /**
     * target is nulled in unbind, and that null is what detects a second unbind call.
     */
    private JK_ConvenientPaymentActivity target;
    private View titleBarRightView;
    private View imageBannerView;
    private View titleBarLeftView;

    @UiThread
    public JK_ConvenientPaymentActivity_ViewBinding(final JK_ConvenientPaymentActivity target, View source) {
        this.target = target;
        target.commonTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle'", TextView.class);
        // The description string names both the field and the method, so a missing view can be
        // reported for either binding.
        View titleBarRightBinding = Utils.findRequiredView(source, R.id.common_title_bar_right, "field 'commonTitleBarRight' and method 'onClick'");
        target.commonTitleBarRight = Utils.castView(titleBarRightBinding, R.id.common_title_bar_right, "field 'commonTitleBarRight'", TextView.class);
        titleBarRightView = titleBarRightBinding;
        titleBarRightBinding.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
        target.productRv = Utils.findRequiredViewAsType(source, R.id.product_rv, "field 'productRv'", XRecyclerView.class);
        target.textFx = Utils.findRequiredViewAsType(source, R.id.text_fx, "field 'textFx'", TextView.class);
        View imageBannerBinding = Utils.findRequiredView(source, R.id.image_banner_one, "field 'imageBannerOne' and method 'onClick'");
        target.imageBannerOne = Utils.castView(imageBannerBinding, R.id.image_banner_one, "field 'imageBannerOne'", ImageView.class);
        imageBannerView = imageBannerBinding;
        imageBannerBinding.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.fxRl = Utils.findRequiredViewAsType(source, R.id.fx_rl, "field 'fxRl'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
        // The left title view has no field on the activity. It is found only to attach the click
        // listener, so just the local reference is kept.
        View titleBarLeftBinding = Utils.findRequiredView(source, R.id.common_title_bar_left, "method 'onClick'");
        titleBarLeftView = titleBarLeftBinding;
        titleBarLeftBinding.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local before nulling it lets a second call fail fast with
        // IllegalStateException instead of touching cleared fields.
        JK_ConvenientPaymentActivity currentTarget = target;
        if (currentTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            currentTarget.commonTitleBarTitle = null;
            currentTarget.commonTitleBarRight = null;
            currentTarget.recyclerView = null;
            currentTarget.top = null;
            currentTarget.productRv = null;
            currentTarget.textFx = null;
            currentTarget.imageBannerOne = null;
            currentTarget.fxRl = null;
            currentTarget.mScrollView = null;
            // Listeners are detached as well as the references dropped, so the views no longer
            // hold an anonymous listener that refers back to the activity.
            titleBarRightView.setOnClickListener(null);
            titleBarRightView = null;
            imageBannerView.setOnClickListener(null);
            imageBannerView = null;
            titleBarLeftView.setOnClickListener(null);
            titleBarLeftView = null;
        }
    }
}
