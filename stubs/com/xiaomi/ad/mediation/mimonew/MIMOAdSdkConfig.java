// Stand-in for the app store's ad SDK (not served by any public registry): the SDK's init settings.
// The stand-in has no debug or staging mode, so the settings are taken and not kept.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {
    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setStaging(boolean staging) {
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
