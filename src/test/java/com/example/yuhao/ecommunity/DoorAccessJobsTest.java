/*
 * Drives the door-access and visitor screens under Robolectric, logged in as a seeded owner with
 * two houses in one community, the second of which has an unpaid bill. The More page's tile only
 * toasts that the feature is closed, so the door screens are launched directly from intents that
 * carry a community name and id, built by firstPage and community. Each test logs in before
 * launching anything, and waitFor guards every step whose views are filled by a server reply. The
 * helpers at the bottom read a TextView's text from an activity's decor view, wait for a
 * RecyclerView row to be bound, and confirm the first entry of the latest popup's wheel.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuhao.ecommunity.view.Activity.EntranceGuardActivity;
import com.example.yuhao.ecommunity.view.Activity.EntranceGuardCommunityNotMatchedActivity;
import com.example.yuhao.ecommunity.view.Activity.EntranceGuardFirstPageActivity;
import com.example.yuhao.ecommunity.view.Activity.EntranceGuardInexistenceActivity;
import com.example.yuhao.ecommunity.view.Activity.HouseNotHasEntranceGuardActivity;
import com.example.yuhao.ecommunity.view.Activity.MoreContentActivity;
import com.example.yuhao.ecommunity.view.Activity.SelectLockAddressActivity;
import com.example.yuhao.ecommunity.view.Activity.VisitorRegistrationActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Door access and visitors: the More page's tile only says the feature is not open, so
 * the door screens start from the intents the code builds for them (current community name and id).
 */
@RunWith(RobolectricTestRunner.class)
public class DoorAccessJobsTest extends AppTestBase {

    /** Seeded 钱一四: houses 1幢1单元203 and 204 in 翠苑一区, the second with an unpaid bill. */
    private static final String OWNER = "13800000141";

    /**
     * Covers the closed More tile, then the lock pages: paging right, opening the address picker
     * and reading what choosing the second house hands back.
     */
    @Test
    public void doorAccessPages() {
        login(OWNER, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        waitFor("the user's communities", main::isHasCommunityList);
        click(main, R.id.tv_menus_more);
        MoreContentActivity more = next(main, MoreContentActivity.class);
        click(more, R.id.ll_smart_access_control);
        // The tile does nothing beyond this toast, so the rest of the test enters through
        // firstPage's hand-built intent instead.
        assertEquals("此功能暂未开放！", toast());

        EntranceGuardFirstPageActivity first = firstPage();
        click(first, R.id.ll_open_door);
        EntranceGuardActivity locks = next(first, EntranceGuardActivity.class);
        ViewPager pages = locks.findViewById(R.id.lock_viewpager);
        // The pager is expected to hold three lock pages, and one tap on the right arrow moves it
        // from page 0 to page 1.
        assertEquals(3, pages.getAdapter().getCount());
        click(locks, R.id.lock_right);
        assertEquals(1, pages.getCurrentItem());
        click(locks, R.id.tv_address);
        SelectLockAddressActivity address = next(locks, SelectLockAddressActivity.class);
        RecyclerView houses = address.findViewById(R.id.rv_select_address);
        // House rows come from the server, so the test waits for at least two before tapping row
        // 1, the second house.
        waitFor("the user's houses", () -> houses.getAdapter().getItemCount() >= 2);
        row(houses, 1).performClick();
        // Choosing a house sets result code 10 and a result intent carrying that house's id and
        // its community name, for the lock page to read.
        assertEquals(10, shadowOf(address).getResultCode());
        Intent picked = shadowOf(address).getResultIntent();
        assertEquals("4142", picked.getStringExtra("houseId"));
        assertEquals("翠苑一区", picked.getStringExtra("community"));
        // The back arrow leaves the lock pages.
        click(locks, R.id.iv_back);
        assertTrue(locks.isFinishing());
    }

    /**
     * Both pages for a community without door locks start in the other community and must switch
     * to this owner's community through the address wheel; a third page sends the user to address
     * editing.
     */
    @Test
    public void noDoorLockPages() {
        login(OWNER, PASSWORD);
        for (Class<? extends Activity> page : new Class[]{EntranceGuardInexistenceActivity.class, HouseNotHasEntranceGuardActivity.class}) {
            Activity none = launch(page, community(page));
            // The name shown first comes from the launch extras, which proves the page reads
            // currCommunityName before any picking.
            waitFor("the current community", () -> text(none, R.id.tv_community_name).equals("文鼎苑"));
            click(none, R.id.ll_for_community);
            // Confirming without turning the wheel selects its first entry, which for this owner
            // is expected to be 翠苑一区.
            pickFirst(R.id.address_picker, R.id.confirm_address);
            assertEquals("翠苑一区", text(none, R.id.tv_community_name));
        }
        // Launched with no extras; its match button is expected to open UserFixActivity with
        // fragmentName "address".
        EntranceGuardCommunityNotMatchedActivity notMatched = launch(EntranceGuardCommunityNotMatchedActivity.class);
        click(notMatched, R.id.btn_match);
        UserFixActivity fix = next(notMatched, UserFixActivity.class);
        assertEquals("address", fix.getIntent().getStringExtra("fragmentName"));
    }

    /**
     * Registers a visitor, reads the two pass codes in the dialog, tries to share them and copies
     * the first one.
     */
    @Test
    public void registerAVisitor() {
        login(OWNER, PASSWORD);
        EntranceGuardFirstPageActivity first = firstPage();
        click(first, R.id.ll_visitor_registration);
        VisitorRegistrationActivity visitor = next(first, VisitorRegistrationActivity.class);
        // The submit button is enabled only after the default house, 203, has been checked for
        // arrears, so both conditions are awaited before any typing.
        waitFor("a house without arrears", () -> text(visitor, R.id.tv_house).equals("1幢1单元203室") && visitor.findViewById(R.id.bt_sub).isEnabled());
        assertEquals("翠苑一区", text(visitor, R.id.tv_address));
        type(visitor, R.id.et_names, "李雷");
        type(visitor, R.id.et_phone, "13700000001");
        click(visitor, R.id.rl_time);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(R.id.address_picker)).setValue(3);
        popup.getContentView().findViewById(R.id.confirm_address).performClick();
        assertEquals("2小时", text(visitor, R.id.tv_time));
        click(visitor, R.id.bt_sub);

        // The dialog is awaited by its code list, because dialog() may be null or a different
        // dialog until the server answers.
        waitFor("the pass codes", () -> dialog() != null && dialog().findViewById(R.id.lv_password) != null);
        View codes = dialog().getWindow().getDecorView();
        assertEquals("该密码2小时内有效", text(codes, R.id.tv_time));
        ListView list = codes.findViewById(R.id.lv_password);
        // One code per door: two rows, the first of which must read 东门密码 followed by six digits
        // and "#".
        waitFor("a code a door", () -> list.getChildCount() == 2);
        String eastGate = String.valueOf(list.getItemAtPosition(0));
        assertTrue(eastGate, eastGate.matches("东门密码：\\d{6}#"));
        // Selecting row 0 marks the code that the share and copy buttons act on.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Sharing goes through WeChat, which is not installed here; cancelling brings the codes back.
        codes.findViewById(R.id.tv_share).performClick();
        waitFor("the share sheet", () -> dialog().findViewById(R.id.wx_share) != null);
        dialog().findViewById(R.id.wx_share).performClick();
        assertEquals("您还未安装微信", toast());
        dialog().findViewById(R.id.cancel).performClick();
        // Cancelling the share sheet brings the codes back in a new dialog, so its decor view and
        // list are looked up again rather than reused.
        waitFor("the pass codes again", () -> dialog().findViewById(R.id.lv_password) != null);
        codes = dialog().getWindow().getDecorView();
        ListView again = codes.findViewById(R.id.lv_password);
        waitFor("the codes listed", () -> again.getChildCount() == 2);
        // The list is new, so row 0 has to be selected again before copying.
        again.performItemClick(again.getChildAt(0), 0, 0);
        codes.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) visitor.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the east gate line read from the first dialog.
        assertEquals(eastGate, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    /**
     * Checks the form's local check, the server's refusal of a bad phone number, and that a house
     * with arrears disables submitting.
     */
    @Test
    public void visitorRulesAndArrears() {
        login(OWNER, PASSWORD);
        VisitorRegistrationActivity visitor = launch(VisitorRegistrationActivity.class);
        waitFor("a house without arrears", () -> visitor.findViewById(R.id.bt_sub).isEnabled() && text(visitor, R.id.tv_house).endsWith("203室"));
        type(visitor, R.id.et_names, "李雷");
        // A name with no phone is refused on the device, with no server call.
        click(visitor, R.id.bt_sub);
        assertEquals("请输入完整信息！", toast());
        type(visitor, R.id.et_phone, "12345");
        idle(700);
        click(visitor, R.id.bt_sub);
        // "12345" passes the local completeness check, so this refusal comes back from the server
        // and is awaited rather than read at once.
        waitFor("the server's refusal", () -> "请输入正确的访客姓名和手机号".equals(toast()));

        // A house with an unpaid bill: the form is closed to visitors.
        click(visitor, R.id.rl_house);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(R.id.address_picker)).setValue(2);
        popup.getContentView().findViewById(R.id.confirm_address).performClick();
        waitFor("the arrears", () -> !visitor.findViewById(R.id.bt_sub).isEnabled());
        assertEquals("1幢1单元204室", text(visitor, R.id.tv_house));
        assertTrue(viewWithText(visitor.findViewById(R.id.ll_warning1), "该房屋有欠费，缴清后才能登记访客") != null);
        // Only the first warning block is expected; the second stays hidden.
        assertFalse(visitor.findViewById(R.id.rl_warning2).isShown());
    }

    /** The door-access home as the code opens it, for the user's community. */
    private static EntranceGuardFirstPageActivity firstPage() {
        // The extras use the same keys, currCommunityName and currCommunityID, as the intents the
        // code builds for this page.
        EntranceGuardFirstPageActivity first = launch(EntranceGuardFirstPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EntranceGuardFirstPageActivity.class)
                        .putExtra("currCommunityName", "翠苑一区").putExtra("currCommunityID", "1001"));
        assertEquals("翠苑一区", text(first, R.id.tv_community_name));
        return first;
    }

    /**
     * An intent for the given page set in 文鼎苑 (id 1002), the community the no-lock pages start in
     * before switching.
     */
    private static Intent community(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("currCommunityName", "文鼎苑").putExtra("currCommunityID", "1002");
    }

    /** Waits for the latest popup's wheel to fill and confirms its first entry. */
    private static void pickFirst(int wheel, int confirm) {
        // The popup is taken before waiting, so its wheel must already belong to the popup the
        // preceding click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor("the wheel", () -> ((NumberPicker) popup.getContentView().findViewById(wheel)).getDisplayedValues() != null);
        popup.getContentView().findViewById(confirm).performClick();
    }

    /**
     * Scrolls on each poll so the RecyclerView binds a holder for the position; the returned view
     * is that holder's item view.
     */
    private static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * String.valueOf turns a null text into "null", so comparisons never throw on an empty view.
     */
    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /**
     * Searches the activity's whole window, dialogs excluded, for the id.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
