/*
 * Tests the card package, the pay code and the vouchers against the seeded server data, with the
 * server's cashier route acting as a shop's till. Screens are reached with next(from, Class), so
 * other queued starts are skipped. List contents are read through each adapter's getData and an
 * item getter by reflection rather than from the rows shown. After a till scan, the server informs
 * the open screen, and the test waits for the last dialog to show the expected text.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yuhao.ecommunity.view.Activity.AddCardActivity;
import com.example.yuhao.ecommunity.view.Activity.CardDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.CardDetailItemActivity;
import com.example.yuhao.ecommunity.view.Activity.MyCardPackageActivity;
import com.example.yuhao.ecommunity.view.Activity.MyVoucherActivity;
import com.example.yuhao.ecommunity.view.Activity.PaymentCodeActivity;
import com.example.yuhao.ecommunity.view.Activity.TicketConsumptionDetailsActivity;
import com.example.yuhao.ecommunity.view.Activity.TicketDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 40 and 41: the card package (activate a card, its coupons, the pay code) and the vouchers. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest extends AppTestBase {

    @Test
    public void cardIsActivatedByNumberAndShowsItsCoupons() {
        MyCardPackageActivity cards = openCards();
        tapText(cards, "添加卡片");
        AddCardActivity add = next(cards, AddCardActivity.class);
        // This number must be refused with the card-or-password toast, once the verification code
        // is in; the number typed afterwards is the one that activates.
        type(add, R.id.et_card_code, "6200000000000009");
        type(add, R.id.et_password, "246810");
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_phone_num, PHONE);
        click(add, R.id.tv_get_code);
        waitFor("the code sent", () -> "验证码已发送".equals(toast()));
        // StandInServer.code gives the code the server issued to that phone, so the test types
        // what the message would bring.
        type(add, R.id.et_verification_code, StandInServer.code(PHONE));
        click(add, R.id.btn_confirm_add);
        waitFor("a wrong number refused", () -> "卡号或密码错误".equals(toast()));
        type(add, R.id.et_card_code, "6200000000000002");
        idle(650);
        click(add, R.id.btn_confirm_add);
        waitFor("the card activated", add::isFinishing);
        assertEquals("激活成功", toast());
        // The card list started the add screen for a result, so the add screen's result code is
        // delivered to it by hand with no data; the list must then name the new card second.
        shadowOf(cards).receiveResult(shadowOf(cards).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), null);
        // names joins each card's getName with commas in adapter order, so the expected string
        // fixes the order as well as the set.
        waitFor("the new card listed", () -> names(cards, R.id.rv_cardList, "getName").equals("社区洗车卡,生活服务卡"));

        listRow(cards, R.id.rv_cardList, 1).performClick();
        CardDetailActivity card = next(cards, CardDetailActivity.class);
        waitFor("the card's coupon kinds", () -> names(card, R.id.rv_card_detail, "getCouponsName").equals("家政保洁"));
        assertEquals("1/1", text(listRow(card, R.id.rv_card_detail, 0), R.id.tv_card_num));
        listRow(card, R.id.rv_card_detail, 0).performClick();
        CardDetailItemActivity coupons = next(card, CardDetailItemActivity.class);
        waitFor("the coupons", () -> ((TextView) coupons.findViewById(R.id.tv_card_title)).getText().toString().equals("生活服务卡"));
        assertEquals("券号：300000007633", text(listRow(coupons, R.id.rl_cards, 0), R.id.tv_item_card_num));
        listRow(coupons, R.id.rl_cards, 0).findViewById(R.id.ll_to_ticket).performClick();
        TicketDetailActivity ticket = next(coupons, TicketDetailActivity.class);
        // The coupon number is shown with spaces every four digits: 300000007633 becomes 3000 0000
        // 7633.
        waitFor("the coupon", () -> text(ticket.getWindow().getDecorView(), R.id.tv_card_code).equals("3000 0000 7633"));
    }

    @Test
    public void payCodeIsPaidWhenATillScansIt() {
        MyCardPackageActivity cards = openCards();
        click(cards, R.id.ll_payment_code);
        PaymentCodeActivity pay = next(cards, PaymentCodeActivity.class);
        // The code counts as shown once its text is 19 characters long, spaces included; the
        // spaces are stripped before the till scans it.
        waitFor("the pay code", () -> text(pay.getWindow().getDecorView(), R.id.code_num).length() == 19);
        waitFor("the priority card", () -> text(pay.getWindow().getDecorView(), R.id.priority_card_name).equals("社区洗车卡"));
        scan(text(pay.getWindow().getDecorView(), R.id.code_num).replace(" ", ""), "阳光洗车店");
        // The payment result reaches the open screen through the server, so the test waits for the
        // dialog instead of asserting at once.
        waitFor("the payment done", () -> shows("查看卡包"));
        clickText(dialog().getWindow().getDecorView(), "查看卡包");
        // Choosing 查看卡包 must close the pay screen, leaving the card list in front for the second
        // pay code.
        assertTrue(pay.isFinishing());

        // A till whose store none of the cards' coupons serve: the payment fails.
        click(cards, R.id.ll_payment_code);
        PaymentCodeActivity again = next(cards, PaymentCodeActivity.class);
        waitFor("the pay code", () -> text(again.getWindow().getDecorView(), R.id.code_num).length() == 19);
        scan(text(again.getWindow().getDecorView(), R.id.code_num).replace(" ", ""), "鲜果铺");
        // A failed payment is recognised by the dialog offering 添加新卡.
        waitFor("the payment failed", () -> shows("添加新卡"));
    }

    @Test
    public void voucherIsSpentAtATillAndShowsItsConsumption() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_wallet_voucher_package);
        MyVoucherActivity vouchers = next(main, MyVoucherActivity.class);
        // names(View) gives "" for a page whose view is not made yet, so the wait also covers the
        // pages being built; page 0 holds unused vouchers and page 2 expired ones.
        waitFor("the unused and expired vouchers", () -> names(page(vouchers, 0)).equals("超市满50减10") && names(page(vouchers, 2)).equals("短租立减50元"));
        assertTrue("the expired voucher's row shows", viewWithText(page(vouchers, 2), "短租立减50元") != null);
        listRow(page(vouchers, 0), R.id.recycler_view, 0).performClick();
        TicketDetailActivity ticket = next(vouchers, TicketDetailActivity.class);
        waitFor("the voucher", () -> text(ticket.getWindow().getDecorView(), R.id.tv_card_code).equals("8800 0000 7501"));
        assertEquals("10元", text(ticket.getWindow().getDecorView(), R.id.coupons_discount_hint));
        assertTrue("the value's label shows", viewWithText(ticket.getWindow().getDecorView(), "优惠") != null);

        // The screen is left and shown again while the till has not yet scanned: it keeps watching.
        backTo(ticket);
        // The till scans the voucher number without its spaces.
        scan("880000007501", "翠苑便民超市");
        waitFor("the voucher spent", () -> shows("消费成功"));
        clickText(dialog().getWindow().getDecorView(), "查看详细");
        TicketConsumptionDetailsActivity use = next(ticket, TicketConsumptionDetailsActivity.class);
        waitFor("where it was spent", () -> text(use.getWindow().getDecorView(), R.id.tv_shop).equals("翠苑便民超市"));
        assertEquals("到店使用", text(use.getWindow().getDecorView(), R.id.tv_use_way));
        assertEquals("0571-88000021", text(use.getWindow().getDecorView(), R.id.tv_shop_phonenum));
        // isShown is false if the row or any ancestor is hidden, so a row that is present but gone
        // passes.
        assertTrue("a voucher hides the order money row", !use.findViewById(R.id.tv_order_money).isShown());
    }

    /** Whether the dialog shown last is showing the text. */
    private static boolean shows(String text) {
        // dialog() is the latest one ever shown, so it must also still be showing; an earlier
        // closed dialog with the text does not count.
        return dialog() != null && dialog().isShowing() && viewWithText(dialog().getWindow().getDecorView(), text) != null;
    }

    private static MyCardPackageActivity openCards() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_wallet_card_Package);
        MyCardPackageActivity cards = next(main, MyCardPackageActivity.class);
        // startsWith lets further cards follow the first, and the empty-list text must be absent
        // as well.
        waitFor("the cards", () -> names(cards, R.id.rv_cardList, "getName").startsWith("社区洗车卡"));
        assertTrue(viewWithText(cards.getWindow().getDecorView(), "暂无卡片") == null);
        return cards;
    }

    /** A shop's till scanning a code at its store (the shop's end of the server, not the app). */
    private static void scan(String code, String store) {
        // The request goes to the server's base address from the StandInServer.PROPERTY system
        // property; the store name is URL-encoded as UTF-8 because it is not ASCII.
        try (InputStream in = new URL(System.getProperty(StandInServer.PROPERTY) + "/Ecommunity/cashier/scan?code=" + code
                + "&store=" + URLEncoder.encode(store, "UTF-8")).openStream()) {
            String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The whole reply must contain "success":true, and it serves as the failure message
            // otherwise.
            assertTrue(reply, reply.contains("\"success\":true"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The voucher page at the index. */
    private static View page(MyVoucherActivity vouchers, int index) {
        // The index picks from the fragment manager's list, counting on the pager's pages in
        // order; getView is null until a page's view is made.
        Fragment page = vouchers.getSupportFragmentManager().getFragments().get(index);
        return page.getView();
    }

    private static String names(Activity activity, int listId, String getter) {
        return names(activity.getWindow().getDecorView(), listId, getter);
    }

    private static String names(View page) {
        return page == null ? "" : names(page, R.id.recycler_view, "getName");
    }

    /** What the getter gives for each card, coupon kind or voucher a list holds. */
    private static String names(View root, int listId, String getter) {
        // A list without an adapter gives an empty string; otherwise getData is called by
        // reflection and the getter on each item, each expected to return a String.
        RecyclerView.Adapter<?> list = ((RecyclerView) root.findViewById(listId)).getAdapter();
        StringBuilder shown = new StringBuilder();
        for (Object item : list == null ? Collections.emptyList() : ReflectionHelpers.<List<?>>callInstanceMethod(list, "getData")) {
            shown.append(',').append(ReflectionHelpers.<String>callInstanceMethod(item, getter));
        }
        // Every name gets a leading comma, and the first one is cut: items X and Y give ",X,Y",
        // then "X,Y"; no items give "".
        return shown.length() == 0 ? "" : shown.substring(1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
