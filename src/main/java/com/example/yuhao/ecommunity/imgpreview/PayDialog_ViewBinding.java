/*
 * Binds PayDialog's annotated view fields to views found under a given root and sends clicks on
 * four of them to onViewClicked. Each lookup throws if its view is missing, and the message names
 * the field. The four clickable views are kept in fields so unbind can detach their listeners.
 * unbind also sets every bound field on the dialog to null and may run only once.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class PayDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is detected.
     */
    private PayDialog target;

    private View view2131297652;
    private View view2131297643;
    private View view2131298171;
    private View view2131298284;

    @UiThread
    public PayDialog_ViewBinding(PayDialog target) {
        // Uses the dialog window's decor view as the root, so the content must already be set or
        // the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayDialog_ViewBinding(PayDialog target, View source) {
        this.target = target;

        View view;
        // Each clickable view is found once, cast into its field, stored for unbind and then given
        // a listener.
        view = Utils.findRequiredView(source, R.id.rl_delete_pay, "field 'rlDeletePay' and method 'onViewClicked'");
        target.rlDeletePay = Utils.castView(view, R.id.rl_delete_pay, "field 'rlDeletePay'", RelativeLayout.class);
        view2131297652 = view;
        // DebouncingOnClickListener forwards the click to onViewClicked and drops clicks that come
        // in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views are found and cast in one step and get no listener.
        target.tvUserNeedChargeIntegration = Utils.findRequiredViewAsType(source, R.id.tv_user_need_charge_integration, "field 'tvUserNeedChargeIntegration'", TextView.class);
        target.tvUserNeedChargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_user_need_charge_money, "field 'tvUserNeedChargeMoney'", TextView.class);
        target.tvUserNeedChargeIntegrationAndMoney = Utils.findRequiredViewAsType(source, R.id.tv_user_need_charge_integration_and_money, "field 'tvUserNeedChargeIntegrationAndMoney'", TextView.class);
        target.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_payType, "field 'tvPayType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_choose_pay_type, "field 'rlChoosePayType' and method 'onViewClicked'");
        target.rlChoosePayType = Utils.castView(view, R.id.rl_choose_pay_type, "field 'rlChoosePayType'", RelativeLayout.class);
        view2131297643 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_pay, "field 'tvCancelPay' and method 'onViewClicked'");
        target.tvCancelPay = Utils.castView(view, R.id.tv_cancel_pay, "field 'tvCancelPay'", TextView.class);
        view2131298171 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ensure_pay, "field 'tvEnsurePay' and method 'onViewClicked'");
        target.tvEnsurePay = Utils.castView(view, R.id.tv_ensure_pay, "field 'tvEnsurePay'", TextView.class);
        view2131298284 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Binding rlDiscount here is what lets initView's elder_care branch hide it.
        target.rlDiscount = Utils.findRequiredViewAsType(source, R.id.rl_discount, "field 'rlDiscount'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayDialog target = this.target;
        if (target == null) {
            // A second unbind throws instead of clearing the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlDeletePay = null;
        target.tvUserNeedChargeIntegration = null;
        target.tvUserNeedChargeMoney = null;
        target.tvUserNeedChargeIntegrationAndMoney = null;
        target.tvDiscountMoney = null;
        target.tvPayType = null;
        target.rlChoosePayType = null;
        target.tvCancelPay = null;
        target.tvEnsurePay = null;
        target.rlDiscount = null;

        // Removing the listeners from the stored views drops their references to the dialog.
        view2131297652.setOnClickListener(null);
        view2131297652 = null;
        view2131297643.setOnClickListener(null);
        view2131297643 = null;
        view2131298171.setOnClickListener(null);
        view2131298171 = null;
        view2131298284.setOnClickListener(null);
        view2131298284 = null;
    }
}
