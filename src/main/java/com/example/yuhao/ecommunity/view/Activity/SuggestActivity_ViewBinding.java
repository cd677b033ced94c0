/*
 * Binds SuggestActivity's views from a root view: it fills the activity's two EditText fields and
 * routes taps on the send button to sendSuggest through a DebouncingOnClickListener. The button is
 * kept in a field so that unbind can remove its listener. unbind clears the same references and
 * may be called only once per binding.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class SuggestActivity_ViewBinding implements Unbinder {
  private SuggestActivity target;

  private View viewSendSuggest;

  @UiThread
  public SuggestActivity_ViewBinding(SuggestActivity target) {
    // With no root given, the activity window's decor view is used, so the lookups search the
    // whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestActivity_ViewBinding(final SuggestActivity target, View source) {
    this.target = target;

    target.etSuggest = Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'etSuggest'", EditText.class);
    target.etUserLink = Utils.findRequiredViewAsType(source, R.id.et_user_link, "field 'etUserLink'", EditText.class);
    // Here the button is only needed as a click target, so it is found as a plain View rather than
    // cast to a widget type.
    View view = Utils.findRequiredView(source, R.id.btn_send_suggest, "method 'sendSuggest'");
    viewSendSuggest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSuggest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestActivity target = this.target;
    // A second unbind call finds target already null and throws, because the references below were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSuggest = null;
    target.etUserLink = null;

    viewSendSuggest.setOnClickListener(null);
    viewSendSuggest = null;
  }
}
