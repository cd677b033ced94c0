/*
 * Drives the elderly-care screens under Robolectric with seeded users. The flows covered are the
 * order list and detail, and filling in an elderly person's details for a paid order. They also
 * include buying a package with the balance and pay password, and a payment the user cancels. The
 * last three are applying to open the service in a community, binding an elderly person by phone
 * code, and the site check-in calendar. Most tests log in and reach their screen through
 * checkInFor, which goes from MainActivity's More page to the check-in tile. That tile opens a
 * different screen depending on whether the user already has an elderly person bound. Helpers open
 * popup wheels, find the calendar fragment at a pager position and a day's grid index, and read
 * server replies from Robolectric's captured log.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.entity.GetRecordInCalendarStyleBean;
import com.example.yuhao.ecommunity.view.Activity.BindRelativeActivity;
import com.example.yuhao.ecommunity.view.Activity.BindRelativesChooseActivity;
import com.example.yuhao.ecommunity.view.Activity.BoundRelationSuccessActivity;
import com.example.yuhao.ecommunity.view.Activity.BoundRelativeInformationActivity;
import com.example.yuhao.ecommunity.view.Activity.CalendarActivity;
import com.example.yuhao.ecommunity.view.Activity.ElderlyCarePaymentActivity;
import com.example.yuhao.ecommunity.view.Activity.ElderlyCarePaymnetSuccessActivity;
import com.example.yuhao.ecommunity.view.Activity.ElderlyCareSearchActivity;
import com.example.yuhao.ecommunity.view.Activity.MoreContentActivity;
import com.example.yuhao.ecommunity.view.Activity.MyYanglaoOrderActivity;
import com.example.yuhao.ecommunity.view.Activity.MyYanglaoOrderDetail;
import com.example.yuhao.ecommunity.view.Activity.OldUserInvitationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Elderly care: package orders, buying a package, binding the elderly, site check-in. */
@RunWith(RobolectricTestRunner.class)
public class ElderlyCareJobsTest extends AppTestBase {

    /** Seeded buyer 钱一四: balance 2000, pay password 123456, no elderly person bound. */
    private static final String BUYER = "13800000141";

    @Test
    public void elderlyCareOrdersAndBindingTheRelative() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_order_yanglao);
        MyYanglaoOrderActivity orders = next(main, MyYanglaoOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_address);
        // At least three orders must load before row 0, an already opened order, is used.
        waitFor("the orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // The tap goes to the row's order view, not the row itself, because that child view opens
        // the detail.
        row(list, 0).findViewById(R.id.order).performClick();
        MyYanglaoOrderDetail opened = next(orders, MyYanglaoOrderDetail.class);
        waitFor("the opened order", () -> text(opened, R.id.status).equals("已开通"));
        assertEquals("李奶奶", text(opened, R.id.name));
        assertEquals("翠苑一区1幢1单元101室", text(opened, R.id.address));
        // An order that already has its elderly person shows no submit button.
        assertTrue("no 提交 on a bound order", !opened.findViewById(R.id.btn_submit).isShown());

        // The paid tab: its order waits for the elderly person's details.
        View paidTab = ((ViewGroup) ((TabLayout) orders.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(1);
        // The TabLayout's child 0 is its tab strip, and that strip's child 1 is the second tab,
        // which lists paid orders.
        paidTab.performClick();
        // The paid tab must show exactly one order, with status 已支付, before its bind button is
        // tapped.
        waitFor("the paid order", () -> list.getAdapter().getItemCount() == 1 && text(row(list, 0), R.id.order_status).equals("已支付"));
        row(list, 0).findViewById(R.id.order_bound).performClick();
        BoundRelativeInformationActivity form = next(orders, BoundRelativeInformationActivity.class);
        // Confirming the wheels' first entries gives the address 1幢1单元101室 and the relation 子女, as
        // the asserts below show.
        pick(form, R.id.address_select, R.id.day_picker, R.id.confirm_time);
        assertEquals("1幢1单元101室", text(form, R.id.address));
        pick(form, R.id.relation_select, R.id.address_picker, R.id.confirm_address);
        assertEquals("子女", text(form, R.id.relation));
        click(form, R.id.btn_submit);
        // Address and relation alone are refused; all the text fields are needed as well.
        waitFor("the empty form refused", () -> "请填写完整信息".equals(toast()));

        type(form, R.id.name, "王奶奶");
        type(form, R.id.no, "330106194501010023");
        type(form, R.id.phone, "13900000143");
        click(form, R.id.sex_woman);
        type(form, R.id.relation_name, "张三");
        type(form, R.id.relation_phone, PHONE);
        idle(700);
        // With every field filled, including the sex choice, submit goes straight to the success
        // screen.
        click(form, R.id.btn_submit);
        BoundRelationSuccessActivity bound = next(form, BoundRelationSuccessActivity.class);
        click(bound, R.id.btn_check_order);
        MyYanglaoOrderDetail detail = next(bound, MyYanglaoOrderDetail.class);
        // After binding, the order's status becomes 待开通, and the detail shows the submitted name
        // and 女 for the sex_woman choice.
        waitFor("the order with its elderly person", () -> text(detail, R.id.status).equals("待开通"));
        assertEquals("王奶奶", text(detail, R.id.name));
        assertEquals("女", text(detail, R.id.sex));
    }

    @Test
    public void buyAPackageWithTheBalance() {
        // For this buyer, with no elderly person bound, the check-in tile opens the choose screen;
        // siteCheckIn's user goes straight to the calendar instead.
        BindRelativesChooseActivity choose = checkInFor(BUYER, BindRelativesChooseActivity.class);
        click(choose, R.id.ll_buy_package);
        ElderlyCareSearchActivity search = next(choose, ElderlyCareSearchActivity.class);
        type(search, R.id.et_search, "翠苑");
        click(search, R.id.iv_search);
        RecyclerView buildings = search.findViewById(R.id.rv_searchList);
        waitFor("the community's buildings", () -> buildings.getAdapter() != null && buildings.getAdapter().getItemCount() > 0);
        assertEquals("翠苑一区", text(search, R.id.tv_searchTerm));
        // The first building of the search result is selected before next is tapped.
        row(buildings, 0).performClick();
        click(search, R.id.tv_next);
        ElderlyCarePaymentActivity payment = next(search, ElderlyCarePaymentActivity.class);
        RecyclerView packages = payment.findViewById(R.id.rv_package_list);
        waitFor("the packages", () -> packages.getAdapter().getItemCount() == 2);
        // mark reads each row's selection fill colour; the two rows must differ, so exactly one
        // package stands out as chosen.
        assertNotEquals("the chosen package is marked apart", mark(row(packages, 0)), mark(row(packages, 1)));
        click(payment, R.id.tv_payment_go_pay);
        waitFor("the pay dialog", () -> dialog() != null && dialog().findViewById(R.id.rl_choose_pay_type) != null);
        View pay = dialog().getWindow().getDecorView();
        // The pay dialog shows 365元, the price of the preselected package.
        assertEquals("365元", text(pay, R.id.tv_user_need_charge_integration_and_money));
        pay.findViewById(R.id.rl_choose_pay_type).performClick();
        // Waits until the chooser's balance line contains 剩余, meaning the balance has loaded.
        waitFor("the balance", () -> dialog().findViewById(R.id.tv_amount_balance) != null
                && text(dialog().getWindow().getDecorView(), R.id.tv_amount_balance).contains("剩余"));
        dialog().findViewById(R.id.rl_pay_account).performClick();
        // The first pay view, captured before the chooser opened, now reads 余额支付. Its ensure
        // button is therefore still usable below.
        assertEquals("余额支付", text(pay, R.id.tv_payType));
        // The first tap only asks whether a pay password is set; the next opens the password pad.
        idle(100);
        pay.findViewById(R.id.tv_ensure_pay).performClick();
        idle(500);
        pay.findViewById(R.id.tv_ensure_pay).performClick();
        waitFor("the password pad", () -> dialog().findViewById(R.id.bt_6) != null);
        // Tapping bt_1 to bt_6 enters 123456, the buyer's seeded pay password, and the sixth digit
        // completes the payment.
        int[] digits = {R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6};
        for (int digit : digits) {
            dialog().findViewById(digit).performClick();
        }
        ElderlyCarePaymnetSuccessActivity paid = next(payment, ElderlyCarePaymnetSuccessActivity.class);
        waitFor("the paid order", () -> text(paid, R.id.type).equals("基础养老套餐"));
        assertEquals("余额支付", text(paid, R.id.way));
        assertEquals("365", text(paid, R.id.money));
        click(paid, R.id.btn_submit);
        BoundRelativeInformationActivity form = next(paid, BoundRelativeInformationActivity.class);
        // The form's orderId extra equals the order number shown on the success screen, which ties
        // the form to the order just paid.
        assertEquals(text(paid, R.id.num), form.getIntent().getStringExtra("orderId"));
        // Submit tapped before the rooms have loaded sends nothing and keeps the form.
        click(form, R.id.btn_submit);
        assertTrue(!form.isFinishing());
    }

    @Test
    public void alipayLeavesThePackageUnpaid() {
        login(BUYER, PASSWORD);
        // Confirming without choosing the balance uses the default pay type. That payment reports
        // a user cancel, and the order stays unpaid.
        ElderlyCarePaymentActivity payment = launch(ElderlyCarePaymentActivity.class);
        RecyclerView packages = payment.findViewById(R.id.rv_package_list);
        waitFor("the packages", () -> packages.getAdapter().getItemCount() == 2);
        click(payment, R.id.tv_payment_go_pay);
        waitFor("the pay dialog", () -> dialog() != null && dialog().findViewById(R.id.tv_ensure_pay) != null);
        dialog().findViewById(R.id.tv_ensure_pay).performClick();
        waitFor("Alipay's answer", () -> "用户中途取消".equals(toast()));
        assertTrue(dialog().isShowing());
        // Drains every started intent, so no screen opened during the attempt can be the success
        // screen.
        for (Intent started; (started = shadowOf(payment).getNextStartedActivity()) != null; ) {
            assertNotEquals(ElderlyCarePaymnetSuccessActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void applyToOpenTheServiceInACommunity() {
        login(BUYER, PASSWORD);
        ElderlyCareSearchActivity search = launch(ElderlyCareSearchActivity.class);
        type(search, R.id.et_search, "文鼎苑");
        click(search, R.id.iv_search);
        // A community without the service offers an 申请 entry instead of a building list.
        waitFor("no community open", () -> viewWithText(search.getWindow().getDecorView(), "申请") != null);
        tapText(search, "申请");
        waitFor("the application form", () -> dialog() != null && dialog().findViewById(R.id.apply_button) != null);
        View form = dialog().getWindow().getDecorView();
        form.findViewById(R.id.apply_button).performClick();
        // The reply is checked through the logged server JSON, not a toast.
        waitFor("the empty form refused", () -> replied("请填写完整信息"));
        ((TextView) form.findViewById(R.id.community)).setText("文鼎苑");
        ((TextView) form.findViewById(R.id.building)).setText("3幢");
        ((TextView) form.findViewById(R.id.name)).setText("钱一四");
        ((TextView) form.findViewById(R.id.phone)).setText(BUYER);
        // Resubmits after filling community, building, name and phone, which the server accepts.
        form.findViewById(R.id.apply_button).performClick();
        waitFor("the application", () -> replied("申请已提交"));
    }

    @Test
    public void bindAnElderlyPersonByPhoneAndCode() {
        BindRelativesChooseActivity choose = checkInFor("13800000142", BindRelativesChooseActivity.class);
        click(choose, R.id.ll_bind_old_user);
        OldUserInvitationActivity invite = next(choose, OldUserInvitationActivity.class);
        String phone = "13900000142";
        type(invite, R.id.edt_phone_number, phone);
        click(invite, R.id.tv_get_code);
        // StandInServer.code returns the code sent to the phone; polling waits until it has been
        // issued.
        waitFor("the code", () -> StandInServer.code(phone) != null);
        String code = StandInServer.code(phone);
        // Types a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(invite, R.id.edt_verifycode, code.equals("000000") ? "111111" : "000000");
        idle(300);
        click(invite, R.id.btn_submit);
        // A wrong code leaves the elderly list hidden and starts no screen.
        assertEquals(View.GONE, invite.findViewById(R.id.rv).getVisibility());
        assertNull(shadowOf(invite).peekNextStartedActivity());

        // Typing the right code alone loads the elderly person into rv, before submit is tapped.
        type(invite, R.id.edt_verifycode, code);
        waitFor("the elderly person", () -> viewWithText(invite.findViewById(R.id.rv), "赵爷爷") != null);
        click(invite, R.id.btn_submit);
        BindRelativeActivity bound = next(invite, BindRelativeActivity.class);
        waitFor("the bound elderly", () -> viewWithText(bound.findViewById(R.id.rv), "赵爷爷") != null);
        // The age shown is the current year minus 1938, so a year Y reads as (Y − 1938) followed
        // by 岁.
        assertTrue(viewWithText(bound.findViewById(R.id.rv), (LocalDate.now().getYear() - 1938) + "岁") != null);
        click(bound, R.id.btn_check_in);
        CalendarActivity calendar = next(bound, CalendarActivity.class);
        waitFor("his check-ins", () -> text(calendar, R.id.tv_title).equals("赵爷爷"));
    }

    @Test
    public void siteCheckIn() {
        CalendarActivity calendar = checkInFor(PHONE, CalendarActivity.class);
        LocalDate today = LocalDate.now();
        // The month title has no leading zero: the year, 年, then the month number without padding,
        // then 月.
        waitFor("this month", () -> text(calendar, R.id.tv_title).equals("李奶奶")
                && text(calendar, R.id.tv_calendar_month).equals(today.getYear() + "年" + today.getMonthValue() + "月"));
        // The pager page at position 11 is taken as the current month's grid, whose cells are then
        // checked against today.
        RecyclerView month = monthGrid(calendar, 11);
        View checkedIn = row(month, cell(month, today.getDayOfMonth()));
        // Uses day 1, or day 2 when today is the 1st, so the unchecked cell is never today's.
        View notYet = row(month, cell(month, today.getDayOfMonth() == 1 ? 2 : 1));
        // Only the checked-in day shows its background; the other cell's background is GONE.
        assertEquals(View.VISIBLE, checkedIn.findViewById(R.id.background).getVisibility());
        assertEquals(View.GONE, notYet.findViewById(R.id.background).getVisibility());
        checkedIn.performClick();
        // Tapping a day writes its full date, year 年 month 月 day 日, to tv_calendar_date.
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text(calendar, R.id.tv_calendar_date));

        click(calendar, R.id.tv_last_month);
        LocalDate before = today.minusMonths(1);
        // minusMonths(1) rolls back across the year, so in January the expected title is the
        // previous year's December.
        waitFor("the month before", () -> text(calendar, R.id.tv_calendar_month).equals(before.getYear() + "年" + before.getMonthValue() + "月"));
    }

    /** Logs in, then the home page's More and its site check-in, which opens the given screen. */
    private static <T extends Activity> T checkInFor(String phone, Class<T> screen) {
        login(phone, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        // More is tapped only after MainActivity has its community list, because the check-in
        // tile's target depends on the user's data.
        waitFor("the user's communities", main::isHasCommunityList);
        click(main, R.id.tv_menus_more);
        MoreContentActivity more = next(main, MoreContentActivity.class);
        click(more, R.id.ll_check_in);
        return next(more, screen);
    }

    /** Opens a picker popup, waits for its wheel to fill and confirms its first entries. */
    private static void pick(Activity form, int opener, int wheel, int confirm) {
        click(form, opener);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor("the wheel", () -> ((NumberPicker) popup.getContentView().findViewById(wheel)).getDisplayedValues() != null);
        popup.getContentView().findViewById(confirm).performClick();
        // Pauses briefly after confirming, before the caller reads the picked text.
        idle(50);
    }

    /** The calendar page's grid of the month at the pager position. */
    private static RecyclerView monthGrid(CalendarActivity calendar, int position) {
        for (Fragment page : calendar.getSupportFragmentManager().getFragments()) {
            // The calendar's pages are matched by their positionInViewPager argument, not by their
            // order in the fragment manager.
            if (page.getArguments().getInt("positionInViewPager") == position) {
                RecyclerView grid = page.getView().findViewById(R.id.rv);
                waitFor("the month's days", () -> grid.getAdapter() != null);
                return grid;
            }
        }
        // Fails the test when no fragment has that pager position.
        throw new AssertionError("no page " + position);
    }

    /** The grid position of the day of the month shown. */
    @SuppressWarnings("unchecked")
    private static int cell(RecyclerView grid, int day) {
        List<GetRecordInCalendarStyleBean.DataBean> days = ((BaseQuickAdapter<GetRecordInCalendarStyleBean.DataBean, ?>) grid.getAdapter()).getData();
        for (int i = 0; i < days.size(); i++) {
            // Cells whose isThisMoth is false are skipped, so a day number that appears outside
            // the shown month is never matched.
            if (days.get(i).isThisMoth && days.get(i).getDay().equals(String.valueOf(day))) return i;
        }
        throw new AssertionError("no day " + day);
    }

    /** Whether the app logged a server reply with the message. */
    private static boolean replied(String message) {
        // Matches the JSON fragment "message":"<text>" anywhere in a log entry; for example,
        // replied("申请已提交") looks for "message":"申请已提交".
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("\"message\":\"" + message + "\""));
    }

    private static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int mark(View row) {
        // Reads the default colour of the selection view's GradientDrawable background; any other
        // drawable type fails the cast.
        return ((GradientDrawable) row.findViewById(R.id.iv_package_selected).getBackground()).getColor().getDefaultColor();
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
