package fennovan.classic.bomberman.enemy;

import fennovan.classic.bomberman.entity.Block;
import fennovan.classic.bomberman.entity.Bomb;
import fennovan.classic.bomberman.entity.Level;
import com.badlogic.gdx.math.g;
import com.badlogic.gdx.math.h;

/**
 * Grid coordinates: x is in position.d, y in position.e, and world.grid is indexed [row y][column
 * x]. A cell value of 1 is solid and 2 is destructible.
 */
public abstract class NpcBase {	
    
	public static float size = 0.9f;
	
		protected Level world;
		
		public h position = new h();
		public float animTime = 0.0f;
		/**
		 * The listed numbers do not match the enum, which also has a NONE value. Subclasses
		 * compare against Direction values directly.
		 */
		public Direction direction; // 0 = left; 1 = right; 2 = up; 3 = down
		
			
		protected int points = 0; 
		protected g bounds = new g();
		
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


		
		com.badlogic.gdx.math.h lastPosition = new h();
		h velocity = new h();
		
		protected State state;

		public abstract void turn(boolean mustChange);

		/**
		 * Row i+1 of the local grid is world row y-i, so grid[0][*] is the row above (y+1) and
		 * grid[2][*] the row below. Edge cells can go out of bounds; avoidBlock swallows that.
		 */
		private void steerAroundBlocks(boolean destructable, float delta, float speed) {
			
			// 3x3 neighbourhood around the current cell; destructible blocks (2) count as free when destructable
			int[][] grid = new int[3][3]; 
			
			
			int x = (int)getPosition().d;
			int y = (int)getPosition().e;
			
			
			for(int i = -1; i <= 1; i++) {
				for(int j = -1; j <= 1; j++) {
					grid[i + 1][j + 1] = world.grid[y - i][x + j] == 2 ? (destructable == true ? 0 : 1) : world.grid[y - i][x + j];
				}
			}
			
			boolean steeredwell = true;
			
			if(direction == Direction.NONE) {
				turn(true);
			}
			// Sets the allowed distance from a cell edge to two frames' movement. For example,
			// delta 0.016 and speed 2 gives 0.064.
			float getPositionTolerance = (delta * speed) * 2.0f;
			if(direction == Direction.UP && (getPosition().e - y) > getPositionTolerance) {
				if(grid[0][1] == 1 || (grid[0][2] == 1 && getPosition().d - x > getPositionTolerance)) {
					turn(true);
					steeredwell = false;
				}
			}
			if(direction == Direction.DOWN && (getPosition().e - y) < getPositionTolerance) {
				if(grid[2][1] == 1 || (grid[2][2] == 1 && getPosition().d - x > getPositionTolerance)) {
					turn(true);
					steeredwell = false;
				}
			}
			if(direction == Direction.RIGHT && (getPosition().d - x) > getPositionTolerance) {
				if(grid[1][2] == 1 || (grid[0][2] == 1 && getPosition().e - y > getPositionTolerance)) {
					turn(true);
					steeredwell = false;
				}
			}
			if(direction == Direction.LEFT && (getPosition().d - x) < getPositionTolerance) {
				if(grid[1][0] == 1 || (grid[0][0] == 1 && getPosition().e - y > getPositionTolerance)) {
					turn(true);
					steeredwell = false;
				}
			}
			
			
			// After a forced turn, checks the new direction once. If that direction is also
			// blocked, the enemy stops and resets to NONE so the next call turns again.
			if(steeredwell == false) {
				steeredwell = true;
				if(direction == Direction.UP && (getPosition().e - y) > getPositionTolerance) {
					if(grid[0][1] == 1 || (grid[0][2] == 1 && getPosition().d - x > getPositionTolerance)) {
						steeredwell = false;
					}
				}
				if(direction == Direction.DOWN && (getPosition().e - y) < getPositionTolerance) {
					if(grid[2][1] == 1 || (grid[2][2] == 1 && getPosition().d - x > getPositionTolerance)) {
						steeredwell = false;
					}
				}
				if(direction == Direction.RIGHT && (getPosition().d - x) > getPositionTolerance) {
					if(grid[1][2] == 1 || (grid[0][2] == 1 && getPosition().e - y > getPositionTolerance)) {
						steeredwell = false;
					}
				}
				if(direction == Direction.LEFT && (getPosition().d - x) < getPositionTolerance) {
					if(grid[1][0] == 1 || (grid[0][0] == 1 && getPosition().e - y > getPositionTolerance)) {
						steeredwell = false;
					}
				}
				if(steeredwell == false) {
					stopMoving();
					direction = Direction.NONE;
				}
			}
			

			
		}
		
        public NpcBase(h position) {
        	
            // Stores the caller's vector itself, not a copy. The bounds are size by size (0.9) and
            // start at the origin until update moves them.
            this.position = position;
            this.bounds.e = size;
            this.bounds.f = size;
            
    		this.state = State.NONE;
    		direction = Direction.NONE;
            
    		
        }

        public float getAnimTime() {
	        return animTime;
        }

    /**
     * Compares rounded cell coordinates. On a shared column, the enemy first slides along x to
     * line up and then moves vertically toward the player; rows work the same way. If both match,
     * the row branch runs last and wins.
     */
    public void alignToGrid(float delta, float speed) {

			int playerx = Math.round(world.getPlayer().getPosition().d);
			int playery = Math.round(world.getPlayer().getPosition().e);
			int x = Math.round(getPosition().d);
			int y = Math.round(getPosition().e);

 		float getPositionTolerance = (delta * speed) * 2.0f;
		if(playerx == x) {
			if(isNearCellX(getPositionTolerance)) {
				if(playery > y) {
					direction = Direction.UP;
					getVelocity().e = speed;
				} else {
					direction = Direction.DOWN;
					getVelocity().e = -speed;
				}
			} else {
				if(getPosition().d - x > 0) {
					direction = Direction.LEFT;
					getVelocity().d = -speed;
				}
				if(getPosition().d - x < 0) {
					direction = Direction.RIGHT;
					getVelocity().d = speed;
				}
			}
		}
		if(playery == y) {
			if(isNearCellY(getPositionTolerance)) {

				if(playerx > x) {
					direction = Direction.RIGHT;
					getVelocity().d = speed;
				} else {
					direction = Direction.LEFT;
					getVelocity().d = -speed;
				}
			} else {
				if(getPosition().e - y > 0) {
					direction = Direction.DOWN;
					getVelocity().e = -speed;
				}
				if(getPosition().e - y < 0) {
					direction = Direction.UP;
					getVelocity().e = speed;
				}
			}
		}
	}

		public void setState(State state) {
			this.state = state;
		}

	/**
	 * Any exception from steering, such as an out-of-bounds grid read at the map edge, is dropped.
	 * That update then skips steering.
	 */
	protected void avoidBlock(boolean destructable, float delta, float speed) {
			try {
				steerAroundBlocks(destructable, delta, speed);
			} catch(Exception e) {

			}

		}
	
		public com.badlogic.gdx.math.h getPosition() {
	        return position;
		}

		public abstract void update(float delta);

    public int getPoints() {
        return points;
    }

	public boolean isNearCellX(float getPositionTolerance) {
		// Only measures distance past the lower cell edge, so a position just below a whole number
		// does not count as near.
		return getPosition().d - (int)getPosition().d < getPositionTolerance;
	}

	public String getName() {
	    return name;
    }

	public boolean isNearCellY(float getPositionTolerance) {
		return getPosition().e - (int)getPosition().e < getPositionTolerance;
	}
	
	public com.badlogic.gdx.math.g getBounds() {
    	return bounds;
	}

	public h getVelocity() {
    	return velocity;
	}

	public State getState() {
	    return state;
	}

    protected void stopMoving() {
        getVelocity().d = 0;
        getVelocity().e = 0;
    }

    /**
     * Checks one probe point ahead of the current direction, offset by a multiple of size, against
     * each bomb's box from position to position plus unitScale. A hit forces a turn, and several
     * bombs may cause several turns in one call.
     */
    protected void turnOnCollision() {
        for(Bomb bomb : world.getBombs()) {
            if(this.direction == Direction.UP && (position.e + 1.1*size) > bomb.position.e && (position.e + 1.1*size) < bomb.position.e + Bomb.unitScale && (position.d + 0.4*size) > bomb.position.d && (position.d + 0.4f*size) < bomb.position.d + Bomb.unitScale) {
                turn(true);
            }
            if(this.direction == Direction.DOWN && (position.e - 0.2*size) > bomb.position.e && (position.e - 0.2*size) < bomb.position.e + Bomb.unitScale && (position.d + 0.4*size) > bomb.position.d && (position.d + 0.4f*size) < bomb.position.d + Bomb.unitScale) {
                turn(true);
            }
            if(this.direction == Direction.RIGHT && (position.e + 0.4*size) > bomb.position.e && (position.e + 0.40*size) < bomb.position.e + Bomb.unitScale  && (position.d + 1.1*size) > bomb.position.d && (position.d + 1.1*size) < bomb.position.d + Bomb.unitScale) {
                turn(true);
            }
            if(this.direction == Direction.LEFT && (position.e + 0.4*size) > bomb.position.e && (position.e + 0.40*size) < bomb.position.e + Bomb.unitScale  && (position.d - 0.1*size) > bomb.position.d && (position.d - 0.1*size) < bomb.position.d + Bomb.unitScale) {
                turn(true);
            }
        }
    }

    /**
     * True only when the player shares the rounded row or column and no tile or bomb lies strictly
     * between the two. It returns false when neither matches.
     */
    protected boolean isPathClear() {
        boolean isClear = false;
		
		int playerx = Math.round(world.getPlayer().getPosition().d);
		int playery = Math.round(world.getPlayer().getPosition().e);
		int x = Math.round(getPosition().d);
		int y = Math.round(getPosition().e);
		
		if(playerx == x || playery == y) {
			boolean betweenTilesClear = true;
			for(Block tile : world.getTiles()) {
				if((Math.round(tile.getPosition().d)) == x && ((tile.getPosition().e > y && tile.getPosition().e < playery) || (tile.getPosition().e < y && tile.getPosition().e > playery)) || (Math.round(tile.getPosition().e)) == y && ((tile.getPosition().d > x && tile.getPosition().d < playerx) || (tile.getPosition().d < x && tile.getPosition().d > playerx))) {
					betweenTilesClear = false;
					break;
				}
			}
			boolean betweenBombsClear = true;
			for(Bomb bomb : world.getBombs()) {
				if((Math.round(bomb.getPosition().d)) == x && ((bomb.getPosition().e > y && bomb.getPosition().e < playery) || (bomb.getPosition().e < y && bomb.getPosition().e > playery)) || (Math.round(bomb.getPosition().e)) == y && ((bomb.getPosition().d > x && bomb.getPosition().d < playerx) || (bomb.getPosition().d < x && bomb.getPosition().d > playerx))) {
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

	protected boolean isTouchingPlayer() {
		// Requires the bounds to overlap, randomLayout to be false, and the centers to be less
		// than size/2 (0.45) apart.
		return (this.bounds.a(world.getPlayer().getSprite()) && world.randomLayout == false && Math.sqrt((world.getPlayer().getPosition().d - getPosition().d)*(world.getPlayer().getPosition().d - getPosition().d) + (world.getPlayer().getPosition().e - getPosition().e)*(world.getPlayer().getPosition().e - getPosition().e)) < (size / 2.0f));
	}
}
