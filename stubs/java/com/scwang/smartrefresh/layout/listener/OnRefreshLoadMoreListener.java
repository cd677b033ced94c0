package com.scwang.smartrefresh.layout.listener;

// Stands in for SmartRefreshLayout 1.x (not served before AndroidX, see LIBRARIES.md).

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
