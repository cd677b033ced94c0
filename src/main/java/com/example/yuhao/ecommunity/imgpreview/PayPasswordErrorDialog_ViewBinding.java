/*
 * Wires a PayPasswordErrorDialog to its layout: the constructor finds the result hint TextView and
 * the two buttons under the given root. It stores the hint in the dialog's field and routes both
 * buttons' clicks to onViewClicked through debouncing listeners. unbind undoes this once, clearing
 * the field, the listeners and the held views; a second call throws.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

/**
 * Binds the result hint of a PayPasswordErrorDialog and its two buttons, which share
 * onViewClicked.
 */
public class PayPasswordErrorDialog_ViewBinding implements Unbinder {
  private PayPasswordErrorDialog target;

  private View viewTvCompletePayment;

  private View viewTvForgetPassword;

  @UiThread
  public PayPasswordErrorDialog_ViewBinding(PayPasswordErrorDialog target) {
    // Uses the window's decor view as root, so the dialog's content must already be set, or
    // findRequiredView fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPasswordErrorDialog_ViewBinding(final PayPasswordErrorDialog target, View source) {
    this.target = target;

    View view;
    target.tvResultHint = Utils.findRequiredViewAsType(source, R.id.tv_result_hint, "field 'tvResultHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete_payment, "method 'onViewClicked'");
    viewTvCompletePayment = view;
    // The debouncing listener ignores clicks that arrive right after a handled one, so a quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    viewTvForgetPassword = view;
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
    PayPasswordErrorDialog target = this.target;
    // target is null only after an earlier unbind, so this check makes a second call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResultHint = null;

    viewTvCompletePayment.setOnClickListener(null);
    viewTvCompletePayment = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
  }
}
