/*
 * Drives the app's JPush receiver under Robolectric by building the broadcasts the push service
 * sends and handing them to the one receiver the manifest declares for them. It then checks two
 * effects: received notifications update the stored certification states, and opened notifications
 * start the screen their JSON extras name. push resolves and invokes the receiver and drains the
 * main looper before returning. opened builds on push and returns the intent it started, and
 * assertOpens checks that intent's target and one extra. The first test needs login and launch
 * from AppTestBase, and the second relies on nothing but the receiver.
 */
package com.example.yuhao.ecommunity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.AdviceDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.NoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.PaymentRecordDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.ReceiveActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JPush's broadcasts to SimpleJPushReceiver, as the push service sends them. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest extends AppTestBase {

    /**
     * Sends the broadcast as JPush does (to the app's package, as its category) and delivers it as
     * the system does to the receivers the manifest declares for it.
     */
    private static void push(String action, String extra, String alert) {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the package name, so only receivers filtered for this app match. The
        // extras JSON and the alert both ride on the intent, and a null alert leaves that extra
        // null.
        Intent intent = new Intent(action).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, alert);
        // Resolving through the package manager exercises the manifest registration itself rather
        // than naming the receiver class in the test.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one match is required, so a missing or a second declaration fails here.
        assertEquals(1, receivers.size());
        // A fresh instance is built by reflection from the resolved class name for every push, so
        // nothing kept in a receiver instance carries from one push to the next.
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            // A missing class or a missing public no-arg constructor turns into a test failure.
            throw new AssertionError(e);
        }
        // Anything onReceive posted to the main thread runs here, so callers can assert as soon as
        // push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a notification of the screen and id; the screen it starts, in a new task. */
    private static Intent opened(String activity, String activityId) {
        // Only activity and activityId go into the extras, and the alert is null. For example,
        // opened("noticeList", "6401") sends {"activity":"noticeList","activityId":"6401"}.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"activity\":\"" + activity + "\",\"activityId\":\"" + activityId + "\"}", null);
        // getNextStartedActivity consumes the intent it returns, so each call of opened sees only
        // the screen its own push caused.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when nothing started, or when the started intent lacks FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started != null && (started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    /**
     * A null value asserts that the extra is absent.
     */
    private static void assertOpens(Class<?> screen, String key, String value, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(value, started.getStringExtra(key));
    }

    @Test
    public void receivedNotificationsUpdateTheStoredStates() {
        // Logging in gives the push service the user as alias and the user's communities as tags.
        login("13800000501", PASSWORD);
        // The alias and the tags are read back from the JPushInterface static API right after
        // login.
        assertEquals("9501", JPushInterface.getAlias());
        assertEquals(Collections.singleton("1001"), JPushInterface.getTags());
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navigation_myinfo);
        // Opening the account tab loads the states; the wait ends once the skill state is stored,
        // and the review state is asserted after it.
        waitFor("the stored states", () -> "待认证".equals(UserStateInfoUtil.getMarketSkillAuthStatus(main)));
        assertEquals("审核中", UserStateInfoUtil.getReviewStatus(main));

        String received = JPushInterface.ACTION_NOTIFICATION_RECEIVED;
        // The first three pushes leave both states unchanged. The userInfo pushes at 81 and 86
        // differ only in their alert, so the review state follows the alert text. At 82 the
        // accepted alert with non-JSON extras changes nothing.
        push(received, "{\"activity\":\"skillList\",\"statusCode\":\"13080002\"}", "技能认证未通过");
        push(received, "{\"activity\":\"userInfo\",\"statusCode\":\"13080001\"}", "您的资料已更新");
        push(received, "not json", "您的实名认证审核已通过");
        assertEquals("待认证", UserStateInfoUtil.getMarketSkillAuthStatus(main));
        assertEquals("审核中", UserStateInfoUtil.getReviewStatus(main));
        // After this pair, the skill state reads 已认证 and the review state reads 已实名.
        push(received, "{\"activity\":\"skillList\",\"statusCode\":\"13080001\"}", "技能认证已通过");
        push(received, "{\"activity\":\"userInfo\",\"statusCode\":\"13080001\"}", "您的实名认证审核已通过");
        assertEquals("已认证", UserStateInfoUtil.getMarketSkillAuthStatus(main));
        assertEquals("已实名", UserStateInfoUtil.getReviewStatus(main));
    }

    @Test
    public void openedNotificationsOpenTheScreenTheyName() {
        // Each screen name carries activityId under its own key: id for noticeList, paymentId for
        // billHistoryDetail, complaintId for AdviceDetailActivity.
        assertOpens(NoticeActivity.class, "id", "6401", opened("noticeList", "6401"));
        assertOpens(PaymentRecordDetailActivity.class, "paymentId", "9331", opened("billHistoryDetail", "9331"));
        assertOpens(AdviceDetailActivity.class, "complaintId", "9390", opened("AdviceDetailActivity", "9390"));
        // The tenant review opens UserFixActivity with two extras: the house id, and the page to
        // show.
        Intent review = opened("tenantReviewFragment", "5313");
        assertOpens(UserFixActivity.class, "reviewHouseId", "5313", review);
        assertEquals("address", review.getStringExtra("fragmentName"));
        // An empty activityId yields no id extra at all.
        assertOpens(ReceiveActivity.class, "id", null, opened("ReceiveActivity", ""));
        // Extras that are not JSON open nothing; a notice without its id, or anything else, opens the message tab.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json", null);
        // Nothing is started for extras that are not JSON.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The intent from opened is fed to launch, so this checks how MainActivity itself handles
        // it: the pager ends on index 3.
        MainActivity main = launch(MainActivity.class, opened("noticeList", ""));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }
}
