/*
 * Binds payment records into list rows. Each row loads the expense icon and shows the expense
 * name, the bill date as yyyy-MM-dd, and the amount as a negative figure with two decimals.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.PaymentRecordListBean;
import com.example.yuhao.ecommunity.util.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class PaymentRecordRvAdapter extends BaseQuickAdapter<PaymentRecordListBean.DataBean, BaseViewHolder> {

    /**
     * Context from the constructor, used only to start Glide loads.
     */
    private Context mContext;


    public PaymentRecordRvAdapter(int layoutResId, List<PaymentRecordListBean.DataBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentRecordListBean.DataBean item) {

        ImageView imageView = (ImageView) helper.getView(R.id.iv_repair_history_recycler_view_item_charge_icon);

        Glide.with(mContext).load(item.getIcon()).apply(new RequestOptions()
                .centerCrop()).into(imageView);

        // The amount text is a minus sign plus the money formatted with pattern 0.00, which pads
        // or rounds to two places: 12.5 becomes -12.50 and 3 becomes -3.00.
        helper.setText(R.id.tv_repair_history_recycler_view_item_charge_type, item.getExpenseName())
                .setText(R.id.tv_repair_history_recycler_view_item_charge_time, DateUtils.formatDate(item.getBillTime(), "yyyy-MM-dd"))
                .setText(R.id.tv_repair_history_recycler_view_item_charge_account, "-" + new DecimalFormat("0.00").format(item.getMoney()));


    }
}
