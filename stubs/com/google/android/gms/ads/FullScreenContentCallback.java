// Stand-in for Google Mobile Ads' FullScreenContentCallback: full-screen ad events, all no-ops by
// default (the stand-in never shows an ad, so it never calls them).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
