/*
 * Binds each order record of MyYanglaoOrderBean into a list row: it fills the order id, status,
 * price and the begin and end times, and wires two click targets that open
 * BoundRelativeInformationActivity or MyYanglaoOrderDetail with the order id under the "orderId"
 * extra. The status name then decides whether the row shows the bind button or the end-time view.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyYanglaoOrderBean;
import com.example.yuhao.ecommunity.view.Activity.BoundRelativeInformationActivity;
import com.example.yuhao.ecommunity.view.Activity.MyYanglaoOrderDetail;

import java.util.List;

public class MyYanglaoOrderAdapter extends BaseQuickAdapter<MyYanglaoOrderBean.DataBean, BaseViewHolder> {

    /**
     * Context passed to the first constructor. Both click handlers start their activities with it,
     * and the no-argument constructor leaves it null.
     */
    private Context mContext;

    public MyYanglaoOrderAdapter(Context context, List<MyYanglaoOrderBean.DataBean> data) {
        super(R.layout.item_my_yanglao_order, data);
        this.mContext = context;
    }

    public MyYanglaoOrderAdapter() {
        super(R.layout.layout_empty, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyYanglaoOrderBean.DataBean item) {
        helper.addOnClickListener(R.id.order_bound);

        // Each bind replaces the listener, and the closure captures this row's item, so a recycled
        // view opens the order it now shows.
        helper.getView(R.id.order_bound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.order_bound) {
                    String orderId = item.getId();
                    Intent intent = new Intent(mContext, BoundRelativeInformationActivity.class);
                    intent.putExtra("orderId", orderId);
                    mContext.startActivity(intent);
                }
            }
        });

        helper.getView(R.id.order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.order) {
                    String orderId = item.getId();
                    Intent intent = new Intent(mContext, MyYanglaoOrderDetail.class);
                    intent.putExtra("orderId", orderId);
                    mContext.startActivity(intent);
                }
            }
        });

        helper.setText(R.id.order_num, item.getId());
        helper.setText(R.id.order_status, item.getStatusName());
        helper.setText(R.id.order_name, item.getPrice() + "套餐");
        helper.setText(R.id.order_price, item.getPrice());
        helper.setText(R.id.order_time, item.getBeginning());
        helper.setText(R.id.order_time_to,item.getEnding());

        // Maps the status text to a code. A status that matches none of the five cases keeps -1
        // and takes the default branch below, as does every code other than 0.
        String status=item.getStatusName();
        int type = -1;
        switch (status) {
            case "已开通":
                type = 1;
                break;
            case "已支付":
                type = 0;
                break;
            case "已过期":
                type = 2;
                break;
            case "待开通":
                type = 3;
                break;
            case "未开通":
                type = 4;
                break;
        }

        // Only paid orders show the bind button; all others show the end time
        switch (type){
            case 0 :
                helper.getView(R.id.order_bound).setVisibility(View.VISIBLE);
                helper.getView(R.id.order_time_to).setVisibility(View.GONE);
                break;
            // Both views are set in every branch because rows are recycled and would otherwise
            // keep the visibility left by an earlier order.
            default:
                helper.getView(R.id.order_bound).setVisibility(View.GONE);
                helper.getView(R.id.order_time_to).setVisibility(View.VISIBLE);
        }
    }
}
