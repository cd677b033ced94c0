/*
 * Binds PaymentRecordDetailActivity's annotated view fields to the views with matching ids and
 * routes back-button clicks to its onViewClicked. The one-argument constructor searches the
 * activity's decor view, so the content view must already be set. unbind then clears every field
 * and removes the click listener, so the views no longer refer to the activity.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class PaymentRecordDetailActivity_ViewBinding implements Unbinder {
  private PaymentRecordDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View ivBackView;

  @UiThread
  public PaymentRecordDetailActivity_ViewBinding(PaymentRecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentRecordDetailActivity_ViewBinding(final PaymentRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the text names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession before it forwards a
    // click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup also checks the view's class and fails if it does not match the declared field
    // type.
    target.tvBillNumber = Utils.findRequiredViewAsType(source, R.id.tv_bill_number, "field 'tvBillNumber'", TextView.class);
    target.tvSuitHouse = Utils.findRequiredViewAsType(source, R.id.tv_suit_house, "field 'tvSuitHouse'", TextView.class);
    target.tvHouseOwner = Utils.findRequiredViewAsType(source, R.id.tv_house_owner, "field 'tvHouseOwner'", TextView.class);
    target.tvExpenseName = Utils.findRequiredViewAsType(source, R.id.tv_expense_name, "field 'tvExpenseName'", TextView.class);
    target.tvPaymentMoney = Utils.findRequiredViewAsType(source, R.id.tv_payment_money, "field 'tvPaymentMoney'", TextView.class);
    target.tvStartEndTime = Utils.findRequiredViewAsType(source, R.id.tv_start_end_time, "field 'tvStartEndTime'", TextView.class);
    target.tvPaymentUnit = Utils.findRequiredViewAsType(source, R.id.tv_payment_unit, "field 'tvPaymentUnit'", TextView.class);
    target.tvBillTime = Utils.findRequiredViewAsType(source, R.id.tv_bill_time, "field 'tvBillTime'", TextView.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    target.llBillDetail = Utils.findRequiredViewAsType(source, R.id.ll_bill_detail, "field 'llBillDetail'", LinearLayout.class);
    target.flEmptyNotice = Utils.findRequiredViewAsType(source, R.id.fl_empty_notice, "field 'flEmptyNotice'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentRecordDetailActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBillNumber = null;
    target.tvSuitHouse = null;
    target.tvHouseOwner = null;
    target.tvExpenseName = null;
    target.tvPaymentMoney = null;
    target.tvStartEndTime = null;
    target.tvPaymentUnit = null;
    target.tvBillTime = null;
    target.tvPaymentMethod = null;
    target.llBillDetail = null;
    target.flEmptyNotice = null;

    // Removing the listener breaks the back view's reference to target, which the anonymous
    // listener holds.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
