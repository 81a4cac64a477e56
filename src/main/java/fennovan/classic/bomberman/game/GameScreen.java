/*
 * Plays one stage whose whole run state (stage, points, lives, items) lives in the shared
 * preferences. show builds a Level from them and a PlayerController on it, with this screen as
 * listener so that bomb and item events play sounds. Each render updates the controller unless it
 * is paused, draws the scene in world units and then checks the outcome. Winning, dying or
 * finishing replaces this screen with a fresh GameScreen or the game over screen, and that screen
 * rereads the preferences. Touches are mapped onto the same control squares that render draws, and
 * hide frees what show loaded.
 */
package fennovan.classic.bomberman.game;

import fennovan.classic.bomberman.BombermanGame;
import fennovan.classic.bomberman.control.Body;
import fennovan.classic.bomberman.control.Frame;
import fennovan.classic.bomberman.control.PlayerController;
import fennovan.classic.bomberman.enemy.NpcBase;
import fennovan.classic.bomberman.entity.Block;
import fennovan.classic.bomberman.entity.Bomb;
import fennovan.classic.bomberman.entity.Brick;
import fennovan.classic.bomberman.entity.Explosion;
import fennovan.classic.bomberman.entity.HardBrick;
import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Mover;
import fennovan.classic.bomberman.entity.Player;
import fennovan.classic.bomberman.gameover.GameOverScreen;
import fennovan.classic.bomberman.listener.GameListener;
import fennovan.classic.bomberman.powerup.BombUp;
import fennovan.classic.bomberman.powerup.DoorItem;
import fennovan.classic.bomberman.powerup.FlameUp;
import fennovan.classic.bomberman.powerup.Powerup;
import fennovan.classic.bomberman.powerup.SpeedUp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the saved stage: runs the controller each frame, draws the level and its controls, steers
 * by touch and moves on when the stage is won or lost.
 */
public class GameScreen extends InputAdapter implements Screen, GameListener {

    /** Side of a control, in world units. */
    private static final float BUTTON = 1.2f;

    private final BombermanGame game;
    private final Preferences prefs;
    public Level level;
    private PlayerController controller;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private BitmapFont font;
    /**
     * Textures are loaded on first use by draw, cached by path and all disposed in hide.
     */
    private final Map<String, Texture> textures = new HashMap<String, Texture>();
    private Sound bombPlaced, bombExploded, powerupTaken;

    /**
     * Nothing is loaded here; all setup waits for show, and hide relies on that.
     */
    public GameScreen(BombermanGame game) {
        this.game = game;
        this.prefs = game.getPreferences();
    }

    @Override
    public void show() {
        // Past the last stage Level builds no player: the game is over.
        if (prefs.getString("stage").equals("51")) {
            game.setScreen(new GameOverScreen(game));
            return;
        }
        // Level takes its stage, points, lives and items from the preferences.
        level = new Level(prefs);
        controller = new PlayerController(level, this);
        // This is a static flag shared with the controller and read in play; it is set from
        // "sound-on" each time a stage is shown (1 means on).
        PlayerController.isSoundOn = prefs.getInteger("sound-on") == 1;
        camera = new OrthographicCamera();
        // The camera spans the level in world units, so each tile is drawn 1 by 1, and touches are
        // converted to the same units.
        camera.setToOrtho(false, level.width, level.height);
        batch = new SpriteBatch();
        font = new BitmapFont();
        // At this camera scale whole-number positions would be whole tiles, so snapping text to
        // them is turned off, and the font is shrunk to 0.05 to fit the units.
        font.setUseIntegerPositions(false);
        font.getData().setScale(0.05f);
        bombPlaced = Gdx.audio.newSound(Gdx.files.internal("audio/bomb-placed.mp3"));
        bombExploded = Gdx.audio.newSound(Gdx.files.internal("audio/bomb-exploded.mp3"));
        powerupTaken = Gdx.audio.newSound(Gdx.files.internal("audio/powerup-taken.mp3"));
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        // While paused, nothing moves, but the scene is still drawn.
        if (!controller.isPaused) controller.update(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Items first, so that the bricks above them hide them.
        for (Powerup item : level.getItems())
            draw("images/" + item.getName() + ".png", 0, item.getPosition(), 1);
        // Any tile that is not a Brick is drawn with the HardBrick sprite. Its destruction
        // progress picks the frame, so a breaking brick animates.
        for (Block tile : level.getTiles())
            draw(tile instanceof Brick ? Brick.spritePath : HardBrick.spritePath, tile.getDestructionProgress(), tile.getPosition(), 1);
        for (Bomb bomb : level.getBombs())
            draw(Bomb.spritePath, bomb.nextFrame(), bomb.getPosition(), 1);
        for (Explosion explosion : level.getExplosions())
            for (Mover particle : explosion.getParticles())
                // The pose sets the frame in steps of 4/7, one step a column.
                draw(Explosion.spritePath, particle.advanceFrame() * 7 / 4, particle.getPosition(), 1);
        for (NpcBase enemy : level.getEnemies())
            draw("images/" + enemy.getName() + ".png", enemy.getAnimTime(), enemy.getPosition(), 1);
        draw("images/Player.png", level.getPlayer().advanceAnimation(), level.getPlayer().getPosition(), 1);
        // The fields are used as they stand: from, to, center and pivot are left, right, up and
        // down, and heading and target are bomb and detonator. touchDown uses the same mapping, so
        // both places must change together.
        Frame arrows = level.getControlOffsets();
        Body buttons = level.getBombOffsets();
        draw("images/control-left.png", 0, arrows.from, BUTTON);
        draw("images/control-right.png", 0, arrows.to, BUTTON);
        draw("images/control-up.png", 0, arrows.center, BUTTON);
        draw("images/control-down.png", 0, arrows.pivot, BUTTON);
        draw("images/control-bomb.png", 0, buttons.heading, BUTTON);
        draw("images/control-detonator.png", 0, buttons.target, BUTTON);
        // The status line sits at x = 5, just below the top edge.
        font.draw(batch, "STAGE " + prefs.getString("stage") + "    " + level.points + "    LEFT " + level.livesLeft,
                5, level.height - 0.3f);
        batch.end();
        // This runs after batch.end because a screen change calls hide, which disposes the batch;
        // doing it between begin and end would break drawing.
        checkOutcome();
    }

    /**
     * Draws the frame's column of an image whose frames stand side by side, each as wide as the
     * image is tall.
     */
    private void draw(String path, float frame, Vector2 at, float size) {
        Texture texture = textures.get(path);
        if (texture == null) {
            texture = new Texture(Gdx.files.internal(path));
            textures.put(path, texture);
        }
        // Frames are squares as wide as the image is tall. For a 96 by 32 image there are 3
        // columns, and frame 4.7 gives (int) 4 % 3 = 1, which is source x 32. The cast applies to
        // frame before the modulo.
        int side = texture.getHeight();
        int column = (int) frame % (texture.getWidth() / side);
        // It draws the chosen square from source row 0, stretched to size by size world units,
        // with its lower-left corner at the given point.
        batch.draw(texture, at.x, at.y, size, size, column * side, 0, side, side, false, false);
    }

    private void checkOutcome() {
        for (Powerup item : level.getItems()) {
            // A blast on the door calls up more enemies, once a blast, and the door stays in play.
            if (item instanceof DoorItem && item.state == Powerup.ItemState.DESTROYED) {
                // The state is reset at once; otherwise the next frame would see DESTROYED again
                // and call up another wave.
                level.refillEnemies(item.getPosition());
                item.state = Powerup.ItemState.NONE;
            }
        }
        Player.PlayerState state = level.getPlayer().getState();
        // && binds tighter than ||, so the stage is won either when the player has won or when a
        // random-layout stage has no enemies left.
        if (state == Player.PlayerState.WON || level.randomLayout && level.getEnemyCount() == 0) {
            nextStage();
        } else if (state == Player.PlayerState.DEAD) {
            // Example: with left = 2, a death saves 1 and restarts the stage; with left = 0, the
            // game ends.
            int left = prefs.getInteger("left");
            if (left > 0) {
                prefs.putInteger("left", left - 1).flush();
                // The points in the preferences are not updated here, so a retry starts from the
                // points held when the stage began.
                game.setScreen(new GameScreen(game));
            } else {
                game.setScreen(new GameOverScreen(game));
            }
        }
    }

    /**
     * Keeps the points and the held item. The letter stages A to J follow stages 5, 10 and so on
     * to 50, and each leads on to the numbered stage after the one it followed.
     */
    private void nextStage() {
        // This is the name of the item taken on this stage; an empty name means none was taken.
        String item = level.powerUp;
        // These three items stack, so their counts rise by one. Any other item is only marked as
        // held.
        if (item.equals(BombUp.typeName) || item.equals(FlameUp.typeName) || item.equals(SpeedUp.typeName)) {
            prefs.putInteger(item, prefs.getInteger(item) + 1);
        } else if (!item.isEmpty()) {
            prefs.putInteger(item, 1);
        }
        String stage = prefs.getString("stage");
        String next;
        if (level.randomLayout) {
            // A letter stage goes to the number after the one it followed. For example, 'C' gives
            // (2 + 1) * 5 + 1 = 16, and 'J' gives 51, which show turns into the game over screen.
            next = String.valueOf((stage.charAt(0) - 'A' + 1) * 5 + 1);
        } else {
            int number = Integer.parseInt(stage);
            // For example, 10 is divisible by 5 and gives 'A' + 2 - 1 = 'B', while 7 gives 8.
            // Stage 50 gives 'J'.
            next = number % 5 == 0 ? String.valueOf((char) ('A' + number / 5 - 1)) : String.valueOf(number + 1);
        }
        // Points are written to the preferences only here and in startGame.
        prefs.putInteger("points", level.points).putString("stage", next).flush();
        game.setScreen(new GameScreen(game));
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // unproject turns screen pixels, counted from the top, into world units with y pointing
        // up, which is the space the controls are drawn in.
        Vector3 touch = camera.unproject(new Vector3(x, y, 0));
        Frame arrows = level.getControlOffsets();
        Body buttons = level.getBombOffsets();
        // Each control is tested on its own, so a touch inside two overlapping squares would press
        // both.
        if (hits(touch, arrows.from)) controller.pressLeft();
        if (hits(touch, arrows.to)) controller.pressRight();
        if (hits(touch, arrows.center)) controller.pressUp();
        if (hits(touch, arrows.pivot)) controller.pressDown();
        if (hits(touch, buttons.heading)) {
            Vector2 at = level.getPlayer().getPosition();
            // The bomb goes on the cell nearest the player. For example, a player at (5.4, 1.6)
            // places it at (5, 2).
            controller.placeBomb(Math.round(at.x), Math.round(at.y));
        }
        if (hits(touch, buttons.target)) controller.triggerDetonator();
        return true;
    }

    private static boolean hits(Vector3 touch, Vector2 control) {
        // The square has its lower-left corner at the control's position and BUTTON on each side.
        // A control at (0.3, 3) covers x 0.3 to 1.5 and y 3 to 4.2, which matches what draw
        // paints.
        return new Rectangle(control.x, control.y, BUTTON, BUTTON).contains(touch.x, touch.y);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Any lifted pointer releases every direction, even if another finger is still down.
        controller.releaseAll();
        return true;
    }

    @Override
    public void onBombPlaced() {
        play(bombPlaced);
    }

    @Override
    public void onBombExploded() {
        play(bombExploded);
    }

    @Override
    public void onPowerupTaken() {
        play(powerupTaken);
    }

    private static void play(Sound sound) {
        // The static flag is read at play time, so a change applies to the very next sound.
        if (PlayerController.isSoundOn) sound.play();
    }

    @Override
    public void resize(int width, int height) {
    }

    /** Bomb fuses and the mystery countdown wait while the game is paused. */
    @Override
    public void pause() {
        controller.isPaused = true;
        // This is a static flag shared with the controller; it is set while paused and cleared in
        // resume.
        PlayerController.invulnerable = true;
    }

    @Override
    public void resume() {
        controller.isPaused = false;
        PlayerController.invulnerable = false;
    }

    @Override
    public void hide() {
        // Nothing was loaded when show went straight on to the game over screen.
        if (batch == null) return;
        // The controller is stopped before the resources are released.
        controller.stop();
        Gdx.input.setInputProcessor(null);
        batch.dispose();
        // Setting batch to null makes a second call, such as dispose after a screen change, return
        // at the guard above instead of disposing everything twice.
        batch = null;
        font.dispose();
        for (Texture texture : textures.values()) texture.dispose();
        textures.clear();
        bombPlaced.dispose();
        bombExploded.dispose();
        powerupTaken.dispose();
    }

    @Override
    public void dispose() {
        // This goes through hide's guard, so it works whether or not hide has already run.
        hide();
    }
}
