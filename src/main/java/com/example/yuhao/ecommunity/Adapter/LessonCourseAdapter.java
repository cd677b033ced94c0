/*
 * Binds one day's lessons in rows showing a 24-hour start and end time, the course name, teacher
 * and classroom. Only rows whose state equals 已预约 get a position-based gradient and an empty state
 * label. Other rows show their state text and get back the background the view had before it was
 * first painted. That original background is kept as a one-element Drawable array in the row's tag
 * under rl_class_item, so the swap survives view recycling.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyLessonsBean;
import com.example.yuhao.ecommunity.view.Widget.GradientColors;

import java.util.Calendar;
import java.util.List;

public class LessonCourseAdapter extends BaseQuickAdapter<MyLessonsBean.DataBean, BaseViewHolder> {

    private RelativeLayout relativeLayout;

    private int position;
    private Calendar calendar = Calendar.getInstance();

    public LessonCourseAdapter(int layoutResId, @Nullable List<MyLessonsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyLessonsBean.DataBean item) {


        setTime(helper, item.getBeginTime(), item.getEndTime());


        helper.setText(R.id.tv_course_name, item.getName());


        helper.setText(R.id.tv_teacher, item.getTeacher());


        helper.setText(R.id.tv_address_w, item.getClassroom());

        // A recycled view that once showed a booked row gets its saved background back. A view
        // that was never painted has no tag and keeps its layout background.
        if (!(item.getState().equals("已预约"))) {

            RelativeLayout row = (RelativeLayout) helper.getView(R.id.rl_class_item);
            Drawable[] saved = (Drawable[]) row.getTag(R.id.rl_class_item);
            if (saved != null) {
                row.setBackground(saved[0]);
            }
            helper.setText(R.id.tv_state, item.getState());
            return;
        }

        position = helper.getLayoutPosition();

        relativeLayout = (RelativeLayout) helper.getView(R.id.rl_class_item);
        // The tag is written only once, so it keeps the layout's own background and not a gradient
        // from an earlier bind.
        if (relativeLayout.getTag(R.id.rl_class_item) == null) {
            relativeLayout.setTag(R.id.rl_class_item, new Drawable[]{relativeLayout.getBackground()});
        }

        // The position cycles through eight colours: position 9 uses colors[1].
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, GradientColors.colors[position % 8]);

        relativeLayout.setBackground(gradientDrawable);

        // Clears any state text left on a recycled view.
        helper.setText(R.id.tv_state, "");

    }

    /**
     * Both times use the shared calendar, so the begin time is formatted before the calendar is
     * reset to the end time.
     */
    public void setTime(BaseViewHolder helper, long beginTime, long endTime) {

        calendar.setTimeInMillis(beginTime);

        // HOUR_OF_DAY gives 0-23; minutes are padded to two digits, so 9:05 shows as "9:05".
        helper.setText(R.id.tv_start_time, calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar.get(Calendar.MINUTE));

        calendar.setTimeInMillis(endTime);

        // The end time is prefixed with 至, so 18:30 shows as "至18:30".
        helper.setText(R.id.tv_end_time, "至" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar.get(Calendar.MINUTE));
    }
}
