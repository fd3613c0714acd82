/*
 * Robolectric checks of MainActivity before the agreement is accepted: a first launch must show
 * only the agreement dialog, without creating the Unity player, messaging Unity or calling the
 * sign-in stub, and the activity must still take a new intent and be torn down in that state.
 */
package mxhd;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.mxhd.fkfmj.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppCase {
    @Test
    public void firstLaunchShowsOnlyTheAgreementDialog() {
        MainActivity activity = launch(false).get();
        Dialog dialog = agreementDialog();
        assertTrue(dialog instanceof UserAgreedDialog && dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.protocol_content_1)).getText().toString();
        assertTrue(text.contains("《隐私政策》") && text.contains("《用户协议》"));
        assertNull(activity.mUnityPlayer);
        assertEquals(0, unityMessages().size());
        // The stub's shared calls list records requestPermission, onUserAgreed and miLogin, so
        // empty means none ran.
        assertTrue(MiCommplatform.getInstance().calls.isEmpty());
    }

    @Test
    public void newIntentAndDestroyBeforeAgreeingFindNoPlayer() {
        ActivityController<MainActivity> controller = launch(false);
        controller.newIntent(new Intent("mxhd.NEW"));
        assertEquals("mxhd.NEW", controller.get().getIntent().getAction());
        // Destroying with mUnityPlayer still null covers the teardown path that finds no player.
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
