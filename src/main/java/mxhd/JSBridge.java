package mxhd;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands ad results and events to the game's "AdObj" object as JSON text, and lets scripts end the
 * game. A null sign or data is left out of the JSON.
 */
public class JSBridge {
    public static MainActivity mMainActivity;

    public static void jsCallback(String method, String result, JSONObject data, String callBackSign) {
        JSONObject json = new JSONObject();
        try {
            json.put("method", method);
            json.put("result", result);
            json.put("data", data);
            json.put("callBackSign", callBackSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message still goes out if a put threw, carrying whatever fields were set before it.
        UnityPlayer.UnitySendMessage("AdObj", "jsCallback", json.toString());
    }

    public static void sendEvent(String event, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("AdObj", "sendEvent", json.toString());
    }

    /**
     * Flushes analytics, then ends the process, as declining the agreement does.
     */
    public static void ExitGame() {
        // mMainActivity must be set before this runs, or this line throws.
        UMStat.OnKillProcess(mMainActivity.getApplicationContext());
        // Nothing after killProcess runs, so the analytics flush has to come first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
