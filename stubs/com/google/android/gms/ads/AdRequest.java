// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
// calls. No ad network is contacted, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final class Builder {
        /**
         * The device ID is dropped here, whereas the SDK's builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
