// Stand-in for the ad SDK (not on Maven Central): only the members that AdManager calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the ad has closed. */
    public void onAdClosed() {
    }
}
