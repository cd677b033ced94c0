/*
 * Checks that MainActivity chooses its start page from the fragmentName extra, both at launch and
 * through onNewIntent on a running activity. The extras map as follows: perinfo to page 4,
 * mainActivityMall to page 1, msgList to page 3 and noticeList to page 0. It also checks that,
 * with no active network, MainActivity's requests show a hint to check the connection.
 */
package com.example.yuhao.ecommunity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's page routing by the "fragmentName" extra, and the start's network check. */
@RunWith(RobolectricTestRunner.class)
public class PageRoutingTest extends AppTestBase {

    /**
     * Builds the launching intent for MainActivity with the given fragmentName extra.
     */
    private static Intent to(String fragmentName) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragmentName", fragmentName);
    }

    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem();
    }

    @Test
    public void fragmentNameOpensItsPage() {
        assertEquals(4, page(launch(MainActivity.class, to("perinfo"))));
        assertEquals(1, page(launch(MainActivity.class, to("mainActivityMall"))));
        assertEquals(0, page(launch(MainActivity.class, to("noticeList"))));
        // An intent reaching the running MainActivity switches its page the same way.
        MainActivity main = launch(MainActivity.class, to("msgList"));
        assertEquals(3, page(main));
        // Besides the pager, the bottom navigation's selected item follows the routed page.
        assertEquals(R.id.navigation_message, ((BottomNavigationView) main.findViewById(R.id.nav_main)).getSelectedItemId());
        // onNewIntent is called directly on the running activity to route it again.
        main.onNewIntent(to("perinfo"));
        assertEquals(4, page(main));
        main.onNewIntent(to("msgList"));
        assertEquals(3, page(main));
    }

    @Test
    public void offlineRequestsAskToCheckTheNetwork() {
        launch(MainActivity.class);
        idle(300);
        // With the default network, no hint appears even after 300 ms of looper time.
        assertFalse(ShadowToast.showedToast("请检查网络连接"));
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the next launch behave as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch(MainActivity.class);
        waitFor("the network hint", () -> ShadowToast.showedToast("请检查网络连接"));
    }
}
