/*
 * Shows community names in a popup list, one text per row, with a fixed item layout and no initial
 * data list.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CommunityIdListBean;

public class SimplePopCoummunityAdapter extends BaseQuickAdapter<CommunityIdListBean.DataBean, BaseViewHolder> {
    public SimplePopCoummunityAdapter() {
        super(R.layout.pop_recycle_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityIdListBean.DataBean item) {
        helper.setText(R.id.home_tv_community, item.getCommunityName());

    }
}
