/*
 * Stand-in for an ad service (Meta Audience Network), which is not rebuilt here: only the members
 * the app calls, and no ad ever loads.
 */
package com.facebook.ads;

public class AdError {
}
