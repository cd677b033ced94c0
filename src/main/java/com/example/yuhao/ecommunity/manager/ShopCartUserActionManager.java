/*
 * Handles user actions on the shopping-cart screen; of its handlers, only the select-all button
 * does anything. On select, it asks ShopCartListOperation which currency types the cart holds. If
 * there is only one type, it saves that pay type under "key_selected_pay_type" in shared
 * preferences and selects every item of that type. If the cart is mixed or empty, it opens a
 * bottom dialog where the user picks cash or integral, and that pick does the same. On deselect,
 * it clears all ticks. The manager and its list operation share one adapter and one activity, so
 * both act on the same cart state.
 */
package com.example.yuhao.ecommunity.manager;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.ShoppingCartAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.ShopCartListActivityDataStorage;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import me.shaohui.bottomdialog.BottomDialog;

public class ShopCartUserActionManager implements OnLimitClickListener {
    private static final String TAG = "ShopCartUserActionManag";

    /**
     * Built from the same activity and adapter as this manager, so the selections it makes and the
     * amount text it writes match what this class reads.
     */
    public ShopCartListOperation listOperation;

    private ShoppingCartAdapter shoppingCartAdapter;
    private Activity shopCartActivity ;

    /**
     * Holds isButtonSelectAllTicked, the select-all toggle that decides whether the next click
     * selects or clears.
     */
    private ShopCartListActivityDataStorage data;

    public ShopCartUserActionManager(Activity shopCartActivity, ShoppingCartAdapter shoppingCartAdapter) {
        this.shopCartActivity = shopCartActivity;
        this.shoppingCartAdapter = shoppingCartAdapter;
        listOperation = new ShopCartListOperation(shopCartActivity, shoppingCartAdapter);
        data = new ShopCartListActivityDataStorage();
    }


    public void refresh() {
    }

    public void requestNextPage() {
    }

    public void clickCashOrIntegralItemButton(int action, int position) {

    }

    public void clickTick(int position) {

    }

    public void clickSizeSelectionButtonAndPopSizeSelectionWindow() {

    }

    public void clickSingleItemAndGotoRN() {

    }


    /**
     * Kept in a field so the dialog's own click handlers can dismiss the instance that show()
     * returned.
     */
    private BottomDialog payTypebottomDialog;
    /**
     * 全选按钮
     */
    public void clickSelectAllButtonInNormalViewList() {
        if (!data.isButtonSelectAllTicked) {
            // Returns 0 for a mixed cart or an empty one, 1 for integral only and 2 for cash only.
            int allItemType = listOperation.getAllItemCurrencyType();
            if (allItemType == 1) {
//                只留当前支付类型
                SharedPerferenceUtil.setParam(EAppCommunity.context,"key_selected_pay_type","integral");
                // Any type other than 1 keeps the integral items, so 0 selects the integral ones.
                listOperation.intervalSelectAllByType(0);
            } else if (allItemType == 2) {
                SharedPerferenceUtil.setParam(EAppCommunity.context,"key_selected_pay_type","cashes");
                listOperation.intervalSelectAllByType(1);

            } else {
                // A mixed or empty cart leaves the choice to the user; the dialog's handlers do
                // the selecting later.
                showPayTypeDialog();

            }
        } else {
            listOperation.unSelectAllTicks();
        }
        // The flag flips in every branch, including when only the dialog was shown, so the button
        // shows as selected before the user picks a type.
        data.isButtonSelectAllTicked = !data.isButtonSelectAllTicked;
        shopCartActivity.findViewById(R.id.btn_select_all).setSelected(data.isButtonSelectAllTicked);
    }


    @Override
    public void onLimitClick(View v) {
        // No view ids are handled yet; every click falls to default and does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void showPayTypeDialog() {

        // Casting shopCartActivity to BaseActivity throws ClassCastException if the activity is
        // any other kind.
        payTypebottomDialog = (BottomDialog) BottomDialog.create(((BaseActivity)shopCartActivity).getSupportFragmentManager())
                .setViewListener(v -> {
        /* 初始化Dialog中的view,事件处理等 */
        TextView tvCashesPay = (TextView) v.findViewById(R.id.tv_cashes_pay);
        TextView tvIntegralPay = (TextView) v.findViewById(R.id.tv_integral_pay);
        tvCashesPay.setOnClickListener(clickedCashesView -> {
            // Writes the same key and value as the single-type path, so getAmountString then shows
            // only the cash total.
            SharedPerferenceUtil.setParam(shopCartActivity,"key_selected_pay_type","cashes");
            listOperation.intervalSelectAllByType(1);
            payTypebottomDialog.dismiss();
        });

        tvIntegralPay.setOnClickListener(clickedIntegralView -> {
            SharedPerferenceUtil.setParam(shopCartActivity,"key_selected_pay_type","integral");
            listOperation.intervalSelectAllByType(0);
            payTypebottomDialog.dismiss();

        });
        // The close icon dismisses the dialog and leaves the selection and the stored pay type
        // unchanged.
        v.findViewById(R.id.iv_close).setOnClickListener(view -> payTypebottomDialog.dismiss());
                }).setLayoutRes(R.layout.select_shop_cart_pay_type)
                .setDimAmount(0.1f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }
}
