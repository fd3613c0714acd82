// Stand-in for the Unity engine's player view: a plain solid-colour view that records each call
// the host makes, and logs the messages sent to game objects (the engine is not part of this build).
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";

    /** The calls this player received, in order, e.g. "pause" or "injectEvent KeyEvent { ... }". */
    public final List<String> calls = new ArrayList<>();

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        setBackgroundColor(Color.rgb(40, 60, 90));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * This stub only logs the message, unlike Unity, which delivers it to the named game object's
     * method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        calls.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged " + hasFocus);
    }

    public void newIntent(Intent intent) {
        calls.add("newIntent " + intent.getAction());
    }

    public void destroy() {
        calls.add("destroy");
    }

    public boolean injectEvent(InputEvent event) {
        calls.add("injectEvent " + event);
        return true;
    }
}
