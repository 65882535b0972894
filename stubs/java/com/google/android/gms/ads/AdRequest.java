// Stand-in for Google Mobile Ads (not served here; no ad service is rebuilt): no ad ever loads or shows.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
