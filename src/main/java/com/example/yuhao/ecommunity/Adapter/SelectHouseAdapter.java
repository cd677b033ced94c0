/*
 * Lists the user's bound houses, one row per GetBoundHouseBean.DataBean, in the same row layout as
 * the community picker.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;

import java.util.List;

public class SelectHouseAdapter extends BaseQuickAdapter<GetBoundHouseBean.DataBean, BaseViewHolder> {
    public SelectHouseAdapter(List<GetBoundHouseBean.DataBean> data) {
        super(R.layout.select_address_recyclerview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBoundHouseBean.DataBean item) {
        // Joins community, construction, unit and house names with single spaces into one address
        // line, so a house in unit 2 of building 3 reads as its four names in that order.
        helper.setText(R.id.tv_select_address,item.getCommunityName() + " " + item.getConstructionName() + " " + item.getUnitName() + " " + item.getHouseName());
    }

}
