/*
 * Connects a ChoosePayTypeDialog to the views in its layout. The constructor looks up each view by
 * id, stores it in the dialog's matching field and attaches click listeners to six of them; unbind
 * later undoes both. The six clickable views are the back icon, the close row and the four payment
 * rows, and each sends its click to the dialog's single onViewClicked method. The view fields here
 * exist only so unbind can detach those listeners. unbind may run only once, and afterwards the
 * dialog's view fields are null.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.yuhao.ecommunity.R;

public class ChoosePayTypeDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private ChoosePayTypeDialog target;

  /**
   * Back icon from iv_back, kept so unbind can remove its click listener.
   */
  private View view2131296982;

  /**
   * Close row from rl_closs, bound to the dialog field rlCross.
   */
  private View view2131297645;

  /**
   * Alipay payment row, kept for listener removal.
   */
  private View view2131297683;

  /**
   * Weixin payment row, kept for listener removal.
   */
  private View view2131297685;

  /**
   * Integral payment row, kept for listener removal.
   */
  private View view2131297684;

  /**
   * Account payment row, kept for listener removal.
   */
  private View view2131297682;

  /**
   * Binds against the dialog's window decor view, so each id is searched in the whole window. The
   * dialog's content view must already be set, or the required lookups fail.
   */
  @UiThread
  public ChoosePayTypeDialog_ViewBinding(ChoosePayTypeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePayTypeDialog_ViewBinding(final ChoosePayTypeDialog target, View source) {
    this.target = target;

    // Reused for each clickable view, so the view can be cast into the dialog field and also
    // stored for unbind.
    View view;
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    target.tvAlipayContext = Utils.findRequiredViewAsType(source, R.id.tv_alipay_context, "field 'tvAlipayContext'", TextView.class);
    target.tvWeixinContext = Utils.findRequiredViewAsType(source, R.id.tv_weixin_context, "field 'tvWeixinContext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296982 = view;
    // DebouncingOnClickListener ignores a click that comes too quickly after an earlier debounced
    // one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so one handler serves all six clickable views.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_closs, "field 'rlCross' and method 'onViewClicked'");
    target.rlCross = Utils.castView(view, R.id.rl_closs, "field 'rlCross'", RelativeLayout.class);
    view2131297645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Choose icons, balance texts and hint texts are bound without listeners; only the six stored
    // views get click handling.
    target.ivChooseAlipay = Utils.findRequiredViewAsType(source, R.id.iv_choose_alipay, "field 'ivChooseAlipay'", ImageView.class);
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
    // These last four bindings cover the not-enough-balance texts and layouts for the integral and
    // amount options.
    target.tvEnoughIntegralBalance = Utils.findRequiredViewAsType(source, R.id.tv_enough_integral_balance, "field 'tvEnoughIntegralBalance'", TextView.class);
    target.tvEnoughAmountBalance = Utils.findRequiredViewAsType(source, R.id.tv_enough_amount_balance, "field 'tvEnoughAmountBalance'", TextView.class);
    target.llIntegralNotEnough = Utils.findRequiredViewAsType(source, R.id.ll_integral_not_enough, "field 'llIntegralNotEnough'", LinearLayout.class);
    target.llAmountNotEnough = Utils.findRequiredViewAsType(source, R.id.ll_amount_not_enough, "field 'llAmountNotEnough'", LinearLayout.class);
  }

  /**
   * Throws IllegalStateException on a second call, because the first call already cleared target.
   * CallSuper means any override must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChoosePayTypeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the guard above trips on any later call even if a
    // later step here throws.
    this.target = null;

    // Nulling the dialog's fields drops its references to the view tree.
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
    target.tvEnoughIntegralBalance = null;
    target.tvEnoughAmountBalance = null;
    target.llIntegralNotEnough = null;
    target.llAmountNotEnough = null;

    // Removing each listener breaks the path from the view back to the dialog through the
    // anonymous listener. These six fields are non-null here because the constructor assigned all
    // of them.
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
