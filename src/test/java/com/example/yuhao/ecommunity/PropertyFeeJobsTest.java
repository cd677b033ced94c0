/*
 * Pays bills through the service tab's online payment page and reads the payment history, all as
 * the HAN_MEI account. The helpers chain in order: openPayService reaches the fee page, openBill
 * opens a charge item's list and one bill, payWith opens the pay dialog and picks a method, and
 * enterPassword drives the keypad. press idles the main looper after every click inside a dialog,
 * so that any dialog the click opens exists before the next dialog() lookup. bills reopens a
 * charge item's list to count its unpaid bills after a payment attempt.
 */
package com.example.yuhao.ecommunity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yuhao.ecommunity.imgpreview.PayPasswordDialog;
import com.example.yuhao.ecommunity.imgpreview.PayPasswordErrorDialog;
import com.example.yuhao.ecommunity.view.Activity.PayOnlineActivity;
import com.example.yuhao.ecommunity.view.Activity.PayServiceActivity;
import com.example.yuhao.ecommunity.view.Activity.PayServiceNewActivity;
import com.example.yuhao.ecommunity.view.Activity.PaymentListActivity;
import com.example.yuhao.ecommunity.view.Activity.PaymentRecordActivity;
import com.example.yuhao.ecommunity.view.Activity.PaymentRecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18, 19 and 56: paying a property fee and the payment history. 韩梅 owns 1幢1单元202室 and has 1000 yuan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class PropertyFeeJobsTest extends AppTestBase {

    /**
     * Login phone of the account that all of these tests use.
     */
    private static final String HAN_MEI = "13800000306";

    /** The property fee is paid from the balance with the pay password: the bill leaves the list and joins the records. */
    @Test
    public void paysAPropertyFeeFromTheBalance() {
        PayServiceNewActivity service = openPayService();
        seeText(service, "欠费");
        // No "登录" text on the page means the page loaded as the logged-in user.
        assertTrue(viewWithText(service.getWindow().getDecorView(), "登录") == null);
        PayOnlineActivity online = openBill(service, "物业费", "B202401009330");
        Dialog pay = payWith(online, R.id.rl_pay_account, "余额支付");
        // The pay dialog shows the bill's amount due before the password is asked for.
        assertEquals("¥360.0", ((TextView) pay.findViewById(R.id.tv_user_need_charge_money)).getText().toString());
        enterPassword(pay, "123456");
        waitFor("the payment", online::isFinishing);
        assertEquals("支付成功", toast());

        // A paid bill no longer appears among the item's unpaid bills.
        assertEquals(0, bills(service, "物业费"));
        click(service, R.id.rl_payment_record);
        PaymentRecordActivity records = next(service);
        // The record is found by today's date in yyyy-MM-dd form, since the payment was just made.
        seeText(records, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /** A wrong pay password shows the error dialog; Alipay answers unpaid (cancelled); WeChat is not there: the bill stays unpaid. */
    @Test
    public void wrongPasswordAlipayAndWeChatLeaveTheBillUnpaid() {
        PayServiceNewActivity service = openPayService();
        PayOnlineActivity online = openBill(service, "水费", "B202405009332");
        Dialog pay = payWith(online, R.id.rl_pay_account, "余额支付");
        // The keypad dialog is kept so that it can be closed after the error dialog.
        Dialog keypad = enterPassword(pay, "111111");
        waitFor("the error dialog", () -> dialog() instanceof PayPasswordErrorDialog);
        assertEquals("支付密码错误，请重试", ((TextView) dialog().findViewById(R.id.tv_result_hint)).getText().toString());
        // The dialogs are closed from the top down (the error dialog, then the keypad, then the
        // pay dialog), so that the next payWith starts with a fresh pay dialog.
        press(dialog(), R.id.tv_complete_payment);
        press(keypad, R.id.iv_back);
        press(pay, R.id.rl_delete_pay);

        pay = payWith(online, R.id.rl_pay_alipay, "支付宝支付");
        press(pay, R.id.tv_ensure_pay);
        waitFor("Alipay's answer", () -> "用户中途取消".equals(toast()));
        // A cancelled Alipay answer leaves the pay dialog open.
        assertTrue(pay.isShowing());

        pay = payWith(online, R.id.rl_pay_weixin, "微信支付");
        press(pay, R.id.tv_ensure_pay);
        waitFor("WeChat", online::isFinishing);
        // The bill count is still 1, which shows that no payment was made.
        assertEquals(1, bills(service, "水费"));
    }

    /** The old fee page lists the charge items of the user's default house. */
    @Test
    public void theOldFeePageListsTheChargeItems() {
        login(HAN_MEI, PASSWORD);
        PayServiceActivity service = launch(PayServiceActivity.class);
        seeText(service, "翠苑一区 1幢 1单元 202室");
        seeText(service, "物业费");
        seeText(service, "水费");
    }

    /** The account tab's payment records list the user's payments; one opens its details. */
    @Test
    public void readsThePaymentHistory() {
        login(HAN_MEI, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_order_payment);
        PaymentRecordActivity records = next(main);
        seeText(records, "2024-01-05");
        tapText(records, "2024-01-05");
        PaymentRecordDetailActivity detail = next(records);
        seeText(detail, "B202307009331");
        assertEquals("支付宝支付", ((TextView) detail.findViewById(R.id.tv_payment_method)).getText().toString());
        assertEquals("翠苑一区 1幢 1单元 202", ((TextView) detail.findViewById(R.id.tv_suit_house)).getText().toString());
    }

    /** From the start: the service tab's online payment tile, once the bound house is known. */
    private static PayServiceNewActivity openPayService() {
        login(HAN_MEI, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        waitFor("the user's communities", main::isHasCommunityList);
        click(main, R.id.navigation_service);
        waitFor("the payment tile", () -> main.findViewById(R.id.cl_payment_online) != null);
        // Gives pending replies time to arrive before the tile is tapped.
        idle(500);
        click(main, R.id.cl_payment_online);
        return next(main);
    }

    /** Opens the charge item's bills and the bill with that number. */
    private static PayOnlineActivity openBill(PayServiceNewActivity service, String item, String billNum) {
        seeText(service, item);
        View row = viewWithText(service.getWindow().getDecorView(), item);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The row needs a laid-out size to be tapped; the tall h1280dp screen gives every item
        // room.
        assertTrue(item + " has room on the screen", row.getWidth() > 0 && row.getHeight() > 0);
        tapText(service, item);
        PaymentListActivity bills = next(service);
        seeText(bills, item + "账单");
        tapText(bills, item + "账单");
        PayOnlineActivity online = next(bills);
        seeText(online, billNum);
        return online;
    }

    /** How many unpaid bills the charge item's list shows once it has loaded. */
    private static int bills(PayServiceNewActivity service, String item) {
        tapText(service, item);
        PaymentListActivity bills = next(service);
        // The list's title must name the item before the count is read, or the count could come
        // from a list that has not loaded.
        waitFor("the bills", () -> (item + "账单").contentEquals(((TextView) bills.findViewById(R.id.tv_payment_title)).getText()));
        // The adapter's item count is taken as the number of unpaid bills.
        return ((RecyclerView) bills.findViewById(R.id.rv_payment)).getAdapter().getItemCount();
    }

    /** Opens the pay dialog and chooses how to pay. */
    private static Dialog payWith(PayOnlineActivity online, int payType, String label) {
        click(online, R.id.tv_pay_quickly);
        Dialog pay = dialog();
        press(pay, R.id.rl_choose_pay_type);
        Dialog types = dialog();
        // The balance text appears only once the balance reply has arrived.
        waitFor("the balance", () -> ((TextView) types.findViewById(R.id.tv_amount_balance)).getText().toString().startsWith("账户余额"));
        assertTrue("no points texts on a bill", viewWithText(types.getWindow().getDecorView(), "积分不足") == null);
        press(types, payType);
        // The pay dialog's label must show the method that was just chosen.
        assertEquals(label, ((TextView) pay.findViewById(R.id.tv_payType)).getText().toString());
        return pay;
    }

    /** Confirms a balance payment and types the pay password. PayDialog learns that a password is set from a reply it does not wait for, so the first tap only asks. */
    private static Dialog enterPassword(Dialog pay, String password) {
        press(pay, R.id.tv_ensure_pay);
        // Waits for the reply that tells the dialog a password is set, before the second tap.
        idle(1000);
        press(pay, R.id.tv_ensure_pay);
        waitFor("the pay password dialog", () -> dialog() instanceof PayPasswordDialog);
        int[] digits = {R.id.bt_0, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9};
        Dialog keypad = dialog();
        for (char c : password.toCharArray()) {
            // A digit character indexes its key: '3' - '0' is 3, which gives bt_3; the password
            // must hold only digits.
            press(keypad, digits[c - '0']);
        }
        return keypad;
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs the posted work so that a dialog opened by the click is showing before the next
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
