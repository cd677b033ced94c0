/*
 * Shows each points account as a card with Glide-loaded background and foreground images, name,
 * available balance and description. A warning line appears when some points are about to expire.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.IntegralListInfoBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class IntegralAdapter extends BaseQuickAdapter<IntegralListInfoBean.DataBean, BaseViewHolder> {
    public IntegralAdapter(int layoutResId, @Nullable List<IntegralListInfoBean.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralListInfoBean.DataBean item) {
        Glide.with(mContext).load(item.getBackgroundImg()).into((ImageView) helper.getView(R.id.img_background_integral));
        Glide.with(mContext).load(item.getForegroundImg()).into((ImageView) helper.getView(R.id.img_foreground_integral));
        helper.setText(R.id.tv_integral_name, item.getPointType());
        // String.valueOf is needed because setText with a number would be taken as a string
        // resource id.
        helper.setText(R.id.tv_integral_left, String.valueOf(item.getAvailable()));
        helper.setText(R.id.tv_integral_description, item.getDescription());
        // The warning is shown only for a positive overdue count and hidden otherwise, so recycled
        // cards do not keep an old warning.
        if (item.getOverdueNum() > 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            // The overdue time is a string of epoch milliseconds formatted as year/month/day. The
            // message is the count, the point type name and that date.
            String temp = "您有" + item.getOverdueNum() + item.getPointType() + "即将于" + formatter.format(Long.valueOf(item.getOverdueTime())) + "过期";
            helper.setText(R.id.tv_overdue_integral, temp);
            helper.setVisible(R.id.ll_overdue_integral, true);
        }else {
            helper.setVisible(R.id.ll_overdue_integral, false);
        }
    }
}
