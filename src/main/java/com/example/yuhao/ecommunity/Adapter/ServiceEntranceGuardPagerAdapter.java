/*
 * Pages prebuilt views in a ViewPager. Each page's key object is the view itself: it is added to
 * the container when the pager asks for the page and removed when the pager drops it.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 门禁页面的ViewPager适配器，每页是一个已填充好的门锁视图
 */
public class ServiceEntranceGuardPagerAdapter extends PagerAdapter {

    private List<View> views;

    /**
     * The list is kept, not copied: pages the caller adds later show after notifyDataSetChanged.
     */
    public ServiceEntranceGuardPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so destroyItem must remove it before the same view is
        // added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
