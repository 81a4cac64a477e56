/*
 * Shows a game over image and loops game over music until the player touches the screen or presses
 * back. show reads the sound preference, builds the batch and camera, loads the image and music,
 * and makes this screen the input target. Each render clears to black, draws the image and starts
 * the music if sound is on. A touch shows an ad on the Android UI thread, and the ad's callback
 * posts back to the game thread to release assets and start a new game. Back releases assets and
 * returns to the menu screen, and disposeAssets is shared by these paths and dispose.
 */
package fennovan.classic.bomberman.gameover;

import fennovan.classic.bomberman.MainActivity;
import fennovan.classic.bomberman.AdManager;
import fennovan.classic.bomberman.BombermanGame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

/**
 * Game over screen: shows the game over image and loops the game over music.
 * A touch shows an ad and then starts a new game.
 */
public class GameOverScreen implements Screen, InputProcessor {

    private SpriteBatch batch;

    float viewportWidth = 10.f;
    float viewportHeight = 4.f;

    public boolean soundOn;

    /**
     * Pixels per world unit on each axis, recomputed whenever the screen size changes.
     */
    public float scaleX;
    public float scaleY;

    BombermanGame game;

    private int screenWidth;
    private int screenHeight;

    Texture texture; // loaded game over texture
    Music music;

    public Map<String, TextureRegion> cache; // place sprites regions to cache for reusing

    public OrthographicCamera camera;

    public GameOverScreen(BombermanGame game) {
        this.game = game;
    }

    private void loadImage() {
        // load game over texture
        texture = new Texture(Gdx.files.internal("images/gameover.png"));
    }

    private void loadMusic() {
        music = Gdx.audio.newMusic(Gdx.files.internal("audio/game-over.mp3"));
    }

    private void playMusic() {
        // start looping the music if it is not playing yet
        if (soundOn && !music.isPlaying()) {
            music.setLooping(true);
            music.play();
        }
    }

    @Override
    public void show() {
        // Sound is on only when the stored integer is exactly 1; any other value mutes the music.
        soundOn = game.getPreferences().getInteger("sound-on") == 1;
        scaleX = screenWidth / viewportWidth;
        scaleY = screenHeight / viewportHeight;
        cache = new HashMap<String, TextureRegion>();
        // Keeps the world height at 4 units and widens the world to the screen's aspect ratio,
        // e.g. 1920x1080 gives 4*1920/1080 ≈ 7.11 units.
        viewportWidth = (viewportHeight * Gdx.graphics.getWidth()) / Gdx.graphics.getHeight();
        batch = new SpriteBatch();
        camera = new OrthographicCamera(viewportWidth, viewportHeight);
        camera.position.set(viewportWidth / 2, viewportHeight / 2, 0);
        loadMusic();
        loadImage();
        Gdx.input.setInputProcessor(this);
        // Routes the Android back key to keyUp instead of letting the system close the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float delta) {
        // disposeAssets sets texture to null, so frames after release draw nothing.
        if (null != texture) {
            // clear screen
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // begin a new batch
            batch.begin();
            drawGameOver();
            // end batch
            batch.end();
            if (soundOn) {
                playMusic();
            }
        }
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Consumes every key press so only keyUp acts on keys.
        return true;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Ads must be shown on the Android UI thread, and the callback returns to the game thread
        // through postRunnable because releasing textures and switching screens must run there.
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAd(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                disposeAssets();
                                game.startGame();
                            }
                        });
                    }
                });
            }
        });
        return true;
    }

    @Override
    public void pause() {
        // resume restarts the music through playMusic, which still honours the sound setting.
        music.pause();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void resize(int width, int height) {
        updateSize(width, height);
        this.screenWidth = width;
        this.screenHeight = height;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Android back key
        if (Input.Keys.BACK == keycode) {
            disposeAssets();
            game.setScreen(game.menuScreen);
        }
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Reports the touch as handled only on Android; other platforms let it pass on.
        return Gdx.app.getType().equals(Application.ApplicationType.Android);
    }

    @Override
    public void resume() {
        playMusic();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void updateSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        scaleX = screenWidth / viewportWidth;
        scaleY = screenHeight / viewportHeight;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void hide() {
        // Detaches input so this screen gets no events after another screen takes over.
        Gdx.input.setInputProcessor(null);
    }

    public void drawGameOver() {
        // World units are multiplied by scale to get pixels: with width 10 and scale 100, x is 250
        // and width 500, so the image is centred and spans half the screen; y is 2 units up and
        // height is width/8 units.
        batch.draw(texture, (viewportWidth / 2 - viewportWidth / 4) * scaleX, (2) * scaleY, (viewportWidth / 2) * scaleX, (viewportWidth / 8) * scaleY);
    }

    @Override
    public void dispose() {
        disposeAssets();
    }

    public void disposeAssets() {
        Gdx.input.setInputProcessor(null);
        Gdx.input.setCatchBackKey(false);
        // Any exception while releasing is ignored, so the caller's screen switch or new game
        // still goes ahead.
        try {
            music.pause();
            music.dispose();
            batch.dispose();
            texture.dispose();
            cache.clear();
            texture = null;
        } catch (Exception ignored) {

        }
    }

}
