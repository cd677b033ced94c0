/*
 * getItemOffsets and onDraw apply the same position test, so colour is painted only where a gap
 * was reserved.
 */
package com.example.yuhao.ecommunity.view.Widget.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的item间隔：相邻两个item之间留出指定高度并填充指定颜色，最后一个item下方不留
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private int height;
    private Paint paint = new Paint();

    private RecyclerViewDecoration(int color, int height) {
        this.height = height;
        paint.setColor(color);
    }

    /**
     * @param color  间隔颜色
     * @param height 间隔高度（px）
     */
    public static RecyclerView.ItemDecoration createVertical(Context context, int color, int height) {
        // color goes straight to Paint as a colour value, not a resource id, and height is used as
        // given in pixels.
        return new RecyclerViewDecoration(color, height);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with 5 items: positions 0–3 get the gap and position 4 gets none. A view
        // reporting NO_POSITION gets none either, and with 0 items the bound of −1 excludes every
        // position.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                // The rectangle fills the reserved gap below the child, between the RecyclerView's
                // left and right padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }
}
