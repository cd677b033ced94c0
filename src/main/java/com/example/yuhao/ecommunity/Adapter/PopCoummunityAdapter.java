/*
 * Shows one BoundCommunityBean entry per row in the pop_recycle_item layout and sets only the
 * community name text. The adapter is created without data.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.BoundCommunityBean;

public class PopCoummunityAdapter extends BaseQuickAdapter<BoundCommunityBean.DataBean, BaseViewHolder> {
    public PopCoummunityAdapter() {
        super(R.layout.pop_recycle_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoundCommunityBean.DataBean item) {

        helper.setText(R.id.home_tv_community, item.getCommunityName());

    }
}
