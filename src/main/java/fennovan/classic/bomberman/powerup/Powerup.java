package fennovan.classic.bomberman.powerup;

import com.badlogic.gdx.math.g;
import com.badlogic.gdx.math.h;

/**
 * Base class for map items; subclasses overwrite name, and state starts as null unless a subclass
 * sets it.
 */
public class Powerup {

	public static float defaultScale = 1.0f;

	public enum ItemState {
		NONE,
		TAKEN,
		DESTROYED
	}

	public ItemState state;

	protected h position = new h();
	protected g scale = new g();
	protected String name;


	/**
	 * Keeps the caller's vector itself rather than a copy, so the caller and this item share one
	 * position object.
	 */
	public Powerup(h position) {
		this.position = position;

		// Both scale axes take defaultScale at construction, so changing defaultScale later does
		// not affect existing items.
		this.scale.e = defaultScale;
		this.scale.f = defaultScale;
		this.name = "HiddenObject";
	}

	public h getPosition() {
	    return position;
    }

	public String getName() {
	    return name;
    }
}
