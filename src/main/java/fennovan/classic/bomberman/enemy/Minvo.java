/*
 * Drives an enemy worth 800 points that moves 3.5 cells per second, both when chasing and when
 * wandering. While alive and not touching the player, it heads straight for the player along a
 * clear shared rounded row or column through alignToGrid. Otherwise it wanders with random turns
 * near cell corners. Both paths then run bomb and block turns, with destructible cells blocking
 * like solid ones.
 */
package fennovan.classic.bomberman.enemy;

import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Player;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * minvo will move at 3.5 blocks per second when hunting player
 * */

public class Minvo extends NpcBase {

	public static String typeName = "Minvo";
    private int frames = 0;
	
    public Minvo(Level world, Vector2 position) {
    	super(position);
    	this.world = world;
    	this.points = 800;
    	this.name = "Minvo";
			
    	this.animTime = 0.0f;
    }
		
    private void stepSafely(float delta) {
    	turnOnCollision();
    		// Passing false maps destructible cells to solid, so they force turns as well.
    		avoidBlock(false, delta, 3.5f);
    }

    @Override
    public float getAnimTime() {

    	switch(state) {
        	case NONE:
        		// Adds the frame time in seconds: left cycles through 0–1, right through 1–2, and
        		// up and down through 0–2, so moving right at 2.01 resets to 1.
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
        		// Dying jumps to 2.0, then after about 80 calls of 0.0025 it passes 2.2 and
        		// becomes DEAD.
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
    		// Counted on every contact-free update, even while chasing, so a voluntary turn may
    		// follow right after a chase ends.
    		frames++;
    		if(isPathClear()) {
    			// Velocity is cleared before alignToGrid so that only the axes it sets carry
    			// speed.
    			stopMoving();
    			alignToGrid(delta, 3.5f);
    		} else {
    			// now and then pick a new direction while close to a cell corner
    			if(Math.abs(this.position.x - (int)this.position.x) / (int)position.x < 0.01 &&
    					Math.abs(this.position.y - (int)this.position.y) / (int)position.y < 0.01 &&
    					frames > 50) {
    				turn(false);
    			}
    		}
    			
    		stepSafely(delta);
    	}
    }
    
		
    @Override
    public void turn(boolean mustChange) {

    	if(!mustChange) {
    		frames = 0;
    	}
    		
    	// Rolls 1–4 for up, down, right and left; with mustChange true, a roll equal to the
    	// current direction sets no branch and leaves velocity zero.
    	Random random = new Random();
    	int choice = random.nextInt(4) + 1;
			
    	stopMoving();
    	Direction oldDirection = direction;
    	if(choice == 1 && (direction != Direction.UP || !mustChange)) {
    		getVelocity().y = 3.5f;
    		direction = Direction.UP;
    	}
    	if(oldDirection == direction && choice == 2 && (direction != Direction.DOWN || !mustChange)) {
    		getVelocity().y = -3.5f;
    		direction = Direction.DOWN;
    	}
    	if(oldDirection == direction && choice == 3 && (direction != Direction.RIGHT || !mustChange)) {
    		getVelocity().x = 3.5f;
    		direction = Direction.RIGHT;
    	}
    	if(oldDirection == direction && choice == 4 && (direction != Direction.LEFT || !mustChange)) {
    		getVelocity().x = -3.5f;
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
    	// The copy keeps velocity unscaled for the next update.
    	position.add(velocity.cpy().scl(delta));
    	bounds.setX(position.x);
    	bounds.setY(position.y);	

    }
}
