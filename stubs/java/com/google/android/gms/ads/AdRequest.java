// Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): a request,
// which this stand-in never sends.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
