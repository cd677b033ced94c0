/*
 * Checks three things about MainActivity and the network layer: which pager page the
 * "fragmentName" extra opens, at launch and through onNewIntent; that a start with no active
 * network toasts a network hint; and how ApiClient reports a request that cannot succeed. to
 * builds the launch intent, and page reads the main pager's current item.
 */
package com.example.yuhao.ecommunity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's page routing by the "fragmentName" extra, the start's network check, and requests that fail. */
@RunWith(RobolectricTestRunner.class)
public class PageRoutingTest extends AppTestBase {

    /**
     * An intent for MainActivity carrying only the page name, as other screens send it.
     */
    private static Intent to(String fragmentName) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragmentName", fragmentName);
    }

    /**
     * The index of the page the main ViewPager is showing.
     */
    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem();
    }

    @Test
    public void fragmentNameOpensItsPage() {
        // Expected mapping: perinfo to 4, mainActivityMall to 1, noticeList to 0 and msgList to 3,
        // which also selects the message tab.
        assertEquals(4, page(launch(MainActivity.class, to("perinfo"))));
        assertEquals(1, page(launch(MainActivity.class, to("mainActivityMall"))));
        assertEquals(0, page(launch(MainActivity.class, to("noticeList"))));
        // An intent reaching the running MainActivity switches its page the same way.
        MainActivity main = launch(MainActivity.class, to("msgList"));
        assertEquals(3, page(main));
        assertEquals(R.id.navigation_message, ((BottomNavigationView) main.findViewById(R.id.nav_main)).getSelectedItemId());
        main.onNewIntent(to("perinfo"));
        assertEquals(4, page(main));
        main.onNewIntent(to("msgList"));
        assertEquals(3, page(main));
    }

    @Test
    public void offlineRequestsAskToCheckTheNetwork() {
        launch(MainActivity.class);
        // A first launch while online must not toast, so a toast after the second launch comes
        // from the removed network.
        idle(300);
        assertFalse(ShadowToast.showedToast("请检查网络连接"));
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check see no connection at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch(MainActivity.class);
        waitFor("the network hint", () -> ShadowToast.showedToast("请检查网络连接"));
    }

    /** A request that keeps failing is retried a few times, then its failure reaches the caller. */
    @Test
    public void aRequestThatKeepsFailingEndsInItsFailure() throws java.io.IOException {
        // Binding port 0 picks a free port; closing it at once leaves nothing listening there, so
        // a connection is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        String[] answers = new String[2];
        // The first URL reaches the test server at a path that has no file and answers 404; the
        // second cannot connect at all.
        String[] urls = {URLConstant.host("https://www.ecommunity-api.example/oss/none.jpg"), "http://127.0.0.1:" + closed.getLocalPort() + "/"};
        for (int i = 0; i < urls.length; i++) {
            // A fresh local per loop pass, so each callback writes its own slot in answers.
            int answer = i;
            ApiClient.getInstance().doGet(new ApiBuilder(urls[i]), new CallBack<SimpleInfoBean>() {
                @Override
                public void onResponse(SimpleInfoBean data) {
                    answers[answer] = "answered";
                }

                @Override
                public void onFail(String msg) {
                    answers[answer] = msg;
                }
            }, SimpleInfoBean.class, RuntimeEnvironment.getApplication());
        }
        // Both calls are asynchronous, so the test waits until both slots hold an answer.
        waitFor("both failures", () -> answers[0] != null && answers[1] != null);
        // An HTTP error reaches onFail with its status code appended, whereas a connection that
        // cannot be made gets a plain failure message.
        assertEquals("服务器开小差了!404", answers[0]);
        assertEquals("请求服务器失败!", answers[1]);
    }
}
