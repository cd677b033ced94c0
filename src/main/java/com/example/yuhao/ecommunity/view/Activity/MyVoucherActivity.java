/*
 * Voucher wallet with one page per voucher status. Each entry of STATUS is handed to its fragment
 * and is also used as that tab's label, so the array alone fixes the pages, their order and their
 * titles.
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
import com.example.yuhao.ecommunity.view.Fragment.user.VoucherUsedFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.VoucherUsedSwipableFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 券包：每种状态一页，状态即券的status，作为请求参数传给页面；已过期的一页可左滑（VoucherUsedSwipableFragment）
 */
public class MyVoucherActivity extends BaseActivity {

    /**
     * Index order is page order, and the last entry goes to the swipable fragment.
     */
    private static final String[] STATUS = {"未使用", "已使用", "已过期"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        ((TextView) findViewById(R.id.tv_title)).setText("我的券包");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(VoucherUsedFragment.newInstance(STATUS[0]));
        fragments.add(VoucherUsedFragment.newInstance(STATUS[1]));
        fragments.add(VoucherUsedSwipableFragment.newInstance(STATUS[2]));
        ViewPager viewPager = findViewById(R.id.view_pager);
        // With three pages, a limit of 2 keeps every page alive while the user switches, so no
        // page is rebuilt and reloaded.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new WalletViewPagerAdapter(getSupportFragmentManager(), fragments));
        TabLayout tb = findViewById(R.id.tab_layout);
        tb.setupWithViewPager(viewPager);
        // This relies on STATUS.length matching the number of fragments, because getTabAt returns
        // null for an index that has no tab.
        for (int i = 0; i < STATUS.length; i++) {
            tb.getTabAt(i).setText(STATUS[i]);
        }
    }
}
