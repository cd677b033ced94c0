/*
 * Binds the views of PayPasswordDialog's layout into its fields and wires the back,
 * forget-password and delete views to onViewClicked; unbind undoes both. Every lookup goes through
 * ButterKnife's required-view helpers, which throw if the id is missing or the view has another
 * type, naming the field in the message. The digit buttons only get their fields set here; their
 * click handling is added in PayPasswordDialog.initListener.
 */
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

public class PayPasswordDialog_ViewBinding implements Unbinder {
  private PayPasswordDialog target;

  /**
   * Kept so unbind can remove the click listener from the back view; the other two view fields do
   * the same for the forget-password and delete views.
   */
  private View view2131296982;

  private View view2131298298;

  private View view2131297023;

  @UiThread
  public PayPasswordDialog_ViewBinding(PayPasswordDialog target) {
    // With no root given, views are searched from the dialog window's decor view, so the dialog's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPasswordDialog_ViewBinding(final PayPasswordDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivBack field and the click listener, so the view is found once
    // and cast afterwards.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296982 = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a fast double tap runs
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    view2131298298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    view2131297023 = view;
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
    PayPasswordDialog target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are removed so these views no longer call back into the dialog after unbinding.
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
    view2131298298.setOnClickListener(null);
    view2131298298 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
  }
}
