// Stand-in for the app store's ad SDK (not served by any public registry): what its loaders share.
// A load answers later on the main looper: a null or empty unit id fails, any other gets an ad.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class MMAdRequest {
    protected final Context context;
    protected final String unitId;

    protected MMAdRequest(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    protected void answer(Runnable loaded, Consumer<MMAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                failed.accept(new MMAdError("no ad unit id"));
            } else {
                loaded.run();
            }
        });
    }
}
