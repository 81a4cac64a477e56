package fennovan.classic.bomberman.powerup;

import com.badlogic.gdx.math.h;

public class WallPass extends Powerup {

    public static String typeName = "wallpass";

    /**
     * The constructor sets name equal to typeName, replacing the "HiddenObject" that the base
     * class sets.
     */
    public WallPass(h position) {
        super(position);
        this.state = ItemState.NONE;
        this.name = "wallpass";
    }

}
