/*
 * Lists the tickets attached to a course detail, one row per ticket type, showing its name and a
 * count after a multiplication sign, such as "×2" for two tickets.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.LessonCourseDetailBean;

import java.util.List;

public class LessonCourseDetailAdapter extends BaseQuickAdapter<LessonCourseDetailBean.DataBean.TicketListBean, BaseViewHolder> {
    public LessonCourseDetailAdapter(int layoutResId, @Nullable List<LessonCourseDetailBean.DataBean.TicketListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonCourseDetailBean.DataBean.TicketListBean item) {
        helper.setText(R.id.tv_coupon_name, item.getTicketName());

        helper.setText(R.id.tv_coupon_number, "×" + item.getNum());
    }
}
