/*
 * Preloads the shared ad pool once at process start, using the application context.
 */
package fennovan.classic.bomberman;

import android.app.Application;

public class PApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AdManager.getInstance().setContext(this).preloadAds();
	}
}
