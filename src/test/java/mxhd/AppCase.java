package mxhd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mxhd.ad.mi.MIBannerAd;
import mxhd.ad.mi.MIInterstitialAd;
import mxhd.ad.mi.MINativeAd;
import mxhd.ad.mi.MIVideoAd;

/**
 * Runs each test on a fresh app: statics that outlive a test in Robolectric's class loader (ad
 * caches, Picasso, sign-in calls, AppConfig) are put back, and Picasso's provider is created as
 * Android does at process start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Holds the values AppConfig had when each field was first seen. They are kept for as long as
     * the test class loader lives.
     */
    private static final Map<Field, Object> appConfig = new HashMap<>();

    @Before
    public void freshApp() throws Exception {
        for (Field field : AppConfig.class.getFields()) {
            // The first test to run records the defaults. Later tests get them back, which undoes
            // edits such as a blanked unit ID.
            if (!appConfig.containsKey(field)) appConfig.put(field, field.get(null));
            field.set(null, appConfig.get(field));
        }
        // Clears every static Map in the ad classes, because they hold ad objects keyed by unit
        // ID. Otherwise a test could pick up ads another test made.
        for (Class<?> type : new Class<?>[] {MIBannerAd.class, MIInterstitialAd.class, MIVideoAd.class, MINativeAd.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && Map.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    Map<?, ?> cache = (Map<?, ?>) field.get(null);
                    if (cache != null) cache.clear();
                }
            }
        }
        // Picasso keeps a single instance. Nulling it lets the provider below build a new one
        // against this test's application.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // calls records what the platform was asked, in order. ConsentTest compares the whole
        // list.
        MiCommplatform.getInstance().calls.clear();
    }

    /** Launches MainActivity; with agreed, the flag is stored first, as after an earlier OK. */
    protected static ActivityController<MainActivity> launch(boolean agreed) {
        if (agreed) {
            // Uses commit rather than apply, so the flag is written before the activity is created
            // and reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                    .edit().putBoolean("userAgreementResult", true).commit();
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        // Even idle(0) moves the clock 100 ms, so tasks posted during start-up run before the
        // caller looks.
        idle(0);
        return controller;
    }

    /** Moves the main looper's clock on by ms, rounded up to the next 100 ms, running what falls due. */
    protected static void idle(long ms) {
        // t takes the values 0, 100, ... up to ms. So idle(0) advances 100 ms and idle(300)
        // advances 400 ms. Small steps let tasks posted along the way run too.
        for (long t = 0; t <= ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    protected static Dialog agreementDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        // Throws NullPointerException if the id is not in the dialog.
        view.performClick();
    }

    /** What was sent to Unity, as "Object.method argument". */
    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Reads only log entries under UnityPlayer.TAG, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) messages.add(item.msg);
        return messages;
    }

    /** A private field of the app, read as the code holds it. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, not its superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails the test here instead of yielding null.
            throw new AssertionError(e);
        }
    }

    /** The view of this type that was added to the activity's content, or null. */
    protected static <T extends View> T added(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only direct children of the content frame are checked, and the first match wins.
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        return null;
    }

    protected static int count(List<String> messages, String part) {
        int n = 0;
        // Counts messages that contain part, not occurrences: a message holding it twice counts
        // once.
        for (String message : messages) if (message.contains(part)) n++;
        return n;
    }
}
