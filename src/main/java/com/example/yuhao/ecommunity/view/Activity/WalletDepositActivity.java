/*
 * Runs the wallet top-up screen: the user picks a payment channel and enters an amount, and a
 * deposit is started through the chosen channel. Each time the screen starts, it fetches the
 * user's masked phone number and account balance in two independent requests. Tapping the deposit
 * button first confirms with the server that an 11-digit phone number is bound, and only then
 * checks the channel and amount. Alipay results return asynchronously through mHandler, keyed by
 * ALIPAY_RESULT; WeChat payment is handed to PayUtil after the server returns the payment data.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.AlipayRequestBodyBean;
import com.example.yuhao.ecommunity.entity.ConfirmPaymentBean;
import com.example.yuhao.ecommunity.entity.GetUserInfoBean;
import com.example.yuhao.ecommunity.entity.PhoneNumber;
import com.example.yuhao.ecommunity.entity.UserSimpleFinanceInfo;
import com.example.yuhao.ecommunity.entity.WeChatInfoBean;
import com.example.yuhao.ecommunity.listener.OnBindPhoneNumberListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.Alipay;
import com.example.yuhao.ecommunity.util.MoneyUtil;
import com.example.yuhao.ecommunity.util.PayUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class WalletDepositActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivBack;
    private TextView tvMoney;
    private TextView tvPhone;
    private Button btAliRecharge;
    private RelativeLayout payWeixin;
    private RelativeLayout payAlipay;
    private ImageView weixinChoose,alipayChoose;
    private EditText etDepositAmount;
    private Activity activity;
    /**
     * Message code passed to the Alipay helper and matched in mHandler, so handler messages with
     * any other code are ignored.
     */
    private final int ALIPAY_RESULT=1;
    /**
     * Stays null until a payment row is tapped, then holds "Alipay" or "Wechat"; the deposit
     * lambda compares it against exactly these strings.
     */
    private  String type=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_deposit);
        // Kept so that the anonymous callbacks and the handler can reach the screen without
        // qualifying this.
        activity=this;
        initView();
    }

    private void initView() {
        ivBack=findViewById(R.id.iv_back);
        tvMoney=findViewById(R.id.tv_account_remainder);
        btAliRecharge=findViewById(R.id.bt_deposit_now);
        payWeixin=findViewById(R.id.rl_pay_weixin);
        payAlipay=findViewById(R.id.rl_pay_alipay);
        weixinChoose=findViewById(R.id.iv_choose_weixin);
        alipayChoose=findViewById(R.id.iv_choose_alipay);
        etDepositAmount=findViewById(R.id.et_deposit_amount);
        tvPhone=findViewById(R.id.tv_phone);

        ivBack.setOnClickListener(this);
        payWeixin.setOnClickListener(this);
        payAlipay.setOnClickListener(this);
        btAliRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_deposit_now:
                WalletDepositActivity activity = this;
                // The phone check is a network call, so this lambda runs later, and only if the
                // server reports a bound 11-digit number. It reads type and the amount at that
                // moment, not at the moment of the tap.
                checkBindPhone(() -> {
                    if(type==null){
                        ToastUtil.showShort(activity,"请选择支付方式");
                        return;
                    }
                    String amount=String.valueOf(etDepositAmount.getText());
                    // Only an empty field is rejected here; the text is sent as-is, with no
                    // numeric or range check in this class.
                    if(amount.equals("")){
                        Toast.makeText(WalletDepositActivity.this.activity, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    }
                    else if(type.equals("Alipay")){
                        // The handler and message code travel with the request so that the payment
                        // outcome arrives in mHandler.handleMessage.
                        Alipay.unifyAlipayRechargeRequest( new AlipayRequestBodyBean(amount,WalletDepositActivity.this.activity,mHandler,ALIPAY_RESULT));
                    }
                    else if(type.equals("Wechat")){
                        sendWXRequest(amount);
                    }
                });
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_pay_alipay:
                // The two rows act as a radio pair: selecting one marks it chosen and clears the
                // other before type is set.
                alipayChoose.setImageResource(R.drawable.ic_pay_chose);
                weixinChoose.setImageResource(R.drawable.ic_pay_no_choose);
                type="Alipay";
                break;
            case R.id.rl_pay_weixin:
                weixinChoose.setImageResource(R.drawable.ic_pay_chose);
                alipayChoose.setImageResource(R.drawable.ic_pay_no_choose);
                type="Wechat";
                break;
        }
    }

    //微信发送充值请求
    private void sendWXRequest(String amount){
        // Starts a WeChat recharge on the server, sending the session cookie and the raw amount as
        // query parameters.
        ApiBuilder builder =new ApiBuilder()
                .Url("pay/wechatRecharge")
                .Headers("cookie",UserStateInfoUtil.getSession(this))
                .Params("amount",amount);
        ApiClient.getInstance().doGet(builder, new CallBack<ConfirmPaymentBean>() {
            @Override
            public void onResponse(ConfirmPaymentBean data) {
                // On success, the returned message is wrapped in a WeChatInfoBean and passed to
                // PayUtil with the "recharge" tag. Otherwise the server's message is shown as a
                // toast.
                if(data.isSuccess()){
                    WeChatInfoBean bean=new WeChatInfoBean(data.getData().getReturnedMessage());
                    PayUtil.WeChatPay(bean,activity,"recharge");
                }
                else{
                    ToastUtil.showShort(WalletDepositActivity.this,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {

            }
        },ConfirmPaymentBean.class,this);
    }

    //支付宝支付弹窗消息返回的结果
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        //处理返回的支付结果
        public void handleMessage(Message msg) {
            // Translates the status string in msg.obj into a local result code, then picks a
            // toast. For example, "6002" maps to 2 and shows the network error toast, and "9000"
            // maps to 0 and closes the screen.
            switch (msg.what) {
                case ALIPAY_RESULT:
                    String resultStatus = (String) msg.obj;//记录返回的支付结果
                    int result=-1;
                    //判断支付结果
                    switch (resultStatus){
                        case "9000":
                            result=0;
                            break;
                        case "6001":
                            result=3;
                            break;
                        case "4000":
                            result=1;
                            break;
                        case "6002":
                            result=2;
                            break;
                    }
                    switch(result){
                        //支付成功
                        case 0:
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                            // Only a successful payment closes the deposit screen; every other
                            // outcome keeps it open so the user can retry.
                            finish();
                            break;
                        //支付失败
                        case 1:
                            Toast.makeText(activity, "订单支付失败", Toast.LENGTH_SHORT).show();
                            break;
                        //支付错误
                        case 2:
                            Toast.makeText(activity, "网络连接出错", Toast.LENGTH_SHORT).show();
                            break;
                        //用户中途取消
                        case 3:
                            Toast.makeText(activity, "中途取消", Toast.LENGTH_SHORT).show();
                            break;
                        //其他返回
                        default:
                            Toast.makeText(activity,"支付异常",Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onStart() {
      // Runs on every start, including a return from a payment app, so the shown balance and phone
      // number are refreshed after a top-up.
      getUserPhone();
        getUserSimpleFinanceInfo();
        super.onStart();
    }
    /**
     * 获取用户手机号
     */
      public void getUserPhone() {
        // Looks up the phone by the stored user id. On success the number is shown masked; a
        // failed response shows the server message, and a network failure asks the user to retry.
        ApiBuilder builder =new ApiBuilder("app/house/selectUserPhone")
                .Headers("cookie",UserStateInfoUtil.getSession(this))
                .Params("userId", UserStateInfoUtil.getUserId(this));
        ApiClient.getInstance().doGet(builder, new CallBack<PhoneNumber>() {
            @Override
            public void onResponse(PhoneNumber data) {
                if(data.isSuccess()) {
                    tvPhone.setText(settingphone(data.getData().getPhone()));
                }else {
                    ToastUtil.showShort(WalletDepositActivity.this,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(WalletDepositActivity.this,"请重试");
            }
        },PhoneNumber.class,this);

    }
    public String settingphone(String phone){
        // Masks the middle four digits of the first 11-digit run. For example, "12345678901"
        // becomes "123****8901". A string with no 11-digit run is returned unchanged.
        String phone_s=phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return phone_s;
    }
    /**
     * 获取用户额外信息(账户余额)
     */
    public void getUserSimpleFinanceInfo(){
        // When no user is logged in, no request is sent and the balance view keeps whatever it
        // showed before.
        if(UserStateInfoUtil.isUserLogin(WalletDepositActivity.this)) {
            ApiBuilder builder=new ApiBuilder("app/user/getUserSimpleFinanceInfo")
                    .Headers("cookie",UserStateInfoUtil.getSession(WalletDepositActivity.this));
            ApiClient.getInstance().doGet(builder, new CallBack<UserSimpleFinanceInfo>() {
                @Override
                public void onResponse(UserSimpleFinanceInfo data) {
                    if(data.isSuccess()) {
                        // The balance is formatted by MoneyUtil before display. Errors are toasted
                        // with the application context.
                        tvMoney.setText(MoneyUtil.showMoney(data.getData().getFinanceBalance()));
                    }else {
                        ToastUtil.showShort(getApplicationContext(),data.getMessage());
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.showShort(getApplicationContext(),msg);
                }
            },UserSimpleFinanceInfo.class,this);
        }

    }

    /**
     * 检查是否已绑定手机号，已绑定时回调监听
     * @param listener
     *
     */
    public void checkBindPhone(OnBindPhoneNumberListener listener) {
        // Reads the app user's profile with the current session cookie to decide whether the
        // deposit callback may run.
        ApiBuilder builder=new ApiBuilder("app/user/getAppUserInfo")
                .Headers("cookie",UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(builder, new CallBack<GetUserInfoBean>() {
            @Override
            public void onResponse(GetUserInfoBean data) {
                if(data.isSuccess()){
                    GetUserInfoBean.DataBean userInfoBean=data.getData();
                    // The phone must be non-empty and exactly 11 digits. If it is not, or if the
                    // response reports failure, the listener is not called and no message is
                    // shown.
                    if(!TextUtils.isEmpty(userInfoBean.getPhoneNum())&&userInfoBean.getPhoneNum().matches("\\d{11}")){
                        listener.onBind();
                    }
                }
            }
            @Override
            public void onFail(String msg) {
                // Only a failed request shows a toast, using the message passed to onFail.
                ToastUtil.showShort(WalletDepositActivity.this,msg);
            }
        },GetUserInfoBean.class,this);
    }

}
