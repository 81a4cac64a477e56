/*
 * A grid-based player that corrects its velocity against walls and bombs from the held direction
 * keys, picks up items on its cell, and runs a timed death sequence. update drives each step:
 * tryMove runs the neighbourhood checks in avoidWalls, collectItems applies items, then position
 * advances by velocity times the elapsed time. Keys live in keysDown through setKey, velocity
 * comes from other code through getVelocity, and state is written both by callers and by Timer
 * threads while dying.
 */
package fennovan.classic.bomberman.entity;

import fennovan.classic.bomberman.powerup.BombPass;
import fennovan.classic.bomberman.powerup.BombUp;
import fennovan.classic.bomberman.powerup.Detonator;
import fennovan.classic.bomberman.powerup.DoorItem;
import fennovan.classic.bomberman.powerup.FlamePass;
import fennovan.classic.bomberman.powerup.FlameUp;
import fennovan.classic.bomberman.powerup.MysteryItem;
import fennovan.classic.bomberman.powerup.Powerup;
import fennovan.classic.bomberman.powerup.SpeedUp;
import fennovan.classic.bomberman.powerup.WallPass;

import android.util.Log;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Player {

    public boolean flamePassable = false;
    /**
     * wallPassable lets grid value 2 count as open in avoidWalls; ignoresBombs skips the bomb
     * blocking there.
     */
    private boolean wallPassable = false, ignoresBombs = false;
    public float animationFrame = 0f;
    public boolean hurt = false;
    public enum Direction { LEFT, RIGHT, UP, DOWN, NONE };
    public enum PlayerState { IDLE, WALKING, JUMPING, DYING2, DYING, DEAD, WON }

    /**
     * clearKeys fills the four arrow directions with false in the constructor; the key checks
     * unbox these values, so an entry must exist before any lookup.
     */
    Map<Direction, Boolean> keysDown = new HashMap<Direction, Boolean>();
    Vector2 position = new Vector2();
    Vector2 lastPosition = new Vector2();
    Vector2 velocity = new Vector2();
    Rectangle sprite = new Rectangle();
    Vector3 tint = new Vector3(1, 1, 1);
    /**
     * Volatile because the death timers set it from their own threads.
     */
    volatile PlayerState state = PlayerState.IDLE;

    Level level;
    /**
     * setSpeedLevel recomputes this from 3.0 rather than from its current value.
     */
    private float speed = 3.0f;
    TimerTask stage2Task, deadTask;
    Timer timer;

    /**
     * The given vector becomes the position without a copy, so the caller shares it.
     */
    public Player(Level level, Vector2 pos) {
        this.level = level;
        clearKeys();
        animationFrame = 0f;
        this.position = pos;
        sprite.height = 1f;
        sprite.width = 1f;
    }

    /**
     * Rounds the position to the nearest cell and handles every item whose position equals that
     * cell exactly. Nothing is collected while the grid value at that cell is not 0. A door sets
     * WON only when no enemies remain, and the loop stops at the door either way; other items are
     * applied to the level by type name and marked TAKEN, while a mystery item is only marked
     * TAKEN.
     */
    private void collectItems() {

        // Get the current cell
        float x = Math.round(getPosition().x);
        float y = Math.round(getPosition().y);
        boolean posValid = true;

        // Check for items
        for (Powerup item : level.getItems()) {

            // Don't collect items unless the player is in a valid spot on the grid
            if (level.grid[(int)y][(int)x] != 0)
                posValid = false;
            if (!posValid)
                continue;
            if(item instanceof DoorItem && item.getPosition().x == x && item.getPosition().y == y) {
                // finish
                if (level.getEnemyCount() == 0) {
                    setState(PlayerState.WON);
                    clearKeys();
                    stop();
                }
                break;
            }
            // Collect the flame item
            if(item instanceof FlameUp && item.getPosition().x == x && item.getPosition().y == y) {
                level.applyItem(FlameUp.typeName);
                item.state = Powerup.ItemState.TAKEN;
            }
            // Collect the bomb item
            if(item instanceof BombUp && item.getPosition().x == x && item.getPosition().y == y) {
                level.applyItem(BombUp.typeName);
                item.state = Powerup.ItemState.TAKEN;
            }
            // Collect the speed item
            if(item instanceof SpeedUp && item.getPosition().x == x && item.getPosition().y == y) {
                level.applyItem(SpeedUp.typeName);
                item.state = Powerup.ItemState.TAKEN;
            }
            // Collect the wall-pass item
            if(item instanceof WallPass && item.getPosition().x == x && item.getPosition().y == y) {
                level.applyItem(WallPass.typeName);
                item.state = Powerup.ItemState.TAKEN;
            }
            // Collect the bomb-pass item
            if(item instanceof BombPass && item.getPosition().x == x && item.getPosition().y == y) {
                level.applyItem(BombPass.typeName);
                item.state = Powerup.ItemState.TAKEN;
            }
            //Collect the detonator item
            if(item instanceof Detonator && item.getPosition().x == x && item.getPosition().y == y) {
                level.applyItem(Detonator.typeName);
                item.state = Powerup.ItemState.TAKEN;
            }
            //Collect the flame-pass item
            if(item instanceof FlamePass && item.getPosition().x == x && item.getPosition().y == y) {
                level.applyItem(FlamePass.typeName);
                item.state = Powerup.ItemState.TAKEN;
            }
            //Collect the mystery item
            if(item instanceof MysteryItem && item.getPosition().x == x && item.getPosition().y == y) {
                item.state = Powerup.ItemState.TAKEN;
            }
        }
    }

    /**
     * Corrects velocity for each held direction from the 3x3 neighbourhood of the player's cell;
     * it never sets velocity from the keys alone. Row 0 of loc is the cell at y+1 and column 0 the
     * cell at x-1, so loc[0][1] is up, loc[2][1] down, loc[1][0] left and loc[1][2] right.
     */
    private void avoidWalls() {

        // Create a 3x3 matrix of the location surrounding the player
        int[][] loc = new int[3][3];

        // Round the player coordinates to the nearest integer
        int x = (int)(getPosition().x + 0.5f);
        // Adding 0.5 before the int cast rounds to the nearest cell for non-negative coordinates,
        // e.g. 4.6 becomes 5.
        int y = (int)(getPosition().y + 0.5f);

        // Set the tiles that are walls and not yet passable to 1
        for(int j = -1; j <=1; j++) {
            for(int i = -1; i <= 1; i++) {
                // Grid value 2 becomes passable when wallPassable is set; other values are copied
                // as they are, so only exactly 1 blocks below. A player on the grid edge would
                // index outside the array.
                loc[j+1][i+1] = (level.grid[y-j][x+i]==2 ? wallPassable ? 0 : 1 : level.grid[y-j][x+i]);
            }
        }

        // Set the bombs as non-passable; nearly always
        for(Bomb bomb : level.getBombs()) {
            // Bomb coordinates are truncated, not rounded. A bomb on the player's own cell marks
            // only loc[1][1], which no direction check reads, so it does not stop the player
            // leaving that cell.
            if (!ignoresBombs) {
                if ((int) bomb.getPosition().x == x) {
                    if ((int) bomb.getPosition().y == y + 1)
                        loc[0][1] = 1;
                    if ((int) bomb.getPosition().y == y)
                        loc[1][1] = 1;
                    if ((int) bomb.getPosition().y == y - 1)
                        loc[2][1] = 1;
                }

                if ((int) bomb.getPosition().x == x + 1) {
                    if ((int) bomb.getPosition().y == y)
                        loc[1][2] = 1;
                    if ((int) bomb.getPosition().y == y - 1)
                        loc[2][2] = 1;
                    if ((int) bomb.getPosition().y == y + 1)
                        loc[0][2] = 1;
                }
                if ((int) bomb.getPosition().x == x - 1) {
                    if ((int) bomb.getPosition().y == y)
                        loc[1][0] = 1;
                    if ((int) bomb.getPosition().y == y - 1)
                        loc[2][0] = 1;
                    if ((int) bomb.getPosition().y == y + 1)
                        loc[0][0] = 1;
                }
            }
        }

        // Easy access to tile offset
        float p = 0.1f;
        // A blocked neighbour zeroes the matching velocity component only once the player is
        // within p = 0.1 of its cell centre on that axis, so it keeps moving until it nears the
        // centre. The nudges below set both components to d.
        float d = getSpeed();

        // Going left
        if(keysDown.get(Direction.LEFT) == true) {
            // Basic detection
            if(loc[1][0] == 1 && Math.abs(getPosition().x - x) <= p)
                getVelocity().x = 0;

            // Enhanced detection to avoid player getting stuck
            if(loc[1][0] == 0 && Math.abs(getPosition().y - y) < 0.5f && Math.abs(getPosition().y - y) > 0.05) {
                // Player is south of the tile centre, nudge north
                if(getPosition().y - y < 0 && keysDown.get(Direction.DOWN) != true) {
                    // Example: speed 3, y at 3.7 in row 4, pressing left with the left cell open:
                    // y - row = -0.3, so velocity becomes (-3, 3), sliding toward the row centre
                    // until within 0.05 of it. The nudge is skipped while DOWN is held.
                    getVelocity().x = -d;
                    getVelocity().y = d;
                }
                // Player is north of the tile centre, nudge south
                if(getPosition().y - y > 0 && keysDown.get(Direction.UP) != true) {
                    getVelocity().x = -d;
                    getVelocity().y = -d;
                }
            }
        }

        // Going right
        if(keysDown.get(Direction.RIGHT) == true) {
            // Basic detection
            if(loc[1][2] == 1 && Math.abs(getPosition().x - x) <= p)
                getVelocity().x = 0;

            // Enhanced detection to avoid player getting stuck
            if(loc[1][2] == 0 && Math.abs(getPosition().y - y) < 0.5f && Math.abs(getPosition().y - y) > 0.05) {
                if(getPosition().y - y < 0 && keysDown.get(Direction.DOWN) != true) {
                    getVelocity().x = d;
                    getVelocity().y = d;
                }
                if(getPosition().y - y > 0 && keysDown.get(Direction.UP) != true) {
                    getVelocity().x = d;
                    getVelocity().y = -d;
                }
            }
        }

        // Going up
        if(keysDown.get(Direction.UP) == true) {
            // Basic detection
            if(loc[0][1] == 1 && Math.abs(getPosition().y - y) <= p)
                getVelocity().y = 0;

            // Enhanced detection
            if(loc[0][1] == 0 && Math.abs(getPosition().x - x) < 0.5f && Math.abs(getPosition().x - x) > 0.05) {
                // Player is west of the tile centre, nudge east
                if(getPosition().x - x < 0) {
                    // Unlike the left and right cases, the up and down nudges do not check the
                    // sideways keys.
                    getVelocity().x = d;
                    getVelocity().y = d;
                }
                // Player is east of the tile centre, nudge west
                if(getPosition().x - x > 0) {
                    getVelocity().x = -d;
                    getVelocity().y = d;
                }
            }
        }

        // Going down
        if(keysDown.get(Direction.DOWN) == true) {
            // Basic detection
            if(loc[2][1] == 1 && Math.abs(getPosition().y - y) <= p)
                getVelocity().y = 0;

            // Enhanced detection
            if(loc[2][1] == 0 && Math.abs(getPosition().x - x) < 0.5f && Math.abs(getPosition().x - x) > 0.05) {
                if(getPosition().x - x < 0) {
                    getVelocity().x = d;
                    getVelocity().y = -d;
                }
                if(getPosition().x - x > 0) {
                    getVelocity().x = -d;
                    getVelocity().y = -d;
                }
            }
        }
    }

    private void move() {
        avoidWalls();
    }

    /**
     * An exception from the neighbourhood checks is logged under the tag err and dropped, so
     * update still moves the player with the velocity as it stands; String.valueOf prints a null
     * message as the text null.
     */
    private void tryMove() {
        try {
            move();
        }
        catch(Exception ex) {
            Log.e("err", String.valueOf(ex.getMessage()));
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void update(float dt) {
        // Nothing moves once dying, dead or won. velocity.cpy() keeps the stored velocity
        // unscaled: velocity (3, 0) with dt 0.016 moves the player 0.048 along x.
        if(!isDying() && state != PlayerState.WON) {
            tryMove();
            collectItems();

            // Update player position relative to velocity and time since last update
            position.add(velocity.cpy().scl(dt));

            // Update sprite position
            sprite.setX(position.x);
            sprite.setY(position.y);
        }
    }

    // Base speed raised by 20% per level
    public void setSpeedLevel(int lvl) {
        // Example: lvl 2 gives 3.0 * 1.2 * 1.2 = 4.32; lvl 0 or below leaves 3.0.
        speed = 3.0f;
        for(int i = 0; i < lvl; i++) {
            speed *= 1.2;
        }
    }

    public void setKey(Direction direction, boolean state) {
        keysDown.put(direction, state);
    }
    /**
     * A DYING request is ignored when the player is already in DYING, DYING2 or DEAD, or when
     * level.finished is set; any other state is written directly.
     */
    public void setState(PlayerState state) {
        // Ensure the state wasn't already set, thus previously triggered the timer
        if(state != PlayerState.DYING || (this.state != PlayerState.DYING && this.state != PlayerState.DYING2 && this.state != PlayerState.DEAD && !level.finished)) {
            // Set up death animation sequence
            if (state == PlayerState.DYING && this.state != PlayerState.DYING && this.state != PlayerState.DYING2 && this.state != PlayerState.DEAD) {
                // A fresh DYING starts the sequence: after 1000 ms the state becomes DYING2, a new
                // Timer is made, and 3000 ms later the state becomes DEAD, about 4 s after dying
                // began.
                timer = new Timer();
                stage2Task = new TimerTask() {
                    @Override
                    public void run() {
                        Player.this.state = PlayerState.DYING2;
                        // The old timer is cancelled from inside its own task, so deadTask goes on
                        // a fresh Timer.
                        timer.cancel();
                        timer.purge();
                        timer = new Timer();
                        timer.schedule(deadTask, 3000);
                    }
                };
                deadTask = new TimerTask() {
                    @Override
                    public void run() {
                        Player.this.state = PlayerState.DEAD;
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                };
                timer.schedule(stage2Task, 1000);
            }

            this.state = state;
        }
    }
    public void setWallPassable(boolean flag) {
        wallPassable = flag;
    }

    /**
     * Unboxes the stored flag, so the direction needs an entry; clearKeys provides one for each
     * arrow direction.
     */
    public boolean isKeyDown(Direction direction) {
        return keysDown.get(direction);
    }

    /**
     * Adds 0.5 per call and keeps the frame inside the range for the current action. While DYING,
     * a value below 35 jumps to 36 and it stops at 66. While WALKING the first held key in the
     * order up, down, left, right picks the range: up 26–34 (reset 27), down 17–25 (reset 18),
     * left 0–7 (reset 0), right 8–16 (reset 9). Example: walking right at 16, the next call gives
     * 16.5, so the frame returns to 9.
     */
    public float advanceAnimation() {

        // Advance death animation
        if(this.state == PlayerState.DYING) {
            animationFrame += 0.5;
            if(animationFrame < 35)
                animationFrame = 36;
            if(animationFrame >= 66)
                animationFrame = 66;
        }

        // Advance player walk animation
        if(this.state == PlayerState.WALKING) {
            animationFrame += 0.5;

            // Going up
            if(keysDown.get(Direction.UP) == true) {
                if(animationFrame < 26 || animationFrame > 34)
                    animationFrame = 27;
            }

                // Going down
            else if(keysDown.get(Direction.DOWN) == true) {
                if(animationFrame < 17 || animationFrame > 25)
                    animationFrame = 18;
            }

                // Left
            else if(keysDown.get(Direction.LEFT) == true) {
                if(animationFrame > 7)
                    animationFrame = 0;
            }

            // Right
            else if(keysDown.get(Direction.RIGHT) == true) {
                if(animationFrame < 8 || animationFrame > 16)
                    animationFrame = 9;
            }
        }

        return animationFrame;
    }

    public void setIgnoresBombs(boolean flag) {
        ignoresBombs = flag;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setFlamePassable(boolean flag) {
        flamePassable = flag;
    }

    public Vector2 getLastPosition() {
        return this.lastPosition;
    }

    /**
     * Returns the live vector, so writes by callers shape the next step of update.
     */
    public Vector2 getVelocity() {
        return velocity;
    }

    public Rectangle getSprite() {
        return sprite;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Called at construction and when the door is reached.
     */
    public void clearKeys() {
        keysDown.put(Direction.LEFT, false);
        keysDown.put(Direction.RIGHT, false);
        keysDown.put(Direction.UP, false);
        keysDown.put(Direction.DOWN, false);
    }

    /**
     * DEAD counts here too, so update stays frozen after the sequence ends.
     */
    public boolean isDying() {
        return state == PlayerState.DYING || state == PlayerState.DYING2 || state == PlayerState.DEAD;
    }

    /**
     * Zeroes the velocity in place so the won player stops moving.
     */
    protected void stop() {
        getVelocity().x = 0;
        getVelocity().y = 0;
    }

}
