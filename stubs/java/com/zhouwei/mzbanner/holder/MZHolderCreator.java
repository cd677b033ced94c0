package com.zhouwei.mzbanner.holder;

// Stands in for MZBannerView's holder factory (not served, see LIBRARIES.md).

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
