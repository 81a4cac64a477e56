/*
 * Base for map items: it stores the caller's position vector, a 1x1 scale rectangle and a name
 * that subclasses replace.
 */
package fennovan.classic.bomberman.powerup;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Powerup {

	public static float defaultScale = 1.0f;

	public enum ItemState {
		NONE,
		TAKEN,
		DESTROYED
	}

	/**
	 * Left unset by this constructor; each subclass constructor starts it at NONE.
	 */
	public ItemState state;

	protected Vector2 position = new Vector2();
	protected Rectangle scale = new Rectangle();
	protected String name;


	public Powerup(Vector2 position) {
		this.position = position;

		this.scale.width = defaultScale;
		this.scale.height = defaultScale;
		// Default name used until a subclass constructor overwrites it.
		this.name = "HiddenObject";
	}

	public Vector2 getPosition() {
	    return position;
    }

	public String getName() {
	    return name;
    }
}
