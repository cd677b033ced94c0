/*
 * Covers the message tab and the account tab's share dialog. The message test logs in as the SUN
 * user from HomeJobsTest and walks from the type list to one type's messages and back. Along the
 * way it checks a message link's started intent, the copy-to-clipboard dialog and the read state
 * shown by the red dot.
 */
package com.example.yuhao.ecommunity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.view.Activity.NoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.yuhao.ecommunity.HomeJobsTest.SUN;
import static com.example.yuhao.ecommunity.HomeJobsTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab and the account tab's share of the app. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTestBase {

    @Test
    public void messagesByTypeOpenTheirScreens() {
        login(SUN, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navigation_message);
        RecyclerView list = main.findViewById(R.id.rv_message);
        waitFor("the message types", () -> viewWithText(list, "社区消息") != null);
        // The red dot of the type's row is visible while the type has unread messages.
        assertTrue("unread: a red dot", list.findContainingItemView(viewWithText(list, "社区消息")).findViewById(R.id.iv_red_dot).isShown());

        clickRow(list, "社区消息");
        waitFor("the type's messages", () -> viewWithText(list, "文鼎苑发布了《垃圾分类宣传周》，点击查看详情") != null);
        TextView notice = (TextView) viewWithText(list, "文鼎苑发布了《垃圾分类宣传周》，点击查看详情");
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
        // getNextStartedActivity consumes the intent, so the notice screen's component and id
        // extra are asserted from it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("6404", opened.getStringExtra("id"));

        // A card message offers its number to copy.
        viewWithText(list, "您获得一张洗车卡，卡号:6200 0000 0000 0009 密码:246810").performClick();
        // Looper time lets the dialog that the click posts appear.
        idle(50);
        clickText(dialog().getWindow().getDecorView(), "复制 6200 0000 0000 0009 到粘贴板");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the card number is copied, without the password that follows it in the message.
        assertEquals("6200 0000 0000 0009", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Back on the types, this type has been read.
        click(main, R.id.iv_back);
        // The wait also requires all four types to be listed again, so the red-dot check sees the
        // reloaded list.
        waitFor("the message types", () -> viewWithText(list, "社区消息") != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 4);
        assertTrue(!list.findContainingItemView(viewWithText(list, "社区消息")).findViewById(R.id.iv_red_dot).isShown());
    }

    @Test
    public void sharingTheAppSaysWeChatIsNotInstalled() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        click(main, R.id.rl_download_share);
        clickText(dialog().getWindow().getDecorView(), "微信好友");
        assertEquals("您还未安装微信", toast());
        // After the toast the share dialog is still showing.
        assertTrue(dialog().isShowing());
    }
}
