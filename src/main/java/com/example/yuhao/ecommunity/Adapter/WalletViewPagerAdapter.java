/*
 * Pages the wallet detail fragments exactly as its parent does. It adds no titles, so getPageTitle
 * keeps PagerAdapter's default null.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 钱包明细各分类的Fragment适配器，标题由调用者在TabLayout上设置
 */
public class WalletViewPagerAdapter extends MainFragmentAdapter {

    public WalletViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
