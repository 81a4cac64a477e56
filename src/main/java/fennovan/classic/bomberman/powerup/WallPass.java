/*
 * Powerup kept at the given position, starting in state NONE under the name "wallpass".
 */
package fennovan.classic.bomberman.powerup;

import com.badlogic.gdx.math.Vector2;

public class WallPass extends Powerup {

    public static String typeName = "wallpass";

    public WallPass(Vector2 position) {
        super(position);
        this.state = ItemState.NONE;
        this.name = "wallpass";
    }

}
