/*
 * Lists booking income rows and shows a month header only where the month changes from the
 * previous row. Each row's item view is tagged with FIRST_STICKY_VIEW, HAS_STICKY_VIEW or
 * NONE_STICKY_VIEW so code reading the tags can tell a first header, a new month group, or a
 * continuation apart. Rows of the same month must be adjacent, or that month gets its header
 * repeated.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.Activity.landlordHasBeenBookedActivity;

import java.util.List;

public class StickyHeaderAdapter extends RecyclerView.Adapter<StickyHeaderAdapter.ViewHolder> {
    private List<landlordHasBeenBookedActivity.Model> dataList;
    private Context mContext;

    // 首个悬浮view的flag
    public static final int FIRST_STICKY_VIEW = 1;
    // 含有悬浮的view的flag
    public static final int HAS_STICKY_VIEW = 2;
    // 不含有悬浮的view的flag
    public static final int NONE_STICKY_VIEW = 3;

    public StickyHeaderAdapter(List<landlordHasBeenBookedActivity.Model> datas, Context context) {
        this.dataList = datas;
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_stickyheader, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        landlordHasBeenBookedActivity.Model item = dataList.get(position);
        holder.month.setText(item.getMonthTime());
        holder.allAmount.setText("收入："+"¥" + item.getAllAmount()+" 元" );
        holder.time.setText(item.getTime());
        holder.amount.setText("+" + item.getAmount()+" 元");
        holder.houseName.setText(item.getHouseName());

        // Months A, A, B give tags FIRST, NONE and HAS, with headers on rows 0 and 2.
        if (position == 0) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.itemView.setTag(FIRST_STICKY_VIEW);
        } else {
            // Comparing with the previous row's month decides whether this row opens a new group;
            // the header is shown or hidden both ways because holders are reused.
            if (item.getMonthTime().equals(dataList.get(position - 1).getMonthTime())) {
                holder.headerLayout.setVisibility(View.GONE);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            } else {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.itemView.setTag(HAS_STICKY_VIEW);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return dataList == null ? 0 : dataList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        TextView month, amount, time,houseName,allAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.sticky_header);
            month = itemView.findViewById(R.id.tv_monthTime);
            allAmount = itemView.findViewById(R.id.tv_all_amount);
            time = itemView.findViewById(R.id.tv_day);
            amount = itemView.findViewById(R.id.tv_money);
            houseName = itemView.findViewById(R.id.tv_house);
        }
    }
}
