/*
 * Exercises the home tab and the pages reachable from it: switching communities, banner and
 * recommendation taps, paged notices, information by type, activity lists and sign-up, and what a
 * logged-out user may do. Lists are read through their adapters' data rather than their views:
 * titles for notices and activities, feed for the topic posts. Calls into the sharing SDK cannot
 * succeed in the test, so lastLog reads what the code and the SDK logged under a tag instead.
 * clickRow idles briefly before tapping text so a freshly filled list or popup has been laid out.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.NoticeListAdapter;
import com.example.yuhao.ecommunity.Adapter.SigningActivityAdapter;
import com.example.yuhao.ecommunity.entity.ActivityBean;
import com.example.yuhao.ecommunity.entity.AnnouncementListBean;
import com.example.yuhao.ecommunity.entity.TopicListBean;
import com.example.yuhao.ecommunity.util.DialogForCouponsList;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.view.Activity.ActivityEnrollActivity;
import com.example.yuhao.ecommunity.view.Activity.ActivityListActivity;
import com.example.yuhao.ecommunity.view.Activity.CommunityNoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.InfActivity;
import com.example.yuhao.ecommunity.view.Activity.InfDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.MoreContentActivity;
import com.example.yuhao.ecommunity.view.Activity.NoticeActivity;
import com.example.yuhao.ecommunity.view.Activity.TopicDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: communities, banners and recommendations, notices, information, activities. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestBase {

    /** Seeded user 孙八: communities 文鼎苑 (first) and 翠苑一区. */
    static final String SUN = "13800000031";
    /**
     * A title long enough to wrap, used to check that its remainder moves into the second title
     * view.
     */
    static final String CLINIC = "夏日义诊：社区医院专家坐诊，免费量血压、测血糖，发放防暑药品";

    /**
     * Switching to the second community must replace the feed, update the address label, store the
     * community id and reload the service tab's notices.
     */
    @Test
    public void switchingTheCommunityReloadsHomeAndService() {
        login(SUN, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        // Awaiting one post present and the other absent proves the feed holds the first
        // community's posts only, not a mix.
        waitFor("文鼎苑's posts", () -> feed(main).contains("周六上午物业组织义诊。") && !feed(main).contains("谁家丢了一只橘猫？在2幢楼下。"));
        TextView address = main.findViewById(R.id.addressText);
        assertEquals("文鼎苑", address.getText().toString());

        click(main, R.id.cl_home_community);
        // Tapping 翠苑一区 in the community popup is expected to store 1001 under
        // "selected_community_id", read back below.
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "翠苑一区");
        waitFor("翠苑一区's posts", () -> feed(main).contains("谁家丢了一只橘猫？在2幢楼下。") && !feed(main).contains("周六上午物业组织义诊。"));
        assertEquals("翠苑一区", address.getText().toString());
        assertEquals("1001", SharedPerferenceUtil.getParam(main, "selected_community_id", ""));
        click(main, R.id.navigation_service);
        waitFor("翠苑一区's notices on the service tab", () -> viewWithText(decor(main), "电梯年检公告") != null);
    }

    /**
     * The banner, a recommended product and an activity picture each lead to a different place,
     * checked through intents, the mall web view and logs.
     */
    @Test
    public void bannerAndRecommendationsOpenWhatTheCodeOpens() {
        MainActivity main = startLoggedIn();
        waitFor("the recommendations", () -> viewWithText(decor(main), "东北大米 5kg") != null);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.image_banner)).getChildAt(0);
        // Two pictures are expected; tapping the first starts RNActivity in shop mode with goods
        // id 7001.
        waitFor("the banner's pictures", () -> banner.getChildCount() == 2);
        banner.getChildAt(0).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("ItemMain_Shop", goods.getStringExtra("entrance"));
        assertEquals("7001", goods.getStringExtra("goodId"));

        // A recommendation does not start an activity: it switches the main pager to page 1 and
        // loads the product's detail route in the mall web view.
        clickRow(decor(main), "东北大米 5kg");
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(shadowOf((WebView) main.findViewById(R.id.wv_community_mall)).getLastLoadedUrl().endsWith("#/goodsDetails?goodsId=7001"));

        // An activity picture launches the mini program through WeChat's SDK, which refuses: no WeChat here.
        main.findViewById(R.id.iv_activity_first).performClick();
        // The ToWX log holds the mini-program path with the activity's id, and the SDK's own log
        // shows the send being refused.
        assertTrue(lastLog("ToWX").endsWith("pages/mine/myActivity/activityDetail/activityDetail?id=8001"));
        assertTrue(lastLog("MicroMsg.SDK.WXApiImplV10").startsWith("sendReq failed"));
    }

    /**
     * Notices load ten per page; one more page adds the eleventh, and a third load is refused.
     */
    @Test
    public void noticesListByPageOpenAndShare() {
        login(SUN, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        waitFor("the user's communities", main::isHasCommunityList);
        click(main, R.id.tv_community_notice);
        CommunityNoticeActivity list = next(main);
        waitFor("the first page", () -> titles(list).size() == 10);
        assertEquals("垃圾分类宣传周", titles(list).get(0));
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        waitFor("the second page", () -> titles(list).size() == 11);
        assertEquals("业主大会筹备通知", titles(list).get(10));
        // autoLoadMore is expected to return false once both pages have been loaded.
        assertFalse("no third page", refresh.autoLoadMore());

        ((RecyclerView) list.findViewById(R.id.recyclerView)).scrollToPosition(10);
        clickRow(decor(list), "业主大会筹备通知");
        NoticeActivity notice = next(list);
        // The notice body is matched with its leading full-width spaces, exactly as the page shows
        // it.
        waitFor("the notice", () -> viewWithText(decor(notice), "　　详见小区公告栏。") != null);
        assertTrue(viewWithText(decor(notice), "业主大会筹备通知") != null);
        click(notice, R.id.iv_more);
        // Sharing from the notice's menu ends in the same SDK refusal as the activity picture.
        dialog().findViewById(R.id.wx_share).performClick();
        assertTrue(lastLog("MicroMsg.SDK.WXApiImplV10").startsWith("sendReq failed"));
    }

    /**
     * Information is listed by type within the current community; one item opens with its title
     * and two pictures.
     */
    @Test
    public void informationByTypeAndOneWithItsPictures() {
        MainActivity main = startLoggedIn();
        click(main, R.id.tv_menus_more);
        MoreContentActivity more = next(main);
        click(more, R.id.ll_community_information);
        InfActivity inf = next(more);
        waitFor("医疗健康's items", () -> viewWithText(decor(inf), "社区医院门诊时间") != null);
        clickText(inf, "生活服务");
        waitFor("生活服务's items", () -> viewWithText(decor(inf), "附近快递驿站") != null);
        // An item of another community must not appear, even under the same type.
        assertTrue("another community's items are not listed", viewWithText(decor(inf), "公交线路调整") == null);

        clickText(inf, "医疗健康");
        clickRow(decor(inf), "社区医院门诊时间");
        InfDetailActivity detail = next(inf);
        waitFor("the item", () -> viewWithText(decor(detail), "　　周末上午急诊。") != null);
        assertEquals("社区医院门诊时间", ((TextView) detail.findViewById(R.id.tv_inf_detail_title)).getText().toString());
        // The detail's picture list is expected to hold two images.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_inf_detail)).getAdapter().getItemCount());
    }

    /**
     * Activities are listed for the current community first, then for every community through the
     * 全部 choice; the first one opens its sign-up page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so a long title takes two lines
    public void activitiesByCommunityAndTheSignUpPage() throws java.io.IOException {
        login(SUN, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        waitFor("the user's communities", main::isHasCommunityList);
        click(main, R.id.tv_menus_more);
        MoreContentActivity more = next(main);
        click(more, R.id.ll_activity_sign_up);
        ActivityListActivity activities = next(more);
        waitFor("文鼎苑's activities", () -> titles(activities).equals(Arrays.asList("亲子读书会", CLINIC)));
        // A title too long for its line goes on in the line below.
        View clinic = ((RecyclerView) activities.findViewById(R.id.rv_activity_list)).findViewHolderForAdapterPosition(1).itemView;
        TextView rest = clinic.findViewById(R.id.tv_activity_name_two);
        waitFor("the title's second line", () -> rest.getVisibility() == View.VISIBLE);
        // The second line must be non-empty and hold the tail of the title, which shows that the
        // first line took only part of it.
        assertTrue(rest.length() > 0 && CLINIC.endsWith(rest.getText().toString()));
        click(activities, R.id.ll_home_community);
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "全部");
        // 全部 adds the other community's activity between the two already shown.
        waitFor("every community's activities", () -> titles(activities).equals(Arrays.asList("亲子读书会", "端午包粽子", CLINIC)));

        clickRow(decor(activities), "亲子读书会");
        ActivityEnrollActivity enroll = next(activities);
        assertEquals("亲子读书会", ((TextView) enroll.findViewById(R.id.tv_title)).getText().toString());
        String page = shadowOf((WebView) enroll.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The sign-up page URL carries the activity id and the user id; fetch downloads it to
        // check that it names the activity.
        assertTrue(page.endsWith("/static/signUp/SignUp.html?id=6702&userId=9031"));
        assertTrue(fetch(page).contains("<h1>亲子读书会</h1>"));
    }

    /**
     * Logged out, the feed mixes both communities, no coupon pop-up opens, and liking, replying
     * and messages all lead to a login.
     */
    @Test
    public void loggedOutTheHomeShowsEveryCommunityAndItsActionsAskForALogin() {
        MainActivity main = launch(MainActivity.class);
        waitFor("the posts", () -> feed(main).containsAll(Arrays.asList("周六上午物业组织义诊。", "谁家丢了一只橘猫？在2幢楼下。")));
        assertTrue("no coupon pop-up", !(dialog() instanceof DialogForCouponsList));
        // Row 1's attitude button only toasts a login prompt, without opening a page.
        listRow(main, R.id.topic_recycler_view, 1).findViewById(R.id.bottombar_attitude).performClick();
        assertEquals("请先登录", toast());

        listRow(main, R.id.topic_recycler_view, 1).performClick();
        TopicDetailActivity detail = next(main);
        type(detail, R.id.detail_page_do_comment, "路过");
        click(detail, R.id.detail_tv_send_reply);
        // Sending a reply while logged out starts LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        click(main, R.id.navigation_message);
        clickText(main, "点击登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns an empty list while no adapter is set, so waitFor can poll before the first reply
     * arrives.
     */
    static List<String> titles(CommunityNoticeActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        if (list.getAdapter() != null) {
            for (AnnouncementListBean.DataBean notice : ((NoticeListAdapter) list.getAdapter()).getData()) {
                titles.add(notice.getTitle());
            }
        }
        return titles;
    }

    /**
     * Same as the notices version, for the activity list's adapter.
     */
    static List<String> titles(ActivityListActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.rv_activity_list);
        if (list.getAdapter() != null) {
            for (ActivityBean.DataBean row : ((SigningActivityAdapter) list.getAdapter()).getData()) {
                titles.add(row.getTitle());
            }
        }
        return titles;
    }

    /**
     * Fails if nothing was logged under the tag, otherwise returns the newest message.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        assertTrue("nothing logged under " + tag, !logs.isEmpty());
        return logs.get(logs.size() - 1).msg;
    }

    /** The posts the feed under the activity's topic list holds, as their text. */
    static List<String> feed(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.topic_recycler_view)).getAdapter()).getData()) {
            texts.add(((TopicListBean.DataBean) row).getContain());
        }
        return texts;
    }

    /**
     * The activity's whole window, where viewWithText looks for a text.
     */
    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the row that shows the text, once the list (or popup) has been laid out. */
    static void clickRow(View root, String text) {
        // Pauses 100 ms before tapping so rows added by a reply or a newly opened popup have been
        // laid out.
        idle(100);
        tapText(root, text);
    }
}
