/*
 * Powerup kept at the given position, starting in state NONE, named "flamepass" for lookup.
 */
package fennovan.classic.bomberman.powerup;

import com.badlogic.gdx.math.Vector2;

public class FlamePass extends Powerup {

    public static String typeName = "flamepass";


    public FlamePass(Vector2 position) {
        super(position);
        this.state = ItemState.NONE;
        this.name = "flamepass";
    }



}
