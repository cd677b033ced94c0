/*
 * Shows each community's name in a row and registers the name text view as a child-click target.
 * Taps on it therefore arrive through the base adapter's item child click listener, along with the
 * row position.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CommunityBean;

import java.util.List;

public class CommunityAdapter extends BaseQuickAdapter<CommunityBean.DataBean,BaseViewHolder> {
    /**
     * The layout is supplied by the caller but must contain the tv_community_spinner_item view
     * that convert fills.
     */
    public CommunityAdapter(int layoutResId, List<CommunityBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean.DataBean item) {
        helper.setText(R.id.tv_community_spinner_item,
                item.getCommunityName());
        helper.addOnClickListener(R.id.tv_community_spinner_item);

    }
}
