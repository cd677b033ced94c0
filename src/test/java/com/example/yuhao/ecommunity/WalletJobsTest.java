/*
 * Drives the wallet and points screens end to end under Robolectric: each test starts at
 * MainActivity, moves on with click and next, and polls with waitFor until loaded values reach the
 * views, because the data arrives after the click returns. The private helpers turn what a screen
 * shows into one string, so a single equals or startsWith can check a whole list. validity joins
 * the point rows of the visible tab with commas, and shown joins a records tab's month and record
 * rows with '|'. openPoints is the shared way in for two tests and checks the account list it
 * passes through.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.view.Activity.IntegralActivity;
import com.example.yuhao.ecommunity.view.Activity.IntegralDetailsActivity;
import com.example.yuhao.ecommunity.view.Activity.IntegralListActivity;
import com.example.yuhao.ecommunity.view.Activity.IntegralRechargeActivity;
import com.example.yuhao.ecommunity.view.Activity.IntegralRecordActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.WalletActivity;
import com.example.yuhao.ecommunity.view.Activity.WalletDepositActivity;
import com.example.yuhao.ecommunity.view.Activity.WalletIncomeExpenseDetailActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.IncomeExpenseDetailAllFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IncomeExpenseDetailExpenseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IncomeExpenseDetailIncomeFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IntegralRecordAllFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IntegralRecordExpenseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IntegralRecordIncomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 39 and 42 (the account tab's wallet rows): points, and the money wallet with its top-up. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTestBase {

    @Test
    public void pointsShowAccountsTotalsValidityAndRecharge() {
        // Launched without startLoggedIn, so the points list has no user and first starts
        // LoginActivity for a result.
        MainActivity out = launch(MainActivity.class);
        click(out, R.id.ll_wallet_integral);
        IntegralListActivity closed = next(out, IntegralListActivity.class);
        // The request is taken off the shadow's queue so that its intent can go back to
        // receiveResult, which routes the answer to the request that started the login.
        Intent login = shadowOf(closed).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(closed).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue("a user who leaves the login closes the points", closed.isFinishing());

        // A second MainActivity, this one logged in; openPoints asserts on the account row before
        // it opens the points.
        IntegralActivity points = openPoints();
        // 1500 equals the 1200 available plus the 300 frozen read next; waiting on it first lets
        // the plain asserts after it read loaded values.
        waitFor("the totals", () -> text(points, R.id.tv_integral_balance).equals("1500"));
        assertEquals("1200", text(points, R.id.tv_integral_available));
        assertEquals("300", text(points, R.id.tv_integral_frozen));
        // The goods list is waited for on its own, as its two items may arrive after the totals.
        waitFor("the points goods", () -> ((RecyclerView) points.findViewById(R.id.recycler_integral_goods_item)).getAdapter().getItemCount() == 2);
        assertTrue("the QR code's countdown waits for its tap", !points.findViewById(R.id.tv_change_second).isShown());
        click(points, R.id.img_integral_qrcode);
        assertTrue(points.findViewById(R.id.tv_change_second).isShown());
        // The frozen row opens the details on their frozen tab.
        click(points, R.id.ll_frozen);
        IntegralDetailsActivity details = next(points, IntegralDetailsActivity.class);
        // validity reads only the visible tab, so its one row of 300.0 matches the frozen total of
        // 300.
        waitFor("the frozen points", () -> validity(details).equals("300.0"));
        click(details, R.id.rb_integral_effective);
        // After the switch the frozen tab is hidden; the two usable rows add up to 1200, the
        // available total above.
        waitFor("the usable points", () -> validity(details).equals("800.0,400.0"));

        // The points screen is clicked directly even though details was started over it; no back
        // press is needed first.
        click(points, R.id.ll_recharge);
        IntegralRechargeActivity recharge = next(points, IntegralRechargeActivity.class);
        // No assertion follows the two tab taps: switching between online and card recharge only
        // has to run without throwing.
        clickText(recharge, "在线充值");
        clickText(recharge, "卡充值");
        click(recharge, R.id.tv_recharge_record);
        // The recharge record button leads to the same records screen that the second test opens
        // from the points screen.
        next(recharge, IntegralRecordActivity.class);
    }

    @Test
    public void pointsRecordsByTabMonthAndCategory() {
        IntegralActivity points = openPoints();
        click(points, R.id.ll_record_integral);
        // Every tab shows a month row followed by its records. In the strings built by shown,
        // May's all tab reads income 200.0 and expense 300.0, the sums of one reward of 200.00 and
        // one exchange of -300.00, and each one-sided tab keeps only its own total.
        IntegralRecordActivity records = next(points, IntegralRecordActivity.class);
        // The lists go on to earlier months once their end shows, so May's rows lead them.
        waitFor("May's records on every tab", () -> shown(records, IntegralRecordAllFragment.class).startsWith("2024年5月 收入：200.0 支出：300.0|服务奖励 200.00|积分兑换 -300.00")
                && shown(records, IntegralRecordIncomeFragment.class).startsWith("2024年5月 收入：200.0|服务奖励 200.00")
                && shown(records, IntegralRecordExpenseFragment.class).startsWith("2024年5月 支出：300.0|积分兑换 -300.00"));
        // No 登录 text appears anywhere in the window: the login from openPoints carries over to the
        // records screen.
        assertTrue(viewWithText(records.getWindow().getDecorView(), "登录") == null);

        click(records, R.id.img_rili);
        // The popup is a private field read by name, so renaming monthYearPickerPopupWindow in the
        // activity breaks this line.
        View picker = ReflectionHelpers.<PopupWindow>getField(records, "monthYearPickerPopupWindow").getContentView();
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(2024);
        ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(4);
        // NumberPicker.setValue does not call value-change listeners, so this passes only while
        // confirm reads the pickers' current values, here 2024 and April.
        picker.findViewById(R.id.confirm_month_year_picker).performClick();
        // April has one top-up of 1,000.00, hence income 1000.0 and expense 0.0; equals rather
        // than startsWith means nothing may follow that record.
        waitFor("April's records", () -> shown(records, IntegralRecordAllFragment.class).equals("2024年4月 收入：1000.0 支出：0.0|积分充值 1,000.00"));

        click(records, R.id.tv_select);
        // Read by field name like the month picker; the category list inside fills after the popup
        // opens, hence the wait.
        View categories = ReflectionHelpers.<PopupWindow>getField(records, "popupWindow").getContentView();
        waitFor("the categories", () -> viewWithText(categories, "积分兑换") != null);
        tapText(categories, "积分兑换");
        // A category starts the list again at May, not at the April chosen above, and counts only
        // exchanges: income falls from 200.0 to 0.0 while expense stays 300.0.
        waitFor("the exchanges", () -> shown(records, IntegralRecordAllFragment.class).startsWith("2024年5月 收入：0.0 支出：300.0|积分兑换 -300.00"));
    }

    @Test
    public void walletShowsBalanceTopsUpAndListsRecords() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        // Polled rather than clicked at once: the row becomes visible only after the account tab
        // has loaded a certified user.
        waitFor("the wallet row of a certified user", () -> main.findViewById(R.id.ll_wallet_wallet).isShown());
        click(main, R.id.ll_wallet_wallet);
        WalletActivity wallet = next(main, WalletActivity.class);
        // 459.50 is the 580.00 income less the 120.50 paid; both are read right after, once the
        // balance has loaded.
        waitFor("the balance", () -> text(wallet, R.id.tv_wallet_balance).equals("459.50"));
        assertEquals("580.00", text(wallet, R.id.tv_wallet_income));
        assertEquals("120.50", text(wallet, R.id.tv_wallet_pay));

        click(wallet, R.id.ll_wallet_deposit);
        WalletDepositActivity deposit = next(wallet, WalletDepositActivity.class);
        waitFor("the phone", () -> text(deposit, R.id.tv_phone).equals("138****0001"));
        // The toasts below follow the order of the checks: a pay way first, then a non-empty
        // amount. A non-numeric 'abc' passes both, and its refusal is waited for as the server's.
        click(deposit, R.id.bt_deposit_now);
        waitFor("a pay way asked for", () -> "请选择支付方式".equals(toast()));
        click(deposit, R.id.rl_pay_alipay);
        click(deposit, R.id.bt_deposit_now);
        waitFor("an amount asked for", () -> "请输入充值金额".equals(toast()));
        type(deposit, R.id.et_deposit_amount, "abc");
        click(deposit, R.id.bt_deposit_now);
        waitFor("the server refusing the amount", () -> "充值金额有误".equals(toast()));
        type(deposit, R.id.et_deposit_amount, "50");
        click(deposit, R.id.bt_deposit_now);
        // 50 goes through to Alipay, whose cancelled answer leaves the deposit screen open for
        // another try.
        waitFor("Alipay's answer: not paid", () -> "中途取消".equals(toast()));
        assertTrue(!deposit.isFinishing());
        // Clears earlier log lines so that the search below can only match one written after the
        // WeChat attempt.
        ShadowLog.clear();
        click(deposit, R.id.rl_pay_weixin);
        click(deposit, R.id.bt_deposit_now);
        // The WeChat try ends in a log line, not a toast, so the logs are searched instead.
        waitFor("WeChat's answer: not installed", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));

        // The wallet is clicked directly even though the deposit screen is still open over it.
        click(wallet, R.id.ll_wallet_detail);
        WalletIncomeExpenseDetailActivity detail = next(wallet, WalletIncomeExpenseDetailActivity.class);
        // May's one top-up of 500.00 and one property payment of 120.50 give the month row's 500.0
        // and 120.5: month totals print as plain doubles, record amounts with two decimals.
        waitFor("May's records on every tab", () -> shown(detail, IncomeExpenseDetailAllFragment.class).startsWith("2024年5月 收入：500.0 支出：120.5|充值 500.00|物业缴费 -120.50")
                && shown(detail, IncomeExpenseDetailIncomeFragment.class).startsWith("2024年5月 收入：500.0|充值 500.00")
                && shown(detail, IncomeExpenseDetailExpenseFragment.class).startsWith("2024年5月 支出：120.5|物业缴费 -120.50"));
    }

    /** Logs in and opens the points of the user's one point account. */
    private static IntegralActivity openPoints() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_wallet_integral);
        IntegralListActivity accounts = next(main, IntegralListActivity.class);
        // Exactly one point account must load before its row is read.
        waitFor("the point accounts", () -> ((RecyclerView) accounts.findViewById(R.id.rv_all_integral)).getAdapter().getItemCount() == 1);
        View account = listRow(accounts, R.id.rv_all_integral, 0);
        // 1200 here is the same available total that the points screen shows.
        assertEquals("社区积分 1200", text(account, R.id.tv_integral_name) + " " + text(account, R.id.tv_integral_left));
        assertEquals("您有100社区积分即将于2030/01/01过期", text(account, R.id.tv_overdue_integral));
        // The row itself is clicked, so the tap reaches the list's item click and opens that
        // account's points.
        account.performClick();
        return next(accounts, IntegralActivity.class);
    }

    /** The validity rows of the shown points tab. */
    private static String validity(FragmentActivity details) {
        StringBuilder shown = new StringBuilder();
        // Every tab fragment of the screen is walked and hidden ones are skipped, so only the
        // selected tab adds rows.
        for (Fragment tab : details.getSupportFragmentManager().getFragments()) {
            if (tab.isHidden()) continue;
            RecyclerView list = tab.getView().findViewById(R.id.recycler_integral_details_item);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each row adds a leading comma; rows 800.0 and 400.0 build ',800.0,400.0'.
                shown.append(',').append(text(listRow(tab.getView(), R.id.recycler_integral_details_item, i), R.id.tv_integral_details_points));
            }
        }
        // Drops the first comma, giving '800.0,400.0'; with no visible row the result is empty,
        // which keeps waitFor polling.
        return shown.length() == 0 ? "" : shown.substring(1);
    }

    /** The rows of a records tab: month rows with their totals, records with their amounts. */
    private static String shown(FragmentActivity records, Class<? extends Fragment> tab) {
        StringBuilder shown = new StringBuilder();
        for (Fragment fragment : records.getSupportFragmentManager().getFragments()) {
            // Only a fragment of exactly the given class counts, and one whose view is not yet
            // created adds nothing, so an unready tab yields an empty string.
            if (fragment.getClass() != tab || fragment.getView() == null) continue;
            RecyclerView list = fragment.getView().findViewById(R.id.rv_record_all);
            // Counts BaseQuickAdapter's data rather than using getItemCount, which would also
            // count header, footer or load-more views that hold no record.
            for (int i = 0; i < ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size(); i++) {
                View row = listRow(fragment.getView(), R.id.rv_record_all, i);
                // A record row holds tv_amount; a month row lacks it and shows its totals in
                // tv_income_expense, giving '2024年5月 收入：200.0 支出：300.0' for a month row against
                // '服务奖励 200.00' for a record.
                boolean record = row.findViewById(R.id.tv_amount) != null;
                shown.append('|').append(text(row, R.id.tv_title)).append(' ').append(text(row, record ? R.id.tv_amount : R.id.tv_income_expense));
            }
        }
        // Drops the leading '|', just as validity drops its comma.
        return shown.length() == 0 ? "" : shown.substring(1);
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window's decor view for the id.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
