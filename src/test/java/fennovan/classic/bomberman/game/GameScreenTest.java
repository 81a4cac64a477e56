/*
 * Drives a running game through the shared harness's touches and frames, then checks the level and
 * the saved "stage", "points" and "flames" preferences. Most tests set up a case by hand: they
 * clear bricks with removeTileAt, write coordinates into the player's position vector and force a
 * bomb to BOOM. A single frame() then lets the screen react. reachDoor treats the level's first
 * item as the door, and the tests that finish a stage depend on that order.
 */
package fennovan.classic.bomberman.game;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;

import fennovan.classic.bomberman.GameHarness;
import fennovan.classic.bomberman.entity.Bomb;
import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Player;
import fennovan.classic.bomberman.powerup.Powerup;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameScreenTest extends GameHarness {

    private Preferences prefs() {
        return game.getPreferences();
    }

    /** Takes the bricks off the door and walks the player in. */
    private void reachDoor(Level level) {
        // The first item is the door; the other tests use the same index for it.
        Vector2 door = level.getItems().first().getPosition();
        level.removeTileAt(door);
        level.getPlayer().getPosition().set(door);
        frame();
    }

    @Test
    public void menuTouchStartsStageOne() {
        assertSame(game.menuScreen, game.getScreen());
        GameScreen screen = newGame();
        assertEquals("1", prefs().getString("stage"));
        assertEquals(Player.PlayerState.IDLE, screen.level.getPlayer().getState());
    }

    @Test
    public void arrowsMovePlayerAndBombButtonPlacesBombThatBlows() throws InterruptedException {
        Level level = newGame().level;
        // The later check reads this same vector after the move, so it expects it to follow the
        // player.
        Vector2 at = level.getPlayer().getPosition();
        touchDown(3.3f, 3.6f);
        play(300);
        touchUp();
        frame();
        assertTrue(at.x > 5.5f);
        touchDown(30.1f, 3.6f);
        touchUp();
        frame();
        // The bomb snaps to the player's rounded x on row 1, e.g. x 6.4 gives a bomb at (6, 1).
        assertEquals(new Vector2(Math.round(at.x), 1), level.getBombs().first().getPosition());
        play(3500);
        assertEquals(0, level.getBombs().size);
    }

    @Test
    public void bombPlacedPlaysSound() {
        newGame();
        // Reads libGDX's SoundPool, then the played-sounds list of its Robolectric shadow; the
        // list is fetched before the touch and counted after it.
        SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        List<?> played = ReflectionHelpers.getField(Shadow.extract(pool), "playedSounds");
        touchDown(30.1f, 3.6f);
        touchUp();
        frame();
        assertEquals(1, played.size());
    }

    @Test
    public void itemAndDoorCarryPointsAndItemToNextStage() {
        Level level = newGame().level;
        // Index 1 takes an item that is not the door, so picking it up is what sets "flames" to 1.
        Vector2 item = level.getItems().get(1).getPosition();
        level.removeTileAt(item);
        level.getPlayer().getPosition().set(item);
        frame();
        // Points are set by hand just before the door, so the saved total must equal exactly 700.
        level.points = 700;
        reachDoor(level);
        assertEquals("2", prefs().getString("stage"));
        assertEquals(700, prefs().getInteger("points"));
        assertEquals(1, prefs().getInteger("flames"));
        assertNotSame(level, gameScreen().level);
    }

    @Test
    public void blastOnDoorCallsUpEnemies() throws InterruptedException {
        Level level = newGame().level;
        Powerup door = level.getItems().first();
        level.removeTileAt(door.getPosition());
        level.tryAddBomb((int) door.getPosition().x, (int) door.getPosition().y, true);
        // Forcing BOOM skips the fuse; 800 ms of play is then enough for the enemies to show up.
        level.getBombs().first().setState(Bomb.State.BOOM);
        play(800);
        assertEquals(8, level.getEnemyCount());
        assertEquals(Powerup.ItemState.NONE, door.state);
    }

    @Test
    public void fifthStageLeadsToBonusStageWhereThePlayerCannotDie() {
        newGame();
        // The stage is flushed before the new GameScreen is built so that it starts on stage 5.
        prefs().putString("stage", "5").flush();
        game.setScreen(new GameScreen(game));
        reachDoor(gameScreen().level);
        assertEquals("A", prefs().getString("stage"));
        Level bonus = ((GameScreen) game.getScreen()).level;
        assertTrue(bonus.getEnemyCount() > 0);
        Vector2 at = bonus.getPlayer().getPosition();
        // An enemy on the player and a bomb under it: the player still stays IDLE on this stage.
        bonus.getEnemies().first().getPosition().set(at);
        bonus.tryAddBomb(Math.round(at.x), Math.round(at.y), true);
        bonus.getBombs().first().setState(Bomb.State.BOOM);
        frame();
        assertEquals(Player.PlayerState.IDLE, bonus.getPlayer().getState());
        // Clearing every enemy ends the stage, and one frame later "6" is saved.
        bonus.getEnemies().clear();
        frame();
        assertEquals("6", prefs().getString("stage"));
    }
}
