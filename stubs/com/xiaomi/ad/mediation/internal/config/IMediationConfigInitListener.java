// Stand-in for the app store's ad SDK (not served by any public registry): the SDK init listener.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
