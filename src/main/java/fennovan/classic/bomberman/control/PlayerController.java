/*
 * Runs the game rules each frame. Input methods set shared direction flags that update turns into
 * player velocity, then update resolves exploding bombs, blast damage, removals and item pickups
 * before advancing the player and enemies. A bomb in BOOM scores enemies on its cross, may kill
 * the player, sets off bombs in range and builds an Explosion whose particles are then tested
 * against enemies, the player and items. Bombs, tiles, items and particles are compared by exact
 * float equality, while player and enemy positions are rounded or truncated first. Taking the
 * mystery item starts a timer thread that keeps level.finished set; stop cancels it.
 */
package fennovan.classic.bomberman.control;

import fennovan.classic.bomberman.entity.Block;
import fennovan.classic.bomberman.entity.Bomb;
import fennovan.classic.bomberman.entity.Explosion;
import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Mover;
import fennovan.classic.bomberman.entity.Player;
import fennovan.classic.bomberman.enemy.NpcBase;
import fennovan.classic.bomberman.powerup.DoorItem;
import fennovan.classic.bomberman.powerup.MysteryItem;
import fennovan.classic.bomberman.powerup.Powerup;
import fennovan.classic.bomberman.listener.GameListener;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Apart from the static key flags and the countdown, every state change this class makes lands on
 * the Level and its entities.
 */
public class PlayerController {

    //enumerators
    enum Direction {
        /**
         * Input-side directions, kept apart from Player.Direction; updatePlayerMovement maps each
         * one to the matching player key.
         */
        LEFT, RIGHT, UP, DOWN
    }

    //public fields
    public Player player;
    public boolean isPaused = false;
    public static boolean isSoundOn;
    public static boolean isDebug;
    /**
     * Static and volatile because the countdown task reads it on the timer thread each tick; while
     * it is true the countdown does not advance. The constructor resets it to false.
     */
    public static volatile boolean invulnerable = false;

    //private fields
    private Level level;
    private GameListener listener;

    /**
     * Written by the countdown task on the timer thread; startCountdown resets it to 0 and the
     * task ends the countdown once it reaches 20.
     */
    int elapsedSeconds;
    TimerTask countdownTask;
    /**
     * Null whenever no countdown is running, which lets stopCountdown treat a repeated stop as a
     * no-op.
     */
    Timer countdownTimer;

    /**
     * Static, so every controller shares one set of held-key flags and the constructor does not
     * clear them; releaseAll clears all four.
     */
    static Map<Direction,Boolean> keyStates = new HashMap<Direction,Boolean>();
    static {
        // Every direction is filled with false up front, so the unboxing reads of keyStates.get in
        // updatePlayerMovement never meet a null.
        keyStates.put(Direction.LEFT, false);
        keyStates.put(Direction.RIGHT, false);
        keyStates.put(Direction.UP, false);
        keyStates.put(Direction.DOWN, false);
    }

    /**
     * Resets the static invulnerable flag, which outlives any single controller, and starts with
     * no countdown.
     */
    public PlayerController (Level world, GameListener listener) {
        this.listener = listener;
        this.level = world;
        player = level.getPlayer();
        invulnerable = false;
        countdownTask = null;
        countdownTimer = null;
    }

    // Key presses and touches

    public void pressLeft () {
        // Only records the flag; the velocity change happens on the next update call.
        keyStates.put(Direction.LEFT, true);
    }

    public void pressRight () {
        keyStates.put(Direction.RIGHT, true);
    }

    public void pressUp () {
        keyStates.put(Direction.UP, true);
    }

    public void pressDown () {
        keyStates.put(Direction.DOWN, true);
    }

    public void placeBomb(int x, int y) {
        // Ignored while the player is dying; the listener hears about the bomb only when the level
        // accepts it through tryAddBomb.
        if (!player.isDying()) {
            if (level.tryAddBomb(x, y, true))
                listener.onBombPlaced();
        }
    }

    public void releaseLeft () {
        keyStates.put(Direction.LEFT, false);
    }

    public void releaseRight () {
        keyStates.put(Direction.RIGHT, false);
    }

    public void releaseUp () {
        keyStates.put(Direction.UP, false);
    }

    public void releaseDown () {
        keyStates.put(Direction.DOWN, false);
    }

    public void releaseAll() {
        // Clearing all four flags makes the next update zero both velocity axes and set the player
        // IDLE, unless the player is dying.
        releaseRight();
        releaseLeft();
        releaseDown();
        releaseUp();
    }

    public void triggerDetonator() {
        level.triggerDetonator();
    }


    public void update (float delta) {
        // Order matters: items marked DESTROYED by applyBlasts, which runs last, are removed by
        // collectPowerups on the following frame, and destroyed bricks are removed only when the
        // layout is not random.
        updatePlayerMovement();
        processBombs();
        if (!level.randomLayout) removeDestroyedBricks();
        removeDeadEnemies();
        checkBlastHits();
        collectPowerups();
        player.update(delta);
        for (NpcBase enemy: level.getEnemies())
            enemy.update(delta);
        applyBlasts();
    }

    private void updatePlayerMovement () {
        // Player keys are cleared and rebuilt from the flags each frame, so a released direction
        // stops showing on the player at once.
        player.clearKeys();

        if (!player.isDying()) {

            // Each held key overwrites its own axis; opposing keys are cancelled below.
            if (keyStates.get(Direction.LEFT)) {
                player.setState(Player.PlayerState.WALKING);
                player.setKey(Player.Direction.LEFT, true);
                player.getVelocity().x = -player.getSpeed();
            }

            if (keyStates.get(Direction.RIGHT)) {
                player.setKey(Player.Direction.RIGHT, true);
                player.setState(Player.PlayerState.WALKING);
                player.getVelocity().x = player.getSpeed();
            }

            if (keyStates.get(Direction.UP)) {
                player.setKey(Player.Direction.UP, true);
                player.setState(Player.PlayerState.WALKING);
                player.getVelocity().y = player.getSpeed();
            }

            if (keyStates.get(Direction.DOWN)) {
                player.setKey(Player.Direction.DOWN, true);
                player.setState(Player.PlayerState.WALKING);
                player.getVelocity().y = -player.getSpeed();
            }

            // horizontal speed
            if ((keyStates.get(Direction.LEFT) && keyStates.get(Direction.RIGHT))
                    || (!keyStates.get(Direction.LEFT) && !keyStates.get(Direction.RIGHT))) {
                // Reached when both or neither of LEFT and RIGHT are held. With both held, x was
                // set to -speed and then +speed, and is zeroed here along with the last position's
                // x.
                player.getLastPosition().x = 0.0f;
                player.getVelocity().x = 0.0f;
            }

            // vertical speed
            if ((keyStates.get(Direction.UP) && keyStates.get(Direction.DOWN))
                    || (!keyStates.get(Direction.UP) && !keyStates.get(Direction.DOWN))) {
                player.getLastPosition().y = 0.0f;
                player.getVelocity().y = 0.0f;
            }

            // check if standing still
            if ((!keyStates.get(Direction.LEFT) && !keyStates.get(Direction.RIGHT) && !keyStates.get(Direction.UP) && !keyStates.get(Direction.DOWN))) {
                // Only when no key at all is held does the state go back to IDLE; two opposing
                // keys leave the player WALKING at zero speed.
                player.getVelocity().x = 0.0f;
                player.getVelocity().y = 0.0f;
                player.setState(Player.PlayerState.IDLE);
            }

        } else {
            // A dying player gets no movement, but the key flags are kept, so held keys take
            // effect again once the player is no longer dying.
            player.getVelocity().x = 0.0f;
            player.getVelocity().y = 0.0f;
        }
    }


    private void processBombs() {
        // Indexes the live array because the body removes from it and detonateBombs can turn other
        // bombs to BOOM in the same pass: one at a higher index is handled this frame, one at a
        // lower index on a later frame. After a removal, the next bomb shifts into index i and is
        // looked at on a later frame.
        for (int i=0; i < level.getBombs().size; i++) {
            Bomb bomb = level.getBombs().get(i);
            if (bomb.state == Bomb.State.BOOM) {
                // The exploding bomb is still in the list here, but killEnemies and detonateBombs
                // start at distance 1, so it never matches its own cell.
                killEnemies(bomb);
                if (!level.randomLayout) checkPlayerInBlast(bomb);
                detonateBombs(bomb);
                spreadBlast(bomb);
                listener.onBombExploded();
                level.getBombs().removeValue(bomb, true);
            }
        }
    }

    private void checkBlastHits() {
        Iterator<Explosion> iter = level.getExplosions().iterator();
        while (iter.hasNext()) {
            Explosion explosion = iter.next();
            // Enemies are rounded to the nearest cell and must equal the particle cell exactly;
            // DYING or DEAD enemies are skipped, so points are added only once.
            for (Mover m: explosion.getParticles()) {
                for (NpcBase enemy: level.getEnemies()) {
                    float x = Math.round(enemy.getPosition().x);
                    float y = Math.round(enemy.getPosition().y);
                    if (x == m.getPosition().x && y == m.getPosition().y &&
                            enemy.getState() != NpcBase.State.DYING && enemy.getState() != NpcBase.State.DEAD) {
                        level.points+=enemy.getPoints();
                        enemy.setState(NpcBase.State.DYING);
                    }
                }

                // Adding 0.5 before the int cast rounds a non-negative coordinate half up: 3.5
                // gives 4 and 3.49 gives 3.
                float px = (int)(level.getPlayer().getPosition().x + 0.5f);
                float py = (int)(level.getPlayer().getPosition().y + 0.5f);

                // The player is spared while level.finished is set (the mystery-item countdown),
                // with a random layout, or with flamePassable.
                if (px == m.getPosition().x && py == m.getPosition().y && !level.finished && !level.randomLayout && !level.getPlayer().flamePassable) {
                    level.getPlayer().setState(Player.PlayerState.DYING);
                }
            }
        }
    }

    private void removeDeadEnemies() {
        // Removes by identity each enemy whose state is DEAD; DYING enemies stay in the list.
        for (NpcBase enemy: level.getEnemies())
            if (enemy.getState() == NpcBase.State.DEAD) level.getEnemies().removeValue(enemy, true);
    }

    private void removeDestroyedBricks() {
        // Only DESTROYED tiles go. Bricks that spreadBlast marks DESTROYING stay in the tile list,
        // so they still block blasts, bombs and enemy hits until their state changes.
        for (Block tile : level.getTiles()) {
            if (tile.getState() == Block.BlockState.DESTROYED) {
                level.removeTile(tile);
            }
        }
    }


    private void applyBlasts() {
        // Only explosions in the BOOM state are consumed: each is removed from the level, and any
        // power-up sharing an exact cell with one of its particles is marked DESTROYED, and the
        // level tile at that spot is removed.
        for (Explosion e: level.getExplosions()) {
            if (e.getState() == Explosion.State.BOOM) {
                level.getExplosions().removeValue(e, true);
                for (Mover m: e.getParticles()) {
                    for (Powerup item: level.getItems()) {
                        if (item.getPosition().x == m.getPosition().x && item.getPosition().y == m.getPosition().y) {
                                item.state = Powerup.ItemState.DESTROYED;
                                level.removeTileAt(item.getPosition());
                            }
                    }
                }
            }
        }

    }

    private void collectPowerups() {
        // Iterates a copy, so removeValue on the live item list cannot disturb the loop.
        for (Powerup i: new Array<Powerup>(level.getItems())) {
            if (i.state == Powerup.ItemState.TAKEN) {
                // A taken mystery item starts the countdown that keeps level.finished set.
                if (i.getName() == MysteryItem.typeName) {
                    startCountdown();
                }
                level.getItems().removeValue(i, true);
                listener.onPowerupTaken();
            }
            // Destroyed items are dropped, except the door item, which stays in the level's list.
            if (i.state == Powerup.ItemState.DESTROYED && i.getName() != DoorItem.typeName) {
                level.getItems().removeValue(i, true);
            }
        }
    }

    private void startCountdown() {
        // Sets level.finished at once, and checkBlastHits, checkPlayerHit and checkPlayerInBlast
        // all spare the player while it is set.
        elapsedSeconds = 0;
        level.finished = true;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, first about 1 ms after scheduling and then every 1000
                // ms. Ticks while invulnerable is true are not counted, so with no pauses the 20th
                // tick, at about 19 s, clears level.finished and stops the timer.
                if (!invulnerable) elapsedSeconds++;
                if (elapsedSeconds >= 20) {
                    level.finished = false;
                    stopCountdown();
                }
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 1L,1000L);
    }

    /**
     * Synchronized because both the countdown task and stop can call it; the null check makes a
     * second call do nothing.
     */
    public synchronized void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
    }

    public void stop() {
        // Ends any running countdown without clearing level.finished.
        stopCountdown();
    }

    private void checkPlayerHit(int x, int y) {
        // Rounds the player to the nearest cell and compares it with the given cell; spreadBlast
        // passes the cell of each Brick it breaks.
        if (x == Math.round(level.getPlayer().getPosition().x)
                && y == Math.round(level.getPlayer().getPosition().y) && !level.finished
                && !level.randomLayout
                && !level.getPlayer().flamePassable) {
            level.getPlayer().setState(Player.PlayerState.DYING);
        }
    }


    private void detonateBombs(Bomb bomb) {
        float x = bomb.getPosition().x;
        float y = bomb.getPosition().y;

        Array<Bomb> hit = new Array<Bomb>();

        // Collects bombs exactly 1 to power cells away along the four axes. A given bomb can match
        // only one distance, so it is added at most once.
        for (int i = 1; i <= bomb.power; i++) {
            for (Bomb b : level.getBombs()) {

                float boomX = b.getPosition().x;
                float boomY = b.getPosition().y;

                if (boomX == i+x && boomY == y ||
                        boomX == x-i && boomY == y ||
                        boomX == x && boomY == i+y ||
                        boomX == x && boomY == y-i) {
                    hit.add(b);
                }

            }
        }

        //bricks block bomb wall
        for (Block n: level.getTiles()) {
            // Any tile, of any type, strictly between the exploding bomb and a hit bomb on their
            // shared row or column removes that bomb from the list. For example, bomb (5,5), other
            // bomb (7,5) and tile (6,5) leave (7,5) unexploded. A copy of the list is iterated
            // because the loop removes entries.
            for (Bomb h: new Array<Bomb>(hit)) {
                if (n.getPosition().x == h.getPosition().x && ((n.getPosition().y > h.getPosition().y && n.getPosition().y < bomb.getPosition().y) || (n.getPosition().y < h.getPosition().y && n.getPosition().y > bomb.getPosition().y))) hit.removeValue(h, true);
                if (n.getPosition().y == h.getPosition().y && ((n.getPosition().x > h.getPosition().x && n.getPosition().x < bomb.getPosition().x) || (n.getPosition().x < h.getPosition().x && n.getPosition().x > bomb.getPosition().x))) hit.removeValue(h, true);
            }
        }


        for (Bomb h: hit) h.setState(Bomb.State.BOOM);
    }

    /**
     * The player's cell is offset by 0.03 and truncated, and must equal a cell on the blast cross
     * exactly. Here i starts at 0, so the bomb's own cell also counts.
     */
    private void checkPlayerInBlast(Bomb bomb) {
        float x = bomb.getPosition().x;
        float y = bomb.getPosition().y;

        // For example, x 4.98 becomes 5, but 4.5 becomes 4.
        float px = (int)(level.getPlayer().getPosition().x+0.03f);
        float py = (int)(level.getPlayer().getPosition().y+0.03f);

        boolean hit = false;

        for (int i = 0; i <= bomb.power; i++) {

            if (px == i+x && py == y ||
                    px == x-i && py == y ||
                    px == x && py == i+y ||
                    px == x && py == y-i) {
                hit = true;
            }

        }

        //bricks block blast force
        for (Block n: level.getTiles()) {
            // Any tile, of any type, strictly between the player's cell and the bomb on their
            // shared row or column cancels the hit.
            if (n.getPosition().x == px && ((n.getPosition().y > py && n.getPosition().y < bomb.getPosition().y) || (n.getPosition().y < py && n.getPosition().y > bomb.getPosition().y))) hit = false;
            if (n.getPosition().y == py && ((n.getPosition().x > px && n.getPosition().x < bomb.getPosition().x) || (n.getPosition().x < px && n.getPosition().x > bomb.getPosition().x))) hit = false;
       }

        if (hit && !level.randomLayout && !level.finished && !level.getPlayer().flamePassable) {
            player.setState(Player.PlayerState.DYING);
        }

    }

    private void spreadBlast(Bomb bomb) {
        boolean blockedLeft = false;
        boolean blockedRight = false;
        boolean blockedUp = false;
        boolean blockedDown = false;

        Array <Mover> blast = new Array<Mover>();
        // The particle list always begins with a MIDDLE particle on the bomb's own cell.
        blast.add(new Mover(new Vector2(bomb.getPosition().x, bomb.getPosition().y), Mover.Pose.MIDDLE));

        Array <Block> hit = new Array<Block>();

        // Gathers tiles 1 to power cells away on the cross; only these are tested for blocking
        // below.
        for (int i = 1; i <= bomb.power; i++) {
            for (Block t: level.getTiles()) {
                if (t.position.x == bomb.getPosition().x+i && t.position.y == bomb.getPosition().y ||  t.position.x == bomb.getPosition().x-i && t.position.y == bomb.getPosition().y || t.position.y == bomb.getPosition().y-i && t.position.x == bomb.getPosition().x || t.position.y == bomb.getPosition().y+i && t.position.x == bomb.getPosition().x) hit.add(t);
            }
        }

        // Steps outward one cell at a time, so a direction blocked at distance i stops growing
        // that way. Tiles named other than HardBrick or Brick neither block nor break.
        for (int i = 1; i <= bomb.power; i++) {
            for (Block h: hit) {

                if (!blockedUp) {
                    // Up means increasing y, so the tile sits at bomb y + i. A HardBrick only
                    // stops the blast; a Brick is also marked DESTROYING, and the player on its
                    // cell is checked.
                    if (h.getName() == "HardBrick" && h.getPosition().y-1.0f*i == bomb.getPosition().y && h.getPosition().x == bomb.getPosition().x)
                        blockedUp = true;
                    if (h.getName() == "Brick" && h.getPosition().y-1.0f*i == bomb.getPosition().y && h.getPosition().x == bomb.getPosition().x) {
                        checkPlayerHit((int) h.getPosition().x, (int) h.getPosition().y);
                        h.setState(Block.BlockState.DESTROYING);
                        blockedUp = true;
                    }
                }

                if (!blockedDown) {
                    if (h.getName() == "HardBrick" && h.getPosition().y+1.0f*i == bomb.getPosition().y && h.getPosition().x == bomb.getPosition().x)
                        blockedDown = true;
                    if (h.getName() == "Brick" && h.getPosition().y+1.0f*i == bomb.getPosition().y && h.getPosition().x == bomb.getPosition().x) {
                        checkPlayerHit((int) h.getPosition().x, (int) h.getPosition().y);
                        h.setState(Block.BlockState.DESTROYING);
                        blockedDown = true;
                    }
                }

                if (!blockedLeft) {
                    if (h.getName() == "HardBrick" && h.getPosition().y == bomb.getPosition().y && h.getPosition().x == bomb.getPosition().x-1.0f*i)
                        blockedLeft = true;
                    if (h.getName() == "Brick" && h.getPosition().y == bomb.getPosition().y && h.getPosition().x == bomb.getPosition().x-1.0f*i) {
                        checkPlayerHit((int) h.getPosition().x, (int) h.getPosition().y);
                        h.setState(Block.BlockState.DESTROYING);
                        blockedLeft = true;
                    }
                }

                if (!blockedRight) {
                    if (h.getName() == "HardBrick" && h.getPosition().y == bomb.getPosition().y && h.getPosition().x == bomb.getPosition().x+1.0f*i)
                        blockedRight = true;
                    if (h.getName() == "Brick" && h.getPosition().y == bomb.getPosition().y && h.getPosition().x == bomb.getPosition().x+1.0f*i) {
                        checkPlayerHit((int) h.getPosition().x, (int) h.getPosition().y);
                        h.setState(Block.BlockState.DESTROYING);
                        blockedRight = true;
                    }
                }

            }


            // Particles are added after this step's tile checks, so a blocking tile's cell never
            // gets one. For example, bomb (3,3), power 2, Brick at (3,5): step 1 adds (4,3),
            // (2,3), (3,4) and (3,2); step 2 breaks the brick and adds only (5,3), (1,3) and
            // (3,1).
            if (!blockedRight)
                blast.add(new Mover(new Vector2(bomb.getPosition().x+1.0f*i, bomb.getPosition().y), Mover.Pose.HORIZONTAL));

            if (!blockedLeft)
                blast.add(new Mover(new Vector2(bomb.getPosition().x-1.0f*i, bomb.getPosition().y), Mover.Pose.HORIZONTAL));

            if (!blockedUp)
                blast.add(new Mover(new Vector2(bomb.getPosition().x, bomb.getPosition().y+1.0f*i), Mover.Pose.VERTICAL));

            if (!blockedDown)
                blast.add(new Mover(new Vector2(bomb.getPosition().x, bomb.getPosition().y-1.0f*i), Mover.Pose.VERTICAL));

            }

        // A direction that was never blocked gets an end pose on its particle exactly power cells
        // out. In the example, (1,3), (5,3) and (3,1) get end poses, while (3,4) stays VERTICAL
        // because up was blocked.
        if (!blockedLeft) {
            for (Mover p : blast) {
                if (p.getPosition().x == bomb.getPosition().x - bomb.power * 1.0f && p.getPosition().y == bomb.getPosition().y) {
                    p.setFacing(Mover.Pose.LEFT);
                }
            }
        }

        if (!blockedRight) {
            for (Mover p : blast) {
                if (p.getPosition().x == bomb.getPosition().x + bomb.power * 1.0f && p.getPosition().y == bomb.getPosition().y) {
                    p.setFacing(Mover.Pose.RIGHT);
                }
            }
        }

        if (!blockedUp) {
            for (Mover p : blast) {
                if (p.getPosition().x == bomb.getPosition().x && p.getPosition().y - bomb.power * 1.0f == bomb.getPosition().y) {
                    p.setFacing(Mover.Pose.UP);
                }
            }
        }

        if (!blockedDown) {
            for (Mover p : blast) {
                if (p.getPosition().x == bomb.getPosition().x && p.getPosition().y + bomb.power * 1.0f == bomb.getPosition().y) {
                    p.setFacing(Mover.Pose.DOWN);
                }
            }
        }
        level.addExplosion(new Explosion(blast));
    }


    private void killEnemies(Bomb bomb) {
        float x = bomb.getPosition().x;
        float y = bomb.getPosition().y;

        Array<NpcBase> hit = new Array<NpcBase>();
        // Enemies are rounded to the nearest cell and matched 1 to power cells out, so an enemy on
        // the bomb's own cell is not matched here.
        for (int i = 1; i <= bomb.power; i++) {
            for (NpcBase e: level.getEnemies()) {
                float bx = Math.round(e.getPosition().x);
                float by = Math.round(e.getPosition().y);
                if (bx == i+x && by == y ||
                        bx == x-i && by == y ||
                        bx == x && by == i+y ||
                        bx == x && by == y-i) {
                    hit.add(e);
                }
            }
        }

        for (Block n: level.getTiles()) {
            // Any tile strictly between the bomb and a matched enemy saves it; the copy of hit
            // lets entries be removed inside the loop.
            for (NpcBase h: new Array<NpcBase>(hit)) {
                float bx = Math.round(h.getPosition().x);
                float by = Math.round(h.getPosition().y);
                if (n.getPosition().x == bx && ((n.getPosition().y > by && n.getPosition().y < bomb.getPosition().y) || (n.getPosition().y < by && n.getPosition().y > bomb.getPosition().y))) hit.removeValue(h, true);
                if (n.getPosition().y == by && ((n.getPosition().x > bx && n.getPosition().x < bomb.getPosition().x) || (n.getPosition().x < bx && n.getPosition().x > bomb.getPosition().x))) hit.removeValue(h, true);
            }
        }

        for (NpcBase h: hit) {
            // Enemies already DYING or DEAD give no points, so an enemy hit again by another bomb
            // or by checkBlastHits is scored once.
            if (h.getState() != NpcBase.State.DYING && h.getState() != NpcBase.State.DEAD) {
                level.points+=h.getPoints();
                h.setState(NpcBase.State.DYING);
            }
        }
    }
}
