/*
 * Launches the start activity against the server and gives its replies three seconds to arrive. It
 * then draws the window's decor view into a bitmap saved as target/start.png and prints every
 * visible non-empty text, found by a depth-first walk of the view tree. It asserts nothing and is
 * meant to be run on its own to look at the first screen.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: runs the launcher activity under Robolectric against the stand-in server,
 * writes a PNG of the screen it shows to target/start.png and prints the screen's visible texts.
 * Run with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity main = launch(MainActivity.class);
        idle(3000);
        View root = main.getWindow().getDecorView();
        // The picture takes the decor view's laid-out size, which launch's setup has produced;
        // native graphics mode makes the drawing real pixels, and PNG at quality 100 is lossless.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + main.getClass().getSimpleName() + " (target/start.png)\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is hidden itself or through an ancestor, or lies wholly outside the screen,
        // is skipped with its whole subtree, so only texts a user could see are listed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
