/*
 * Lists the sessions of one lesson in a month. Every row shows the lesson name given to the
 * constructor, the remaining places after 余, the session date in 年月日 form, and an HH:mm start-end
 * range.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MonthlyLessonArrangementBean;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.util.Date;
import java.util.List;

public class LessonInfoAdapter extends BaseQuickAdapter<MonthlyLessonArrangementBean.DataBean, BaseViewHolder> {

    String lessonName;


    /**
     * The raw List is unchecked at compile time; items that are not
     * MonthlyLessonArrangementBean.DataBean fail with ClassCastException when convert runs.
     */
    public LessonInfoAdapter(int layoutResId, List data,String lessonName) {
        super(layoutResId, data);

        this.lessonName = lessonName;
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthlyLessonArrangementBean.DataBean item) {

        // Begin and end times are epoch milliseconds, wrapped in Date for DateUtils.
        Date startDate = new Date(item.getBeginTime());
        Date endDate = new Date(item.getEndTime());

        helper.setText(R.id.textView_name,lessonName);
        helper.setText(R.id.textView_remain,"余"+item.getRemain());
        helper.setText(R.id.textview_date, DateUtils.dateToString(startDate,"yyyy年MM月dd日"));
        helper.setText(R.id.textview_time, DateUtils.dateToString(startDate,"HH:mm")+"-"+DateUtils.dateToString(endDate,"HH:mm"));
    }
}
