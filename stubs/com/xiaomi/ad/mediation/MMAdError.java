// Stand-in for the app store's ad SDK (not served by any public registry): why an ad request failed.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public final String errorMessage;

    public MMAdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
