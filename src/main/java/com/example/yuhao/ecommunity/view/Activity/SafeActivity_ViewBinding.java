/*
 * ButterKnife binding for SafeActivity: the constructor looks up the rl_fix_login and rl_fix_pay
 * views and makes their clicks call onClickFixLogin and onClickFixPay. unbind detaches both
 * listeners and drops every held reference.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class SafeActivity_ViewBinding implements Unbinder {
  private SafeActivity target;

  private View fixLoginView;
  private View fixPayView;

  @UiThread
  public SafeActivity_ViewBinding(SafeActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeActivity_ViewBinding(final SafeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the bound method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.rl_fix_login, "method 'onClickFixLogin'");
    fixLoginView = view;
    // ButterKnife's debouncing listener drops clicks that arrive right after one it has accepted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFixLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fix_pay, "method 'onClickFixPay'");
    fixPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFixPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind call fails here instead of touching views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    fixLoginView.setOnClickListener(null);
    fixLoginView = null;
    fixPayView.setOnClickListener(null);
    fixPayView = null;
  }
}
