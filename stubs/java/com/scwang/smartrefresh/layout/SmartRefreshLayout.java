package com.scwang.smartrefresh.layout;

// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves before
// AndroidX (see LIBRARIES.md). Hosts the content view from XML; a pull down at the top refreshes,
// a pull up at the end loads more, and autoRefresh/autoLoadMore do the same from code. The listeners
// are called and the state is kept until the app calls finishRefresh/finishLoadMore.

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore, manualLoadMore, enableLoadMoreWhenContentNotFull = true;
    private boolean noMoreData, pulled;
    private RefreshState state = RefreshState.None;
    private ClassicsFooter footer;
    private View content;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ClassicsFooter) {
            footer = (ClassicsFooter) child;
            ((LayoutParams) footer.getLayoutParams()).gravity = Gravity.BOTTOM;
            footer.setVisibility(GONE);
        } else if (content == null) {
            content = child;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && content != null) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
            // Refresh starts once the finger has moved three touch slops down with the content at
            // its top, and nothing is dragged; SmartRefreshLayout instead pulls the content with
            // the finger and refreshes on release past the header's trigger height.
            if (dy > slop && !content.canScrollVertically(-1)) {
                pulled = autoRefresh();
            } else if (dy < -slop && !content.canScrollVertically(1)
                    && (enableLoadMoreWhenContentNotFull || content.canScrollVertically(-1))) {
                pulled = autoLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Takes the touches the content leaves, so a pull on an empty list still arrives here. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) return false;
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) return false;
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
        return true;
    }

    /** Ends a refresh; a finished refresh also clears "no more data". */
    @Override
    public SmartRefreshLayout finishRefresh() {
        // The state goes back to None at once in this stub, while SmartRefreshLayout ends a
        // refresh after a short closing animation.
        if (state == RefreshState.Refreshing) {
            noMoreData = false;
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return endLoadMore(false);
    }

    /** Ends a load-more that succeeded or failed; either way more data may still come. */
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return endLoadMore(false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return endLoadMore(true);
    }

    private SmartRefreshLayout endLoadMore(boolean noMore) {
        if (state == RefreshState.Loading) {
            noMoreData = noMore;
            setState(RefreshState.None);
        } else if (noMore) {
            noMoreData = true;
            setState(state);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        noMoreData = false;
        setState(state);
        return this;
    }

    private void setState(RefreshState newState) {
        state = newState;
        if (footer != null) footer.onStateChanged(state == RefreshState.Loading, noMoreData);
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns load-more on, unless the app set it itself. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }
}
