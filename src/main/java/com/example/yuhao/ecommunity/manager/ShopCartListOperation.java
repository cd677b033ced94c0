package com.example.yuhao.ecommunity.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.ShoppingCartAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ShoppingCartBean;
import com.example.yuhao.ecommunity.util.MoneyUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the adapter's isCash map (position to cash flag) and tickedShopCartBean map (position to
 * item) in step with the tv_amount subtotal text on the activity.
 */
public class ShopCartListOperation {
    private static final String TAG = "ShopCartListOperation";

    private ShoppingCartAdapter shoppingCartAdapter;
    private Activity shopCartActivity ;

    public ShopCartListOperation(Activity shopCartActivity, ShoppingCartAdapter shoppingCartAdapter) {
        this.shoppingCartAdapter = shoppingCartAdapter;
        this.shopCartActivity = shopCartActivity;
    }


    /**
     * get ShopCartItem by position
     *
     * @param position item position on shopCartListView
     * @return ShopCartItemBean
     */
    public ShoppingCartBean.DataBean getByPosition(int position) {
        // Throws if position is outside the adapter's data; the cast assumes every entry is a
        // DataBean.
        return ( ShoppingCartBean.DataBean ) shoppingCartAdapter.getData().get(position);
    }


    /**
     * get the ShopCartItem list on shopCartListView's Size
     */
    public int getListCount() {
        return shoppingCartAdapter.getData().size();
    }


    /**
     * select all items of the given currency type on ListView
     *
     * @param type 1:cashs  other:integrals 传1只选现金这种 否则只选购物积分这种
     */
    public void intervalSelectAllByType(int type) {
        // The loop below gets positions from isCash, so every key in isCash must be a valid index
        // into the adapter data, or getByPosition throws.
        Log.d(TAG, "intervalSelectAllByType: dddd" + shoppingCartAdapter.isCash.toString());
        //记录需要保留的那种类型
        boolean payTypeIsCashWantedToSelect = (type == 1);
        //清空已选
        unSelectAllTicks();
        //遍历item并按type选择
        for (Map.Entry<Integer, Boolean> tickedBeansWhetherIsCashPositionBooleanEntry :
                shoppingCartAdapter.isCash.entrySet()) {
            //记录当前遍历到的位置
            int position = tickedBeansWhetherIsCashPositionBooleanEntry.getKey();
            //记录当前遍历到项积分类型还是现金
            boolean isMySelectIsCash = tickedBeansWhetherIsCashPositionBooleanEntry.getValue();
            //获取当前遍历到的数据
            ShoppingCartBean.DataBean shopCartItem = getByPosition(position);


            //若当前遍历项是需要保留的类型则将它加入record数据并通知adapter刷新界面
            if (isMySelectIsCash == payTypeIsCashWantedToSelect) {
                //将本项保存进已选列表并设置它为已选中状态
                shoppingCartAdapter.tickedShopCartBean.put(position,
                        getByPosition(position));
            }
        }
        // Ticks are written straight into the adapter's map, so the list only redraws its tick
        // marks after this notify.
        shoppingCartAdapter.notifyDataSetChanged();
        //flush the amount
        ((TextView) shopCartActivity.findViewById(R.id.tv_amount)).setText(
                getAmountString());
    }


    /**
     * clear the selected item list
     */
    public void unSelectAllTicks() {
        //clear recording
        shoppingCartAdapter.tickedShopCartBean.clear();
        //flush the amount
        ((TextView) shopCartActivity.findViewById(R.id.tv_amount)).setText(
                getAmountString());
    }

    /**
     * get the listView Item types situation
     *
     * @return 0: has both integrals & cashs or empty listView; 1: only integral; 2: only cash
     */
    public int getAllItemCurrencyType() {
        // A true value marks a cash item and false an integral item, which is why an all-true map
        // gives 2 and an all-false map gives 1.
        HashMap<Integer, Boolean> isCash = shoppingCartAdapter.isCash;
        // Boxed Booleans are compared with != below; this works only while the map holds the
        // shared Boolean.TRUE and Boolean.FALSE instances that autoboxing produces.
        Boolean before;
        Boolean temp = null;
        //空，返回有两种类型商品来区别于返回说只有一种商品类型
        if (isCash.size() == 0) {
            return 0;
        }
        for (Map.Entry<Integer, Boolean> entry : isCash.entrySet()) {
            before = temp;
            temp = entry.getValue();
            // Any value that differs from the one before it means the list mixes both kinds, so
            // the method stops at the first change.
            if (before!=null && before != temp) {
                return 0;
            }
        }
        //listview中只含有一种商品类型情况
        return temp ? 2 : 1;
    }

    /**
     * get the listView Item types situation : accurately which solves the
     * problem of can't distinguish empty listView or weather listView
     * has one types or two types
     *
     * @return 0: has both integrals & cashs;
     * 1: only integral;
     * 2: only cash;
     * 3: empty listView;
     */
    public int getAllItemCurrencyTypeAccurately() {
        //空列表直接返回3
        HashMap<Integer, Boolean> isCash = shoppingCartAdapter.isCash;
        // This check comes before the delegate call because getAllItemCurrencyType also returns 0
        // for an empty list.
        if (isCash.size() == 0) {
            return 3;
        }
        return getAllItemCurrencyType();
    }

    /**
     * get how many item has been selected
     *
     * @return the numbers of selected items
     */
    public int getTickedCount() {
        return shoppingCartAdapter.tickedShopCartBean.size();
    }

    /**
     * get the amount of all selected items' cash & integrals
     *
     * @return a string need to show subtotal bar
     */
    public String getAmountString() {
        // With nothing ticked the text is fixed, whatever pay type is stored.
        if (shoppingCartAdapter.tickedShopCartBean.size() == 0) {
            return "合计:0积分/￥0";
        }
        // Totals are price times quantity, summed over ticked items; for example 2 items at 5
        // points give 10 integral.
        double integral = 0;
        double money = 0;
        for (Map.Entry<Integer, ShoppingCartBean.DataBean> entry : shoppingCartAdapter.tickedShopCartBean.entrySet()) {
            //积分
            integral += entry.getValue().getDiscountPoints() * entry.getValue().getQuantity();

            //现金
            money += entry.getValue().getDiscountCashes() * entry.getValue().getQuantity();
        }
        // This reads the pay type that the select-all flow stores: "integral", "cashes", or empty
        // when none has been chosen.
        String PayType = (String) SharedPerferenceUtil.getParam(shopCartActivity,"key_selected_pay_type","");
//        根据不同支付类型显示不同合计规则
        if (TextUtils.isEmpty(PayType)){
            return "合计:" + (integral == 0 ? "" : MoneyUtil.formatMoney(integral, true) + "积分")
                    + ((integral != 0 && money != 0)? "/" : "")
                    + (money == 0 ? "" : "￥" + MoneyUtil.formatMoney(money, true));

        }else {
            if (PayType.equals("integral")){
                return "合计:" + (integral == 0 ? "" : MoneyUtil.formatMoney(integral, true) + "积分");
            }else {
                // Any stored value other than "integral" falls here and shows cash only; a zero
                // total leaves just "合计:".
                return "合计:" + (money == 0 ? "" : "￥" + MoneyUtil.formatMoney(money, true));
            }
        }
    }
}
