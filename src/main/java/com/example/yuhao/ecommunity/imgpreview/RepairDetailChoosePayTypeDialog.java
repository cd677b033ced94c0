/*
 * Lets the user pick one of four payment ways (alipay 0, weixin 1, integral balance 2, account 3)
 * and reports the pick back. The starting choice comes from the payType string, and each row tap
 * moves the check mark through changeImageResource and updates customerChoose. During setup,
 * initPayTypeStatus greys out and disables every way except alipay. The back arrow returns the
 * current choice to the DialogListener as a "payType" string and closes the dialog; the close area
 * closes it without calling back.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.listener.DialogListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 报修详情选择支付方式dialog
 */

public class RepairDetailChoosePayTypeDialog extends BaseRepailDetailDialog {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_choose_alipay)
    ImageView ivChooseAlipay;
    @BindView(R.id.iv_choose_weixin)
    ImageView ivChooseWeixin;
    @BindView(R.id.iv_choose_integral_balance)
    ImageView ivChooseIntegralBalance;
    @BindView(R.id.iv_choose_account)
    ImageView ivChooseAccount;
    @BindView(R.id.rl_pay_alipay)
    RelativeLayout rlPayAlipay;
    @BindView(R.id.rl_pay_weixin)
    RelativeLayout rlPayWeixin;
    @BindView(R.id.rl_pay_integral)
    RelativeLayout rlPayIntegral;
    @BindView(R.id.rl_pay_account)
    RelativeLayout rlPayAccount;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_amount)
    ImageView ivAmount;
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    @BindView(R.id.tv_alipay_context)
    TextView tvAlipayContext;
    @BindView(R.id.tv_weixin_context)
    TextView tvWeixinContext;
    @BindView(R.id.rl_closs)
    RelativeLayout rlCross;
    @BindView(R.id.tv_amount_hint)
    TextView tvAmountHint;
    @BindView(R.id.tv_integral_hint)
    TextView tvIntegralHint;
    @BindView(R.id.tv_amount_balance)
    TextView tvAmountBalance;
    @BindView(R.id.tv_integral_balance)
    TextView tvIntegralBalance;

    /**
     * Numeric pay-way code, 0 to 3 as matched in changeImageResource; other values are kept, but
     * no icon is reset for them.
     */
    private int customerChoose;//记录顾客原本的选择
    private DialogListener dialogListener;

    public RepairDetailChoosePayTypeDialog(Activity activity, int style, DialogListener dialogListener, String TAG, String payType) {
        super(activity, style, TAG);
        this.dialogListener = dialogListener;
        // A non-numeric payType makes Integer.parseInt throw NumberFormatException, so the dialog
        // is never built.
        customerChoose = Integer.parseInt(payType);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.repair_detail_choose_pay_type_dialog);
    }

    @Override
    protected void initData() {
        // Only alipay is passed as available, so the weixin, integral and account rows are greyed
        // and made not clickable.
        initPayTypeStatus(true, false, false, false);
    }

    @OnClick({R.id.iv_back, R.id.rl_pay_alipay, R.id.rl_pay_weixin, R.id.rl_pay_integral, R.id.rl_pay_account, R.id.rl_closs})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Sends back whatever customerChoose holds now, so after a tap on the weixin row
                // it is "1" even if the dialog opened with another value.
                Map<String, String> parameter = new HashMap<>();
                parameter.put("payType", String.valueOf(customerChoose));
                dialogListener.callBackCaller(parameter);
                dismiss();
                break;
            case R.id.rl_pay_alipay:
                changeImageResource(0, ivChooseAlipay);
                break;
            case R.id.rl_pay_weixin:
                changeImageResource(1, ivChooseWeixin);
                break;
            case R.id.rl_pay_integral:
                changeImageResource(2, ivChooseIntegralBalance);
                break;
            case R.id.rl_pay_account:
                changeImageResource(3, ivChooseAccount);
                break;
            // Closes without calling dialogListener, so the caller is not told of any choice made
            // here.
            case R.id.rl_closs:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化各种支付方式的状态
     */
    @SuppressLint("ResourceAsColor")
    private void initPayTypeStatus(Boolean alipay, Boolean weixin, Boolean isIntegral, Boolean isAmount) {
        // A false flag disables that way; a true flag leaves its row as the layout defines it.
        if (!alipay) {
            setPayStatusNoHint(ivChooseAlipay, tvAlipayContext, rlPayAlipay, ivAlipay, R.drawable.pic_alipay);
        }
        if (!weixin) {
            setPayStatusNoHint(ivChooseWeixin, tvWeixinContext, rlPayWeixin, ivWeixin, R.drawable.pic_weixin_none);
        }
        if (!isIntegral) {
            setPayWayStatus(ivChooseIntegralBalance, tvIntegralBalance, rlPayIntegral, ivBalance, R.drawable.pic_jifen_none, tvIntegralHint);
        }
        if (!isAmount) {
            setPayWayStatus(ivChooseAccount, tvAmountBalance, rlPayAccount, ivAmount, R.drawable.pic_yue_none, tvAmountHint);
        }
    }

    /**
     * 设置不能支付的tab状态(有提示信息)
     */
    @SuppressLint("ResourceAsColor")
    private void setPayWayStatus(ImageView imageViewChoose, TextView textViewBalance, RelativeLayout relativeLayout, ImageView sign, int resourceId, TextView textViewHint) {
        // Same greying as setPayStatusNoHint, plus the hint text in the same grey, 0xff666666.
        setPayStatusNoHint(imageViewChoose, textViewBalance, relativeLayout, sign, resourceId);
        textViewHint.setTextColor(0xff666666);
    }

    /**
     * 设置不能支付的tab状态(无提示信息)
     */
    private void setPayStatusNoHint(ImageView imageViewChoose, TextView textViewBalance, RelativeLayout relativeLayout, ImageView sign, int resourceId) {
        // Sets the check icon to the card background color, greys the text, stops the row from
        // taking clicks and swaps the logo for the given drawable.
        imageViewChoose.setImageResource(R.color.colorCardBackground);
        textViewBalance.setTextColor(0xff666666);
        relativeLayout.setClickable(false);
        sign.setImageResource(resourceId);
    }

    /**
     * Marks the tapped way and unmarks the previous one. Example: customerChoose is 1 and the
     * alipay row is tapped; ivChooseAlipay gets ico_choose_4, ivChooseWeixin gets ico_choose_3,
     * and customerChoose becomes 0. Tapping the row already chosen only sets its icon again.
     */
    private void changeImageResource(int payType, ImageView rlChoose) {
        rlChoose.setImageResource(R.drawable.ico_choose_4);
        if (customerChoose != payType) {
            switch (customerChoose) {
                case 0:
                    ivChooseAlipay.setImageResource(R.drawable.ico_choose_3);
                    break;
                case 1:
                    ivChooseWeixin.setImageResource(R.drawable.ico_choose_3);
                    break;
                case 2:
                    ivChooseIntegralBalance.setImageResource(R.drawable.ico_choose_3);
                    break;
                case 3:
                    ivChooseAccount.setImageResource(R.drawable.ico_choose_3);
                    break;
                default:
                    break;
            }
        }
        customerChoose = payType;
    }
}
