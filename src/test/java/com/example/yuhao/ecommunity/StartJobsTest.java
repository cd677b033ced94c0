/*
 * Tests check what MainActivity shows on start: an update dialog when the installed version is
 * older than the one offered, otherwise the coupon pop-up for the place. startWithVersion writes
 * the version code into the shadow package manager before launching, and freshProcess resets
 * DialogForCouponsList's count before each test so the pop-up can show. decor gives a dialog's
 * root view for the text lookups and clicks.
 */
package com.example.yuhao.ecommunity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Button;

import com.example.yuhao.ecommunity.imgpreview.UpdateHintDialog;
import com.example.yuhao.ecommunity.util.DialogForCouponsList;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.MyVoucherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.example.yuhao.ecommunity.HomeJobsTest.SUN;
import static com.example.yuhao.ecommunity.PostJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the start shows before the home tab: the update check, else the coupon pop-up. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTestBase {

    /** A new process: no place has shown its coupons yet. */
    @Before
    public void freshProcess() {
        // Without this reset, a count left by an earlier test could stop the pop-up from showing.
        DialogForCouponsList.resetCount();
    }

    @Test
    public void claimACouponFromThePopUpAndSeeItInTheVouchers() {
        login(SUN, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        // Both the dialog's class and its first coupon's text are required, so another dialog
        // cannot end the wait.
        waitFor("the coupon pop-up", () -> dialog() instanceof DialogForCouponsList && viewWithText(decor(dialog()), "新人礼") != null);
        Dialog popUp = dialog();
        // Closing one shows the next coupon of the place.
        tap(popUp.findViewById(R.id.img_close_dialog));
        assertTrue(viewWithText(decor(popUp), "积分加倍") != null);
        clickText(decor(popUp), "去领取");
        // Claiming closes the pop-up and shows a second dialog with a link to the card pack.
        waitFor("the claim", () -> !popUp.isShowing() && dialog().isShowing());
        clickText(decor(dialog()), "查看卡包");
        MyVoucherActivity vouchers = next(main);
        waitFor("the voucher", () -> viewWithText(vouchers.getWindow().getDecorView(), "积分券") != null);

        // The place shows again after a back press: the claimed coupon now opens the vouchers.
        main.onBackPressed();
        // Switching to the message tab and back to home revisits the place, so its coupons show
        // again.
        click(main, R.id.navigation_message);
        click(main, R.id.navigation_home);
        // The pop-up must be a new dialog, not the old one still showing.
        waitFor("the coupon pop-up again", () -> dialog() != popUp && dialog().isShowing());
        tap(dialog().findViewById(R.id.img_close_dialog));
        Button use = dialog().findViewById(R.id.btn_submit);
        assertEquals("去使用", use.getText().toString());
        use.performClick();
        // With the coupon claimed, its button now starts the vouchers activity.
        assertEquals(MyVoucherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedForTheInstaller() throws Exception {
        // 30001 is older than the version offered, and the update is optional.
        MainActivity main = startWithVersion(30001);
        Dialog update = dialog();
        // The optional hint is shown and the forced hint is hidden.
        assertTrue(update.findViewById(R.id.ll_no_force_hint).isShown());
        assertTrue(!update.findViewById(R.id.ll_force_hint).isShown());
        clickText(decor(update), "立即更新");
        // Updating asks for permissions; index 1 of the request must be external storage write.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertTrue(ask.requestedPermissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // The permission result callback is invoked by hand with both permissions granted, so the
        // download starts.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A one-element array lets the lambda keep the intent it found.
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is saved in the app's download folder under a name built from the offered
        // version code.
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ecommunity_30002.apk");
        assertEquals("E社区 3.00.02", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anOptionalUpdateCanWaitButSkippingAForcedVersionForcesIt() {
        // 3.00.02 may wait: "later" remembers the version and the coupon pop-up follows.
        login(SUN, PASSWORD);
        // Choosing "later" stores the offered version code as the one to ignore.
        MainActivity main = startWithVersion(30001);
        clickText(decor(dialog()), "以后再说");
        assertEquals(30002, UserStateInfoUtil.getIgnoreVersionCode(main));
        waitFor("the coupon pop-up", () -> dialog() instanceof DialogForCouponsList);
        // The next start does not offer the version waited for: the coupon pop-up shows instead.
        Dialog popUp = dialog();
        // Resetting the count makes the next launch behave like a new process.
        DialogForCouponsList.resetCount();
        launch(MainActivity.class);
        waitFor("the next start's coupon pop-up", () -> dialog() != popUp && dialog() instanceof DialogForCouponsList);

        // 3.00.01 was a forced release: an older install must update or leave.
        MainActivity older = startWithVersion(30000);
        assertTrue(dialog().findViewById(R.id.ll_force_hint).isShown());
        assertTrue(!dialog().findViewById(R.id.ll_no_force_hint).isShown());
        clickText(decor(dialog()), "退出");
        // Choosing exit finishes the activity.
        assertTrue(older.isFinishing());
    }

    /** Starts the app as if the installed version were the given one; the update dialog shows. */
    static MainActivity startWithVersion(int versionCode) {
        // Changing versionCode in the shadow package manager makes the app read the given number
        // as its installed version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = versionCode;
        MainActivity main = launch(MainActivity.class);
        // The dialog must be an UpdateHintDialog, so the coupon pop-up does not end the wait.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateHintDialog);
        return main;
    }

    static android.view.View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }
}
