/*
 * On the first start it writes default control positions and the sound setting to the "bomberman"
 * preferences, then shows the menu. startGame resets the saved run (stage, points, lives and every
 * item counter) and opens a game screen. GameScreen reads all of that run state back from this
 * same Preferences object through getPreferences, so the values must be in place before that
 * screen is built.
 */
package fennovan.classic.bomberman;

import fennovan.classic.bomberman.game.GameScreen;
import fennovan.classic.bomberman.menu.MenuScreen;
import fennovan.classic.bomberman.powerup.BombPass;
import fennovan.classic.bomberman.powerup.BombUp;
import fennovan.classic.bomberman.powerup.Detonator;
import fennovan.classic.bomberman.powerup.FlamePass;
import fennovan.classic.bomberman.powerup.FlameUp;
import fennovan.classic.bomberman.powerup.SpeedUp;
import fennovan.classic.bomberman.powerup.WallPass;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;

/**
 * Opens the saved settings, shows the menu and starts new games.
 */
public class BombermanGame extends Game {

    public Screen menuScreen;
    private Preferences preferences;

    public BombermanGame(MainActivity activity) {
    }

    @Override
    public void create() {
        preferences = Gdx.app.getPreferences("bomberman");
        // A missing "sound-on" key marks a first run, so these defaults are written once and any
        // later changes to them are kept.
        if (!preferences.contains("sound-on")) {
            // The controls lie in world units beside the walls that Level puts at x = 4 and x = 28.
            preferences.putFloat("xl", 0.3f).putFloat("yl", 3f)
                    .putFloat("xr", 2.7f).putFloat("yr", 3f)
                    .putFloat("xu", 1.5f).putFloat("yu", 4.2f)
                    .putFloat("xd", 1.5f).putFloat("yd", 1.8f)
                    .putFloat("xbomb", 29.5f).putFloat("ybomb", 3f)
                    .putFloat("xdetonator", 29.5f).putFloat("ydetonator", 6f)
                    .putInteger("sound-on", 1)
                    .flush();
        }
        menuScreen = new MenuScreen(this);
        setScreen(menuScreen);
    }

    /**
     * Null until create has run.
     */
    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * Stage 1 with no points, two lives left and no items.
     */
    public void startGame() {
        // The stage is a string because the letter stages are named by a character. "left" counts
        // the extra tries: with 2, the player can die twice and retry before a third death leads
        // to the game over screen.
        preferences.putString("stage", "1").putInteger("points", 0).putInteger("left", 2);
        // Every item counter is set to 0, so nothing held in an earlier run carries into the new
        // one.
        for (String item : new String[] {BombUp.typeName, FlameUp.typeName, SpeedUp.typeName,
                WallPass.typeName, BombPass.typeName, FlamePass.typeName, Detonator.typeName}) {
            preferences.putInteger(item, 0);
        }
        preferences.flush();
        // The new screen reads the stage, points and lives when it is shown, so it must be made
        // after the writes above.
        setScreen(new GameScreen(this));
    }
}
