/*
 * Shows one row per entry with its property name. It registers the row container so that taps
 * reach the owner's item-child click listener with the row position.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.UserAdviceBean;

import java.util.List;

public class UserAdviceAdapter extends BaseQuickAdapter<UserAdviceBean.DataBean, BaseViewHolder> {
    /**
     * The row layout is chosen by the caller and has to contain both ids used in convert.
     */
    public UserAdviceAdapter(int layoutResId, @Nullable List<UserAdviceBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAdviceBean.DataBean item) {
        helper.addOnClickListener(R.id.ll_user_advice_item);
        helper.setText(R.id.tv_user_advice_item,item.getPropertyName());
    }
}
