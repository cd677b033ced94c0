package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** Runs the main looper, its clock keeping pace, for the given time: replies arrive meanwhile. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** Starts the activity; the server's replies wait until its first frame is laid out. */
    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        System.setProperty(StandInServer.HOLD, "true");
        try {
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
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from.getClass().getSimpleName(), intent != null);
        try {
            return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view to click", view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last (AlertDialog, the app's own dialogs). */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The shown view under root whose text is the given one, or null. */
    protected static View viewWithText(View root, String text) {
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
        waitFor("the user's communities", main::isHasCommunityList);
        return main;
    }

    /** Logs in through the login screen's password page, as a user does. */
    protected static void login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_password_login);
        type(login, R.id.et_userName, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
        waitFor("login", () -> UserStateInfoUtil.isUserLogin(login));
    }

    private static void step() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
