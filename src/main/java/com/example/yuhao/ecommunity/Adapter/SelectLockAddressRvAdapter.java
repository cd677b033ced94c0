/*
 * Shows lock addresses in a multi-type list where each LockAddressBean's getItemType value picks
 * the row layout.
 */
package com.example.yuhao.ecommunity.Adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.LockAddressBean;

import java.util.List;

public class SelectLockAddressRvAdapter extends BaseMultiItemQuickAdapter<LockAddressBean, BaseViewHolder> {

    public SelectLockAddressRvAdapter(List<LockAddressBean> data) {
        super(data);
        //type int ,layout int
        addItemType(1, R.layout.income_expense_item);
        addItemType(0, R.layout.integral_month_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockAddressBean item) {
        // Branches on the same type value that chose the row's layout.
        if (item.getItemType() == 0) {
            //若为月份类
        } else {
            //若是其他
        }
    }
}
