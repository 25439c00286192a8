// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): the ad
// callbacks, which this stand-in never calls because it never has an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
