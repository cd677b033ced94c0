/*
 * Drives the app under Robolectric through the post features: publishing a post with a picture and
 * deleting it, liking, collecting and sharing from the feed, and commenting, replying, liking and
 * deleting a comment in a post's detail. Each test logs in as SUN, moves between activities with
 * next and backTo, and uses waitFor to poll adapter data because the app's replies arrive
 * asynchronously. The static helpers read the feed and comment adapters directly by position. Row
 * indexes taken from feed() or comments() must therefore match adapter positions, and the detail
 * list also needs its header count added.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.CommentDetailAdapter;
import com.example.yuhao.ecommunity.entity.TopicListBean;
import com.example.yuhao.ecommunity.entity.TopicReplyList;
import com.example.yuhao.ecommunity.view.Activity.LifeCircleActivity;
import com.example.yuhao.ecommunity.view.Activity.PublishWordActivity;
import com.example.yuhao.ecommunity.view.Activity.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static com.example.yuhao.ecommunity.HomeJobsTest.SUN;
import static com.example.yuhao.ecommunity.HomeJobsTest.clickRow;
import static com.example.yuhao.ecommunity.HomeJobsTest.feed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posts: the feed (life circle) and publishing; the post detail. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest extends AppTestBase {

    @Test
    public void publishAPostWithAPictureSeeItInTheFeedAndDeleteIt() throws Exception {
        // The home page and the life circle set to 孙八's second community, 翠苑一区.
        login(SUN, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        // The community selector is clicked only after the list has loaded; before that its popup
        // would have no rows to choose from.
        waitFor("the user's communities", main::isHasCommunityList);
        click(main, R.id.cl_home_community);
        // This choice is made on the home page, but the life circle keeps its own picker, so the
        // community is chosen again after opening it.
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "翠苑一区");
        click(main, R.id.more_life_cycle);
        LifeCircleActivity life = next(main);
        chooseCommunity(life, "翠苑一区");
        waitFor("翠苑一区's posts", () -> feed(life).contains("谁家丢了一只橘猫？在2幢楼下。"));
        click(life, R.id.fl_publish);
        PublishWordActivity publish = next(life);
        // Empty content is refused, and the toast is asserted without waiting, so the check
        // happens before any request is sent.
        click(publish, R.id.tv_publish);
        assertEquals("请输入内容", toast());
        pickPhoto(publish, publish.findViewById(R.id.tv_add_pic), "bread.jpg");
        type(publish, R.id.et_publish_content, "楼下新开了一家面包店");
        click(publish, R.id.tv_publish);
        // The upload and the publish reply are asynchronous; the activity finishing is the sign
        // that both have completed.
        waitFor("the post to be published", publish::isFinishing);
        assertEquals("发布成功", toast());

        backTo(life);
        // Position 0 in the adapter data is expected to hold the newest post.
        waitFor("the new post at the top", () -> "楼下新开了一家面包店".equals(post(life, 0).getContain()));
        // Switching to the other community and then back shows that the post is scoped to the
        // community it was published in.
        chooseCommunity(life, "文鼎苑");
        waitFor("文鼎苑's posts", () -> feed(life).contains("周六上午物业组织义诊。"));
        assertFalse("not in the first community", feed(life).contains("楼下新开了一家面包店"));
        chooseCommunity(life, "翠苑一区");
        waitFor("翠苑一区's posts", () -> feed(life).contains("楼下新开了一家面包店"));
        String picture = post(life, 0).getTopicPicResults().get(0).getPictureUrl();
        // The picture URL must point under /oss/ on the server whose base URL is held in the
        // StandInServer.PROPERTY system property.
        assertTrue(picture.startsWith(System.getProperty(StandInServer.PROPERTY) + "/oss/"));
        // Fetching the URL shows that the upload really stored the picture, not just that a URL
        // was returned.
        assertEquals(200, ((HttpURLConnection) new URL(picture).openConnection()).getResponseCode());

        // Its menu offers delete (one's own post); confirmed, it goes.
        PopupWindow menu = menu(life, 0);
        // The delete entry is visible here because the post belongs to the logged-in user.
        assertTrue(menu.getContentView().findViewById(R.id.pop_delete).isShown());
        tap(menu.getContentView().findViewById(R.id.pop_delete));
        dialog().findViewById(R.id.tv_confirm_delete).performClick();
        waitFor("the post to be deleted", () -> !feed(life).contains("楼下新开了一家面包店"));
    }

    @Test
    public void likeCollectAndShareAPostInTheFeed() {
        LifeCircleActivity life = lifeCircle();
        // The index of the text in feed(life) is used as the adapter position, which holds only if
        // feed lists the rows in adapter order.
        int row = feed(life).indexOf("南门新开了快递驿站。");
        listRow(life, R.id.topic_recycler_view, row).findViewById(R.id.bottombar_attitude).performClick();
        waitFor("the like", () -> "点赞成功".equals(toast()));
        // One like shows "1", so this post starts the test with no likes.
        assertEquals("1", ((TextView) listRow(life, R.id.topic_recycler_view, row).findViewById(R.id.tv_feedlike)).getText().toString());
        listRow(life, R.id.topic_recycler_view, row).findViewById(R.id.fl_collect).performClick();
        waitFor("the collection", () -> "收藏成功".equals(toast()));
        // Clicking collect a second time undoes the first click, and the toast reports the
        // removal.
        listRow(life, R.id.topic_recycler_view, row).findViewById(R.id.fl_collect).performClick();
        waitFor("the collection to be dropped", () -> "取消收藏".equals(toast()));

        // Another's post: no delete in its menu; the share goes to WeChat's SDK, which cannot reach WeChat here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PopupWindow menu = menu(life, row);
        assertFalse(menu.getContentView().findViewById(R.id.pop_delete).isShown());
        tap(menu.getContentView().findViewById(R.id.share));
        dialog().findViewById(R.id.wx_share).performClick();
        waitFor("WeChat's answer", () -> ShadowLog.getLogsForTag("MicroMsg.SDK.MMessageAct").stream().anyMatch(l -> l.msg.startsWith("send fail")));
    }

    @Test
    public void commentReplyLikeAndDeleteACommentInThePostDetail() {
        LifeCircleActivity life = lifeCircle();
        int row = feed(life).indexOf("周六上午物业组织义诊。");
        // The counts are captured before the detail opens so they can be compared with the feed
        // row after returning.
        int comments = post(life, row).getCommentNum(), likes = post(life, row).getLikeNum();
        listRow(life, R.id.topic_recycler_view, row).performClick();
        TopicDetailActivity detail = next(life);
        waitFor("the post and its comments", () -> comments(detail).contains("记得带医保卡。"));
        assertTrue(viewWithText(detail.getWindow().getDecorView(), "李四") != null);

        type(detail, R.id.detail_page_do_comment, "我也去");
        click(detail, R.id.detail_tv_send_reply);
        waitFor("the comment", () -> comments(detail).contains("我也去"));
        // The adapter's header rows come before its data rows, so a comment's list position is
        // headers plus its data index; with one header, the comment at index 2 is row 3.
        int headers = ((CommentDetailAdapter) ((RecyclerView) detail.findViewById(R.id.base_RecyclerView)).getAdapter()).getHeaderLayoutCount();
        tap(listRow(detail, R.id.base_RecyclerView, headers + comments(detail).indexOf("记得带医保卡。")));
        // Tapping a comment turns the input into a reply to that comment's author, which the hint
        // shows.
        assertEquals("回复 李四", ((TextView) detail.findViewById(R.id.detail_page_do_comment)).getHint().toString());
        type(detail, R.id.detail_page_do_comment, "好的，谢谢");
        click(detail, R.id.detail_tv_send_reply);
        waitFor("the reply", () -> comments(detail).contains("好的，谢谢"));
        // The stored reply records the author of the comment it answers as its aim user.
        assertEquals("李四", reply(detail, "好的，谢谢").getAimUserName());

        click(detail, R.id.ll_praise);
        waitFor("the like", () -> ((TextView) detail.findViewById(R.id.tv_liked_user)).getText().toString().contains("孙八"));
        click(detail, R.id.ll_praise);
        // The second like is refused at once; the toast is asserted without waiting.
        assertEquals("不能重复点赞！", toast());

        listRow(detail, R.id.base_RecyclerView, headers + comments(detail).indexOf("我也去")).performLongClick();
        // The long click opens a popup; idle(50) lets it appear before it is fetched as the latest
        // popup window.
        idle(50);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete));
        waitFor("the comment to be deleted", () -> !comments(detail).contains("我也去"));

        // Back in the feed the row's counts follow: one like more, one comment more (two added, one deleted).
        click(detail, R.id.iv_back);
        assertTrue(detail.isFinishing());
        backTo(life);
        // The counts come from the feed adapter's data, so the feed must take in the detail's
        // changes when it is returned to.
        assertEquals(likes + 1, post(life, row).getLikeNum());
        assertEquals(comments + 1, post(life, row).getCommentNum());
    }

    /**
     * Maps the comment adapter's data to their texts in order; an index into this list is a data
     * index, not a RecyclerView position.
     */
    static List<String> comments(TopicDetailActivity detail) {
        List<String> texts = new ArrayList<>();
        for (TopicReplyList.DataBean reply : ((CommentDetailAdapter) ((RecyclerView) detail.findViewById(R.id.base_RecyclerView)).getAdapter()).getData()) {
            texts.add(reply.getContain());
        }
        return texts;
    }

    static TopicReplyList.DataBean reply(TopicDetailActivity detail, String text) {
        // If no comment has the text, indexOf returns -1 and get fails, so callers wait for the
        // text first.
        return ((CommentDetailAdapter) ((RecyclerView) detail.findViewById(R.id.base_RecyclerView)).getAdapter()).getData().get(comments(detail).indexOf(text));
    }

    /** 孙八's life circle from the home tab, its first community's posts loaded. */
    static LifeCircleActivity lifeCircle() {
        login(SUN, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        waitFor("the user's communities", main::isHasCommunityList);
        click(main, R.id.more_life_cycle);
        LifeCircleActivity life = next(main);
        // The first community's posts are identified by one known post text.
        waitFor("文鼎苑's posts", () -> feed(life).contains("周六上午物业组织义诊。"));
        return life;
    }

    /** Chooses the community in the life circle's picker. */
    static void chooseCommunity(LifeCircleActivity life, String name) {
        click(life, R.id.ll_home_community);
        // Picks the picker popup's row by its visible name.
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name);
    }

    static TopicListBean.DataBean post(Activity activity, int position) {
        // Only works on an activity whose topic_recycler_view adapter holds TopicListBean.DataBean
        // items; the cast fails otherwise.
        return (TopicListBean.DataBean) ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.topic_recycler_view)).getAdapter()).getData().get(position);
    }

    /** The row's three-dot menu, opened. */
    static PopupWindow menu(Activity activity, int position) {
        listRow(activity, R.id.topic_recycler_view, position).findViewById(R.id.popover_points).performClick();
        // Gives the popup time to show before it is fetched as the latest popup window.
        idle(50);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void tap(View view) {
        // Clicks, then idles 50 ms so that any popup or dialog opened by the click exists before
        // the next lookup.
        view.performClick();
        idle(50);
    }
}
