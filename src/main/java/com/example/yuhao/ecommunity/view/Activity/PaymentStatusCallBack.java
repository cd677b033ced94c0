package com.example.yuhao.ecommunity.view.Activity;

import android.util.Log;

import com.example.yuhao.ecommunity.entity.PaymentCodePollingResultBean;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;

/**
 * Drives the polling loop: reposts on DEALING, stops on SUCCESS, FAILURE or an unsuccessful
 * response, and shows the outcome.
 */
class PaymentStatusCallBack implements CallBack<PaymentCodePollingResultBean> {
    final TicketDetailActivity activity;

    PaymentStatusCallBack(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PaymentCodePollingResultBean data) {
        if (data.isSuccess()) {
            Log.d("pppp", data.getData().getStatusCode());
            if (data.getData().getStatusCode().equals(TicketDetailActivity.DEALING)) {
                // handler is null once the activity is paused, so a response landing after onPause
                // would throw here.
                activity.handler.postDelayed(activity.runnable, TicketDetailActivity.INTERVAL);
            } else if (data.getData().getStatusCode().equals(TicketDetailActivity.SUCCESS)) {
                activity.handler.removeCallbacks(activity.runnable);
                activity.showDialog(true);
            } else if (data.getData().getStatusCode().equals(TicketDetailActivity.FAILURE)) {
                activity.handler.removeCallbacks(activity.runnable);
                activity.showDialog(false);
            }
        } else {
            // An unsuccessful response ends polling and only shows its message; no dialog appears.
            activity.handler.removeCallbacks(activity.runnable);
            ToastUtil.showShort(activity, data.getMessage());
        }
    }

    @Override
    public void onFail(String msg) {
        // A transport failure neither reposts nor removes the runnable, so polling stops with only
        // a toast.
        ToastUtil.showShort(activity, msg);
    }
}
