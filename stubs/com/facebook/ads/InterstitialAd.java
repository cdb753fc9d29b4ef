/*
 * Stand-in for an ad service (Meta Audience Network), which is not rebuilt here: only the members
 * the app calls, and no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd() {
    }

    public void loadAd(LoadAdConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }

    /** The load settings and their builder in one. */
    public static class LoadAdConfig {
        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
