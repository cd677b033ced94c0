package com.scwang.smartrefresh.layout.footer;

// Stands in for SmartRefreshLayout 1.x's classic footer (not served before AndroidX, see
// LIBRARIES.md): a line of text under the content that tells the load-more state.

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    private int finishDuration = 500;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText("上拉加载更多");
    }

    /** How long "加载完成" stays shown after a load, in milliseconds. */
    public ClassicsFooter setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }

    /** Called by SmartRefreshLayout whenever its state changes; shown while loading and a moment after. */
    public void onStateChanged(boolean loading, boolean noMoreData) {
        removeCallbacks(hide);
        boolean shown = getVisibility() == VISIBLE;
        setText(loading ? "正在加载..." : noMoreData ? "没有更多数据了" : shown ? "加载完成" : "上拉加载更多");
        if (loading) {
            setVisibility(VISIBLE);
        } else if (shown) {
            postDelayed(hide, finishDuration);
        }
    }

    private final Runnable hide = () -> setVisibility(GONE);
}
