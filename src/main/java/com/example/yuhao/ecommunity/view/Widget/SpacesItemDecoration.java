/*
 * Spacing only: offsets are set per item and nothing is drawn, so the gaps show whatever lies
 * behind the items.
 */
package com.example.yuhao.ecommunity.view.Widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给每个item四周留出space像素的间距，第一个item上方也留出间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Only adapter position 0 gets top space. With space 8, the first item sits 8 px from the
        // top, and each later item sits 8 px below the one before it, not 16.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
