// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): an
// interstitial that never has an ad loaded, so every caller takes its no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** With no ad served, the unit changes nothing. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing is loaded and the listener is not called back (a failure callback would reload). */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** With no ad loaded there is nothing to show. */
    public void show() {
    }
}
