/*
 * Drives a wandering enemy worth 100 points that moves 2 cells per second. Each update while the
 * state is NONE, it kills the player on contact, otherwise turns at random near cell corners, then
 * turns on bombs and blocks ahead. Position then advances by velocity times delta and the bounds
 * follow.
 */
package fennovan.classic.bomberman.enemy;

import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Player;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

    /**
     * balloom will move 2 blocks per second
     * */

    public class Balloom extends NpcBase {
    	Random random = new Random();
		public static String typeName = "Balloom";
		private int frames = 0;
		
		public Balloom(Level world, Vector2 position) {
			super(position);
			this.world = world;
			this.points = 100;
			this.name = "Balloom";
			
			this.animTime = 0.0f;
		}

		@Override
	    public float getAnimTime() {
	        // Steps 0.5 per call rather than per second; the ranges are 0–10 for left, 13–22 for
	        // right and 0–20 for up and down, so moving right at 22.5 wraps to 13.
	        animTime += 0.5;
			
	        switch(state) {
	            case NONE:
	            	if(direction == Direction.LEFT) {
	    				if(animTime > 10.0f) {
	    					animTime = 0.0f;
	    				}
	            	} else if(direction == Direction.RIGHT) {
	    				if(animTime < 12.0f || animTime > 22.0f) {
	    					animTime = 13.0f;
	    				}
	            	} else { // UP DOWN
	            		if(animTime > 20.0f) {
			                animTime = 0.0f;
			            }
	            	}
	                break;
	            case DYING:
	                // Dying first jumps to 25, then after about 35 more calls it passes 42 and the
	                // enemy becomes DEAD.
	                if(animTime < 24.0f) {
	                    animTime = 25.0f;
	                }
	                if(animTime > 42.0f) {
	                    setState(State.DEAD);
	                }
	                break;
	            default:
	                break;
	        }
	        
	        return animTime;
		}
		
		public void updateMovement(float delta) {
			frames++;
			if(isTouchingPlayer() == true) {
				world.player.setState(Player.PlayerState.DYING);
				stopMoving();
			} else {
    			// now and then pick a new direction while close to a cell corner
    			if(Math.abs(this.position.x - (int)this.position.x) / (int)position.x < 0.01 &&
					Math.abs(this.position.y - (int)this.position.y) / (int)position.y < 0.01 &&
					frames > 50) {
					// Example: at x=5.03, 0.03/5 = 0.006 passes (y must pass too), and frames > 50
					// needs at least 51 updates since the last voluntary turn.
					turn(false);
				}
    			
    			// Bomb probing runs before block steering, so a bomb-forced direction is still
    			// checked against walls.
    			turnOnCollision();
				avoidBlock(false, delta, 2.0f);
			}
		}
    
		
        @Override
        public void turn(boolean mustChange) {

    		if(!mustChange) {
    			// Forced turns leave frames alone, so blockages do not delay the next random turn.
    			frames = 0;
    		}
    		
			int choice = random.nextInt(4) + 1;
			
			stopMoving();
			Direction oldDirection = direction;
			if(choice == 1 && (direction != Direction.UP || !mustChange)) {
				getVelocity().y = 2.0f;
				direction = Direction.UP;
			}
			if(oldDirection == direction && choice == 2 && (direction != Direction.DOWN || !mustChange)) {
				getVelocity().y = -2.0f;
				direction = Direction.DOWN;
			}
			if(oldDirection == direction && choice == 3 && (direction != Direction.RIGHT || !mustChange)) {
				getVelocity().x = 2.0f;
				direction = Direction.RIGHT;
			}
			if(oldDirection == direction && choice == 4 && (direction != Direction.LEFT || !mustChange)) {
				getVelocity().x = -2.0f;
				direction = Direction.LEFT;
			}
			
        }

		@Override
		public void update(float delta) {
			// update Enemy
			if(this.state == State.NONE) {
				updateMovement(delta);
			} else {
				stopMoving();
			}
			// cpy keeps the stored velocity from being scaled by delta in place.
			position.add(velocity.cpy().scl(delta));
			bounds.setX(position.x);
			bounds.setY(position.y);	

		}
    }
