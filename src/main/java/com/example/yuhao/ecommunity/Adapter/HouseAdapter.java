/*
 * Binds each house status entry to a row showing the house name and its status name; taps on the
 * row body go to the adapter's child-click listener.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.HouseStatusBean;

import java.util.List;

public class HouseAdapter extends BaseQuickAdapter<HouseStatusBean.DataBean, BaseViewHolder> {

    public HouseAdapter(int layoutResId, @Nullable List<HouseStatusBean.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HouseStatusBean.DataBean item) {
        helper.setText(R.id.tv_house_name, item.getHouseName());
        helper.setText(R.id.tv_house_statue2, item.getStatusName());
        // The owning screen receives this as a child click and uses the position to pick the
        // house.
        helper.addOnClickListener(R.id.ll_item_body);
    }
}
