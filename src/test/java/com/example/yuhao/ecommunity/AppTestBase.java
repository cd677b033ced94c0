/*
 * Holds the helpers every test class extends. A static block starts StandInServer on class load,
 * and the before and after hooks reset its data and drain late replies. Time moves only through
 * step, which sleeps 10 ms of real time so server threads can answer, then advances Robolectric's
 * paused main looper by 10 ms; idle and waitFor loop over it, keeping both clocks in pace. Screens
 * are opened with launch or next, the latter taking the intent the previous screen started. Taps
 * and typing idle the looper at once so their effects show before the next assertion.
 */
package com.example.yuhao.ecommunity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server (started before the app's classes read its address),
 * waiting for the server's replies, and a user's taps and typing.
 */
public abstract class AppTestBase {
    static {
        StandInServer.start();
    }

    /** Seeded user 张三 (password 123456): a bound house in 翠苑一区, real name verified. */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    /**
     * Each test is a new start of the app against the seeded data: the login flag kept in memory
     * starts false, as stored prefs do.
     */
    @org.junit.Before
    public void newProcess() {
        // The flag is a static field, so without this a login from an earlier test could carry
        // over; reset restores the seeded data for the same reason.
        UserStateInfoUtil.userLogin = false;
        StandInServer.reset();
    }

    /**
     * Lets the replies still on their way reach the main looper before the test ends, which drops
     * them; else they would run in the next test, against screens that are gone.
     */
    @org.junit.After
    public void quietServer() throws InterruptedException {
        // Waits up to two seconds of real time for the server to have been quiet for 200 ms, and
        // gives up silently rather than failing the test.
        long end = System.currentTimeMillis() + 2000;
        while (!StandInServer.quiet(200) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, its clock keeping pace, for the given time: replies arrive meanwhile. */
    protected static void idle(long millis) {
        // The do-while makes even idle(0) take one step; the end is real time, and each step also
        // advances the looper by 10 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs the main looper until the condition holds (fails after 10 seconds), then until the
     * server has been quiet a moment (half a second at most), so that the other replies a screen
     * asked for have arrived too.
     */
    protected static void waitFor(String what, BooleanSupplier done) {
        // The 10-second limit is real time, and the condition is checked only after a step, so a
        // condition that is already true still costs one step.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                break;
            }
            // Once the deadline passes, assertTrue fails with the description of what was awaited.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
        // Settling is capped at half a second, ends early once the server has been quiet for 50
        // ms, and never fails the test.
        long settled = System.currentTimeMillis() + 500;
        do {
            step();
        } while (!StandInServer.quiet(50) && System.currentTimeMillis() < settled);
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** Starts the activity; the server's replies wait until its first frame is laid out. */
    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // HOLD is set only while the activity is built and its first 100 ms of looper time run,
        // and finally clears it even if setup throws, so later requests are never held.
        System.setProperty(StandInServer.HOLD, "true");
        try {
            // setup drives create, start, resume and visible, so the first layout happens while
            // replies are held.
            T started = Robolectric.buildActivity(activity, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return started;
        } finally {
            System.clearProperty(StandInServer.HOLD);
        }
    }

    /** Opens the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // opened only once. The class named by the intent's component is loaded and launched with
        // that same intent, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from.getClass().getSimpleName(), intent != null);
        try {
            return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the activity to start a screen of the given class and opens it, passing over other
     * starts still queued (such as the login's late return to the start).
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-element array lets the lambda keep the matching intent, since captured locals must
        // be effectively final.
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            // Every poll consumes one queued intent and drops it if it does not match, so a test
            // that needs an earlier start must take it before calling this.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
            return found[0] != null;
        });
        return launch(type, found[0]);
    }

    /**
     * Sends the app WeChat's answer as WeChat does, through the SDK's message channel to the entry
     * activity that the SDK names (wxapi.WXEntryActivity, or WXPayEntryActivity for a payment), and opens it.
     */
    protected static <T extends Activity> T weChatAnswers(Class<T> entry, BaseResp answer) {
        // The arguments name the app's own package and the entry class, and the token marks the
        // bundle as a message, so the SDK's channel starts that activity with the answer in its
        // extras.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0);
        // The started intent is resolved against the manifest, and the entry must be exported,
        // since WeChat is a separate app calling in.
        assertTrue(entry.getSimpleName() + " is not open to WeChat", target != null && target.activityInfo.exported);
        return launch(entry, sent);
    }

    /** Answers the system album that the activity opened last with a newly made picture, as a user picks one. */
    protected static void pickPicture(Activity activity) throws java.io.IOException {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertTrue("no album opened", pick != null && Intent.ACTION_PICK.equals(pick.getAction()));
        // The picked picture is a blank 300x400 PNG in the activity's cache dir, returned as a
        // file Uri with RESULT_OK, as the album would.
        java.io.File picture = java.io.File.createTempFile("picked", ".png", activity.getCacheDir());
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(300, 400, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
    }

    /** Brings a screen that another one covered to the front again, as going back to it does. */
    protected static void backTo(Activity activity) {
        // The shadow's controller field is read by reflection, and the lifecycle is driven from
        // resumed through stop and restart back to resumed; the looper is then idled so work
        // posted on resume runs.
        org.robolectric.android.controller.ActivityController<?> controller =
                org.robolectric.util.ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view to click", view != null);
        view.performClick();
        // idle runs what the click posted and is due now, without advancing the looper's clock, so
        // delayed work needs idle or waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        // Returns the latest toast's text, or null if none was shown; it does not clear it, so an
        // older toast keeps answering until a new one appears.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last (AlertDialog, the app's own dialogs). */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The shown view under root whose text is the given one, or null. */
    protected static View viewWithText(View root, String text) {
        // The text must match exactly, not as a substring; the search is depth-first in child
        // order and returns the first shown match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with the given text, in the activity or, when given, its dialog. */
    protected static void clickText(View root, String text) {
        View view = viewWithText(root, text);
        // A missing text fails at once; unlike seeText, this does not wait for it to appear.
        assertTrue("no view showing \"" + text + "\"", view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Logs the seeded user in and opens the start, its communities loaded. */
    protected static MainActivity startLoggedIn() {
        login(PHONE, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        // Tests that begin here get the main screen only after the community list has loaded, so
        // later taps see the user's community.
        waitFor("the user's communities", main::isHasCommunityList);
        return main;
    }

    /** Logs in through the login screen's password page, as a user does. */
    protected static void login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        // The login screen opens on another page; this switches to the password page before its
        // fields are typed.
        click(login, R.id.tv_password_login);
        type(login, R.id.et_userName, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
        waitFor("login", () -> UserStateInfoUtil.isUserLogin(login));
        // The login returns to the start, which the test opens itself.
        shadowOf(login).getNextStartedActivity();
    }

    /** The row at the adapter position of the list with the given id under root, scrolled into view. */
    protected static View listRow(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Scrolling and then 20 ms of looper time let the list lay out the row; a position still
        // without a view holder fails the assertion.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position + " shown", row != null);
        return row.itemView;
    }

    protected static View listRow(Activity activity, int listId, int position) {
        return listRow(activity.getWindow().getDecorView(), listId, position);
    }

    /** Waits until a shown view under root has the text. */
    protected static void seeText(View root, String text) {
        waitFor(text, () -> viewWithText(root, text) != null);
    }

    protected static void seeText(Activity activity, String text) {
        seeText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text or, when it takes no taps itself, the nearest view around it that does (a list row). */
    protected static void tapText(View root, String text) {
        View view = viewWithText(root, text);
        assertTrue("no view showing \"" + text + "\"", view != null);
        // Climbs parents until one has a click listener, so tapping a row's label taps the row; if
        // none has one, the decor view is clicked and nothing happens.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Picks a new picture through the photo picker that tapping the add button opens (storage and
     * camera permitted), and hands the picker's result back to the host, as the system does.
     */
    protected static void pickPhoto(Activity host, View add, String name) throws IOException {
        // A new 400x300 JPEG is written into this folder on external storage before the picker
        // opens; tapping the first grid item counts on that picture showing first.
        File dir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Storage and camera are granted before the tap so the picker opens without asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        add.performClick();
        Activity picker = next(host);
        // The grid is reached by position, the first child of the first child of the content view,
        // so a change to the picker's layout breaks this line.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        idle(100);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The done button shows the number picked and the maximum from the intent extra, default
        // 1; with a maximum of 9 it reads 完成(1/9).
        tapText(picker, "完成(1/" + picker.getIntent().getIntExtra("EXTRA_MAX_CHOOSE_COUNT", 1) + ")");
        // Nothing delivers the picker's result by itself here, so the result it set is handed to
        // the host by hand, with the picker's own start intent as the request.
        shadowOf(host).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the server answers to the address (a page, a route's reply), as a browser or scanner opening it reads it. */
    protected static String fetch(String url) throws IOException {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token; an empty body makes next throw.
            return in.useDelimiter("\\A").next();
        }
    }

    private static void step() {
        try {
            // An interrupt during the sleep is restored rather than thrown, and the looper still
            // advances.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // idleFor advances the paused looper's clock by 10 ms and runs everything due by then, so
        // posted delays pass at about real speed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
