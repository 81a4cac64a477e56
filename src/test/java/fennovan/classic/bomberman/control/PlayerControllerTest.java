/*
 * Rules-of-play tests on a stage-1 Level built from test preferences, with its enemies, items and
 * every Brick removed so that each test places only what it needs. The test class is its own
 * GameListener and counts the item events. blow places a bomb, forces it to BOOM and runs one
 * controller update so it explodes. blastCells then reads the cells covered by the newest
 * explosion.
 */
package fennovan.classic.bomberman.control;

import android.content.Context;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import fennovan.classic.bomberman.enemy.Balloom;
import fennovan.classic.bomberman.enemy.NpcBase;
import fennovan.classic.bomberman.enemy.SlowEnemy;
import fennovan.classic.bomberman.entity.Block;
import fennovan.classic.bomberman.entity.Bomb;
import fennovan.classic.bomberman.entity.Brick;
import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Mover;
import fennovan.classic.bomberman.entity.Player;
import fennovan.classic.bomberman.listener.GameListener;
import fennovan.classic.bomberman.powerup.BombUp;
import fennovan.classic.bomberman.powerup.Detonator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of play, on stage 1 with its bricks, items and enemies taken away. The player stands
 * on cell (5, 1); pillars stand on the cells whose x and y are both even.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest implements GameListener {
    private Preferences prefs;
    private Level level;
    private PlayerController controller;
    private int powerupsTaken;

    @Before
    public void emptyStage() {
        // A separate "test" preferences file keeps these values out of the game's own store.
        prefs = new AndroidPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE));
        // These are written before Level reads them in the constructor call below.
        prefs.putString("stage", "1").putInteger("points", 0).putInteger("flames", 1).flush();
        level = new Level(prefs);
        level.getEnemies().clear();
        level.getItems().clear();
        // The bricks are collected first and removed after, because removing tiles while looping
        // over the same array shifts entries and could skip some.
        Array<Block> bricks = new Array<Block>();
        for (Block tile : level.getTiles()) if (tile instanceof Brick) bricks.add(tile);
        for (Block brick : bricks) level.removeTile(brick);
        controller = new PlayerController(level, this);
    }

    private void blow(int x, int y) {
        assertTrue(level.tryAddBomb(x, y, true));
        // peek is the bomb just added. Forcing BOOM sets it off on the next update instead of
        // after its fuse.
        level.getBombs().peek().setState(Bomb.State.BOOM);
        controller.update(0.01f);
    }

    private Set<Vector2> blastCells() {
        Set<Vector2> cells = new HashSet<Vector2>();
        // Vector2 compares by value, so these sets can be matched against sets of fresh vectors.
        for (Mover particle : level.getExplosions().peek().getParticles()) cells.add(particle.getPosition());
        return cells;
    }

    @Test
    public void secondBombOnTheSameCellIsRefused() {
        assertTrue(level.tryAddBomb(7, 1, true));
        assertFalse(level.tryAddBomb(7, 1, true));
        assertEquals(1, level.getBombs().size);
    }

    @Test
    public void blastBreaksBrickAndStopsThereAndAtHardBricks() {
        // The brick goes straight into the tiles, next to the bomb at (8, 3).
        Brick brick = new Brick(new Vector2(9, 3));
        level.getTiles().add(brick);
        blow(8, 3);
        assertEquals(Block.BlockState.DESTROYING, brick.getState());
        // Power 2: the pillars at (8, 4) and (8, 2) stop the arms up and down, the brick the one
        // to the right.
        Set<Vector2> expected = new HashSet<Vector2>();
        // Only the centre and the two cells to the left are hit. The brick's own cell is not among
        // them.
        expected.add(new Vector2(8, 3));
        expected.add(new Vector2(7, 3));
        expected.add(new Vector2(6, 3));
        assertEquals(expected, blastCells());
        while (brick.getState() != Block.BlockState.DESTROYED) brick.getDestructionProgress();
        controller.update(0.01f);
        // After the next update the destroyed brick is gone; the check compares by identity.
        assertFalse(level.getTiles().contains(brick, true));
    }

    @Test
    public void blastKillsEnemyInReachAndScores() {
        // The near enemy is 1 cell from the bomb, within reach 2; the far one is 3 cells away, out
        // of reach.
        NpcBase near = new Balloom(level, new Vector2(7, 3));
        NpcBase far = new Balloom(level, new Vector2(11, 3));
        level.getEnemies().add(near);
        level.getEnemies().add(far);
        blow(8, 3);
        assertEquals(NpcBase.State.DYING, near.getState());
        assertEquals(NpcBase.State.NONE, far.getState());
        // One enemy killed, 100 points.
        assertEquals(100, level.points);
    }

    @Test
    public void blastKillsPlayerInReach() {
        // The bomb is 2 cells to the right of the player at (5, 1), at the edge of reach 2.
        blow(7, 1);
        assertEquals(Player.PlayerState.DYING, level.getPlayer().getState());
    }

    @Test
    public void bombUpTakenAllowsSecondBomb() {
        level.getItems().add(new BombUp(new Vector2(6, 1)));
        // With no item, one bomb is allowed, so the second is refused.
        assertTrue(level.tryAddBomb(9, 1, true));
        assertFalse(level.tryAddBomb(11, 1, true));
        // The player is moved onto the item, and two updates run before the pickup is checked.
        level.getPlayer().getPosition().set(6, 1);
        controller.update(0.01f);
        controller.update(0.01f);
        assertEquals(BombUp.typeName, level.powerUp);
        assertEquals(1, powerupsTaken);
        assertTrue(level.tryAddBomb(11, 1, true));
    }

    @Test
    public void detonatorFiresOldestBombOnlyWhenHeld() {
        // This is written after the level is built, and the second bomb below is accepted, so the
        // test relies on the bomb limit being read when a bomb is placed.
        prefs.putInteger(BombUp.typeName, 1).flush();
        assertTrue(level.tryAddBomb(9, 1, true));
        // Without a held Detonator, the trigger leaves the bomb as it is.
        controller.triggerDetonator();
        assertEquals(Bomb.State.NONE, level.getBombs().first().state);
        level.powerUp = Detonator.typeName;
        assertTrue(level.tryAddBomb(11, 1, true));
        controller.triggerDetonator();
        // The oldest bomb, first in the list, goes off; the newer one at index 1 stays armed.
        assertEquals(Bomb.State.BOOM, level.getBombs().first().state);
        assertEquals(Bomb.State.NONE, level.getBombs().get(1).state);
    }

    @Test
    public void slowEnemiesSpawnAlone() {
        level.spawnEnemies(3, 6);
        // All three spawned enemies are of the slow kind.
        assertEquals(3, level.getEnemyCount());
        for (NpcBase enemy : level.getEnemies()) assertTrue(enemy instanceof SlowEnemy);
    }

    @Override
    public void onBombPlaced() {
    }

    @Override
    public void onBombExploded() {
    }

    @Override
    public void onPowerupTaken() {
        // Counts item events, so the test can check that exactly one was reported.
        powerupsTaken++;
    }
}
