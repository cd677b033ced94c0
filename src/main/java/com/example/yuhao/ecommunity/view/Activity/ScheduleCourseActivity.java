/*
 * Lists the user's upcoming and past lessons grouped by calendar day. initData sends two
 * independent requests: upcoming lessons with beginTime set to today's local midnight, and expired
 * lessons with beginTime set to the current time. Each successful response passes its lessons
 * through devidedLessonsByDay, which appends them to the shared oneDayLessonsBeans, then sets a
 * new LessonsAdapter over that same list. The order of groups therefore follows the order in which
 * lessons are processed, starting with whichever response arrives first. Both
 * addOneDayLessonsBeans and isToday reposition the shared calendar field.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.Adapter.LessonsAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyLessonsBean;
import com.example.yuhao.ecommunity.entity.OneDayLessonsBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.N)
public class ScheduleCourseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageViewBack;
    private ImageView imageViewCourse;
    private RecyclerView recyclerView;
    private LessonsAdapter lessonsAdapter;
    /**
     * Day groups shared by both responses; each group holds a month, day, weekday and its own
     * lesson list.
     */
    private List<OneDayLessonsBean> oneDayLessonsBeans = new ArrayList<>();
    private Calendar calendar = Calendar.getInstance();
    private List<MyLessonsBean.DataBean> reservedLessonsData = new ArrayList<>();
    private List<MyLessonsBean.DataBean> expiredLessonsData = new ArrayList<>();
    private List<MyLessonsBean.DataBean> myLessonsDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_course);
        initView();
        initData();
    }

    private void initView() {
        imageViewBack = findViewById(R.id.iv_back);
        imageViewCourse = findViewById(R.id.iv_course);
        recyclerView = findViewById(R.id.rv_course);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        imageViewBack.setOnClickListener(this);
        imageViewCourse.setOnClickListener(this);
    }

    private void initData() {

        //获取预约的课的信息
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/app/lesson/queryAppMyUpcomingLessonArrangement")
                .Params("beginTime", getZeroClockTimestamp(System.currentTimeMillis()) + "");

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<MyLessonsBean>() {
            @Override
            public void onResponse(MyLessonsBean data) {
                if (data.isSuccess()) {
                    reservedLessonsData = data.getData();
                    Log.d("---------TAG----------", data.getMessage());
                    devidedLessonsByDay(reservedLessonsData);
                    // The new adapter wraps the same list the other response also fills, so after
                    // both arrive it shows the groups from both.
                    lessonsAdapter = new LessonsAdapter(R.layout.item_day, oneDayLessonsBeans, ScheduleCourseActivity.this);
                    recyclerView.setAdapter(lessonsAdapter);
                    recyclerView.addItemDecoration(new SpacesItemDecoration(10));

                }
            }

            @Override
            public void onFail(String msg) {
                // Failures only show a toast; the list keeps whatever was already grouped.
                ToastUtil.showShort(ScheduleCourseActivity.this, msg);
            }
        }, MyLessonsBean.class, this);


        //获取历史课的信息
        apiBuilder = new ApiBuilder()
                .Url("/Ecommunity/app/lesson/queryAppMyExpiredLessonArrangement")
                .Params("beginTime", System.currentTimeMillis() + "");

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<MyLessonsBean>() {
            @Override
            public void onResponse(MyLessonsBean data) {
                if (data.isSuccess()) {
                    expiredLessonsData = data.getData();
                    Log.d("---------TAG----------", data.getMessage());
                    devidedLessonsByDay(expiredLessonsData);
                    lessonsAdapter = new LessonsAdapter(R.layout.item_day, oneDayLessonsBeans, ScheduleCourseActivity.this);
                    recyclerView.setAdapter(lessonsAdapter);
                    recyclerView.addItemDecoration(new SpacesItemDecoration(10));

                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(ScheduleCourseActivity.this, msg);
            }
        }, MyLessonsBean.class, this);


    }


    //获得指定时间时间戳的零点时间的时刻
    public static long getZeroClockTimestamp(long time) {
        // Subtracts the elapsed part of the local day using the raw offset, which ignores daylight
        // saving. With an offset of +8 h (28,800,000 ms) and a time of 02:00 UTC, (28,800,000 +
        // 7,200,000) % 86,400,000 = 36,000,000, which is 10 h, and subtracting that gives local
        // midnight.
        long zeroTimeStamp = time - (TimeZone.getDefault().getRawOffset() + time) % (1000 * 60 * 60 * 24);
        return zeroTimeStamp;
    }

    //得到预约课程的数据按每天分在oneDayLessonsBeans中
    public void devidedLessonsByDay(List<MyLessonsBean.DataBean> lessonsData) {
        // Only lessons in one of the three listed states are grouped; all others are skipped. Each
        // kept lesson is compared by month and day only, ignoring the year, against the existing
        // groups in order.
        if (!lessonsData.isEmpty()) {
            for (int i = 0; i < lessonsData.size(); i++) {
                if (lessonsData.get(i).getState().equals("已预约") || lessonsData.get(i).getState().equals("已参加") || lessonsData.get(i).getState().equals("未到")) {
                    if (!oneDayLessonsBeans.isEmpty()) {
                        for (int j = 0; j < oneDayLessonsBeans.size(); j++) {
                            // The match check comes before the last-index check, so a match on the
                            // final group appends to it instead of creating a duplicate. Reaching
                            // the last group without a match creates a new group.
                            if (isToday(lessonsData.get(i).getBeginTime(), oneDayLessonsBeans.get(j).getMonth(), oneDayLessonsBeans.get(j).getDay())) {
                                oneDayLessonsBeans.get(j).getData().add(lessonsData.get(i));
                                break;
                            }
                            if (j == oneDayLessonsBeans.size() - 1) {
                                addOneDayLessonsBeans(lessonsData.get(i));
                                break;
                            }
                        }
                    } else {
                        addOneDayLessonsBeans(lessonsData.get(i));
                    }


                }
            }

        }
    }

    //将在oneDayLessonsBeans中没有的daydateBean加入
    public void addOneDayLessonsBeans(MyLessonsBean.DataBean lessonData) {
        // Derives the group's 1-based month, day and Calendar DAY_OF_WEEK (1 = Sunday) from the
        // lesson's begin time in the default zone.
        OneDayLessonsBean temp = new OneDayLessonsBean();
        int tempMonth;
        int tempDay;
        int tempWeek;

        calendar.setTimeInMillis(lessonData.getBeginTime());
        tempMonth = calendar.get(Calendar.MONTH) + 1;
        tempDay = calendar.get(Calendar.DAY_OF_MONTH);
        tempWeek = calendar.get(Calendar.DAY_OF_WEEK);

        temp.setDay(tempDay);
        temp.setMonth(tempMonth);
        temp.setWeek(tempWeek);
        // A fresh list per group is needed because this field is reused. Without it, every group
        // would share one list, and a lesson added to one day would show under all of them.
        myLessonsDatas = new ArrayList<>();
        myLessonsDatas.add(lessonData);

        temp.setData(myLessonsDatas);
        oneDayLessonsBeans.add(temp);
    }

    //相同返回true
    public boolean isToday(long timeMillis, int month, int day) {

        int tempMonth;
        int tempDay;
        // Moves the shared calendar, so its previous position is lost.
        calendar.setTimeInMillis(timeMillis);
        tempMonth = calendar.get(Calendar.MONTH) + 1;
        tempDay = calendar.get(Calendar.DAY_OF_MONTH);

        return tempMonth == month && tempDay == day;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the per-day schedule screen on top of this one.
            case R.id.iv_course:
                Intent intent = new Intent(this, ScheduleActivity.class);
                startActivity(intent);
                break;
        }
    }


}
