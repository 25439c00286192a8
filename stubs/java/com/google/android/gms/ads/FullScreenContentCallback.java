// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): the callback
// of a full-screen ad, which this stand-in never shows.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
}
