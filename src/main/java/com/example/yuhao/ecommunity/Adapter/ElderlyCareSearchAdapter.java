/*
 * Shows elderly-care search results by name, with a selected mark and a camera icon. The selected
 * mark switches between VISIBLE and INVISIBLE, so its space stays reserved either way. The camera
 * icon switches between an orange and a gray drawable depending on whether the item has a camera.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ElderlyCareSearchBean;

import java.util.List;

public class ElderlyCareSearchAdapter extends BaseQuickAdapter<ElderlyCareSearchBean.DataBean,BaseViewHolder> {

    /**
     * These view fields are reassigned on every bind and hold the views of the last bound row.
     */
    private RelativeLayout rlItem;
    public ElderlyCareSearchAdapter(int layoutResId, @Nullable List<ElderlyCareSearchBean.DataBean> data) {
        super(layoutResId, data);
    }
    private ImageView isSeleted;
    private ImageView isMonitor;
    private int chosen;
    private TextView tvTitle;

    @Override
    protected void convert(BaseViewHolder helper, ElderlyCareSearchBean.DataBean item) {
        isSeleted = (ImageView) helper.getView(R.id.iv_isSelected);
        isMonitor = (ImageView) helper.getView(R.id.iv_isMonitor);
        rlItem = (RelativeLayout) helper.getView(R.id.rl_item);
        tvTitle = (TextView) helper.getView(R.id.tv_house);
        tvTitle.setText(item.getName());

        // Selection state is read from the item, so the caller must change the item and notify the
        // adapter to move the mark.
        if(item.isSelected()){
            isSeleted.setVisibility(View.VISIBLE);
        }else {
            isSeleted.setVisibility(View.INVISIBLE);
        }

        // The drawable is set as the view's background, not as its image source.
        if(item.isHasCamera()){
            isMonitor.setBackgroundResource(R.drawable.ico_yl_sxt_orange);
        }else{
            isMonitor.setBackgroundResource(R.drawable.ico_yl_sxt_gray);
        }
    }
}
