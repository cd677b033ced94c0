/*
 * Lists the user's bound communities by name in select_address_recyclerview_item, one row per
 * BoundCommunityBean.DataBean.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.BoundCommunityBean;

import java.util.List;

/**
 * 选择社区的适配器
 */
public class SelectCommunityAdapter extends BaseQuickAdapter<BoundCommunityBean.DataBean, BaseViewHolder> {

    /**
     * The layout is fixed, so callers pass only the data list.
     */
    public SelectCommunityAdapter(List<BoundCommunityBean.DataBean> data) {
        super(R.layout.select_address_recyclerview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoundCommunityBean.DataBean item) {
        // Only the community name is shown.
        helper.setText(R.id.tv_select_address, item.getCommunityName());
    }
}
