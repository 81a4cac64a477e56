/*
 * Drives an enemy worth 1000 points that moves 1.2 cells per second. When the player shares a
 * clear rounded row or column, it heads straight for them through alignToGrid. Otherwise it
 * wanders with random turns near cell corners. Steering passes true to avoidBlock, so destructible
 * cells count as open, and only solid cells and bombs make it turn.
 */
package fennovan.classic.bomberman.enemy;

import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Player;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Kondoria extends NpcBase {

    public static String typeName = "Kondoria";
		private int frames = 0;
		
		public Kondoria(Level world, Vector2 position) {
			super(position);
			this.world = world;
			this.points = 1000;
			this.name = "Kondoria";
			
			this.animTime = 0.0f;
		}
		
		private void stepSafely(float delta) {
			turnOnCollision();
				// Passing true maps destructible cells to open, so only cells of value 1 force a
				// turn.
				avoidBlock(true, delta, 1.2f);
		}

		@Override
	    public float getAnimTime() {

	        switch(state) {
	            case NONE:
	            	// Adds the frame time in seconds: left cycles through 0–1, right through 1–2,
	            	// and up and down through 0–2.
	            	animTime += Gdx.graphics.getDeltaTime();
	            	if(direction == Direction.LEFT) {
	    				if(animTime > 1.0f) {
	    					animTime = 0.0f;
	    				}
	            	} else if(direction == Direction.RIGHT) {
	    				if(animTime < 1.0f || animTime > 2.0f) {
	    					animTime = 1.0f;
	    				}
	            	} else { // UP DOWN
	            		if(animTime > 2.0f) {
			                animTime = 0.0f;
			            }
	            	}
	                break;
	            case DYING:
	            	// Dying jumps to 2.0, then adds 0.0025 per call and turns DEAD about 80 calls
	            	// later, once past 2.2.
	            	animTime += 0.0025;
	                if(animTime < 2.0f) {
	                    animTime = 2.0f;
	                }
	                if(animTime > 2.2) {
	                    setState(State.DEAD);
	                }
	                break;
	            default:
	                break;
	        }
	         
	        return animTime;
		}
		
		public void updateMovement(float delta) {
			if(isTouchingPlayer() == true) {
				world.player.setState(Player.PlayerState.DYING);
				stopMoving();
			} else {
				if(isPathClear()) {
					// Velocity is cleared first so alignToGrid sets only the axes it needs; frames
					// counts only while wandering.
					stopMoving();
					alignToGrid(delta, 1.2f);
				} else {
					frames++;
					// now and then pick a new direction while close to a cell corner
	    			if(Math.abs(this.position.x - (int)this.position.x) / (int)position.x < 0.01 &&
						Math.abs(this.position.y - (int)this.position.y) / (int)position.y < 0.01 &&
						frames > 50) {
						turn(false);
					}
				}
    			
    			// Runs after either branch, so chase moves are also checked against bombs and
    			// blocks.
    			stepSafely(delta);
			}
		}
    
		
        @Override
        public void turn(boolean mustChange) {

    		if(!mustChange) {
    			frames = 0;
    		}
    		
    		// A new Random is made on each call; the roll equal to the current direction under
    		// mustChange leaves velocity zero.
    		Random random = new Random();
			int choice = random.nextInt(4) + 1;
			
			stopMoving();
			Direction oldDirection = direction;
			if(choice == 1 && (direction != Direction.UP || !mustChange)) {
				getVelocity().y = 1.2f;
				direction = Direction.UP;
			}
			if(oldDirection == direction && choice == 2 && (direction != Direction.DOWN || !mustChange)) {
				getVelocity().y = -1.2f;
				direction = Direction.DOWN;
			}
			if(oldDirection == direction && choice == 3 && (direction != Direction.RIGHT || !mustChange)) {
				getVelocity().x = 1.2f;
				direction = Direction.RIGHT;
			}
			if(oldDirection == direction && choice == 4 && (direction != Direction.LEFT || !mustChange)) {
				getVelocity().x = -1.2f;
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
			// Velocity is copied before scaling, so the stored 1.2 speed is kept for the next
			// update.
			position.add(velocity.cpy().scl(delta));
			bounds.setX(position.x);
			bounds.setY(position.y);	
		}
    }
