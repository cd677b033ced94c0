/*
 * Connects NoticeActivity's flEmptyNotice field to the fl_empty_notice view and clears it again on
 * unbind. The one-argument constructor searches the activity's whole window.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

/**
 * Binds the empty-list notice of a NoticeActivity.
 */
public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
    this.target = target;

    // Throws when the layout has no fl_empty_notice or when that view is not a FrameLayout, so a
    // bad layout fails at bind time.
    target.flEmptyNotice = Utils.findRequiredViewAsType(source, R.id.fl_empty_notice, "field 'flEmptyNotice'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flEmptyNotice = null;
  }
}
