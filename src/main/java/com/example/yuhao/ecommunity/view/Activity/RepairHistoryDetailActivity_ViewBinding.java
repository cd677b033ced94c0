/*
 * Connects RepairHistoryDetailActivity's annotated fields to the views of the layout it is bound
 * to, and routes clicks to onViewClicked. The constructor looks up each view by id under the given
 * root. Utils throws if a required view is missing or has another type. The five clickable views
 * get DebouncingOnClickListener wrappers. unbind() clears the fields and click listeners, and a
 * second call throws.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class RepairHistoryDetailActivity_ViewBinding implements Unbinder {
  private RepairHistoryDetailActivity target;

  /**
   * Clickable views are kept in fields so unbind() can remove their listeners later.
   */
  private View view2131296982;

  private View view2131298105;

  private View view2131298272;

  private View view2131298285;

  private View view2131298506;

  @UiThread
  public RepairHistoryDetailActivity_ViewBinding(RepairHistoryDetailActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairHistoryDetailActivity_ViewBinding(final RepairHistoryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws when source has no view with this id; the message names the field and method for the
    // error report.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296982 = view;
    // The debouncing wrapper drops clicks that arrive before the current one is handled, so a
    // double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one step.
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.ivTemporaryEmpty = Utils.findRequiredViewAsType(source, R.id.iv_temporary_empty, "field 'ivTemporaryEmpty'", ImageView.class);
    target.emptyNotice = Utils.findRequiredViewAsType(source, R.id.empty_notice, "field 'emptyNotice'", LinearLayout.class);
    target.flEmptyNotice = Utils.findRequiredViewAsType(source, R.id.fl_empty_notice, "field 'flEmptyNotice'", FrameLayout.class);
    target.llDetailProcess = Utils.findRequiredViewAsType(source, R.id.ll_detail_process, "field 'llDetailProcess'", LinearLayout.class);
    target.cvRepairDetailBody = Utils.findRequiredViewAsType(source, R.id.cv_repair_detail_body, "field 'cvRepairDetailBody'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_abandon_repair, "field 'tvAbandonRepair' and method 'onViewClicked'");
    target.tvAbandonRepair = Utils.castView(view, R.id.tv_abandon_repair, "field 'tvAbandonRepair'", TextView.class);
    view2131298105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ensure_repair, "field 'tvEnsureRepair' and method 'onViewClicked'");
    target.tvEnsureRepair = Utils.castView(view, R.id.tv_ensure_repair, "field 'tvEnsureRepair'", TextView.class);
    view2131298285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dissatisfied, "field 'tvDissatisfied' and method 'onViewClicked'");
    target.tvDissatisfied = Utils.castView(view, R.id.tv_dissatisfied, "field 'tvDissatisfied'", TextView.class);
    view2131298272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_satisfied, "field 'tvSatisfied' and method 'onViewClicked'");
    target.tvSatisfied = Utils.castView(view, R.id.tv_satisfied, "field 'tvSatisfied'", TextView.class);
    view2131298506 = view;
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
    RepairHistoryDetailActivity target = this.target;
    // The target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.flTitle = null;
    target.ivTemporaryEmpty = null;
    target.emptyNotice = null;
    target.flEmptyNotice = null;
    target.llDetailProcess = null;
    target.cvRepairDetailBody = null;
    target.tvAbandonRepair = null;
    target.tvEnsureRepair = null;
    target.tvDissatisfied = null;
    target.tvSatisfied = null;

    // Removing the listeners stops the views from holding the activity through the wrapper.
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
    view2131298105.setOnClickListener(null);
    view2131298105 = null;
    view2131298285.setOnClickListener(null);
    view2131298285 = null;
    view2131298272.setOnClickListener(null);
    view2131298272 = null;
    view2131298506.setOnClickListener(null);
    view2131298506 = null;
  }
}
