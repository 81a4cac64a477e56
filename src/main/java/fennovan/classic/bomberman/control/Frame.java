/*
 * Keeps six caller-supplied vectors by reference, replacing the vectors allocated at declaration.
 * maxWidth, maxHeight and count are static, so all frames share them.
 */
package fennovan.classic.bomberman.control;

import com.badlogic.gdx.math.Vector2;

public class Frame {

	public static float maxWidth = 2.0f;
	public static float maxHeight = 1.0f;
	public static int count = 1;
	
	public Vector2 start = new Vector2();
	public Vector2 end = new Vector2();
	public Vector2 from = new Vector2();
	public Vector2 to = new Vector2();
	public Vector2 center = new Vector2();
	public Vector2 pivot = new Vector2();
	
	
	public Frame(Vector2 from, Vector2 to, Vector2 center, Vector2 pivot, Vector2 start, Vector2 end) {
		this.from = from;
		this.to = to;
		this.center = center;
		this.pivot = pivot;		
		this.start = start;
		this.end = end;
	}
}
