/*
 * Tests the consent flow and what MainActivity does once the game is running. It covers the
 * agreement dialog's OK, cancel, close and back, the flag kept in shared preferences, and the two
 * links to AgreementActivity. It also covers which sign-in result codes end the process, and how
 * lifecycle, memory, configuration and input calls reach the Unity player. Each test starts from
 * the fresh state AppCase builds. A test launches through launch(), and launch(true) writes the
 * flag first, so no dialog is shown. Where one test loops over several cases, it resets
 * ShadowProcess each round so that an earlier kill does not count toward the next case.
 */
package mxhd;

import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mxhd.fkfmj.mi.R;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsentTest extends AppCase {
    /**
     * Reads the same preferences file and key that launch(true) writes, defaulting to false, so it
     * is false until something stores the flag.
     */
    private static boolean agreedFlag(Context context) {
        return context.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .getBoolean("userAgreementResult", false);
    }

    /**
     * True once anything in the run has killed this process's own pid; ShadowProcess.reset clears
     * the record.
     */
    private static boolean killed() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    /** Checks what agreeing starts: SDKs, the player on screen, the ad objects, sign-in 300 ms later. */
    private static void assertStarted(MainActivity activity) {
        // The exact list matters: the permission request and the agreement notice come first, and
        // sign-in is absent because it is posted for later.
        assertEquals(Arrays.asList("requestPermission", "onUserAgreed"), MiCommplatform.getInstance().calls);
        UnityPlayer player = activity.mUnityPlayer;
        // The player view must sit at index 0 of the activity's content frame.
        assertSame(player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(player.calls.contains("resume"));
        // Exactly one ad-init message, so the start-up path reached the ad setup only once.
        assertEquals(1, count(unityMessages(), "AdObj.AdInitCallBack"));
        // idle(300) runs four 100 ms steps, 400 ms in all, which is past the delay before sign-in.
        idle(300);
        assertEquals(Arrays.asList("requestPermission", "onUserAgreed", "miLogin"), MiCommplatform.getInstance().calls);
        // With no failing login code set, the start leaves the process alive.
        assertFalse(killed());
    }

    @Test
    public void okSavesTheFlagAndStartsTheGame() {
        // Launched without the stored flag, so the agreement dialog is what the user sees first.
        MainActivity activity = launch(false).get();
        Dialog dialog = agreementDialog();
        click(dialog, R.id.protocol_ok);
        // OK both dismisses the dialog and stores the flag before the game is started.
        assertFalse(dialog.isShowing());
        assertTrue(agreedFlag(activity));
        assertStarted(activity);
    }

    @Test
    public void storedFlagSkipsTheDialog() {
        MainActivity activity = launch(true).get();
        // With the flag already stored, no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertStarted(activity);
    }

    @Test
    public void cancelCloseAndBackInTheDialogEndTheProcess() {
        // Way 0 is the cancel button, way 1 the close icon and way 2 the back key sent to the
        // dialog.
        for (int way = 0; way < 3; way++) {
            // Clears the kill record so each way is judged on its own result.
            ShadowProcess.reset();
            MainActivity activity = launch(false).get();
            Dialog dialog = agreementDialog();
            if (way == 0) click(dialog, R.id.protocol_cannel);
            if (way == 1) click(dialog, R.id.dialog_close);
            // onKeyDown is called on the dialog itself, so the dialog's own back handling is
            // tested, not the activity's.
            if (way == 2) dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue("way " + way, killed());
            assertFalse(agreedFlag(activity));
            // Declining leaves no player and no SDK call, so nothing of the game was started.
            assertNull(activity.mUnityPlayer);
            assertTrue(MiCommplatform.getInstance().calls.isEmpty());
        }
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        MainActivity activity = launch(false).get();
        TextView text = agreementDialog().findViewById(R.id.protocol_content_1);
        Spanned spanned = (Spanned) text.getText();
        // The first content text must hold exactly two clickable spans, one for each agreement
        // page.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String label = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
            // The click starts an activity, which the shadow records so it can be read back below.
            link.onClick(text);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
            // The span's label picks the expected type: this one label means the user agreement,
            // type 0, and the other link must carry type 1, the privacy policy.
            int type = label.equals("《用户协议》") ? 0 : 1;
            assertEquals(label, type, intent.getIntExtra("type", -1));
            assertPage(intent, type == 0 ? R.string.user_agreement_title : R.string.privacy_policy_title,
                    type == 0 ? R.string.user_agreement_text : R.string.privacy_policy_text);
        }
        // showAgreedmentView must open the user-agreement page; AgreementActivity shows that page
        // for type 0 or when no type is given.
        activity.showAgreedmentView();
        assertPage(shadowOf(activity).getNextStartedActivity(), R.string.user_agreement_title, R.string.user_agreement_text);
    }

    private static void assertPage(Intent intent, int title, int text) {
        // Builds the page from the captured intent and runs it to resumed, so onCreate reads the
        // same extra the link set.
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals(page.getString(title), page.getTitle().toString());
        assertEquals(page.getString(text), ((TextView) page.findViewById(R.id.agreement_text)).getText().toString());
    }

    @Test
    public void signInFailuresEndTheGameOnlyForTheirCodes() {
        // Only -102 and -12 should end the game; -18006, 0 and 1 must leave it running.
        for (int code : new int[] {-102, -12, -18006, 0, 1}) {
            ShadowProcess.reset();
            // Set before launch so the delayed sign-in reports this code.
            MiCommplatform.getInstance().setNextLoginCode(code);
            launch(true);
            idle(300);
            // For example, code -12 expects a kill and -18006 expects none.
            assertEquals("code " + code, code == -102 || code == -12, killed());
        }
    }

    @Test
    public void lifecycleAndInputReachThePlayer() {
        ActivityController<MainActivity> controller = launch(true);
        MainActivity activity = controller.get();
        UnityPlayer player = activity.mUnityPlayer;
        // Drops the calls made during launch, so only the ones below are counted.
        player.calls.clear();
        // Per the expected list, pause and stop each give a pause call, and start and resume each
        // give a resume call.
        controller.pause().stop().start().resume();
        // Together with the two trim levels below, this must yield exactly two lowMemory entries.
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // A copy of the current configuration, so orientation is the only thing that changes.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.windowFocusChanged(false);
        assertEquals(Arrays.asList("pause", "pause", "resume", "resume", "lowMemory", "lowMemory",
                "configurationChanged", "windowFocusChanged false"), player.calls);

        player.calls.clear();
        long now = SystemClock.uptimeMillis();
        // A key event built from characters, which Android reports as ACTION_MULTIPLE.
        activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 10, 10, 0);
        // Gives the scroll a mouse source so it travels as a generic motion event.
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(scroll);
        controller.newIntent(new Intent("mxhd.NEW"));
        List<String> calls = player.calls;
        // The two keys, the touch, the scroll and the new intent must each give exactly one call,
        // five in all and in this order.
        assertEquals(calls.toString(), 5, calls.size());
        assertTrue(calls.get(0).contains("ACTION_MULTIPLE"));
        assertTrue(calls.get(1).contains("ACTION_UP"));
        assertTrue(calls.get(2).contains("ACTION_DOWN"));
        assertTrue(calls.get(3).contains("ACTION_SCROLL"));
        assertEquals("newIntent mxhd.NEW", calls.get(4));
    }

    @Test
    public void backKeyInTheGameExitsOnce() {
        MainActivity activity = launch(true).get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A back press with repeat count 1 is a held key and must not exit.
        activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, SystemClock.uptimeMillis(), 1));
        assertFalse(killed());
        // The plain press with repeat count 0 is the one that ends the process.
        activity.dispatchKeyEvent(back);
        assertTrue(killed());
    }
}
