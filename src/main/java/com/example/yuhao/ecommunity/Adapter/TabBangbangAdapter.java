/*
 * Renders one tab per goods type. A highlighted item gets a white background and accent-coloured
 * text, and every other item gets a grey background and dark text. The icon is loaded and shown
 * when the item has one and hidden when it does not. The name is set last.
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

public class TabBangbangAdapter extends BaseQuickAdapter<GoodsTypeNameBean.DataBean,BaseViewHolder>{

    public TabBangbangAdapter(int layoutResId, @Nullable List<GoodsTypeNameBean.DataBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsTypeNameBean.DataBean item) {
        TextView tv_tab = helper.getView(R.id.tv_bangbang_tab_text);
        ImageView iv_tab = helper.getView(R.id.iv_bangbang_tab_item);

        // Both branches set the background and the text colour, so a recycled row never keeps the
        // previous item's highlight.
        if (item.isHighLighted()) {
            helper.getView(R.id.ll_tab_item).setBackgroundColor(Color.WHITE);
            tv_tab.setTextColor(Color.parseColor("#05c0ab"));
        } else {
            helper.getView(R.id.ll_tab_item).setBackgroundColor(Color.parseColor("#f5f5f5"));
            tv_tab.setTextColor(Color.parseColor("#333333"));
        }

        // Only null hides the icon; an empty string is still passed to Glide. Loading goes through
        // the app-wide EAppCommunity.context rather than the adapter's context.
        if (item.getIcon() != null){
            iv_tab.setVisibility(View.VISIBLE);
            Glide.with(EAppCommunity.context).load(item.getIcon()).into(iv_tab);
        }else {
            iv_tab.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_bangbang_tab_text, item.getName());
    }
}
