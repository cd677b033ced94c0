/*
 * Checks how MainActivity's bottom navigation maps onto the ViewPager pages. Mall is page 1,
 * message is page 3, the account tab is page 4, home is page 0 and the service tab is page 2. The
 * service tab moves the pager only for a logged-in user whose communities have loaded; otherwise
 * it shows a dialog and the pager stays where it was.
 */
package com.example.yuhao.ecommunity;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: MainActivity opens on the home tab and its bottom navigation pages the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void opensOnHomeAndSwitchesTabs() {
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(0, pager.getCurrentItem());
        // The tabs are paired by index with the expected pages below, and the last pair returns to
        // home so the service check starts from page 0.
        int[] tabs = {R.id.navigation_mall, R.id.navigation_message, R.id.navigation_myinfo, R.id.navigation_home};
        int[] pages = {1, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // Without a community the service tab stays closed and asks to choose a house.
        click(main, R.id.navigation_service);
        assertEquals(0, pager.getCurrentItem());
        // The dialog shown is the latest one Robolectric recorded, which is the one the service
        // tab opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serviceTabOpensOnceTheUsersCommunitiesArrive() {
        // startLoggedIn is inherited from AppTestBase, and the service tab is clicked on the
        // MainActivity it returns.
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_service);
        // Page 2 is reached only in this logged-in test.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }
}
