package fennovan.classic.bomberman.gameover;

import fennovan.classic.bomberman.MainActivity;
import fennovan.classic.bomberman.AdManager;
import fennovan.classic.bomberman.BombermanGame;

import com.badlogic.gdx.graphics.i;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.j;
import com.badlogic.gdx.n;

import java.util.HashMap;
import java.util.Map;

/**
 * Game over screen: shows the game over image and loops the game over music.
 * A touch shows an ad and then starts a new game.
 */
public class GameOverScreen implements j, n {

    private com.badlogic.gdx.graphics.g2d.d batch;

    float viewportWidth = 10.f;
    float viewportHeight = 4.f;

    public boolean soundOn;

    public float scaleX;
    public float scaleY;

    BombermanGame game;

    private int screenWidth;
    private int screenHeight;

    l texture; // loaded game over texture
    com.badlogic.gdx.b.a music;

    public Map<String, com.badlogic.gdx.graphics.g2d.e> cache; // place sprites regions to cache for reusing

    public i camera;

    public GameOverScreen(BombermanGame game) {
        this.game = game;
    }

    private void loadImage() {
        // load game over texture
        texture = new l(com.badlogic.gdx.g.e.a("images/gameover.png"));
    }

    private void loadMusic() {
        music = com.badlogic.gdx.g.c.b(com.badlogic.gdx.g.e.a("audio/game-over.mp3"));
    }

    private void playMusic() {
        // start looping the music if it is not playing yet
        if (soundOn && !music.d()) {
            music.a(true);
            music.a();
        }
    }

    @Override
    public void a() {
        // The preference stores sound as an int; only the value 1 enables music.
        soundOn = game.getPreferences().a("sound-on") == 1;
        scaleX = screenWidth / viewportWidth;
        scaleY = screenHeight / viewportHeight;
        cache = new HashMap<String, com.badlogic.gdx.graphics.g2d.e>();
        // The width comes from the 4-unit height times the window aspect ratio, e.g. 1920x1080
        // gives 4*1920/1080 ≈ 7.11 units; scaleX and scaleY above were computed from the old
        // values, so they stay stale until a resize call updates them.
        viewportWidth = (viewportHeight * com.badlogic.gdx.g.b.a()) / com.badlogic.gdx.g.b.b();
        batch = new com.badlogic.gdx.graphics.g2d.d();
        camera = new i(viewportWidth, viewportHeight);
        camera.a.a(viewportWidth / 2, viewportHeight / 2, 0);
        loadMusic();
        loadImage();
        com.badlogic.gdx.g.d.a(this);
        // This flag is set back to false when the screen disposes its assets.
        com.badlogic.gdx.g.d.a(true);
    }

    @Override
    public void a(float delta) {
        // Drawing happens only while the texture is loaded, i.e. between the show method and
        // disposal.
        if (null != texture) {
            // clear screen
            com.badlogic.gdx.g.g.glClearColor(0, 0, 0, 1);
            // 16384 is the OpenGL color buffer bit.
            com.badlogic.gdx.g.g.glClear(16384); // GL_COLOR_BUFFER_BIT
            // begin a new batch
            batch.b();
            drawGameOver();
            // end batch
            batch.d();
            if (soundOn) {
                playMusic();
            }
        }
    }

    @Override
    public boolean a(char character) {
        return false;
    }

    @Override
    public boolean a(int keycode) {
        return true;
    }

    @Override
    public boolean a(int x, int y) {
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer, int button) {
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAd(new Runnable() {
                    @Override
                    public void run() {
                        // The ad callback arrives on the Android UI thread, so disposal and the
                        // new game are posted back to the rendering thread before they touch
                        // textures or the game state.
                        com.badlogic.gdx.g.a.a(new Runnable() {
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
        // The touch is consumed even though the new game starts later, after the ad.
        return true;
    }

    @Override
    public void b() {
        music.b();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void b(int width, int height) {
        updateSize(width, height);
        this.screenWidth = width;
        this.screenHeight = height;
    }

    @Override
    public boolean b(int keycode) {
        // Android back key
        if (4 == keycode) {
            disposeAssets();
            game.setScreen(game.menuScreen);
        }
        return true;
    }

    @Override
    public boolean b(int x, int y, int pointer, int button) {
        return com.badlogic.gdx.g.a.c().equals(com.badlogic.gdx.a_2.a.Android);
    }

    @Override
    public void c() {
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
    public boolean c(int keycode) {
        return false;
    }

    @Override
    public void d() {
        com.badlogic.gdx.g.d.a(null);
    }

    public void drawGameOver() {
        // The image is centred horizontally at half the viewport width, starts 2 units up, and is
        // viewport width / 8 units tall, both scaled to pixels.
        batch.a(texture, (viewportWidth / 2 - viewportWidth / 4) * scaleX, (2) * scaleY, (viewportWidth / 2) * scaleX, (viewportWidth / 8) * scaleY);
    }

    public void disposeAssets() {
        // Input handling is detached first so no further touch or key can reach this screen while
        // its assets are being released.
        com.badlogic.gdx.g.d.a(null);
        com.badlogic.gdx.g.d.a(false);
        try {
            music.b();
            music.c();
            batch.c();
            texture.c();
            cache.clear();
            // Clearing the texture makes the render method skip drawing after disposal; any
            // exception during disposal is swallowed, so this line is skipped if an earlier
            // release throws.
            texture = null;
        } catch (Exception ignored) {

        }
    }

}
