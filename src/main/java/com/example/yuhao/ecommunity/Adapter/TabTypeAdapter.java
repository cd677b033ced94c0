/*
 * Draws one mall tab per goods type, with the same logic as the bangbang tabs but its own view
 * ids. The highlight flag picks a white background with accent text or a grey background with dark
 * text, and a non-null icon is loaded with Glide and shown.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.GoodsTypeNameBean;

import java.util.List;

public class TabTypeAdapter extends BaseQuickAdapter<GoodsTypeNameBean.DataBean,BaseViewHolder>{

    public TabTypeAdapter(int layoutResId, @Nullable List<GoodsTypeNameBean.DataBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsTypeNameBean.DataBean item) {
        TextView tv_tab = helper.getView(R.id.tv_mall_tab_text);
        ImageView iv_tab = helper.getView(R.id.iv_mall_tab_item);

        // Each branch writes both colours, so rebinding a recycled row leaves no stale highlight.
        if (item.isHighLighted()) {
            helper.getView(R.id.ll_tab_item).setBackgroundColor(Color.WHITE);
            tv_tab.setTextColor(Color.parseColor("#05c0ab"));
        } else {
            helper.getView(R.id.ll_tab_item).setBackgroundColor(Color.parseColor("#f5f5f5"));
            tv_tab.setTextColor(Color.parseColor("#333333"));
        }

        // A null icon collapses the image view with GONE, so the text takes its space.
        if (item.getIcon() != null){
            iv_tab.setVisibility(View.VISIBLE);
            Glide.with(EAppCommunity.context).load(item.getIcon()).into(iv_tab);
        }else {
            iv_tab.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_mall_tab_text, item.getName());
    }
}
