/*
 * Checks what a death does. With lives left, a new GameScreen restarts the same stage. With "left"
 * at 0, a GameOverScreen loads its texture and loops its music; back returns to the menu. A touch
 * starts a new game from stage 1, but only once idle() has run.
 */
package fennovan.classic.bomberman.gameover;

import fennovan.classic.bomberman.GameHarness;
import fennovan.classic.bomberman.game.GameScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameOverScreenTest extends GameHarness {

    private void die() {
        // Death is forced by setting DEAD, and one frame lets the screen handle it.
        gameScreen().level.getPlayer().setState(fennovan.classic.bomberman.entity.Player.PlayerState.DEAD);
        frame();
    }

    @Test
    public void deathCostsLifeAndRestartsStage() {
        GameScreen first = newGame();
        die();
        assertEquals(1, game.getPreferences().getInteger("left"));
        assertEquals("1", game.getPreferences().getString("stage"));
        assertNotSame(first, game.getScreen());
    }

    @Test
    public void gameOverLoopsMusicThenBackShowsMenuAndTouchStartsNewGameAfterAd() {
        newGame();
        // Zero lives left makes this death end the game.
        game.getPreferences().putInteger("left", 0).flush();
        die();
        GameOverScreen over = (GameOverScreen) game.getScreen();
        frame();
        assertNotNull(over.texture);
        assertTrue(over.music.isPlaying());
        assertTrue(over.music.isLooping());
        pressBack();
        frame();
        assertSame(game.menuScreen, game.getScreen());

        newGame();
        // Stage 3 is saved so that the later "1" shows the new game reset it.
        game.getPreferences().putInteger("left", 0).putString("stage", "3").flush();
        die();
        touchDown(16, 7);
        frame();
        // Right after the touch the game-over screen stays up until the ad closes.
        assertTrue(game.getScreen() instanceof GameOverScreen);
        idle();
        assertEquals("1", game.getPreferences().getString("stage"));
        assertTrue(game.getScreen() instanceof GameScreen);
    }
}
