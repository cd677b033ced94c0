/*
 * Lists the user's bound houses as one address line built from community, building, unit and house
 * names joined by spaces. A side label shows whether the house is the default or still awaits
 * review.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetBoundHouseBean;

import java.util.List;

public class AddressHouseBoundAdapter extends BaseQuickAdapter<GetBoundHouseBean.DataBean, BaseViewHolder> {
    public AddressHouseBoundAdapter(List<GetBoundHouseBean.DataBean> data) {
        super(R.layout.item_address_bound, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, GetBoundHouseBean.DataBean item) {
        // For example, community "A", building "3", unit "2" and house "501" give "A 3 2 501".
        helper.setText(R.id.tv_user_address,item.getCommunityName()+" "+
                item.getConstructionName()+" "+item.getUnitName()+" "+item.getHouseName());
        boolean isDefault=item.isDefaultX();
        if (isDefault){
            helper.setText(R.id.tv_is_default,"默认");
        } else {
            helper.setText(R.id.tv_is_default,"");
        }
        // getStatus() must be non-null. A pending-review status overrides the default label, so a
        // default house still under review shows "待审核".
        if (item.getStatus().equals("待审核")){
            helper.setText(R.id.tv_is_default,"待审核");
        }
    }
}
