/*
 * Stand-in for an ad service (Google Mobile Ads), which is not rebuilt here: only the members the
 * app calls, and no ad ever fills.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The service's code for a request that it had no ad for. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
