/*
 * An enemy that moves along the grid at 3.5 units per second, puts the player into DYING on
 * contact, and picks a random new direction after idling near a tile position. update runs
 * updateMovement only while the state is NONE, then integrates velocity into position and moves
 * the bounds to match. Its animation clock loops over 0 to 0.6 whatever the direction. Once dying,
 * the clock runs from 0.8 until it passes 1.0 and then sets DEAD.
 */
package fennovan.classic.bomberman.enemy;

import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Player;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class TankEnemy extends NpcBase {
    public static String enemyName = "Pontan";

    /**
     * Counts ticks on which isPathClear is false. A turn(false) resets it, and updateMovement
     * allows that turn only after the counter passes 50.
     */
    private int idleTicks = 0;
    public TankEnemy(Level world, Vector2 position) {
        super(position);

        this.world = world;
        this.points = 8000;
        this.name = "Pontan";

        this.animTime = 0f;
    }

    private void wander(float delta){
        // avoidBlock runs before turnOnCollision here, with true and the 3.5 speed used by turn.
        avoidBlock(true, delta, 3.5f);
        turnOnCollision();
    }

    @Override
    public float getAnimTime() {
        switch (state) {
            case NONE:
                animTime += Gdx.graphics.getDeltaTime();

                // One loop for all directions, with no per-direction frame range.
                if (animTime > (0.6f)) {
                    animTime = 0f;
                }
                break;
            case DYING:
                // The clock is floored at 0.8, and 0.2 / 0.0025 gives about 80 calls before it
                // passes 1.0 and reaches DEAD.
                animTime += 0.0025;

                if (animTime < 0.8f) {
                    animTime = 0.8f;
                }

                if (animTime > 1.0f) {
                    setState(State.DEAD);
                }
                break;
        }

        return animTime;
    }

    public void updateMovement(float delta){
        if(isTouchingPlayer()){
            world.player.setState(Player.PlayerState.DYING);
            stopMoving();
        }
        else{
            if(isPathClear()){
                stopMoving();
                alignToGrid(delta, 3.5f);
            }
            else{
                idleTicks ++;
                // Fractional part over whole part. For example, x = 4.02 gives 0.02 / 4 = 0.005,
                // which is under 0.01.
                float dx = Math.abs(position.x - (int)position.x)/ (int)position.x;
                float dy = Math.abs(position.y - (int)position.y)/ (int)position.y;

                // turn when close to a tile position and idle long enough
                if(dx < 0.01&& dy < 0.01 && idleTicks > 50){
                    turn(false);
                }
            }
            wander(delta);
        }
    }

    @Override
    public void turn(boolean pathCollision)
    {
        // Only turn(false) clears the idle counter.
        if (!pathCollision) idleTicks = 0;
        Random randomNum = new Random();
        int i = randomNum.nextInt(4) + 1;
        stopMoving();
        // One branch at most fires. When pathCollision is true, a pick equal to the current
        // direction is skipped, so direction and velocity stay as stopMoving left them.
        Direction old = direction;

        if (i == 1 && (direction != Direction.UP || !pathCollision))
        {
            getVelocity().y = 3.5f;
            direction = Direction.UP;
        }

        if (old == direction && i == 2 && (direction != Direction.DOWN || !pathCollision))
        {
            getVelocity().y = -3.5f;
            direction = Direction.DOWN;
        }

        if (old == direction && i == 3 && (direction != Direction.RIGHT || !pathCollision))
        {
            getVelocity().x = 3.5f;
            direction = Direction.RIGHT;
        }

        if (old == direction && i == 4 && (direction != Direction.LEFT || !pathCollision))
        {
            getVelocity().x = -3.5f;
            direction = Direction.LEFT;
        }
    }

    @Override
    public void update(float delta){
        if(state == State.NONE) {
            updateMovement(delta);
        }
        else{
            stopMoving();
        }
        // cpy keeps velocity unscaled. For example, (-3.5, 0) over delta 0.02 moves the enemy 0.07
        // to the left.
        position.add(velocity.cpy().scl(delta));
        bounds.setX(position.x);
        bounds.setY(position.y);
    }
}
