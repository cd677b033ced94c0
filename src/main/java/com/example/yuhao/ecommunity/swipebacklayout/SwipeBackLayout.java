/*
 * A FrameLayout with no added behavior; its two constructors allow creating it in code and
 * inflating it from XML.
 */
package com.example.yuhao.ecommunity.swipebacklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 侧滑返回的容器布局
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
