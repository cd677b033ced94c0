package com.scwang.smartrefresh.layout.constant;

// Stands in for SmartRefreshLayout 1.x's state (not served before AndroidX, see LIBRARIES.md).

public enum RefreshState {
    /**
     * The library's enum also has states such as PullDownToRefresh and ReleaseToRefresh.
     */
    None, Refreshing, Loading
}
