/*
 * Stand-in for an ad service (Google Mobile Ads), which is not rebuilt here: only the members the
 * app calls, and no ad ever fills.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
