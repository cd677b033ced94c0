/*
 * Shows each repair record as a list row through BaseQuickAdapter, which calls convert once per
 * visible row with that row's record. The row gets a thumbnail loaded by Glide, a title built from
 * two name fields, the description, the application date as yyyy-MM-dd and the status text.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.RepairRecordListBean;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.util.List;

/**
 * 使用com.chad.library.adapter.base.BaseQuickAdapter 进行刷新
 */
public class RepairHistoryAdapter extends BaseQuickAdapter<RepairRecordListBean.DataBean, BaseViewHolder> {

    /**
     * The Context argument is not stored; the mContext used in convert is not declared in this
     * class, so it comes from BaseQuickAdapter.
     */
    public RepairHistoryAdapter(int layoutResId, List<RepairRecordListBean.DataBean> data, Context mContext) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairRecordListBean.DataBean item) {

        ImageView imageView = helper.getView(R.id.iv_repair_history_rv_item_icon);
        // A fixed query string is appended to the picture URL before loading, and the image is
        // center-cropped to fill the icon view.
        Glide.with(mContext).load(item.getPicture() + "?x-oss-process=style/bxjlPicThum")
                .apply(new RequestOptions().centerCrop())
                .into(imageView);

        // The title joins guarantee name and repair item name with one space, so a null name shows
        // as the text "null".
        helper.setText(R.id.tv_repair_history_rv_item_trouble_type, item.getGuaranteeName() + " " + item.getRepairItemName())
                .setText(R.id.tv_repair_history_rv_item_trouble_description, item.getDescription())
                .setText(R.id.tv_repair_history_rv_item_trouble_time, DateUtils.formatDate(item.getApplicationDate(), "yyyy-MM-dd"))
                .setText(R.id.tv_repair_history_rv_item_trouble_submit, item.getStatus());

    }

}
