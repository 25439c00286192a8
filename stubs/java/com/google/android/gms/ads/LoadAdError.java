// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): the error
// type of a failed load.
package com.google.android.gms.ads;

public class LoadAdError {
}
