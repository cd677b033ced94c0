/*
 * Binds a day's class list. Each row shows start and end times in 12-hour form with AM/PM, the
 * course name, teacher and classroom. The appointment area is hidden for ordered classes, and the
 * row gets a rounded left-to-right gradient picked from GradientColors by row position. Tapping a
 * row opens LessonDetailActivity with the lesson id under lessonId. All rows share the adapter's
 * one Calendar and apm string, and each setTime call overwrites them.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.WholeDayLessonsBean;
import com.example.yuhao.ecommunity.view.Activity.LessonDetailActivity;
import com.example.yuhao.ecommunity.view.Widget.GradientColors;

import java.util.Calendar;
import java.util.List;

public class LessonAdapter extends BaseQuickAdapter<WholeDayLessonsBean.DataBean, BaseViewHolder> {

    /**
     * These view and position fields hold only the most recently bound row; every convert
     * overwrites them.
     */
    private RelativeLayout relativeLayoutAppointment;
    private RelativeLayout relativeLayout;
    private int position;
    /**
     * A single Calendar is reused for every time conversion instead of allocating one per call.
     */
    private Calendar calendar = Calendar.getInstance();
    private String apm = "";

    public LessonAdapter(int layoutResId, @Nullable List<WholeDayLessonsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WholeDayLessonsBean.DataBean item) {
        setTime(helper, item.getBeginTime(), R.id.tv_start_time, R.id.tv_start_apm);

        setTime(helper, item.getEndTime(), R.id.tv_end_time, R.id.tv_end_apm);

        helper.setText(R.id.tv_course_name, item.getName());

        helper.setText(R.id.tv_teacher, item.getTeacher());

        helper.setText(R.id.tv_address_w, item.getClassroom());

        relativeLayoutAppointment = helper.getView(R.id.rl_appointment);

        // Rows are recycled, so the appointment area is set explicitly for both ordered and
        // unordered items.
        if (item.isOrdered()) {
            relativeLayoutAppointment.setVisibility(View.GONE);

        } else {
            relativeLayoutAppointment.setVisibility(View.VISIBLE);
        }

        // Only indexes 0-7 of GradientColors.colors are used: the position cycles through them, so
        // row 10 gets colors[2].
        position = helper.getLayoutPosition();

        relativeLayout = helper.getView(R.id.rl_class_item);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, GradientColors.colors[position % 8]);

        // Corner radius is in pixels.
        gradientDrawable.setCornerRadius(25);
        relativeLayout.setBackground(gradientDrawable);

        // The listener is replaced on each bind, so it always carries the item most recently bound
        // to this row.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context comes from the tapped view, so the adapter needs no stored Context.
                Intent intent = new Intent(v.getContext(), LessonDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lessonId", item.getLessonId());
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Calendar.HOUR is the 12-hour value 0-11, so 12:05 PM shows as "0:05" with "PM"; minutes are
     * zero-padded.
     */
    public void setTime(BaseViewHolder helper, long time, int timeResId, int apmResId) {
        // Calendar.getInstance uses the device's default time zone, so the shown hour depends on
        // it.
        calendar.setTimeInMillis(time);
        helper.setText(timeResId, calendar.get(Calendar.HOUR) + ":" + (calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar.get(Calendar.MINUTE));
        // AM_PM is 0 for Calendar.AM and 1 for PM.
        if (calendar.get(Calendar.AM_PM) == 0) {
            apm = "AM";
        } else {
            apm = "PM";
        }
        helper.setText(apmResId, apm);
    }

}
