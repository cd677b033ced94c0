/*
 * Pages a fragment list just as its parent does and gives each page the title at the same index in
 * titles.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 资讯各分类的Fragment适配器，titles与fragments一一对应
 */
public class InfViewPagerAdapter extends MainFragmentAdapter {

    private String[] titles;

    public InfViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs titles at least as long as the fragment list, or this index throws.
        return titles[position];
    }
}
