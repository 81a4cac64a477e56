package fennovan.classic.bomberman.entity;

/**
 * Uses the Block defaults unchanged, with no destruction progress of its own.
 */
public class HardBrick extends Block {

    public static String spritePath = "images/HardBrick.png";
    public static String typeName = "HardBrick";

    public HardBrick(com.badlogic.gdx.math.Vector2 position) {
        super(position);
        this.name = "HardBrick";
    }
}
