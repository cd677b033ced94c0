/*
 * Drives the app's WeChat and Alipay calls. PayTask's answer is set per test, and the @After
 * method resets it to the unpaid answer. Bill payments start from openBillAndPay, which launches
 * PayOnlineActivity for one payment id and opens the pay dialog. The WeChat SDK's refusals are
 * read from ShadowLog by tag through lastLog.
 */
package com.example.yuhao.ecommunity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yuhao.ecommunity.view.Activity.PayOnlineActivity;
import com.example.yuhao.ecommunity.view.Fragment.main.AccountFragment;
import com.example.yuhao.ecommunity.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat (the served SDK, no WeChat installed) and Alipay (the stand-in answers unpaid) as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAndShareTest extends AppTestBase {

    @After
    public void unpaidAgain() {
        // Every test thus ends with PayTask set back to the unpaid answer, whatever answer it last
        // set.
        PayTask.setAnswerForTest("6001", "用户中途取消", "");
    }

    /**
     * Returns "" when the tag has no logs, so the callers' startsWith and endsWith checks fail
     * instead of throwing.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static AccountFragment account(MainActivity main) {
        // Finds the account tab's fragment among the support fragment manager's fragments and
        // fails the test if none is attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AccountFragment) {
                return (AccountFragment) fragment;
            }
        }
        throw new AssertionError("no account tab");
    }

    private static void press(Dialog dialog, int id) {
        // Clicks inside a dialog and then runs the main looper, so the click's posted work has
        // run.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens 韩梅's unpaid water bill and taps to pay it, as her bill list leads there. */
    private static PayOnlineActivity openBillAndPay() {
        // Logs in as the bill's payer before launching, so the payment screen loads that user's
        // bill for the paymentId extra.
        login("13800000306", PASSWORD);
        Intent bill = new Intent(RuntimeEnvironment.getApplication(), PayOnlineActivity.class).putExtra("paymentId", "9332");
        PayOnlineActivity online = launch(PayOnlineActivity.class, bill);
        seeText(online, "B202405009332");
        click(online, R.id.tv_pay_quickly);
        return online;
    }

    @Test
    public void accountTabShareAndAdvertisementWithoutWeChat() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        // The user's latest booked activity is shown and opens its page in the mini program.
        seeText(main, "2024年06月10日（周一） 上午");
        click(main, R.id.ll_lastest_activity);
        // The mini-program target is read from the ToWX log and ends with the activity's page and
        // id.
        assertTrue(lastLog("ToWX").endsWith("activityDetail?id=6701"));
        click(main, R.id.rl_download_share);
        press(dialog(), R.id.wx_share);
        assertEquals("您还未安装微信", toast());
        // The advertisement to the short-rent house launches its mini program once it has loaded; WeChat's SDK refuses.
        View ad = account(main).getView().findViewById(R.id.iv_advertisement);
        // The advertisement's target loads asynchronously, so each poll clicks it again until the
        // logged target is the house page.
        waitFor("the advertisement", () -> {
            ad.performClick();
            return lastLog("ToWX").endsWith("pages/homePage/houseDetails/houseDetails?houseId=4002");
        });
        assertTrue(lastLog("MicroMsg.SDK.WXApiImplV10").startsWith("sendReq failed"));
    }

    @Test
    public void alipayAnswersReachThePayDialogsBranches() {
        PayOnlineActivity online = openBillAndPay();
        Dialog pay = dialog();
        // The stand-in's unpaid answer first, then the other failures: each is said and the dialog stays.
        String[][] answers = {{"6001", "用户中途取消"}, {"4000", "订单支付失败"}, {"6002", "网络连接出错"}};
        // Each failure code makes its toast appear, and the pay dialog stays open for another try.
        for (String[] answer : answers) {
            PayTask.setAnswerForTest(answer[0], "", "");
            press(pay, R.id.tv_ensure_pay);
            waitFor(answer[1], () -> answer[1].equals(toast()));
            assertTrue(pay.isShowing());
        }
        assertFalse(online.isFinishing());
        // The success code 9000 closes the bill's screen and reports success.
        PayTask.setAnswerForTest("9000", "", "");
        press(pay, R.id.tv_ensure_pay);
        waitFor("the paid bill's screen to close", online::isFinishing);
        assertEquals("支付成功", toast());
    }

    @Test
    public void wechatPayWithoutWeChat() {
        PayOnlineActivity online = openBillAndPay();
        Dialog pay = dialog();
        press(pay, R.id.rl_choose_pay_type);
        // The pay-type dialog is the latest one shown, and choosing WeChat updates the pay
        // dialog's tv_payType.
        press(dialog(), R.id.rl_pay_weixin);
        assertEquals("微信支付", ((TextView) pay.findViewById(R.id.tv_payType)).getText().toString());
        // The server's prepay id goes to WeChat's SDK, which refuses; the bill's screen has closed for it.
        press(pay, R.id.tv_ensure_pay);
        waitFor("WeChat's answer", () -> lastLog("MicroMsg.SDK.WXApiImplV10").startsWith("sendReq failed"));
        assertTrue(online.isFinishing());
        // WeChat's answers to a payment reach WXPayEntryActivity, which says them.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            PayResp answer = new PayResp();
            answer.errCode = errCode;
            answer.extData = "pay_online";
            assertTrue(weChatAnswers(WXPayEntryActivity.class, answer).isFinishing());
            assertEquals(errCode == 0 ? "支付成功" : "支付取消", toast());
        }
    }
}
