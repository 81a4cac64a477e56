package fennovan.classic.bomberman.entity;

/**
 * frame selects a sprite column by facing; the column spacing is 4/7, e.g. DOWN is 2 * 4/7 and
 * VERTICAL is 6 * 4/7.
 */
public class Mover {

    public enum Pose { MIDDLE, UP, DOWN, LEFT, RIGHT, HORIZONTAL, VERTICAL }
    public static float defaultScale = 1f;
    protected com.badlogic.gdx.math.Vector2 position = new com.badlogic.gdx.math.Vector2();
    protected com.badlogic.gdx.math.Rectangle sprite = new com.badlogic.gdx.math.Rectangle();
    Pose facing;
    public float frame;

    /**
     * updateFrame needs facing set first; a null facing throws in the switch.
     */
    public Mover(com.badlogic.gdx.math.Vector2 coords, Pose facing) {
        this.position = coords;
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

    public com.badlogic.gdx.math.Vector2 getPosition() {
        return position;
    }

    public void setFacing(Pose pose) {
        this.facing = pose;
        updateFrame();
    }

    public float advanceFrame() {
        // Advancing adds the value from that call each step, so the frame leaves its starting
        // column over time.
        frame += com.badlogic.gdx.Gdx.graphics.getDeltaTime();
        return frame;
    }
}
