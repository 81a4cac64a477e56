/*
 * Starts the game on libGDX's Android backend and asks before quitting when the back button is
 * pressed. onCreate stores the running activity in a static field and turns off accelerometer and
 * compass but keeps the screen awake in immersive mode. It then hands a BombermanGame built with
 * this activity to initialize; onDestroy clears the field again. The exit dialog offers three
 * buttons: open the store page, finish the activity, or open the list of other apps.
 */
package fennovan.classic.bomberman;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.zalsatro.moreapplication.MoreAppActivity;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class MainActivity extends AndroidApplication {

	public void showExitDialog() {
		new AlertDialog.Builder(this).setTitle("End Game")
				.setMessage("Are you sure?")
				.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The link uses the package name read at runtime, so it points at whatever
						// package this build is installed under.
						Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
						Intent toMarket = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(toMarket);
						dialog.dismiss();
					}
				}).setNegativeButton("Exit Game", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setPositiveButton("More Game", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(getApplicationContext(), MoreAppActivity.class));
					}
				}).show();

	}

	@Override
	public void onBackPressed() {
		// Back never closes the activity directly; only the "Exit Game" button calls finish.
		showExitDialog();
	}

	/**
	 * Holds the running activity from onCreate until onDestroy, and is null outside that span.
	 */
	public static MainActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useWakelock =true;
		config.useImmersiveMode = true;
		initialize(new BombermanGame(this), config);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
