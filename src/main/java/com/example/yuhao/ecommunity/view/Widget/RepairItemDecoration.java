/*
 * Item decoration that gives every RecyclerView item the same bottom and right offsets in pixels,
 * with the left and top offsets left at zero.
 */
package com.example.yuhao.ecommunity.view.Widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.example.yuhao.ecommunity.R;

/**
 * 自定义RecyclerView的通用的分割线
 */

public class RepairItemDecoration extends RecyclerView.ItemDecoration{

    private Context context;
    /**
     * Bottom gap in pixels for each item; right holds the right gap the same way.
     */
    private int bottom;
    private int right;
    private int size;
    private String TAG = "RepairItemDecoration";
    private int spanCount;

    public RepairItemDecoration(Context context, int bottom, int right) {
        this.context = context;
        this.bottom = bottom;
        this.right = right;
    }

    public RepairItemDecoration(Context context, int bottom, int right, int size, int spanCount) {
        this.context = context;
        this.bottom = bottom;
        this.right = right;
        this.size = size;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // The superclass call zeroes outRect, so only bottom and right are set afterwards.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = bottom ;
        outRect.right = right;

        // Logs the pixel value of R.dimen.y10 each time an item's offsets are requested; the value
        // does not affect the offsets.
        Log.d(TAG, "getItemOffsets: " + context.getResources().getDimensionPixelOffset(R.dimen.y10));
    }
}
