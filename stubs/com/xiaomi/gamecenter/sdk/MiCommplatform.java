// Stand-in for the app store's sign-in SDK (the store's service is not reachable here): records the
// calls the host makes and answers a sign-in later on the main looper, with code 0 unless a test
// has set the code that the next sign-in answers.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();

    /** The calls the host made, in order: "requestPermission", "onUserAgreed", "miLogin". */
    public final List<String> calls = new ArrayList<>();
    private int nextLoginCode = 0;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void setNextLoginCode(int code) {
        nextLoginCode = code;
    }

    public void requestPermission(Activity activity) {
        calls.add("requestPermission");
    }

    public void onUserAgreed(Activity activity) {
        calls.add("onUserAgreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        calls.add("miLogin");
        final int code = nextLoginCode;
        nextLoginCode = 0;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.finishLoginProcess(code, code == 0 ? new MiAccountInfo() : null));
    }
}
