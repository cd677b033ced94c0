/*
 * Lists a house's other members by user name, with a status label beside each.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HouseMemberBean;

import java.util.List;

public class HouseMemberAdapter extends BaseQuickAdapter<HouseMemberBean.DataBean.OtherMembersBean, BaseViewHolder> {
    public HouseMemberAdapter(List<HouseMemberBean.DataBean.OtherMembersBean> data) {
        super(R.layout.item_house_other_member, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HouseMemberBean.DataBean.OtherMembersBean item) {
        helper.setText(R.id.tv_house_member, item.getUserName());
        // The owner label takes priority over any status. An approved ("已通过") member gets a blank
        // label, and any other status is shown as is. A non-owner with a null status throws here.
        if (item.isIsHouseOwner()) {
            helper.setText(R.id.tv_show, "房主");
        } else if (item.getUserStatus().equals("已通过")) {
            helper.setText(R.id.tv_show, "");
        } else {
            helper.setText(R.id.tv_show, item.getUserStatus());
        }

    }
}
