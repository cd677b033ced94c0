/*
 * getItemOffsets reserves dividerSize pixels to the right of and below every item. onDraw then
 * fills exactly that space around each visible child with the colour given to the constructor.
 */
package com.example.yuhao.ecommunity.view.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分割线：每个item的右侧和下方各画一条dividerSize宽的线
 */
public class GridDivider extends RecyclerView.ItemDecoration {

    private int dividerSize;
    private Paint paint = new Paint();

    public GridDivider(Context context, int dividerSize, int color) {
        this.dividerSize = dividerSize;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the same offset, so the last column and the last row get lines too.
        outRect.set(0, 0, dividerSize, dividerSize);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Right line, then the bottom line, which also covers the corner.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerSize, child.getBottom(), paint);
            // Example with dividerSize 2 and a child at left 0, top 0, right 100, bottom 50: the
            // right bar covers x 100–102, y 0–50, and this bar covers x 0–102, y 50–52.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + dividerSize, child.getBottom() + dividerSize, paint);
        }
    }
}
