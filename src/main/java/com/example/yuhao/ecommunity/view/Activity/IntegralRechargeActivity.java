/*
 * Points recharge screen built on the shared tab-pager layout. A ViewPager holds a card-recharge
 * page and an online-recharge page, and a TabLayout linked to it switches between them. The order
 * in the fragment list fixes both the page order and the tab order.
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
import com.example.yuhao.ecommunity.view.Fragment.home.Integral.IntegralRechargeCardFragment;
import com.example.yuhao.ecommunity.view.Fragment.home.Integral.IntegralRechargeOnlineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分充值：卡充值和在线充值两页
 */
public class IntegralRechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        ((TextView) findViewById(R.id.tv_title)).setText("积分充值");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new IntegralRechargeCardFragment());
        fragments.add(new IntegralRechargeOnlineFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new WalletViewPagerAdapter(getSupportFragmentManager(), fragments));
        TabLayout tb = findViewById(R.id.tab_layout);
        tb.setupWithViewPager(viewPager);
        // The titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter; indexes 0 and 1 follow the order in which the fragments were added.
        tb.getTabAt(0).setText("卡充值");
        tb.getTabAt(1).setText("在线充值");
    }
}
