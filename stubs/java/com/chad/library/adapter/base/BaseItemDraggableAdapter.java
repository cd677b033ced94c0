package com.chad.library.adapter.base;

// Stands in for BaseRecyclerViewAdapterHelper 2.x's draggable adapter (not served before AndroidX,
// see LIBRARIES.md). The app never turns dragging on, so it binds rows like BaseQuickAdapter.

import java.util.List;

/**
 * Offers none of the library's drag or swipe methods, such as enableDragItem.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
