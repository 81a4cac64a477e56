// Stand-in for the ad SDK (not on Maven Central): only the members that AdManager calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
