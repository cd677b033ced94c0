/*
 * Builds a schedule of days. Each row has a date header (month.day and a weekday name) and a
 * nested vertical RecyclerView of that day's lessons, drawn by LessonCourseAdapter. Every bind
 * creates a new layout manager and child adapter for the nested list. The divider is added only
 * the first time a nested list is bound, which the list's tag records. Tapping a nested lesson
 * opens ScheduleCourseDetailActivity with that lesson's order id under lessonId.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.OneDayLessonsBean;
import com.example.yuhao.ecommunity.view.Activity.ScheduleCourseDetailActivity;

import java.util.List;

public class LessonsAdapter extends BaseQuickAdapter<OneDayLessonsBean, BaseViewHolder> {

    /**
     * These hold only the last bound day's nested adapter and list; each convert replaces them.
     */
    private LessonCourseAdapter lessonCourseAdapter;
    private RecyclerView recyclerView;

    private Context context;

    public LessonsAdapter(int layoutResId, @Nullable List<OneDayLessonsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OneDayLessonsBean item) {



        // Month and day are joined with a dot as returned, with no zero padding.
        helper.setText(R.id.tv_date, item.getMonth() + "." + item.getDay());
        String week = "";
        // Codes 1 (Sunday) to 7 (Saturday) follow Calendar.DAY_OF_WEEK numbering, so 4 gives 星期三;
        // any other code leaves the weekday empty.
        switch (item.getWeek()) {
            case 1:
                week = "星期日";
                break;
            case 2:
                week = "星期一";
                break;
            case 3:
                week = "星期二";
                break;
            case 4:
                week = "星期三";
                break;
            case 5:
                week = "星期四";
                break;
            case 6:
                week = "星期五";
                break;
            case 7:
                week = "星期六";
        }

        helper.setText(R.id.tv_week, week);

        recyclerView = helper.getView(R.id.rv_class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);


        // A fresh child adapter on each bind rebinds every nested row from item.getData().
        lessonCourseAdapter = new LessonCourseAdapter(R.layout.item_day_time_class, item.getData());

        recyclerView.setAdapter(lessonCourseAdapter);

        // addItemDecoration stacks, so the divider is added only once per nested list.
        if (recyclerView.getTag(R.id.rv_class) == null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setTag(R.id.rv_class, dividerItemDecoration);
        }

        // The clicked position indexes item.getData() directly, so the child list's order must
        // match the adapter's rows; item is the day captured in this bind.
        lessonCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(LessonsAdapter.this.context, ScheduleCourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lessonId",item.getData().get(position).getLessonOrderId());
                intent.putExtras(bundle);
                LessonsAdapter.this.context.startActivity(intent);
            }
        });
    }
}
