package fennovan.classic.bomberman;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.ListIterator;

public final class AdManager {
	private static AdManager instance;

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	private ArrayList<InterstitialAd> ads = new ArrayList<InterstitialAd>();
	private Context context;

	private InterstitialAd createAd() {
		InterstitialAd interstitial = new InterstitialAd(context);
		// Set the ad unit ID for the interstitial ad
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest ar = new AdRequest.Builder().build();
		interstitial.loadAd(ar);
		return interstitial;
	}

	public AdManager setContext(Context context) {
		this.context = context;
		return this;
	}

	// Shows the first ready ad, replacing each ad it passes; the runnable runs
	// from the ad's listener, or right away when no ad was shown.
	public void showAd(final Runnable runnable) {
		boolean done = false;
		ListIterator<InterstitialAd> iterator = ads.listIterator();
		while (iterator.hasNext()) {
			final InterstitialAd ad = iterator.next();
			if (ad.isLoaded()) {
				done = true;
				ad.show();
				ad.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						if (runnable != null)
							runnable.run();
						super.onAdClosed();
					}
				});
				// Every ad passed over or shown is swapped for a fresh one, so the list keeps its
				// size.
				iterator.set(createAd());
				break;
			} else {
				iterator.set(createAd());
			}
		}
		if (!done) {
			if (runnable != null)
				runnable.run();
		}
	}

	/**
	 * Each call appends four more ads; calling it twice leaves eight.
	 */
	public void preloadAds() {
		for (int i = 0; i < 4; i++) {
			InterstitialAd ad = createAd();
			ads.add(ad);
		}
	}

}
