/*
 * Loads each photo's URL into the iv_picture view of one grid cell with Glide. StudentMienAdapter
 * creates one of these per entry, with the photos that entry's grid should show.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.StudentMienBean;

import java.util.List;

public class StudentMienPictureAdapter extends BaseQuickAdapter<StudentMienBean.DataBean.PhotoUrlBean, BaseViewHolder> {
    public StudentMienPictureAdapter(int layoutResId, @Nullable List<StudentMienBean.DataBean.PhotoUrlBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentMienBean.DataBean.PhotoUrlBean item) {
        Glide.with(mContext).load(item.getPhotoUrl()).into((ImageView) helper.getView(R.id.iv_picture));
    }
}
