/*
 * Shows a horizontal strip of every day in the current month and, for the selected day, loads that
 * day's lessons and splits them into morning, afternoon and night fragments. onCreate runs
 * initView, then initData, which builds the strip in initTime and then requests lessons in
 * initFragment. Tapping a date updates day and calendar, recomputes the midnight timestamp in
 * toTimestamp, and requests again. Each successful response refills the shared lesson lists
 * through devideLessonsByTime, removes the fragments recorded by the isXAppear flags, and adds one
 * fragment per non-empty part list.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.DateAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.DateBean;
import com.example.yuhao.ecommunity.entity.WholeDayLessonsBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.community_mall.DayPartFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.N)
public class ScheduleActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ScheduleActivity";
    /**
     * Lessons of the selected day as returned by the server; initFragment replaces it and the
     * three part lists below on every successful response.
     */
    private List<WholeDayLessonsBean.DataBean> wholeDayLessonsData = new ArrayList<>();
    private List<WholeDayLessonsBean.DataBean> morningLessonsData = new ArrayList<>();
    private List<WholeDayLessonsBean.DataBean> afternoonLessonsData = new ArrayList<>();
    private List<WholeDayLessonsBean.DataBean> nightLessonsData = new ArrayList<>();

    private List<DateBean> dates = new ArrayList<>();
    private RecyclerView recyclerViewDate;
    private ScrollView scrollView;
    private Calendar calendar = Calendar.getInstance();


    private int year;
    private int month;
    private int day;
    /**
     * Start of the selected day in epoch millis, sent as beginTime. The initial value is UTC
     * midnight of the current UTC date minus the raw zone offset; with an offset of +8 h that is 8
     * h before UTC midnight, which is local midnight. initTime overwrites it through toTimestamp
     * before the first request.
     */
    private long zero = System.currentTimeMillis() / 86400000L * 86400000L - TimeZone.getDefault().getRawOffset();

    private int daysCountOfMonth;

    private TextView dateBar;
    private DateAdapter dateAdapter;
    private ImageView imageViewBack;
    private RelativeLayout relativeLayout;

    private DayPartFragment morningFragment;
    private DayPartFragment afternoonFragment;
    private DayPartFragment nightFragment;

    /**
     * Each flag is true while its fragment is added, so the next response or failure removes that
     * fragment before adding a new one into the same container.
     */
    private boolean isMorningAppear = false;
    private boolean isAfternoonAppear = false;
    private boolean isNightAppear = false;


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        initView();
        initData();
    }

    /**
     * Reads today's year, 1-based month and day, then adds one DateBean per day of the month. The
     * loop moves calendar to each day to read its weekday and leaves it on the last day, so later
     * code uses the year, month and day fields or sets calendar's day again.
     */
    public void initTime() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        daysCountOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        //获得当前天的timestamp
        toTimestamp();

        for (int i = 1; i <= daysCountOfMonth; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            DateBean dateBean = new DateBean();
            dateBean.setDay(i);
            dateBean.setWeek(dayOfWeek);
            dates.add(dateBean);
        }

        dateBar.setText(year + "年" + month + "月");

        dateAdapter = new DateAdapter(R.layout.item_date, dates, day);
        recyclerViewDate.setAdapter(dateAdapter);

        //保证当前天是第一天
        if (daysCountOfMonth - day <= 5) {
            // Positions are 0-based while day is 1-based, so position day + 5 is six days ahead,
            // which pulls today toward the leading edge. For example, in a 30-day month day 10
            // scrolls to position 15, while day 27 (30 - 27 = 3) scrolls to the end.
            recyclerViewDate.smoothScrollToPosition(daysCountOfMonth);
        } else {
            recyclerViewDate.smoothScrollToPosition(day + 5);
        }

        // Year and month stay fixed because the strip only holds days of the current month; only
        // day, the timestamp and the fragments change.
        dateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                dateAdapter.setDefSelect(position);
                DateBean dateBean = (DateBean) adapter.getItem(position);
                day = dateBean.getDay();

                calendar.set(android.icu.util.Calendar.DAY_OF_MONTH, day);

                //改变timestamp
                toTimestamp();

                //修改fragment数据
                initFragment();
            }
        });

    }

    /**
     * Must run before initTime, which uses dateBar and recyclerViewDate.
     */
    public void initView() {
        relativeLayout = findViewById(R.id.relativeLayout_background);
        scrollView = findViewById(R.id.sv);
        dateBar = findViewById(R.id.tv_date_bar);
        recyclerViewDate = findViewById(R.id.rv_date);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewDate.setLayoutManager(linearLayoutManager);
        imageViewBack = findViewById(R.id.iv_back);
        imageViewBack.setOnClickListener(this);
    }

    /**
     * Builds a zero-padded "yyyy-MM-dd 00:00:00" string, so month 3 and day 7 give "-03-07
     * 00:00:00" after the year. It parses that string in the default time zone, so zero becomes
     * local midnight of the selected day; on a parse error zero keeps its old value.
     */
    public void toTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String time = year + "-";
        if (month < 10) {
            time = time + "0" + month + "-";
        } else {
            time = time + month + "-";
        }
        if (day < 10) {
            time = time + "0" + day + " ";
        } else {
            time = time + day + " ";
        }
        time = time + "00:00:00";
        try {
            date = sdf.parse(time);
            zero = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //联网获取数据，根据上午、下午、晚上将数据分割，存到对应List中
    //根据是否有数据来初始化Fragment布局,异步
    public void initFragment() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/app/lesson/queryAppLessonArrangement")
                .Params("beginTime", zero + "");

        // The callback arrives asynchronously, possibly after the activity state was saved, which
        // is why every transaction uses commitAllowingStateLoss instead of commit.
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<WholeDayLessonsBean>() {
            @Override
            public void onResponse(WholeDayLessonsBean data) {
                if (data.isSuccess()) {
                    // Fresh part lists keep lessons of the previously selected day out, because
                    // devideLessonsByTime only appends.
                    wholeDayLessonsData = new ArrayList<>();
                    morningLessonsData = new ArrayList<>();
                    afternoonLessonsData = new ArrayList<>();
                    nightLessonsData = new ArrayList<>();

                    wholeDayLessonsData = data.getData();

                    if (wholeDayLessonsData.isEmpty()) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                    }

                    // The split must come before the fragments are added, since which fragments
                    // are added depends on these lists being non-empty.
                    devideLessonsByTime();

                    if (isMorningAppear) {
                        getSupportFragmentManager().beginTransaction().remove(morningFragment).commitAllowingStateLoss();
                        isMorningAppear = false;
                    }

                    if (isAfternoonAppear) {
                        getSupportFragmentManager().beginTransaction().remove(afternoonFragment).commitAllowingStateLoss();
                        isAfternoonAppear = false;
                    }

                    if (isNightAppear) {
                        getSupportFragmentManager().beginTransaction().remove(nightFragment).commitAllowingStateLoss();
                        isNightAppear = false;
                    }

                    if (!morningLessonsData.isEmpty()) {
                        morningFragment = DayPartFragment.newInstance(1);
                        getSupportFragmentManager().beginTransaction().add(R.id.fl_morning, morningFragment).commitAllowingStateLoss();
                        isMorningAppear = true;
                    }

                    if (!afternoonLessonsData.isEmpty()) {
                        afternoonFragment = DayPartFragment.newInstance(2);
                        getSupportFragmentManager().beginTransaction().add(R.id.fl_afternoon, afternoonFragment).commitAllowingStateLoss();
                        isAfternoonAppear = true;
                    }
                    if (!nightLessonsData.isEmpty()) {
                        nightFragment = DayPartFragment.newInstance(3);
                        getSupportFragmentManager().beginTransaction().add(R.id.fl_night, nightFragment).commitAllowingStateLoss();
                        isNightAppear = true;
                    }

                } else {
                    // A response not marked successful is handled like a failure, with a null
                    // message.
                    onFail(null);
                }
            }

            @Override
            public void onFail(String msg) {
                // Shows the empty background and removes every added fragment; the part lists keep
                // their previous contents.
                relativeLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                if (isMorningAppear) {
                    getSupportFragmentManager().beginTransaction().remove(morningFragment).commitAllowingStateLoss();
                    isMorningAppear = false;
                }

                if (isAfternoonAppear) {
                    getSupportFragmentManager().beginTransaction().remove(afternoonFragment).commitAllowingStateLoss();
                    isAfternoonAppear = false;
                }
                if (isNightAppear) {
                    getSupportFragmentManager().beginTransaction().remove(nightFragment).commitAllowingStateLoss();
                    isNightAppear = false;
                }
            }
        }, WholeDayLessonsBean.class, this);
    }


    /**
     * initTime must come first so zero holds today's midnight when initFragment sends it.
     */
    public void initData() {
        initTime();
        initFragment();
    }

    /**
     * Puts each lesson in exactly one list by its begin time: 00:00–11:59 is morning, 12:00–17:59
     * is afternoon, and anything else is night. For example, a 14:30 start fails the first range
     * and matches the second.
     */
    public void devideLessonsByTime() {
        for (int i = 0; i < wholeDayLessonsData.size(); i++) {
            if (isCurrentInTimeScope(0, 0, 11, 59, wholeDayLessonsData.get(i).getBeginTime())) {
                morningLessonsData.add(wholeDayLessonsData.get(i));
            } else if (isCurrentInTimeScope(12, 0, 17, 59, wholeDayLessonsData.get(i).getBeginTime())) {
                afternoonLessonsData.add(wholeDayLessonsData.get(i));
            } else {
                nightLessonsData.add(wholeDayLessonsData.get(i));
            }
        }
    }

    //根据输入时间段的起始时、分、止时、分以及课程开始的时间戳timeMillis判断课程开始的时间是否在该时间段内
    //起止时间跨过零点时单独处理
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin,
                                               long timeMillis) {

        boolean result;

        // All three Time values come from timeMillis in the default zone, so start and end share
        // its date and seconds, and only hour and minute are overwritten. A lesson at 11:59:30
        // gets an end of 11:59:30 and still counts as morning.
        Time now = new Time();
        now.set(timeMillis);

        Time startTime = new Time();
        startTime.set(timeMillis);
        startTime.hour = beginHour;
        startTime.minute = beginMin;

        Time endTime = new Time();
        endTime.set(timeMillis);
        endTime.hour = endHour;
        endTime.minute = endMin;

        // A start not before the end means the range crosses midnight. The start moves back a day,
        // and a time at or after the start on its own day also matches. The two calls in
        // devideLessonsByTime never reach this branch.
        if (!startTime.before(endTime)) {
            startTime.set(startTime.toMillis(true) - 86400000L);
            result = !now.before(startTime) && !now.after(endTime);
            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + 86400000L);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            result = !now.before(startTime) && !now.after(endTime);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
        }
    }


    /**
     * Returns the list object itself, and initFragment replaces it on each successful response, so
     * a reference kept from earlier holds older lessons.
     */
    public List<WholeDayLessonsBean.DataBean> getMorningLessonsData() {
        return morningLessonsData;
    }


    public List<WholeDayLessonsBean.DataBean> getAfternoonLessonsData() {
        return afternoonLessonsData;
    }

    public List<WholeDayLessonsBean.DataBean> getNightLessonsData() {
        return nightLessonsData;
    }

}
