/*
 * Drives the app's account screens under Robolectric against the server whose base URL is in
 * StandInServer.PROPERTY. Each test taps and types into views by id, then waits on toasts, login
 * state or started activities, because server answers arrive later. Verification codes are read
 * back with StandInServer.code(phone) only after the app has asked for one, so every test requests
 * a code before typing it. awaitToast resets the toasts it has matched, so consecutive steps can
 * each expect the same message.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.MD5Util;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.AboutActivity;
import com.example.yuhao.ecommunity.view.Activity.AccountBindActivity;
import com.example.yuhao.ecommunity.view.Activity.ChangePasswordActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.SafeActivity;
import com.example.yuhao.ecommunity.view.Activity.SettingActivity;
import com.example.yuhao.ecommunity.view.Activity.SuccessHintActivity;
import com.example.yuhao.ecommunity.view.Activity.SuggestActivity;
import com.example.yuhao.ecommunity.view.Activity.UserAgreementActivity;
import com.example.yuhao.ecommunity.view.Fragment.login.WelcomeFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.ChangeAddressMatchNewFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.example.yuhao.ecommunity.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account access: logins, passwords, settings, feedback and the forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

    /**
     * Code login: the phone is sent a code and the four boxes receive it. Once the user is stored,
     * MainActivity follows with push alias "9001" and tag "1001" set, and the nickname appears on
     * the account tab.
     */
    @Test
    public void codeLoginFromTheAccountTab() {
        LoginActivity login = openLogin();
        type(login, R.id.et_userName, PHONE);
        click(login, R.id.bt_get_code);
        awaitToast("验证码已发送!");
        typeCode(login, StandInServer.code(PHONE));
        waitFor("login", () -> UserStateInfoUtil.isUserLogin(login));
        MainActivity main = next(login);
        assertEquals("9001", JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().contains("1001"));
        click(main, R.id.navigation_myinfo);
        assertEquals("张三", text(main, R.id.tv_user_nick_name));
    }

    /**
     * A seven-digit number is refused with a toast before any code is sent. A new phone then gets
     * a code. wrong(code) is rejected with "请重试" and the last box is emptied. The right code then
     * logs in and shows WelcomeFragment, whose forward button leads to
     * ChangeAddressMatchNewFragment.
     */
    @Test
    public void codeLoginRefusesAWrongCodeAndSignsUpANewPhone() {
        LoginActivity login = openLogin();
        type(login, R.id.et_userName, "1380000");
        click(login, R.id.bt_get_code);
        assertEquals("请输入正确的手机号", toast());
        String phone = "13900000901";
        type(login, R.id.et_userName, phone);
        click(login, R.id.bt_get_code);
        awaitToast("验证码已发送!");
        String code = StandInServer.code(phone);
        typeCode(login, wrong(code));
        awaitToast("请重试");
        assertEquals("", text(login, R.id.et_code4));
        typeCode(login, code);
        waitFor("the welcome page", () -> shown(login, R.id.fl_login_container) instanceof WelcomeFragment);
        assertTrue(UserStateInfoUtil.isUserLogin(login));
        click(login, R.id.bt_forward);
        assertTrue(shown(login, R.id.fl_login_container) instanceof ChangeAddressMatchNewFragment);
    }

    /**
     * Password login finishes LoginActivity on success, so the test waits on isFinishing.
     */
    @Test
    public void passwordLoginShowsTheUsersName() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_password_login);
        type(login, R.id.et_userName, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.bt_login);
        waitFor("login", login::isFinishing);
        MainActivity main = next(login);
        click(main, R.id.navigation_myinfo);
        assertEquals("张三", text(main, R.id.tv_user_nick_name));
    }

    /**
     * The refusals come in order: empty fields, then a five-character password ("密码长度过短"), then a
     * wrong six-character one from the server. None of them stores a user.
     */
    @Test
    public void passwordLoginRefusesEmptyShortAndWrongPasswords() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_password_login);
        click(login, R.id.bt_login);
        assertEquals("不能为空", toast());
        type(login, R.id.et_userName, PHONE);
        type(login, R.id.et_password, "12345");
        click(login, R.id.bt_login);
        assertEquals("密码长度过短", toast());
        type(login, R.id.et_password, "654321");
        click(login, R.id.bt_login);
        awaitToast("密码错误请重试");
        assertFalse(UserStateInfoUtil.isUserLogin(login));
    }

    /**
     * WeChat login in three phases. Without a com.tencent.mm package the page only toasts. Once
     * that package is installed, a tap shows the loading view, and WXEntryActivity handles the
     * answer for an existing account and for one that must bind a phone. Finally, a cancel is made
     * on the password page.
     */
    @Test
    public void weChatLoginOfAnAccountAndOfANewUserWhoBindsAPhone() {
        LoginActivity login = openLogin();
        seeText(login, "微信登录");
        click(login, R.id.iv_wechat_login);
        assertEquals("您还未安装微信客户端", toast());
        // With WeChat there, the login page asks it and waits for WXEntryActivity to store the user.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(weChat);
        click(login, R.id.iv_wechat_login);
        // The loading view stays up until WXEntryActivity dismisses it on a cancel or a failure.
        assertTrue(LoadingViewUtil.isShowing());
        assertTrue(weChatLogin(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        assertEquals("已取消微信登录", toast());
        assertFalse(UserStateInfoUtil.isUserLogin(login));
        assertFalse(LoadingViewUtil.isShowing());
        weChatLogin(BaseResp.ErrCode.ERR_OK, "wx-openid-zhaoliu");
        MainActivity main = next(login, MainActivity.class);
        assertEquals("9012", JPushInterface.getAlias());
        click(main, R.id.navigation_myinfo);
        assertEquals("赵六", text(main, R.id.tv_user_nick_name));
        // An account WeChat names for the first time binds a phone, is welcomed and chooses its community.
        LoginActivity again = launch(LoginActivity.class);
        click(again, R.id.iv_wechat_login);
        weChatLogin(BaseResp.ErrCode.ERR_OK, "wx-openid-bind");
        UserFixActivity bound = next(again, UserFixActivity.class);
        type(bound, R.id.et_input_phone, "13900000902");
        click(bound, R.id.bt_get_code);
        awaitToast("验证码已发送!");
        type(bound, R.id.et_code_input, StandInServer.code("13900000902"));
        click(bound, R.id.bt_fix_password_send);
        awaitToast("绑定成功");
        waitFor("the welcome page", () -> shown(bound, R.id.fl_user_fix_container) instanceof WelcomeFragment);
        click(bound, R.id.bt_forward);
        assertTrue(shown(bound, R.id.fl_user_fix_container) instanceof ChangeAddressMatchNewFragment);
        // On the password page too, a cancelled WeChat login takes the loading view down and the page logs in.
        UserStateInfoUtil.clearUserInfo(bound);
        LoginActivity third = openLogin();
        click(third, R.id.tv_password_login);
        click(third, R.id.iv_wechat_login);
        assertTrue(LoadingViewUtil.isShowing());
        weChatLogin(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("已取消微信登录", toast());
        assertFalse(UserStateInfoUtil.isUserLogin(third));
        assertFalse(LoadingViewUtil.isShowing());
        type(third, R.id.et_userName, PHONE);
        type(third, R.id.et_password, PASSWORD);
        click(third, R.id.bt_login);
        waitFor("login", third::isFinishing);
    }

    /**
     * Binding a phone that already belongs to an account brings up the merge dialog. Confirming
     * sends the code and relabels the send button "合并". After the merge the user is logged out and
     * LoginActivity opens, so the merged account must log in again.
     */
    @Test
    public void aWeChatUserMergesIntoTheAccountThatHasThePhone() {
        String phone = "13800000002";
        UserFixActivity bound = openPhoneBinding("wx-openid-merge");
        type(bound, R.id.et_input_phone, phone);
        click(bound, R.id.bt_get_code);
        waitFor("the merge dialog", () -> dialog() != null && dialog().isShowing());
        click(dialog().findViewById(R.id.tv_confirm_merge));
        awaitToast("验证码已发送!");
        assertEquals("合并", text(bound, R.id.bt_fix_password_send));
        type(bound, R.id.et_code_input, StandInServer.code(phone));
        click(bound, R.id.bt_fix_password_send);
        awaitToast("合并成功，请重新登录");
        assertFalse(UserStateInfoUtil.isUserLogin(bound));
        assertTrue(bound.isFinishing());
        assertTrue(next(bound) instanceof LoginActivity);
    }

    /**
     * Forgot-password flow: ChangePasswordActivity opens titled "忘记密码", resets the password with a
     * code and finishes. The new password then logs in on the same LoginActivity.
     */
    @Test
    public void forgottenPasswordIsResetWithACode() {
        String phone = "13800000011";
        LoginActivity login = openLogin();
        click(login, R.id.tv_password_login);
        click(login, R.id.tv_forget_pwd);
        ChangePasswordActivity reset = next(login);
        assertEquals("忘记密码", text(reset, R.id.tv_title));
        type(reset, R.id.user_phone, phone);
        click(reset, R.id.bt_get_code);
        awaitToast("验证码已发送!");
        type(reset, R.id.et_code_input, StandInServer.code(phone));
        type(reset, R.id.et_new_password_input, "wangwu2020");
        click(reset, R.id.bt_fix_password_send);
        awaitToast("密码修改成功");
        assertTrue(reset.isFinishing());
        type(login, R.id.et_userName, phone);
        type(login, R.id.et_password, "wangwu2020");
        click(login, R.id.bt_login);
        waitFor("login with the new password", () -> UserStateInfoUtil.isUserLogin(login));
    }

    /**
     * Both SafeActivity rows open ChangePasswordActivity. The login-password page shows the phone
     * masked, for example 13800000012 as "138****0012". A six-digit pay password fits the pay
     * form's six-digit rule. The final login with "zhaoliu2020" proves the login password changed.
     */
    @Test
    public void loginAndPayPasswordsChangeFromSettings() {
        String phone = "13800000012";
        login(phone, PASSWORD);
        SafeActivity safe = next(openSettings(launch(MainActivity.class), R.id.rl_safe));
        click(safe, R.id.rl_fix_login);
        ChangePasswordActivity change = next(safe);
        assertEquals("138****0012", text(change, R.id.user_phone));
        changePassword(change, phone, "zhaoliu2020");
        click(safe, R.id.rl_fix_pay);
        change = next(safe);
        assertEquals("修改支付密码", text(change, R.id.tv_title));
        changePassword(change, phone, "135790");
        login(phone, "zhaoliu2020");
    }

    /**
     * Local checks come first: empty fields, then a five-character login password against the 6–16
     * range. A well-formed request carrying wrong(code) is refused by the server and leaves the
     * page open. The pay form refuses five characters under its own six-digit rule.
     */
    @Test
    public void passwordFormsRefuseEmptyShortAndWrongInput() {
        login(PHONE, PASSWORD);
        SafeActivity safe = next(openSettings(launch(MainActivity.class), R.id.rl_safe));
        click(safe, R.id.rl_fix_login);
        ChangePasswordActivity change = next(safe);
        click(change, R.id.bt_fix_password_send);
        assertEquals("输入完整信息", toast());
        type(change, R.id.et_code_input, "1234");
        type(change, R.id.et_new_password_input, "12345");
        click(change, R.id.bt_fix_password_send);
        assertEquals("请输入6-16位新密码", toast());
        click(change, R.id.bt_get_code);
        awaitToast("验证码已发送!");
        String code = StandInServer.code(PHONE);
        type(change, R.id.et_code_input, wrong(code));
        type(change, R.id.et_new_password_input, "another1");
        click(change, R.id.bt_fix_password_send);
        awaitToast("验证码错误");
        assertFalse(change.isFinishing());
        click(safe, R.id.rl_fix_pay);
        change = next(safe);
        type(change, R.id.et_code_input, code);
        type(change, R.id.et_new_password_input, "12345");
        click(change, R.id.bt_fix_password_send);
        assertEquals("请输入6位数新密码", toast());
    }

    /**
     * The agreement page must load its URL from the StandInServer.PROPERTY base, and fetching that
     * URL must return the agreement page.
     */
    @Test
    public void userAgreementOpensFromTheLoginScreen() throws IOException {
        LoginActivity login = openLogin();
        click(login, R.id.tv_users_agreement);
        UserAgreementActivity agreement = next(login);
        String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(System.getProperty(StandInServer.PROPERTY) + "/Ecommunity/static/Privacy&Agreement/UserAgreement.html", url);
        assertTrue(fetch(url).contains("<h1>E社区用户协议</h1>"));
    }

    /**
     * Logging out needs the dialog's confirm button, whose label contains a space. Afterwards the
     * stored user and the push alias are gone and LoginActivity is started.
     */
    @Test
    public void logOutFromSettings() {
        SettingActivity settings = openSettings(startLoggedIn(), 0);
        click(settings, R.id.btn_setting_exit_account);
        clickText(dialog().getWindow().getDecorView(), "确 定");
        assertEquals("退出成功", toast());
        assertFalse(UserStateInfoUtil.isUserLogin(settings));
        assertEquals(null, JPushInterface.getAlias());
        assertTrue(settings.isFinishing());
        assertTrue(next(settings) instanceof LoginActivity);
    }

    /**
     * A 2048-byte file in the external cache dir shows as "2KB" (2048 / 1024), and clearing the
     * cache brings it to "0B". External storage is marked mounted first. The binding rows fill in
     * after a server reply, so the test waits until both the WeChat and the phone rows have text.
     */
    @Test
    public void settingsClearTheCacheAndOpenAboutAndAccountBinding() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalCacheDir(), "pictures.tmp"))) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = openSettings(startLoggedIn(), 0);
        assertEquals("2KB", text(settings, R.id.tv_cache_size));
        click(settings, R.id.rl_setting_clean_cache);
        assertEquals("清理完成", toast());
        assertEquals("0B", text(settings, R.id.tv_cache_size));
        click(settings, R.id.rl_about);
        AboutActivity about = next(settings);
        assertEquals("版本号 3.00.02", text(about, R.id.tv_version));
        click(settings, R.id.account_bind);
        AccountBindActivity bind = next(settings);
        waitFor("the bindings", () -> text(bind, R.id.tv_bind_wechat).length() > 0
                && text(bind, R.id.tv_bind_phone).length() > 0);
        assertEquals("138****0001", text(bind, R.id.tv_bind_phone));
        assertEquals("zhangsan@mail.example", text(bind, R.id.tv_bind_mail));
        assertEquals("未绑定", text(bind, R.id.tv_bind_wechat));
    }

    /**
     * Feedback is refused first without text, then without contact details. With both filled in it
     * is sent, the page finishes and SuccessHintActivity opens; its "返回" closes it.
     */
    @Test
    public void feedbackFromSettingsRefusesEmptyFields() {
        SuggestActivity suggest = next(openSettings(startLoggedIn(), R.id.rl_suggest));
        click(suggest, R.id.btn_send_suggest);
        assertEquals("请填写反馈意见", toast());
        type(suggest, R.id.et_suggest, "楼道灯坏了");
        click(suggest, R.id.btn_send_suggest);
        assertEquals("请填写联系方式", toast());
        type(suggest, R.id.et_user_link, PHONE);
        click(suggest, R.id.btn_send_suggest);
        awaitToast("操作成功");
        assertTrue(suggest.isFinishing());
        SuccessHintActivity hint = next(suggest);
        tapText(hint, "返回");
        assertTrue(hint.isFinishing());
    }

    /**
     * Once the token stored by login() is stale, launching MainActivity must start LoginActivity
     * with fromPage "home" and clear the user. Back from that LoginActivity leads to MainActivity.
     */
    @Test
    public void anExpiredLoginOpensLoginAndClearsTheUser() throws IOException {
        login(PHONE, PASSWORD);
        // Logging in on another device gives the user a new token: the one stored here has expired.
        new URL(System.getProperty(StandInServer.PROPERTY) + "/Ecommunity/app/appLogin.do?loginName=" + PHONE
                + "&password=" + MD5Util.encodeMD532(PASSWORD)).openStream().close();
        MainActivity main = launch(MainActivity.class);
        // peekNextStartedActivity does not consume the start, so next(main) below still finds it.
        waitFor("the login screen", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        assertFalse(UserStateInfoUtil.isUserLogin(main));
        LoginActivity login = next(main);
        assertEquals("home", login.getIntent().getStringExtra("fromPage"));
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof MainActivity);
    }

    // ---- a user's ways in

    private static LoginActivity openLogin() {
        // Reaches LoginActivity from the account tab by tapping ll_account_user_head_name_address.
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_account_user_head_name_address);
        return next(main);
    }

    /** Opens Settings from the account tab and, when given, taps one of its rows. */
    private static SettingActivity openSettings(MainActivity main, int row) {
        click(main, R.id.navigation_myinfo);
        click(main, R.id.rl_account_setting);
        SettingActivity settings = next(main);
        // 0 means no row, since Android resource ids are never 0.
        if (row != 0) {
            click(settings, row);
        }
        return settings;
    }

    private static void typeCode(Activity login, String code) {
        // Puts one character in each of the four boxes. code must have at least four characters,
        // or substring throws StringIndexOutOfBoundsException.
        int[] boxes = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4};
        for (int i = 0; i < boxes.length; i++) {
            type(login, boxes[i], code.substring(i, i + 1));
        }
    }

    /** Another code than the one issued. */
    private static String wrong(String code) {
        // Adds one modulo 10000 and pads to four digits: "0420" becomes "0421", and "9999" wraps
        // to "0000". The result always differs from a numeric code.
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    private static void changePassword(ChangePasswordActivity change, String phone, String password) {
        // A code is requested first, because StandInServer.code(phone) reads the code issued for
        // that phone. The page must finish on success.
        click(change, R.id.bt_get_code);
        awaitToast("验证码已发送!");
        type(change, R.id.et_code_input, StandInServer.code(phone));
        type(change, R.id.et_new_password_input, password);
        click(change, R.id.bt_fix_password_send);
        awaitToast("密码修改成功");
        assertTrue(change.isFinishing());
    }

    /** WeChat's answer to the login page's request, with the code that names the account. */
    private static WXEntryActivity weChatLogin(int errCode, String code) {
        // state must be "wx_login", or WXEntryActivity treats even an ERR_OK answer as a failure.
        // code may be null for cancels, where it is never read.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = errCode;
        answer.code = code;
        answer.state = "wx_login";
        return weChatAnswers(WXEntryActivity.class, answer);
    }

    /** Logs a WeChat account in through WeChat's answer, then opens Settings, account binding and its phone row. */
    private static UserFixActivity openPhoneBinding(String weChatCode) {
        // The wait checks the application's stored state, because WXEntryActivity logs in with the
        // application context and then finishes. The binding page must show WeChat bound and phone
        // unbound before the phone row is tapped.
        weChatLogin(BaseResp.ErrCode.ERR_OK, weChatCode);
        waitFor("WeChat login", () -> UserStateInfoUtil.isUserLogin(RuntimeEnvironment.getApplication()));
        AccountBindActivity bind = next(openSettings(launch(MainActivity.class), R.id.account_bind));
        waitFor("the bindings", () -> "已绑定".equals(text(bind, R.id.tv_bind_wechat))
                && "未绑定".equals(text(bind, R.id.tv_bind_phone)));
        click(bind, R.id.rl_bind_phone);
        UserFixActivity fix = next(bind);
        idle(500);
        return fix;
    }

    // ---- what the screen shows

    private static void awaitToast(String text) {
        // The reset after the match makes a later awaitToast with the same text wait for a new
        // toast instead of matching this one.
        waitFor("toast " + text, () -> text.equals(toast()));
        ShadowToast.reset();
    }

    private static String text(Activity activity, int id) {
        // The cast requires id to name a TextView or a subclass such as EditText.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object shown(FragmentActivity activity, int container) {
        // Returns the fragment currently in container, or null if none has been added.
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private static void click(View view) {
        // Used for views found directly rather than by activity and id, such as the merge dialog's
        // confirm button; idle(0) follows the click like the other steps.
        view.performClick();
        idle(0);
    }
}
