/*
 * Binds RepairHistoryActivity's ivBack field to the iv_back view and sends its clicks, with the
 * clicked view, to onViewClicked. unbind clears both the field and the listener.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

/**
 * Binds the back button of a RepairHistoryActivity to onViewClicked.
 */
public class RepairHistoryActivity_ViewBinding implements Unbinder {
  private RepairHistoryActivity target;

  private View viewIvBack;

  @UiThread
  public RepairHistoryActivity_ViewBinding(RepairHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairHistoryActivity_ViewBinding(final RepairHistoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // Fails at bind time when iv_back is missing or is not an ImageView.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debounced, so clicks that arrive before the first one is handled are ignored.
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
    RepairHistoryActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;

    // Removing the listener drops its reference to the activity, which the view would otherwise
    // keep.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
