/*
 * Drives MainActivity through GameHarness. One test presses back, checks that the "End Game"
 * dialog appears and tries each of its three buttons. The other checks when AdManager.showAd runs
 * its follow-up, with no ad loaded and then with one loaded.
 */
package fennovan.classic.bomberman;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import app.zalsatro.moreapplication.MoreAppActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends GameHarness {

    private void pressBackAndClick(int button) {
        backDialog().getButton(button).performClick();
        // Runs the work the click posted to the main looper, and one frame.
        idle();
    }

    private AlertDialog backDialog() {
        // The key goes to the activity rather than to the game's view, so the activity's own back
        // handling shows the dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("End Game", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void backDialogRatesOpensMoreGamesAndExits() {
        // The neutral button opens this app's store page.
        pressBackAndClick(DialogInterface.BUTTON_NEUTRAL);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=fennovan.classic.bomberman", rate.getDataString());

        // The positive button opens MoreAppActivity and leaves this activity running.
        pressBackAndClick(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MoreAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // The negative button finishes the activity.
        pressBackAndClick(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showAdRunsFollowUpAtOnceWithoutAdOrWhenLoadedAdCloses() {
        // A new process: the application preloads ads that have not loaded yet.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        // onCreate runs the application's setup again on the freshly cleared manager.
        RuntimeEnvironment.getApplication().onCreate();
        int[] runs = new int[1];
        AdManager.getInstance().showAd(() -> runs[0]++);
        // With no ad loaded yet, the follow-up runs at once.
        assertEquals(1, runs[0]);
        idle();
        AdManager.getInstance().showAd(() -> runs[0]++);
        // After the looper has run, showAd no longer runs the follow-up at once; it runs only once
        // the main looper is idled again.
        assertEquals(1, runs[0]);
        idle();
        assertEquals(2, runs[0]);
    }
}
