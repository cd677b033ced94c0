/*
 * Gives every item a gap one density pixel wide on one side: below it for VERTICAL, to its right
 * otherwise. onDraw paints that gap light grey across the list's padded width or height.
 */
package com.example.yuhao.ecommunity.view.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表的细分割线，orientation为LinearLayoutManager.VERTICAL时画在item下方，否则画在item右侧
 */
public class HomePopRecyDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private int size;               // 线宽，1dp
    private Paint paint = new Paint();

    public HomePopRecyDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Density is truncated to whole pixels, with a floor of 1. Density 2.75 gives 2 px, and
        // 0.75 gives 1 px.
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#eeeeee"));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            // Any orientation other than VERTICAL, including HORIZONTAL, gets a right-side gap.
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line runs between the RecyclerView's left and right padding rather than
                // across the child's own width, so a narrow item still gets a full-width line.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
