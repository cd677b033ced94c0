package com.zhouwei.mzbanner.holder;

// Stands in for MZBannerView's page holder (not served, see LIBRARIES.md): makes a page's view and
// fills it from its item.

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
