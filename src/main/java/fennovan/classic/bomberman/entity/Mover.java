/*
 * A particle or other moving piece with a position, a pose and an animation frame value. The
 * constructor and setFacing both call updateFrame, which sets frame to a fixed start value for the
 * pose. advanceFrame then adds the libGDX frame delta on each call.
 */
package fennovan.classic.bomberman.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Mover {

    public enum Pose { MIDDLE, UP, DOWN, LEFT, RIGHT, HORIZONTAL, VERTICAL }
    public static float defaultScale = 1f;
    protected Vector2 position = new Vector2();
    protected Rectangle sprite = new Rectangle();
    Pose facing;
    public float frame;

    public Mover(Vector2 coords, Pose facing) {
        // Stores the caller's vector itself, so later changes to that vector move this object.
        this.position = coords;
        // defaultScale is read here, so changing it later only affects movers created afterwards.
        sprite.width = defaultScale;
        sprite.height = defaultScale;
        this.facing = facing;
        this.frame = 0;
        updateFrame();
    }

    private void updateFrame() {
        switch(facing) {
            case UP:
                frame = 0;
                break;
            case DOWN:
                frame = 1.14285714285714285714285714285714f;
                break;
            case LEFT:
                frame = 0.571428571428571428571428571428571f;
                break;
            case RIGHT:
                frame = 1.7142859f;
                break;
            case VERTICAL:
                frame = 3.4285717f;
                break;
            case HORIZONTAL:
                frame = 2.857143f;
                break;
            case MIDDLE:
                frame = 2.2857144f;
                break;
        }
    }

    public Vector2 getPosition() {
        return position;
    }

    /**
     * Resets frame to the start value for the new pose, dropping any time added by advanceFrame.
     */
    public void setFacing(Pose pose) {
        this.facing = pose;
        updateFrame();
    }

    public float advanceFrame() {
        frame += Gdx.graphics.getDeltaTime();
        return frame;
    }
}
