/*
 * Shows an inner adapter inside a wrapping adapter that puts a refresh header at position 0, then
 * the added header views, the inner items, the added footer views and a load-more footer last, so
 * every inner position is shifted by itemOffset() in both directions. Fixed rows are found by view
 * type in fixedViews, and the observer forwards the inner adapter's change notices with the same
 * shift. A downward drag at the top grows the refresh header's layout height in onTouchEvent, and
 * letting go past the measured height of its content moves refreshState to refreshing and calls
 * onRefresh. A settled scroll with the last inner item visible calls onLoadMore. refreshComplete
 * resets both.
 */
package com.alvoria.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新和上拉加载更多的RecyclerView。
 * The adapter passed to setAdapter is shown inside a wrapper: the refresh header, the added headers,
 * the adapter's items, the added footers, then the load-more footer. Pulling down at the top and
 * letting go past the header's height calls onRefresh; scrolling to the end calls onLoadMore.
 * refreshComplete ends either one.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * View types reserved for the two built-in rows; added headers and footers take types counting
     * up from MIN_VALUE + 2, so inner adapter types must stay clear of this low range or they
     * would be served a fixed view.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * A drag moves the header by half the finger's distance: a 120 px pull adds 60 px of height.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * STATE_DONE shows the done text for 200 ms after refreshComplete, before the header closes,
     * and blocks new pulls meanwhile.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;

    /**
     * headerViews and headerTypes are parallel lists: the view at index i is shown at wrapped
     * position i + 1 with type headerTypes[i]. The footer lists pair up the same way.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private final List<Integer> footerTypes = new ArrayList<>();
    /**
     * Maps each view type to the one view its row shows: the refresh header itself, and a
     * FrameLayout holder for the load-more footer and for every added view.
     */
    private final SparseArray<View> fixedViews = new SparseArray<>();
    /**
     * Incremented for each added header or footer and never reused, even after removeHeaderView.
     */
    private int nextFixedType = Integer.MIN_VALUE + 2;

    private final LinearLayout refreshHeader;
    private final LinearLayout refreshContent;
    private final ProgressBar refreshProgress;
    private final TextView refreshText;
    private final LinearLayout loadMoreFooter;
    private final ProgressBar loadMoreProgress;
    /**
     * Kept so that a new height animation can cancel the running one.
     */
    private ValueAnimator headerAnimator;

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private int refreshState = STATE_NORMAL;
    /**
     * True from onLoadMore until refreshComplete or setLoadingMoreEnabled(false); while set, no
     * further load-more call is made.
     */
    private boolean loadingData;
    /**
     * -1 means there is no drag baseline yet.
     */
    private float lastY = -1;

    /**
     * Shifts positions past the refresh header and the added headers: with 2 headers, an insert at
     * inner position 0 becomes wrapped position 3.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + itemOffset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + itemOffset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + itemOffset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + itemOffset(), toPosition + itemOffset());
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);

        refreshProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        refreshText = new TextView(context);
        refreshText.setText("下拉刷新");
        refreshContent = row(context, refreshProgress, refreshText, padding);
        refreshHeader = new LinearLayout(context);
        // Gravity BOTTOM keeps the content pinned to the header's bottom edge, so the content is
        // revealed from its bottom up as the header grows.
        refreshHeader.setGravity(Gravity.BOTTOM);
        refreshHeader.addView(refreshContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header starts with zero height. Its layout height is what drags and animations
        // change, and headerHeight() reads it back.
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Measured with no limits, so getMeasuredHeight() is the content's natural height. It is
        // the release threshold and the height held while refreshing.
        refreshContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        loadMoreProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        TextView loadMoreText = new TextView(context);
        loadMoreText.setText("正在加载...");
        loadMoreFooter = row(context, loadMoreProgress, loadMoreText, padding);
        // Stays hidden until onScrollStateChanged starts a load; its holder row collapses while it
        // is GONE.
        loadMoreFooter.setVisibility(View.GONE);

        setRefreshState(STATE_NORMAL);
        // The refresh header goes in directly, because the height is set on its own layout params;
        // the footer goes through holderFor.
        fixedViews.put(TYPE_REFRESH_HEADER, refreshHeader);
        fixedViews.put(TYPE_LOAD_MORE_FOOTER, holderFor(loadMoreFooter));
    }

    private static LinearLayout row(Context context, ProgressBar progress, TextView text, int padding) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        row.addView(progress);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding;
        row.addView(text, lp);
        return row;
    }

    private int dp(float value) {
        // Scales by display density and truncates: 12 dp at density 2 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * false also hides the load-more footer and ends a load in progress.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
            loadMoreFooter.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新进度的样式：-1 为系统的大号进度圈，其他值为小号进度圈。
     */
    public void setRefreshProgressStyle(int style) {
        applyStyle(refreshProgress, style);
    }

    public void setLoadingMoreProgressStyle(int style) {
        applyStyle(loadMoreProgress, style);
    }

    private void applyStyle(ProgressBar progress, int style) {
        // -1 gives 48 dp and any other value 16 dp. The layout params exist because row() added
        // the bar to its LinearLayout.
        int size = style == -1 ? dp(48) : dp(16);
        ViewGroup.LayoutParams lp = progress.getLayoutParams();
        lp.width = size;
        lp.height = size;
        progress.setLayoutParams(lp);
        // Only the refresh spinner affects the refresh threshold, so only refreshContent is
        // measured again.
        if (progress == refreshProgress) {
            refreshContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // addFixedView wraps the view and gives it a fresh type. It then shows at wrapped position
        // index + 1.
        headerTypes.add(addFixedView(view));
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        // A view that was never added is ignored.
        if (index < 0) {
            return;
        }
        headerViews.remove(index);
        // The view is taken out of its holder so that it can be added again. Its old type is
        // dropped for good.
        int type = headerTypes.remove(index);
        ((ViewGroup) fixedViews.get(type)).removeView(view);
        fixedViews.remove(type);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a view after the adapter's items, above the load-more footer.
     */
    public void addFooterView(View view) {
        footerViews.add(view);
        footerTypes.add(addFixedView(view));
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private int addFixedView(View view) {
        // Post-increment: the first added view gets MIN_VALUE + 2, the next MIN_VALUE + 3.
        int type = nextFixedType++;
        fixedViews.put(type, holderFor(view));
        return type;
    }

    /**
     * A row that holds the view: the row has no height while the view is GONE (a RecyclerView row
     * itself keeps its height when GONE).
     */
    private FrameLayout holderFor(View view) {
        FrameLayout holder = new FrameLayout(getContext());
        holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.addView(view);
        return holder;
    }

    /**
     * true shows the refresh header and calls onRefresh, as a pull would; false ends the refresh.
     */
    public void setRefreshing(boolean refreshing) {
        // A true request is ignored unless pull refresh is on and a listener is set. The header
        // opens to the content's height, and scrolling to position 0 brings it on screen.
        if (refreshing && pullRefreshEnabled && loadingListener != null) {
            setRefreshState(STATE_REFRESHING);
            smoothHeaderTo(refreshContent.getMeasuredHeight());
            scrollToPosition(0);
            loadingListener.onRefresh();
        } else if (!refreshing) {
            refreshComplete();
        }
    }

    /**
     * 刷新或加载完成：收起刷新头部，隐藏加载更多的底部。
     */
    public void refreshComplete() {
        // After a refresh, the done text shows for 200 ms and then the header closes. A header
        // that was only dragged open, with no refresh running, closes at once.
        if (refreshState == STATE_REFRESHING) {
            setRefreshState(STATE_DONE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothHeaderTo(0);
                    setRefreshState(STATE_NORMAL);
                }
            }, 200);
        } else if (headerHeight() > 0) {
            smoothHeaderTo(0);
            setRefreshState(STATE_NORMAL);
        }
        // Load-more is ended in every case, so one call ends whichever was running.
        loadingData = false;
        loadMoreFooter.setVisibility(View.GONE);
    }

    private void setRefreshState(int state) {
        refreshState = state;
        // INVISIBLE rather than GONE keeps the spinner's space, so the text stays in place across
        // states.
        refreshProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                refreshText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                refreshText.setText("正在刷新...");
                break;
            case STATE_DONE:
                refreshText.setText("刷新完成");
                break;
            default:
                refreshText.setText("下拉刷新");
                break;
        }
    }

    private int headerHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    private void smoothHeaderTo(int height) {
        // Cancelling leaves the header at its current height, and the new animation starts from
        // there because ofInt begins at headerHeight().
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(headerHeight(), height);
        headerAnimator.setDuration(300);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    private boolean isOnTop() {
        // The header's holder is never recycled, so the header view has a parent while position 0
        // is laid out. A pull only counts while the list shows its top.
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // No new pull is taken while a refresh runs or its done text is showing.
        boolean canPull = pullRefreshEnabled && loadingListener != null && refreshState != STATE_REFRESHING
                && refreshState != STATE_DONE;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, so the header growing under the finger does not skew the delta.
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If ACTION_DOWN did not arrive here, the first move sets the baseline and gives a
                // zero delta.
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPull && isOnTop()) {
                    // Example: with the header at 40 px and the finger 30 px lower, the new height
                    // is 40 + 15 = 55 px.
                    int height = headerHeight() + (int) (deltaY / DRAG_RATE);
                    // While the header is closed, an upward drag (height ≤ 0) falls through to
                    // normal scrolling. Once the header is open, upward drags shrink it down to 0.
                    if (height > 0 || headerHeight() > 0) {
                        setHeaderHeight(height);
                        setRefreshState(height > refreshContent.getMeasuredHeight() ? STATE_RELEASE_TO_REFRESH
                                : STATE_NORMAL);
                        // Returning without calling super keeps the list from scrolling while the
                        // header takes the drag.
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                lastY = -1;
                if (canPull && headerHeight() > 0) {
                    // A release past the threshold holds the header at the content's height and
                    // refreshes; otherwise the header closes.
                    if (refreshState == STATE_RELEASE_TO_REFRESH) {
                        setRefreshState(STATE_REFRESHING);
                        smoothHeaderTo(refreshContent.getMeasuredHeight());
                        loadingListener.onRefresh();
                    } else {
                        smoothHeaderTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more runs only after scrolling settles, and only with a listener set, no load
        // running, load-more enabled and no refresh running.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled
                || refreshState == STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this cast too.
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // the last row of the adapter's items: the footers below it may be hidden (no height, not laid out)
        int itemCount = layoutManager.getItemCount();
        // Example: 1 header and 10 items give offset 2, so row 11 (the last item) must be visible.
        // The wrapped count, 13, must also exceed the laid-out children, which is false when every
        // row is laid out.
        if (layoutManager.getChildCount() > 0 && lastVisible >= itemOffset() + wrapAdapter.adapter.getItemCount() - 1
                && itemCount > layoutManager.getChildCount()) {
            // loadingData blocks repeat calls until refreshComplete.
            loadingData = true;
            loadMoreFooter.setVisibility(View.VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // Stops listening to the previous inner adapter before the new one is wrapped.
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
        // This also runs in setLayoutManager, so grid spans are set whichever of the two is called
        // last.
        useFullRowsForFixedViews();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        useFullRowsForFixedViews();
    }

    /**
     * In a grid the headers and footers take a whole row.
     */
    private void useFullRowsForFixedViews() {
        // Needs both an adapter and a grid; otherwise the layout manager's span lookup is left
        // alone.
        if (wrapAdapter == null || !(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Fixed rows fill the whole row: with span count 3, headers take 3 spans and items
                // take 1 each.
                return fixedViews.get(wrapAdapter.getItemViewType(position)) != null ? grid.getSpanCount() : 1;
            }
        });
    }

    private int itemOffset() {
        // The wrapped position of inner item 0 is one refresh header plus the added headers: with
        // 2 headers it is 3.
        return 1 + headerViews.size();
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // Each fixed view is a single shared instance, so its holder is kept out of the
            // recycled pool.
            setIsRecyclable(false);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private int innerPosition(int position) {
            int inner = position - itemOffset();
            // Returns -1 outside the inner items: with offset 3 and 5 items, positions 3–7 map to
            // 0–4.
            return inner >= 0 && inner < adapter.getItemCount() ? inner : -1;
        }

        @Override
        public int getItemCount() {
            // Counts the offset, the items, the footers and one load-more row: 2 headers, 5 items
            // and 1 footer give 3 + 5 + 1 + 1 = 10.
            return itemOffset() + adapter.getItemCount() + footerViews.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < itemOffset()) {
                return headerTypes.get(position - 1);
            }
            int inner = innerPosition(position);
            if (inner >= 0) {
                return adapter.getItemViewType(inner);
            }
            // Footers come right after the items. In the 10-row example, position 8 gives footer
            // 0. Position 9 gives 1, which is not below footerViews.size(), so it is the load-more
            // footer.
            int footer = position - itemOffset() - adapter.getItemCount();
            return footer < footerViews.size() ? footerTypes.get(footer) : TYPE_LOAD_MORE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types found in fixedViews get their stored view; all other types are created by the
            // inner adapter.
            View fixed = fixedViews.get(viewType);
            if (fixed != null) {
                return new FixedViewHolder(fixed);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int inner = innerPosition(position);
            // Fixed rows have nothing to bind. Inner rows are bound at their inner position, so
            // the inner adapter never sees wrapped positions.
            if (inner >= 0) {
                adapter.onBindViewHolder(holder, inner);
            }
        }
    }
}
