/*
 * Binds each monthly lesson arrangement to a row that shows the same lesson name on every row, the
 * remaining count, a date and a start–end time range, plus a checkbox. The checkbox state is
 * written back into the bean, so whoever holds the data list reads the user's picks from each
 * item's checked flag.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MonthlyLessonArrangementBean;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.util.Date;
import java.util.List;

public class AddLessonAdapter extends BaseQuickAdapter<MonthlyLessonArrangementBean.DataBean, BaseViewHolder> {

    /**
     * Passed once to the constructor and shown unchanged on every row, since the beans themselves
     * carry no name here.
     */
    String lessonName;

    public AddLessonAdapter(int layoutResId, @Nullable List<MonthlyLessonArrangementBean.DataBean> data,String lessonName) {
        super(layoutResId, data);
        this.lessonName = lessonName;
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthlyLessonArrangementBean.DataBean item) {
       // The begin and end values are used as epoch milliseconds by the Date constructor.
       Date startTime = new Date(item.getBeginTime());
       Date endTime = new Date(item.getEndTime());
       helper.setText(R.id.textView_name,lessonName);
        helper.setText(R.id.textView_remain,"余"+item.getRemain());
        helper.setText(R.id.textview_date,DateUtils.dateToString(startTime,"yyyy年MM月dd日"));
        // Both ends are formatted separately and joined, so a lesson from 09:00 to 10:30 shows
        // "09:00-10:30" under its date line.
        helper.setText(R.id.textview_time,DateUtils.dateToString(startTime, "HH:mm")+"-"+DateUtils.dateToString(endTime, "HH:mm"));
        // The previous listener is cleared before the checked state is set, so recycling a view does not
        // fire the previous item's listener with this item's state.
        helper.setOnCheckedChangeListener(R.id.checkBox_lesson,null);
        helper.setChecked(R.id.checkBox_lesson,item.getChecked());
        helper.setOnCheckedChangeListener(R.id.checkBox_lesson,(compoundButton, b) -> {
            // Only the bean is updated; no refresh is requested, since the checkbox already shows
            // the new state.
            item.setChecked(b);
        });

    }
}
