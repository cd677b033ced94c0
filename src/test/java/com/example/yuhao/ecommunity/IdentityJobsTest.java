/*
 * Covers real-name verification and skill certification reached from the profile screen, using
 * ProfileJobsTest's helpers to log in, open the profile, read texts and send codes. The photo
 * route checks its fields in order (missing data, ID number, photo), uploads, and leaves the
 * profile under review until the application is withdrawn. The Zhima route hands off to Alipay or
 * its mobile site and checks that the return address resolves to IdentifyZHIMAAfterActivity. The
 * skill route steps through skill, area and phone code, after which both the profile and the
 * account tab report the pending state.
 */
package com.example.yuhao.ecommunity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.IdentifyZHIMAAfterActivity;
import com.example.yuhao.ecommunity.view.Activity.UserInfoActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.yuhao.ecommunity.ProfileJobsTest.accountTab;
import static com.example.yuhao.ecommunity.ProfileJobsTest.sendCode;
import static com.example.yuhao.ecommunity.ProfileJobsTest.profile;
import static com.example.yuhao.ecommunity.ProfileJobsTest.text;
import static com.example.yuhao.ecommunity.ProfileJobsTest.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 36 and 37: real-name verification (by photo, by Zhima) and skill certification. */
@RunWith(RobolectricTestRunner.class)
public class IdentityJobsTest extends AppTestBase {

    @Test
    public void realNameByPhotoIsReviewedAndCanBeWithdrawn() throws Exception {
        UserInfoActivity info = profile("13800000124");
        assertEquals("去认证", text(info, R.id.tv_user_info_identify_user));
        // Skills need a real name: the skill row offers the verification first.
        click(info, R.id.rl_user_info_identify_skil);
        dialog().findViewById(R.id.bt_sure).performClick();
        UserFixActivity fix = next(info);
        click(fix, R.id.tv_other_identify);
        click(fix, R.id.bt_commit_verify);
        assertEquals("请输入完整信息", toast());
        type(fix, R.id.et_userName, "冯十一");
        // A 17-digit number is refused; the 18-digit one typed next passes the format check.
        type(fix, R.id.et_idcard, "33010619900101123");
        click(fix, R.id.bt_commit_verify);
        assertEquals("请输入正确身份证号码", toast());
        type(fix, R.id.et_idcard, "330106199001011238");
        click(fix, R.id.bt_commit_verify);
        assertEquals("请选择照片", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(fix, R.id.tv_addImage);
        dialog().findViewById(R.id.ll_photo_album).performClick();
        // pickPicture answers the album request; the upload counts as done once the image view has
        // a drawable.
        pickPicture(fix);
        waitFor("the uploaded photo", () -> ((ImageView) fix.findViewById(R.id.tv_addImage)).getDrawable() != null);
        click(fix, R.id.bt_commit_verify);
        waitFor("the submission", fix::isFinishing);
        // After the verification screen finishes, backTo returns to the profile, whose state label
        // is then polled until it shows the review.
        backTo(info);
        waitFor("the review state", () -> "审核中".equals(text(info, R.id.tv_user_info_identify_user)));

        click(info, R.id.rl_user_info_identify_user);
        UserFixActivity review = next(info);
        waitFor("the review", () -> "冯十一".equals(text(review, R.id.tv_user_name)));
        // The ID number comes back masked, with its first 4 and last 4 digits kept and 10 stars
        // between them.
        assertEquals("3301**********1238", text(review, R.id.tv_id_number));
        click(review, R.id.tv_cancel_verify);
        dialog().findViewById(R.id.bt_sure).performClick();
        waitFor("the withdrawal", review::isFinishing);
        assertEquals("撤销成功", toast());
        backTo(info);
        waitFor("the state before", () -> "去认证".equals(text(info, R.id.tv_user_info_identify_user)));
    }

    @Test
    public void zhimaRouteGoesToAlipayAndItsReturnAsksTheResult() {
        UserInfoActivity info = profile("13800000124");
        click(info, R.id.rl_user_info_identify_user);
        UserFixActivity fix = next(info);
        click(fix, R.id.bt_alipay_identify);
        type(fix, R.id.et_userName, "冯十一");
        // A 10-digit number fails this route's ID check, which has its own toast text.
        type(fix, R.id.et_idcard, "3301061990");
        click(fix, R.id.bt_submit);
        assertEquals("请输入正确身份证号", toast());
        type(fix, R.id.et_idcard, "330106199001011238");
        click(fix, R.id.bt_submit);
        // No Alipay app is installed: the code offers Alipay's mobile site instead.
        waitFor("the offer of Alipay", () -> dialog() instanceof AlertDialog && dialog().isShowing());
        clickText(dialog().getWindow().getDecorView(), "好的");
        assertEquals("https://m.alipay.com", shadowOf(fix).getNextStartedActivity().getDataString());
        // With Alipay installed, the certification address goes to it.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "alipay.standin";
        shadowOf(fix.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
        click(fix, R.id.bt_submit);
        waitFor("Alipay opened", () -> shadowOf(fix).peekNextStartedActivity() != null);
        Uri certify = shadowOf(fix).getNextStartedActivity().getData();
        assertEquals("alipays", certify.getScheme());
        assertEquals("20000067", certify.getQueryParameter("appId"));
        // Alipay returns to the address the certification carries, which the manifest gives this screen.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(Uri.parse(certify.getQueryParameter("url")).getQueryParameter("return_url")));
        assertEquals(IdentifyZHIMAAfterActivity.class.getName(),
                fix.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // The screen is launched with the return intent, as Alipay's return would do; with no
        // finished certification it reports failure.
        IdentifyZHIMAAfterActivity after = launch(IdentifyZHIMAAfterActivity.class, back);
        waitFor("the result", () -> "芝麻认证未完成".equals(toast()));
        assertEquals("认证失败", text(after, R.id.tv_message));
    }

    @Test
    public void skillApplicationWaitsForReviewAndShowsOnTheAccountTab() {
        MainActivity main = accountTab("13800000121");
        UserInfoActivity info = profile(main);
        click(info, R.id.rl_user_info_identify_skil);
        UserFixActivity fix = next(info);
        seeText(fix, "暂无技能");
        click(fix, R.id.bt_new_skill);
        seeText(fix, "保洁");
        click(fix, R.id.bt_next);
        assertEquals("请选择您的技能", toast());
        clickText(fix, "保洁");
        click(fix, R.id.bt_next);
        ViewGroup areas = fix.findViewById(R.id.fl_hot_community);
        // The areas are built from the user's communities, so the test waits for at least one chip
        // before tapping.
        waitFor("the user's communities", () -> areas.getChildCount() > 0);
        click(fix, R.id.bt_next);
        assertEquals("请选择服务地区", toast());
        // A short idle lets the chips be laid out before the first one is tapped.
        idle(100);
        areas.getChildAt(0).performClick();
        click(fix, R.id.bt_next);
        waitFor("the user's phone", () -> "138****0121".equals(text(fix, R.id.et_phone)));
        // sendCode requests the code and returns the one sent to the phone; wrong(code) gives a
        // different one for the refusal check.
        String code = sendCode(fix, R.id.bt_get_code, "13800000121");
        type(fix, R.id.et_code, wrong(code));
        click(fix, R.id.bt_submit);
        waitFor("a wrong code refused", () -> "验证码错误".equals(toast()));
        type(fix, R.id.et_code, code);
        click(fix, R.id.bt_submit);
        waitFor("the success page", () -> fix.findViewById(R.id.btn_skill_success_back) != null);
        click(fix, R.id.btn_skill_success_back);
        backTo(info);
        waitFor("the skill state in the profile", () -> "待认证".equals(text(info, R.id.tv_user_skill)));
        backTo(main);
        // The account tab keeps the skill status in UserStateInfoUtil; with it pending, the
        // integral row shows and the wallet row stays hidden.
        waitFor("the state the account tab keeps", () -> "待认证".equals(UserStateInfoUtil.getMarketSkillAuthStatus(main)));
        assertTrue(main.findViewById(R.id.ll_wallet_integral).isShown());
        assertTrue("no wallet row without a certified skill", !main.findViewById(R.id.ll_wallet_wallet).isShown());
    }
}
