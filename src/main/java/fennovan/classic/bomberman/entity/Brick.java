/*
 * A destructible block that counts up its destruction progress while destroying and then marks
 * itself destroyed.
 */
package fennovan.classic.bomberman.entity;

import com.badlogic.gdx.math.Vector2;

public class Brick extends Block {

    public static String spritePath = "images/BrickSprite.png";
    public static String typeName = "Brick";

    public Brick(Vector2 position) {
        super(position);
        this.name = "Brick";
        progress = 0;
    }

    @Override
    public float getDestructionProgress() {
        switch(state) {
            case DESTROYING:
                // Starting from 0, progress first passes 16 on the 33rd call made while DESTROYING
                // (16.5). Other states return progress unchanged.
                progress += 0.5;
                if(progress > 16) {
                    state = BlockState.DESTROYED;
                }
            default:
                break;
        }
        return progress;
    }
}
