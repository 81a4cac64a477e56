/*
 * Shows the game's title and a prompt, centred in screen pixels, and starts a new game on any
 * touch. show creates the batch and font and takes input; hide gives up input and frees both.
 * Since hide frees the batch, show must run again before render each time this screen comes back.
 */
package fennovan.classic.bomberman.menu;

import fennovan.classic.bomberman.BombermanGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/**
 * The title and a line asking for a touch, which starts a new game. Back is left to the activity.
 */
public class MenuScreen extends InputAdapter implements Screen {

    private final BombermanGame game;
    private SpriteBatch batch;
    private BitmapFont font;

    public MenuScreen(BombermanGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        batch = new SpriteBatch();
        font = new BitmapFont();
        font.getData().setScale(2);
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        batch.begin();
        // Each line is centred across the full screen width at a fixed share of the height, so it
        // keeps its place on any screen size.
        font.draw(batch, "BOMB MAZE", 0, height * 0.6f, width, Align.center, false);
        font.draw(batch, "Touch the screen to start", 0, height * 0.4f, width, Align.center, false);
        batch.end();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // startGame switches screens, and the switch calls hide here.
        game.startGame();
        return true;
    }

    @Override
    public void resize(int width, int height) {
        // The projection is reset to the new pixel size, so the pixel positions in render stay
        // correct.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
        batch.dispose();
        font.dispose();
    }

    /**
     * Resources are freed in hide.
     */
    @Override
    public void dispose() {
    }
}
