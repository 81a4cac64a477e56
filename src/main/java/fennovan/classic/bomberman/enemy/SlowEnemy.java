/*
 * An enemy that moves along the grid at 2.0 units per second, puts the player into DYING on
 * contact, and turns at random after idling for more than 50 ticks near a tile position. update
 * calls updateMovement only while the state is NONE, then applies velocity times delta to position
 * and copies the position into the bounds. Its wander passes true to avoidBlock. getAnimTime
 * cycles the walking frames by direction, and once dying it advances the clock from 2.0 until it
 * passes 2.2 and sets DEAD. idleTicks is raised in updateMovement and cleared by turn(false).
 */
package fennovan.classic.bomberman.enemy;

import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Player;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class SlowEnemy extends NpcBase {
    public static String enemyName = "Ovapi";

    /**
     * Counts every tick without player contact, whether or not isPathClear is true. It is reset
     * only by turn(false).
     */
    private int idleTicks = 0;
    public SlowEnemy(Level world, Vector2 position){
        super(position);
        this.world = world;

        this.points = 2000;
        this.name = "Ovapi";

        this.animTime = 0f;
    }

    private void wander(float delta){
        turnOnCollision();
        // Calls turnOnCollision first, then avoidBlock with true and the class speed of 2.0.
        avoidBlock(true, delta, 2.0f);
    }

    @Override
    public float getAnimTime() {
        switch (state) {
            case NONE:
                // Advances by whatever Gdx.graphics.getDeltaTime() returns on each call, so the frame range below
                // depends on how often this is called.
                animTime += Gdx.graphics.getDeltaTime();

                // LEFT cycles 0 to 1. RIGHT is kept within 1 to 2. UP and DOWN cycle 0 to 2.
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
                // The float clock takes about 80 calls of 0.0025 to go from 2.0 past 2.2.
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
        // On contact the player is set to DYING and this enemy stops for the tick.
        if(isTouchingPlayer()){
            world.player.setState(Player.PlayerState.DYING);
            stopMoving();
        }
        else{
            idleTicks ++;
            if(isPathClear()){
                stopMoving();
                alignToGrid(delta, 2.0f);
            }
            else{
                // Fractional part divided by whole part. For example, y = 7.05 gives 0.05 / 7 ≈
                // 0.0071, which is below the 0.01 limit.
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
        // turn(true) does not reset the idle counter.
        if (!pathCollision) idleTicks = 0;
        Random randomNum = new Random();
        int i = randomNum.nextInt(4) + 1;
        stopMoving();
        // Only the branch matching i can fire. Under pathCollision true, a pick equal to the
        // current direction leaves direction unchanged and velocity as stopMoving left it.
        Direction old = direction;

        if (i == 1 && (direction != Direction.UP || !pathCollision))
        {
            getVelocity().y = 2.0f;
            direction = Direction.UP;
        }

        if (old == direction && i == 2 && (direction != Direction.DOWN || !pathCollision))
        {
            getVelocity().y = -2.0f;
            direction = Direction.DOWN;
        }

        if (old == direction && i == 3 && (direction != Direction.RIGHT || !pathCollision))
        {
            getVelocity().x = 2.0f;
            direction = Direction.RIGHT;
        }

        if (old == direction && i == 4 && (direction != Direction.LEFT || !pathCollision))
        {
            getVelocity().x = -2.0f;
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
        // cpy stops scl from changing velocity itself. For example, (2.0, 0) over delta 0.02
        // advances 0.04.
        position.add(velocity.cpy().scl(delta));
        bounds.setX(position.x);
        bounds.setY(position.y);
    }
}
