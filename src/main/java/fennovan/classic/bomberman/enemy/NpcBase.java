/*
 * Holds the state that all enemies share: position, velocity, square bounds, facing direction,
 * life state and points. Subclass updates call turnOnCollision and avoidBlock so that a bomb or a
 * solid cell ahead triggers their own turn(true). They may also call isPathClear and then
 * alignToGrid to head straight at the player. Block checks read world.grid around the truncated
 * cell, while the player and path checks round positions to the nearest cell.
 */
package fennovan.classic.bomberman.enemy;

import fennovan.classic.bomberman.entity.Block;
import fennovan.classic.bomberman.entity.Bomb;
import fennovan.classic.bomberman.entity.Level;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Grid coordinates: x is in position.x, y in position.y, and world.grid is indexed [row y][column
 * x]. A cell value of 1 is solid and 2 is destructible.
 */
public abstract class NpcBase {	
    
	/**
	 * Side of the square bounds in cells; the bomb probe offsets are multiples of it, and contact
	 * needs a distance under size/2, which is 0.45.
	 */
	public static float size = 0.9f;
	
		protected Level world;
		
		public Vector2 position = new Vector2();
		public float animTime = 0.0f;
		public Direction direction; // 0 = left; 1 = right; 2 = up; 3 = down
		
			
		protected int points = 0; 
		protected Rectangle bounds = new Rectangle();
		
		protected String name = "NpcBase";
		public enum State {
			NONE,
			DYING,
			DEAD
		}

		public enum Direction {
			LEFT,
			RIGHT,
			UP,
			DOWN,
			NONE
		}


		
		Vector2 lastPosition = new Vector2();
		Vector2 velocity = new Vector2();
		
		protected State state;

		/**
		 * Called with true here whenever a bomb or a cell ahead blocks the current direction; the
		 * subclasses clear velocity and roll a new direction.
		 */
		public abstract void turn(boolean mustChange);

		/**
		 * Turns the NPC when the cell ahead is solid, rechecks once, and idles it if the new
		 * direction is blocked too.
		 */
		private void steerAroundBlocks(boolean destructable, float delta, float speed) {
			
			// 3x3 neighbourhood around the current cell; destructible blocks (2) count as free when destructable
			int[][] grid = new int[3][3]; 
			
			
			int x = (int)getPosition().x;
			int y = (int)getPosition().y;
			
			
			// Row i+1 reads world row y-i, so row 0 is the cell above (greater y, where UP moves)
			// and row 2 the cell below; column j+1 reads x+j.
			for(int i = -1; i <= 1; i++) {
				for(int j = -1; j <= 1; j++) {
					grid[i + 1][j + 1] = world.grid[y - i][x + j] == 2 ? (destructable == true ? 0 : 1) : world.grid[y - i][x + j];
				}
			}
			
			boolean steeredwell = true;
			
			if(direction == Direction.NONE) {
				// Direction NONE comes from the constructor or an earlier failed recheck; a real
				// direction is rolled first.
				turn(true);
			}
			// Example: delta 0.016 at speed 2 gives 0.064; UP and RIGHT react once the fractional
			// position exceeds it, DOWN and LEFT while it is below it.
			float tolerance = (delta * speed) * 2.0f;
			if(direction == Direction.UP && (getPosition().y - y) > tolerance) {
				if(grid[0][1] == 1 || (grid[0][2] == 1 && getPosition().x - x > tolerance)) {
					turn(true);
					steeredwell = false;
				}
			}
			if(direction == Direction.DOWN && (getPosition().y - y) < tolerance) {
				if(grid[2][1] == 1 || (grid[2][2] == 1 && getPosition().x - x > tolerance)) {
					turn(true);
					steeredwell = false;
				}
			}
			if(direction == Direction.RIGHT && (getPosition().x - x) > tolerance) {
				if(grid[1][2] == 1 || (grid[0][2] == 1 && getPosition().y - y > tolerance)) {
					turn(true);
					steeredwell = false;
				}
			}
			if(direction == Direction.LEFT && (getPosition().x - x) < tolerance) {
				if(grid[1][0] == 1 || (grid[0][0] == 1 && getPosition().y - y > tolerance)) {
					turn(true);
					steeredwell = false;
				}
			}
			
			
			// turn(true) can pick another blocked direction, so the same tests run once more
			// against the new one.
			if(steeredwell == false) {
				steeredwell = true;
				if(direction == Direction.UP && (getPosition().y - y) > tolerance) {
					if(grid[0][1] == 1 || (grid[0][2] == 1 && getPosition().x - x > tolerance)) {
						steeredwell = false;
					}
				}
				if(direction == Direction.DOWN && (getPosition().y - y) < tolerance) {
					if(grid[2][1] == 1 || (grid[2][2] == 1 && getPosition().x - x > tolerance)) {
						steeredwell = false;
					}
				}
				if(direction == Direction.RIGHT && (getPosition().x - x) > tolerance) {
					if(grid[1][2] == 1 || (grid[0][2] == 1 && getPosition().y - y > tolerance)) {
						steeredwell = false;
					}
				}
				if(direction == Direction.LEFT && (getPosition().x - x) < tolerance) {
					if(grid[1][0] == 1 || (grid[0][0] == 1 && getPosition().y - y > tolerance)) {
						steeredwell = false;
					}
				}
				// With zero velocity and direction NONE, the next call starts with turn(true)
				// again.
				if(steeredwell == false) {
					stopMoving();
					direction = Direction.NONE;
				}
			}
			

			
		}
		
        public NpcBase(Vector2 position) {
        	
            // Stores the caller's vector itself, so later changes to it move the NPC; the bounds
            // get their place only when a subclass update copies the position.
            this.position = position;
            this.bounds.width = size;
            this.bounds.height = size;
            
    		this.state = State.NONE;
    		direction = Direction.NONE;
            
    		
        }

        public float getAnimTime() {
	        return animTime;
        }

    /**
     * Heads toward the player when both share a rounded column or row, centring on that line
     * first. Example: in a shared column at x 4.3, 0.3 exceeds a small tolerance, so the NPC moves
     * LEFT toward column 4. Near 4 it moves UP if the player's row is greater, otherwise DOWN.
     */
    public void alignToGrid(float delta, float speed) {

			int playerx = Math.round(world.getPlayer().getPosition().x);
			int playery = Math.round(world.getPlayer().getPosition().y);
			int x = Math.round(getPosition().x);
			int y = Math.round(getPosition().y);

 		float tolerance = (delta * speed) * 2.0f;
		if(playerx == x) {
			if(isNearCellX(tolerance)) {
				if(playery > y) {
					direction = Direction.UP;
					getVelocity().y = speed;
				} else {
					direction = Direction.DOWN;
					getVelocity().y = -speed;
				}
			} else {
				if(getPosition().x - x > 0) {
					direction = Direction.LEFT;
					getVelocity().x = -speed;
				}
				if(getPosition().x - x < 0) {
					direction = Direction.RIGHT;
					getVelocity().x = speed;
				}
			}
		}
		// Runs after the column block, so when both match, its direction wins, while the other
		// axis velocity may stay set.
		if(playery == y) {
			if(isNearCellY(tolerance)) {

				if(playerx > x) {
					direction = Direction.RIGHT;
					getVelocity().x = speed;
				} else {
					direction = Direction.LEFT;
					getVelocity().x = -speed;
				}
			} else {
				if(getPosition().y - y > 0) {
					direction = Direction.DOWN;
					getVelocity().y = -speed;
				}
				if(getPosition().y - y < 0) {
					direction = Direction.UP;
					getVelocity().y = speed;
				}
			}
		}
	}

		public void setState(State state) {
			this.state = state;
		}

	/**
	 * Any exception from steering, such as a neighbour index outside world.grid, is swallowed, and
	 * that update skips steering.
	 */
	protected void avoidBlock(boolean destructable, float delta, float speed) {
			try {
				steerAroundBlocks(destructable, delta, speed);
			} catch(Exception e) {

			}

		}
	
		public Vector2 getPosition() {
	        return position;
		}

		public abstract void update(float delta);

    public int getPoints() {
        return points;
    }

	/**
	 * Measures only the distance past the lower cell line: with tolerance 0.064, 4.05 is near and
	 * 4.98 is not.
	 */
	public boolean isNearCellX(float tolerance) {
		return getPosition().x - (int)getPosition().x < tolerance;
	}

	public String getName() {
	    return name;
    }

	public boolean isNearCellY(float tolerance) {
		return getPosition().y - (int)getPosition().y < tolerance;
	}
	
	public Rectangle getBounds() {
    	return bounds;
	}

	public Vector2 getVelocity() {
    	return velocity;
	}

	public State getState() {
	    return state;
	}

    protected void stopMoving() {
        getVelocity().x = 0;
        getVelocity().y = 0;
    }

    /**
     * For each bomb, tests one probe point ahead of the body against a square of side
     * Bomb.unitScale. With size 0.9, UP probes (x+0.36, y+0.99), DOWN y-0.18, RIGHT x+0.99 and
     * LEFT x-0.09. Several bombs can cause several turns in one call.
     */
    protected void turnOnCollision() {
        for(Bomb bomb : world.getBombs()) {
            if(this.direction == Direction.UP && (position.y + 1.1*size) > bomb.position.y && (position.y + 1.1*size) < bomb.position.y + Bomb.unitScale && (position.x + 0.4*size) > bomb.position.x && (position.x + 0.4f*size) < bomb.position.x + Bomb.unitScale) {
                turn(true);
            }
            if(this.direction == Direction.DOWN && (position.y - 0.2*size) > bomb.position.y && (position.y - 0.2*size) < bomb.position.y + Bomb.unitScale && (position.x + 0.4*size) > bomb.position.x && (position.x + 0.4f*size) < bomb.position.x + Bomb.unitScale) {
                turn(true);
            }
            if(this.direction == Direction.RIGHT && (position.y + 0.4*size) > bomb.position.y && (position.y + 0.40*size) < bomb.position.y + Bomb.unitScale  && (position.x + 1.1*size) > bomb.position.x && (position.x + 1.1*size) < bomb.position.x + Bomb.unitScale) {
                turn(true);
            }
            if(this.direction == Direction.LEFT && (position.y + 0.4*size) > bomb.position.y && (position.y + 0.40*size) < bomb.position.y + Bomb.unitScale  && (position.x - 0.1*size) > bomb.position.x && (position.x - 0.1*size) < bomb.position.x + Bomb.unitScale) {
                turn(true);
            }
        }
    }

    /**
     * True only when the rounded cells share a column or row and no tile or bomb lies strictly
     * between them on that line; the same cell gives true.
     */
    protected boolean isPathClear() {
        boolean isClear = false;
		
		int playerx = Math.round(world.getPlayer().getPosition().x);
		int playery = Math.round(world.getPlayer().getPosition().y);
		int x = Math.round(getPosition().x);
		int y = Math.round(getPosition().y);
		
		if(playerx == x || playery == y) {
			boolean betweenTilesClear = true;
			for(Block tile : world.getTiles()) {
				// Matches by rounded column or row but compares raw coordinates strictly, so an
				// item exactly at either endpoint's row or column index does not block.
				if((Math.round(tile.getPosition().x)) == x && ((tile.getPosition().y > y && tile.getPosition().y < playery) || (tile.getPosition().y < y && tile.getPosition().y > playery)) || (Math.round(tile.getPosition().y)) == y && ((tile.getPosition().x > x && tile.getPosition().x < playerx) || (tile.getPosition().x < x && tile.getPosition().x > playerx))) {
					betweenTilesClear = false;
					break;
				}
			}
			boolean betweenBombsClear = true;
			for(Bomb bomb : world.getBombs()) {
				if((Math.round(bomb.getPosition().x)) == x && ((bomb.getPosition().y > y && bomb.getPosition().y < playery) || (bomb.getPosition().y < y && bomb.getPosition().y > playery)) || (Math.round(bomb.getPosition().y)) == y && ((bomb.getPosition().x > x && bomb.getPosition().x < playerx) || (bomb.getPosition().x < x && bomb.getPosition().x > playerx))) {
					betweenBombsClear = false;
					break;
				}
			}
			
			if(betweenBombsClear && betweenTilesClear) {
				isClear = true;
			}

        }
		
        return isClear;
	}

	/**
	 * Requires overlapping rectangles, world.randomLayout false, and a distance between positions
	 * below 0.45.
	 */
	protected boolean isTouchingPlayer() {
		return (this.bounds.overlaps(world.getPlayer().getSprite()) && world.randomLayout == false && Math.sqrt((world.getPlayer().getPosition().x - getPosition().x)*(world.getPlayer().getPosition().x - getPosition().x) + (world.getPlayer().getPosition().y - getPosition().y)*(world.getPlayer().getPosition().y - getPosition().y)) < (size / 2.0f));
	}
}
