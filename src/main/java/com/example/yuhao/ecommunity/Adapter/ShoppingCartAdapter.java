/*
 * Binds shopping cart items to rows, with per-row state in two position-keyed maps supplied by the
 * host: which rows are ticked and whether each row pays by cash. Both maps are read in convert, so
 * syncIsTicked and syncIsCash must be called before rows bind; syncIsCash also refreshes the list.
 * Row clicks are registered for the host to handle, and the tick callback runs on each bind.
 * Removing an item shifts both maps down by one so their keys keep matching positions.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ShoppingCartBean;
import com.example.yuhao.ecommunity.listener.TCallBack;
import com.example.yuhao.ecommunity.util.MoneyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShoppingCartAdapter extends BaseQuickAdapter<ShoppingCartBean.DataBean, BaseViewHolder> {
    private static final String TAG = "ShoppingCartAdapter";
    /**
     * Maps row position to the cart item ticked at that position; an absent key means unticked.
     */
    public HashMap<Integer, ShoppingCartBean.DataBean> tickedShopCartBean;
    static final String ABLE_COLOR = "#666666";
    static final String DISABLE_COLOR = "#cccccc";
    private Context context;
    TCallBack<Integer> onTickClickListener;


    public ShoppingCartAdapter setOnTickClickListener(TCallBack<Integer> onTickClickListener) {
        this.onTickClickListener = onTickClickListener;
        return this;
    }

    /**
     * Maps row position to true for cash payment or false for points; convert reads each row's
     * entry.
     */
    public HashMap<Integer, Boolean> isCash;

    public ShoppingCartAdapter(Context context, int layoutResId, @Nullable List<ShoppingCartBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Grey shade for a payment label: darker when that payment method is allowed, lighter when
     * not.
     */
    private int getColor(boolean able) {

        if (able) {
            return Color.parseColor(ABLE_COLOR);
        } else {
            return Color.parseColor(DISABLE_COLOR);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartBean.DataBean item) {
        int position = helper.getAdapterPosition();
        // add OnClickListener
        helper.addOnClickListener(R.id.img_tick)
                .addOnClickListener(R.id.button_cash)
                .addOnClickListener(R.id.button_integral)
                .addOnClickListener(R.id.img_sub)
                .addOnClickListener(R.id.img_add)
                .addOnClickListener(R.id.cash_enlarged)
                .addOnClickListener(R.id.integral_enlarged)
                .addOnClickListener(R.id.kg_size)
                .addOnClickListener(R.id.rl2);
        // set value
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.kg_value, item.getGoodsSizeName())
                .setText(R.id.point1, item.getDiscountPoints() == 0 ? "" : MoneyUtil.formatMoney(item.getDiscountPoints(), true) + "积分")
                .setText(R.id.point2, item.getDiscountCashes() == 0 ? "" : "￥" + MoneyUtil.formatMoney(item.getDiscountCashes(), true))
                .setText(R.id.number, item.getQuantity() + "");
        // The divider shows only when both points and cash prices are nonzero.
        helper.setGone(R.id.money_integral_divider,item.getDiscountPoints() == 0||item.getDiscountCashes() == 0? false : true);
        Glide.with(context).load(item.getPicture()).into((ImageView) helper.getView(R.id.img_shop_item));
        // A payment button that is not allowed stops taking clicks, and its label is greyed below.
        helper.getView(R.id.button_cash).setClickable(item.isAllowCahsesPay());
        helper.getView(R.id.button_integral).setClickable(item.isAllowPointsPay());

        Button button = (Button) helper.getView(R.id.img_tick);
        RadioButton buttonCash = (RadioButton) helper.getView(R.id.button_cash);
        RadioButton buttonIntegral = (RadioButton) helper.getView(R.id.button_integral);
        TextView cashText = (TextView) helper.getView(R.id.cash_text);
        TextView integralText = (TextView) helper.getView(R.id.integral_text);
        integralText.setTextColor(getColor(item.isAllowPointsPay()));
        cashText.setTextColor(getColor(item.isAllowCahsesPay()));
        if (item.getPayType().equals("integral")) {
            buttonIntegral.setSelected(true);
            buttonCash.setSelected(false);
        } else {
            buttonIntegral.setSelected(false);
            buttonCash.setSelected(true);
        }
        if (tickedShopCartBean.get(position) != null) {
            button.setSelected(true);
        } else {
            button.setSelected(false);
        }
        // The radio pair's final state comes from isCash, which overrides the selection set just
        // above from the item's payType.
        boolean mySelectionIsCash = isCash.get(position);

        buttonCash.setSelected(mySelectionIsCash);
        buttonIntegral.setSelected(!mySelectionIsCash);
        Log.d(TAG, "convert: hhhh" + position + ":" + mySelectionIsCash);
        // Runs on every bind with the bound position, so the callback fires each time a row is
        // redrawn.
        if (onTickClickListener != null) {
            onTickClickListener.call(position);
        }

    }

    /**
     * Replaces the cash map and rebinds every row so the radio buttons reflect it.
     */
    public ShoppingCartAdapter syncIsCash(HashMap<Integer, Boolean> isCash) {

        this.isCash = isCash;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Replaces the tick map without rebinding; the change shows on the next bind.
     */
    public ShoppingCartAdapter syncIsTicked(HashMap<Integer, ShoppingCartBean.DataBean> tickedShopCartBean) {
        this.tickedShopCartBean = tickedShopCartBean;
        return this;
    }

    /**
     * Null gives null, "cashes" gives true, and "integral" or any other value gives false.
     */
    public Boolean convertPayTypeStringToIsCashBoolean(String payType) {
        if (payType == null) return null;
        if (payType.equals("integral")) return false;
        else if (payType.equals("cashes")) return true;
        else return false;
    }

    //处理移除后的缓存问题
    @Override
    public void remove(int position) {
        // The base class removes the item first; the maps are then shifted so their keys match the
        // new positions.
        super.remove(position);
        //移除后，通过HashMap左移，填充数据
        tickedShopCartBean.remove(position);
        itemRemoved(tickedShopCartBean, position);
        isCash.remove(position);
        itemRemoved(isCash, position);

    }

    /**
     * 供remove()函数使用
     * 当删除监听事件发生后，将删除位置后的数据根据顺序依次往前移
     * 根据键值使用sort排序
     *
     * @param removedItemPosition 删除位置
     */
    @SuppressWarnings("unchecked")
    private void itemRemoved(HashMap map, int removedItemPosition) {
        // Keys are sorted ascending so each entry moves into a slot already vacated. With keys 0,
        // 2 and 3 and position 1 removed, 2 moves to 1 and then 3 moves to 2, giving 0, 1 and 2.
        // Descending order would write 3 onto 2 before 2 had moved.
        List<Integer> list = new ArrayList<>();
        for (Object key : map.keySet()) {
            list.add((Integer) key);
        }
        Collections.sort(list);
        for (Integer i : list) {
            if (i >= removedItemPosition) {
                map.put(i - 1, map.get(i));
                map.remove(i);
            }
        }
    }

}
