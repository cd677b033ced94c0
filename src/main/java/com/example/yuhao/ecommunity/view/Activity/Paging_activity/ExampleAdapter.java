/*
 * Sample adapter for the paging base: each row puts one ExampleBean's name into
 * tv_activity_name_one of the layout passed in.
 */
package com.example.yuhao.ecommunity.view.Activity.Paging_activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;

import java.util.List;

/**
 * 分页框架示例的适配器，每行显示一个名字
 */
public class ExampleAdapter extends BaseQuickAdapter<ExampleBean, BaseViewHolder> {

    public ExampleAdapter(int layoutResId, List<ExampleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExampleBean item) {
        // Only the name is bound, because the bean carries nothing else.
        helper.setText(R.id.tv_activity_name_one, item.getName());
    }
}
