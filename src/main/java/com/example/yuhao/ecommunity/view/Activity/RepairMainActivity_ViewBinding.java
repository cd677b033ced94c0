/*
 * Butter Knife binding for RepairMainActivity, created by ButterKnife.bind(this). The constructor
 * finds the five annotated views in the source view, casts them and assigns them to the activity's
 * fields. It also wires the login button to onViewClicked through a debouncing listener. unbind
 * reverses this by clearing the fields and the listener, and works only once.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class RepairMainActivity_ViewBinding implements Unbinder {
  private RepairMainActivity target;

  private View btLoginView;

  @UiThread
  public RepairMainActivity_ViewBinding(RepairMainActivity target) {
    // With no source given, lookups search the activity's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairMainActivity_ViewBinding(final RepairMainActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method in the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    btLoginView = view;
    // DebouncingOnClickListener forwards accepted clicks to doClick, which calls onViewClicked on
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlNoLoginHint = Utils.findRequiredViewAsType(source, R.id.rl_no_login_hint, "field 'rlNoLoginHint'", RelativeLayout.class);
    target.tvHouseWarranty = Utils.findRequiredViewAsType(source, R.id.tv_house_warranty, "field 'tvHouseWarranty'", TextView.class);
    target.rvWarrantyPeriod = Utils.findRequiredViewAsType(source, R.id.rv_warranty_period, "field 'rvWarrantyPeriod'", RecyclerView.class);
    target.llRepairOnlineView = Utils.findRequiredViewAsType(source, R.id.ll_repair_online_view, "field 'llRepairOnlineView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairMainActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLogin = null;
    target.rlNoLoginHint = null;
    target.tvHouseWarranty = null;
    target.rvWarrantyPeriod = null;
    target.llRepairOnlineView = null;

    // The button view is kept in its own field so its listener can still be removed here after the
    // activity's field is cleared.
    btLoginView.setOnClickListener(null);
    btLoginView = null;
  }
}
