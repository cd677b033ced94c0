/*
 * Binds charge-project items into rows. Each row loads the item's image URL through Glide, shows
 * the item's name, and toggles a red dot depending on whether the item has an expense bill. Clicks
 * go to the app's own OnItemClickListener, not BaseQuickAdapter's. A click handler is attached
 * only to items that report they can be clicked, and only when a listener was set before the row
 * was bound. The adapter passes null as its initial data, so items are supplied later through the
 * base class's data methods.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ChargeProjectItemBean;

import java.util.List;

public class ChargeProjectAdapter extends BaseQuickAdapter<ChargeProjectItemBean,BaseViewHolder> {
    // fully qualified because BaseQuickAdapter declares its own OnItemClickListener
    private com.example.yuhao.ecommunity.listener.OnItemClickListener mOnItemClickListener;

    /**
     * The layout is fixed here. The context is kept in this class's own mContext field and used by
     * Glide in convert.
     */
    public ChargeProjectAdapter( Context context) {
        super(R.layout.charge_project_recyclerview_item,null);
        this.mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeProjectItemBean item) {
        ImageView iv_project = helper.getView(R.id.iv_project);
        Glide.with(mContext).load(item.getUrl()).into(iv_project);
        helper.setText(R.id.tv_project,item.getName());
        // Both conditions must hold. With no listener, or when isCanClick is false, convert
        // attaches no click handler.
        if(mOnItemClickListener!= null&&item.isCanClick()){

            helper.getView(R.id.ll_project).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the image view and the holder's position at click time rather than
                    // the bound item, so the listener must look up the item from the adapter's
                    // data by that position.
                    mOnItemClickListener.onItemClick(helper.getView(R.id.iv_project),helper.getPosition());
                }
            });
        }
        // INVISIBLE rather than GONE keeps the dot's space reserved, so the row layout stays the
        // same for items with and without a bill.
        if(item.haveExpenseBill()){
            helper.getView(R.id.iv_red_dot).setVisibility(View.VISIBLE);
        }
        else {
            helper.getView(R.id.iv_red_dot).setVisibility(View.INVISIBLE);
        }
    }

    public void setOnItemClickListener(com.example.yuhao.ecommunity.listener.OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
    private Context mContext;
    private List<ChargeProjectItemBean> dataList;

    /**
     * Caches the project row's container, image and name views with direct findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout lProject;
        ImageView ivProject;
        TextView tvProject;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            lProject = (LinearLayout) itemView.findViewById(R.id.ll_project);
            ivProject = (ImageView) itemView.findViewById(R.id.iv_project);
            tvProject = (TextView) itemView.findViewById(R.id.tv_project);
        }
    }
}
