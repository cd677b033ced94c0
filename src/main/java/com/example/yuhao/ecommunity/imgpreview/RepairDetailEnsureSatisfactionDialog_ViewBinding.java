/*
 * Binds the confirmation dialog's four fields to views under one root and sends clicks on the
 * cancel and confirm texts to onViewClicked. The two clickable views are stored so that unbind can
 * remove their listeners after nulling the dialog's fields. Binding must follow the dialog's
 * setContentView, and unbind may be called once.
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

public class RepairDetailEnsureSatisfactionDialog_ViewBinding implements Unbinder {
  private RepairDetailEnsureSatisfactionDialog target;

  /**
   * These two fields hold the cancel and confirm views, in that order, so that unbind can detach
   * their listeners.
   */
  private View view2131298261;

  private View view2131298264;

  @UiThread
  public RepairDetailEnsureSatisfactionDialog_ViewBinding(
      RepairDetailEnsureSatisfactionDialog target) {
    // Looks views up under the window's decor view, which holds them only once the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairDetailEnsureSatisfactionDialog_ViewBinding(
      final RepairDetailEnsureSatisfactionDialog target, View source) {
    this.target = target;

    View view;
    target.llPicture = Utils.findRequiredViewAsType(source, R.id.ll_picture, "field 'llPicture'", LinearLayout.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    // The view is found as a plain View, cast to TextView for the field, then stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_detail_cancel_ensure, "field 'tvDetailCancelEnsure' and method 'onViewClicked'");
    target.tvDetailCancelEnsure = Utils.castView(view, R.id.tv_detail_cancel_ensure, "field 'tvDetailCancelEnsure'", TextView.class);
    view2131298261 = view;
    // Rapid repeat clicks are dropped by the debouncing listener, which passes the clicked view on
    // for the id switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_ensure, "field 'tvDetailEnsure' and method 'onViewClicked'");
    target.tvDetailEnsure = Utils.castView(view, R.id.tv_detail_ensure, "field 'tvDetailEnsure'", TextView.class);
    view2131298264 = view;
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
    RepairDetailEnsureSatisfactionDialog target = this.target;
    // Calling unbind twice throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPicture = null;
    target.llHint = null;
    target.tvDetailCancelEnsure = null;
    target.tvDetailEnsure = null;

    // Detaching the listeners stops the views from keeping the dialog reachable through the
    // anonymous listeners.
    view2131298261.setOnClickListener(null);
    view2131298261 = null;
    view2131298264.setOnClickListener(null);
    view2131298264 = null;
  }
}
