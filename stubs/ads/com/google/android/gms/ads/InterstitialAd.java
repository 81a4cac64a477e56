// Stand-in for the ad SDK (not on Maven Central): only the members that AdManager calls. It loads
// and closes its ads through the main looper, as the SDK does, and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** The ad is loaded once the main looper has run. */
    public void loadAd(AdRequest request) {
        // Always loads, unlike the SDK, where a load can fail.
        handler.post(() -> loaded = true);
    }

    /** Whether the ad is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad; it is closed later, from the main looper. */
    public void show() {
        loaded = false;
        handler.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
