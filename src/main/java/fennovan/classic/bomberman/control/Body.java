package fennovan.classic.bomberman.control;

import com.badlogic.gdx.math.g;
import com.badlogic.gdx.math.h;

public class Body {
	public h heading = new h();
	public h target = new h();
	protected h velocity = new h();
	protected h position = new h();
	protected g size = new g();

	public static float radius = 4.0f;
	public static float height = 3.0f;
	public static float mass = 1.5f;
	public static float density = 3f;
	public static float minSize = 1.0f;
	public static int layer = 1;
	public static float scale = 2;

	/**
	 * Keeps the passed objects themselves, so later changes by the caller show up here.
	 */
	public Body(h position, h heading, h target) {
		this.position = position;
		// Size is read from the static radius at construction; later changes to radius leave
		// existing bodies unchanged.
		size.e = radius;
		size.f = radius;
		this.heading = heading;
		this.target = target;
	}

	public h getPosition() {
		return position;
	}

	public h getVelocity() {
		return velocity;
	}

}
