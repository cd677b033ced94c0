package com.chad.library.adapter.base.entity;

// Stands in for BaseRecyclerViewAdapterHelper 2.x (not served before AndroidX, see LIBRARIES.md):
// an item whose sub items the adapter shows or hides.

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
