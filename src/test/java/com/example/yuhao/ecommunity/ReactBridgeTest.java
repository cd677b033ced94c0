/*
 * Exercises the React Native bridge from the native side. Starting from a logged-in MainActivity,
 * the goods-address entry in settings opens RNActivity, whose page renders its launch options as
 * text. The OpenActivityModule registered in the live React context maps screen names to native
 * activities, each with the extra it needs. Screens are walked with click and next from
 * AppTestBase, and every started activity is taken from rn in the order it was opened.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.example.yuhao.ecommunity.RNmoudle.OpenActivityModule;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.ChangePasswordActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.SettingActivity;
import com.example.yuhao.ecommunity.view.Activity.ShopCartActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.facebook.react.ReactApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The React Native bridge: RNActivity's launch options and OpenActivityModule's screens. */
@RunWith(RobolectricTestRunner.class)
public class ReactBridgeTest extends AppTestBase {

    @Test
    public void goodsAddressPageGetsTheUsersLaunchOptions() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        click(main, R.id.rl_account_setting);
        SettingActivity settings = next(main);
        click(settings, R.id.rl_goods_address);
        RNActivity rn = next(settings);
        // The expected text is a first line "test1", then one key: value line per option in
        // alphabetical key order. Cookie and token are read back from the stored user state, so
        // they match whatever the login stored.
        String shown = "test1\ncommunityId: 1001\ncookie: " + UserStateInfoUtil.getSession(rn)
                + "\nentrance: rn_settings_goods_adr\nisRealNameCertification: true\nisSkillCertification: true\ntoken: "
                + UserStateInfoUtil.getUserToker(rn) + "\nuserId: 9001";
        // Passes only when a single view's text equals the whole string.
        assertTrue(viewWithText(rn.getWindow().getDecorView(), shown) != null);
    }

    @Test
    public void openActivityOpensTheScreenItNames() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_myinfo);
        click(main, R.id.ll_order_service);
        RNActivity rn = next(main, RNActivity.class);
        // What the JS page reaches as NativeModules.OpenActivityModule, registered by the app.
        OpenActivityModule module = (OpenActivityModule) ((ReactApplication) rn.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance().getNativeModule("OpenActivityModule");
        // For a name it does not know, it opens nothing.
        module.openActivity("settings");
        // An unknown name starts no activity.
        assertNull(shadowOf(rn).getNextStartedActivity());

        // perinfo returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which lands the pager on
        // index 4.
        module.openActivity("perinfo");
        MainActivity back = next(rn);
        assertTrue((back.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(4, ((ViewPager) back.findViewById(R.id.vp_main)).getCurrentItem());
        // Each other name opens its screen, with the page or title it asks for.
        Object[][] screens = {{"verified", UserFixActivity.class, "identifyUser"}, {"skillnew", UserFixActivity.class, "skillnew"},
                {"password", ChangePasswordActivity.class, "修改支付密码"}, {"shoppingCart", ShopCartActivity.class, null}, {"login", LoginActivity.class, null}};
        // Each row holds a name, the expected activity class, and the expected extra. The extra is
        // read from fixPassword when present, else from fragmentName, and is null for screens that
        // carry neither.
        for (Object[] screen : screens) {
            module.openActivity((String) screen[0]);
            Activity opened = next(rn);
            assertEquals(screen[1], opened.getClass());
            Intent intent = opened.getIntent();
            assertEquals(screen[2], intent.hasExtra("fixPassword") ? intent.getStringExtra("fixPassword") : intent.getStringExtra("fragmentName"));
        }
    }
}
