package fennovan.classic.bomberman.enemy;

import fennovan.classic.bomberman.entity.Level;
import fennovan.classic.bomberman.entity.Player;
import com.badlogic.gdx.math.h;

import java.util.Random;

/**
 * minvo will move at 3.5 blocks per second when hunting player
 * */

public class Minvo extends NpcBase {

	public static String typeName = "Minvo";
    private int frames = 0;
	
    public Minvo(Level world, h position) {
    	super(position);
    	this.world = world;
    	this.points = 800;
    	this.name = "Minvo";
			
    	this.animTime = 0.0f;
    }
		
    /**
     * Blocks are checked with destructable false, so destructible cells count as walls. The 3.5
     * speed matches turn and alignToGrid.
     */
    private void stepSafely(float delta) {
    	turnOnCollision();
    		avoidBlock(false, delta, 3.5f);
    }

    @Override
    public float getAnimTime() {

    	switch(state) {
        	case NONE:
        		animTime += com.badlogic.gdx.g.b.c();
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
        		animTime = (float)(animTime + 0.0025);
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
		
    public void moveAndAnimate(float delta) {
    	
    	if(isTouchingPlayer() == true) {
    		world.player.setState(Player.PlayerState.DYING);
    		stopMoving();
    	} else {
    		// Unlike Kondoria, the frames counter also advances while chasing, so a turn may fire
    		// as soon as the line of sight is lost.
    		frames++;
    		if(isPathClear()) {
    			stopMoving();
    			alignToGrid(delta, 3.5f);
    		} else {
    			// now and then pick a new direction while close to a cell corner
    			if(Math.abs(this.position.d - (int)this.position.d) / (int)position.d < 0.01 &&
    					Math.abs(this.position.e - (int)this.position.e) / (int)position.d < 0.01 &&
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
    		
    	Random random = new Random();
    	int choice = random.nextInt(4) + 1;
			
    	stopMoving();
    	Direction oldDirection = direction;
    	if(choice == 1 && (direction != Direction.UP || !mustChange)) {
    		getVelocity().e = 3.5f;
    		direction = Direction.UP;
    	}
    	if(oldDirection == direction && choice == 2 && (direction != Direction.DOWN || !mustChange)) {
    		getVelocity().e = -3.5f;
    		direction = Direction.DOWN;
    	}
    	if(oldDirection == direction && choice == 3 && (direction != Direction.RIGHT || !mustChange)) {
    		getVelocity().d = 3.5f;
    		direction = Direction.RIGHT;
    	}
    	if(oldDirection == direction && choice == 4 && (direction != Direction.LEFT || !mustChange)) {
    		getVelocity().d = -3.5f;
    		direction = Direction.LEFT;
    	}
    }
 
    @Override
	public void update(float delta) {
    	// update Enemy
    	if(this.state == State.NONE) {
    		moveAndAnimate(delta);
    	} else {
    		stopMoving();
    	}
    	position.b(velocity.a().a(delta));
    	bounds.a(position.d);
    	bounds.b(position.e);	

    }
}
