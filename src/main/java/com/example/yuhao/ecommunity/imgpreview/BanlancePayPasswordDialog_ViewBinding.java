package com.example.yuhao.ecommunity.imgpreview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

/**
 * Wires BanlancePayPasswordDialog to its layout. The constructor looks up each required view in
 * the source root, assigns the dialog's fields, and puts debounced click listeners on iv_back,
 * tv_forget_password and iv_delete that forward to onViewClicked. The digit buttons only get their
 * fields set here; their listeners come from the dialog's initListener. unbind undoes all of this
 * and may run only once per instance: a second call throws. After unbind the dialog's view fields
 * are null.
 */
public class BanlancePayPasswordDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null so that a repeated call can be
   * detected.
   */
  private BanlancePayPasswordDialog target;

  /**
   * Kept so that unbind can detach the listener from this view.
   */
  private View viewIvBack;

  /**
   * Held only here, because the dialog has no field for this view; unbind needs it to remove the
   * listener.
   */
  private View viewTvForgetPassword;

  /**
   * Same role as viewTvForgetPassword, for the delete icon.
   */
  private View viewIvDelete;

  @UiThread
  public BanlancePayPasswordDialog_ViewBinding(BanlancePayPasswordDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the dialog's content must already
    // be in that window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BanlancePayPasswordDialog_ViewBinding(final BanlancePayPasswordDialog target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivBack field and the click target; the description string names
    // both for ButterKnife's missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another
    // debounced click, so a double tap on back or delete is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The dot and button lookups are typed: each checks the view's class against the one given as
    // well as finding the id.
    target.ivFirstPoint = Utils.findRequiredViewAsType(source, R.id.iv_first_point, "field 'ivFirstPoint'", ImageView.class);
    target.ivSecondPoint = Utils.findRequiredViewAsType(source, R.id.iv_second_point, "field 'ivSecondPoint'", ImageView.class);
    target.ivThirdPoint = Utils.findRequiredViewAsType(source, R.id.iv_third_point, "field 'ivThirdPoint'", ImageView.class);
    target.ivForthPoint = Utils.findRequiredViewAsType(source, R.id.iv_forth_point, "field 'ivForthPoint'", ImageView.class);
    target.ivFifthPoint = Utils.findRequiredViewAsType(source, R.id.iv_fifth_point, "field 'ivFifthPoint'", ImageView.class);
    target.ivSixthPoint = Utils.findRequiredViewAsType(source, R.id.iv_sixth_point, "field 'ivSixthPoint'", ImageView.class);
    target.bt1 = Utils.findRequiredViewAsType(source, R.id.bt_1, "field 'bt1'", Button.class);
    target.bt2 = Utils.findRequiredViewAsType(source, R.id.bt_2, "field 'bt2'", Button.class);
    target.bt3 = Utils.findRequiredViewAsType(source, R.id.bt_3, "field 'bt3'", Button.class);
    target.bt4 = Utils.findRequiredViewAsType(source, R.id.bt_4, "field 'bt4'", Button.class);
    target.bt5 = Utils.findRequiredViewAsType(source, R.id.bt_5, "field 'bt5'", Button.class);
    target.bt6 = Utils.findRequiredViewAsType(source, R.id.bt_6, "field 'bt6'", Button.class);
    target.bt7 = Utils.findRequiredViewAsType(source, R.id.bt_7, "field 'bt7'", Button.class);
    target.bt8 = Utils.findRequiredViewAsType(source, R.id.bt_8, "field 'bt8'", Button.class);
    target.bt9 = Utils.findRequiredViewAsType(source, R.id.bt_9, "field 'bt9'", Button.class);
    target.bt0 = Utils.findRequiredViewAsType(source, R.id.bt_0, "field 'bt0'", Button.class);
    // No field is assigned for this id; only the click listener is attached.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Delete presses go through onViewClicked, which calls changeInputCode(-1).
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    viewIvDelete = view;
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
    BanlancePayPasswordDialog target = this.target;
    // Fails fast if bindings were already cleared, instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any dialog code that touches these fields gets a NullPointerException.
    target.ivBack = null;
    target.ivFirstPoint = null;
    target.ivSecondPoint = null;
    target.ivThirdPoint = null;
    target.ivForthPoint = null;
    target.ivFifthPoint = null;
    target.ivSixthPoint = null;
    target.bt1 = null;
    target.bt2 = null;
    target.bt3 = null;
    target.bt4 = null;
    target.bt5 = null;
    target.bt6 = null;
    target.bt7 = null;
    target.bt8 = null;
    target.bt9 = null;
    target.bt0 = null;

    // Removing the listeners drops the anonymous classes' references to target, so the views no
    // longer keep the dialog reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
