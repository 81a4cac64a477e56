/*
 * Powerup kept at the given position, starting in state NONE under the name "bombs".
 */
package fennovan.classic.bomberman.powerup;

import com.badlogic.gdx.math.Vector2;

public class BombUp extends Powerup {

    public static String typeName = "bombs";
    


    public BombUp(Vector2 position) {
        super(position);
        this.state = ItemState.NONE;
        this.name = "bombs";
    }



}
