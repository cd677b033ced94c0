/*
 * Shows one row per complaint type with its name. It registers the row's frame so that a tap on it
 * reaches the owner's item-child click listener together with the position.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.UserAdviceMainBean;

import java.util.List;

public class UserAdviceMainAdapter extends BaseQuickAdapter<UserAdviceMainBean.DataBean, BaseViewHolder> {
    /**
     * The caller supplies the row layout, which has to include both ids bound in convert.
     */
    public UserAdviceMainAdapter(int layoutResId, @Nullable List<UserAdviceMainBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAdviceMainBean.DataBean item) {
        helper.addOnClickListener(R.id.fl_user_advice_main_advice_item);
        helper.setText(R.id.tv_user_advice_main_advice_item, item.getComplaintTypeName());
    }
}
