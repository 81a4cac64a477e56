/*
 * Powerup kept at the given position, starting in state NONE under the name "Door".
 */
package fennovan.classic.bomberman.powerup;

import com.badlogic.gdx.math.Vector2;

public class DoorItem extends Powerup {

    public static String typeName = "Door";


    public DoorItem(Vector2 position) {
        super(position);
        this.state = ItemState.NONE;
        this.name = "Door";
    }



}
