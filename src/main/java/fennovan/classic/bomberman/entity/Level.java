/*
 * Holds the live state of one stage: the player, the tile list, a cell grid mirroring it, and the
 * enemies, bombs, explosions and items. The constructor reads counters and on-screen offsets from
 * the libGDX Preferences, then populate builds the stage's walls. From the stage setting it then
 * either places bricks, a door and one item and spawns a fixed enemy mix, or, for a non-numeric
 * stage, only spawns enemies by letter. During play, tryAddBomb, triggerDetonator, applyItem,
 * removeTile and refillEnemies change these shared collections. Every tile removal should go
 * through removeTile so grid stays consistent with tiles.
 */
package fennovan.classic.bomberman.entity;

import fennovan.classic.bomberman.control.Body;
import fennovan.classic.bomberman.control.Frame;
import fennovan.classic.bomberman.enemy.Balloom;
import fennovan.classic.bomberman.enemy.Doll;
import fennovan.classic.bomberman.enemy.FastEnemy;
import fennovan.classic.bomberman.enemy.Kondoria;
import fennovan.classic.bomberman.enemy.MediumEnemy;
import fennovan.classic.bomberman.enemy.Minvo;
import fennovan.classic.bomberman.enemy.NpcBase;
import fennovan.classic.bomberman.enemy.SlowEnemy;
import fennovan.classic.bomberman.enemy.TankEnemy;
import fennovan.classic.bomberman.powerup.BombPass;
import fennovan.classic.bomberman.powerup.BombUp;
import fennovan.classic.bomberman.powerup.Detonator;
import fennovan.classic.bomberman.powerup.DoorItem;
import fennovan.classic.bomberman.powerup.FlamePass;
import fennovan.classic.bomberman.powerup.FlameUp;
import fennovan.classic.bomberman.powerup.MysteryItem;
import fennovan.classic.bomberman.powerup.Powerup;
import fennovan.classic.bomberman.powerup.SpeedUp;
import fennovan.classic.bomberman.powerup.WallPass;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Level{
    public Player player;
    public int points;
    public int livesLeft;
    /**
     * Cell codes indexed grid[y][x] (row first): 0 is empty, 1 is any non-Brick tile such as
     * HardBrick, 2 is a Brick; written by updateGrid and reset to 0 by removeTile.
     */
    public int[][] grid;
    public int height;
    /**
     * Most recent item type passed to applyItem; tryAddBomb and triggerDetonator compare it with
     * item type names to grant an extra bomb, longer flames or detonation.
     */
    public String powerUp = "";
    /**
     * Built once in the constructor from the bomb and detonator coordinates stored in the
     * preferences; the first vector is always (0,0).
     */
    Body bombOffsets;
    Frame controlOffsets;
    private Preferences settings;
    /**
     * Set by populate when the stage setting is not an integer, such as a letter code; in that
     * case no bricks or items are placed.
     */
    public boolean randomLayout = false;

    com.badlogic.gdx.utils.Array<NpcBase> enemies;
    com.badlogic.gdx.utils.Array<Bomb> bombs;
    com.badlogic.gdx.utils.Array<Explosion> explosions;
    com.badlogic.gdx.utils.Array<Powerup> items;
    com.badlogic.gdx.utils.Array<Block> tiles;
    /**
     * Columns in grid; the playable area sits between the border column at x=4 and the wall at
     * x=28.
     */
    public int width = 32;
    /**
     * Left-hand column of the outer wall and the horizontal margin used by placeItems.
     */
    private int border = 4;
    /**
     * Declared volatile, so a write from one thread is seen by readers on another.
     */
    public volatile boolean finished = false;

    /**
     * Item type name chosen in populate from the stage number; stays null for stages the table
     * does not list and in random layouts.
     */
    String itemType;
    /**
     * Preference keys read here: offsets for the controls, bomb and detonator buttons, "points",
     * "left" and "stage"; missing keys give libGDX's defaults of 0 or "".
     */
    public Level(Preferences GameSettings) {
        bombOffsets = new Body(
                new Vector2(0,0),
                new Vector2(GameSettings.getFloat("xbomb") ,  GameSettings.getFloat("ybomb")),
                new Vector2(GameSettings.getFloat("xdetonator"), GameSettings.getFloat("ydetonator")));
        // The bomb and detonator coordinates are read a second time here, so controlOffsets and
        // bombOffsets hold separate vectors with the same values.
        controlOffsets = new Frame(
                new Vector2(GameSettings.getFloat("xl"),  GameSettings.getFloat("yl")),
                new Vector2(GameSettings.getFloat("xr"),  GameSettings.getFloat("yr")),
                new Vector2(GameSettings.getFloat("xu"),  GameSettings.getFloat("yu")),
                new Vector2(GameSettings.getFloat("xd"),  GameSettings.getFloat("yd")),
                new Vector2(GameSettings.getFloat("xbomb") ,  GameSettings.getFloat("ybomb")),
                new Vector2(GameSettings.getFloat("xdetonator"), GameSettings.getFloat("ydetonator")));
        // height must be set before populate runs, because populate and placeItems size their
        // loops and random ranges from it.
        this.height = 14;
        this.settings = GameSettings;
        points = settings.getInteger("points");
        livesLeft = GameSettings.getInteger("left");
        enemies = new com.badlogic.gdx.utils.Array<NpcBase>();
        bombs = new com.badlogic.gdx.utils.Array<Bomb>();
        explosions = new com.badlogic.gdx.utils.Array<Explosion>();
        items = new com.badlogic.gdx.utils.Array<>();
        tiles = new com.badlogic.gdx.utils.Array<Block>();
        // With stage "51" populate is skipped, so player stays null and tiles stays empty; the
        // grid is still built, all zeros.
        String stage = GameSettings.getString("stage");
        if(!stage.equals("51")) populate();
        // grid is allocated only after populate has filled tiles, so populate and the methods it
        // calls must not touch grid.
        grid = new int[height][width];
        for(int i=0;i<height;i++)
            for(int j=0;j<width;j++)
                grid[i][j] = 0;

        // Copies the tiles that populate added into the grid.
        updateGrid();
    }

    private void spawnFromStageCode(int chance) {
        String stage = getStage();
        if(stage.equals("A")) {
            spawnEnemiesSafely(chance,1);
        }
        if(stage.equals("B")) {
            spawnEnemiesSafely(chance,2);
        }
        if(stage.equals("C")) {
            spawnEnemiesSafely(chance,3);
        }
        if(stage.equals("D")) {
            spawnEnemiesSafely(chance,4);
        }
        if(stage.equals("E")) {
            spawnEnemiesSafely(chance,6);
        }
        if(stage.equals("F")) {
            spawnEnemiesSafely(chance,5);
        }
        if(stage.equals("G")) {
            spawnEnemiesSafely(chance,7);
        }
        if(stage.equals("H")) {
            spawnEnemiesSafely(chance,8);
        }
        if(stage.equals("I")) {
            spawnEnemiesSafely(chance,8);
        }
        if(stage.equals("J")) {
            spawnEnemiesSafely(chance,8);
        }
    }

    /**
     * Per-stage enemy mix for stages 1 to 50, each call being (count, enemy id) with ids as mapped
     * in spawnEnemies; stage 4, for example, gives 1 Balloom, 1 MediumEnemy, 2 Doll and 2 Minvo.
     * Any other number falls to default.
     */
    private void spawnLayout(int stage) {
        switch(stage) {
            case 1:
                spawnEnemiesSafely(6,1);
                break;
            case 2:
                spawnEnemiesSafely(3,1);
                spawnEnemiesSafely(3,2);
                break;
            case 3:
                spawnEnemiesSafely(2,1);
                spawnEnemiesSafely(2,2);
                spawnEnemiesSafely(2,3);
                break;
            case 4:
                spawnEnemiesSafely(1,1);
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(2,4);
                break;
            case 5:
                spawnEnemiesSafely(4,2);
                spawnEnemiesSafely(3,3);
                break;
            case 6:
                spawnEnemiesSafely(2,2);
                spawnEnemiesSafely(3,3);
                spawnEnemiesSafely(2,4);
                break;
            case 7:
                spawnEnemiesSafely(2,2);
                spawnEnemiesSafely(3,3);
                spawnEnemiesSafely(2,6);
                break;
            case 8:
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(4,4);
                break;
            case 9:
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(4,4);
                spawnEnemiesSafely(1,5);
                break;
            case 10:
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(3,5);
                break;
            case 11:
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(3,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(1,5);
                break;
            case 12:
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(4,5);
                break;
            case 13:
                spawnEnemiesSafely(3,3);
                spawnEnemiesSafely(3,4);
                spawnEnemiesSafely(3,5);
                break;
            case 14:
                spawnEnemiesSafely(7,6);
                spawnEnemiesSafely(1,7);
                break;
            case 15:
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(3,4);
                spawnEnemiesSafely(3,5);
                spawnEnemiesSafely(1,7);
                break;
            case 16:
                spawnEnemiesSafely(3,4);
                spawnEnemiesSafely(4,5);
                spawnEnemiesSafely(1,7);
                break;
            case 17:
                spawnEnemiesSafely(5,3);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(1,7);
                break;
            case 18:
                spawnEnemiesSafely(3,1);
                spawnEnemiesSafely(3,2);
                spawnEnemiesSafely(2,7);
                break;
            case 19:
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(4,4);
                spawnEnemiesSafely(1,5);
                break;
            case 20:
                spawnEnemiesSafely(1,1);
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(3,3);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(2,7);
                break;
            case 21:
                spawnEnemiesSafely(3,6);
                spawnEnemiesSafely(4,5);
                spawnEnemiesSafely(2,7);
                break;
            case 22:
                spawnEnemiesSafely(4,3);
                spawnEnemiesSafely(3,4);
                spawnEnemiesSafely(1,5);
                spawnEnemiesSafely(1,7);
                break;
            case 23:
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(2,4);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(2,6);
                spawnEnemiesSafely(1,7);
                break;
            case 24:
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(2,6);
                spawnEnemiesSafely(4,5);
                spawnEnemiesSafely(1,7);
                break;
            case 25:
                spawnEnemiesSafely(2,2);
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(2,6);
                spawnEnemiesSafely(1,7);
                break;
            case 26:
                spawnEnemiesSafely(1,1);
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(1,7);
                break;
            case 27:
                spawnEnemiesSafely(1,1);
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(5,5);
                spawnEnemiesSafely(1,7);
                break;
            case 28:
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(3,3);
                spawnEnemiesSafely(3,4);
                spawnEnemiesSafely(1,5);
                spawnEnemiesSafely(1,7);
                break;
            case 29:
                spawnEnemiesSafely(4,6);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(2,7);
                break;
            case 30:
                spawnEnemiesSafely(3,3);
                spawnEnemiesSafely(2,4);
                spawnEnemiesSafely(2,6);
                spawnEnemiesSafely(1,5);
                spawnEnemiesSafely(1,7);
                break;
            case 31:
                spawnEnemiesSafely(2,2);
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(2,4);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(2,6);
                break;
            case 32:
                spawnEnemiesSafely(1,2);
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(3,4);
                spawnEnemiesSafely(4,5);
                spawnEnemiesSafely(1,7);
                break;
            case 33:
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(2,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(3,5);
                spawnEnemiesSafely(2,7);
                break;
            case 34:
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(3,4);
                spawnEnemiesSafely(3,5);
                spawnEnemiesSafely(2,7);
                break;
            case 35:
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(3,5);
                spawnEnemiesSafely(2,7);
                break;
            case 36:
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(2,4);
                spawnEnemiesSafely(3,5);
                spawnEnemiesSafely(3,7);
                break;
            case 37:
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(3,5);
                spawnEnemiesSafely(3,7);
                break;
            case 38:
                spawnEnemiesSafely(2,3);
                spawnEnemiesSafely(2,4);
                spawnEnemiesSafely(3,5);
                spawnEnemiesSafely(3,7);
                break;
            case 39:
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(2,6);
                spawnEnemiesSafely(4,7);
                break;
            case 40:
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(2,4);
                spawnEnemiesSafely(3,5);
                spawnEnemiesSafely(4,7);
                break;
            case 41:
                spawnEnemiesSafely(1,3);
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(3,5);
                spawnEnemiesSafely(4,7);
                break;
            case 42:
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(3,5);
                spawnEnemiesSafely(5,7);
                break;
            case 43:
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(6,7);
                break;
            case 44:
                spawnEnemiesSafely(1,4);
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(6,7);
                break;
            case 45:
                spawnEnemiesSafely(2,6);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(6,7);
                break;
            case 46:
                spawnEnemiesSafely(2,6);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(6,7);
                break;
            case 47:
                spawnEnemiesSafely(2,6);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(6,7);
                break;
            case 48:
                spawnEnemiesSafely(1,6);
                spawnEnemiesSafely(2,5);
                spawnEnemiesSafely(6,7);
                spawnEnemiesSafely(1,8);
                break;
            case 49:
                spawnEnemiesSafely(2,6);
                spawnEnemiesSafely(1,5);
                spawnEnemiesSafely(6,7);
                spawnEnemiesSafely(1,8);
                break;
            case 50:
                spawnEnemiesSafely(2,6);
                spawnEnemiesSafely(1,5);
                spawnEnemiesSafely(5,7);
                spawnEnemiesSafely(2,8);
                break;
            // Stages outside 1 to 50 get six enemies of id 8, which spawnEnemies creates as
            // TankEnemy.
            default:
                spawnEnemiesSafely(6,8);
                break;
        }

    }

    /**
     * Makes count attempts to drop a Brick on a random free cell; an occupied draw is skipped, not
     * retried, so fewer than count bricks can appear. The first placed brick hides the door and
     * the second the stage item; later bricks carry nothing. Only the door and at most one item
     * are added to items.
     */
    private void placeItems(int count) {
        Powerup item = null;
        Random random = new Random();
        DoorItem door = null;

        for (int i = 0; i < count; i++) {
            // x = 4 + nextInt(24), so x runs from 4 to 27.
            int x = border+random.nextInt(width - border*2);
            // y = 2 + nextInt(11), so y runs from 2 to 12. Row 12 is the bottom wall and always
            // blocked, and row 1, the player's start row, is never chosen.
            int y = random.nextInt(height-3) + 2;
            // Even-even cells hold the inner HardBrick pillars, so x is shifted one right; for
            // example (6,4) becomes (7,4), which keeps x at most 27.
            if(x%2 == 0 && y%2 ==0) x++;
            boolean blocked = false;
            // Scans every tile with no early exit; bricks added earlier in this loop count too, so
            // no two bricks share a cell.
            for (Block b : tiles) blocked = (b.position.x == x && b.position.y == y) || blocked;
            if (!blocked) {
               tiles.add(new Brick(new Vector2(x,y)));
               if(door == null) {
                   door = new DoorItem(new Vector2(x,y));
               } else if(item == null) {
                   if (itemType.equals(FlameUp.typeName)) {
                       item = new FlameUp(new Vector2(x, y));
                   }
                   if (itemType.equals(BombUp.typeName)) {
                       item = new BombUp(new Vector2(x, y));
                   }
                   if (itemType.equals(SpeedUp.typeName)) {
                       item = new SpeedUp(new Vector2(x, y));
                   }
                   if (itemType.equals(BombPass.typeName)) {
                       item = new BombPass(new Vector2(x, y));
                   }
                   if (itemType.equals(WallPass.typeName)) {
                       item = new WallPass(new Vector2(x, y));
                   }
                   if (itemType.equals(Detonator.typeName)) {
                       item = new Detonator(new Vector2(x, y));
                   }
                   if (itemType.equals(FlamePass.typeName)) {
                       item = new FlamePass(new Vector2(x, y));
                   }
                   if (itemType.equals(MysteryItem.typeName)) {
                       item = new MysteryItem(new Vector2(x, y));
                   }
               }
            }
        }
        // The door is added first; if fewer than two bricks were placed, null entries go into
        // items.
        items.add(door);
        items.add(item);
    }

    private String getStage() {
        return settings.getString("stage");
    }

    /**
     * Overwrites cells for every tile but never clears any, so it marks cells only and does not
     * reflect removals; removeTile handles those.
     */
    private void updateGrid() {
        for (Block b : tiles) {
            if (b instanceof Brick) {
                // Positions are truncated to int for indexing, and y selects the row.
                grid[(int)b.position.y][(int)b.position.x] = 2;
            } else {
                grid[(int)b.position.y][(int)b.position.x] = 1;
            }
        }
    }

    public com.badlogic.gdx.utils.Array<Powerup> getItems() {
        return items;
    }


    /**
     * Spawns enemies from the stage letter. Any exception thrown while spawning is swallowed.
     */
    public void spawnFromStageCodeSafely(int count) {
        try {
            spawnFromStageCode(count);
        }catch(Exception e) {}
    }

    /**
     * Adds count enemies of type id (1 Balloom, 2 MediumEnemy, 3 Doll, 4 Minvo, 5 Kondoria, 6
     * SlowEnemy, 7 FastEnemy, 8 TankEnemy) at random cells without a tile; any other id adds
     * nothing.
     */
    public void spawnEnemies(int count, int id) {
        Random random = new Random();
        int x = 0,y = 0;
        for (int i = 0; i < count; i++) {
            boolean blocked = true;
            while(blocked) {
                // x = 10 + nextInt(17) gives 10 to 26 and y gives 2 to 12, keeping enemies at
                // least five columns from the player start at (5,1). The draw repeats until no
                // tile occupies the cell.
                x =  random.nextInt(width-15) + 10;
                y =  random.nextInt(height-3) + 2;
                blocked = false;
                for (Block b : tiles) blocked = (b.position.x == x && b.position.y == y) || blocked;
            }
            switch (id) {
                case 1:
                    enemies.add(new Balloom(this, new Vector2(x, y)));
                    break;
                case 2:
                    enemies.add(new MediumEnemy(this, new Vector2(x, y)));
                    break;
                case 3:
                    enemies.add(new Doll(this, new Vector2(x, y)));
                    break;
                case 4:
                    enemies.add(new Minvo(this, new Vector2(x, y)));
                    break;
                case 5:
                    enemies.add(new Kondoria(this, new Vector2(x, y)));
                    break;
                case 6:
                    enemies.add(new SlowEnemy(this, new Vector2(x, y)));
                    break;
                case 7:
                    enemies.add(new FastEnemy(this, new Vector2(x, y)));
                    break;
                case 8:
                    enemies.add(new TankEnemy(this, new Vector2(x, y)));
                    break;
            }
        }
    }

    /**
     * Same id table as spawnEnemies, but every enemy is created at its own copy of offset, so all
     * count enemies start stacked on that point.
     */
    public void spawnEnemiesAt(int count, int id,Vector2 offset) {
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            boolean blocked = true;
            while(blocked) {
                int x =  random.nextInt(width-15) + 10;
                int y =  random.nextInt(height-3) + 2;
                blocked = false;
                for (Block b : tiles) blocked = (b.position.x == x && b.position.y == y) || blocked;
            }
            switch (id) {
                case 1:
                    enemies.add(new Balloom(this, new Vector2(offset.x,offset.y)));
                    break;
                case 2:
                    enemies.add(new MediumEnemy(this, new Vector2(offset.x,offset.y)));
                    break;
                case 3:
                    enemies.add(new Doll(this, new Vector2(offset.x,offset.y)));
                    break;
                case 4:
                    enemies.add(new Minvo(this, new Vector2(offset.x,offset.y)));
                    break;
                case 5:
                    enemies.add(new Kondoria(this, new Vector2(offset.x,offset.y)));
                    break;
                case 6:
                    enemies.add(new SlowEnemy(this, new Vector2(offset.x,offset.y)));
                    break;
                case 7:
                    enemies.add(new FastEnemy(this, new Vector2(offset.x,offset.y)));
                    break;
                case 8:
                    enemies.add(new TankEnemy(this, new Vector2(offset.x,offset.y)));
                    break;
            }
        }
    }
    public void setPlayer(Player player) {
        this.player = player;
    }

    public void addExplosion(Explosion e) {
        explosions.add(e);
    }

    /**
     * removeValue with identity true removes only this exact object, not an equal one, and then
     * marks its cell empty in grid.
     */
    public void removeTile(Block b) {
        tiles.removeValue(b,true);
        // The cell is zeroed even if another tile still sits there. populate stacks two HardBricks
        // on some cells, for example (4,2).
        grid[(int)b.getPosition().y][(int)b.getPosition().x] = 0;
    }

    /**
     * Removes every tile standing on the given cell.
     */
    public void removeTileAt(Vector2 at) {
        // Positions must match exactly as floats; a tile at (3.5,2) is not removed for (3,2).
        for (Block b : tiles) {
            if (b.position.x == at.x && b.position.y == at.y) removeTile(b);
        }
    }

    /**
     * Requires a numeric stage, because parseInt throws for a letter code. It tops the enemy count
     * back up to 8 at point at. Example: stage 23 with 5 enemies alive adds 3 enemies of id 3
     * (Doll); stages 40 and above use id 5.
     */
    public void refillEnemies(Vector2 at) {
        int stage = Integer.parseInt(getStage());
        if(enemies.size < 8) {
            spawnEnemiesAt(8 - enemies.size,(stage < 10 ? 1 : stage < 20 ? 2 : stage < 30 ? 3 : stage < 40 ? 4 : 5),at);
        }
    }

    /**
     * Records type in powerUp, then applies the effects that change the player at once. Other
     * types, such as BombUp, FlameUp or Detonator, act only through later checks of powerUp.
     */
    public void applyItem(String type) {
        powerUp = type;
        // The new speed level is the stored preference for the SpeedUp key plus one; a stored 2
        // gives level 3.
        if (type.equals(SpeedUp.typeName)) getPlayer().setSpeedLevel(getSettingValue(type) + 1);
        if (type.equals(BombPass.typeName)) getPlayer().setIgnoresBombs(true);
        if (type.equals(WallPass.typeName)) getPlayer().setWallPassable(true);
        if (type.equals(FlamePass.typeName)) getPlayer().setFlamePassable(true);
    }

    /**
     * Returns true only when a new bomb was placed at (i, j). A cell already holding a bomb or a
     * tile, or a full bomb count, gives false. The third parameter is not read.
     */
    public boolean tryAddBomb(int i, int j, boolean b) {
        boolean addedBomb = false;
        boolean blocked = false;
        // Bomb and tile positions are truncated to int before comparing, so a bomb at (7.6, 3.2)
        // blocks cell (7,3).
        for(Bomb b1: bombs) {
            if((int)b1.position.x == i && (int)b1.position.y == j) {
                blocked = true;
                break;
            }
        }
        for(Block b1: tiles) {
            if((int)b1.position.x == i && (int)b1.position.y == j) {
                blocked = true;
                break;
            }
        }
        if(!blocked) {
            int bombCount = bombs.size;
            // Allowed bombs = stored BombUp count + 2 when powerUp is BombUp's type name,
            // otherwise + 1; a stored 2 allows 3, or 4 with that power-up.
            int maxBombs = settings.getInteger(BombUp.typeName) + (powerUp == BombUp.typeName ? 2 : 1);
            if (bombCount < maxBombs) {
                // The second argument is true only when there is no stored detonator and powerUp
                // is not Detonator. The flame value is the stored FlameUp count plus 2 or 1,
                // chosen the same way as the bomb limit.
                bombs.add(new Bomb(new Vector2(i, j),
                        getSettingValue("detonator") < 1 && powerUp != Detonator.typeName,
                        settings.getInteger(FlameUp.typeName) +
                                (powerUp == FlameUp.typeName ?  2: 1)));
                addedBomb = true;
                // Sets the player's hurt flag on every successful placement.
                player.hurt = true;
            }
        } else addedBomb = true;
        // When blocked, the else branch above set addedBomb, but this returns false anyway.
        return !blocked ? addedBomb : false;
    }

    /**
     * Reads an integer preference; libGDX returns 0 for a missing key, which callers treat as
     * feature off.
     */
    public int getSettingValue(String type) {
        return settings.getInteger(type);
    }

    public com.badlogic.gdx.utils.Array<Block> getTiles() {
        return tiles;
    }

    /**
     * Exceptions from spawnEnemies are swallowed. Enemies added before the failure stay, so a call
     * can add fewer than chance enemies.
     */
    public void spawnEnemiesSafely(int chance, int i) {
        try {
            spawnEnemies(chance,i);
        }catch(Exception e) {}
    }

    public int getEnemyCount() {
        return enemies.size;
    }

    public com.badlogic.gdx.utils.Array<NpcBase> getEnemies() { return enemies; }

    /**
     * Detonates at most one bomb per call, and only when a bomb exists and either the stored
     * detonator value is at least 1 or powerUp is Detonator.
     */
    public void triggerDetonator() {
        if(bombs.size > 0) {
            if (getSettingValue("detonator") < 1 && powerUp != Detonator.typeName) return;
            // Index 0 is the earliest bomb still in the list, because tryAddBomb appends to the
            // end.
            bombs.get(0).setState(Bomb.State.BOOM);
        }
    }


    public com.badlogic.gdx.utils.Array<Explosion> getExplosions() {
        return explosions;
    }

    public com.badlogic.gdx.utils.Array<Bomb> getBombs() {
        return bombs;
    }

    public Player getPlayer() {
        return player;
    }



    public Body getBombOffsets() { return bombOffsets; }

    public Frame getControlOffsets() { return controlOffsets; }

    /**
     * Builds the stage: creates the player, lays the outer walls and inner pillars, then either
     * places bricks and items with a numbered enemy mix, or spawns enemies by letter for a
     * non-numeric stage. It adds to tiles and enemies without clearing them, so call clear first
     * when rebuilding.
     */
    public void populate() {
        // The small 0.01 offsets put the player just inside cell (5,1), the top-left free cell
        // next to the wall at x=4.
        player = new Player(this,new Vector2(5.01f,1.01f));
        player.setSpeedLevel(getSettingValue("speed"));
        player.setWallPassable(getSettingValue("wallpass") >= 1);
        player.setIgnoresBombs(getSettingValue("bombpass") >= 1);
        player.setFlamePassable(getSettingValue("flamepass") >= 1);
        // Top row y=0 and bottom wall row y=12 (height-2), each covering x=4 to 28 inclusive.
        for (int i = border; i <= width-border; i++) {
            tiles.add(new HardBrick(new Vector2(i,0)));
            tiles.add(new HardBrick(new Vector2(i,height-2)));
        }
        // Side walls at x=4 and x=28 for y=0 to 12, which repeats the corner cells of the rows
        // above.
        for (int i = 0; i < height-1; i++) {
            tiles.add(new HardBrick(new Vector2(border,i)));
            tiles.add(new HardBrick(new Vector2(width-border,i)));

        }
        // Pillars on every even-even cell with x from 4 to 27 and y from 1 to 12; those at x=4 and
        // y=12 stack onto wall tiles already added.
        for (int i = border; i < width-border; i++)
        {
            for (int j = 1; j < height-1; j++) {
                if(i%2 == 0 && j%2 ==0 ) {
                    tiles.add(new HardBrick(new Vector2(i,j)));
                }
            }
        }
        // (30*12)/6 = 60, so placeItems makes 60 placement attempts.
        int area = ((width-2)*(height-2));
        int brickCount = area/6;
        String stage = getStage();
        int s = -1;
        // A failed parse leaves s at -1 and switches to the letter-based layout.
        try {
            s = Integer.parseInt(stage);
        }catch(Exception e){
            randomLayout = true;
        }
        // Random layout: no bricks, door or item are placed, and six enemies of the letter's type
        // are spawned.
        if(randomLayout) {
            brickCount = 6;
            spawnFromStageCodeSafely(brickCount);
        }
        else {
            // Chooses the single item hidden in this stage; stages listed in none of the groups
            // leave itemType null.
            if(s ==1 || s == 7 || s ==15 || s ==27 ||s ==38)
                itemType = FlameUp.typeName;
            if(s ==2 || s == 5 || s == 6|| s ==11 || s ==12 ||s ==17 ||s ==19|| s ==23 ||s ==28 ||s ==32)
                itemType = BombUp.typeName ;
            if(s ==3 || s ==8 ||s ==13 || s ==20 ||s ==22|| s==24|| s ==29|| s ==33|| s ==37|| s ==41||s ==44||s ==48)
                itemType = Detonator.typeName;
            if(s ==4)
                itemType = SpeedUp.typeName;
            if(s ==9 || s ==14 || s ==18|| s ==21|| s ==25|| s ==35|| s ==43|| s ==47)
                itemType = BombPass.typeName;
            if(s ==10 || s ==16 || s == 31|| s ==39||s ==42||s ==46)
                itemType = WallPass.typeName;

            if(s ==30 || s ==36|| s ==49)
                itemType = FlamePass.typeName;
            if(s ==26 || s ==34 ||s ==40 ||s ==45 ||s ==50)
                itemType = MysteryItem.typeName;
            // Items are placed before enemies, so spawnEnemies already avoids the new bricks when
            // picking cells.
            placeItems(brickCount);
            spawnLayout(s);
        }


    }

    /**
     * Empties the five object collections only; player, grid, counters and powerUp keep their
     * values, and grid still shows the old tiles until it is rewritten.
     */
    public void clear() {
        explosions.clear();
        bombs.clear();
        tiles.clear();
        items.clear();
        enemies.clear();
    }
}
