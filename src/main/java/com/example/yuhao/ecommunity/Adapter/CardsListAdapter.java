/*
 * Lists coupon cards, all named by one shared coupon name, each with its code and a look set by
 * its status. Used cards show a used badge, unused ones a scan-to-pay button, and expired ones an
 * expired badge. Taps on the button and on the ticket area are passed to the base adapter's
 * child-click handling.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CardOfAllBean;

import java.util.List;

public class CardsListAdapter extends BaseQuickAdapter<CardOfAllBean.DataBean.AppCouponsEntityResultsBean,BaseViewHolder> {
    private Context mContext;
    /**
     * The same name is shown on every row; it is set through setCouponsName before the list is
     * bound.
     */
    private String couponsName;

    public CardsListAdapter(int layoutResId, List<CardOfAllBean.DataBean.AppCouponsEntityResultsBean> data, Context mContext) {
        super(layoutResId,data);
        this.mContext = mContext;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    @Override
    protected void convert(BaseViewHolder helper, CardOfAllBean.DataBean.AppCouponsEntityResultsBean item) {

        // Registers these two child views so taps on them reach the listener set for child clicks,
        // with the row position.
        helper.addOnClickListener(R.id.btn_scan_to_pay);
        helper.addOnClickListener(R.id.ll_to_ticket);
        ImageView usedCard=(ImageView)helper.getView(R.id.iv_used_card);
        ImageView overTime=(ImageView)helper.getView(R.id.iv_card_overtime);
        TextView cardName=(TextView)helper.getView(R.id.tv_item_card_name);
        TextView cardNum=(TextView)helper.getView(R.id.tv_item_card_num);
        Button scanToPay=(Button) helper.getView(R.id.btn_scan_to_pay);

        cardName.setText(couponsName);
        // The code is prefixed with "券号：".
        cardNum.setText("券号："+item.getCouponsCode());

        // getStatus() must be non-null here, unlike the later branches; visibilities are reset
        // first so recycled rows do not keep badges or buttons from other statuses.
        usedCard.setVisibility(View.GONE);
        overTime.setVisibility(View.GONE);
        scanToPay.setVisibility(View.GONE);
        if (item.getStatus().equals("已使用")){
            usedCard.setVisibility(View.VISIBLE);
            cardName.setTextColor(Color.parseColor("#999999"));
            cardNum.setTextColor(Color.parseColor("#999999"));

        }else if ("未使用".equals(item.getStatus())){
            scanToPay.setVisibility(View.VISIBLE);
            cardName.setTextColor(Color.parseColor("#05c0ab"));
            cardNum.setTextColor(Color.parseColor("#666666"));
        }else if ("已过期".equals(item.getStatus())){
            overTime.setVisibility(View.VISIBLE);
            cardName.setTextColor(Color.parseColor("#999999"));
            cardNum.setTextColor(Color.parseColor("#999999"));

        }
    }
}
