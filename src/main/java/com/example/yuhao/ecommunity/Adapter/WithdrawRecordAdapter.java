/*
 * Fills each withdrawal record row with its time formatted as month-day and hour:minute, the
 * amount shown as a negative with a unit suffix, and the state text as given.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.WithdrawRecordBean;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawRecordBean.DataBean,BaseViewHolder> {
    public WithdrawRecordAdapter(int layoutResId, @Nullable List<WithdrawRecordBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecordBean.DataBean item) {
        helper.setText(R.id.tv_withdraw_time, DateUtils.formatDate(item.getWithdrawalTime(),"MM-dd  HH:mm"));
        // The minus sign is added as text, so an amount of 50 shows as "-50" followed by the unit.
        helper.setText(R.id.tv_withdraw_account,"-" + item.getAmount() + " 元");
        helper.setText(R.id.tv_withdraw_status,item.getState());
    }
}
