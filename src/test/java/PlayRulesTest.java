/*
 * Tests play mechanics by placing tiles, enemies, objects and the player directly, then stepping
 * frames manually and checking the fields that change. Most setups are near chapter 1's start; the
 * gate and lift use fixed spots in chapters 3 and 2. px and py give the player's world position.
 * alone parks every enemy so none interferes unless a test brings one back.
 */
import org.junit.Test;
import static org.junit.Assert.*;

/** The rules play rests on, each set up beside the player on chapter 1's open ground. */
public class PlayRulesTest {

    /**
     * startX/startY plus scrollX/coinCount is the player's world position.
     */
    private static int px(GameScreen g) { return g.startX + g.scrollX; }
    private static int py(GameScreen g) { return g.startY + g.coinCount; }

    private static void tile(GameScreen g, int x, int y, int t) {
        // The row index y/8 is shifted left by g.direction, so the map's row width is taken as two
        // to that power; column x/8 is added.
        TileMap.mapData[(y >> 3 << g.direction) + (x >> 3)] = (short) t;
    }

    private static GameScreen atStart() throws Exception {
        return alone(Game.manual(Game.chapter(1)));
    }

    private static GameScreen alone(GameScreen g) {
        for (int i = 0; i < g.level.enemies.length; i++) {
            // -1000 in column 1 is the dead mark the other tests also check for.
            g.level.enemies[i][1] = -1000;
        }
        // Two frames let the game take the change in before any probe.
        Game.frames(g, 2);
        return g;
    }

    @Test
    public void tileProbesFindFloorWallCeilingAndLadder() throws Exception {
        GameScreen g = atStart();
        int x = px(g), y = py(g);
        // With solid tile 320 24 pixels below, checkFloor gives 1; with empty tile 0 it gives 0.
        // The tile is then restored.
        assertEquals(1, g.checkFloor((byte) 0));
        tile(g, x, y + 24, 0);
        assertEquals(0, g.checkFloor((byte) 0));
        tile(g, x, y + 24, 320);

        assertEquals(0, g.isWallAt(8));
        // A solid tile 16 pixels to the right blocks isWallAt(8) only while facing 0; facing 4
        // looks the other way.
        tile(g, x + 16, y, 330);
        assertEquals(1, g.isWallAt(8));
        g.facing = 4;
        assertEquals(0, g.isWallAt(8));
        g.facing = 0;
        tile(g, x + 16, y, 0);

        assertEquals(0, g.checkGroundBelow());
        // checkGroundBelow reads the cell 24 pixels above y.
        tile(g, x, y - 24, 320);
        assertEquals(1, g.checkGroundBelow());
        tile(g, x, y - 24, 0);

        // Tile 456 just up and right is a ladder: one frame of key 50 enters subState 15 and sets
        // px to 4 within its 8-pixel cell.
        tile(g, x + 6, y - 6, 456);
        Game.hold(g, 50, 1);
        assertEquals(15, g.subState);
        assertEquals(4, px(g) & 7);
    }

    @Test
    public void enemiesHurtThePlayerAndAreHurtAndDie() throws Exception {
        GameScreen g = atStart();
        short[] e = g.level.enemies[1];
        // Enemy row: [1] x, [2] y, [3] state, [11] damage taken. Here the enemy is placed 24
        // pixels ahead at y 224.
        e[1] = (short) (px(g) + 24);
        e[2] = 224;
        Game.framesUntil(g, 600, "a hit on the player", new Game.Until() {
            public boolean done(GameScreen s) { return s.health < 80; }
        });

        g.health = 80;
        int score = g.levelScore;
        // Health is refilled and the enemy pulled back into reach each round, while key 53
        // strikes.
        for (int i = 0; i < 40 && e[11] == 0; i++) {
            g.health = 80;
            e[1] = (short) (px(g) + 24);
            Game.hold(g, 53, 15);
            Game.frames(g, 3);
        }
        assertTrue("the enemy takes damage", e[11] > 0);
        // Damage equal to maxHealth kills the enemy: its x becomes -1000 and levelScore rises.
        e[11] = (short) g.level.maxHealth;
        Game.framesUntil(g, 200, "the enemy's death", new Game.Until() {
            public boolean done(GameScreen s) { return s.level.enemies[1][1] == -1000; }
        });
        assertTrue(g.levelScore > score);
    }

    @Test
    public void anEnemyBlockedByAnotherHopsOverAndLandsBackOnItsFloor() throws Exception {
        GameScreen g = atStart();
        short[] e = g.level.enemies[1];
        e[1] = (short) (px(g) + 88);
        e[2] = 224;
        // A second enemy 8 pixels to its left on the same y blocks the first, which must hop
        // (state 7) and land back at y 224.
        g.level.enemies[2][1] = (short) (e[1] - 8);
        g.level.enemies[2][2] = 224;
        Game.framesUntil(g, 300, "the hop", new Game.Until() {
            public boolean done(GameScreen s) { return s.level.enemies[1][3] == 7; }
        });
        Game.framesUntil(g, 60, "the landing", new Game.Until() {
            public boolean done(GameScreen s) { return s.level.enemies[1][3] != 7; }
        });
        assertEquals(224, e[2]);
    }

    @Test
    public void potionRestoresHealthAndItemsArePickedUpCarriedAndDropped() throws Exception {
        GameScreen g = atStart();
        short[] potion = g.level.objects[6];
        // Touching the potion enters subState -7 and removes it; the drink takes health from 50 to
        // 66.
        g.health = 50;
        potion[1] = (short) px(g);
        potion[2] = (short) (py(g) + 5);
        Game.framesUntil(g, 50, "the potion", new Game.Until() {
            public boolean done(GameScreen s) { return s.subState == -7; }
        });
        assertEquals(-1000, potion[1]);
        Game.framesUntil(g, 100, "the drink", new Game.Until() {
            public boolean done(GameScreen s) { return s.subState != -7; }
        });
        assertEquals(66, g.health);

        short[] item = g.level.objects[1];
        item[1] = (short) (px(g) + 4);
        item[2] = (short) (py(g) + 5);
        // Key 56 over the item picks it up (subState -6); it is then carried as currentIndex 1
        // with bonus2 set to 1.
        g.keyPressed(56);
        Game.framesUntil(g, 50, "the pickup", new Game.Until() {
            public boolean done(GameScreen s) { return s.subState == -6; }
        });
        g.keyReleased(56);
        Game.framesUntil(g, 100, "the item in hand", new Game.Until() {
            public boolean done(GameScreen s) { return s.subState != -6; }
        });
        assertEquals(1, g.currentIndex);
        assertEquals(1, g.bonus2);
        Game.framesUntil(g, 100, "standing", new Game.Until() {
            public boolean done(GameScreen s) { return s.subState == 0; }
        });
        // Key 48 drops it at the player's x and clears both fields.
        Game.hold(g, 48, 1);
        assertEquals(0, g.bonus2);
        assertEquals(-1, g.currentIndex);
        assertEquals(px(g), item[1]);
    }

    @Test
    public void keysArePickedUpAndOpenTheirDoorOnly() throws Exception {
        GameScreen g = atStart();
        // Object 0 gives key four, taken by touch with a message drawn.
        short[] key = g.level.objects[0];
        key[1] = (short) px(g);
        key[2] = (short) (py(g) - 4);
        Game.frames(g, 2);
        assertEquals(4, EnemyController.keys[0]);
        assertEquals(-1000, key[1]);
        assertTrue(Game.painted(g).indexOf("你获得了钥匙四") >= 0);

        short[] door = g.level.objects[10];
        door[1] = (short) (px(g) + 16);
        door[2] = (short) (py(g) - 19);
        // door[4] is the key the door needs. With 3 needed while 4 is held, it stays shut (state
        // 0) and the last object row becomes its message, with [5] 1 and [4] 18 + 3.
        door[4] = 3;
        Game.frames(g, 2);
        assertEquals(0, door[3]);
        short[] doorMessage = g.level.objects[g.level.objects.length - 1];
        assertEquals(1, doorMessage[5]);
        assertEquals(18 + 3, doorMessage[4]);
        final int doorRow = g.level.objects.length - 1;
        Game.framesUntil(g, 200, "the door's text", new Game.Until() {
            public boolean done(GameScreen s) { return GameScreen.timer == doorRow; }
        });
        assertTrue(Game.painted(g).indexOf("要用钥匙三") >= 0);
        // When door[4] matches the held key 4, the door opens (state 2) and the key is used up.
        door[4] = 4;
        Game.frames(g, 2);
        assertEquals(2, door[3]);
        assertEquals(0, EnemyController.keys[0]);
    }

    @Test
    public void aCrateRestsOnTheOneBelowItAndTheirKeyDropsOnlyWhenBothAreBroken() throws Exception {
        GameScreen g = atStart();
        short[] lower = g.level.hazards[0], upper = g.level.hazards[1], key = g.level.objects[0];
        // [0] and [1] are a crate's x and y. Stacked, the upper crate sits at 98; once the lower
        // breaks it falls to the floor at 122. The key drops at (1052, 132) only after both crates
        // break.
        g.startX = lower[0] - 26 - g.scrollX;
        g.startY = lower[1] + 1 - g.coinCount;
        Game.frames(g, 4);
        assertEquals(98, upper[1]);
        Game.breakCrate(g, lower);
        Game.frames(g, 10);
        assertEquals("the upper crate falls onto the floor", 122, upper[1]);
        assertEquals(-1000, key[1]);
        Game.breakCrate(g, upper);
        Game.frames(g, 2);
        assertEquals(1052, key[1]);
        assertEquals(132, key[2]);
    }

    @Test
    public void aGateBlocksUntilItsLeverIsPulledAndClosesWhenTheDialRunsOut() throws Exception {
        GameScreen g = alone(Game.manual(Game.chapter(3)));
        // Object 24 is the gate: [1] x, [2] y, [3] state (2 open, 4 closing, 0 closed), [4] how
        // far it has slid.
        final short[] gate = g.level.objects[24];
        g.startX = 1948 - g.scrollX;
        g.startY = 48 - g.coinCount;
        // Twenty frames walking right into the closed gate leave the player more than 8 pixels
        // short of it.
        Game.hold(g, 54, 20);
        assertTrue("the closed gate stops the player", px(g) < gate[1] - 8);
        assertTrue(Game.painted(g).indexOf("石门紧闭") >= 0);

        // From the lever's spot below, one strike pulls it.
        g.startX = 1970 - g.scrollX;
        g.startY = 227 - g.coinCount;
        Game.frames(g, 2);
        Game.hold(g, 53, 1);
        Game.framesUntil(g, 200, "the open gate", new Game.Until() {
            public boolean done(GameScreen s) { return gate[3] == 2; }
        });
        // getTile takes offsets from the player. Every cell down the gate's column, sampled each 8
        // pixels, reads below 320 once it is open.
        for (int y = gate[2] - 16; y <= gate[2] + 16; y += 8) {
            assertTrue(g.getTile(gate[1] - px(g), y - py(g)) < 320);
        }
        Game.framesUntil(g, 1000, "the closing gate", new Game.Until() {
            public boolean done(GameScreen s) { return gate[3] == 4; }
        });
        assertTrue("the gate slides down", gate[4] > 0);
        Game.framesUntil(g, 100, "the closed gate", new Game.Until() {
            public boolean done(GameScreen s) { return gate[3] == 0; }
        });
        for (int y = gate[2] - 16; y <= gate[2] + 16; y += 8) {
            // Closed again, those cells hold tile 363.
            assertEquals(363, g.getTile(gate[1] - px(g), y - py(g)));
        }
    }

    @Test
    public void theLiftRisesOnItsLeverAndSinksBackSlowlyWhenTheDialRunsOut() throws Exception {
        GameScreen g = alone(Game.manual(Game.chapter(2)));
        // platforms[0] is the lift: [3] state (21 raised, 24 sinking, 0 at rest), [5] offset, -24
        // at the top.
        final short[] lift = g.level.platforms[0];
        g.startX = 710 - g.scrollX;
        g.startY = 188 - g.coinCount;
        Game.frames(g, 2);
        Game.hold(g, 53, 1);
        Game.framesUntil(g, 200, "the raised lift", new Game.Until() {
            public boolean done(GameScreen s) { return lift[3] == 21; }
        });
        assertEquals(-24, lift[5]);
        Game.framesUntil(g, 1000, "the sinking lift", new Game.Until() {
            public boolean done(GameScreen s) { return lift[3] == 24; }
        });
        // Sinking moves 2 a frame, from -24 to -22, so rest is reached within 12 frames.
        Game.frames(g, 1);
        assertEquals(-22, lift[5]);
        Game.framesUntil(g, 12, "the lift at rest", new Game.Until() {
            public boolean done(GameScreen s) { return lift[3] == 0 && lift[5] == 0; }
        });
    }

    @Test
    public void aSwingingPlatformCarriesThePlayerStandingOnIt() throws Exception {
        GameScreen g = Game.manual(Game.chapter(2));
        short[] swing = g.level.platforms[1];
        g.startX = swing[1] - g.scrollX;
        // The player's y is set 24 above the swing's lowest reach, swing[2] + |swing[5]|.
        g.startY = swing[2] + Math.abs(swing[5]) - 2 - 22 - g.coinCount;
        Game.frames(g, 2);
        // swing[6] 1 marks the player as riding; over 10 frames the player moves at least 16
        // pixels vertically with it.
        assertEquals(1, swing[6]);
        int y = g.startY;
        Game.frames(g, 10);
        assertEquals(1, swing[6]);
        assertTrue(Math.abs(g.startY - y) >= 16);
    }
}
