/*
 * Connects SuccessHintActivity's back arrow to its back() method and removes that link on unbind.
 * The one-argument constructor uses the window's decor view as the root for the lookup. The click
 * goes through a DebouncingOnClickListener, so taps in quick succession are debounced. unbind may
 * run only once; a second call throws IllegalStateException.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class SuccessHintActivity_ViewBinding implements Unbinder {
  private SuccessHintActivity target;

  private View view2131296982;

  @UiThread
  public SuccessHintActivity_ViewBinding(SuccessHintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuccessHintActivity_ViewBinding(final SuccessHintActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if iv_back is missing from the layout; the string names the bound
    // method for that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null check on target is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener and the field drops the references to the activity and the view.
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
  }
}
