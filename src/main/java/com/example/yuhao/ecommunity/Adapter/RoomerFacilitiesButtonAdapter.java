/*
 * Binds a list of facility names to rows of the given layout through BaseQuickAdapter, writing
 * each name into the bt_roomer_facilities view.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;

import java.util.List;

/**
 * 房屋设施按钮适配器，每个按钮显示一个设施名称；选中状态由RoomerFacilitiesClassAdapter处理
 */
public class RoomerFacilitiesButtonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RoomerFacilitiesButtonAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Only the text is bound, so a reused row keeps any other view state it had.
        helper.setText(R.id.bt_roomer_facilities, item);
    }
}
