/*
 * Handles each reply of the payment-status poll that TicketDetailActivity runs through its handler
 * and runnable fields. A DEALING status posts the next poll after INTERVAL, while SUCCESS or
 * FAILURE cancels polling and opens the result dialog. A reply that is not successful cancels
 * polling and toasts its message. It reads and changes the activity's handler, so it depends on
 * the activity setting that field to null while paused.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.util.Log;

import com.example.yuhao.ecommunity.entity.PaymentCodePollingResultBean;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;

class PaymentStatusCallBack implements CallBack<PaymentCodePollingResultBean> {
    final TicketDetailActivity activity;

    PaymentStatusCallBack(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PaymentCodePollingResultBean data) {
        // handler is null while the activity is paused; onResume polls again, so a response
        // landing in between is dropped.
        if (activity.handler == null) {
            return;
        }
        if (data.isSuccess()) {
            Log.d("pppp", data.getData().getStatusCode());
            // A status code matching none of the three constants posts no further poll and shows
            // nothing.
            if (data.getData().getStatusCode().equals(TicketDetailActivity.DEALING)) {
                // Removed first, so a poll that onResume already posted is not run twice.
                activity.handler.removeCallbacks(activity.runnable);
                activity.handler.postDelayed(activity.runnable, TicketDetailActivity.INTERVAL);
            } else if (data.getData().getStatusCode().equals(TicketDetailActivity.SUCCESS)) {
                activity.handler.removeCallbacks(activity.runnable);
                activity.showDialog(true);
            } else if (data.getData().getStatusCode().equals(TicketDetailActivity.FAILURE)) {
                activity.handler.removeCallbacks(activity.runnable);
                activity.showDialog(false);
            }
        } else {
            activity.handler.removeCallbacks(activity.runnable);
            ToastUtil.showShort(activity, data.getMessage());
        }
    }

    @Override
    public void onFail(String msg) {
        // A failed request only toasts, and no further poll is posted, so polling stays stopped
        // until a pause and resume posts the runnable again.
        ToastUtil.showShort(activity, msg);
    }
}
