/*
 * Shows one month of clock-in records as a seven-column grid, used as one page of a ViewPager.
 * newInstance packs year, month, packageRecordId and page index into the arguments, and
 * onCreateView reads them back, sets up the grid and requests that month's records. The response
 * is padded with cells from the neighbouring months, and each cell's status chooses its
 * background. Visibility, date clicks, page-change requests and the grid's laid-out height all go
 * out through OnViewPagerChangeListener. That listener is called without a null check, so it must
 * be set before the page becomes visible or its data arrives.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetRecordInCalendarStyleBean;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ApiHelper;
import com.example.yuhao.ecommunity.util.CalendarDate;
import com.example.yuhao.ecommunity.util.QuickRecyclerView;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarFragment extends BaseFragment {

    private static final String TAG = "CalendarFragment";
    private QuickRecyclerView<GetRecordInCalendarStyleBean.DataBean> recyclerView;
    private int year;
    private int month;
    private String packageRecordId;
    private int positionInViewPager;
    OnViewPagerChangeListener onViewPagerChangeListener;

    /**
     * This method will be invoked when a page becomes visible for the first time.
     * <p>
     * those codes which need lazy loading is recommended to be write here.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // Passes this page to the host, which needs a listener set beforehand through
        // setOnViewPagerChangeListener.
        onViewPagerChangeListener.onFragmentVisible(CalendarFragment.this);
        Log.d(TAG, "onVisible: " + positionInViewPager);
    }

    /**
     * Returns this so the call can be chained straight after newInstance.
     */
    public CalendarFragment setOnViewPagerChangeListener(OnViewPagerChangeListener onViewPagerChangeListener) {
        this.onViewPagerChangeListener = onViewPagerChangeListener;
        return this;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    //(init params)
    public static CalendarFragment newInstance(CalendarDate date, String packageRecordId, int index) {
        // These keys must match the ones read in onCreateView; arguments kept in a Bundle survive
        // the framework re-creating the fragment.
        Bundle args = new Bundle();
        args.putInt("year", date.year);
        args.putInt("month", date.month);
        args.putString("packageRecordId", packageRecordId);
        args.putInt("positionInViewPager", index);

        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calendar_recycler_view, null);
        // The arguments are read here, so a fragment built without newInstance has no arguments
        // and fails on this line.
        year = getArguments().getInt("year");
        month = getArguments().getInt("month");
        packageRecordId = getArguments().getString("packageRecordId");
        positionInViewPager = getArguments().getInt("positionInViewPager");
        Log.d(TAG, year + "," + month + "," + packageRecordId);

        recyclerView = (QuickRecyclerView<GetRecordInCalendarStyleBean.DataBean>) v.findViewById(R.id.rv);
        // Seven columns, one per weekday, so the padded list from getRvInflateList lines up row by
        // row with calendar weeks.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        // The month is fetched again each time the view is created.
        getRecordInCalendarStyle();
        return v;
    }

    /**
     * Sends a GET with year, month and packageRecordId, then binds the padded list and describes
     * how each cell is drawn.
     */
    void getRecordInCalendarStyle() {
        new ApiHelper<>(GetRecordInCalendarStyleBean.class)
                .url(URLConstant.host("https://test.clocking.example:8888/clockingIn//user/app/clockingInRecord/getRecordInCalendarStyle"))
                .param("year", year + "")
                .param("month", month + "")
                .param("packageRecordId", packageRecordId)
                .doGet(data -> {
                    recyclerView
                            .setItemLayout(R.layout.calendar_rv_single_layout, getRvInflateList(data.getData()))
                            .setOnItemClickListener((item, position, view, adapter) -> {
                                // Every click reports the cell's date, built by parsing its year,
                                // month and day strings; a non-numeric value throws
                                // NumberFormatException.
                                onViewPagerChangeListener.onDateClick(new CalendarDate(Integer.parseInt(item.getYear()), Integer.parseInt(item.getMonth()), Integer.parseInt(item.getDay())));;
                                // Status "x" marks a padding cell. Leading padding fills at most
                                // indices 0 to 5, so an "x" cell below 10 is from the previous
                                // month (page offset -1), and any other "x" cell is from the next
                                // month (+1).
                                if (item.getStatus().equals("x"))//是上一月和下一月的
                                    if (position < 10)
                                        onViewPagerChangeListener.callViewPagerChange(-1);
                                    else
                                        onViewPagerChangeListener.callViewPagerChange(1);
                            }).describeLayout((helper, item, position) -> {
                        helper.setText(R.id.tv0, item.getDay());
                        // Padding cells get a lighter grey than days of the shown month.
                        helper.setTextColor(R.id.tv0, Color.parseColor(item.isThisMoth ? "#666666" : "#999999"));//不是这个月的都是给 不完整的月份 补齐用的
                        helper.setVisible(R.id.background, true);//显示容器 才能显示图片
                        // The tick drawable is the default, so any status not matched below keeps
                        // it.
                        int bg = R.drawable.bg_tick_sign;//显示 图片
                        helper.setGone(R.id.background, true);//显示 图片
                        // "0" keeps the tick, "1" and "3" switch to the error drawable, "2" calls
                        // setGone with false, and "x" hides the container.
                        switch (item.getStatus()) {
                            case "0":
                                bg = R.drawable.bg_tick_sign;
                                break;
                            case "2":
                                helper.setGone(R.id.background, false);
                                break;
                            case "1":
                            case "3":
                                bg = R.drawable.bg_tick_error;
                                break;
                            case "x":
                                helper.setVisible(R.id.background, false);//不显示容器
                                break;
                        }
                        // The drawable is set for every status, including cells whose container
                        // was hidden.
                        helper.setImageDrawable(R.id.background, getResources().getDrawable(bg));
                    });
                    // post defers the measurement until after layout, so the scroll range covers
                    // the bound rows; the host gets it together with this page's index.
                    recyclerView.post(() -> onViewPagerChangeListener.onRvLoaded(recyclerView.computeVerticalScrollRange(), positionInViewPager));
                    Log.d(TAG, "getRecordInCalendarStyle: " + getRvH());
                });
    }


    @Deprecated
    public int getRvH() {
        // Gives the total scrollable content height of the grid.
        return recyclerView.computeVerticalScrollRange();
    }


    /**
     * Example: if the 1st falls on a Wednesday, DAY_OF_WEEK is 4, so three leading cells (29, 30
     * and 31 of a 31-day previous month) are added. Thirty server days then make 33 cells; 33 % 7
     * = 5, so two trailing cells (days 1 and 2) give 35.
     */
    private List<GetRecordInCalendarStyleBean.DataBean> getRvInflateList(List<GetRecordInCalendarStyleBean.DataBean> list) {
        //从上个月开始补齐
        CalendarDate temp = new CalendarDate(year, month, 1);//1号
        CalendarDate lastMonthCalB = temp.monthOffSet(-1);//上个月
        CalendarDate nextMonthCalB = temp.monthOffSet(1);//下个月
        int monthOfLastMonth = lastMonthCalB.month;
        int monthOfNextMonth = nextMonthCalB.month;
        int daysOfLastMonth = CalendarDate.getActualMaximum(year, monthOfLastMonth, Calendar.DAY_OF_MONTH);//上个月最后一天
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so dayOfWeek - 1 leading cells make
        // each row start on Sunday.
        int dayOfWeek = new CalendarDate(year, month, 1).toCalendar().get(Calendar.DAY_OF_WEEK);//本月1号是星期几 --这里是本月的1号
        //补齐上个月末几天
        List<GetRecordInCalendarStyleBean.DataBean> calendarBitmapDate = new ArrayList<>();
        // Counting i down makes the days ascend, ending on the previous month's last day.
        for (int i = dayOfWeek - 1; i >= 1; i--) {
            GetRecordInCalendarStyleBean.DataBean dataBean = new GetRecordInCalendarStyleBean.DataBean();
            // Padding cells carry the year of the previous month.
            dataBean.setYear(lastMonthCalB.year + "");
            dataBean.setMonth(monthOfLastMonth + "");
            dataBean.setDay(daysOfLastMonth - i + 1 + "");
            dataBean.setStatus("x");
            dataBean.isThisMoth = false;
            calendarBitmapDate.add(dataBean);
        }

        //加上服务器返回来的本月 包含月末
        calendarBitmapDate.addAll(list);
        //补齐下个月......
        int last = calendarBitmapDate.size() % 7;
        if (last != 0)
            for (int i = 1; i <= 7 - last; i++) {
                GetRecordInCalendarStyleBean.DataBean dataBean = new GetRecordInCalendarStyleBean.DataBean();
                // Uses the next month's own year, so December pads with January of the following
                // year.
                dataBean.setYear(nextMonthCalB.year + "");
                dataBean.setMonth(monthOfNextMonth + "");
                dataBean.setDay(i + "");
                dataBean.setStatus("x");
                dataBean.isThisMoth = false;
                calendarBitmapDate.add(dataBean);
            }
        return calendarBitmapDate;
    }


    /**
     * Callbacks the ViewPager host implements to learn about visibility, clicked dates and grid
     * height, and to switch pages.
     */
    public interface OnViewPagerChangeListener {
        void onFragmentVisible(CalendarFragment fragment);

        void onDateClick(CalendarDate date);

        void onRvLoaded(int rvH, int index);

        void callViewPagerChange(int offset);

    }


}
