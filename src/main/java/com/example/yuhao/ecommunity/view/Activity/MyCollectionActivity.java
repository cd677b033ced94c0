/*
 * Favourites screen on the shared tab-pager layout. One page lists collected topics through
 * CollectionFragment and the other lists collected shops through CollectionShopFragment, and a
 * TabLayout tied to the ViewPager switches between them.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.WalletViewPagerAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.CollectionFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.CollectionShopFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的话题和收藏的店铺两页
 */
public class MyCollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // The order of this list is the page order: tab 0 is the topic page and tab 1 is the shop
        // page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CollectionFragment());
        fragments.add(new CollectionShopFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new WalletViewPagerAdapter(getSupportFragmentManager(), fragments));
        TabLayout tb = findViewById(R.id.tab_layout);
        tb.setupWithViewPager(viewPager);
        // The labels must be set after setupWithViewPager, which recreates the tabs from the
        // adapter and would drop any earlier titles.
        tb.getTabAt(0).setText("话题");
        tb.getTabAt(1).setText("店铺");
    }
}
