package fennovan.classic.bomberman;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import fennovan.classic.bomberman.game.GameScreen;
import fennovan.classic.bomberman.gpu.ShadowGpuGLES20;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity and plays the GL thread's part: the surface is made 1600 by 700 pixels, 50
 * to a world unit of the game screen, and each frame() draws one frame.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected MainActivity activity;
    protected BombermanGame game;
    private AndroidGraphics graphics;

    @Before
    public void startGame() {
        // Every media source gets empty info, so loading the game's sounds does not fail under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        graphics = (AndroidGraphics) Gdx.graphics;
        GL10 gl = ShadowGpuGLES20.gl10();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, 1600, 700);
        game = (BombermanGame) activity.getApplicationListener();
        // The first frame runs create, which shows the menu.
        frame();
    }

    /** Touches the menu, and takes the enemies off the stage that starts. */
    protected GameScreen newGame() {
        // Any touch on the menu starts a game. (16, 7) is the middle of the screen.
        touchDown(16, 7);
        touchUp();
        // This frame takes in the touch and shows the GameScreen.
        frame();
        return gameScreen();
    }

    protected GameScreen gameScreen() {
        GameScreen screen = (GameScreen) game.getScreen();
        // Enemies are cleared on every call, not only on the first.
        screen.level.getEnemies().clear();
        return screen;
    }

    protected void frame() {
        graphics.onDrawFrame(null);
    }

    /** Draws frames for about the given time. */
    protected void play(long millis) throws InterruptedException {
        // The sleep between frames makes each frame's delta follow real time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(15)) {
            frame();
        }
    }

    /** Runs what the main looper holds, then a frame. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        frame();
    }

    /** Presses at a point of the game screen, in world units; the frame after takes it in. */
    protected void touchDown(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    protected void touchUp() {
        // The position does not matter, because touchUp releases every control.
        touch(MotionEvent.ACTION_UP, 0, 0);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // At 50 pixels a unit with y flipped, world point (16, 7) becomes pixel (800, 350).
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * 50, 700 - y * 50, 0));
    }

    protected void pressBack() {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
