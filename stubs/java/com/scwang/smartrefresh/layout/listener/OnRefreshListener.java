package com.scwang.smartrefresh.layout.listener;

// Stands in for SmartRefreshLayout 1.x (not served before AndroidX, see LIBRARIES.md).

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
