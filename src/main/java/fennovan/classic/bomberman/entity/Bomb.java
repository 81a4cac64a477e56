/*
 * A bomb at a grid position with a blast power, whose fuse runs on a java.util.Timer thread when
 * it is created armed. The fuse task counts one tick per second, stops counting while
 * PlayerController.invulnerable is set, and after the fourth counted tick switches state to BOOM
 * and shuts its own timer down. Other code polls state and steps the sprite frame with nextFrame.
 */
package fennovan.classic.bomberman.entity;

import fennovan.classic.bomberman.control.PlayerController;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Timer;
import java.util.TimerTask;

public class Bomb {

    public static String spritePath = "images/BombSprite.png";
    public enum State { NONE, BOOM }
    public static float unitScale = 1;
    TimerTask fuseTask;
    Timer fuseTimer;
    public Vector2 position = new Vector2();
    public boolean armed = true;
    protected Rectangle sprite = new Rectangle();
    public static String typeName = "Bomb";
    public int power;
    /**
     * Volatile because the fuse task writes it from the timer thread while other threads read it.
     */
    public volatile State state;
    private float frame;
    int ticks;

    public Bomb(Vector2 position, boolean armed, int power) {
        this.power = power;
        this.state = State.NONE;
        this.armed = armed;
        this.position = position;
        sprite.height = unitScale;
        sprite.width = unitScale;
        this.frame = 0;
        if (armed == true)
            startFuse();
    }

    private void startFuse() {
        ticks = 0;
        fuseTask = new TimerTask() {
            @Override
            public void run() {
                if (!PlayerController.invulnerable) {
                    ticks++;
                }
                // The first run comes 1 ms after scheduling and then every 1000 ms, so with no
                // pauses ticks reaches 4 on the run at about 3001 ms.
                if (state == State.NONE && ticks > 3) {
                    setState(State.BOOM);
                    stopFuse();
                }
            }
        };
        fuseTimer = new Timer();
        fuseTimer.schedule(fuseTask, 1, 1000);
    }

    private void stopFuse() {
        fuseTimer.cancel();
        fuseTimer.purge();
        fuseTimer = null;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setState(State newState) {
        this.state = newState;
    }

    /**
     * Adds 0.5 per call, starting from 0.
     */
    public float nextFrame() {
        frame += 0.5;
        return frame;
    }
}
