/*
 * Shows the selectable sizes of one cart item as a list and keeps the surrounding size panel in
 * step with the tapped size. The constructor builds one selection flag per size and looks up the
 * panel's text views inside the passed view. Each bound row reads its flag for its highlighted
 * state. A tap on a different size moves the flag, writes that size's name, prices and stock into
 * the panel, tells the cart activity, then rebinds every row.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ShoppingCartBean;
import com.example.yuhao.ecommunity.util.MoneyUtil;
import com.example.yuhao.ecommunity.view.Activity.ShopCartActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectShopCartSizeAdapter extends BaseQuickAdapter<ShoppingCartBean.DataBean.MarketGoodsSizeResultsBean, BaseViewHolder> {
    /**
     * One flag per size, indexed by adapter position, so it must stay as long as the data list.
     */
    private List<Boolean> isSelected = new ArrayList<>();
    /**
     * Id of the currently chosen size; clicks compare against it and replace it.
     */
    private String goodsSizeId;
    private ShopCartActivity context;
    private View view;
    private TextView tvSize;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvRemain;
    private TextView moneyIntegralDivider;

    public SelectShopCartSizeAdapter(int layoutResId, @Nullable List<ShoppingCartBean.DataBean.MarketGoodsSizeResultsBean> data, String goodsSizeId, final ShopCartActivity context, View view) {
        super(layoutResId, data);
        this.goodsSizeId = goodsSizeId;
        // A row starts selected when no size id was given or when its id equals goodsSizeId.
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.isEmpty(goodsSizeId) || data.get(i).getGoodsSizeId().equals(goodsSizeId)) {
                isSelected.add(true);
            } else {
                isSelected.add(false);
            }

        }
        this.context = context;
        this.view = view;
        this.tvSize = view.findViewById(R.id.tv_size);
        this.tvLeft = view.findViewById(R.id.tv_left);
        this.tvRight = view.findViewById(R.id.tv_right);
        this.tvRemain = view.findViewById(R.id.tv_remain);
        this.moneyIntegralDivider = view.findViewById(R.id.money_integral_divider);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShoppingCartBean.DataBean.MarketGoodsSizeResultsBean marketGoodsSizeResultsBean) {
        helper.setText(R.id.tv_select, marketGoodsSizeResultsBean.getGoodsSize());
        // The flag is looked up by adapter position, the same index the constructor filled.
        helper.getView(R.id.tv_select).setSelected(isSelected.get(helper.getAdapterPosition()));
        helper.getView(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the size that is already chosen does nothing, so the panel and activity
                // are not updated twice.
                if (!TextUtils.isEmpty(goodsSizeId) && marketGoodsSizeResultsBean.getGoodsSizeId().equals(goodsSizeId)) {
                    return;
                }
                goodsSizeId = marketGoodsSizeResultsBean.getGoodsSizeId();
                // Every flag ends up false after this loop, whichever branch runs, so only the
                // tapped row is set true below.
                for (int i = 0; i < isSelected.size(); i++) {
                    if (TextUtils.isEmpty(goodsSizeId) || marketGoodsSizeResultsBean.getGoodsSizeId().equals(goodsSizeId)) {
                        isSelected.set(i, false);
                    } else {
                        isSelected.set(i, false);
                    }
                }
                isSelected.set(helper.getAdapterPosition(), true);
                tvSize.setText(marketGoodsSizeResultsBean.getGoodsSize());
                // A zero price part is shown as empty text. For example, 0 points with 12 cash
                // shows only the cash text.
                tvLeft.setText(marketGoodsSizeResultsBean.getDiscountPoints() == 0 ? "" : MoneyUtil.formatMoney(marketGoodsSizeResultsBean.getDiscountPoints(), true) + "积分");
                tvRight.setText(marketGoodsSizeResultsBean.getDiscountCashes() == 0 ? "" : "￥" + MoneyUtil.formatMoney(marketGoodsSizeResultsBean.getDiscountCashes(), true));
                // The divider between points and cash shows only when both are nonzero. With 0
                // points and 12 cash it is hidden.
                moneyIntegralDivider.setVisibility(marketGoodsSizeResultsBean.getDiscountPoints() == 0||marketGoodsSizeResultsBean.getDiscountCashes() == 0?View.GONE:View.VISIBLE);
                tvRemain.setText("库存" + marketGoodsSizeResultsBean.getRemains());
                // The activity is told after the panel is updated, so it receives the size that is
                // now shown.
                context.onSizeChanged(marketGoodsSizeResultsBean);
                // Rebinding all rows repaints the old and new highlight from the updated flags.
                notifyDataSetChanged();
            }
        });
    }
}
