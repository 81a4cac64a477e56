package fennovan.classic.bomberman.powerup;

import com.badlogic.gdx.math.h;

public class BombUp extends Powerup {

    public static String typeName = "bombs";
    


    public BombUp(h position) {
        super(position);
        this.state = ItemState.NONE;
        this.name = "bombs";
    }



}
