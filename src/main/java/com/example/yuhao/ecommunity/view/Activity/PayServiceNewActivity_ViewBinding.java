/*
 * Wires PayServiceNewActivity's bt_login view to its onViewClicked method and removes that
 * listener on unbind; no field of the activity is assigned.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

/**
 * Binds the login button of a PayServiceNewActivity to onViewClicked.
 */
public class PayServiceNewActivity_ViewBinding implements Unbinder {
  private PayServiceNewActivity target;

  /**
   * Kept only so that unbind can reach the view again and clear its listener.
   */
  private View viewBtLogin;

  @UiThread
  public PayServiceNewActivity_ViewBinding(PayServiceNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayServiceNewActivity_ViewBinding(final PayServiceNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'onViewClicked'");
    viewBtLogin = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
  }
}
