package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask: the real one hands the order to the Alipay app or its web page,
 * a billing service that cannot run here. It answers a cancelled, unpaid payment ("6001") unless
 * a test's own call sets another answer with setAnswerForTest.
 */
public class PayTask {
    private static String resultStatus = "6001";
    private static String memo = "用户中途取消";
    private static String result = "";

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the answer payV2 gives from now on.
     */
    public static synchronized void setAnswerForTest(String status, String memoText, String resultText) {
        resultStatus = status;
        memo = memoText;
        result = resultText;
    }

    /**
     * Returns at once and ignores both arguments, whereas Alipay's payV2 blocks until the payment
     * ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        synchronized (PayTask.class) {
            answer.put("resultStatus", resultStatus);
            answer.put("memo", memo);
            answer.put("result", result);
        }
        return answer;
    }
}
