/*
 * Starts payments in three ways: from the user's balance through the backend, through Alipay with
 * an order string the server signs, and through WeChat Pay with either a prepay id that this class
 * signs or a WeChatInfoBean that arrives ready to send. Each entry point reads its order fields
 * from a Bundle and calls ApiClient.doGet with the session cookie, and its callback either reports
 * back or hands off to a second step. Balance and Alipay outcomes return to the caller as a
 * Message whose what is the bundle's "msgWhat" int and whose data holds "result". WeChat payments
 * report nothing here; they only tag the request with the name of the calling screen. PayTask and
 * the WeChat sendReq run on new threads.
 */
package com.example.yuhao.ecommunity.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.yuhao.ecommunity.entity.BalancePayResultBean;
import com.example.yuhao.ecommunity.entity.ConfirmPaymentBean;
import com.example.yuhao.ecommunity.entity.WeChatInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.Map;

public class PayUtil {

    /**
     * 余额支付，结果通过handler返回
     */
    public static void balancePay(final Bundle bundle, final Activity activity, final Handler handler){
        // The Message is created before the request and filled in only when the response arrives,
        // so each call has its own Message.
        final Message msg = new Message();
        // The bundle must hold orderId, orderType, amount, title, paymentPassword and currencyType
        // as strings; the password is sent as its MD5Util.encodeMD532 hash, not in plain form.
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("pay/balancePay")
                .Headers("cookie",UserStateInfoUtil.getSession(activity))
                .Params("orderId",bundle.getString("orderId"))
                .Params("orderType",bundle.getString("orderType"))
                .Params("amount",bundle.getString("amount"))
                .Params("title",bundle.getString("title"))
                .Params("paymentPassword",MD5Util.encodeMD532(bundle.getString("paymentPassword")))
                .Params("currencyType",bundle.getString("currencyType"));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<BalancePayResultBean>() {
            @Override
            public void onResponse(BalancePayResultBean data) {
                // The caller's handler uses the "msgWhat" int from the bundle to tell which
                // request this answer belongs to.
                msg.what = bundle.getInt("msgWhat");
                if(data.isSuccess()){
                    // The result is a string flag, "1" for success and "0" otherwise, so receivers
                    // must compare strings rather than booleans.
                    bundle.putString("result","1");
                }else{
                    bundle.putString("result","0");
                }
                // The caller's own bundle is changed and sent back, so the receiver sees the
                // original order fields plus "result" and the server's "hint".
                bundle.putString("hint",data.getMessage());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            // A network failure sends nothing to the handler, so the caller gets no result message
            // in that case.
            @Override
            public void onFail(String msg) {

            }
        },BalancePayResultBean.class,activity);
    }

    /**
     * Gets a signed Alipay order string from the backend and passes it to sendGetAlipayRequest;
     * the outcome reaches the handler with what set to the bundle's "msgWhat".
     */
    public static void AliPay(Bundle bundle, Activity activity, Handler handler) {
        //进行支付
        ApiBuilder apiBuilder;
        // orderType must be present, because a switch on a null String throws
        // NullPointerException.
        switch (bundle.getString("orderType")) {
            // Elder-care orders call a separate full URL built by URLConstant.host and send only
            // userId and packageTypeId, not the order fields.
            case "elder_care":
                apiBuilder = new ApiBuilder()
                .Url(URLConstant.host("https://backend.example:8888/clockingIn//user/app/applying/paidByAlipay"))
                        .Headers("cookie",UserStateInfoUtil.getSession(activity))
                        .Params("userId",bundle.getString("userId"))
                        .Params("packageTypeId",bundle.getString("packageTypeId"));
                break;
            default:
                // Every other order type uses pay/appPay with payType "aliPay"; the WeChat path
                // differs only in that value.
                apiBuilder = new ApiBuilder()
                        .Url("pay/appPay")
                        .Headers("cookie", UserStateInfoUtil.getSession(activity))
                        .Params("orderId",bundle.getString("orderId"))
                        .Params("orderType",bundle.getString("orderType"))
                        .Params("amount",bundle.getString("amount"))
                        .Params("title",bundle.getString("title"))
                        .Params("body",bundle.getString("body"))
                        .Params("payType","aliPay");
                break;
        }
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ConfirmPaymentBean>() {
            @Override
            public void onResponse(ConfirmPaymentBean confirmPaymentBean) {
                if (confirmPaymentBean.isSuccess()) {
                    if(confirmPaymentBean.isSuccess()){
                        // The returned message is the signed order info that PayTask needs; the
                        // bundle's msgWhat is carried on so the result message can be matched.
                        PayUtil.sendGetAlipayRequest(confirmPaymentBean.getData().getReturnedMessage(), activity, handler,bundle.getInt("msgWhat"));

                    }else{
                        ToastUtil.show(activity, confirmPaymentBean.getMessage(), Toast.LENGTH_LONG);
                    }
                } else {
                    ToastUtil.showShort(activity,confirmPaymentBean.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // On a network failure the user sees a toast only, and the handler gets no
                // message.
                ToastUtil.show(activity, "请检查网络连接", Toast.LENGTH_LONG);
                Log.d(String.valueOf(activity), "onFail: " + msg);
            }
        }, ConfirmPaymentBean.class, activity);
    }

    /**
     * 用签名后的订单信息调起支付宝支付，结果状态通过handler返回
     */
    public static void sendGetAlipayRequest(String signature, final Activity activity, Handler mHandler, final int msgWhat){
        final String orderInfo = signature;
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread instead of
        // the UI thread.
        Runnable payRunable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The true argument asks the Alipay SDK to show its loading indicator while
                // paying.
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // Only the "resultStatus" entry is passed on; the other entries in the result map
                // are dropped.
                bundle.putString("result",result.get("resultStatus"));
                msg.what = msgWhat;
                msg.setData(bundle);
                // sendMessage from this worker thread delivers the result on the thread that owns
                // the handler's looper.
                mHandler.sendMessage(msg);
            }
        };
        //发送支付宝支付
        Thread payThread = new Thread(payRunable);
        payThread.start();
    }

    /**
     * 向后台获取预支付订单，签名后调起微信支付
     */
    public static void WeChatPay(final Bundle bundle, final Activity activity, final String originalActivity){
        ApiBuilder apiBuilder;
        // The same orderType split as in AliPay: elder-care orders go to their own full URL, and
        // the rest go to pay/appPay.
        switch (bundle.getString("orderType")) {
            case "elder_care":
                apiBuilder = new ApiBuilder()
                        .Url(URLConstant.host("https://backend.example:8888/clockingIn/user/app/applying/paidByWechatpay"))
                        .Headers("cookie",UserStateInfoUtil.getSession(activity))
                        .Params("userId",bundle.getString("userId"))
                        .Params("packageTypeId",bundle.getString("packageTypeId"));
                break;
            default:
                apiBuilder = new ApiBuilder()
                        .Url("pay/appPay")
                        .Headers("cookie",UserStateInfoUtil.getSession(activity))
                        .Params("orderId",bundle.getString("orderId"))
                        .Params("orderType",bundle.getString("orderType"))
                        .Params("amount",bundle.getString("amount"))
                        .Params("title",bundle.getString("title"))
                        .Params("body",bundle.getString("body"))
                        .Params("payType","wechatPay");
                break;
        }

        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ConfirmPaymentBean>() {
            @Override
            public void onResponse(ConfirmPaymentBean data) {
                if (data.isSuccess()) {
                    // This new bundle holds the PayReq fields and hides the parameter only inside
                    // this branch; the else branch below still reads the caller's bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("appid", "YOUR_WECHAT_APP_ID");
                    bundle.putString("partnerid", "YOUR_WECHAT_PARTNER_ID");
                    bundle.putString("prepayid",data.getData().getReturnedMessage() );
                    bundle.putString("package", "Sign=WXPay");
                    bundle.putString("noncestr", "5K8264ILLDCH16CQ2502SI8ZNMTM67VS");
                    // Date.getTime is in milliseconds and WeChat wants seconds, so the value is
                    // divided by 1000, e.g. 1234567890123 becomes "1234567890".
                    Date date = new Date();
                    long unixTimestamp = date.getTime();
                    bundle.putString("timestamp", "" + unixTimestamp / 1000);
                    // The same seconds value goes into the signature and the "timestamp" field;
                    // two separate clock reads could differ and make the signature fail to match.
                    String sign = signString(data.getData().getReturnedMessage(), unixTimestamp / 1000);
                    bundle.putString("sign", sign);
                    PayUtil.sendWXPayRequest(bundle, activity, originalActivity);
                }else{
                    ToastUtil.showShort(activity,"拒绝支付");
                    // On refusal the user sees "拒绝支付" followed by the order type from the caller's
                    // bundle.
                    ToastUtil.showLong(activity,bundle.getString("orderType"));
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(activity,"请检查网络");
            }
            }, ConfirmPaymentBean.class, activity
        );
    }

    /**
     * Used when the server already sent every signed PayReq field, so there is no backend call and
     * no local signing.
     */
    public static void WeChatPay(final WeChatInfoBean body, final Activity activity, final String originalActivity){
        sendWXPayRequest(body,activity,originalActivity);
    }


    //签名 需要参数 返回的prepayId 和当前时间戳，其他都是固定的，这个签名用于直接发起微信支付请求的时候使用。
    private static String signString(String prepayid,long time) {
        // The keys are in ascending ASCII order, as WeChat Pay signing requires; appid, noncestr,
        // package and partnerid must equal the values put in the bundle, or the signature will not
        // match.
        String stringSignTemp =
                "appid=YOUR_WECHAT_APP_ID" +
                        "&noncestr=5K8264ILLDCH16CQ2502SI8ZNMTM67VS" +
                        "&package=Sign=WXPay" +
                        "&partnerid=YOUR_WECHAT_PARTNER_ID" +
                        "&prepayid=" + prepayid +
                        "&timestamp=" + time;
        // The API key is appended last, after the sorted parameters, and is never sent as a field
        // itself.
        stringSignTemp += "&key=YOUR_WECHAT_API_KEY";
        // The signature is the 32-character MD5 hex of the whole string, upper-cased.
        String sign = MD5Util.encodeMD532(stringSignTemp).toUpperCase();
        return sign;
    }

    //开始通过微信支付
    private static void sendWXPayRequest(final Bundle bundle, final Activity activity,final String originalActivity){
        // The "pay_online" screen is closed before WeChat opens; other origins stay open.
        if(originalActivity.equals("pay_online")){
            activity.finish();
        }
        // A WeChat API object is created and registered with the app id on every call, before
        // sendReq uses it.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = bundle.getString("appid");
                req.partnerId = bundle.getString("partnerid");
                req.prepayId = bundle.getString("prepayid");
                req.nonceStr = bundle.getString("noncestr");
                req.timeStamp = bundle.getString("timestamp");
                req.packageValue = bundle.getString("package");
                req.sign = bundle.getString("sign");
                // WeChat returns extData in its pay response, which tells the result handler which
                // screen started the payment; an origin not listed here leaves extData unset.
                switch (originalActivity){
                    case "repair_online":
                        req.extData = "repair_online";
                        break;
                    case "recharge":
                        req.extData = "recharge";
                        break;
                    case "pay_online":
                        req.extData = "pay_online";
                        break;
                    case "web_mall":
                        req.extData = "web_mall";
                        break;
                }
                msgApi.sendReq(req);
            }
        }).start();
    }
    /**
     * Unlike the Bundle version, this overload never finishes the calling activity and has no
     * "web_mall" case.
     */
    private static void sendWXPayRequest(final WeChatInfoBean body, final Activity activity, final String originalActivity){
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = body.getAppid();
                req.partnerId = body.getPartnerid();
                req.prepayId = body.getPrepayid();
                req.nonceStr = body.getNoncestr();
                req.timeStamp = body.getTimestamp();
                req.packageValue = body.getPackageValue();
                req.sign = body.getSign();
                switch (originalActivity){
                    case "repair_online":
                        req.extData = "repair_online";
                        break;
                    case "recharge":
                        req.extData = "recharge";
                        break;
                    case "pay_online":
                        req.extData = "pay_online";
                        break;
                }
                msgApi.sendReq(req);
            }
        }).start();
    }
}
