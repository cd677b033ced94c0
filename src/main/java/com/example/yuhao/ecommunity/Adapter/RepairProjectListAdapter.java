/*
 * Shows repair project names as selectable chips with exactly one highlighted, using isClicks as a
 * per-position selection flag list. setNewData must be called to fill both the data and isClicks;
 * convert then reads the flag at the row's position to pick green or grey styling. A chip click
 * clears every flag, sets its own, redraws all rows and then reports the click to the listener.
 * The listener must be set before rows are bound, because convert attaches click handlers only
 * when it is non-null.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.RepairProjectListBean;

import java.util.ArrayList;
import java.util.List;

public class RepairProjectListAdapter extends BaseQuickAdapter<RepairProjectListBean.DataBean.AppRepairProjectResultBean, BaseViewHolder> {

    private Context mContext;
    private com.example.yuhao.ecommunity.listener.OnItemClickListener mOnItemClickListener;
    /**
     * Selection flags indexed by row position; empty until setNewData runs.
     */
    private List<Boolean> isClicks;

    public RepairProjectListAdapter(Context context) {
        // Starts with no data, so no rows are bound before setNewData.
        super(R.layout.repair_project_recyclerview_item, null);
        mContext = context;
        isClicks = new ArrayList<Boolean>();
    }
    @Override
    public void setNewData(@Nullable List<RepairProjectListBean.DataBean.AppRepairProjectResultBean> data) {
        super.setNewData(data);
        // Flags are rebuilt from scratch on every new data set, so any earlier selection is
        // dropped.
        isClicks.clear();
        if (data != null){
            // For index 0 both true and false are added, so 3 items give [true, false, false,
            // false]: four flags, with row 0 selected.
            for (int m = 0; m<data.size();m++){
                if (m == 0){
                    isClicks.add(true);
                }
                isClicks.add(false);

            }
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, RepairProjectListBean.DataBean.AppRepairProjectResultBean item) {
        // The holder's position indexes isClicks, so the flag list must be at least as long as the
        // data.
        int i = helper.getPosition();
        final TextView tvName = helper.getView(R.id.tv_repair_item);
        tvName.setText(item.getRepairProjectName());
        // Stores the name view as the row's tag.
        helper.itemView.setTag(tvName);
        if (isClicks.get(i)){
            tvName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvName.setBackground(mContext.getResources().getDrawable(R.drawable.button_edge_green));
        }else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.colorHine999));
            tvName.setBackground(mContext.getResources().getDrawable(R.drawable.button_edge_grey));
        }
        if (mOnItemClickListener != null){
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing all flags and then setting only this one keeps a single selection,
                    // and notifyDataSetChanged rebinds every row so the old chip turns grey.
                    int position = i;
                    //如果被点击，则将list里的对应的值变为true，
                    for (int j=0;j<isClicks.size();j++){
                        isClicks.set(j,false);
                    }
                    isClicks.set(i, true);
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(tvName,position);
                }
            });
        }
    }
    public void setOnItemClickListener(com.example.yuhao.ecommunity.listener.OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_repair_item);
        }

    }
}
