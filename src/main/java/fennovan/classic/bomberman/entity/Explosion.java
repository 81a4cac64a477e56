/*
 * A group of flame particles whose state flips from NONE to BOOM once, 500 ms after construction,
 * on a java.util.Timer thread. The timer cancels itself inside that single run, so nothing else
 * fires.
 */
package fennovan.classic.bomberman.entity;

import com.badlogic.gdx.utils.Array;

import java.util.Timer;
import java.util.TimerTask;

public class Explosion {

    public static String spritePath = "images/BoomSprite.png";
    public static String typeName = "Boom";
    protected String name;
    public enum State { NONE, BOOM };
    TimerTask fuseTask;
    Timer timer;
    public State state;
    /**
     * The constructor replaces this initial array with the one it is given.
     */
    Array<Mover> particles = new Array<Mover>();
    public Explosion(Array<Mover> particles) {
        this.particles = particles;
        this.name = "Boom";
        this.state = State.NONE;
        startTimer();
    }

    private void startTimer() {

        fuseTask = new TimerTask() {
            @Override
            public void run() {
                // Set on the timer thread; callers notice the switch through getState.
                state = State.BOOM;

                // Cleanup the timer
                timer.cancel();
                timer.purge();
                timer = null;
            }
        };
        timer = new Timer();
        timer.schedule(fuseTask, 500);
    }

    public State getState() {
        return state;
    }

    public Array<Mover> getParticles() {
        return this.particles;
    }
}
