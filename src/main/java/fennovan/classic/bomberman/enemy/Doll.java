/*
 * Drives a wandering enemy worth 400 points that moves 2.5 cells per second. Player contact sets
 * the player DYING but does not stop it; it still wanders with random turns near cell corners and
 * turns on bombs and blocks ahead. Its animation runs on frame time in seconds, so the cycle speed
 * follows real time.
 */
package fennovan.classic.bomberman.enemy;

import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Player;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Doll extends NpcBase {

		Random random = new Random();
	public static String typeName = "Doll";
		private int frames = 0;
	 
		public Doll(Level world, Vector2 position) {
			super(position);
			this.world = world;
			this.points = 400;
			this.name = "Doll";

			this.animTime = 0.0f;
		}

		@Override
	    public float getAnimTime() {

	        switch(state) {
	            case NONE:
	            	// Adds the frame time in seconds: left cycles through 0–0.5, right through
	            	// 0.5–1.0, and up and down through 0–1.0.
	            	animTime += Gdx.graphics.getDeltaTime();
	            	if(direction == Direction.LEFT) {
	    				if(animTime > 0.5) {
	    					animTime = 0.0f;
	    				}
	            	} else if(direction == Direction.RIGHT) {
	    				if(animTime < 0.5 || animTime > 1.0f) {
	    					animTime = 0.5f;
	    				}
	            	} else { // UP DOWN
	            		if(animTime > 1.0f) {
			                animTime = 0.0f;
			            }
	            	}
	                break;
	            case DYING:
	            	// Dying adds a fixed 0.00125 per call after first jumping to 1.0, so it
	            	// becomes DEAD about 80 calls later.
	            	animTime += 0.00125;
	                if(animTime < 1.0f) {
	                    animTime = 1.0f;
	                }
	                if(animTime > 1.1) {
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
				// Movement is not stopped here; the turn and steering steps below still run on
				// contact.
				world.player.setState(Player.PlayerState.DYING);
			}
				
			// now and then pick a new direction while close to a cell corner
			if(Math.abs(this.position.x - (int)this.position.x) / (int)position.x < 0.01 &&
				Math.abs(this.position.y - (int)this.position.y) / (int)position.y < 0.01 &&
				frames > 50) {
					turn(false);
			}
			turnOnCollision();
				avoidBlock(false, delta, 2.5f);
		}
    
		
        @Override
        public void turn(boolean mustChange) {

    		if(!mustChange) {
    			// Only voluntary turns restart the 50-update wait, so forced turns do not postpone
    			// it.
    			frames = 0;
    		}
    		
			// Rolls 1–4 for up, down, right and left; with mustChange true, a roll equal to the
			// current direction sets no branch and leaves velocity zero.
			int choice = random.nextInt(4) + 1;
			
			stopMoving();
			Direction oldDirection = direction;
			if(choice == 1 && (direction != Direction.UP || !mustChange)) {
				getVelocity().y = 2.5f;
				direction = Direction.UP;
			}
			if(oldDirection == direction && choice == 2 && (direction != Direction.DOWN || !mustChange)) {
				getVelocity().y = -2.5f;
				direction = Direction.DOWN;
			}
			if(oldDirection == direction && choice == 3 && (direction != Direction.RIGHT || !mustChange)) {
				getVelocity().x = 2.5f;
				direction = Direction.RIGHT;
			}
			if(oldDirection == direction && choice == 4 && (direction != Direction.LEFT || !mustChange)) {
				getVelocity().x = -2.5f;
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
			// Velocity is copied before scaling by delta, so the stored speed stays 2.5.
			position.add(velocity.cpy().scl(delta));
			bounds.setX(position.x);
			bounds.setY(position.y);	

		}
    }
