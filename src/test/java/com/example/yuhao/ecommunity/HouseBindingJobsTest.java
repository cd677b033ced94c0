/*
 * Walks users through binding a community and a house, and through managing houses already bound,
 * on a screen qualified as 1280dp tall. Each test starts with a login. chooseCommunity follows the
 * service tab's no-house prompt into UserFixActivity and picks a community, while openAddresses
 * reaches the same activity from the profile. scan and photograph answer the QR scanner's camera
 * intent with a generated PNG written where the intent asked. Verification codes are read back
 * through StandInServer.code after the app requests them. Outcomes are checked through toasts,
 * dialog text, listed addresses and the main pager's current page.
 */
package com.example.yuhao.ecommunity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.view.Activity.ConfirmPersonalInformationActivity;
import com.example.yuhao.ecommunity.view.Activity.ScanQRCodeActivity;
import com.example.yuhao.ecommunity.view.Activity.UserInfoActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        // Closing and reopening the unit draws its houses again; the picked one stays marked.
        tapText(fix, "1单元");
        // Waiting until the house row is really gone before reopening means the later seeText
        // proves the houses were drawn again.
        waitFor("the unit closed", () -> viewWithText(fix.getWindow().getDecorView(), "201室") == null);
        tapText(fix, "1单元");
        seeText(fix, "201室");
        // Text colour #05c0ab is what marks the selected house.
        assertEquals("the picked house's mark", Color.parseColor("#05c0ab"), ((TextView) viewWithText(fix.getWindow().getDecorView(), "201室")).getCurrentTextColor());
        click(fix, R.id.tv_next);
        // ln_house_host selects the owner identity before the next step.
        click(fix, R.id.ln_house_host);
        click(fix, R.id.tv_next);
        seeText(fix, "138****0301");
        // The code field stays hidden because the user's phone is already bound; the phone is
        // shown masked above it.
        assertFalse("a bound phone needs no code", fix.findViewById(R.id.ed_input_code).isShown());
        type(fix, R.id.ed_input_name, "陈明");
        click(fix, R.id.tv_next);
        // The final step shows the full address, joined from community, building, unit and house.
        seeText(fix, "翠苑一区 1幢 1单元 201室");
        assertEquals("绑定成功", toast());

        MainActivity again = launch(MainActivity.class);
        waitFor("the user's communities", again::isHasCommunityList);
        click(again, R.id.navigation_service);
        // Page 2 of vp_main is the service tab, which now opens directly because a house is bound.
        assertEquals(2, ((ViewPager) again.findViewById(R.id.vp_main)).getCurrentItem());
    }

    /** 杨帆 only joins a community (跳过，先逛逛): the service tab opens, but its payment tile still asks for a house. */
    @Test
    public void joiningOnlyACommunityLeavesTheHouseServicesClosed() {
        UserFixActivity fix = chooseCommunity("13800000307", "文鼎苑");
        // Skipping joins only the community; the dialog that follows names it and needs a
        // confirmation.
        dialog().findViewById(R.id.bt_skip_choose_house).performClick();
        waitFor("the joined community", () -> viewWithText(dialog().getWindow().getDecorView(), "文鼎苑") != null);
        dialog().findViewById(R.id.bt_sure_community).performClick();
        // Confirming starts MainActivity from fix; that activity is then used to check the payment
        // tile.
        paymentAsksForAHouse(next(fix));
    }

    /** The service tab's payment tile asks for a house instead of opening the payment page. */
    private static void paymentAsksForAHouse(MainActivity main) {
        waitFor("the user's communities", main::isHasCommunityList);
        click(main, R.id.navigation_service);
        waitFor("the payment tile", () -> main.findViewById(R.id.cl_payment_online) != null);
        // The idle of 500 ms lets late starts arrive. The loop then drains every activity started
        // on the way, since each getNextStartedActivity call consumes one, so the final assertNull
        // sees only what the payment tap starts.
        idle(500);
        while (shadowOf(main).getNextStartedActivity() != null) {
            idle(10);
        }
        click(main, R.id.cl_payment_online);
        assertNotNull(viewWithText(dialog().getWindow().getDecorView(), "您还没有选择房屋，是否前往选择？"));
        // With no house, the tap shows the dialog and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** 陈明 scans the codes of two houses: he becomes the owner of one that has none and a family member of 张三's. */
    @Test
    public void bindsHousesByScanningTheirCodes() throws Exception {
        UserFixActivity fix = chooseCommunity("13800000301", "翠苑一区");
        // expirationTime is a millisecond epoch one hour (3,600,000 ms) ahead, so both scanned
        // codes are still valid.
        String valid = "&expirationTime=" + (System.currentTimeMillis() + 3600000);
        Activity owner = scan(fix, "houseId=4002&identity=1" + valid);
        // Each identity's mark sits in its row; in a house without an owner, tapping a row moves the green mark there.
        View homeowner = owner.findViewById(R.id.constraint_homeowner), member = owner.findViewById(R.id.constraint_family_or_tenant);
        // The marks are first checked by their parent rows, so the drawable checks below read the
        // image in the intended row.
        assertEquals(homeowner, owner.findViewById(R.id.img_homeowner_chosen).getParent());
        assertEquals(member, owner.findViewById(R.id.img_family_or_tenant_chosen).getParent());
        // Row taps are tried only after the address text is non-empty, that is, after the scanned
        // house has loaded.
        waitFor("the house", () -> !"".equals(((TextView) owner.findViewById(R.id.txt_address_content)).getText().toString()));
        member.performClick();
        // getCreatedFromResId tells which drawable resource each mark shows: ic_pay_chose on the
        // tapped row and ic_pay_no_choose on the other.
        assertEquals(R.drawable.ic_pay_chose, shadowOf(((ImageView) member.findViewById(R.id.img_family_or_tenant_chosen)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_pay_no_choose, shadowOf(((ImageView) homeowner.findViewById(R.id.img_homeowner_chosen)).getDrawable()).getCreatedFromResId());
        homeowner.performClick();
        assertEquals(R.drawable.ic_pay_chose, shadowOf(((ImageView) homeowner.findViewById(R.id.img_homeowner_chosen)).getDrawable()).getCreatedFromResId());
        confirmWithCode(owner, "翠苑一区 1幢 1单元 102");
        // confirmWithCode waits for MainActivity, so the first binding completes before fix starts
        // the second scan.
        confirmWithCode(scan(fix, "houseId=4001&identity=2" + valid), "翠苑一区 1幢 1单元 101");

        // The address list appends 室 to each house number, unlike the confirmation page.
        UserFixActivity houses = openAddresses("13800000301");
        seeText(houses, "翠苑一区 1幢 1单元 101室");
        tapText(houses, "翠苑一区 1幢 1单元 102室");
        // The detail's role label tells owner from tenant; iv_back returns to the list between the
        // two checks.
        waitFor("the owner", () -> "房主".equals(((TextView) houses.findViewById(R.id.tv_user_former_host)).getText().toString()));
        click(houses, R.id.iv_back);
        seeText(houses, "翠苑一区 1幢 1单元 101室");
        tapText(houses, "翠苑一区 1幢 1单元 101室");
        waitFor("the member", () -> "房客".equals(((TextView) houses.findViewById(R.id.tv_user_former_host)).getText().toString()));
    }

    /** A picture without a code is refused and the scanner takes another; an expired code shows no house and cannot be confirmed. */
    @Test
    public void scanRefusesAPictureWithoutACodeAndAnExpiredCode() throws Exception {
        UserFixActivity fix = chooseCommunity("13800000301", "翠苑一区");
        // A null text produces a plain white picture, so the scanner finds no code and stays open.
        Activity scan = scan(fix, null);
        assertEquals("未识别到二维码，请重试", toast());
        assertFalse(scan.isFinishing());
        // btn_scan starts the camera again, which gives photograph a fresh capture intent to
        // answer.
        click(scan, R.id.btn_scan);
        // An expirationTime one second in the past makes this code expired.
        Activity confirm = photograph(scan, "houseId=4002&identity=1&expirationTime=" + (System.currentTimeMillis() - 1000));
        idle(500);
        // Even after 500 ms the address is still empty, so no house was shown for the expired
        // code.
        assertEquals("", ((TextView) confirm.findViewById(R.id.txt_address_content)).getText().toString());
        type(confirm, R.id.edit_name, "陈明");
        click(confirm, R.id.bn_confirm);
        assertEquals("出错了!", toast());
    }

    /**
     * 许诺 has no phone: he may not be the owner of a house that has one; as its tenant he gives his
     * name, phone and the code sent to it (a wrong one is refused), and the application waits for
     * review: until then the payment tile still asks for a house.
     */
    @Test
    public void appliesAsTenantWithPhoneAndCode() {
        UserFixActivity fix = chooseCommunity("许诺", "翠苑一区");
        dialog().findViewById(R.id.bt_continue_choose_house).performClick();
        pick(fix, "1幢", "1单元", "104室");
        click(fix, R.id.tv_next);
        // The guest label turning 0xff05c0ab (#05c0ab, fully opaque) shows that the owner check
        // has run and preselected the tenant role.
        waitFor("the owner check", () -> ((TextView) fix.findViewById(R.id.tv_i_guest)).getCurrentTextColor() == 0xff05c0ab);
        click(fix, R.id.ln_house_host);
        // The owner row is refused because this house already has an owner.
        assertEquals("该房间已有房主", toast());
        click(fix, R.id.tv_next);
        // The user has no phone of their own, so the code row is shown and must be filled.
        waitFor("the code row", () -> fix.findViewById(R.id.rl_code).getVisibility() == View.VISIBLE);
        click(fix, R.id.tv_next);
        assertEquals("请填写完整信息", toast());
        type(fix, R.id.ed_input_name, "许诺");
        type(fix, R.id.tv_phone_number, "13800000308");
        click(fix, R.id.tv_next);
        // Name and phone alone are refused until a code is entered.
        assertEquals("请输入正确验证码", toast());
        click(fix, R.id.bt_get_code);
        waitFor("the code", () -> StandInServer.code("13800000308") != null);
        String code = StandInServer.code("13800000308");
        // The wrong code is whichever of 0000 and 1111 differs from the sent code, so it is wrong
        // whatever the server chose.
        type(fix, R.id.ed_input_code, code.equals("0000") ? "1111" : "0000");
        click(fix, R.id.tv_next);
        // This refusal depends on a reply, so it is polled rather than read right after the tap
        // like the earlier toasts.
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        type(fix, R.id.ed_input_code, code);
        click(fix, R.id.tv_next);
        seeText(fix, "翠苑一区 1幢 1单元 104室");
        assertEquals("申请已提交，请等待房主审核", toast());
        // A pending application does not count as a house, so the payment tile still prompts.
        paymentAsksForAHouse(launch(MainActivity.class));
    }

    /** 褚亮 owns 103室: he approves one tenant, refuses another, hands the house over and then unbinds it. */
    @Test
    public void ownerReviewsTenantsHandsOverAndUnbinds() {
        UserFixActivity fix = openAddresses("13800000302");
        seeText(fix, "翠苑一区 1幢 1单元 103室");
        tapText(fix, "翠苑一区 1幢 1单元 103室");
        seeText(fix, "卫东");
        tapText(fix, "卫东");
        // On an applicant's dialog, bt_sure approves; bt_cancel on the next applicant refuses, and
        // that removes the applicant from the list.
        dialog().findViewById(R.id.bt_sure).performClick();
        waitFor("approval", () -> "已通过审核".equals(toast()));
        tapText(fix, "沈静");
        dialog().findViewById(R.id.bt_cancel).performClick();
        waitFor("refusal", () -> viewWithText(fix.getWindow().getDecorView(), "沈静") == null);

        // Handing over means choosing the new owner from the members and confirming; a second
        // bt_sure dismisses the success dialog.
        click(fix, R.id.rl_user_select_host);
        tapText(fix, "蒋红");
        click(fix, R.id.bt_sure_new_host);
        dialog().findViewById(R.id.bt_sure).performClick();
        waitFor("the new owner", () -> viewWithText(dialog().getWindow().getDecorView(), "更改房主成功") != null);
        dialog().findViewById(R.id.bt_sure).performClick();
        click(fix, R.id.iv_back);
        // Back on the detail, the former owner is now labelled as a tenant (房客), and the unbind
        // button removes the house.
        seeText(fix, "房客");
        click(fix, R.id.bt_relieve_bound);
        dialog().findViewById(R.id.bt_sure).performClick();
        waitFor("unbinding", () -> "解绑成功".equals(toast()));
        // After unbinding, the list still has 104室 but no longer has 103室.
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
        // dialog() is null-checked because the success dialog appears only after the server
        // answers.
        waitFor("default set", () -> dialog() != null && viewWithText(dialog().getWindow().getDecorView(), "设置默认地址成功") != null);
        dialog().findViewById(R.id.bt_sure).performClick();
        click(fix, R.id.iv_back);

        seeText(fix, "文鼎苑 3幢 2单元 301室");
        tapText(fix, "文鼎苑 3幢 2单元 301室");
        // bt_cancel_application withdraws the pending application, after which the list drops that
        // address.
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
        // The start's own pop-ups (the coupons, once a run) come first.
        waitFor("the start's replies", () -> StandInServer.quiet(200));
        click(main, R.id.navigation_service);
        // Accepting the prompt starts UserFixActivity, which the remaining steps drive.
        dialog().findViewById(R.id.tv_confirm_choose_house).performClick();
        UserFixActivity fix = next(main);
        click(fix, R.id.bt_match_address);
        seeText(fix, community);
        tapText(fix, community);
        // tv_next leaves a dialog whose buttons the callers press: continue to houses, skip, or
        // scan a code.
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
        // The address row starts UserFixActivity, which is returned to the caller.
        click(info, R.id.rl_layout_user_info_address);
        return next(info);
    }

    /** Taps the address chooser's scan button and answers its camera with a picture of a code of the text. */
    private static Activity scan(UserFixActivity fix, String text) throws Exception {
        // Camera and storage permissions are granted up front, so the scanner goes straight to its
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps the storage roots it read first for the whole run; each test has its own storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        dialog().findViewById(R.id.bt_scan_QR_code).performClick();
        return photograph(next(fix, ScanQRCodeActivity.class), text);
    }

    /**
     * Writes a picture of a QR code of the text (a blank one when null) where the scanner's camera
     * intent asked, as a phone's camera does, and returns the page that opens, or the scanner.
     */
    private static Activity photograph(Activity scan, String text) throws Exception {
        Intent camera = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The 300×300 code is drawn at offset 30 on a 360×360 white bitmap, which leaves a
        // 30-pixel white border on every side (30 + 300 + 30 = 360).
        Bitmap picture = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (code.get(x, y)) picture.setPixel(x + 30, y + 30, Color.BLACK);
                }
            }
        }
        // EXTRA_OUTPUT is the Uri the scanner asked the camera to fill; only its last path segment
        // is used, as a file name under external storage.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK is delivered with no data, so the scanner has only the file it named to read.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
        // Without a code the scanner stays open; with one, it opens
        // ConfirmPersonalInformationActivity.
        return text == null ? scan : next(scan, ConfirmPersonalInformationActivity.class);
    }

    /** Gives 陈明's name, phone and the code sent to it on the confirmation page of the house, which binds it and opens the start. */
    private static void confirmWithCode(Activity confirm, String address) {
        seeText(confirm, address);
        type(confirm, R.id.edit_name, "陈明");
        type(confirm, R.id.edit_phone_number, "13800000301");
        click(confirm, R.id.bt_get_verify_code);
        // The code is read back once it has been sent, so the test types exactly the code that was
        // requested.
        waitFor("the code", () -> StandInServer.code("13800000301") != null);
        type(confirm, R.id.edit_verify_code, StandInServer.code("13800000301"));
        click(confirm, R.id.bn_confirm);
        // Waiting for MainActivity makes the binding finish before the caller continues.
        next(confirm, MainActivity.class);
    }

    /** Opens the building and the unit in the house chooser and checks the house. */
    private static void pick(Activity activity, String building, String unit, String house) {
        // Each level's row is waited for before it is tapped, because opening a building or a unit
        // draws the rows beneath it.
        for (String row : new String[]{building, unit, house}) {
            seeText(activity, row);
            tapText(activity, row);
        }
    }
}
