/*
 * ButterKnife view binding for UpdateHintDialog. The constructor looks up three views and stores
 * them in the dialog's fields. It also wires four clickable views to the dialog's single
 * onViewClicked, which must tell them apart by the view it is passed. The click views are kept
 * here so unbind can detach their listeners and null every reference, and unbind may run only
 * once.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

/**
 * Binds the two hint layouts and the hint text of an UpdateHintDialog; its four buttons all
 * call onViewClicked.
 */
public class UpdateHintDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private UpdateHintDialog target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View viewTvForceUpdate;

  private View viewTvExitApp;

  private View viewTvNoForceUpdate;

  private View viewTvNoForceCancel;

  @UiThread
  public UpdateHintDialog_ViewBinding(UpdateHintDialog target) {
    // Searches the dialog window's decor view, so the dialog's content view must already be set;
    // otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateHintDialog_ViewBinding(final UpdateHintDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the given description, when the
    // id is missing or the view is not a LinearLayout.
    target.llNoForceHint = Utils.findRequiredViewAsType(source, R.id.ll_no_force_hint, "field 'llNoForceHint'", LinearLayout.class);
    target.llForceHint = Utils.findRequiredViewAsType(source, R.id.ll_force_hint, "field 'llForceHint'", LinearLayout.class);
    target.tvUpdateHint = Utils.findRequiredViewAsType(source, R.id.tv_update_hint, "field 'tvUpdateHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_force_update, "method 'onViewClicked'");
    viewTvForceUpdate = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_app, "method 'onViewClicked'");
    viewTvExitApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_force_update, "method 'onViewClicked'");
    viewTvNoForceUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_force_cancel, "method 'onViewClicked'");
    viewTvNoForceCancel = view;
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
    UpdateHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNoForceHint = null;
    target.llForceHint = null;
    target.tvUpdateHint = null;

    // Detaching the listeners stops these views from keeping the dialog reachable through the
    // anonymous listeners that capture it.
    viewTvForceUpdate.setOnClickListener(null);
    viewTvForceUpdate = null;
    viewTvExitApp.setOnClickListener(null);
    viewTvExitApp = null;
    viewTvNoForceUpdate.setOnClickListener(null);
    viewTvNoForceUpdate = null;
    viewTvNoForceCancel.setOnClickListener(null);
    viewTvNoForceCancel = null;
  }
}
