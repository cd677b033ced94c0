/*
 * Wires the pay-type dialog's views to its fields and sends clicks on six views (back, close and
 * the four pay rows for alipay, weixin, integral and account) to the dialog's single onViewClicked
 * method. The constructor looks up each view under one root view, checks its type, stores it on
 * the dialog, and keeps the six clickable views in private fields. Later, unbind clears the
 * dialog's fields and detaches those listeners. Binding must happen after the dialog's layout is
 * set, and unbind may run only once.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class RepairDetailChoosePayTypeDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog. unbind sets it to null, which is how a second unbind call is detected.
   */
  private RepairDetailChoosePayTypeDialog target;

  /**
   * These six fields keep the clickable views so that unbind can remove the listener set on each
   * one. They match, one for one, the six views given listeners in the constructor.
   */
  private View view2131296982;

  private View view2131297645;

  private View view2131297683;

  private View view2131297685;

  private View view2131297684;

  private View view2131297682;

  @UiThread
  public RepairDetailChoosePayTypeDialog_ViewBinding(RepairDetailChoosePayTypeDialog target) {
    // Uses the dialog window's decor view as the root for every lookup. The lookups therefore
    // succeed only once the dialog's layout has been set, and getWindow() must return a window at
    // this point.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairDetailChoosePayTypeDialog_ViewBinding(final RepairDetailChoosePayTypeDialog target,
                                                     View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field, if the id is
    // missing under source or the view has the wrong type. A layout that lacks any of these ids
    // fails here instead of later through a null field.
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    target.tvAlipayContext = Utils.findRequiredViewAsType(source, R.id.tv_alipay_context, "field 'tvAlipayContext'", TextView.class);
    target.tvWeixinContext = Utils.findRequiredViewAsType(source, R.id.tv_weixin_context, "field 'tvWeixinContext'", TextView.class);
    // A clickable view is first found as a plain View, then cast for the field. The same object is
    // kept for unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296982 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap reaches onViewClicked once. The clicked view is passed on
    // so the dialog can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field rlCross is bound to the id rl_closs. Renaming either side in the layout or the
    // dialog breaks this lookup.
    view = Utils.findRequiredView(source, R.id.rl_closs, "field 'rlCross' and method 'onViewClicked'");
    target.rlCross = Utils.castView(view, R.id.rl_closs, "field 'rlCross'", RelativeLayout.class);
    view2131297645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivChooseAlipay = Utils.findRequiredViewAsType(source, R.id.iv_choose_alipay, "field 'ivChooseAlipay'", ImageView.class);
    // The four pay rows share onViewClicked with back and close, so that one method has to tell
    // all six ids apart.
    view = Utils.findRequiredView(source, R.id.rl_pay_alipay, "field 'rlPayAlipay' and method 'onViewClicked'");
    target.rlPayAlipay = Utils.castView(view, R.id.rl_pay_alipay, "field 'rlPayAlipay'", RelativeLayout.class);
    view2131297683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivChooseWeixin = Utils.findRequiredViewAsType(source, R.id.iv_choose_weixin, "field 'ivChooseWeixin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_pay_weixin, "field 'rlPayWeixin' and method 'onViewClicked'");
    target.rlPayWeixin = Utils.castView(view, R.id.rl_pay_weixin, "field 'rlPayWeixin'", RelativeLayout.class);
    view2131297685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBalance = Utils.findRequiredViewAsType(source, R.id.iv_balance, "field 'ivBalance'", ImageView.class);
    target.tvIntegralBalance = Utils.findRequiredViewAsType(source, R.id.tv_integral_balance, "field 'tvIntegralBalance'", TextView.class);
    target.tvIntegralHint = Utils.findRequiredViewAsType(source, R.id.tv_integral_hint, "field 'tvIntegralHint'", TextView.class);
    target.ivChooseIntegralBalance = Utils.findRequiredViewAsType(source, R.id.iv_choose_integral_balance, "field 'ivChooseIntegralBalance'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_pay_integral, "field 'rlPayIntegral' and method 'onViewClicked'");
    target.rlPayIntegral = Utils.castView(view, R.id.rl_pay_integral, "field 'rlPayIntegral'", RelativeLayout.class);
    view2131297684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAmount = Utils.findRequiredViewAsType(source, R.id.iv_amount, "field 'ivAmount'", ImageView.class);
    target.tvAmountBalance = Utils.findRequiredViewAsType(source, R.id.tv_amount_balance, "field 'tvAmountBalance'", TextView.class);
    target.tvAmountHint = Utils.findRequiredViewAsType(source, R.id.tv_amount_hint, "field 'tvAmountHint'", TextView.class);
    target.ivChooseAccount = Utils.findRequiredViewAsType(source, R.id.iv_choose_account, "field 'ivChooseAccount'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_pay_account, "field 'rlPayAccount' and method 'onViewClicked'");
    target.rlPayAccount = Utils.castView(view, R.id.rl_pay_account, "field 'rlPayAccount'", RelativeLayout.class);
    view2131297682 = view;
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
    // Copies target into a local before clearing the field, so the rest of the method can still
    // reach the dialog. A second call finds null and throws.
    RepairDetailChoosePayTypeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the dialog stops holding the view tree. Any read of these fields
    // after unbind gets null.
    target.ivAlipay = null;
    target.ivWeixin = null;
    target.tvAlipayContext = null;
    target.tvWeixinContext = null;
    target.ivBack = null;
    target.rlCross = null;
    target.ivChooseAlipay = null;
    target.rlPayAlipay = null;
    target.ivChooseWeixin = null;
    target.rlPayWeixin = null;
    target.ivBalance = null;
    target.tvIntegralBalance = null;
    target.tvIntegralHint = null;
    target.ivChooseIntegralBalance = null;
    target.rlPayIntegral = null;
    target.ivAmount = null;
    target.tvAmountBalance = null;
    target.tvAmountHint = null;
    target.ivChooseAccount = null;
    target.rlPayAccount = null;

    // Removing each listener drops the anonymous listener, which holds the dialog, from its view.
    // The stored view reference is then cleared too.
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
    view2131297645.setOnClickListener(null);
    view2131297645 = null;
    view2131297683.setOnClickListener(null);
    view2131297683 = null;
    view2131297685.setOnClickListener(null);
    view2131297685 = null;
    view2131297684.setOnClickListener(null);
    view2131297684 = null;
    view2131297682.setOnClickListener(null);
    view2131297682 = null;
  }
}
