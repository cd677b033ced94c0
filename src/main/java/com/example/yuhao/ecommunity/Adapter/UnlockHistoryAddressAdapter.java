/*
 * Lists unlock records, binding each entry's visitor name, device name, visitor phone and unlock
 * time into an item_unlock_address row.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.UnlockHistoryAddressBean;

import java.util.List;

public class UnlockHistoryAddressAdapter extends BaseQuickAdapter<UnlockHistoryAddressBean.DataBean, BaseViewHolder> {
    public UnlockHistoryAddressAdapter(List<UnlockHistoryAddressBean.DataBean> data) {
        super(R.layout.item_unlock_address, data);
    }

    /**
     * The no-argument form starts with no data and uses layout_empty as the row layout instead of
     * item_unlock_address.
     */
    public UnlockHistoryAddressAdapter() {
        super(R.layout.layout_empty, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnlockHistoryAddressBean.DataBean item) {
        helper.setText(R.id.name, item.getVisitorName());
        helper.setText(R.id.address, item.getDeviceName());
        helper.setText(R.id.phone, item.getVisitorPhone());
        // The unlock time is converted to a string first because stampToDate takes a String.
        helper.setText(R.id.time, UnlockHistoryAddressBean.stampToDate(String.valueOf(item.getUnlockTime())));
    }
}
