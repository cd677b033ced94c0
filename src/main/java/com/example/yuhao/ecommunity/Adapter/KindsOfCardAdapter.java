/*
 * Shows the coupons in a card package, one row per coupon. Each row gets the remaining and total
 * counts, a label, a name, a validity range and a rounded background picture. Rows whose status
 * equals 已过期 show the expired marker and the used-style count border; any other status hides the
 * marker and uses the unused border. Both branches set both properties, because recycled rows keep
 * whatever the previous item left.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CardDetailBean;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.util.List;

public class KindsOfCardAdapter extends BaseQuickAdapter<CardDetailBean.DataBean.AppCardPackageContentResultsBean, BaseViewHolder> {

    private Context mContext;

    public KindsOfCardAdapter(int layoutResId, @Nullable List<CardDetailBean.DataBean.AppCardPackageContentResultsBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, CardDetailBean.DataBean.AppCardPackageContentResultsBean item) {
        // Remaining over total, so 3 left of 5 shows "3/5".
        helper.setText(R.id.tv_card_num, item.getRemainNum() + "/" + item.getTotalNum());
        helper.setText(R.id.tv_card_type_name, item.getCouponsLabel());
        helper.setText(R.id.tv_card_title, item.getCouponsName());
        helper.setText(R.id.tv_card_time, "有效期：" + DateUtils.formatDate(item.getStartTime(), "yyyy-MM-dd") + " 至" + DateUtils.formatDate(item.getEndTime(), "yyyy-MM-dd"));


        ImageView imageView = helper.getView(R.id.iv_background);

        // Rounds the loaded bitmap's corners with a radius of 20 pixels.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));

        //背景图片
        Glide.with(mContext).load(item.getBackgroundPic()).apply(options).into(imageView);

        //已过期
        if ("已过期".equals(item.getStatus())) {
            helper.setVisible(R.id.iv_state, true);
            helper.setBackgroundRes(R.id.tv_card_num, R.drawable.border_num_num_used);

        } else {
            helper.setVisible(R.id.iv_state, false);
            helper.setBackgroundRes(R.id.tv_card_num, R.drawable.border_num_num_unused);
        }


    }
}
