package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.yuhao.ecommunity.view.Activity.ScanQRCodeActivity;
import com.example.yuhao.ecommunity.view.Activity.UserInfoActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 34 and 35: binding a community and a house, and managing a bound house. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class HouseBindingJobsTest extends AppTestBase {

    /** 陈明 has no house: the service tab's prompt leads him to bind one as its owner, which opens the tab. */
    @Test
    public void bindsAHouseFromTheServiceTabsPrompt() {
        UserFixActivity fix = chooseCommunity("13800000301", "翠苑一区");
        dialog().findViewById(R.id.bt_continue_choose_house).performClick();
        pick(fix, "1幢", "1单元", "201室");
        click(fix, R.id.tv_next);
        click(fix, R.id.ln_house_host);
        click(fix, R.id.tv_next);
        seeText(fix, "138****0301");
        type(fix, R.id.ed_input_name, "陈明");
        click(fix, R.id.tv_next);
        seeText(fix, "翠苑一区 1幢 1单元 201室");
        assertEquals("绑定成功", toast());

        MainActivity again = launch(MainActivity.class);
        waitFor("the user's communities", again::isHasCommunityList);
        click(again, R.id.navigation_service);
        assertEquals(2, ((ViewPager) again.findViewById(R.id.vp_main)).getCurrentItem());
    }

    /** 杨帆 only joins a community (跳过，先逛逛): the service tab opens, but its payment tile still asks for a house. */
    @Test
    public void joiningOnlyACommunityLeavesTheHouseServicesClosed() {
        UserFixActivity fix = chooseCommunity("13800000307", "文鼎苑");
        // Scanning a family member's code: the camera is not here, so the page says so and goes back.
        dialog().findViewById(R.id.bt_scan_QR_code).performClick();
        ScanQRCodeActivity scan = next(fix, ScanQRCodeActivity.class);
        assertNotNull(viewWithText(scan.getWindow().getDecorView(), "扫码功能未开放"));
        click(scan, R.id.btn_scan_back);
        assertTrue(scan.isFinishing());
        dialog().findViewById(R.id.bt_skip_choose_house).performClick();
        waitFor("the joined community", () -> viewWithText(dialog().getWindow().getDecorView(), "文鼎苑") != null);
        dialog().findViewById(R.id.bt_sure_community).performClick();
        MainActivity again = next(fix);
        waitFor("the user's communities", again::isHasCommunityList);
        click(again, R.id.navigation_service);
        waitFor("the payment tile", () -> again.findViewById(R.id.cl_payment_online) != null);
        idle(500);
        while (shadowOf(again).getNextStartedActivity() != null) {
            idle(10);
        }
        click(again, R.id.cl_payment_online);
        assertNotNull(viewWithText(dialog().getWindow().getDecorView(), "您还没有选择房屋，是否前往选择？"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * 许诺 has no phone: he may not be the owner of a house that has one; as its tenant he gives his
     * name, phone and the code sent to it (a wrong one is refused), and the application waits for review.
     */
    @Test
    public void appliesAsTenantWithPhoneAndCode() {
        UserFixActivity fix = chooseCommunity("许诺", "翠苑一区");
        dialog().findViewById(R.id.bt_continue_choose_house).performClick();
        pick(fix, "1幢", "1单元", "104室");
        click(fix, R.id.tv_next);
        waitFor("the owner check", () -> ((TextView) fix.findViewById(R.id.tv_i_guest)).getCurrentTextColor() == 0xff05c0ab);
        click(fix, R.id.ln_house_host);
        assertEquals("该房间已有房主", toast());
        click(fix, R.id.tv_next);
        waitFor("the code row", () -> fix.findViewById(R.id.rl_code).getVisibility() == View.VISIBLE);
        click(fix, R.id.tv_next);
        assertEquals("请填写完整信息", toast());
        type(fix, R.id.ed_input_name, "许诺");
        type(fix, R.id.tv_phone_number, "13800000308");
        click(fix, R.id.tv_next);
        assertEquals("请输入正确验证码", toast());
        click(fix, R.id.bt_get_code);
        waitFor("the code", () -> StandInServer.code("13800000308") != null);
        String code = StandInServer.code("13800000308");
        type(fix, R.id.ed_input_code, code.equals("0000") ? "1111" : "0000");
        click(fix, R.id.tv_next);
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        type(fix, R.id.ed_input_code, code);
        click(fix, R.id.tv_next);
        seeText(fix, "翠苑一区 1幢 1单元 104室");
        assertEquals("申请已提交，请等待房主审核", toast());
    }

    /** 褚亮 owns 103室: he approves one tenant, refuses another, hands the house over and then unbinds it. */
    @Test
    public void ownerReviewsTenantsHandsOverAndUnbinds() {
        UserFixActivity fix = openAddresses("13800000302");
        seeText(fix, "翠苑一区 1幢 1单元 103室");
        tapText(fix, "翠苑一区 1幢 1单元 103室");
        seeText(fix, "卫东");
        tapText(fix, "卫东");
        dialog().findViewById(R.id.bt_sure).performClick();
        waitFor("approval", () -> "已通过审核".equals(toast()));
        tapText(fix, "沈静");
        dialog().findViewById(R.id.bt_cancel).performClick();
        waitFor("refusal", () -> viewWithText(fix.getWindow().getDecorView(), "沈静") == null);

        click(fix, R.id.rl_user_select_host);
        tapText(fix, "蒋红");
        click(fix, R.id.bt_sure_new_host);
        dialog().findViewById(R.id.bt_sure).performClick();
        waitFor("the new owner", () -> viewWithText(dialog().getWindow().getDecorView(), "更改房主成功") != null);
        dialog().findViewById(R.id.bt_sure).performClick();
        click(fix, R.id.iv_back);
        seeText(fix, "房客");
        click(fix, R.id.bt_relieve_bound);
        dialog().findViewById(R.id.bt_sure).performClick();
        waitFor("unbinding", () -> "解绑成功".equals(toast()));
        seeText(fix, "翠苑一区 1幢 1单元 104室");
        assertNull(viewWithText(fix.getWindow().getDecorView(), "翠苑一区 1幢 1单元 103室"));
    }

    /** 褚亮 makes the house he rents his default and withdraws his pending application for another. */
    @Test
    public void setsDefaultAndCancelsAPendingApplication() {
        UserFixActivity fix = openAddresses("13800000302");
        seeText(fix, "翠苑一区 1幢 1单元 104室");
        tapText(fix, "翠苑一区 1幢 1单元 104室");
        seeText(fix, "设为默认");
        click(fix, R.id.tv_set_default);
        waitFor("default set", () -> dialog() != null && viewWithText(dialog().getWindow().getDecorView(), "设置默认地址成功") != null);
        dialog().findViewById(R.id.bt_sure).performClick();
        click(fix, R.id.iv_back);

        seeText(fix, "文鼎苑 3幢 2单元 301室");
        tapText(fix, "文鼎苑 3幢 2单元 301室");
        click(fix, R.id.bt_cancel_application);
        dialog().findViewById(R.id.bt_sure).performClick();
        waitFor("cancelled", () -> "取消成功".equals(toast()));
        seeText(fix, "翠苑一区 1幢 1单元 104室");
        assertNull(viewWithText(fix.getWindow().getDecorView(), "文鼎苑 3幢 2单元 301室"));
    }

    /** A user without a community follows the service tab's prompt to the address list and picks a community. */
    private static UserFixActivity chooseCommunity(String user, String community) {
        login(user, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navigation_service);
        dialog().findViewById(R.id.tv_confirm_choose_house).performClick();
        UserFixActivity fix = next(main);
        click(fix, R.id.bt_match_address);
        seeText(fix, community);
        tapText(fix, community);
        click(fix, R.id.tv_next);
        return fix;
    }

    /** Logs in and opens the address list from the profile, as from the account tab's header. */
    private static UserFixActivity openAddresses(String phone) {
        login(phone, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_account_user_head_name_address);
        UserInfoActivity info = next(main);
        click(info, R.id.rl_layout_user_info_address);
        return next(info);
    }

    /** Opens the building and the unit in the house chooser and checks the house. */
    private static void pick(Activity activity, String building, String unit, String house) {
        for (String row : new String[]{building, unit, house}) {
            seeText(activity, row);
            tapText(activity, row);
        }
    }
}
