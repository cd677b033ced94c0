/*
 * Lists the charge projects of one house, each with icon, name, paid-until text and an arrears
 * marker. Each row is bound from the list item at its position. A row tap passes that project's
 * name and id, together with the house id fixed in the constructor, to the payment activity's
 * openPaymentListActivity.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.SelectChargeProjectListNewBean;
import com.example.yuhao.ecommunity.util.DateUtils;
import com.example.yuhao.ecommunity.view.Activity.PayServiceNewActivity;

import java.util.List;

public class ServiceRepairItemAdapter extends RecyclerView.Adapter<ServiceRepairItemAdapter.MyViewHolder> {
    private LayoutInflater mLayoutInflater;
    private int mItemLayout;
    private List<SelectChargeProjectListNewBean.DataBean.AppPaymentHouseResultsBean.AppPaymentProjectResultsBean> repairItems;
    PayServiceNewActivity context;

    /**
     * Held for the adapter's lifetime and sent unchanged with every row tap.
     */
    private String houseId;

    public ServiceRepairItemAdapter(final PayServiceNewActivity context, int itemLayout, List<SelectChargeProjectListNewBean.DataBean.AppPaymentHouseResultsBean.AppPaymentProjectResultsBean> repairItems, String houseId) {
        super();
        mLayoutInflater = LayoutInflater.from(context);
        mItemLayout = itemLayout;
        this.repairItems = repairItems;
        this.context = context;
        this.houseId = houseId;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyViewHolder holder = new MyViewHolder(mLayoutInflater.inflate(
                mItemLayout, viewGroup, false));
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String chargeType = repairItems.get(position).getExpenseName();
        long time = repairItems.get(position).getLastExpenseBillTime();
        holder.tvChargeType.setText(chargeType);
        // The arrears image is set both ways so a recycled row never keeps the previous row's
        // marker.
        if (repairItems.get(position).isRedPoint()){
            holder.imgOweExpense.setVisibility(View.VISIBLE);
        }else {
            holder.imgOweExpense.setVisibility(View.GONE);
        }


        // A time of zero means the project has no bill yet, so a fixed message replaces the date.
        if (time != 0) {
            // The date is formatted with a four-digit year and then its first two characters are
            // cut, leaving a two-digit year followed by month and day.
            holder.tvChargeEnd.setText("已缴纳至" + DateUtils.formatDate(time, "yyyy年MM月dd日").substring(2));
        } else {
            holder.tvChargeEnd.setText("暂无缴费信息");
        }
        Glide.with(context).load(repairItems.get(position).getExpenseIcon()).into(holder.img);
        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the position captured when the row was bound.
                context.openPaymentListActivity(repairItems.get(position).getExpenseName(), repairItems.get(position).getExpenseId(), houseId);
            }
        });


    }

    @Override
    public int getItemCount() {
        return repairItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View all;
        private TextView tvChargeType;
        private TextView tvChargeEnd;
        private ImageView img;
        private ImageView imgOweExpense;

        public MyViewHolder(View itemView) {
            super(itemView);
            all = itemView.findViewById(R.id.rv_item_all);
            tvChargeType = itemView.findViewById(R.id.tv_charge_type);
            tvChargeEnd = itemView.findViewById(R.id.tv_charge_end);
            img = (ImageView) itemView.findViewById(R.id.img_pay);
            imgOweExpense = itemView.findViewById(R.id.img_owe_expense_item);
        }
    }
}
