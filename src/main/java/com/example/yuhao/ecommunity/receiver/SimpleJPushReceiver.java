/*
 * Receives JPush broadcasts and dispatches them by intent action. Registration and custom-message
 * broadcasts are only logged. When a notification arrives, its JSON extras are parsed, and
 * matching values update the locally stored skill-auth or real-name review status through
 * UserStateInfoUtil. When the user opens a notification, the extras pick which screen to start in
 * a new task, with MainActivity's message list as the fallback. If the extras cannot be parsed,
 * the handler logs a warning and stops.
 */
package com.example.yuhao.ecommunity.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.AdviceDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.NoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.PaymentRecordDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.ReceiveActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class SimpleJPushReceiver extends BroadcastReceiver {
    private NotificationManager nm;
    /**
     * Passed as "type" to NoticeActivity and as "fromPage" to UserFixActivity.
     */
    private final String SOURCE="home";
    private String TAG = "SimpleJPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched lazily on the first broadcast and reused by later calls on the same receiver
        // instance.
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();

        // Each branch calls equals on the constant string, so a null action falls through to the
        // final else and is only logged.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush 用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 接受到通知后做的逻辑判断
     *
     * @param context
     * @param bundle
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "extras : " + extras);

        // {"activity":"adviceDetail","statusCode":"13080001","activityId":"D0000000000000000359"}
        String activity = "";
        String statusCode = "";
        // Any exception while building the JSON from extras, such as malformed text, ends handling
        // with a warning, and no status is changed.
        try {
            JSONObject extrasJson = new JSONObject(extras);
            Log.e(TAG, "openNotification: " + extras);
            // optString returns an empty string for absent keys, so the equals calls below never
            // see null.
            activity = extrasJson.optString("activity");
            String activityId = extrasJson.optString("activityId");
            statusCode = extrasJson.optString("statusCode");
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
        //注意：通知更新状态es
        if (!TextUtils.isEmpty(activity) && activity.equals("skillList") &&
                UserStateInfoUtil.getMarketSkillAuthStatus(context).equals("待认证") &&
                statusCode.equals("13080001")) {
            UserStateInfoUtil.setMarketSkillAuthStatus(context, "已认证");
        }
        // The review status moves from "审核中" to "已实名" only when the activity is "userInfo", the
        // alert text contains both "实名认证" and "审核", and statusCode matches.
        if (!TextUtils.isEmpty(activity) && activity.equals("userInfo") &&
                message.contains("实名认证")&& message.contains("审核") &&
                UserStateInfoUtil.getReviewStatus(context).equals("审核中") &&
                statusCode.equals("13080001")) {
            UserStateInfoUtil.setReviewStatus(context, "已实名");
        }


    }


    /**
     * 打开通知
     *
     * @param context
     * @param bundle
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        // {"activity":"adviceDetail","statusCode":"13080001","activityId":"D0000000000000000359"}
        String activity = "";
        String activityId = "";
        String statusCode = "";
        try {
            JSONObject extrasJson = new JSONObject(extras);
            Log.e(TAG, "openNotification: " + extras);
            activity = extrasJson.optString("activity");
            activityId = extrasJson.optString("activityId");
            statusCode = extrasJson.optString("statusCode");
            // The first matching activity value wins. An empty or unrecognised value reaches the
            // final else.
            if (!TextUtils.isEmpty(activity) && activity.equals("ReceiveActivity")) {
                Intent mIntent = new Intent(context, ReceiveActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // Activity, and an activity started from such a context needs a new task.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } else if (!TextUtils.isEmpty(activity) && activity.equals("AdviceDetailActivity")) {
                Intent mIntent = new Intent(context, AdviceDetailActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // AdviceDetailActivity receives a true flag under "comoplaintStatus" and the
                // extras' activityId as "complaintId".
                mIntent.putExtra("comoplaintStatus", true);
                mIntent.putExtra("complaintId", activityId);
                context.startActivity(mIntent);
            } else if ("noticeList".equals(activity)
                    && !TextUtils.isEmpty(activityId)) {
                Intent mIntent = new Intent(context, NoticeActivity.class);
                mIntent.putExtra("type", SOURCE);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("id", activityId);
                context.startActivity(mIntent);
            } else if (!TextUtils.isEmpty(activity) && activity.equals("billHistoryDetail")) {
                Intent mIntent = new Intent(context, PaymentRecordDetailActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("paymentId", activityId);
                context.startActivity(mIntent);
            } else if (!TextUtils.isEmpty(activity) && activity.equals("tenantReviewFragment")) {
                // The fragment name and house id go into a separate Bundle, which putExtras merges
                // into the intent next to "fromPage".
                Bundle bundle1 = new Bundle();
                bundle1.putString("fragmentName", "address");
                bundle1.putString("reviewHouseId", activityId);

                Intent i = new Intent(context, UserFixActivity.class);
                i.putExtra("fromPage", SOURCE);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //打开新的task
                i.putExtras(bundle1);
                context.startActivity(i);
            } else {
                //如果没接收到值默认跳转到消息列表
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("fragmentName", "msgList");
                context.startActivity(mIntent);
                Log.e(TAG, "默认跳转到消息列表: ！");
            }
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
    }

    // 打开自定义的Activity
    protected void openActivity(Context context, Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(context, pClass);
        // Extras are attached only when a bundle is given; a null bundle starts the class with a
        // bare intent.
        if (null != pBundle)
            intent.putExtras(pBundle);
        context.startActivity(intent);
    }
}
