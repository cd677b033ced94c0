/*
 * Connects PayOnlineActivity's view fields to the views in its layout and routes its clicks. The
 * constructor looks up each id under the root view, assigns the typed fields and attaches click
 * listeners to the pay and back views that call onViewClicked. unbind reverses this: it nulls
 * every field and detaches both listeners, and it may run only once.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class PayOnlineActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private PayOnlineActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View view2131298433;
    private View view2131296982;

    @UiThread
    public PayOnlineActivity_ViewBinding(PayOnlineActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayOnlineActivity_ViewBinding(final PayOnlineActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        target.tvBillNumber = Utils.findRequiredViewAsType(source, R.id.tv_bill_number, "field 'tvBillNumber'", TextView.class);
        target.tvSuitHouse = Utils.findRequiredViewAsType(source, R.id.tv_suit_house, "field 'tvSuitHouse'", TextView.class);
        target.tvHouseOwner = Utils.findRequiredViewAsType(source, R.id.tv_house_owner, "field 'tvHouseOwner'", TextView.class);
        target.tvExpenseName = Utils.findRequiredViewAsType(source, R.id.tv_expense_name, "field 'tvExpenseName'", TextView.class);
        target.tvPaymentMoney = Utils.findRequiredViewAsType(source, R.id.tv_payment_money, "field 'tvPaymentMoney'", TextView.class);
        target.tvStartEndTime = Utils.findRequiredViewAsType(source, R.id.tv_start_end_time, "field 'tvStartEndTime'", TextView.class);
        target.tvPaymentUnit = Utils.findRequiredViewAsType(source, R.id.tv_payment_unit, "field 'tvPaymentUnit'", TextView.class);
        // The same view becomes both the tvPayQuickly field and a click source.
        view = Utils.findRequiredView(source, R.id.tv_pay_quickly, "field 'tvPayQuickly' and method 'onViewClicked'");
        target.tvPayQuickly = Utils.castView(view, R.id.tv_pay_quickly, "field 'tvPayQuickly'", TextView.class);
        view2131298433 = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131296982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayOnlineActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBillNumber = null;
        target.tvSuitHouse = null;
        target.tvHouseOwner = null;
        target.tvExpenseName = null;
        target.tvPaymentMoney = null;
        target.tvStartEndTime = null;
        target.tvPaymentUnit = null;
        target.tvPayQuickly = null;
        target.ivBack = null;

        // Removing the listeners drops the views' references to the activity.
        view2131298433.setOnClickListener(null);
        view2131298433 = null;
        view2131296982.setOnClickListener(null);
        view2131296982 = null;
    }
}
