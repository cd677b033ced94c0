/*
 * Looks up the cache-size TextView and two clickable views in a SettingActivity's layout, stores
 * the TextView in the activity, and routes clicks to the activity's exitAccount and cleanCache
 * methods. The constructor does every lookup at once, and unbind undoes that work. The two View
 * fields keep the clickable views so that their listeners can be removed later.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

/**
 * Binds the cache size text of a SettingActivity and its logout and clean-cache handlers.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewBtnSettingExitAccount;

  private View viewRlSettingCleanCache;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting_exit_account, "method 'exitAccount'");
    viewBtnSettingExitAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_clean_cache, "method 'cleanCache'");
    viewRlSettingCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanCache();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call to unbind throws instead of passing silently, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCacheSize = null;

    viewBtnSettingExitAccount.setOnClickListener(null);
    viewBtnSettingExitAccount = null;
    viewRlSettingCleanCache.setOnClickListener(null);
    viewRlSettingCleanCache = null;
  }
}
