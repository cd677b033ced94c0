/*
 * Works in two stages: a request for the bound old users supplies the title and a package record
 * id, and only then are the month pages built, so nothing pages until that reply succeeds. Each
 * CalendarFragment calls back through OnViewPagerChangeListener: becoming visible sets the month
 * label and height, a date tap sets the date label, a measured grid height is cached by page
 * index, and a page-change request moves the ViewPager. months and fragments are filled in step,
 * so one index serves both.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.WalletViewPagerAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.GetOldUserListByUserIdBean;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ApiHelper;
import com.example.yuhao.ecommunity.util.CalendarDate;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.CalendarFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 站点签到：所绑定老人的签到日历，每页一个月（最近12个月，最后一页为本月），左右滑动或点相邻月份的日期翻页
 */
public class CalendarActivity extends BaseActivity implements CalendarFragment.OnViewPagerChangeListener {

    private static final int MONTH_COUNT = 12;
    private ViewPager viewPager;
    private TextView tvMonth;
    private TextView tvDate;
    private final List<CalendarDate> months = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Grid height per page index; a page not yet measured reads as 0 and leaves the ViewPager
     * height as it is.
     */
    private final SparseIntArray pageHeights = new SparseIntArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        viewPager = findViewById(R.id.vp_calendar);
        tvMonth = findViewById(R.id.tv_calendar_month);
        tvDate = findViewById(R.id.tv_calendar_date);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Before the pages exist these do nothing, because the range check sees no fragments.
        findViewById(R.id.tv_last_month).setOnClickListener(v -> callViewPagerChange(-1));
        findViewById(R.id.tv_next_month).setOnClickListener(v -> callViewPagerChange(1));
        requestPackageRecordId();
    }

    /**
     * 签到记录按套餐记录查询，取用户绑定的第一位老人的套餐记录
     */
    private void requestPackageRecordId() {
        new ApiHelper<>(GetOldUserListByUserIdBean.class)
                .url(URLConstant.host("https://test.community-service.example:8888/clockingIn/user/app/user/getOldUserListByUserId"))
                .param("userId", UserStateInfoUtil.getUserId(EAppCommunity.context))
                .doGet(data -> {
                    // With no bound old user, or a failed reply, no pages are built and the
                    // calendar stays empty.
                    if (data.isSuccess() && data.getData() != null && !data.getData().isEmpty()) {
                        GetOldUserListByUserIdBean.DataBean oldUser = data.getData().get(0);
                        ((TextView) findViewById(R.id.tv_title)).setText(oldUser.getOldUserName());
                        initPages(oldUser.getPackageRecordId());
                    }
                });
    }

    private void initPages(String packageRecordId) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence +1; day 1 makes thisMonth the first of the current
        // month.
        CalendarDate thisMonth = new CalendarDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 1);
        for (int i = 0; i < MONTH_COUNT; i++) {
            // The offset runs from -11 for i = 0 to 0 for i = 11, so pages go from oldest to
            // newest and each fragment gets its own index i.
            CalendarDate month = thisMonth.monthOffSet(i - MONTH_COUNT + 1);
            months.add(month);
            fragments.add(CalendarFragment.newInstance(month, packageRecordId, i).setOnViewPagerChangeListener(this));
        }
        viewPager.setAdapter(new WalletViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(MONTH_COUNT - 1, false);
    }

    @Override
    public void onFragmentVisible(CalendarFragment fragment) {
        int index = fragments.indexOf(fragment);
        CalendarDate month = months.get(index);
        tvMonth.setText(month.year + "年" + month.month + "月");
        applyPageHeight(index);
    }

    @Override
    public void onDateClick(CalendarDate date) {
        tvDate.setText(date.year + "年" + date.month + "月" + date.day + "日");
    }

    @Override
    public void onRvLoaded(int rvH, int index) {
        // Cached even for an off-screen page, so the height applies once that page becomes
        // visible.
        pageHeights.put(index, rvH);
        applyPageHeight(index);
    }

    /**
     * 翻到相邻月份，越界时不动
     */
    @Override
    public void callViewPagerChange(int offset) {
        int target = viewPager.getCurrentItem() + offset;
        // Example: on page 11 an offset of 1 gives 12, outside the range, so nothing happens.
        if (target >= 0 && target < fragments.size()) {
            viewPager.setCurrentItem(target);
        }
    }

    /**
     * 日历页的行数随月份变化，ViewPager高度取当前页网格的高度
     */
    private void applyPageHeight(int index) {
        int height = pageHeights.get(index);
        // Neighbour pages that the ViewPager creates in the background also report heights, but
        // only the current page resizes it.
        if (index == viewPager.getCurrentItem() && height > 0) {
            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
            lp.height = height;
            viewPager.setLayoutParams(lp);
        }
    }
}
