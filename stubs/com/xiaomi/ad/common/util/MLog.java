// Stand-in for the app store's ad SDK (not served by any public registry): its debug logger.
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
