/*
 * Binds visitor records into list rows: the constructor taking data uses the record row layout,
 * while the no-argument constructor uses the empty-state layout with no data. Each row shows the
 * visitor's name and phone, and the status decides whether a formatted unlock time or a dash is
 * shown.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.VisitorRecordBean;

import java.util.List;

public class VisitorRecordAdapter extends BaseQuickAdapter<VisitorRecordBean.DataBean, BaseViewHolder> {

    public VisitorRecordAdapter(List<VisitorRecordBean.DataBean> data) {
        super(R.layout.item_visitor_record,data);
    }

    public VisitorRecordAdapter() {
        super(R.layout.layout_visitor_empty,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorRecordBean.DataBean item) {
        helper.setText(R.id.tv_name,item.getVisitorName());
        helper.setText(R.id.tv_phone_number,item.getVisitorPhone());
        // A null status falls through to the grey branch; only an exact match of the literal gets
        // the unlock time, which is passed to stampToDate as a string.
        if (item.getStatus() != null && item.getStatus().equals("已开锁")) {
            helper.setText(R.id.tv_status,item.getStatus());
            helper.setText(R.id.tv_time, VisitorRecordBean.stampToDate(String.valueOf(item.getUnlockTime())));
        } else {
            helper.setTextColor(R.id.tv_status, 0xffbebebe);
            helper.setText(R.id.tv_status,item.getStatus());
            helper.setText(R.id.tv_time, "-");
        }
    }

}
