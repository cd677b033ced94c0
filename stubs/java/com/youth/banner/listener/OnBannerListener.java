package com.youth.banner.listener;

// Stands in for youth banner 1.4 (not served before AndroidX, see LIBRARIES.md).

public interface OnBannerListener {
    void OnBannerClick(int position);
}
