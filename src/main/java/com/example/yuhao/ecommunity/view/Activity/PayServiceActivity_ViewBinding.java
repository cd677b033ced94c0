/*
 * Connects a PayServiceActivity to the views of its layout in the Butter Knife style. The
 * constructors look up each required view by id, cast it, store it in the activity's fields and
 * route clicks on the login button to the activity's onViewClicked. unbind undoes all of this by
 * nulling those fields and removing the click listener, and it may run only once for each binding.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class PayServiceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value afterwards marks this binding as cleared.
   */
  private PayServiceActivity target;

  /**
   * Kept apart from target.btLogin so unbind can still detach the click listener after the
   * activity's field has been nulled.
   */
  private View btLoginView;

  @UiThread
  public PayServiceActivity_ViewBinding(PayServiceActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayServiceActivity_ViewBinding(final PayServiceActivity target, View source) {
    this.target = target;

    target.llPayServiceView = Utils.findRequiredViewAsType(source, R.id.ll_pay_service_view, "field 'llPayServiceView'", FrameLayout.class);
    View view;
    // A single lookup serves both the field and the click binding, and the description names both
    // so that a missing view reports every binding that needed it.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    btLoginView = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlNoLoginHint = Utils.findRequiredViewAsType(source, R.id.rl_no_login_hint, "field 'rlNoLoginHint'", RelativeLayout.class);
    target.rlNoServiceHint = Utils.findRequiredViewAsType(source, R.id.rl_no_service_hint, "field 'rlNoServiceHint'", RelativeLayout.class);
    target.llServiceView = Utils.findRequiredViewAsType(source, R.id.ll_service_view, "field 'llServiceView'", LinearLayout.class);
    target.tvNoService2 = Utils.findRequiredViewAsType(source, R.id.tv_no_service2, "field 'tvNoService2'", TextView.class);
    target.imageview1 = Utils.findRequiredViewAsType(source, R.id.imageview1, "field 'imageview1'", ImageView.class);
    target.textview1 = Utils.findRequiredViewAsType(source, R.id.textview1, "field 'textview1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayServiceActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPayServiceView = null;
    target.btLogin = null;
    target.rlNoLoginHint = null;
    target.rlNoServiceHint = null;
    target.llServiceView = null;
    target.tvNoService2 = null;
    target.imageview1 = null;
    target.textview1 = null;

    btLoginView.setOnClickListener(null);
    btLoginView = null;
  }
}
