/*
 * Maps an AppBarLayout's vertical offset to one of three states and calls the abstract
 * onStateChanged only when the state differs from the last one seen. currentState is the only
 * state kept between calls, so each change fires once however many offset events arrive.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    // 该类用来判断CollapsingToolbarLayout收缩状态
    // 利用AppBarStateListener判断CollapsingToolbarLayout的完全展开、完全隐藏、中间状态
    public enum AppBarState {
        EXPANDED, // 展开
        COLLAPSED, // 收缩
        IDLE // 中间
    }

    /**
     * Starts at IDLE, so a first offset in the middle range fires nothing, while a first offset of
     * 0 fires EXPANDED.
     */
    private AppBarState currentState = AppBarState.IDLE;

    // 监听appbar偏移量
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        // The offset is 0 or negative. With a total scroll range of 300, an offset of -300 gives
        // abs 300 >= 300, which is COLLAPSED; -150 falls through to IDLE.
        if (i == 0) {
            if (currentState != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }

            currentState = AppBarState.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {

            if (currentState != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }

            currentState = AppBarState.COLLAPSED;
        } else {

            if (currentState != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }

            currentState = AppBarState.IDLE;

        }
    }

    /**
     * Called with the new state before currentState is updated, so the old state is still stored
     * while this runs.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);

}
