/*
 * A block that only sets its name and keeps the base Block behaviour, with no destruction
 * override.
 */
package fennovan.classic.bomberman.entity;

import com.badlogic.gdx.math.Vector2;

public class HardBrick extends Block {

    public static String spritePath = "images/HardBrick.png";
    public static String typeName = "HardBrick";

    public HardBrick(Vector2 position) {
        super(position);
        this.name = "HardBrick";
    }
}
