/*
 * Binds a mall goods row: the image, the name, a badge for one label value, and a price line built
 * from four possibly-null numbers (discount points, discount cash, original points, original
 * cash). convert picks one of three cases (points only, cash only, or both) and then calls a check
 * method that decides whether to show a struck-through original price. convert stores the
 * original-price view in a field before calling these check methods, which apply the
 * strike-through flag to it.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.MallGoodsBean;

import java.util.List;

public class MallGoodsListAdapter extends BaseQuickAdapter<MallGoodsBean.DataBean, BaseViewHolder> {

    private ImageView goodImage;
    private TextView tv_original_price;
    private String isHui = "今日特惠";

    private ImageView iv_goodsHui;



    public MallGoodsListAdapter(int layoutResId, @Nullable List<MallGoodsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallGoodsBean.DataBean item) {
        goodImage = helper.getView(R.id.iv_mall);
        // A fixed suffix is appended to the picture URL before Glide loads it into the image view.
        Glide.with(EAppCommunity.context)
                .load(item.getGoodsPic() + "!scPrdctListThum").into(goodImage);
        tv_original_price = helper.getView(R.id.tv_original_price);
        helper.setText(R.id.tv_goods_name, item.getTitle());

        iv_goodsHui = helper.getView(R.id.iv_mall_hui);
        // getLabelName must not be null; the badge shows only when the label equals the isHui
        // text.
        if (item.getLabelName().equals(isHui)){
            iv_goodsHui.setVisibility(View.VISIBLE);
        }else {
            iv_goodsHui.setVisibility(View.GONE);
        }


        // Points-only case: for example, discountCashes 0, cashes null and discountPoints 50 show
        // "50积分" with the second cost hidden.
        if ((item.getDiscountCashes() == null || item.getDiscountCashes() == 0) && (item.getCashes() == null || item.getCashes() == 0)) {//折扣现金与原现金均为null或0，仅积分
            helper.setText(R.id.tv_cost_first, item.getDiscountPoints() + "积分");
            helper.setVisible(R.id.tv_cost_second, false);
            checkPointsTheSame(helper, item);
        } else if ((item.getDiscountPoints() == null || item.getDiscountPoints() == 0) && (item.getPoints() == null || item.getPoints() == 0)) {//折扣为空，原积分为空
            helper.setVisible(R.id.tv_cost_second, false);
            // A null getDiscountCashes is treated like zero here. Only a null or
            // zero getCashes reaches this branch without a discount cash value being checked.
            if (item.getDiscountCashes() != null && item.getDiscountCashes() !=0) {
                helper.setText(R.id.tv_cost_first, "¥" + item.getDiscountCashes());
            } else {
                helper.setText(R.id.tv_cost_first, "");
            }
            checkCashesTheSame(helper, item);
        } else {
            helper.setVisible(R.id.tv_cost_second, true);
            helper.setText(R.id.tv_cost_first, item.getDiscountPoints() + "积分");
            if (item.getDiscountCashes() != null && item.getDiscountCashes() !=0) {
                helper.setText(R.id.tv_cost_second, " / ¥" + item.getDiscountCashes());
            } else {
                helper.setText(R.id.tv_cost_second, "");
            }
            checkAllTheSame(helper, item);
        }
    }

    /**
     * 积分字段
     */
    private void checkPointsTheSame(BaseViewHolder helper, MallGoodsBean.DataBean item) {
        // If either points value is null, the original price is hidden.
        if (sameOrMissing(item.getPoints(), item.getDiscountPoints())) {///折扣积分与原积分相同，不添加删除线
            helper.setVisible(R.id.tv_original_price, false);//原积分与折扣积分相等隐藏
        } else {//加删除线
            // Reached only when both points values are non-null and differ. For example, original
            // 100 and discount 80 show "100积分" struck through.
            helper.setVisible(R.id.tv_original_price, true).setText(R.id.tv_original_price, item.getPoints().toString()+"积分");
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
        }

    }

    //现金字段
    private void checkCashesTheSame(BaseViewHolder helper, MallGoodsBean.DataBean item) {
        // When both cash values are present and differ, getCashes is non-null below, so the zero
        // check cannot unbox a null; a zero original skips setting the label.
        if (sameOrMissing(item.getCashes(), item.getDiscountCashes())) {///原现金与折扣现金相同则隐藏
            helper.setVisible(R.id.tv_original_price, false);
        } else {
            if (item.getCashes() != 0){
                helper.setVisible(R.id.tv_original_price, true).setText(R.id.tv_original_price, "¥"+item.getCashes().toString());
                tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
            }

        }
    }

    /**
     * 积分，现金字段都存在
     */
    private void checkAllTheSame(BaseViewHolder helper, MallGoodsBean.DataBean item) {
        // A matching or missing value in either pair hides the original price, so it shows only
        // when both pairs are present and both differ.
        if (sameOrMissing(item.getCashes(), item.getDiscountCashes()) || sameOrMissing(item.getPoints(), item.getDiscountPoints())) {///现金或积分与折扣相同，不添加删除线
            helper.setVisible(R.id.tv_original_price, false);
        } else {//加删除线
            helper.setVisible(R.id.tv_original_price, true);
            // All four values are non-null here. For example, points 100 and cashes 20 give
            // "原价100积分/ ¥20", while cashes 0 gives "原价100积分".
            String originPrice = "原价"+item.getPoints()+"积分";
            if (item.getCashes() != 0){
                originPrice = originPrice + "/ ¥"+item.getCashes();
            }
            helper.setText(R.id.tv_original_price,originPrice);
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
        }
    }

    /**
     * Compares by doubleValue, so numbers of different boxed types but equal value count as the
     * same; a null on either side also counts as the same.
     */
    private static boolean sameOrMissing(Number original, Number discount) {
        return original == null || discount == null || original.doubleValue() == discount.doubleValue();
    }
}
