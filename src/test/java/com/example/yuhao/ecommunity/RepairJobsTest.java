/*
 * Walks the repair feature end to end for one resident. The first test files a repair with a
 * chosen part and a photo, after an empty description is refused. The other tests act on existing
 * repairs in different states: giving one up, paying one from the balance through the pay-password
 * keypad, confirming one, and rejecting one with a reason. openRepairs and openHistory each log in
 * and launch a fresh MainActivity. openRepair opens a repair's detail by its description, slideIn
 * draws frames so an animated drawer lays out, and press clicks a dialog view and then drains the
 * main looper. The h1280dp qualifier gives a tall screen, matching the 1280-pixel frame slideIn
 * draws into.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuhao.ecommunity.imgpreview.PayPasswordDialog;
import com.example.yuhao.ecommunity.view.Activity.RepairAddActivity;
import com.example.yuhao.ecommunity.view.Activity.RepairHistoryActivity;
import com.example.yuhao.ecommunity.view.Activity.RepairHistoryDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.RepairMainActivity;
import com.example.yuhao.ecommunity.view.Activity.SelectAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 and 21: filing a repair with a photo and following repairs through their states. The user is 韩梅 (202室). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class RepairJobsTest extends AppTestBase {

    /** A repair with a part, the house picked again, a description and a photo is filed; an empty description is refused first. */
    @Test
    public void filesARepairWithAPhoto() throws Exception {
        RepairMainActivity main = openRepairs();
        seeText(main, "翠苑一区 1幢 1单元 202室");
        seeText(main, "门窗");
        // The label's parent is the row holding that part's warranty counters.
        ViewGroup door = (ViewGroup) viewWithText(main.getWindow().getDecorView(), "门窗").getParent();
        // Both the year and the month counters must be hidden for this part.
        assertFalse("an ended warranty shows no years or months", door.findViewById(R.id.tv_num_year).isShown() || door.findViewById(R.id.tv_num_month).isShown());
        click(main, R.id.fl_go_add_repair);
        RepairAddActivity add = next(main);
        // The form shows the user's phone with its middle digits masked.
        seeText(add, "138****0306");
        click(add, R.id.rv_address);
        SelectAddressActivity select = next(add);
        seeText(select, "翠苑一区 1幢 1单元 202室");
        tapText(select, "翠苑一区 1幢 1单元 202室");
        // The picker's result is handed to the form by hand with request code 10, since the test
        // delivers it rather than the framework.
        shadowOf(add).receiveResult(select.getIntent(), 10, shadowOf(select).getResultIntent());
        // The form formats the address in its own order, with the unit before the building.
        seeText(add, "翠苑一区 1单元 1幢202室");
        // The parts list fills only after a house is chosen, so this waits for it before opening
        // the drawer.
        waitFor("the parts of the house's community", () -> ((RecyclerView) add.findViewById(R.id.rv_repair_project)).getAdapter().getItemCount() > 0);

        click(add, R.id.fl_choose_project);
        // The project drawer animates in, and its options exist only once frames are drawn.
        slideIn(add, "有偿维修");
        tapText(add, "有偿维修");
        tapText(add, "门窗");
        click(add, R.id.tv_certain);
        // The chosen category and part are joined by a space.
        assertEquals("有偿维修 门窗", ((TextView) add.findViewById(R.id.tv_guarantee_project)).getText().toString());
        click(add, R.id.tv_confirm);
        // The refusal comes before any photo has been picked.
        assertEquals("必须填写描述", toast());

        // The add-photo cell is found by its "+" label inside the photo grid.
        pickPhoto(add, viewWithText(add.findViewById(R.id.snpl_moment_add_photos), "+"), "door.jpg");
        type(add, R.id.et_description, "入户门锁打不开");
        click(add, R.id.tv_confirm);
        // The form finishes itself once filing succeeds, and only then is the success toast
        // checked.
        waitFor("the repair to be filed", add::isFinishing);
        assertEquals("报修提交成功", toast());

        click(main, R.id.fl_require_repair_record);
        RepairHistoryActivity history = next(main);
        seeText(history, "入户门锁打不开");
        tapText(history, "入户门锁打不开");
        RepairHistoryDetailActivity detail = next(history);
        seeText(detail, "提交报修");
        // The detail lists exactly one picture, the photo filed with it.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_repair_picture)).getAdapter().getItemCount());
    }

    /** A repair waiting for agreement is given up, another paid from the balance: each shows its new state. */
    @Test
    public void givesUpOneRepairAndPaysAnother() {
        RepairHistoryActivity history = openHistory();
        RepairHistoryDetailActivity detail = openRepair(history, "厨房水管漏水");
        click(detail, R.id.tv_abandon_repair);
        // Confirms giving up in the dialog the abandon button opened.
        dialog().findViewById(R.id.tv_detail_dialog_ensure_cancel).performClick();
        seeText(detail, "放弃维修");
        assertEquals("放弃维修已提交", toast());

        detail = openRepair(history, "卫生间灯不亮");
        click(detail, R.id.tv_ensure_repair);
        // The pay dialog is kept, because choosing the pay type opens a second dialog on top.
        // Pressing the balance account in that second dialog returns the choice to the first.
        Dialog pay = dialog();
        press(pay, R.id.rl_choose_pay_type);
        press(dialog(), R.id.rl_pay_account);
        // Ensure is pressed twice with 1000 ms idled between, and the keypad dialog is awaited
        // only after the second press.
        press(pay, R.id.tv_ensure_pay);
        idle(1000);
        press(pay, R.id.tv_ensure_pay);
        waitFor("the pay password dialog", () -> dialog() instanceof PayPasswordDialog);
        Dialog keypad = dialog();
        // Six digit presses fill the password; the payment goes through after the sixth with no
        // further button.
        int[] digits = {R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6};
        for (int digit : digits) {
            press(keypad, digit);
        }
        seeText(detail, "已付款，等待维修");
        assertEquals("支付成功", toast());
    }

    /** A finished repair is confirmed; another is rejected, first without a reason (refused), then with one. */
    @Test
    public void confirmsOneFinishedRepairAndRejectsAnother() {
        RepairHistoryActivity history = openHistory();
        RepairHistoryDetailActivity detail = openRepair(history, "阳台门关不严");
        click(detail, R.id.tv_satisfied);
        dialog().findViewById(R.id.tv_detail_ensure).performClick();
        seeText(detail, "维修完成");

        detail = openRepair(history, "卧室窗户漏风");
        click(detail, R.id.tv_dissatisfied);
        Dialog reason = dialog();
        press(reason, R.id.tv_finish_input);
        assertEquals("原因不能为空", toast());
        ((TextView) reason.findViewById(R.id.et_input_reason)).setText("还是漏风");
        press(reason, R.id.tv_finish_input);
        seeText(detail, "申请返修");
    }

    /** From the start: the service tab's repair tile, once the bound house is known. */
    private static RepairMainActivity openRepairs() {
        login("13800000306", PASSWORD);
        MainActivity main = launch(MainActivity.class);
        // The service tab is opened only after the user's community list has loaded.
        waitFor("the user's communities", main::isHasCommunityList);
        click(main, R.id.navigation_service);
        waitFor("the repair tile", () -> main.findViewById(R.id.cl_fix_online) != null);
        idle(500);
        click(main, R.id.cl_fix_online);
        return next(main);
    }

    /** From the start: the account tab's repair orders. */
    private static RepairHistoryActivity openHistory() {
        login("13800000306", PASSWORD);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_order_repair);
        return next(main);
    }

    /**
     * Waiting for the description on the detail screen ensures the detail has loaded the repair
     * that was tapped, not just opened.
     */
    private static RepairHistoryDetailActivity openRepair(RepairHistoryActivity history, String description) {
        seeText(history, description);
        tapText(history, description);
        RepairHistoryDetailActivity detail = next(history);
        seeText(detail, description);
        return detail;
    }

    /** Draws frames until the text shows: a drawer slides in as its frames are drawn. */
    private static void slideIn(Activity activity, String text) {
        // Each poll draws the whole decor view into the same 320×1280 ARGB bitmap, which moves the
        // drawer's animation forward until the text can be found.
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 1280, Bitmap.Config.ARGB_8888));
        waitFor(text, () -> {
            activity.getWindow().getDecorView().draw(frame);
            return viewWithText(activity.getWindow().getDecorView(), text) != null;
        });
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling after the click runs what the click posted, so the next step sees its result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
