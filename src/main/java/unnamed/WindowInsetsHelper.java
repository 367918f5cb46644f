/*
 * Two static helpers read Android framework resources by name: one reports whether a navigation
 * bar is shown, the other pads a view by the bar's height. adjustInsets does not call
 * needsInsetAdjust itself, so a caller that wants the padding only when the bar shows must check
 * that first.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * 有虚拟导航栏的手机上，全屏页面的内容底部留出导航栏的高度，免得按钮被导航栏挡住。
 */
public class WindowInsetsHelper {

    /**
     * 系统是否显示虚拟导航栏
     */
    public static boolean needsInsetAdjust(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, so the id > 0 test
        // makes such devices report no bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * 给 view 底部加上导航栏高度的内边距
     */
    public static void adjustInsets(View view) {
        Resources res = view.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // With no such dimen the height is 0 and the padding stays as it was.
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        // Each call adds the height again: a bottom padding of 16px with a 126px bar becomes
        // 142px, then 268px on a second call.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                view.getPaddingBottom() + height);
    }
}
