/*
 * Supplies user_skill_item rows for a list of skills; convert binds no fields, so each row shows
 * the layout exactly as inflated.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetUserSkillsBean;

import java.util.List;

public class UserSkillListAdapter extends BaseQuickAdapter<GetUserSkillsBean.DataBean, BaseViewHolder> {
    public UserSkillListAdapter(@Nullable List<GetUserSkillsBean.DataBean> data) {
        super(R.layout.user_skill_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetUserSkillsBean.DataBean item) {
    }
}
