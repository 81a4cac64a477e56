package fennovan.classic.bomberman.entity;

import com.badlogic.gdx.math.Vector2;

/**
 * A tile on the grid. Brick and HardBrick set name; only a Brick moves on from DESTROYING, through
 * its own getDestructionProgress.
 */
public class Block {

    /**
     * NONE while standing, DESTROYING once a blast reaches it, and DESTROYED when it can be taken
     * off the grid.
     */
    public enum BlockState { NONE, DESTROYING, DESTROYED }

    public Vector2 position;
    protected String name = "Block";
    protected BlockState state = BlockState.NONE;
    protected float progress;

    public Block(Vector2 position) {
        this.position = position;
    }

    public Vector2 getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public BlockState getState() {
        return state;
    }

    public void setState(BlockState state) {
        this.state = state;
    }

    /**
     * GameScreen draws this value as the frame. A plain Block keeps 0 here and never leaves
     * DESTROYING by itself.
     */
    public float getDestructionProgress() {
        return progress;
    }
}
