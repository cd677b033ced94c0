package com.chad.library.adapter.base.entity;

// Stands in for BaseRecyclerViewAdapterHelper 2.x (not served before AndroidX, see LIBRARIES.md):
// an item that names its row type.

public interface MultiItemEntity {
    int getItemType();
}
