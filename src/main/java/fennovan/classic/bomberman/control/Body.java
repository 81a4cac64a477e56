/*
 * Holds a body's position, velocity, heading and target as vectors, with size and physics
 * constants shared by all instances as static fields.
 */
package fennovan.classic.bomberman.control;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Body {
	public Vector2 heading = new Vector2();
	public Vector2 target = new Vector2();
	protected Vector2 velocity = new Vector2();
	protected Vector2 position = new Vector2();
	protected Rectangle size = new Rectangle();

	public static float radius = 4.0f;
	public static float height = 3.0f;
	public static float mass = 1.5f;
	public static float density = 3f;
	public static float minSize = 1.0f;
	public static int layer = 1;
	public static float scale = 2;

	/**
	 * Keeps the caller's vectors themselves, so later changes by the caller show here. Size is a
	 * square whose side is the static radius read at this moment.
	 */
	public Body(Vector2 position, Vector2 heading, Vector2 target) {
		this.position = position;
		size.width = radius;
		size.height = radius;
		this.heading = heading;
		this.target = target;
	}

	public Vector2 getPosition() {
		return position;
	}

	public Vector2 getVelocity() {
		return velocity;
	}

}
