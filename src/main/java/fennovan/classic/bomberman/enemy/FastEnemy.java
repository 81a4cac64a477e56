/*
 * An enemy that moves along the grid at 3.5 units per second, puts the player into DYING on
 * contact, and picks a random new direction after idling near a tile position. Each update runs
 * updateMovement only while the state is NONE, then adds velocity times delta to position and
 * moves the bounds to match. getAnimTime keeps the animation clock in a range set by the
 * direction, and once dying it advances the clock until it passes 2.2, then sets the state to
 * DEAD. updateMovement raises idleTicks and turn(false) clears it.
 */
package fennovan.classic.bomberman.enemy;

import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Player;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class FastEnemy extends NpcBase {
    public static String enemyName = "Pass";

    /**
     * Counts ticks on which isPathClear reports false. updateMovement calls turn(false) only after
     * this passes 50, and that call resets it to 0.
     */
    private int idleTicks = 0;
    public FastEnemy(Level world, Vector2 position) {
        super(position);

        this.world = world;
        this.points = 4000;
        this.name = "Pass";

        this.animTime = 0f;
    }

    /**
     * Calls turnOnCollision before avoidBlock. The 3.5 passed in is the same speed that turn gives
     * the velocity.
     */
    private void wander(float delta){
        turnOnCollision();
        avoidBlock(false, delta, 3.5f);
    }

    @Override
    public float getAnimTime() {
        switch (state) {
            case NONE:
                // Advances by whatever Gdx.graphics.getDeltaTime() returns on each call, so the frame range below
                // depends on how often this is called.
                animTime += Gdx.graphics.getDeltaTime();

                // LEFT loops the clock over 0 to 1. RIGHT snaps it into 1 to 2 and loops there.
                // Any other direction loops over the full 0 to 2.
                if (direction == Direction.LEFT) {
                    if (animTime > 1f) {
                        animTime = 0f;
                    }
                }
                else if(direction == Direction.RIGHT){
                    if (animTime < 1f || animTime > 2f) {
                        animTime = 1f;
                    }
                }

                else {
                    if (animTime > 2f) {
                        animTime = 0f;
                    }
                }
                break;
            case DYING:
                // The compound assignment narrows the double step back to float. From the 2.0
                // floor it takes about 80 calls to pass 2.2 and reach DEAD.
                animTime += 0.0025;
                if (animTime < 2.0f) {
                    animTime = 2.0f;
                }
                if (animTime > (2.0 + 0.2)) {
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
                // In this class idle time grows only while isPathClear is false, not while
                // alignToGrid is running.
                idleTicks ++;
                // This is the fractional part divided by the whole part. For example, x = 3.02
                // gives 0.02 / 3 ≈ 0.0067, which is under the 0.01 threshold.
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
        // Only a turn(false) resets the idle counter. A turn(true) leaves it counting.
        if (!pathCollision) idleTicks = 0;
        Random randomNum = new Random();
        int i = randomNum.nextInt(4) + 1;
        stopMoving();
        // i holds one value, so at most one branch fires. With pathCollision true, a pick equal to
        // the current direction is refused, and direction and velocity stay as stopMoving left
        // them.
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
        // cpy keeps scl from scaling the stored velocity. For example, velocity (3.5, 0) over
        // delta 0.02 moves the enemy 0.07 to the right.
        position.add(velocity.cpy().scl(delta));
        bounds.setX(position.x);
        bounds.setY(position.y);
    }
}
