/*
 * Wires a RepairDetailCancelDialog to its layout. Each of the two buttons is found once, stored in
 * the dialog's TextView field and kept here, and its clicks go to onViewClicked through a
 * debouncing listener. unbind clears the fields and listeners and can run only once.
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
 * Binds the confirm and undo buttons of a RepairDetailCancelDialog to onViewClicked.
 */
public class RepairDetailCancelDialog_ViewBinding implements Unbinder {
  private RepairDetailCancelDialog target;

  private View viewTvDetailDialogEnsureCancel;

  private View viewTvDetailDialogUndo;

  @UiThread
  public RepairDetailCancelDialog_ViewBinding(RepairDetailCancelDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairDetailCancelDialog_ViewBinding(final RepairDetailCancelDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_detail_dialog_ensure_cancel, "field 'tvDetailDialogEnsureCancel' and method 'onViewClicked'");
    // castView checks that the found view is a TextView before storing it, and throws with the
    // given description otherwise.
    target.tvDetailDialogEnsureCancel = Utils.castView(view, R.id.tv_detail_dialog_ensure_cancel, "field 'tvDetailDialogEnsureCancel'", TextView.class);
    // Kept so unbind can remove the listener without looking the view up again.
    viewTvDetailDialogEnsureCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_dialog_undo, "field 'tvDetailDialogUndo' and method 'onViewClicked'");
    target.tvDetailDialogUndo = Utils.castView(view, R.id.tv_detail_dialog_undo, "field 'tvDetailDialogUndo'", TextView.class);
    viewTvDetailDialogUndo = view;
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
    RepairDetailCancelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetailDialogEnsureCancel = null;
    target.tvDetailDialogUndo = null;

    // The listeners are removed too, because they capture target and would keep the dialog
    // reachable from its views.
    viewTvDetailDialogEnsureCancel.setOnClickListener(null);
    viewTvDetailDialogEnsureCancel = null;
    viewTvDetailDialogUndo.setOnClickListener(null);
    viewTvDetailDialogUndo = null;
  }
}
