/*
 * Drives the landlord's screens with Robolectric, from the account tab to the house list, a
 * house's income detail, the commission chain (process, agreement, form, success, back to the
 * list), the profile's owner-authentication list and the income and withdrawal screens. Every test
 * starts from accountTab, which logs in and selects the account tab. Each step clicks a view and
 * then takes the activity that the clicked screen started through next(...), so the steps must
 * follow the screen chain in order. The screen configuration is 1280dp tall.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.widget.TextView;

import com.example.yuhao.ecommunity.view.Activity.CommissionAgreementActivity;
import com.example.yuhao.ecommunity.view.Activity.CommissionProcessActivity;
import com.example.yuhao.ecommunity.view.Activity.HostIncomeDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.HouseListActivity;
import com.example.yuhao.ecommunity.view.Activity.HouseOwnerAuthenticationListActivity;
import com.example.yuhao.ecommunity.view.Activity.MyInputMoneyActivity;
import com.example.yuhao.ecommunity.view.Activity.RoomerCommissionActivity;
import com.example.yuhao.ecommunity.view.Activity.RoomerCommitSuccessActivity;
import com.example.yuhao.ecommunity.view.Activity.UserInfoActivity;
import com.example.yuhao.ecommunity.view.Activity.WithdrawActivity;
import com.example.yuhao.ecommunity.view.Activity.WithdrawRecordActivity;
import com.example.yuhao.ecommunity.view.Activity.WithdrawSuccessfullyActivity;
import com.example.yuhao.ecommunity.view.Activity.landlordHasBeenBookedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 44 and 45: the landlord's houses, income, rental commission and withdrawal. 张三 rents out 1幢1单元102室. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class LandlordJobsTest extends AppTestBase {

    /** 我是房主: the rented house's income this month; then a new house is commissioned (agreement needed, fields checked) and waits for review. */
    @Test
    public void readsHouseIncomeAndCommissionsAHouse() {
        MainActivity main = accountTab();
        // The landlord card is clicked only once waitFor sees it shown, because the account tab
        // fills in after launch.
        waitFor("the landlord card", () -> main.findViewById(R.id.ll_i_am_landlord).isShown());
        click(main, R.id.ll_i_am_landlord);
        HouseListActivity houses = next(main);
        seeText(houses, "审核中");
        tapText(houses, "1幢1单元102室");
        // next(houses) returns the activity that the house list started for the tapped row.
        HostIncomeDetailActivity income = next(houses);
        seeText(income, "2024年05月");
        seeText(income, "1200.0 元");
        // This asserts the exact text of tv_house_had_income, not just that the value appears
        // somewhere on the screen.
        assertEquals("900.0 元", text(income, R.id.tv_house_had_income));

        // The click still targets the house list's own view while the income screen was started
        // above it, and next(houses) then yields what the list starts this time.
        click(houses, R.id.img_go_to_commison);
        CommissionProcessActivity process = next(houses);
        click(process, R.id.fl_wannaCommission);
        CommissionAgreementActivity agreement = next(process);
        seeText(agreement, "房屋委托协议：房主将房屋委托社区代为出租，社区负责房客审核、保洁与管家服务，租金按约定比例结算至房主账户。");
        click(agreement, R.id.tv_not_agree);
        click(agreement, R.id.fl_next);
        // Pressing next with the agreement refused only raises this toast and starts no screen.
        assertEquals("您必须同意该协议才能进行下一步", toast());
        click(agreement, R.id.tv_agree);
        // Looper time is advanced 700 ms before a button is pressed a second time, as before every
        // repeated press in these tests.
        idle(700);
        click(agreement, R.id.fl_next);
        RoomerCommissionActivity form = next(agreement);
        // The form opens with 翠苑一区 already set as the estate, which choose then replaces.
        seeText(form, "翠苑一区");
        choose(form, R.id.ll_estate_name, "文鼎苑");
        type(form, R.id.et_block_number, "3");
        type(form, R.id.et_room_number, "302");
        choose(form, R.id.ll_structure, "两室一厅");
        seeText(form, "空调");
        tapText(form, "空调");
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_phone, PHONE);
        click(form, R.id.bt_summit);
        // The first submit lacks the decoration state, so it is refused with a toast and the form
        // stays open.
        assertEquals("请选择装修情况", toast());
        choose(form, R.id.ll_decorate, "精装修");
        idle(700);
        click(form, R.id.bt_summit);
        // The submission ends asynchronously, so the test waits until the form is finishing before
        // taking its successor.
        waitFor("the commission", form::isFinishing);
        RoomerCommitSuccessActivity success = next(form);
        click(success, R.id.btn_roomer_summit_success);
        HouseListActivity again = next(success);
        // The new house is listed under the entered block 3 and room 302.
        seeText(again, "3幢302室");
    }

    /** The profile's 房主认证 lists the houses with their review state, and leads to a new commission. */
    @Test
    public void listsTheHousesUnderReview() {
        // The owner-authentication list is reached through the profile rather than the landlord
        // card.
        MainActivity main = accountTab();
        click(main, R.id.ll_account_user_head_name_address);
        UserInfoActivity info = next(main);
        click(info, R.id.rl_user_info_identify_owner);
        HouseOwnerAuthenticationListActivity list = next(info);
        seeText(list, "3幢2单元301室");
        seeText(list, "审核中");
        click(list, R.id.more);
        // The list's more control opens the same commission form as the agreement step.
        RoomerCommissionActivity form = next(list);
        seeText(form, "户型");
    }

    /** 我的投币: balance and booked income; a withdrawal (an amount under 0.01 refused) lowers the balance and is listed. */
    @Test
    public void withdrawsIncome() {
        MainActivity main = accountTab();
        click(main, R.id.ll_my_input_money);
        MyInputMoneyActivity money = next(main);
        // The balance is 1300.0, while the recorded (booked) amount read below is 1500.0.
        seeText(money, "1300.0 元");
        assertEquals("1500.0 元", text(money, R.id.tv_myicome_recorded_amount));
        click(money, R.id.fl_myicome_recorded_amount);
        landlordHasBeenBookedActivity booked = next(money);
        seeText(booked, "+900.0 元");
        assertEquals("2024年5月", text(booked, R.id.tv_monthTime));

        // The click goes to the income screen again after the booked screen was started from it,
        // so next(money) now returns the withdrawal screen.
        click(money, R.id.bt_myicome_withdrawal);
        WithdrawActivity withdraw = next(money);
        // The withdrawal screen shows the balance with two decimals, where the income screen shows
        // one.
        seeText(withdraw, "当前余额1300.00元");
        type(withdraw, R.id.et_alipay_account, PHONE);
        type(withdraw, R.id.et_withdraw_money, "0");
        click(withdraw, R.id.button_withdraw);
        // An amount of 0 is refused with this toast, and no screen is started.
        assertEquals("提现金额须大于0.01元", toast());
        type(withdraw, R.id.et_withdraw_money, "100");
        idle(700);
        click(withdraw, R.id.button_withdraw);
        // The withdrawal answers asynchronously, so the test waits until the screen has started
        // its successor.
        waitFor("the withdrawal", () -> shadowOf(withdraw).peekNextStartedActivity() != null);
        WithdrawSuccessfullyActivity done = next(withdraw);
        click(done, R.id.btn_my_income);
        MyInputMoneyActivity after = next(done);
        // The balance falls by the withdrawn amount: 1300.0 - 100 = 1200.0.
        seeText(after, "1200.0 元");
        click(after, R.id.bt_myicome_withdrawal_record);
        WithdrawRecordActivity records = next(after);
        seeText(records, "-100.0 元");
        // The new record shows the negative amount and a pending state.
        seeText(records, "提现中");
    }

    /**
     * Logs in first so the account tab shows the logged-in user's cards, then launches
     * MainActivity and selects that tab.
     */
    private static MainActivity accountTab() {
        login(PHONE, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navigation_myinfo);
        return main;
    }

    /** Opens one of the form's pickers (a bottom sheet) and picks the item. */
    private static void choose(RoomerCommissionActivity form, int row, String item) {
        // Opens the picker for the given row, confirms the item is in the dialog's view tree and
        // taps it, then checks that the chosen item now shows on the form; dialog() is read again
        // for the tap so that it acts on whichever dialog is current.
        click(form, row);
        seeText(dialog().getWindow().getDecorView(), item);
        tapText(dialog().getWindow().getDecorView(), item);
        seeText(form, item);
    }

    private static String text(Activity activity, int id) {
        // Casts the view to TextView, so an id that is missing or names another view type makes
        // the test fail with an exception instead of an assertion.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
