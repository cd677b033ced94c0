/*
 * Payment-method picker with four options indexed 0 Alipay, 1 WeChat, 2 points balance and 3
 * account balance. The constructor parses payType into customerChoose, and initData marks that
 * option's check icon and requests the user's finance info. The asynchronous response fills the
 * balance labels, decides whether the account balance exceeds amount, and then initPayTypeStatus
 * greys out or hides the unavailable options. Any bound click reports customerChoose to
 * dialogListener.callBackCaller as a string map and dismisses the dialog.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.UserSimpleFinanceInfo;
import com.example.yuhao.ecommunity.listener.DialogListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 选择付款方式
 */
public class ChoosePayTypeDialog extends BaseRepailDetailDialog {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_choose_alipay)
    ImageView ivChooseAlipay;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.rl_pay_alipay)
    RelativeLayout rlPayAlipay;
    @BindView(R.id.tv_alipay_context)
    TextView tvAlipayContext;
    @BindView(R.id.iv_choose_weixin)
    ImageView ivChooseWeixin;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.rl_pay_weixin)
    RelativeLayout rlPayWeixin;
    @BindView(R.id.tv_weixin_context)
    TextView tvWeixinContext;
    @BindView(R.id.iv_choose_integral_balance)
    ImageView ivChooseIntegralBalance;
    @BindView(R.id.rl_pay_integral)
    RelativeLayout rlPayIntegral;
    @BindView(R.id.iv_choose_account)
    ImageView ivChooseAccount;
    @BindView(R.id.iv_amount)
    ImageView ivAmount;
    @BindView(R.id.rl_pay_account)
    RelativeLayout rlPayAccount;
    @BindView(R.id.tv_integral_balance)
    TextView tvIntegralBalance;
    @BindView(R.id.tv_amount_balance)
    TextView tvAmountBalance;
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    @BindView(R.id.tv_integral_hint)
    TextView tvIntegralHint;
    @BindView(R.id.tv_amount_hint)
    TextView tvAmountHint;
    @BindView(R.id.tv_enough_integral_balance)
    TextView tvEnoughIntegralBalance;
    @BindView(R.id.ll_integral_not_enough)
    LinearLayout llIntegralNotEnough;
    @BindView(R.id.tv_enough_amount_balance)
    TextView tvEnoughAmountBalance;
    @BindView(R.id.ll_amount_not_enough)
    LinearLayout llAmountNotEnough;
    @BindView(R.id.rl_closs)
    RelativeLayout rlCross;

    /**
     * isAlipay and isWeixin start true, so those rows stay enabled unless the flags are set false;
     * isAmount is decided by the balance response.
     */
    private boolean isAlipay = true;
    private boolean isWeixin = true;
    private boolean isAmount = false;
    private DialogListener dialogListener;
    /**
     * Index into imageViews. parseInt throws NumberFormatException for a non-numeric payType, and
     * a value outside 0 to 3 makes initData throw ArrayIndexOutOfBoundsException.
     */
    private int customerChoose;
    private ImageView[] imageViews;
    /**
     * Boxed Double; the comparison in the response unboxes it, so a null amount throws there.
     */
    private Double amount;
    /**
     * When false, the points row is hidden entirely instead of greyed.
     */
    private boolean isIntegral;

    public ChoosePayTypeDialog(Activity activity, int style, DialogListener dialogListener, String TAG, String payType, Double amount, boolean isIntegral) {
        super(activity, style, TAG);
        this.dialogListener = dialogListener;
        // For example, payType "2" gives customerChoose 2, and initData checks the points-balance
        // icon.
        this.customerChoose = Integer.parseInt(payType);
        this.amount = amount;
        this.isIntegral = isIntegral;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.repair_detail_choose_pay_type_dialog);
    }

    @Override
    protected void initData() {
        // Array order must match the index codes assigned in onViewClicked.
        imageViews = new ImageView[]{ivChooseAlipay,ivChooseWeixin,ivChooseIntegralBalance, ivChooseAccount};
        // Only the initial choice is drawn; clicks do not redraw it, since every click dismisses
        // the dialog.
        imageViews[customerChoose].setImageResource(R.drawable.ico_choose_4);
        // The request is asynchronous, so the rows are disabled only once the callback runs.
        getUserIntegralBalance();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.iv_back, R.id.rl_pay_alipay ,R.id.rl_pay_account,R.id.rl_pay_integral,R.id.rl_pay_weixin,R.id.rl_closs})
    public void onViewClicked(View view) {
        // The map carries a fixed returnObject tag plus payType as a string.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("returnObject", "ChoosePayTypeDialog");
        switch (view.getId()) {
            case R.id.rl_pay_account:
                customerChoose = 3;
                break;
            case R.id.rl_pay_alipay:
                customerChoose = 0;
                break;
            case R.id.rl_pay_integral:
                customerChoose = 2;
                break;
            case R.id.rl_pay_weixin:
                customerChoose = 1;
                break;
            // iv_back and rl_closs land here, so they still report the unchanged choice before
            // dismissing.
            default:
                break;
        }
        // For example, tapping rl_pay_account sends payType "3".
        parameter.put("payType", String.valueOf(customerChoose));
        dialogListener.callBackCaller(parameter);
        dismiss();
    }

    @SuppressLint("ResourceAsColor")
    private void initPayTypeStatus(Boolean isAlipay, Boolean isWeixin, Boolean isIntegral, Boolean isAmount) {
        // Each false flag disables its row; the Boolean arguments are unboxed here.
        if (!isAlipay) {
            setPayStatusNoHint(ivChooseAlipay, tvAlipayContext, rlPayAlipay, ivAlipay, R.drawable.pic_alipay);
        }
        if (!isWeixin) {
            setPayStatusNoHint(ivChooseWeixin, tvWeixinContext, rlPayWeixin, ivWeixin, R.drawable.pic_weixin);
        }
        if (!isIntegral) {
            rlPayIntegral.setVisibility(View.GONE);
        }
        if (!isAmount) {
            // A greyed account row shows the pic_yue_none image, and its hint text is also turned
            // grey.
            setPayWayStatus(ivChooseAccount, tvAmountBalance, rlPayAccount, ivAmount, R.drawable.pic_yue_none, tvAmountHint);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void setPayWayStatus(ImageView imageViewChoose, TextView textViewBalance, RelativeLayout relativeLayout, ImageView sign, int resourceId, TextView textViewHint) {
        setPayStatusNoHint(imageViewChoose, textViewBalance, relativeLayout, sign, resourceId);
        textViewHint.setTextColor(0xff666666);
    }

    private void setPayStatusNoHint(ImageView imageViewChoose, TextView textViewBalance, RelativeLayout relativeLayout, ImageView sign, int resourceId) {
        // The check mark is replaced by the background colour. This runs after binding, so
        // setClickable(false) overrides the clickable state set by setOnClickListener, and taps on
        // the row no longer reach onViewClicked.
        imageViewChoose.setImageResource(R.color.colorCardBackground);
        textViewBalance.setTextColor(0xff666666);
        relativeLayout.setClickable(false);
        sign.setImageResource(resourceId);
    }

    public void getUserIntegralBalance(){
        try {
            ApiBuilder builder = new ApiBuilder("app/user/getUserSimpleFinanceInfo")
                    .Headers("cookie", UserStateInfoUtil.getSession(getContext()));
            ApiClient.getInstance().doGet(builder,new CallBack<UserSimpleFinanceInfo>() {
                @Override
                public void onResponse(UserSimpleFinanceInfo data) {
                    if (data.isSuccess()) {
                        // tvEnoughAmountBalance and tvAmountBalance receive identical text;
                        // changeView decides which related views are visible.
                        tvIntegralBalance.setText("积分余额"+"(剩余:"+data.getData().getPointsBalance()+"积分)");
                        tvEnoughAmountBalance.setText("账户余额"+"(剩余:￥"+data.getData().getFinanceBalance()+")");
                        tvAmountBalance.setText("账户余额"+"(剩余:￥"+data.getData().getFinanceBalance()+")");
                        // The comparison is strict: a balance of 50.0 against an amount of 50.0
                        // sets isAmount false, so the account row is disabled.
                        if (data.getData().getFinanceBalance() > amount) {
                            isAmount = true;
                            // INVISIBLE rather than GONE keeps the hidden label's layout space, so
                            // the rows do not shift.
                            changeView(View.VISIBLE, View.INVISIBLE);
                        } else {
                            isAmount = false;
                            changeView(View.INVISIBLE, View.VISIBLE);
                        }
                    } else {
                        // On an unsuccessful reply isAmount keeps its previous value, false at
                        // first, so the account row ends up disabled.
                        ToastUtil.showShort(activity, data.getMessage());
                    }
                    // Runs after both the success and the error-message branches.
                    initPayTypeStatus(isAlipay,isWeixin,isIntegral,isAmount);
                }
                @Override
                public void onFail(String msg) {
                    Log.d("",msg);
                    Toast.makeText(getContext(), "服务异常", Toast.LENGTH_SHORT).show();
                    // The dialog is dismissed first, yet the row states are still applied to its
                    // views afterwards.
                    dismiss();
                    initPayTypeStatus(isAlipay,isWeixin,isIntegral,isAmount);
                }
            },UserSimpleFinanceInfo.class,activity);
        } catch (Exception e) {
            // Catches exceptions thrown while building or sending the request; failures reported
            // through onFail are handled above.
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     * 展示账户余额是否充足
     */
    public void changeView(int enough, int notEnough) {
        // The argument order is (enough, notEnough): the caller passes VISIBLE for the label that
        // should show.
        llAmountNotEnough.setVisibility(notEnough);
        tvEnoughAmountBalance.setVisibility(enough);
    }
}
