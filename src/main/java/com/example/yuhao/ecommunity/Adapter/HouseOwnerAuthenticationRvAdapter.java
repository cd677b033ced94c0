/*
 * Lists house-owner authentication requests with house number, community name and status name. The
 * status text color depends on the status code.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HouseOwnerAuthenticationBean;

import java.util.List;

public class HouseOwnerAuthenticationRvAdapter extends BaseQuickAdapter<HouseOwnerAuthenticationBean.DataBean, BaseViewHolder> {
    public HouseOwnerAuthenticationRvAdapter(int layoutResId, @Nullable List<HouseOwnerAuthenticationBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseOwnerAuthenticationBean.DataBean item) {
        helper.setText(R.id.tv_house_number, item.getHouseName());
        helper.setText(R.id.tv_community_name, item.getCommunityName());
        helper.setText(R.id.status, item.getStatusName());
        // Only these three status codes turn red; every other code, including unknown ones, gets
        // the other color. A null status throws NullPointerException.
        if (item.getStatus().equals("131112009") || item.getStatus().equals("131112007") || item.getStatus().equals("131112006")) {
            helper.setTextColor(R.id.status, Color.parseColor("#ff0000"));
        } else {
            helper.setTextColor(R.id.status, Color.parseColor("#05c0ab"));
        }
    }
}
