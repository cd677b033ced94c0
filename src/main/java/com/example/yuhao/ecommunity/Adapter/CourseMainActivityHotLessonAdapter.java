/*
 * Binds hot-lesson cards. The lesson name, introduction and teacher name are shown as text, and
 * the teacher photo and lesson icon are loaded from URLs through Glide using the base adapter's
 * context. The teacher area is a child-click target, so taps reach the base adapter's item child
 * click listener with the row position.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CourseMainActivityHotLessonBean;

import java.util.List;

public class CourseMainActivityHotLessonAdapter extends BaseQuickAdapter<CourseMainActivityHotLessonBean.DataBean,BaseViewHolder> {
    public CourseMainActivityHotLessonAdapter(int layoutResId, @Nullable List<CourseMainActivityHotLessonBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseMainActivityHotLessonBean.DataBean item) {
        helper.setText(R.id.course_name,item.getLessonName());
        helper.setText(R.id.introduction,item.getIntroduction());
        helper.setText(R.id.teacher_name,item.getTeacherName());
        // The casts require both views to be ImageViews in the layout.
        Glide.with(mContext).load(item.getTeacherPhotoUrl()).into((ImageView) helper.getView(R.id.teacher_portrait));
        Glide.with(mContext).load(item.getIconImageUrl()).into((ImageView) helper.getView(R.id.lesson_img));
        helper.addOnClickListener(R.id.teacher_layout);

    }
}
