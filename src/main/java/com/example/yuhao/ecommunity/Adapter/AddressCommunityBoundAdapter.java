/*
 * Lists the user's bound communities by name and marks the default one with a label.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBoundCommunity;

import java.util.List;

public class AddressCommunityBoundAdapter extends BaseQuickAdapter<GetBoundCommunity.DataBean, BaseViewHolder> {
    public AddressCommunityBoundAdapter( List<GetBoundCommunity.DataBean> data) {
        super(R.layout.item_bound_community, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, GetBoundCommunity.DataBean item) {
        helper.setText(R.id.tv_user_community,item.getCommunityName());
        // The default flag alone decides the label; all other rows get an empty label.
        boolean isDefault=item.isDefaultX();
        // The label is set for the default item and cleared otherwise, since rows are recycled.
        if (isDefault){
            helper.setText(R.id.tv_is_default,"默认");
        } else {
            helper.setText(R.id.tv_is_default,"");
        }
    }
}
