/*
 * Runs the whole start-up without a stored flag, then reports the result for a person to look at
 * rather than asserting anything. It prints the visible text of each shown window and writes a PNG
 * of that window. It then prints every message that was sent to Unity. Native graphics mode makes
 * the windows draw real pixels into the bitmaps. The class does not extend AppCase, so it does no
 * resets and sets up Picasso itself.
 */
package mxhd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches MainActivity as the phone would, prints what is on screen and what was sent
 * to Unity, and saves a PNG of each window under target/. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // Creates Picasso's provider as process start would, since AppCase's setup does not run
        // here.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        // Twenty 100 ms steps run two seconds of posted and delayed work before the screen is
        // read.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        int n = 0;
        // Each root view of a window is listed, so a dialog is reported separately from the
        // activity.
        for (View window : WindowInspector.getGlobalWindowViews()) {
            // Hidden windows are skipped and are not numbered, so the PNG numbers have no gaps.
            if (!window.isShown()) continue;
            System.out.println("Window " + n + ":");
            printTexts(window);
            // Draws at the window's laid-out size; createBitmap throws if the width or height is
            // zero.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/window-" + n++ + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + png);
        }
        System.out.println("Sent to Unity:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("  " + item.msg);
        }
    }

    private static void printTexts(View view) {
        // Stops at any view that is not VISIBLE, so text under a hidden or gone parent is never
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped so they do not print as blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
