package fennovan.classic.bomberman.listener;

/**
 * Told by PlayerController of the events that the game answers with a sound.
 */
public interface GameListener {
    /**
     * GameScreen plays the matching sound only while PlayerController.isSoundOn is set.
     */
    void onBombPlaced();

    void onBombExploded();

    void onPowerupTaken();
}
