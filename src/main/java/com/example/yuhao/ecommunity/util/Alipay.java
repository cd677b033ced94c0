/*
 * Starts Alipay payments in two steps. First the app's backend is asked for a signed order string:
 * unifyAlipayRequest and unifyAlipayRechargeRequest send a GET with form parameters, and
 * sendPostAlipayRequest sends a JSON POST. Then the returned returnedMessage goes to
 * sendGetAlipayRequest, which runs the Alipay SDK PayTask on a new thread and posts the
 * resultStatus back through the caller's Handler under the caller's msgWhat. Every backend call
 * carries the session cookie taken from the activity.
 */
package com.example.yuhao.ecommunity.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.yuhao.ecommunity.entity.AlipayRequestBodyBean;
import com.example.yuhao.ecommunity.entity.ConfirmPaymentBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Alipay {

    /**
     * Order payment goes through the pay/appPay endpoint.
     */
    public static void unifyAlipayRequest(AlipayRequestBodyBean alipayRequestBodyBean){
        alipayPayRequest(alipayRequestBodyBean, "pay/appPay");
    }

    /**
     * Balance recharge uses the same flow as an order payment but goes through the pay/aliRecharge
     * endpoint.
     */
    public static void unifyAlipayRechargeRequest(AlipayRequestBodyBean alipayRequestBodyBean){
        alipayPayRequest(alipayRequestBodyBean, "pay/aliRecharge");
    }

    /**
     * The amount is always sent, but orderId, orderType, title and body are added only when they
     * are non-null, so the backend never receives them as empty keys.
     */
    public static void alipayPayRequest(AlipayRequestBodyBean alipayRequestBodyBean, String url){
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url(url)
                .Headers("cookie", UserStateInfoUtil.getSession(alipayRequestBodyBean.getActivity()))
                .Params("amount", alipayRequestBodyBean.getAmount());
        if (alipayRequestBodyBean.getOrderId() != null){apiBuilder.Params("orderId", alipayRequestBodyBean.getOrderId());}
        if (alipayRequestBodyBean.getOrderType() != null){apiBuilder.Params("orderType", alipayRequestBodyBean.getOrderType());}
        if (alipayRequestBodyBean.getTitle() != null){apiBuilder.Params("title", alipayRequestBodyBean.getTitle());}
        if (alipayRequestBodyBean.getBody() != null){apiBuilder.Params("body", alipayRequestBodyBean.getBody());}
        // The reply is parsed into ConfirmPaymentBean, and the activity is passed to ApiClient
        // along with the callback.
        ApiClient.getInstance().doGet(apiBuilder,new CallBack<ConfirmPaymentBean>() {
            @Override
            public void onResponse(ConfirmPaymentBean confirmPaymentBean) {
                if (confirmPaymentBean.isSuccess()) {
                    if (confirmPaymentBean.isSuccess()){
                        sendGetAlipayRequest(confirmPaymentBean.getData().getReturnedMessage(), alipayRequestBodyBean.getActivity(), alipayRequestBodyBean.getHandler(), alipayRequestBodyBean.getMsgWhat());
                    } else{
                        ToastUtil.show(alipayRequestBodyBean.getActivity(), confirmPaymentBean.getMessage(), Toast.LENGTH_LONG);
                    }
                } else {
                    // When the backend refuses the order, its message is shown in a short toast
                    // and Alipay is never called.
                    ToastUtil.showShort(alipayRequestBodyBean.getActivity(), confirmPaymentBean.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // A transport failure shows a generic network toast and logs the message under the
                // activity's string form as the tag.
                ToastUtil.show(alipayRequestBodyBean.getActivity(), "请检查网络连接", Toast.LENGTH_LONG);
                Log.d(String.valueOf(alipayRequestBodyBean.getActivity()), "onFail: " + msg);
            }
        }, ConfirmPaymentBean.class, alipayRequestBodyBean.getActivity());
    }

    /**
     * 发送给阿里拿订单String
     *
     * @param signature 支付的签名
     * @param activity
     * @param mHandler
     * @param msgWhat
     */

    public static void sendGetAlipayRequest(String signature, final Activity activity, Handler mHandler, int msgWhat) {
        // PayTask.payV2 waits until the user finishes or leaves the Alipay screen, so it runs on a
        // separate thread to keep the UI thread free.
        final Runnable payRunable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // The second argument asks the SDK to show its loading indicator while the payment
                // starts.
                Map<String, String> result = payTask.payV2(signature, true);
                // 将支付结果的 resultStatus 交给 handler 处理
                Message msg = new Message();
                // msgWhat lets one Handler tell this payment result apart from its other messages.
                msg.what = msgWhat;
                // Only the resultStatus string is forwarded as msg.obj; the rest of the result map
                // is dropped.
                msg.obj = result.get("resultStatus");
                // The message is delivered on the thread the caller's Handler is bound to, not on
                // the pay thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunable);
        payThread.start();
    }

    /**
     * Same as the GET path, except that the backend request is a POST whose body the caller builds
     * and whose log tag the caller supplies.
     */
    public static void sendPostAlipayRequest(String url, String body, final Activity activity, final String TAG, Handler mHandler, int msgWhat) {
        getSignature(url, body, TAG, mHandler, activity, msgWhat);
    }

    /**
     * 获取阿里的订单信息
     */
    private static void getSignature(String url, String body, final String TAG, final Handler handler, final Activity activity, int msgWhat) {
        // The body string is sent as-is with a JSON UTF-8 media type, so it must already be
        // serialized JSON.
        ApiBuilder builder = new ApiBuilder()
                .Url(url)
                .Headers("cookie", UserStateInfoUtil.getSession(activity))
                .Body(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body));
        ApiClient.getInstance().doPost(builder, new CallBack<ConfirmPaymentBean>() {
            @Override
            public void onResponse(ConfirmPaymentBean confirmPaymentBean) {
                // A successful reply continues into the same PayTask step as the GET flow.
                if (confirmPaymentBean.isSuccess()) {
                    sendGetAlipayRequest(confirmPaymentBean.getData().getReturnedMessage(), activity, handler, msgWhat);
                } else {
                    // Unlike the GET flow, a refused request sends the user to LoginActivity
                    // before showing the backend's message.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    ToastUtil.showShort(activity, confirmPaymentBean.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // A network failure shows a toast and logs under the caller's TAG; the Handler
                // gets no message in this case.
                ToastUtil.show(activity, "请检查网络连接", Toast.LENGTH_LONG);
                Log.d(TAG, "onFail: " + msg);

            }
        }, ConfirmPaymentBean.class, activity);
    }
}
