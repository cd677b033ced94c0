/*
 * Shows a bottom payment sheet that displays the amount to charge, lets the user pick a pay type
 * and starts the matching payment. A click on the confirm view first fetches the user's info, and
 * only a successful reply with an 11-digit phone number leads to a dispatch on customerPayType:
 * "0" goes to PayUtil.AliPay with mHandler receiving the result, "1" goes to PayUtil.WeChatPay,
 * and "2" and "3" open a PayPasswordDialog. ChoosePayTypeDialog and PayPasswordDialog both report
 * back through the one dialogListener built in initView, which either changes the shown pay type
 * or completes the payment. mBundle carries the order data to every payment path and gains extra
 * keys on the way. When originalActivity is "elder_care", prices end in 元 and the discount row is
 * hidden.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ConfirmPaymentBean;
import com.example.yuhao.ecommunity.entity.GetUserInfoBean;
import com.example.yuhao.ecommunity.entity.PasswordCheckBean;
import com.example.yuhao.ecommunity.listener.DialogListener;
import com.example.yuhao.ecommunity.listener.OnBindPhoneNumberListener;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.PayUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.SafeActivity;

import java.util.Map;

public class PayDialog extends BottomBaseDialog {
    /**
     * mHandler acts only on this msg.what. onViewClicked stores it in mBundle as "msgWhat" before
     * calling PayUtil.AliPay, and AliPayForZeroPayment sends the same value as a literal 1.
     */
    private static final int ALIPAY_RESULT = 1;
    private static final String TAG = "PayDialog";
    private final int BANLANCE_PAY_RESULT = 2;
    private final int INTERGRAL_PAY_RESULT = 3;
    /**
     * These values go to TextView.setTextSize(float), so they are in sp. zeroTextSize shrinks a
     * label so it shows nothing while its text stays set.
     */
    private final float bigTextSize = 20;
    private final float smallTextSize = 12;
    private final float zeroTextSize = 0f;
    @BindView(R.id.rl_delete_pay)
    RelativeLayout rlDeletePay;
    @BindView(R.id.tv_user_need_charge_integration)
    TextView tvUserNeedChargeIntegration;
    @BindView(R.id.tv_user_need_charge_money)
    TextView tvUserNeedChargeMoney;
    @BindView(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @BindView(R.id.tv_payType)
    TextView tvPayType;
    @BindView(R.id.rl_choose_pay_type)
    RelativeLayout rlChoosePayType;
    @BindView(R.id.tv_cancel_pay)
    TextView tvCancelPay;
    @BindView(R.id.tv_ensure_pay)
    TextView tvEnsurePay;
    @BindView(R.id.tv_user_need_charge_integration_and_money)
    TextView tvUserNeedChargeIntegrationAndMoney;
    @BindView(R.id.rl_discount)
    RelativeLayout rlDiscount;
    /**
     * Gets refreshActivityView after a successful payment, with the result bundle from mHandler or
     * with null from the password path.
     */
    private RefreshViewListener listener;
    /**
     * Must hold "amount" for initData and the pay-type chooser. onViewClicked adds "msgWhat" or
     * "currencyType" to it before passing it on.
     */
    private Bundle mBundle;
    /**
     * Holds a pay type code from "0" to "3" as a string. initData resets it to "0" and
     * ChoosePayTypeDialog replaces it. It indexes payTypeDescription and picks the branch taken in
     * onViewClicked.
     */
    private String customerPayType;
    /**
     * Stays "" unless the second or third constructor sets it. Any value other than "elder_care"
     * takes the default branches.
     */
    private String originalActivity = "";
    /**
     * Only the checkPasswordSet callback changes this, and only to true. Nothing in this class
     * sets it back to false.
     */
    private boolean hasPasswordSet = false;
    private String[] payTypeDescription;
    private DialogListener dialogListener;
    /**
     * Passed on to ChoosePayTypeDialog. It stays false with the first constructor.
     */
    private boolean isIntegral;

    /**
     * Leaves originalActivity as "" and isIntegral as false.
     */
    public PayDialog(@NonNull Context context, int themeResId, Bundle mBundle, RefreshViewListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.mBundle = mBundle;
    }

    public PayDialog(@NonNull Context context, int themeResId, Bundle mBundle, RefreshViewListener listener, String originalActivity, boolean isIntegral) {
        super(context, themeResId);
        this.listener = listener;
        this.mBundle = mBundle;
        this.originalActivity = originalActivity;
        this.isIntegral = isIntegral;
    }

    /**
     * Takes no Bundle, so mBundle stays null here. initData and the click handler both read from
     * mBundle.
     */
    public PayDialog(@NonNull Context context, int themeResId, RefreshViewListener listener, String originalActivity, boolean isIntegral) {
        super(context, themeResId);
        this.listener = listener;
        this.originalActivity = originalActivity;
        this.isIntegral = isIntegral;
    }

    /**
     * Asks the server whether a pay password exists. A reply whose message equals that exact
     * prompt is shown as a toast and opens SafeActivity; any other message sets hasPasswordSet. A
     * failed request changes nothing.
     */
    private void checkPasswordSet() {
        ApiBuilder url = new ApiBuilder().Url("app/user/checkPayPassword")
                .Headers("cookie", UserStateInfoUtil.getSession(context));
        ApiClient.getInstance().doGet(url, new CallBack<PasswordCheckBean>() {

            @Override
            public void onResponse(PasswordCheckBean data) {
                if (data.getMessage().equals("请先设置支付密码")) {
                    Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, SafeActivity.class);
                    context.startActivity(intent);
                } else {
                    hasPasswordSet = true;
                }
            }

            @Override
            public void onFail(String msg) {

            }
        }, PasswordCheckBean.class, context);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            Log.d(TAG, "handleMessage: " + bundle);

            // The result code arrives in the message data under "result". It must be present,
            // because a switch on a null String throws.
            String resultStatus = bundle.getString("result");
            int payStatus;
            switch (msg.what) {
                case ALIPAY_RESULT:
                    // Maps the codes to payStatus: "9000" becomes 0, "4000" becomes 1, "6001"
                    // becomes 3, "6002" becomes 2 and anything else becomes -1. The next switch
                    // then picks the toast.
                    switch (resultStatus) {
                        // 判断resultStatus 为“9000”则代表支付成功
                        case "9000":
                            payStatus = 0;
                            break;
                        case "4000":
                            payStatus = 1;
                            break;
                        case "6001":
                            payStatus = 3;
                            break;
                        case "6002":
                            payStatus = 2;
                            break;
                        default:
                            payStatus = -1;
                            break;
                    }

                    switch (payStatus) {
                        case 0:
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            // Only status 0 refreshes the caller, with this result bundle, and
                            // closes the dialog. Every other status leaves the dialog open.
                            listener.refreshActivityView(bundle);
                            dismiss();
                            break;
                        case 1:
                            Toast.makeText(context, "订单支付失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(context, "用户中途取消", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(context, "支付异常", Toast.LENGTH_SHORT).show();
                            break;

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        switch (originalActivity) {
            case "elder_care":
                rlDiscount.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // One listener serves both child dialogs. The "returnObject" entry names the sender and
        // picks the branch.
        dialogListener = new DialogListener() {
            @Override
            public void callBackCaller(Map<String, String> callBackParameters) {
                int payStatus;
                String returnObject = callBackParameters.get("returnObject");
                switch (returnObject) {
                    //选择支付方式
                    case "ChoosePayTypeDialog":
                        String payType = callBackParameters.get("payType");
                        // Example: payType "3" differs from "0", so the label becomes
                        // payTypeDescription[3], 余额支付, and customerPayType becomes "3". Picking
                        // the current type again changes nothing.
                        if (!payType.equals(customerPayType)) {
                            tvPayType.setText(payTypeDescription[Integer.parseInt(payType)]);
                            customerPayType = payType;
                        }
                        break;
                    //支付密码
                    case "PayPasswordDialog":
                        String passwordResult = callBackParameters.get("result");
                        // "success" maps to 0 and "false" maps to 1. Any other value maps to -1,
                        // which does nothing.
                        switch (passwordResult) {
                            case "success":
                                payStatus = 0;
                                break;
                            case "false":
                                payStatus = 1;
                                break;
                            default:
                                payStatus = -1;
                                break;
                        }
                        switch (payStatus) {
                            case 0:
                                Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                // Unlike the mHandler path, this refresh gets null instead of a
                                // result bundle.
                                listener.refreshActivityView(null);
                                dismiss();
                                break;
                            case 1:
                                // The child dialog supplies the failure text under "hint", and
                                // this dialog stays open.
                                String hint = callBackParameters.get("hint");
                                Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected int setContentViewId() {
        return R.layout.repair_detail_ensure_charge_dialog;
    }

    @Override
    protected void initData() {
        // Starts in money-only mode with integral "" and discount "0". If "amount" is missing,
        // String.valueOf gives "null", and that text is shown.
        initChargeView("", String.valueOf(mBundle.get("amount")), "0");
        // Code "0" matches payTypeDescription[0] and the PayUtil.AliPay branch in onViewClicked.
        customerPayType = "0";
        // Both arrays are indexed by the codes ChoosePayTypeDialog reports, so "3" is the balance.
        switch (originalActivity) {
            case "elder_care":
                payTypeDescription = new String[]{"支付宝支付", "微信支付", "积分支付", "余额支付"};
                break;
            default:
                payTypeDescription = new String[]{"支付宝支付", "微信支付", "积分支付", "余额支付"};
                break;
        }
    }

    /**
     * Empty arguments choose the layout. With integral "", only money shows (integral size 0,
     * money size 20). With money "", only integral shows (sizes 20 and 0). With both set, integral
     * is size 20 and money size 12. Example: ("10","25",…) gives the combined label "10/¥25", and
     * ("","25",…) gives "¥25", or "25元" for elder_care.
     */
    public void initChargeView(String integral, String money, String discountCoupon) {
        if ("".equals(integral)) {
            switch (originalActivity) {
                case "elder_care":
                    setChargeText(integral, money, discountCoupon, money + "元", zeroTextSize, bigTextSize);
                    break;
                default:
                    setChargeText(integral, money, discountCoupon, "¥" + money, zeroTextSize, bigTextSize);
            }
        } else if ("".equals(money)) {
            setChargeText(integral, money, discountCoupon, integral, bigTextSize, zeroTextSize);
        } else {
            setChargeText(integral, money, discountCoupon, integral + "/¥" + money, bigTextSize, smallTextSize);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setChargeText(String integral, String money, String discountCoupon, String integralAndMoney, float chargeIntegralSize, float chargeMoneySize) {
        tvUserNeedChargeIntegration.setText(integral);
        // Without integral, the money view shows the full price with a ¥ prefix or a 元 suffix.
        // With integral, it shows "/¥" plus money so it follows the integral figure.
        if ("".equals(integral)) {
            switch (originalActivity) {
                case "elder_care":
                    tvUserNeedChargeMoney.setText(money + "元");
                    break;
                default:
                    tvUserNeedChargeMoney.setText("¥" + money);

            }
        } else {
            tvUserNeedChargeMoney.setText("/¥" + money);
        }
        tvUserNeedChargeIntegration.setTextSize(chargeIntegralSize);
        tvUserNeedChargeMoney.setTextSize(chargeMoneySize);
        tvUserNeedChargeIntegrationAndMoney.setText(integralAndMoney);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.rl_delete_pay, R.id.rl_choose_pay_type, R.id.tv_cancel_pay, R.id.tv_ensure_pay})
    public void onViewClicked(View view) {
        // Both rl_delete_pay and tv_cancel_pay only dismiss the dialog.
        switch (view.getId()) {
            case R.id.rl_delete_pay:
                dismiss();
                break;
            case R.id.rl_choose_pay_type:
                // Gives the chooser the current code and the amount. "amount" must be numeric,
                // because Double.parseDouble throws on "null" or any non-numeric text.
                new ChoosePayTypeDialog(context, R.style.RepairDetailDialog, dialogListener, context.getClass().getSimpleName(), customerPayType, Double.parseDouble(String.valueOf(mBundle.get("amount"))), isIntegral).show();
                break;
            case R.id.tv_cancel_pay:
                dismiss();
                break;
            case R.id.tv_ensure_pay:
                // Payment starts only inside this callback, once the user-info reply succeeds with
                // an 11-digit phone number. Any other reply leaves the click without visible
                // effect, and a failed request just shows its message.
                checkBindPhone(() -> {
                    switch (customerPayType) {
                        case "0":
                            // Tags the bundle so the result comes back to mHandler as
                            // ALIPAY_RESULT, where success refreshes the caller and dismisses the
                            // dialog.
                            mBundle.putInt("msgWhat", ALIPAY_RESULT);
                            PayUtil.AliPay(mBundle, context, mHandler);
                            break;
                        case "1":
                            // This path gets originalActivity instead of mHandler, so its result
                            // does not pass through mHandler.
                            PayUtil.WeChatPay(mBundle, context, originalActivity);
                            break;
                        case "2":
                            // The password dialog opens only if hasPasswordSet is true at this
                            // point. checkPasswordSet's request sets that flag from its callback.
                            checkPasswordSet();
                            if (hasPasswordSet) {
                                // "integral" here and "balance" under code "3" are the only
                                // difference between the two branches. The outcome arrives in the
                                // "PayPasswordDialog" branch of dialogListener.
                                mBundle.putString("currencyType", "integral");
                                new PayPasswordDialog(context, R.style.BanlancePasswordInputDialog, mBundle, dialogListener).show();
                            }
                            break;
                        case "3":
                            checkPasswordSet();
                            if (hasPasswordSet) {
                                mBundle.putString("currencyType", "balance");
                                new PayPasswordDialog(context, R.style.BanlancePasswordInputDialog, mBundle, dialogListener).show();
                            }
                            break;
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Calls listener.onBind only when the request succeeds and the whole phone number is exactly
     * 11 digits. An empty number, a missing number or any other length ends silently, and a failed
     * request shows its message.
     */
    public void checkBindPhone(OnBindPhoneNumberListener listener) {
        ApiBuilder url = new ApiBuilder("app/user/getAppUserInfo")
                .Headers("cookie", UserStateInfoUtil.getSession(context));
        ApiClient.getInstance().doGet(url, new CallBack<GetUserInfoBean>() {
            @Override
            public void onResponse(GetUserInfoBean data) {
                if (data.isSuccess()) {
                    GetUserInfoBean.DataBean userInfoBean = data.getData();
                    if (!TextUtils.isEmpty(userInfoBean.getPhoneNum()) && userInfoBean.getPhoneNum().matches("\\d{11}")) {
                        listener.onBind();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(context, msg);
            }
        }, GetUserInfoBean.class, context);
    }

    /**
     * A static helper that needs no dialog instance. It asks the server to settle an order and, on
     * success, sends handler a message with what 1 and result "9000", the same form mHandler
     * treats as a completed payment. "orderType" must be present, because a switch on null throws.
     * "elder_care" sends userId and packageTypeId, and other types send the order fields with
     * payType "aliPay".
     */
    public static void AliPayForZeroPayment(Bundle bundle, final Activity activity, Handler handler) {
        ApiBuilder apiBuilder;
        switch (bundle.getString("orderType")) {
            case "elder_care":
                apiBuilder = new ApiBuilder().Url(URLConstant.host("https://pay.example:8888/clockingIn//user/app/applying/paidByAlipay"))
                        .Headers("cookie", UserStateInfoUtil.getSession(activity))
                        .Params("userId", bundle.getString("userId"))
                        .Params("packageTypeId", bundle.getString("packageTypeId"));
                break;
            default:
                apiBuilder = new ApiBuilder().Url("pay/appPay")
                        .Headers("cookie", UserStateInfoUtil.getSession(activity))
                        .Params("orderId", bundle.getString("orderId"))
                        .Params("orderType", bundle.getString("orderType"))
                        .Params("amount", bundle.getString("amount"))
                        .Params("title", bundle.getString("title"))
                        .Params("body", bundle.getString("body"))
                        .Params("payType", "aliPay");
        }
        ApiClient.getInstance().doGet(apiBuilder,
                new CallBack<ConfirmPaymentBean>() {
                    @Override
                    public void onResponse(ConfirmPaymentBean confirmPaymentBean) {
                        if (confirmPaymentBean.isSuccess()) {
                            if (confirmPaymentBean.isSuccess()) {
                                // what 1 equals ALIPAY_RESULT, so mHandler would handle this
                                // message through its success branch.
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("result", "9000");
                                msg.what = 1;
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            } else {
                                ToastUtil.show(activity, confirmPaymentBean.getMessage(), Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastUtil.showShort(activity, confirmPaymentBean.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.show(activity, msg, Toast.LENGTH_LONG);
                        // Failures are shown as a long toast and logged with the activity's string
                        // as the tag.
                        Log.d(String.valueOf(activity), "onFail: " + msg);
                    }
                }, ConfirmPaymentBean.class, activity);
    }

}
