/*
 * Stand-in for the ads service's request (no ad network here): holds nothing, and no device is a
 * test device.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Always false, unlike the library's test-device check.
     */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
