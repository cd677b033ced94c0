/*
 * Lists month choices for a popup; each item is epoch milliseconds shown as a year-and-month
 * label. Taps on the row frame go to the child-click listener.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HouseTimePopAdapter extends BaseQuickAdapter<Long, BaseViewHolder> {
    public HouseTimePopAdapter(int layoutResId, @Nullable List<Long> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Long item) {
        helper.setText(R.id.tv_item_time, getTimeString(item));
        helper.addOnClickListener(R.id.fl_item_time);
    }

    private String getTimeString(Long time) {
        Date date = new Date(time);
        // Produces a four-digit year, "年", a two-digit month, then "月", in the device time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        return formatter.format(date);
    }
}
