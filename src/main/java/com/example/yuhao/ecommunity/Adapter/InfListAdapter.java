/*
 * Lists convenience information entries with title, a year-month-day time from TimeUtils, and an
 * optional picture.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ConvenientInformationBean;
import com.example.yuhao.ecommunity.util.TimeUtils;

public class InfListAdapter extends BaseQuickAdapter<ConvenientInformationBean.DataBean, BaseViewHolder> {
    public InfListAdapter() {
        super(R.layout.inf_list_item,null);

    }

    @Override
    protected void convert(BaseViewHolder helper, ConvenientInformationBean.DataBean item) {
        helper.setText(R.id.tv_inf_title, item.getTitle());
        helper.setText(R.id.tv_inf_time, TimeUtils.instance(mContext).buildYMDString(item.getTime()));
        ImageView imageView = (ImageView) helper.getView(R.id.iv_inf);
        // A blank or whitespace-only URL counts as no picture. The view is hidden in that case so
        // a recycled row does not show another entry's image.
        if (item.getPictureUrl() != null && !item.getPictureUrl().trim().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getPictureUrl()).into(imageView);
            Log.d("xxxxxx", "convert: " + item.getPictureUrl() + "   " + item.getPictureUrl().length());

        } else {
            imageView.setVisibility(View.GONE);
        }

    }
}
