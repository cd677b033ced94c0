/*
 * Lists the user's cards by name with a selection icon, and choice of icon depends only on each
 * card's isPreferential flag.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.NewMyCardPackageListBean;

import java.util.List;

public class SelectCardAdapter extends BaseQuickAdapter<NewMyCardPackageListBean.DataBean, BaseViewHolder> {
    public SelectCardAdapter(int layoutResId, @Nullable List<NewMyCardPackageListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMyCardPackageListBean.DataBean item) {
                //卡名称
                helper.setText(R.id.card_name,item.getName());
                // Preferential cards get ico_choose_1 and all others get ico_choose_2, so this
                // icon reflects a bean field rather than any tap state kept by the adapter.
                if (item.isPreferential()) {
                    helper.setImageResource(R.id.iv_select, R.drawable.ico_choose_1);
                } else {
                    helper.setImageResource(R.id.iv_select, R.drawable.ico_choose_2);
                }
    }
}
