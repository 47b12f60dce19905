// Stand-in for the Google Mobile Ads SDK: serves no ads and makes no network call. A request holds
// nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
