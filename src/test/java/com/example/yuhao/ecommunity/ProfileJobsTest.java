/*
 * Robolectric tests drive the profile screens and the user's own lists. Each test logs a fixture
 * user in, opens the account tab and then the profile through the shared static helpers, and edits
 * the avatar, nickname, phone or mail, or works the post, reply and collection lists. Verification
 * codes come from StandInServer.code through sendCode, which clears earlier toasts so that only a
 * fresh "sent" toast ends its wait. The row, delete and replies helpers find list rows by climbing
 * from a view to the RecyclerView's direct child, or by reading the adapter's data.
 */
package com.example.yuhao.ecommunity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.entity.MyCollectionBean;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.MyCollectionActivity;
import com.example.yuhao.ecommunity.view.Activity.PersonalPostsActivity;
import com.example.yuhao.ecommunity.view.Activity.ReceiveActivity;
import com.example.yuhao.ecommunity.view.Activity.TopicDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.UserInfoActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30-33 and 38: the profile (avatar, nickname, phone, mail) and the user's posts and collections. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppTestBase {

    @Test
    public void avatarPickedFromTheAlbumIsUploadedAndShown() throws Exception {
        // The profile shows the login phone masked, with the middle four digits hidden.
        UserInfoActivity info = profile("13800000121");
        assertEquals("138****0121", text(info, R.id.tv_user_phone));
        // Both storage permissions are granted before the album is chosen, so the picker step does
        // not depend on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.cir_user_head);
        dialog().findViewById(R.id.ll_photo_album).performClick();
        pickPicture(info);
        // The upload ends asynchronously, so the test polls for the success toast rather than
        // asserting at once.
        waitFor("the new avatar", () -> "头像修改成功".equals(toast()));
        // The portrait URL saved for the user must serve a real file: it is fetched directly over
        // HTTP and must answer 200 with a positive Content-Length.
        String url = UserStateInfoUtil.getPortrait(info);
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentLength() > 0);
    }

    @Test
    public void nicknameKeepsTheLengthRuleAndShowsOnTheAccountTab() {
        MainActivity main = accountTab("13800000121");
        UserInfoActivity info = profile(main);
        click(info, R.id.tv_user_info_change_name);
        UserFixActivity fix = next(info);
        // "abc" is rejected by the length rule on the device, before any request, so the toast is
        // asserted at once without waiting.
        type(fix, R.id.edit_change_name, "abc");
        click(fix, R.id.bt_commit_verify);
        assertEquals("用户名长度不正确", toast());
        // A name already taken needs a server round trip, hence the wait for its toast.
        type(fix, R.id.edit_change_name, "张三");
        click(fix, R.id.bt_commit_verify);
        waitFor("a name another user has refused", () -> "该昵称已被使用".equals(toast()));
        type(fix, R.id.edit_change_name, "小周同学");
        click(fix, R.id.bt_commit_verify);
        // A successful change is signalled only by the edit activity finishing.
        waitFor("the change", fix::isFinishing);
        // The new name must reach both the profile and, after going back, the account tab header.
        backTo(info);
        waitFor("the new name in the profile", () -> "小周同学".equals(text(info, R.id.tv_user_name)));
        backTo(main);
        assertEquals("小周同学", text(main, R.id.tv_user_nick_name));
    }

    @Test
    public void phoneIsChangedAfterTheOldPhonesCode() {
        UserInfoActivity info = profile("吴九");
        click(info, R.id.rl_layout_user_info_phone);
        UserFixActivity fix = next(info);
        // The change-phone page fills in the old phone masked, once its data has loaded.
        waitFor("the old phone", () -> "138****0122".equals(text(fix, R.id.et_old_phone)));
        // The code comes from the server's record for the old phone, not from the UI.
        String code = sendCode(fix, R.id.bt_send_code, "13800000122");
        // wrong(code) always yields a four-digit code different from the real one.
        type(fix, R.id.et_id_number, wrong(code));
        click(fix, R.id.bt_prove);
        waitFor("a wrong code refused", () -> "验证码错误".equals(toast()));
        type(fix, R.id.et_id_number, code);
        click(fix, R.id.bt_prove);
        // Proof succeeds when the new-phone field appears inside the same activity, not when a new
        // activity starts.
        waitFor("the new phone page", () -> fix.findViewById(R.id.et_new_phone_number) != null);
        // PHONE is already bound to an account, so asking for a code for it is refused.
        type(fix, R.id.et_new_phone_number, PHONE);
        click(fix, R.id.bt_send_code);
        waitFor("a phone another user has refused", () -> "手机号码已被使用".equals(toast()));
        type(fix, R.id.et_new_phone_number, "13800000125");
        // sendCode clicks the same send button and returns the code, so sending and typing happen
        // in one step.
        type(fix, R.id.et_id_number, sendCode(fix, R.id.bt_send_code, "13800000125"));
        click(fix, R.id.bt_bind_phone);
        waitFor("the change", fix::isFinishing);
        backTo(info);
        waitFor("the new phone in the profile", () -> "138****0125".equals(text(info, R.id.tv_user_phone)));
    }

    @Test
    public void phoneChangeCanBeProvedByTheBoundMail() {
        UserInfoActivity info = profile("吴九");
        click(info, R.id.rl_layout_user_info_phone);
        UserFixActivity fix = next(info);
        // "Other proof" opens a choice of methods; the short idle lets it appear before the mail
        // option is tapped.
        click(fix, R.id.tv_other_prove);
        idle(300);
        click(fix, R.id.rl_user_other_prove_mail);
        // Choosing mail proof fills in the bound address once it has loaded.
        waitFor("the bound mail", () -> "wujiu@mail.example".equals(text(fix, R.id.et_user_mail)));
        type(fix, R.id.et_id_number, sendCode(fix, R.id.bt_send_code, "wujiu@mail.example"));
        click(fix, R.id.bt_prove);
        waitFor("the new phone page", () -> fix.findViewById(R.id.et_new_phone_number) != null);
    }

    @Test
    public void userWithoutPhoneBindsOne() {
        UserInfoActivity info = profile("郑十");
        // A user without a phone sees the bind label in place of the change label.
        assertEquals("绑定", text(info, R.id.tv_user_info_change_phone));
        click(info, R.id.rl_layout_user_info_phone);
        UserFixActivity fix = next(info);
        // Ten digits fail the phone check on the device, so the toast is immediate.
        type(fix, R.id.et_input_phone, "1380000012");
        click(fix, R.id.bt_get_code);
        assertEquals("请输入正确手机号", toast());
        type(fix, R.id.et_input_phone, "13800000127");
        type(fix, R.id.et_code_input, sendCode(fix, R.id.bt_get_code, "13800000127"));
        click(fix, R.id.bt_fix_password_send);
        // Binding ends on a page with a forward button instead of finishing the activity.
        waitFor("the welcome page", () -> fix.findViewById(R.id.bt_forward) != null);
        backTo(info);
        waitFor("the phone in the profile", () -> "138****0127".equals(text(info, R.id.tv_user_phone)));
        // A second tap on the phone row now opens the change-phone flow with the bound phone,
        // which proves the binding was stored.
        click(info, R.id.rl_layout_user_info_phone);
        UserFixActivity change = next(info);
        waitFor("the change-phone page", () -> "138****0127".equals(text(change, R.id.et_old_phone)));
    }

    @Test
    public void mailIsChangedAfterTheOldMailsCode() {
        UserInfoActivity info = profile("13800000121");
        click(info, R.id.rl_layout_user_info_mail);
        UserFixActivity fix = next(info);
        // The current mail is shown at once on the proof page, with no wait.
        assertEquals("zhouqi@mail.example", text(fix, R.id.et_mail_address));
        type(fix, R.id.et_id_number, sendCode(fix, R.id.bt_send_code, "zhouqi@mail.example"));
        click(fix, R.id.bt_prove);
        // The new-mail page reuses the id et_mail_address as an EditText, so the instanceof check
        // tells the two pages apart.
        waitFor("the new mail page", () -> fix.findViewById(R.id.et_mail_address) instanceof EditText);
        type(fix, R.id.et_mail_address, "zhangsan@mail.example");
        click(fix, R.id.bt_send_code);
        // A mail already bound to another account is refused when the code is requested.
        waitFor("a mail another user has refused", () -> "该邮箱已被使用".equals(toast()));
        type(fix, R.id.et_mail_address, "xiaozhou@mail.example");
        type(fix, R.id.et_id_number, sendCode(fix, R.id.bt_send_code, "xiaozhou@mail.example"));
        click(fix, R.id.bt_prove);
        waitFor("the change", fix::isFinishing);
        backTo(info);
        waitFor("the new mail in the profile", () -> "xiaozhou@mail.example".equals(text(info, R.id.tv_user_mail)));
    }

    @Test
    public void userWithoutMailBindsOne() {
        UserInfoActivity info = profile("郑十");
        assertEquals("绑定", text(info, R.id.tv_user_info_change_mail));
        click(info, R.id.rl_layout_user_info_mail);
        UserFixActivity fix = next(info);
        // An address without a domain suffix fails the check on the device, so the toast is
        // immediate.
        type(fix, R.id.et_input_mail, "zhengshi@mail");
        click(fix, R.id.bt_get_code);
        assertEquals("请输入正确邮箱", toast());
        type(fix, R.id.et_input_mail, "zhengshi@mail.example");
        type(fix, R.id.et_code_input, sendCode(fix, R.id.bt_get_code, "zhengshi@mail.example"));
        click(fix, R.id.bt_bound_mail);
        waitFor("the binding", fix::isFinishing);
        backTo(info);
        waitFor("the mail in the profile", () -> "zhengshi@mail.example".equals(text(info, R.id.tv_user_mail)));
    }

    @Test
    public void myPostsAreListedAndOneIsDeleted() {
        MainActivity main = accountTab("13800000121");
        // The pattern accepts only a positive count without a leading zero, such as "12", so a "0"
        // shown before the data loads does not end the wait.
        waitFor("the counts", () -> text(main, R.id.tv_myposts_number).matches("[1-9]\\d*"));
        int count = Integer.parseInt(text(main, R.id.tv_myposts_number));
        click(main, R.id.ll_account_my_posts);
        PersonalPostsActivity posts = next(main);
        seeText(posts, "求推荐靠谱的家政阿姨。");
        delete(posts, "求推荐靠谱的家政阿姨。");
        seeText(posts, "转让九成新婴儿车一辆，有意私信。");
        backTo(main);
        // One delete must lower the count by exactly one; for example, a start of 5 must become
        // "4".
        waitFor("one post fewer", () -> String.valueOf(count - 1).equals(text(main, R.id.tv_myposts_number)));
    }

    @Test
    public void replyToMyPostIsMarkedRead() {
        MainActivity main = accountTab("13800000121");
        // The red dot on the account tab marks an unread reply.
        waitFor("the unread mark", () -> main.findViewById(R.id.vRedDot).getVisibility() == View.VISIBLE);
        click(main, R.id.ll_account_recieve);
        ReceiveActivity receive = next(main);
        seeText(receive, "婴儿车还在吗？");
        View row = row(viewWithText(receive.getWindow().getDecorView(), "婴儿车还在吗？"));
        // Before it is opened, the reply's row shows its unread marker.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread).getVisibility());
        row.findViewById(R.id.btn_to_detail).performClick();
        Intent detail = shadowOf(receive).getNextStartedActivity();
        // The detail intent carries the topic id as a string extra.
        assertEquals("6021", detail.getStringExtra("topicId"));
        idle(1000);
        // Robolectric does not deliver results between activities, so the cancelled detail result
        // is fed back by hand; the list then refreshes and the reply reads as read.
        shadowOf(receive).receiveResult(detail, Activity.RESULT_CANCELED, null);
        waitFor("the reply read", () -> row(viewWithText(receive.getWindow().getDecorView(), "婴儿车还在吗？"))
                .findViewById(R.id.tv_unread).getVisibility() != View.VISIBLE);
        backTo(main);
        // Back on the main screen, the red dot must clear as well.
        waitFor("no unread mark", () -> main.findViewById(R.id.vRedDot).getVisibility() != View.VISIBLE);
    }

    @Test
    public void collectionsShowPostsAndShops() {
        MainActivity main = accountTab("13800000121");
        click(main, R.id.ll_accout_mycollections);
        MyCollectionActivity collections = next(main);
        seeText(collections, "谁家丢了一只橘猫？在2幢楼下。");
        ((RecyclerView) collections.findViewById(R.id.topic_recycler_view)).scrollToPosition(1);
        seeText(collections, "周末一起去西溪湿地骑车吗？");
        delete(collections, "周末一起去西溪湿地骑车吗？");
        // A post opened and answered shows its new reply count once back in the list.
        int replies = replies(collections);
        row(viewWithText(collections.getWindow().getDecorView(), "谁家丢了一只橘猫？在2幢楼下。")).performClick();
        TopicDetailActivity detail = next(collections);
        type(detail, R.id.detail_page_do_comment, "我在3幢也见过它");
        click(detail, R.id.detail_tv_send_reply);
        waitFor("the reply", () -> PostJobsTest.comments(detail).contains("我在3幢也见过它"));
        click(detail, R.id.iv_back);
        // The detail's own result code is handed back to the list, which refreshes its reply
        // count.
        shadowOf(collections).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        waitFor("the list's reply count", () -> replies(collections) == replies + 1);
        ((TabLayout) collections.findViewById(R.id.tab_layout)).getTabAt(1).select();
        seeText(collections, "翠苑便民超市");
        // The shop's call button starts a dial intent with a tel: URI instead of calling directly.
        row(viewWithText(collections.getWindow().getDecorView(), "翠苑便民超市")).findViewById(R.id.ll_call_shop_phone).performClick();
        Intent dial = shadowOf(collections).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88000021", dial.getDataString());
    }

    /** Deletes the user's own post through its row's menu and waits for the list to drop it. */
    private static void delete(Activity activity, String post) {
        View root = activity.getWindow().getDecorView();
        // The row's points button opens a popup menu; its delete item opens a confirm dialog, and
        // confirming removes the post.
        row(viewWithText(root, post)).findViewById(R.id.popover_points).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_delete).performClick();
        dialog().findViewById(R.id.tv_confirm_delete).performClick();
        // The wait ends only when no view under the window shows the post's text.
        waitFor("the post gone", () -> viewWithText(root, post) == null);
    }

    /** The reply count of the first collected post. */
    private static int replies(MyCollectionActivity collections) {
        // Reads getCommentNum of data item 0 straight from the adapter rather than from the row's
        // text; it assumes the first collected post is the one the test opened.
        return ((MyCollectionBean.DataBean) ((BaseQuickAdapter<?, ?>) ((RecyclerView) collections.findViewById(R.id.topic_recycler_view)).getAdapter()).getData().get(0)).getCommentNum();
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // Climbs parents until reaching the RecyclerView's direct child; the view passed in must
        // lie inside a RecyclerView and must not be null.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the button that sends a code to the phone or mail address; the code, once the app says it is sent. */
    static String sendCode(Activity activity, int button, String to) {
        // Clearing toasts first means a "sent" toast from an earlier send cannot end this wait
        // early.
        ShadowToast.reset();
        click(activity, button);
        // Both the server's code and a toast containing "发送" are required; String.valueOf turns a
        // missing toast into "null", which never matches.
        waitFor("a code for " + to, () -> StandInServer.code(to) != null && String.valueOf(toast()).contains("发送"));
        return StandInServer.code(to);
    }

    static String wrong(String code) {
        // Any code other than "0000" gives "0000", and "0000" gives "1111"; for example, "4821"
        // gives "0000".
        return code.equals("0000") ? "1111" : "0000";
    }

    /** Logs the user in and opens the account tab. */
    static MainActivity accountTab(String login) {
        // Logs in with the shared password before launching, so MainActivity starts as that user.
        login(login, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navigation_myinfo);
        return main;
    }

    static UserInfoActivity profile(String login) {
        // Accepts a phone or a nickname as the login, as the tests use both.
        return profile(accountTab(login));
    }

    /** Opens the account tab's header, the profile, and waits for its data. */
    static UserInfoActivity profile(MainActivity main) {
        click(main, R.id.ll_account_user_head_name_address);
        UserInfoActivity info = next(main);
        // A non-empty name shows that the profile data has arrived; the views start empty.
        waitFor("the profile", () -> !text(info, R.id.tv_user_name).isEmpty());
        return info;
    }

    static String text(Activity activity, int id) {
        // The id must belong to a TextView in this activity, or the cast or the call fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
