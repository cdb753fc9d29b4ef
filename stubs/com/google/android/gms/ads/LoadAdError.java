/*
 * Stand-in for an ad service (Google Mobile Ads), which is not rebuilt here: only the members the
 * app calls, and no ad ever fills.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;

    LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
