/*
 * Lists unpaid bills as rows showing the expense name, a start–end date range and the amount.
 * Tapping a row opens the online payment screen for that bill and waits for its result on the
 * hosting activity. The context given to the constructor is used both to inflate rows and to
 * launch that screen, so it has to be an Activity.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.PaymentListBean;
import com.example.yuhao.ecommunity.util.TimeUtils;
import com.example.yuhao.ecommunity.view.Activity.PayOnlineActivity;

import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> {
    private Context mContext;
    private List<PaymentListBean.DataBean> dataList;
    /**
     * Stored from the constructor but not read by the binding code shown.
     */
    private String address;

    public BillAdapter(Context mContext, List<PaymentListBean.DataBean> dataList, String address) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.address = address;
    }

    @NonNull
    @Override
    public BillAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Falls back to the parent's context only when none was given; that context must still be
        // an Activity for the click cast below.
        if (mContext == null) {
            mContext = viewGroup.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.bill_recyclerview_item, viewGroup, false);
        BillAdapter.ViewHolder viewHolder = new BillAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        PaymentListBean.DataBean data = dataList.get(i);
        // The word "账单" is appended to the expense name, so "Water" is shown as "Water账单".
        viewHolder.tvName.setText(data.getExpenseName() + "账单");
        // Both timestamps are formatted separately and joined with " - ".
        viewHolder.tvDate.setText(TimeUtils.instance(mContext).buildYMDString(data.getStartTime())
                + " - " + TimeUtils.instance(mContext).buildYMDString(data.getEndTime()));
        viewHolder.tvMoney.setText("¥ " + data.getMoney());
        viewHolder.flClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill id goes as "paymentId", and "isBackResult" true goes with it. The
                // screen is started for a result with request code 1, so the hosting Activity's
                // onActivityResult sees that code when payment returns.
                Intent intent = new Intent(mContext, PayOnlineActivity.class);
                intent.putExtra("paymentId", data.getId());
                intent.putExtra("isBackResult",true);
                ((Activity) mContext).startActivityForResult(intent,1);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null; it is held directly, not copied.
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDate, tvMoney;
        LinearLayout goLayout;
        ImageView goArrow;
        FrameLayout flClick;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole-row frame is the click target set up in onBindViewHolder.
            flClick = (FrameLayout) itemView.findViewById(R.id.fl_bill_item);
            tvName = (TextView) itemView.findViewById(R.id.tv_payment_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_payment_date);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_payment_money);
            goArrow = (ImageView) itemView.findViewById(R.id.iv_go_bill_detail);
            goLayout = (LinearLayout) itemView.findViewById(R.id.ll_go_detail);
        }
    }

}
