/*
 * Binds the reason dialog's seven fields to views under one root and sends clicks on the cancel
 * and finish texts to onViewClicked. Those two views are kept in private fields so that unbind can
 * detach their listeners after clearing the dialog's fields. Binding must come after the layout is
 * set, and unbind may run only once.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class RepairDetailDissatisfactionReasonDialog_ViewBinding implements Unbinder {
  private RepairDetailDissatisfactionReasonDialog target;

  /**
   * Holds the finish view, which gets its listener second in the constructor. unbind clears it
   * last.
   */
  private View view2131298293;

  /**
   * Holds the cancel view, which is bound first and cleared first in unbind.
   */
  private View view2131298169;

  @UiThread
  public RepairDetailDissatisfactionReasonDialog_ViewBinding(
      RepairDetailDissatisfactionReasonDialog target) {
    // Uses the decor view of the dialog's window as the lookup root, so the dialog's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairDetailDissatisfactionReasonDialog_ViewBinding(
      final RepairDetailDissatisfactionReasonDialog target, View source) {
    this.target = target;

    View view;
    target.llPicture = Utils.findRequiredViewAsType(source, R.id.ll_picture, "field 'llPicture'", LinearLayout.class);
    target.etInputReason = Utils.findRequiredViewAsType(source, R.id.et_input_reason, "field 'etInputReason'", EditText.class);
    // vSpaceLine is found without a cast because the field is a plain View. A missing id still
    // throws.
    target.vSpaceLine = Utils.findRequiredView(source, R.id.v_spaceLine, "field 'vSpaceLine'");
    view = Utils.findRequiredView(source, R.id.tv_cancel_input, "field 'tvCancelInput' and method 'onViewClicked'");
    target.tvCancelInput = Utils.castView(view, R.id.tv_cancel_input, "field 'tvCancelInput'", TextView.class);
    view2131298169 = view;
    // The debouncing listener lets one click through and ignores the rest of a rapid burst. It
    // forwards the clicked view so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish_input, "field 'tvFinishInput' and method 'onViewClicked'");
    target.tvFinishInput = Utils.castView(view, R.id.tv_finish_input, "field 'tvFinishInput'", TextView.class);
    view2131298293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBooto = Utils.findRequiredViewAsType(source, R.id.ll_bootom, "field 'llBooto'", LinearLayout.class);
    target.rlDissatisfiedDialog = Utils.findRequiredViewAsType(source, R.id.rl_dissatisfied_dialog, "field 'rlDissatisfiedDialog'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairDetailDissatisfactionReasonDialog target = this.target;
    // A second unbind throws because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPicture = null;
    target.etInputReason = null;
    target.vSpaceLine = null;
    target.tvCancelInput = null;
    target.tvFinishInput = null;
    target.llBooto = null;
    target.rlDissatisfiedDialog = null;

    // Detaching the listeners releases the dialog, which each anonymous listener holds through
    // target.
    view2131298169.setOnClickListener(null);
    view2131298169 = null;
    view2131298293.setOnClickListener(null);
    view2131298293 = null;
  }
}
