/*
 * Binds repair records to rows of repair_history_recyclerview_item with a plain RecyclerView
 * adapter and opens the record's detail screen when a row is tapped. onCreateViewHolder inflates a
 * row and ViewHolder looks its child views up once. onBindViewHolder then fills them from
 * dataBeans at the given position. The adapter and its caller share the same list, and
 * getItemCount reads its size each time.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.RepairRecordListBean;
import com.example.yuhao.ecommunity.util.DateUtils;
import com.example.yuhao.ecommunity.view.Activity.RepairHistoryDetailActivity;

import java.util.ArrayList;

public class RepairHistoryRvAdapter extends RecyclerView.Adapter<RepairHistoryRvAdapter.ViewHolder> {

    /**
     * Assigned, not copied, in the constructor, so changes the caller makes show up only after the
     * caller notifies this adapter.
     */
    private ArrayList<RepairRecordListBean.DataBean> dataBeans;

    /**
     * Used only to start the detail activity from a row click.
     */
    private Context mContext;

    public RepairHistoryRvAdapter(ArrayList<RepairRecordListBean.DataBean> dataBeans, Context context) {
        this.dataBeans = dataBeans;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.repair_history_recyclerview_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only the repair item name is shown here, and ivIcon is looked up but never given an
        // image in this method.
        holder.tvTroubleType.setText(dataBeans.get(position).getRepairItemName());
        holder.tvTroubleDescription.setText(dataBeans.get(position).getDescription());
        holder.tvTroubleTime.setText(DateUtils.formatDate(dataBeans.get(position).getApplicationDate(), "yyyy-MM-dd"));
        holder.tvTroubleSubmit.setText(dataBeans.get(position).getStatus());

        // The listener captures the position passed at bind time, so the id it opens is read from
        // dataBeans at that index when the click happens.
        holder.flRvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the record id so the detail activity can show that record.
                RepairHistoryDetailActivity.actionStart(mContext, dataBeans.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row rather than on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout flRvItem;

        //工单图片
        ImageView ivIcon;
        //工单类型
        TextView tvTroubleType;
        //工单描述
        TextView tvTroubleDescription;
        //工单申报时间
        TextView tvTroubleTime;
        //工单状态
        TextView tvTroubleSubmit;


        public ViewHolder(View view) {
            super(view);
            flRvItem = (FrameLayout) view.findViewById(R.id.fl_repair_history_rv_item);
            ivIcon = (ImageView) view.findViewById(R.id.iv_repair_history_rv_item_icon);
            tvTroubleType = (TextView) view.findViewById(R.id.tv_repair_history_rv_item_trouble_type);
            tvTroubleDescription = (TextView) view.findViewById(R.id.tv_repair_history_rv_item_trouble_description);
            tvTroubleTime = (TextView) view.findViewById(R.id.tv_repair_history_rv_item_trouble_time);
            tvTroubleSubmit = (TextView) view.findViewById(R.id.tv_repair_history_rv_item_trouble_submit);
        }

    }

}
