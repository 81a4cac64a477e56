package fennovan.classic.bomberman.control;

import com.badlogic.gdx.math.h;

public class Frame {

	public static float maxWidth = 2.0f;
	public static float maxHeight = 1.0f;
	public static int count = 1;
	
	public h start = new h();
	public h end = new h();
	public h from = new h();
	public h to = new h();
	public h center = new h();
	public h pivot = new h();
	
	
	/**
	 * Stores the passed objects as they are, replacing the default ones; note that the argument
	 * order differs from the field order.
	 */
	public Frame(h from, h to, h center, h pivot, h start, h end) {
		this.from = from;
		this.to = to;
		this.center = center;
		this.pivot = pivot;		
		this.start = start;
		this.end = end;
	}
}
