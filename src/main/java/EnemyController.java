/*
 * Simulates and draws the level's non-player actors once per call: enemies, a pool of enemy
 * projectiles, breakable falling hazards, moving platforms and interactive objects, each kept as a
 * row of short fields in the array of the same name. updateEnemies drives each enemy in the update
 * window: it tests sight and contact with getPlayerHitRegion, then routes the enemy to
 * updateEnemyState (reactions to the player's attacks), updateEnemyBehavior (walking, stopping,
 * jumping) or turnAtWall (patrol), and then animateState applies gravity, knockback and the
 * enemy's own strikes before advanceAnimation, updateWalk or updateSlide draw it. Most methods
 * read and write GameScreen fields directly (player position, subState, health, score) and consult
 * TileMap.mapData, where tile ids 320 to 422 count as solid. The four update methods each change
 * their rows and draw them through TileMap in the same pass.
 */
import java.util.Random;

public final class EnemyController
{

    /**
     * Per-state frame lists: the row is picked by an enemy's state [3] and the column by its frame
     * index [7], and each byte is a sprite id. advanceAnimation masks each byte with 255 so ids
     * above 127 survive the signed byte, while updateWalk and updateSlide read the byte as it is.
     */
    public static byte[][] frameTable;
    /**
     * One row per enemy, as the code uses it: [0] type, [1] base x, [2] y, [3] state id, [4]
     * patrol range, [5] tick within the state, [6] sprite id being shown, [7] frame index, [8]
     * facing (0 toward +x, 4 toward -x), [9] kind (2 is updated off-screen and pays 500), [10]
     * signed patrol offset added as |[10]| to x, [11] damage taken, [12] a skill value used as
     * random mask and damage scale, [13] 1 while the player faces it, [14] to [17] timers; the
     * second-to-last slot counts hits and the last is the alert counter.
     */
    public short[][] enemies;
    /**
     * One row per hazard: [0] x, [1] y, [2] index of an objects row to release (negative for
     * none), [3] stage (0 resting, 1 breaking, 2 finished), [4] tick within stage 1, [5] index of
     * another hazard that must reach stage 2 first (negative for none), [6] to [10], [12] and [13]
     * tile ids written back over its seven-cell footprint, and [11] set while those saved tiles,
     * rather than solid 320, fill the footprint.
     */
    public short[][] hazards;
    /**
     * Projectile pool of two rows of twelve: [0] live count, [1] to [5] x of each projectile with
     * 0 marking a free slot, [6] one y shared by the whole row, and [7] to [11] the hit-region
     * code stored for the matching projectile, where a code of 4 or more sends it toward +x.
     * updateEnemies fills only row 1, while updateDebris moves and draws both rows.
     */
    public short[][] debris = new short[][]
    {
        {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        },
        {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        }
    };
    /**
     * Shared random source for enemy decisions; callers mask the bits of nextInt(), so a negative
     * value still yields the intended range, e.g. & 0x1f == 1 is a 1-in-32 chance.
     */
    public Random random;
    /**
     * Index of the enemy last struck during player subState 26 or 27, or of a type 1 or 3 enemy
     * starting to die; -1 until then. Being static, it is shared by every instance of this class.
     */
    public static int activeIndex = -1;
    /**
     * Set when the player knocks a resting hazard into stage 1 and cleared whenever a stage 1 or 2
     * hazard is processed, so no second hazard can be triggered by the player until the first
     * one's stage has been run.
     */
    public boolean hazardTriggered = false;
    /**
     * Damage threshold: an enemy whose [11] reaches this value dies, and both handleDeath and the
     * clamp at the end of updateEnemyState pin [11] to it.
     */
    public byte maxHealth;
    /**
     * Outline width in pixels of the health bar drawn over a nearby enemy; the background strip is
     * drawn one pixel narrower.
     */
    public byte barWidth;
    /**
     * Right shift applied to twice the damage to get the bar fill width; twice this value is also
     * taken off the bar's x. With barOffset 1 and 5 damage the fill is 10 >> 1 = 5 pixels wide.
     */
    public byte barOffset;
    /**
     * Rows of interactive objects: [0] picks the behaviour in updateObjects, [1] and [2] hold x
     * and y, and the rest is kind-specific. The last five rows also serve as flag rows whose [5]
     * other objects set while pointing GameScreen.timer at them, and hazards move the row named by
     * their [2].
     */
    public short[][] objects;
    /**
     * Platform rows: [0] kind (1 and 2 move vertically, 3 and 4 sideways, 7 swings, 8 is a lift),
     * [1] and [2] anchor x and y, [3] the lift's sequence step, [4] travel range, [5] signed
     * travel offset, [6] player contact (0 none, 2 near, 1 standing) and [7] a pause flag for
     * kinds 1 and 2 or the swing's sideways offset for kind 7.
     */
    public short[][] platforms;
    /**
     * Two held key ids, 0 meaning an empty slot; a kind 4 object fills the first empty slot and a
     * kind 10 object empties the slot holding its own id.
     */
    public static byte[] keys = new byte[2];
    /**
     * Toggled between 0 and 1 by kind 15 objects; their line is drawn shifted by blinkPhase <<
     * blinkPhase, i.e. 0 or 2 pixels. Being static, every such object flips the same value.
     */
    public static byte blinkPhase;
    /**
     * Counter raised by picking up a kind 90, 91 or 131 object.
     */
    public static byte kills;
    public GameScreen game;
    /**
     * Sprite id of the frame advanceAnimation drew last, for whichever enemy that was;
     * getPlayerHitRegion sizes its target box from it rather than from the enemy's own [6], so its
     * result depends on which enemy was drawn before.
     */
    public static short currentFrame = 0;

    /**
     * Only the random source and the game link are set here; enemies, hazards, objects, platforms,
     * maxHealth and the bar fields have to be assigned before the update methods run, since they
     * are dereferenced directly.
     */
    public EnemyController(GameScreen game)
    {
           random = new Random();
           this.game = game;
    }

    // State ids of each enemy type are packed one byte per type into the long constants used below.
    public final void updateEnemies() {
        // One catch surrounds the whole loop: an exception thrown while handling any enemy ends
        // this call, so the later enemies and updateDebris are skipped for that frame.
        try {
            int count = this.enemies.length;
            for (int e = 0; e < count; e++) {
                // An enemy is simulated while its x lies between one screen width left of the
                // camera and two widths right of it, its y lies in the matching vertical band, and
                // game.screen is not 111; a row whose [9] is 2 is simulated wherever it is,
                // because the final || binds looser than the && chain.
                if (this.enemies[e][1] >= TileMap.cameraX - this.game.screenWidth
                        && this.enemies[e][1] <= TileMap.cameraX + (this.game.screenWidth << 1)
                        && this.enemies[e][2] >= TileMap.cameraY - this.game.screenHeight
                        && this.enemies[e][2] <= TileMap.cameraY + (this.game.screenHeight << 1)
                        && this.game.screen != 111 || this.enemies[e][9] == 2) {

                    // Once damage reaches maxHealth the enemy goes to handleDeath on every call
                    // until it is parked at x = -1000; none of the sight, attack or patrol logic
                    // below runs for it.
                    if (this.enemies[e][11] >= this.maxHealth) {
                        // Type 1 enemies whose [12] is not 12 reset game.keyAction to -1, the same
                        // field updatePlatforms counts up to drive a swing.
                        if (this.enemies[e][0] == 1 && this.enemies[e][12] != 12) {
                            this.game.keyAction = -1;
                        }
                        this.handleDeath(e);
                    } else {
                        int ti;
                        // ti is nonzero while the player is within 40 pixels sideways of the
                        // enemy's box; it shows the health bar and, below, lets the enemy notice a
                        // player standing behind it. Enemies in state 12 get no bar.
                        if ((ti = this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]),
                                this.enemies[e][2], this.enemies[e][8], 40, 0)) > 0 && this.enemies[e][3] != 12) {
                            // health bar above the enemy
                            TileMap.graphics.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
                            TileMap.graphics.setColor(16776960);
                            // The bar is drawn as a background strip barWidth - 1 wide, then the
                            // damage fill twice (3 pixels high at y + 16 and again at y + 15),
                            // then the outline. The fill width is (damage << 1) >> barOffset, so 4
                            // damage with barOffset 0 fills 8 pixels.
                            TileMap.graphics.fillRect(this.enemies[e][1] + Math.abs(this.enemies[e][10]) - TileMap.cameraX - 9 - (this.barOffset << 1),
                                    this.enemies[e][2] - TileMap.cameraY + 16, this.barWidth - 1, 2);
                            TileMap.graphics.setColor(0);
                            TileMap.graphics.fillRect(this.enemies[e][1] + Math.abs(this.enemies[e][10]) - TileMap.cameraX - 10 - (this.barOffset << 1),
                                    this.enemies[e][2] - TileMap.cameraY + 16, this.enemies[e][11] << 1 >> this.barOffset, 3);
                            TileMap.graphics.setColor(16711680);
                            TileMap.graphics.fillRect(this.enemies[e][1] + Math.abs(this.enemies[e][10]) - TileMap.cameraX - 10 - (this.barOffset << 1),
                                    this.enemies[e][2] - TileMap.cameraY + 15, this.enemies[e][11] << 1 >> this.barOffset, 3);
                            TileMap.graphics.setColor(16777215);
                            TileMap.graphics.drawRect(this.enemies[e][1] + Math.abs(this.enemies[e][10]) - TileMap.cameraX - 10 - (this.barOffset << 1),
                                    this.enemies[e][2] - TileMap.cameraY + 15, this.barWidth, 3);
                            TileMap.graphics.setClip(0, 0, this.game.screenWidth, this.game.screenHeight);
                        }

                        int s;
                        // s is the sight result, with the box widened by two screen widths
                        // sideways for type 0 and by 100 pixels for other types, plus 50
                        // vertically. It is cleared when the player is behind the enemy (region 1
                        // to 3 puts the player on the -x side while the enemy faces +x, 4 to 6 on
                        // the +x side while it faces -x), unless ti found the player close.
                        if (((s = this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]), this.enemies[e][2],
                                this.enemies[e][8], this.enemies[e][0] == 0 ? this.game.screenWidth << 1 : 100, 50)) <= 3
                                && this.enemies[e][8] == 0 || s > 3 && this.enemies[e][8] == 4) && ti == 0) {
                            s = 0;
                        } else if (this.enemies[e][3] != 7 && this.enemies[e][3] != 8) {
                            // line of sight: a wall tile between enemy and player hides the player
                            try {
                                // Throughout this class the player's world position is read as
                                // startX + scrollX and startY + coinCount.
                                int px = this.game.startX + this.game.scrollX;
                                int py = this.game.startY + this.game.coinCount;
                                int ex = this.enemies[e][1] + Math.abs(this.enemies[e][10]);
                                short ey = this.enemies[e][2];
                                // Both branches reduce to (ex - px) / 10 truncated toward zero, a
                                // tenth of the gap from the player toward the enemy. Player at x
                                // 100 and enemy at 160 give stepX 6, so the eleven samples sit 6,
                                // 12, ... 66 pixels from the player; getTile takes offsets from
                                // the player, as in its other calls here.
                                int stepX = px > ex ? -((px - ex) / 10) : (ex - px) / 10;
                                int stepY = py > ey ? -((py - ey) / 10) : (ey - py) / 10;
                                int dx = 0;
                                int dy = 0;
                                // While the player's subState is 3 the sampled line starts 10
                                // pixels lower.
                                if (this.game.subState == 3) {
                                    dy = 10;
                                }
                                for (int z = 0; z <= 10; z++) {
                                    dy += stepY;
                                    dx += stepX;
                                    short a;
                                    // Any tile id from 320 to 422 on the line hides the player. A
                                    // gap under 10 pixels gives a zero step, so every sample lands
                                    // on the same tile next to the player.
                                    if ((a = this.game.getTile(dx, dy)) >= 320 && a <= 422) {
                                        s = 0;
                                        break;
                                    }
                                }
                            } catch (Exception e2) {}
                        } else {
                            // During a jump (state 7) or fall (state 8) the enemy does not react
                            // to the player at all.
                            s = 0;
                        }

                        // Types 0 and 1 share melee logic, type 2 adds a thrown projectile and
                        // type 3 an attached effect sprite; a row of any other type is neither
                        // moved nor drawn here.
                        switch (this.enemies[e][0]) {
                        case 0:
                        case 1: {
                            if (s > 0 && this.game.subState != 15) {
                                // Marks the enemy alerted; turnAtWall keeps counting this slot up
                                // while it is positive and drops it to 0 after 100, so an enemy
                                // that loses sight stands for about that many calls before
                                // patrolling again.
                                this.enemies[e][this.enemies[e].length - 1] = 1;
                                if (this.game.subState != 9 && this.enemies[e][3] != 12) {
                                    // Turn to face the player: regions 1 to 3 give 4 - 0 = 4 (face
                                    // -x), regions 4 to 6 give 4 - 4 = 0 (face +x). Skipped while
                                    // the player is in subState 9 or the enemy is in state 12.
                                    this.enemies[e][8] = (short) (4 - (s >> 2 << 2));
                                }
                                // lead is the near-range test with the facing just set: 40 pixels
                                // sideways for most types and two screen widths for type 0.
                                int lead = this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]),
                                        this.enemies[e][2], this.enemies[e][8],
                                        this.enemies[e][0] == 0 ? this.game.screenWidth << 1 : 40, 0);
                                int scale = 0;
                                if (lead > 0) {
                                    // hd is the contact test against the sprite whose index is
                                    // [7], widened by 10 pixels while game.bonus2 is set and the
                                    // player's subState is neither -1 nor -2, otherwise shrunk by
                                    // 5 so the boxes must overlap further.
                                    int hd = this.getEnemyHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]),
                                            this.enemies[e][2], this.enemies[e][7], this.enemies[e][8],
                                            this.game.bonus2 != 0 && this.game.subState != -1 && this.game.subState != -2 ? 10 : -5, 0);
                                    // Region 4 (player on the +x side and above the enemy's top
                                    // band) makes the enemy carry on patrolling instead of
                                    // engaging.
                                    if (s == 4) {
                                        this.enemies[e][13] = 0;
                                        this.turnAtWall(e);
                                    } else if (hd > 0) {
                                        this.updateEnemyState(e, hd);
                                    } else if (this.enemies[e][9] == 2) {
                                        // Kind 2 enemies remember their facing in [17] and, on a
                                        // 1-in-32 roll, enter state 44 with [15] cleared and [16]
                                        // set to 1 when the player is on the -x side or -1 on the
                                        // +x side; animateState makes state 44 hurt on contact.
                                        this.enemies[e][17] = this.enemies[e][8];
                                        if ((this.random.nextInt() & 0x1f) == 1) {
                                            if (this.enemies[e][3] != 44) {
                                                this.enemies[e][3] = 44;
                                                Math.abs(this.enemies[e][10]);
                                                this.enemies[e][15] = 0;
                                                this.enemies[e][16] = (short) (1 - (s >> 2 << 1));
                                                this.enemies[e][17] = this.enemies[e][8];
                                            }
                                        } else {
                                            scale = 1;
                                        }
                                    } else {
                                        scale = 1;
                                    }
                                } else {
                                    scale = 1;
                                }
                                // scale marks the fallback to ordinary movement: clear the facing
                                // flag, reset keyAction for type 1 enemies whose [12] is not 12,
                                // and let updateEnemyBehavior walk, stop or jump.
                                if (scale != 0) {
                                    this.enemies[e][13] = 0;
                                    if (this.enemies[e][0] == 1 && this.enemies[e][12] != 12) {
                                        this.game.keyAction = -1;
                                    }
                                    this.updateEnemyBehavior(e);
                                }
                            } else {
                                // Not alerted, or the player is in subState 15: the enemy patrols.
                                this.enemies[e][13] = 0;
                                if (this.enemies[e][0] == 1 && this.enemies[e][12] != 12) {
                                    this.game.keyAction = -1;
                                }
                                this.turnAtWall(e);
                            }
                            // animateState runs before drawing so gravity, knockback and strikes
                            // affect this call's position and state; the switch below then draws
                            // with the routine matching the state, and state 12 is not drawn here.
                            this.animateState(e, s);
                            switch (this.enemies[e][3]) {
                            case 7:
                                this.updateWalk(e);
                                break;
                            case 8:
                                this.updateSlide(e);
                                break;
                            case 12:
                                break;
                            default:
                                this.advanceAnimation(e);
                                break;
                            }
                            break;
                        }
                        // Type 2: within 40 pixels but not in contact, a cooldown in [14] runs
                        // down by 4 per call; at zero the enemy enters state 19 to throw and
                        // rearms the cooldown.
                        case 2: {
                            if (s > 0 && this.game.subState != 15) {
                                this.enemies[e][this.enemies[e].length - 1] = 1;
                                if (this.game.subState != 9) {
                                    this.enemies[e][8] = (short) (4 - (s >> 2 << 2));
                                }
                                if (this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]),
                                        this.enemies[e][2], this.enemies[e][8], 40, 0) > 0) {
                                    int hd;
                                    if ((hd = this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]),
                                            this.enemies[e][2], this.enemies[e][8], this.game.bonus2 != 0 && this.game.subState != -1
                                            && this.game.subState != -2 ? 10 : -5, 0)) > 0) {
                                        this.updateEnemyState(e, hd);
                                    } else if (this.enemies[e][3] != 23) {
                                        this.enemies[e][13] = 0;
                                        if (this.enemies[e][14] > 0) {
                                            this.enemies[e][14] -= 4;
                                            this.updateEnemyBehavior(e);
                                        } else if (this.enemies[e][3] != 19
                                                && this.game.subState != 9 && this.game.subState != 4) {
                                            this.enemies[e][3] = 19;
                                            this.enemies[e][5] = 0;
                                            this.enemies[e][7] = 0;
                                            // New cooldown is 100 plus the low byte of a random
                                            // int, 100 to 355, which lasts 25 to 89 calls at 4 per
                                            // call.
                                            this.enemies[e][14] = (short) (100 + (0xff & this.random.nextInt()));
                                        } else {
                                            this.updateEnemyBehavior(e);
                                        }
                                    }
                                } else {
                                    this.enemies[e][13] = 0;
                                    this.updateEnemyBehavior(e);
                                }
                            } else {
                                this.enemies[e][13] = 0;
                                this.turnAtWall(e);
                            }
                            // On tick 12 of state 19 a projectile takes the first free slot of
                            // debris row 1 (slots 1 to 5); with all five in use nothing is thrown.
                            // It starts 16 pixels toward +x when s is 6, otherwise 16 toward -x,
                            // and keeps s as its direction code.
                            if (this.enemies[e][3] == 19 && this.enemies[e][5] == 12) {
                                for (int na = 1; na <= 5; na++) {
                                    if (this.debris[1][na] == 0) {
                                        this.debris[1][na] = (short) (this.enemies[e][1] + Math.abs(this.enemies[e][10]) + (s == 6 ? 16 : -16));
                                        this.debris[1][6 + na] = (short) s;
                                        // Each throw overwrites the row's shared y with the
                                        // thrower's y + 2, so projectiles already in flight in
                                        // that row move to the new height.
                                        this.debris[1][6] = (short) (this.enemies[e][2] + 2);
                                        this.debris[1][0]++;
                                        break;
                                    }
                                }
                            }
                            this.animateState(e, s);
                            this.advanceAnimation(e);
                            break;
                        }
                        // Type 3 engages only within 5 pixels; there, out of contact, a 1-in-32
                        // roll per call starts state 27, otherwise it moves normally.
                        case 3: {
                            if (s > 0 && this.game.subState != 15) {
                                this.enemies[e][this.enemies[e].length - 1] = 1;
                                if (this.game.subState != 9) {
                                    this.enemies[e][8] = (short) (4 - (s >> 2 << 2));
                                }
                                if (this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]),
                                        this.enemies[e][2], this.enemies[e][8], 5, 0) > 0) {
                                    int hd = this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]),
                                            this.enemies[e][2], this.enemies[e][8], this.game.bonus2 != 0
                                            && this.game.subState != -1 && this.game.subState != -2 ? 10 : -5, 0);
                                    if (s == 4) {
                                        this.enemies[e][13] = 0;
                                        this.turnAtWall(e);
                                    } else if (hd > 0) {
                                        this.updateEnemyState(e, hd);
                                    } else {
                                        this.enemies[e][13] = 0;
                                        if ((this.random.nextInt() & 0x1f) == 1) {
                                            this.enemies[e][3] = 27;
                                        } else {
                                            this.updateEnemyBehavior(e);
                                        }
                                    }
                                } else {
                                    this.enemies[e][13] = 0;
                                    this.updateEnemyBehavior(e);
                                }
                            } else {
                                this.enemies[e][13] = 0;
                                this.turnAtWall(e);
                            }
                            this.animateState(e, s);
                            this.advanceAnimation(e);
                            // Some type 3 frames carry a second sprite, offset by facing: frame
                            // 111 adds sprite 147 at x - 14, y - 21 when facing +x (x + 14 when
                            // facing -x); frame 113 adds sprite 112 at x + 19, y - 19; frame 120
                            // adds sprite 147 at x - 22, y - 4.
                            switch (this.enemies[e][6]) {
                            case 111:
                                TileMap.drawSprite(this.enemies[e][1] + Math.abs(this.enemies[e][10]) - (this.enemies[e][8] == 0 ? 14 : -14),
                                        this.enemies[e][2] - 21, 147, 3, this.enemies[e][8]);
                                break;
                            case 113:
                                TileMap.drawSprite(this.enemies[e][1] + Math.abs(this.enemies[e][10]) + (this.enemies[e][8] == 0 ? 19 : -19),
                                        this.enemies[e][2] - 19, 112, 3, this.enemies[e][8]);
                                break;
                            case 120:
                                TileMap.drawSprite(this.enemies[e][1] + Math.abs(this.enemies[e][10]) - (this.enemies[e][8] == 0 ? 22 : -22),
                                        this.enemies[e][2] - 4, 147, 3, this.enemies[e][8]);
                                break;
                            default:
                                break;
                            }
                            break;
                        }
                        default:
                            break;
                        }
                    }
                }
            }
            // Projectiles are moved and drawn after all enemies, so one thrown in this call has
            // already moved 4 pixels when it is first drawn.
            this.updateDebris();
        } catch (Exception et) {}
    }

    /**
     * Reacts to contact with the player, where r is the contact region (1 to 3 player on the -x
     * side, 4 to 6 on the +x side). The first switch handles the player's subState; some of its
     * cases leave only that switch and fall into the second, which rates the player's attack by
     * spriteId as a light (na 0) or heavy (na 1) hit or lets the enemy counterattack. The closing
     * clamp caps damage at maxHealth.
     */
    private final void updateEnemyState(int e, int r) {
        try {
            int cs = this.game.subState;
            byte ds = this.game.facing;
            int i = this.game.spriteId;
            // [13] becomes 1 when the player faces the enemy: on its -x side facing +x (0), or on
            // its +x side facing -x (4); most hits below land only while it is 1.
            if (r <= 3 && ds == 0 || r > 3 && ds == 4) {
                this.enemies[e][13] = 1;
            } else {
                this.enemies[e][13] = 0;
            }
            stateSwitch: {
                switch (cs) {
                case -7:
                case -6:
                case 28: {
                    // Each state byte is read by shifting the long right by 8 × type and casting
                    // to byte, so each type gets its own byte of the constant.
                    byte ss = (byte) (int) (137842657536L >> (this.enemies[e][0] << 3));
                    if (this.enemies[e][3] != ss) {
                        this.enemies[e][3] = (short) ss;
                        this.enemies[e][5] = 0;
                        this.enemies[e][7] = 0;
                        // This return skips the damage clamp at the bottom; only the state changes
                        // on this call.
                        return;
                    }
                    break stateSwitch;
                }
                case -2:
                case -1: {
                    int wd;
                    // Player subStates -1 and -2: when attackTimer is 0, the player is inside a
                    // box shrunk by 8 sideways and widened by 100 vertically, and the enemy is not
                    // stunned, it is put in the state read from 137876678406L.
                    if (this.game.attackTimer == 0 && (wd = this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]),
                            this.enemies[e][2], this.enemies[e][8], -8, 100)) > 0 && !this.isStunned(e)) {
                        this.enemies[e][3] = (short) (byte) (int) (137876678406L >> (this.enemies[e][0] << 3));
                        // The 4-pixel push away from the player (wd 1 to 3 gives +4, 4 to 6 gives
                        // -4) happens only when nothing solid lies 20 pixels behind, floor
                        // continues behind (hasWallAhead false) and the type is not 4.
                        if (!this.hasGroundAhead(e, (byte) (this.enemies[e][8] ^ 4))
                                && !this.hasWallAhead(e, 0, (byte) (this.enemies[e][8] ^ 4)) && this.enemies[e][0] != 4) {
                            this.enemies[e][1] += 4 - (wd >> 2 << 3);
                        }
                    }
                    // This plain break leaves only the inner switch, so the spriteId switch below
                    // still runs for subStates -1 and -2, as it does for the default case.
                    break;
                }
                case 5:
                case 21:
                case 33: {
                    // SubStates 5, 21 and 33 force the same state with the 4-pixel push taken from
                    // r, but only on the call that changes the state.
                    byte ss = (byte) (int) (137876678406L >> (this.enemies[e][0] << 3));
                    if (this.enemies[e][3] != ss) {
                        this.enemies[e][3] = (short) ss;
                        if (!this.hasGroundAhead(e, this.enemies[e][8] ^ 4) && !this.hasWallAhead(e, 0, this.enemies[e][8] ^ 4)
                                && this.enemies[e][0] != 4) {
                            this.enemies[e][1] += 4 - (r >> 2 << 3);
                        }
                    }
                    break stateSwitch;
                }
                case 9:
                    break stateSwitch;
                // SubState 26 damages only while [13] is 1: spriteId 21 or 34 gives 1 damage with
                // the state from 150828485892L, spriteId 18 gives x damage with the state from
                // 155140296197L; other sprite ids do nothing except record activeIndex.
                case 26:
                    if (this.enemies[e][13] == 1) {
                        byte ss = (byte) (int) (150828485892L >> (this.enemies[e][0] << 3));
                        byte type = (byte) (int) (155140296197L >> (this.enemies[e][0] << 3));
                        if (i != 21 && i != 34) {
                            if (i == 18) {
                                // x is 1 when bit 1 of [12] is clear and 3 when it is set. With
                                // [12] above 3 x is added on every call and again on the entering
                                // call, so [12] = 2 gives 3 damage once, while [12] = 6 gives 6 on
                                // entry and 3 on each later call.
                                int x = 1 + (this.enemies[e][12] & 2);
                                if (this.enemies[e][12] > 3) {
                                    this.enemies[e][11] += x;
                                }
                                if (this.enemies[e][3] != type) {
                                    this.enemies[e][3] = (short) type;
                                    this.enemies[e][11] += x;
                                    this.enemies[e][5] = 0;
                                    this.enemies[e][7] = 0;
                                }
                            }
                        } else if (this.enemies[e][3] != ss) {
                            this.enemies[e][3] = (short) ss;
                            this.enemies[e][11]++;
                            this.enemies[e][5] = 0;
                            this.enemies[e][7] = 0;
                        }
                        activeIndex = e;
                    }
                    break stateSwitch;
                // SubState 27 mirrors 26 with the roles swapped: spriteId 34 gives the x-scaled
                // hit, and 26, 21, 18 or 31 give the single-point hit.
                case 27:
                    if (this.enemies[e][13] == 1) {
                        byte ss = (byte) (int) (150828485892L >> (this.enemies[e][0] << 3));
                        byte type = (byte) (int) (155140296197L >> (this.enemies[e][0] << 3));
                        if (i != 26 && i != 21 && i != 18 && i != 31) {
                            if (i == 34) {
                                int x = 1 + (this.enemies[e][12] & 2);
                                if (this.enemies[e][12] > 3) {
                                    this.enemies[e][11] += x;
                                }
                                if (this.enemies[e][3] != type) {
                                    this.enemies[e][3] = (short) type;
                                    this.enemies[e][11] += x;
                                    this.enemies[e][5] = 0;
                                    this.enemies[e][7] = 0;
                                }
                            }
                        } else if (this.enemies[e][3] != ss) {
                            this.enemies[e][3] = (short) ss;
                            this.enemies[e][11]++;
                            this.enemies[e][5] = 0;
                            this.enemies[e][7] = 0;
                        }
                        activeIndex = e;
                    }
                    break stateSwitch;
                default:
                    break;
                }

                // na selects the outcome below: 0 a light hit, 1 a heavy hit, 2 no hit.
                int na = 2;
                // The player's spriteId decides the attack class; apart from 152, a hit needs [13]
                // = 1, and sprite 27 counts as light only in subState -1.
                switch (i) {
                case 14:
                case 16:
                case 21:
                case 23:
                case 45:
                    if (this.enemies[e][13] == 1) {
                        na = 0;
                    }
                    break;
                case 18:
                case 26:
                case 31:
                case 34:
                    if (this.enemies[e][13] == 1) {
                        na = 1;
                    }
                    break;
                case 27:
                    if (this.enemies[e][13] == 1) {
                        if (cs == -1) {
                            na = 0;
                            break;
                        }
                        na = 1;
                    }
                    break;
                // Sprite 152 lands a heavy hit only when the player's y is within 21 pixels of the
                // enemy's; otherwise attackTimer is cleared.
                case 152:
                    if (Math.abs(this.game.startY + this.game.coinCount - this.enemies[e][2]) <= 21) {
                        na = 1;
                        break;
                    }
                    this.game.attackTimer = 0;
                    break;
                default:
                    na = 2;
                    // Not an attack sprite: when the player is inside the contact box shrunk by 5
                    // and not in subState 15, -9 or 21, the enemy may counterattack; otherwise it
                    // just moves through updateEnemyBehavior.
                    if ((r = this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]),
                            this.enemies[e][2], this.enemies[e][8], -5, 0)) > 0
                            && (this.game.subState != 15 && this.game.subState != -9 && this.game.subState != 21)) {
                        if (!this.isStunned(e) && (cs < 26 || cs > 28)) {
                            byte ss = (byte) (int) (137842657536L >> (this.enemies[e][0] << 3));
                            // An enemy in the state from 142154467841L, in which
                            // updateEnemyBehavior steps it toward the player, is first set to ss,
                            // so only an enemy in ss can pick an attack.
                            if (this.enemies[e][3] == (142154467841L >> (this.enemies[e][0] << 3) & 0xffL)) {
                                this.enemies[e][3] = (short) ss;
                            }
                            // Attack roll: the random int masked with [12] must equal 1, so [12] =
                            // 1 gives a 1-in-2 chance, [12] = 3 a 1-in-4 chance and [12] = 0 none.
                            if ((byte) (this.random.nextInt() & this.enemies[e][12]) == 1 && this.enemies[e][3] == ss) {
                                byte c = (byte) (int) (146483055363L >> (this.enemies[e][0] << 3));
                                byte s2 = (byte) (int) (159401774082L >> (this.enemies[e][0] << 3));
                                // While game.scrolling is 1 the enemy stays in ss and no attack is
                                // chosen.
                                if (this.game.scrolling == 1) {
                                    this.enemies[e][3] = (short) ss;
                                    break;
                                }
                                // For player subStates other than 3 and 5, any subState except -1
                                // picks the state from 146483055363L and -1 lets r decide;
                                // subStates 3 and 5 pick the state from 159401774082L.
                                if (cs != 3 && (cs != 5 || cs == 4 && cs == -1)) {
                                    if (cs != -1 && this.game.scrolling != 1) {
                                        this.enemies[e][3] = (short) c;
                                    } else {
                                        if (this.game.scrolling == 1) {
                                            this.enemies[e][3] = (short) ss;
                                            break;
                                        }
                                        // In subState -1: region 1 or 4 (player in the top band)
                                        // picks the 146483055363L state, 2 or 5 (bottom band) the
                                        // 159401774082L state, and 3 or 6 a random attack of the
                                        // enemy's type.
                                        if (r != 1 && (r != 4 || this.game.scrolling == 1)) {
                                            if (r != 2 && (r != 5 || cs == 4 && cs == -1)) {
                                                switch (this.enemies[e][0]) {
                                                case 0:
                                                    this.enemies[e][3] = (short) ((this.random.nextInt() & 1) + 2);
                                                    break;
                                                case 2:
                                                    this.enemies[e][3] = (short) ((this.random.nextInt() & 1) * 4 + 18);
                                                    break;
                                                case 3:
                                                    // (nextInt & 3) % 3 maps 0, 1, 2, 3 to 0, 1, 2, 0,
                                                    // so state 27 is twice as likely as 28 or 29.
                                                    this.enemies[e][3] = (short) ((this.random.nextInt() & 3) % 3 + 27);
                                                    break;
                                                default:
                                                    break;
                                                }
                                            } else {
                                                this.enemies[e][3] = (short) s2;
                                            }
                                        } else {
                                            this.enemies[e][3] = (short) c;
                                        }
                                    }
                                } else {
                                    this.enemies[e][3] = (short) s2;
                                }
                                // Tick and frame index restart so the chosen state animates from
                                // its first frame.
                                this.enemies[e][5] = 0;
                                this.enemies[e][7] = 0;
                            }
                        }
                        break;
                    }
                    this.updateEnemyBehavior(e);
                    break;
                }

                if (na == 0) {
                    byte ss = (byte) (int) (150828485892L >> (this.enemies[e][0] << 3));
                    byte wd = (byte) (int) (155140296197L >> (this.enemies[e][0] << 3));
                    // Type 4 takes 4 extra damage on every such call while bonus2 is positive,
                    // even if the state does not change.
                    if (this.enemies[e][0] == 4 && this.game.bonus2 > 0) {
                        this.enemies[e][11] += 4;
                    }
                    // A light hit lands only on entering a hit state: while the enemy is already
                    // in either hit state, further contact adds nothing apart from the type 4
                    // extra above.
                    if (this.enemies[e][3] != ss && this.enemies[e][3] != wd) {
                        this.enemies[e][this.enemies[e].length - 2]++;
                        // The state is ss or ss + 1 at random; landing on the one equal to wd
                        // counts 2 damage instead of 1.
                        this.enemies[e][3] = (short) ((this.random.nextInt() & 1) + ss);
                        if (this.enemies[e][3] == wd) {
                            this.enemies[e][11] += 2;
                        } else {
                            this.enemies[e][11]++;
                        }
                        // The player's blinkTimer becomes 2 for sprite 21, 3 for sprite 31 and 1
                        // otherwise.
                        if (i == 21) {
                            this.game.blinkTimer = 2;
                        } else if (i == 31) {
                            this.game.blinkTimer = 3;
                        } else {
                            this.game.blinkTimer = 1;
                        }
                        // Each landed hit while bonus2 is set adds 2 to bonusIndex; from 8 it
                        // takes two hits to reach 12, which clears bonus2.
                        if (this.game.bonus2 != 0) {
                            this.game.bonusIndex += 2;
                            if (this.game.bonusIndex >= 12) {
                                this.game.bonus2 = 0;
                            }
                        }
                        this.enemies[e][5] = 0;
                        this.enemies[e][7] = 0;
                    }
                } else if (na == 1) {
                    byte type = (byte) (int) (155140296197L >> (this.enemies[e][0] << 3));
                    // Heavy hit damage uses the same x as subState 26; with [12] above 3 it is
                    // added here on every call and twice more on entry, so [12] = 6 gives 9 on the
                    // entering call and 3 per later call.
                    int x = 1 + (this.enemies[e][12] & 2);
                    if (this.enemies[e][12] > 3) {
                        this.enemies[e][11] += x;
                    }
                    if (this.enemies[e][3] != type) {
                        if (this.enemies[e][12] > 3) {
                            this.enemies[e][11] += x;
                        }
                        this.enemies[e][this.enemies[e].length - 2]++;
                        this.enemies[e][3] = (short) type;
                        this.enemies[e][11] += x;
                        this.enemies[e][5] = 0;
                        this.enemies[e][7] = 0;
                        // Sprite 27 pushes the enemy 12 pixels away (r 1 to 3 gives +12, 4 to 6
                        // gives -12) when there is room behind. With player subState 29 the player
                        // goes to -11; with -8 the enemy is pushed a second time and its damage
                        // set to maxHealth, which kills it.
                        if (i == 27) {
                            if (!this.hasGroundAhead(e, this.enemies[e][8] ^ 4) && !this.hasWallAhead(e, 0, this.enemies[e][8] ^ 4)) {
                                this.enemies[e][1] += 12 - (r >> 2) * 24;
                            }
                            if (cs == 29) {
                                this.game.subState = -11;
                                this.game.frame = 0;
                            } else if (cs == -8) {
                                if (!this.hasGroundAhead(e, this.enemies[e][8] ^ 4) && !this.hasWallAhead(e, 0, this.enemies[e][8] ^ 4)) {
                                    this.enemies[e][1] += 12 - (r >> 2) * 24;
                                }
                                this.enemies[e][11] = (short) this.maxHealth;
                            }
                        } else if (i == 34) {
                            this.game.blinkTimer = 4;
                        } else {
                            this.game.blinkTimer = 1;
                        }
                        if (this.game.bonus2 != 0) {
                            this.game.bonusIndex += 2;
                            if (this.game.bonusIndex >= 12) {
                                this.game.bonus2 = 0;
                            }
                        }
                    }
                }
            }
            // Cap damage and clear the alert counter; cacheFlag 0 makes handleDeath treat its next
            // call as the first death frame.
            if (this.enemies[e][11] >= this.maxHealth) {
                this.enemies[e][11] = (short) this.maxHealth;
                this.enemies[e][this.enemies[e].length - 1] = 0;
                this.game.cacheFlag = 0;
            }
        } catch (Exception ex) {}
    }

    /**
     * Movement for an enemy not in contact. It stops on meeting another enemy or during some
     * player subStates, otherwise it reads the tiles ahead to walk, stop or jump; ns is the state
     * it stops in and os the state in which it steps toward the player. Nothing changes while the
     * enemy is in its c state.
     */
    private final void updateEnemyBehavior(int e) {
        try {
            byte ns = (byte) (int) (137842657536L >> (this.enemies[e][0] << 3));
            byte os = (byte) (int) (142154467841L >> (this.enemies[e][0] << 3));
            byte c = (byte) (int) (155140296197L >> (this.enemies[e][0] << 3));
            byte t = (byte) (int) (137876678406L >> (this.enemies[e][0] << 3));
            int ss = this.game.subState;
            if (this.enemies[e][3] != c) {
                // Another enemy ahead in the facing direction: type 0 jumps over it (state 7),
                // other types stop walking.
                if (this.collidesWithEnemy(e)) {
                    if (this.enemies[e][0] == 0) {
                        if (this.enemies[e][3] != 7) {
                            this.enemies[e][3] = 7;
                            this.enemies[e][5] = 0;
                        }
                    } else if (this.enemies[e][3] == os) {
                        this.enemies[e][3] = (short) ns;
                    }
                } else if (ss >= 6 && ss <= 12 || ss == 17 || ss == 18) {
                    if (this.enemies[e][3] == os) {
                        this.enemies[e][3] = (short) ns;
                    }
                } else if (this.game.attackTimer != 8 && this.game.spriteId != 27 && ss != 29) {
                    // hasGroundAhead true means a solid tile 20 pixels ahead. Type 0 then looks 8
                    // pixels ahead at y - 30: a solid tile there or tile 458 or 459 stops it
                    // (state 0), otherwise it jumps (state 7); other types stop walking.
                    if (this.hasGroundAhead(e, this.enemies[e][8]) && this.enemies[e][3] != 7) {
                        if (this.enemies[e][0] == 0) {
                            if (this.enemyTile((1 - (this.enemies[e][8] >> 2)) * 8, -30, e) >= 320
                                    && this.enemyTile((1 - (this.enemies[e][8] >> 2)) * 8, -30, e) <= 422
                                    || this.enemyTile((1 - (this.enemies[e][8] >> 2)) * 8, -30, e) == 458
                                    || this.enemyTile((1 - (this.enemies[e][8] >> 2)) * 8, -30, e) == 459) {
                                if (this.enemies[e][3] != 0) {
                                    this.enemies[e][3] = 0;
                                    this.enemies[e][5] = 0;
                                    this.enemies[e][7] = 0;
                                }
                            } else if (this.enemies[e][3] != 7) {
                                this.enemies[e][3] = 7;
                                this.enemies[e][5] = 0;
                                this.enemies[e][7] = 0;
                            }
                        } else if (this.enemies[e][3] == os) {
                            this.enemies[e][3] = (short) ns;
                            this.enemies[e][5] = 0;
                            this.enemies[e][7] = 0;
                        }
                    } else if (this.hasWallAhead(e, 0, this.enemies[e][8]) && this.enemies[e][3] != 7) {
                        // No floor 10 pixels ahead: type 0 jumps when the wider scan finds a
                        // landing spot with two free tiles above it and otherwise stops in state
                        // 0; other types stop walking.
                        if (this.enemies[e][0] == 0) {
                            if (this.hasWallAhead(e, 1, this.enemies[e][8])) {
                                if (this.enemies[e][3] != 7) {
                                    this.enemies[e][3] = 7;
                                    this.enemies[e][5] = 0;
                                    this.enemies[e][7] = 0;
                                }
                            } else if (this.enemies[e][3] != 0) {
                                this.enemies[e][3] = 0;
                                this.enemies[e][5] = 0;
                                this.enemies[e][7] = 0;
                            }
                        } else if (this.enemies[e][3] == os) {
                            this.enemies[e][3] = (short) ns;
                            this.enemies[e][5] = 0;
                            this.enemies[e][7] = 0;
                        }
                    } else {
                        // Nothing in the way: a stopped enemy starts walking when the tile 8
                        // pixels ahead at y - 15 is not solid.
                        if (this.enemyTile((1 - (this.enemies[e][8] >> 2)) * 8, -15, e) < 320 && this.enemies[e][3] == ns
                                && this.enemies[e][3] != t) {
                            this.enemies[e][3] = (short) os;
                        }
                        int hit;
                        // A walking enemy within 100 by 40 pixels of the player steps 2 pixels
                        // toward it: region 1 to 3 gives x - 2, region 4 to 6 gives x + 2.
                        if (this.enemies[e][3] == os && (hit = this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]),
                                this.enemies[e][2], this.enemies[e][8], 100, 40)) > 0 && this.enemies[e][3] != t) {
                            this.enemies[e][1] -= 2 - (hit >> 2 << 2);
                        }
                    }
                } else if (this.enemies[e][9] == 2 && this.enemies[e][3] != 41) {
                    // Kind 2 enemies outside the terrain branch switch to state 41 instead.
                    this.enemies[e][3] = 41;
                    this.enemies[e][5] = 0;
                    this.enemies[e][7] = 0;
                }
            }
        } catch (Exception es) {}
    }

    /**
     * Patrol step. The enemy is drawn at [1] + |[10]|, and [10] runs like a platform offset: +2
     * per call and negated when |[10]| reaches [4], giving a walk back and forth across [4]
     * pixels. Facing then follows the sign of [10], negative facing -x.
     */
    private final void turnAtWall(int e) {
        try {
            byte ns = (byte) (int) (137842657536L >> (this.enemies[e][0] << 3));
            byte os = (byte) (int) (142154467841L >> (this.enemies[e][0] << 3));
            byte t = (byte) (int) (155140296197L >> (this.enemies[e][0] << 3));
            // Nothing happens mid-jump (7), mid-fall (8) or in the c state.
            if (this.enemies[e][3] != 8 && this.enemies[e][3] != 7 && this.enemies[e][3] != t) {
                // While the alert counter is positive the enemy stands in ns instead of
                // patrolling; kind 2 enemies do not count it and only raise [15] from above 4 to
                // 30.
                if (this.enemies[e][this.enemies[e].length - 1] > 0) {
                    if (this.enemies[e][9] == 2) {
                        if (this.enemies[e][15] > 4) {
                            this.enemies[e][15] = 30;
                        }
                    } else {
                        this.enemies[e][this.enemies[e].length - 1]++;
                        this.enemies[e][3] = (short) ns;
                        if (this.enemies[e][this.enemies[e].length - 1] > 100) {
                            this.enemies[e][this.enemies[e].length - 1] = 0;
                        }
                    }
                } else if (!this.hasWallAhead(e, 0, (byte) this.enemies[e][8]) && !this.hasGroundAhead(e, (byte) this.enemies[e][8])) {
                    // At the end of the range the offset is negated and bumped by 2 (range 20,
                    // offset 20 becomes -18) and the enemy stands in ns for that call; otherwise
                    // it walks in os.
                    if (Math.abs(this.enemies[e][10]) >= this.enemies[e][4] && !this.hasGroundAhead(e, (byte) this.enemies[e][8])) {
                        this.enemies[e][10] = (short) -this.enemies[e][10];
                        this.enemies[e][8] = 4;
                        this.enemies[e][10] += 2;
                        this.enemies[e][3] = (short) ns;
                    } else {
                        this.enemies[e][3] = (short) os;
                        this.enemies[e][10] += 2;
                    }
                    if (this.enemies[e][10] < 0) {
                        this.enemies[e][8] = 4;
                    } else {
                        this.enemies[e][8] = 0;
                    }
                } else if (this.enemies[e][3] != 7 && this.enemies[e][3] != 8) {
                    // Blocked or at an edge: turn around without moving on screen by folding the
                    // offset into [1]. With [1] = 100, [4] = 20 and [10] = 12 it is drawn at 112;
                    // afterwards [1] = 92 and [10] = 20, still 112, and the next step reverses. A
                    // negative offset is folded the other way, leaving [10] = 0.
                    if (this.enemies[e][10] < 0) {
                        this.enemies[e][1] = (short) (this.enemies[e][1] + Math.abs(this.enemies[e][10]));
                        this.enemies[e][10] = 0;
                    } else {
                        this.enemies[e][1] = (short) (this.enemies[e][1] - (this.enemies[e][4] - Math.abs(this.enemies[e][10])));
                        this.enemies[e][10] = this.enemies[e][4];
                    }
                    this.enemies[e][8] ^= 4;
                    this.enemies[e][3] = (short) ns;
                }
            }
        } catch (Exception et) {}
    }

    /**
     * Runs on each call while an enemy's damage is at maxHealth: it sets up the death state,
     * flings the body away from the player, blinks it, and after the type's length in ticks parks
     * it at x = -1000 and pays the score. game.cacheFlag is shared by every enemy and counts death
     * calls since its last reset, so only a call that finds it at 0 sets up the death state.
     */
    private final void handleDeath(int e) {
        byte a = (byte) (int) (155141541637L >> (this.enemies[e][0] << 3));
        this.enemies[e][11] = (short) this.maxHealth;
        this.enemies[e][13] = 0;
        if (this.game.cacheFlag == 0) {
            // Types 1 and 3 store the player's subState in game.delay and become activeIndex.
            if (this.enemies[e][0] == 1 || this.enemies[e][0] == 3) {
                this.game.delay = (short) this.game.subState;
                activeIndex = e;
            }
            this.enemies[e][3] = (short) a;
            // Tick 4 and frame index 1 start the death animation past its first frame.
            this.enemies[e][5] = 4;
            this.enemies[e][7] = 1;
        }
        this.game.cacheFlag++;
        // k, the player's region, sets the fling direction: 6 - (k >> 2) × 12 gives +6 for k 0 to
        // 3 and -6 for 4 to 6, away from the player.
        int k = this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]), this.enemies[e][2],
                this.enemies[e][8], 100, 40);
        if (this.enemies[e][3] == a && this.enemies[e][5] >= 3) {
            if (this.enemies[e][0] != 1) {
                // On its first qualifying call a body of any type but 1 jumps 24 pixels up, marked
                // by setting the alert slot; while airborne it then drifts 6 pixels and drops 8
                // per call, and can set off a hazard it touches.
                if (this.enemies[e][this.enemies[e].length - 1] == 0) {
                    this.enemies[e][2] -= 24;
                    this.enemies[e][this.enemies[e].length - 1]++;
                }
                if (this.landOnGround(e) == 0) {
                    this.enemies[e][1] += 6 - (k >> 2) * 12;
                    this.enemies[e][2] += 8;
                }
                this.touchesHazard(e);
            } else {
                this.enemies[e][1] += 6 - (k >> 2) * 12;
            }
        }
        // advanceAnimation, which draws, runs on even ticks only and odd ticks are just counted,
        // so the body is drawn on every other call.
        if ((this.enemies[e][5] & 1) == 0) {
            this.advanceAnimation(e);
        } else {
            this.enemies[e][5]++;
        }
        // Player subState -4 is reset to 0 along with its frame counters.
        if (this.game.subState == -4) {
            this.game.subState = 0;
            this.game.frame = 0;
            this.game.animFrame = 0;
        }
        // An airborne body with nothing solid behind it is pushed a further 12 pixels away.
        if (!this.hasGroundAhead(e, this.enemies[e][8] ^ 4) && this.landOnGround(e) == 0) {
            this.enemies[e][1] += 12 - (k >> 2) * 24;
        }
        // ln is the type's death length in ticks; when the tick counter reaches it the body is
        // removed.
        byte ln = (byte) (int) (51758763023L >> (this.enemies[e][0] << 3));
        if (this.enemies[e][5] >= ln) {
            // With difficulty2 2, enemy 9 leaves objects row 2 at its position.
            if (this.game.difficulty2 == 2 && e == 9) {
                this.objects[2][1] = (short) (this.enemies[e][1] + Math.abs(this.enemies[e][10]));
                this.objects[2][2] = this.enemies[e][2];
            }
            // Parking at x = -1000 and clearing cacheFlag frees the next death to start its own
            // animation.
            this.enemies[e][1] = -1000;
            this.game.cacheFlag = 0;
            // The reward masks with 0xffL instead of casting to byte, so the type's byte reads as
            // 0 to 255; a [9] = 2 enemy pays 500 instead, and an active bonus2 adds 150.
            long reward = 755823462500L >> (this.enemies[e][0] << 3) & 0xffL;
            this.game.levelScore = (int) (this.game.levelScore + (this.enemies[e][9] == 2 ? 500L : reward));
            this.game.jumpLock = 0;
            if (this.game.bonus2 > 0) {
                this.game.levelScore += 150;
            }
        }
    }

    /**
     * Applies gravity and the effect of the current state; r is the player region from
     * updateEnemies, used to push the enemy away from the player. Several branches hurt the player
     * by 8 through subState 9 or 13 and switch to spriteId 40 with health clamped at 0 once it
     * runs out.
     */
    private final void animateState(int e, int r) {
        try {
            // p and t come from the same constant, so the p branch below handles the very state
            // that the gravity check skips.
            byte ns = (byte) (int) (137842657536L >> (this.enemies[e][0] << 3));
            byte os = (byte) (int) (137876678406L >> (this.enemies[e][0] << 3));
            byte t = (byte) (int) (155140296197L >> (this.enemies[e][0] << 3));
            byte c = (byte) (int) (146483055363L >> (this.enemies[e][0] << 3));
            byte k = (byte) (int) (159401774082L >> (this.enemies[e][0] << 3));
            byte ks = (byte) (int) (150828485892L >> (this.enemies[e][0] << 3));
            byte p = (byte) (int) (155140296197L >> (this.enemies[e][0] << 3));
            // Gravity: with no ground 16 pixels down, type 0 enters its fall state 8, while other
            // types drop 4 pixels per call except in state 12 on ticks 9 to 14. Tile 352 or 353 20
            // pixels below parks the enemy at x = -1000.
            if (this.landOnGround(e) == 0 && this.enemies[e][3] != t) {
                if (this.enemies[e][0] == 0) {
                    if (this.enemies[e][3] != 8 && this.enemies[e][3] != 7) {
                        this.enemies[e][3] = 8;
                        this.enemies[e][5] = 0;
                        this.enemies[e][7] = 0;
                    }
                } else if (this.enemies[e][3] != 12 || this.enemies[e][5] < 9 || this.enemies[e][5] >= 15) {
                    int r2;
                    if ((r2 = this.enemyTile(0, 20, e)) == 352 || r2 == 353) {
                        this.enemies[e][1] = -1000;
                    }
                    this.enemies[e][2] += 4;
                }
            }
            // ks: on tick 0 only, a 2-pixel push away from the player (r 0 to 3 gives +2, 4 to 6
            // gives -2) when nothing solid is behind.
            if (this.enemies[e][3] == ks) {
                if (!this.hasGroundAhead(e, this.enemies[e][8] ^ 4) && this.enemies[e][5] == 0) {
                    this.enemies[e][1] += 2 - (r >> 2 << 2);
                }
            } else if (this.enemies[e][3] == p) {
                // p: with nothing solid behind, tick 4 throws the body 10 pixels away, and from
                // tick 9 on, while airborne, it drops 8 pixels a call with the tick held at 9
                // until it lands.
                if (!this.hasGroundAhead(e, this.enemies[e][8] ^ 4)) {
                    if (this.enemies[e][5] == 4) {
                        this.enemies[e][1] += 10 - (r >> 2) * 20;
                    }
                    if (this.landOnGround(e) == 0 && this.enemies[e][5] > 8) {
                        this.enemies[e][2] += 8;
                        int r2;
                        if ((r2 = this.enemyTile(0, 20, e)) == 352 || r2 == 353) {
                            this.enemies[e][1] = -1000;
                        }
                        this.enemies[e][5] = 9;
                    }
                }
                this.touchesHazard(e);
            } else if (this.enemies[e][3] == k) {
                // k strikes on tick 12 for types 0 to 3 and tick 4 for type 4 (12 - (type >> 2) ×
                // 8). A player on the floor or in subState 4, not already in 9, loses 8 health; a
                // player in subState -1 or -2 gets airTime 18 instead.
                if (this.enemies[e][5] == 12 - (this.enemies[e][0] >> 2) * 8) {
                    if (this.game.subState != -1 && this.game.subState != -2) {
                        if (this.game.subState != 9 && (this.game.checkFloor((byte) 0) == 1 || this.game.subState == 4)) {
                            this.game.blinkTimer = 6;
                            this.game.subState = 9;
                            this.game.health -= 8;
                            if (this.game.health <= 0) {
                                this.game.frame = 0;
                                this.game.spriteId = 40;
                                this.game.health = 0;
                            }
                            GameScreen.command2 = 0;
                            this.game.animFrame = 0;
                        }
                    } else {
                        this.game.airTime = 18;
                    }
                }
            } else if (this.enemies[e][3] != c && this.enemies[e][3] != 28 || this.enemies[e][5] != 8 || this.game.scrolling == 1) {
                // The strike branch below runs only for state c or 28 on tick 8 with
                // game.scrolling not 1; every other case comes here. State os slides the enemy 2
                // pixels away from the player per call while nothing blocks behind, then returns
                // it to ns.
                if (this.enemies[e][3] == os) {
                    if (!this.hasGroundAhead(e, (byte) (this.enemies[e][8] ^ 4))
                            && !this.hasWallAhead(e, 0, (byte) (this.enemies[e][8] ^ 4)) && this.enemies[e][0] != 4) {
                        this.enemies[e][1] += 2 - (r >> 2 << 2);
                    } else {
                        this.enemies[e][3] = (short) ns;
                        this.enemies[e][5] = 0;
                        this.enemies[e][7] = 0;
                    }
                } else {
                    int r2;
                    // State 44 hurts on every call in which the player is inside the shrunk
                    // contact box and not in subState 9, 3, 5 or 33; the subState 9 it sets then
                    // holds off repeats.
                    if (this.enemies[e][3] == 44
                            && (r2 = this.getPlayerHitRegion(this.enemies[e][1] + Math.abs(this.enemies[e][10]), this.enemies[e][2],
                            this.enemies[e][8], -5, 0)) > 0
                            && this.game.subState != 9 && this.game.subState != 3 && this.game.subState != 5 && this.game.subState != 33) {
                        this.game.blinkTimer = 6;
                        this.game.subState = 9;
                        this.game.health -= 8;
                        if (this.game.health <= 0) {
                            this.game.frame = 0;
                            this.game.spriteId = 40;
                            this.game.health = 0;
                        }
                        GameScreen.command2 = 0;
                        this.game.animFrame = 0;
                    }
                }
            } else if (this.game.subState != 9 && this.game.subState != 13 && this.game.screen != -1) {
                // Strike on tick 8 of state c or 28: a player on the floor or in subState 4 or 15
                // goes to subState 9 or 13 at random (((nextInt & 1) << 2) + 9) and loses 8
                // health; in subState -1 or -2 the player goes to -11 with no damage.
                if (this.game.subState != -1 && this.game.subState != -2) {
                    if (this.game.checkFloor((byte) 0) == 1 || this.game.subState == 4 || this.game.subState == 15) {
                        this.game.subState = ((this.random.nextInt() & 1) << 2) + 9;
                        this.game.blinkTimer = 5;
                        this.game.health -= 8;
                        if (this.game.health <= 0) {
                            this.game.frame = 0;
                            this.game.spriteId = 40;
                            this.game.health = 0;
                        }
                        GameScreen.command2 = 0;
                        this.game.animFrame = 0;
                    }
                } else {
                    this.game.subState = -11;
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Moves each live projectile 4 pixels per call, removes it when it meets a solid tile or the
     * player, and draws the rest.
     */
    private void updateDebris() {
        try {
            for (int i = 0; i <= 1; i++) {
                for (byte na = 1; na <= 5; na++) {
                    if (this.debris[i][na] != 0) {
                        // Direction code 0 to 3 gives x - 4 and 4 to 7 gives x + 4, so a
                        // projectile stored with code 6 moves 4 pixels toward +x on each call.
                        this.debris[i][na] -= 4 - (this.debris[i][6 + na] >> 2 << 3);
                        int ti;
                        // tileAt reports 320 for points more than a screen width from the player,
                        // so a projectile that far away is removed like one striking a wall. When
                        // the last projectile of a row goes, its count and shared y reset.
                        if ((ti = this.tileAt(this.debris[i][na], this.debris[i][6] - 16, 0, 0)) >= 320 && ti <= 422) {
                            this.debris[i][na] = 0;
                            this.debris[i][0]--;
                            if (this.debris[i][0] <= 0) {
                                this.debris[i][0] = 0;
                                this.debris[i][6] = 0;
                            }
                        } else {
                            int hit;
                            // The player hit uses sprite 116's box moved 16 pixels down and shrunk
                            // by 8 sideways; it is skipped in player subStates -7, 9, -6, 31 and
                            // 21 and while game.screen is -1.
                            if (this.game.subState != -7 && this.game.subState != 9 && this.game.screen != -1
                                    && this.game.subState != -6 && this.game.subState != 31 && this.game.subState != 21
                                    && (hit = this.getEnemyHitRegion(this.debris[i][na] + TileMap.spriteInfo[116][0] - 2,
                                    this.debris[i][6] + 16, 116, this.debris[i][6 + na] >> 2 << 2, -8, 0)) > 0
                                    && this.game.subState != -6 && this.game.subState != 31) {
                                this.debris[i][na] = 0;
                                this.debris[i][0]--;
                                if (this.debris[i][0] <= 0) {
                                    this.debris[i][0] = 0;
                                    this.debris[i][6] = 0;
                                }
                                // A hit costs 20 health; subStates -1 and -2 turn into -11 and any
                                // other into 9 with blinkTimer 5.
                                if (this.game.subState != -1 && this.game.subState != -2) {
                                    this.game.blinkTimer = 5;
                                    this.game.subState = 9;
                                } else {
                                    this.game.subState = -11;
                                }
                                this.game.health -= 20;
                                if (this.game.health <= 0) {
                                    this.game.frame = 0;
                                    this.game.spriteId = 40;
                                    this.game.health = 0;
                                }
                                this.game.animFrame = 0;
                                GameScreen.command2 = 0;
                            }
                        }
                    }
                    // Sprite 117 for direction codes 0 to 3 and 116 for 4 to 7.
                    if (this.debris[i][na] != 0) {
                        TileMap.drawSprite(this.debris[i][na], this.debris[i][6] - 16,
                                (this.debris[i][6 + na] >> 2 << 2) == 4 ? 116 : 117, 2, 0);
                    }
                }
            }
        } catch (Exception e) {}
    }

    private final boolean isStunned(int e) {
        try {
            short enVar0 = this.enemies[e][0];
            short enVar3 = this.enemies[e][3];
            // True when the state lies in the type's inclusive range, read from the bytes of
            // 142188088066L and 155140361733L; any exception counts as not stunned.
            if (enVar3 >= (byte) (int) (142188088066L >> (enVar0 << 3)) && enVar3 <= (byte) (int) (155140361733L >> (enVar0 << 3))) {
                return true;
            }
            return false;
        } catch (Exception e2) {
            return false;
        }
    }

    public final void updateHazards() {
        // Hazards within two screens of the camera in both axes are updated. A resting hazard
        // (stage 0) checks for a player strike and for lost support, a struck one runs a
        // seven-call breaking animation (stage 1), and stage 2 releases its linked object and
        // moves the hazard out of range.
        for (byte i = 0; i < this.hazards.length; i++) {
            if (this.hazards[i][0] >= TileMap.cameraX - (this.game.screenWidth << 1)
                    && this.hazards[i][0] <= TileMap.cameraX + (this.game.screenWidth << 1)
                    && this.hazards[i][1] >= TileMap.cameraY - (this.game.screenHeight << 1)
                    && this.hazards[i][1] <= TileMap.cameraY + (this.game.screenHeight << 1)) {
                if (this.hazards[i][3] == 0) {
                    int md = this.game.bonus2;
                    // hd widens the strike box sideways: bonus2 0 gives 5, 1 gives 1 × 10 + 5 =
                    // 15, and 2 gives 2 × (10 >> 1) + 5 = 15.
                    int hd = md * (10 >> (md >> 1)) + 5;
                    // tw is 1 when the tile 24 pixels below the hazard is not solid, so it has
                    // lost support. The map row index is (y >> 3) << game.direction, so each map
                    // row holds 2 to the power direction tiles.
                    int tw = (TileMap.mapData[(this.hazards[i][1] + 24 >> 3 << this.game.direction) + (this.hazards[i][0] >> 3)] & 0x7fff) < 320 ? 1 : 0;
                    int s;
                    // The strike counts only when the player faces the hazard: region 1 to 3 needs
                    // facing 0 and 4 to 6 needs facing 4.
                    if ((s = this.getEnemyHitRegion(this.hazards[i][0], this.hazards[i][1] + 13, 94, 0, hd, -2)) <= 3
                            && this.game.facing != 0 || s > 3 && this.game.facing != 4) {
                        s = 0;
                    }
                    // A player whose startY + coinCount + coinCount / 2 is less than the hazard's
                    // y cannot strike it.
                    if (this.game.startY + this.game.coinCount + this.game.coinCount / 2 < this.hazards[i][1]) {
                        s = 0;
                    }
                    if (s > 0) {
                        int d = 0;
                        // game.command 53 or 8, or command2 -5, while the hazard is supported
                        // starts the player's strike: in subState -1 it arms attackTimer 20,
                        // otherwise the animation chosen depends on bonus2 and on whether subState
                        // was 3.
                        if ((this.game.command == 53 || this.game.command == 8 || GameScreen.command2 == -5) && tw == 0) {
                            if (this.game.subState == -1) {
                                if (this.game.attackTimer == 0) {
                                    this.game.attackTimer = 20;
                                }
                            } else if (this.game.bonus2 == 1) {
                                this.game.subState = this.game.subState == 3 ? 19 : 17;
                                this.game.frame = this.game.subState == 19 ? 0 : 9;
                                this.game.animFrame = 3;
                                this.game.cutAnimation = 1;
                            } else if (this.game.bonus2 == 2) {
                                this.game.subState = this.game.subState == 3 ? 19 : 32;
                                this.game.frame = this.game.subState == 19 ? 0 : 16;
                                this.game.animFrame = 9;
                            } else {
                                this.game.subState = this.game.subState == 3 ? 19 : 10;
                                this.game.frame = 0;
                                this.game.spriteId = 0;
                            }
                            this.game.command = 0;
                        }
                        // d becomes 1 for spriteId 152; for 31, 45, 16, 21, or 27 outside subState
                        // 29, when the hazard's y is greater than the player's y - 20; and for 14
                        // when it is less.
                        if ((this.game.spriteId != 31 && this.game.spriteId != 45 && this.game.spriteId != 16
                                && (this.game.spriteId != 27 || this.game.subState == 29) && this.game.spriteId != 21
                                || this.hazards[i][1] <= this.game.startY + this.game.coinCount - 20) && this.game.spriteId != 152) {
                            if (this.game.spriteId == 14 && this.hazards[i][1] < this.game.startY + this.game.coinCount - 20) {
                                d = 1;
                            }
                        } else {
                            d = 1;
                        }
                        // Only a supported hazard can break, and only one per pass while
                        // hazardTriggered is set.
                        if (d == 1 && tw == 0 && !this.hazardTriggered) {
                            this.hazardTriggered = true;
                            this.hazards[i][3] = 1;
                            this.hazards[i][4] = 0;
                        }
                    }
                    // Losing support: the first call writes the seven saved tile ids over the
                    // footprint (row y at x - 8, x and x + 8; rows y + 8 and y + 16 at x - 8 and x
                    // + 8) and sets [11], and later calls drop the hazard 4 pixels. On landing
                    // with [11] set, the same seven cells become solid 320 and [11] clears.
                    if (tw != 0) {
                        if (this.hazards[i][11] == 0) {
                            TileMap.mapData[(this.hazards[i][1] >> 3 << this.game.direction) + (this.hazards[i][0] - 8 >> 3)] = this.hazards[i][6];
                            TileMap.mapData[(this.hazards[i][1] >> 3 << this.game.direction) + (this.hazards[i][0] >> 3)] = this.hazards[i][7];
                            TileMap.mapData[(this.hazards[i][1] >> 3 << this.game.direction) + (this.hazards[i][0] + 8 >> 3)] = this.hazards[i][8];
                            TileMap.mapData[(this.hazards[i][1] + 8 >> 3 << this.game.direction) + (this.hazards[i][0] - 8 >> 3)] = this.hazards[i][9];
                            TileMap.mapData[(this.hazards[i][1] + 8 >> 3 << this.game.direction) + (this.hazards[i][0] + 8 >> 3)] = this.hazards[i][10];
                            TileMap.mapData[(this.hazards[i][1] + 16 >> 3 << this.game.direction) + (this.hazards[i][0] - 8 >> 3)] = this.hazards[i][12];
                            TileMap.mapData[(this.hazards[i][1] + 16 >> 3 << this.game.direction) + (this.hazards[i][0] + 8 >> 3)] = this.hazards[i][13];
                            // Map edits in this class are followed by clearing TileMap.dirty and
                            // moving cursorSprite back to the player, most of them also by placeAt
                            // over the edited area.
                            this.game.cursorSprite.placeAt(this.hazards[i][0] - 8, this.hazards[i][1], TileMap.spriteInfo[94][0] + 8, 24);
                            this.hazards[i][11] = 1;
                            TileMap.dirty = 0;
                            this.game.cursorSprite.moveTo((short) (this.game.startX + this.game.distance), (short) (this.game.startY - 2));
                        } else {
                            this.hazards[i][1] += 4;
                        }
                    } else if (this.hazards[i][11] == 1) {
                        TileMap.mapData[(this.hazards[i][1] >> 3 << this.game.direction) + (this.hazards[i][0] - 8 >> 3)] = 320;
                        TileMap.mapData[(this.hazards[i][1] >> 3 << this.game.direction) + (this.hazards[i][0] >> 3)] = 320;
                        TileMap.mapData[(this.hazards[i][1] >> 3 << this.game.direction) + (this.hazards[i][0] + 8 >> 3)] = 320;
                        TileMap.mapData[(this.hazards[i][1] + 8 >> 3 << this.game.direction) + (this.hazards[i][0] - 8 >> 3)] = 320;
                        TileMap.mapData[(this.hazards[i][1] + 8 >> 3 << this.game.direction) + (this.hazards[i][0] + 8 >> 3)] = 320;
                        TileMap.mapData[(this.hazards[i][1] + 16 >> 3 << this.game.direction) + (this.hazards[i][0] - 8 >> 3)] = 320;
                        TileMap.mapData[(this.hazards[i][1] + 16 >> 3 << this.game.direction) + (this.hazards[i][0] + 8 >> 3)] = 320;
                        this.game.cursorSprite.placeAt(this.hazards[i][0] - 8, this.hazards[i][1], TileMap.spriteInfo[94][0] + 8, 24);
                        this.hazards[i][11] = 0;
                        TileMap.dirty = 0;
                        this.game.cursorSprite.moveTo((short) (this.game.startX + this.game.distance), (short) (this.game.startY - 2));
                    }
                    TileMap.drawSprite(this.hazards[i][0], this.hazards[i][1], 94, 1, 0);
                } else if (this.hazards[i][3] == 1) {
                    int wd;
                    // Stage 1 counts [4]: sprite 95 for ticks 0 to 2 and 96 after; on tick 2 the
                    // saved tiles are written back, removing the solid footprint, and when [4]
                    // reaches 6 the stage becomes 2, so the animation lasts seven calls.
                    if (this.hazards[i][4] < 3) {
                        if (this.hazards[i][4] == 2) {
                            TileMap.mapData[(this.hazards[i][1] >> 3 << this.game.direction) + (this.hazards[i][0] - 8 >> 3)] = this.hazards[i][6];
                            TileMap.mapData[(this.hazards[i][1] >> 3 << this.game.direction) + (this.hazards[i][0] >> 3)] = this.hazards[i][7];
                            TileMap.mapData[(this.hazards[i][1] >> 3 << this.game.direction) + (this.hazards[i][0] + 8 >> 3)] = this.hazards[i][8];
                            TileMap.mapData[(this.hazards[i][1] + 8 >> 3 << this.game.direction) + (this.hazards[i][0] - 8 >> 3)] = this.hazards[i][9];
                            TileMap.mapData[(this.hazards[i][1] + 8 >> 3 << this.game.direction) + (this.hazards[i][0] + 8 >> 3)] = this.hazards[i][10];
                            TileMap.mapData[(this.hazards[i][1] + 16 >> 3 << this.game.direction) + (this.hazards[i][0] - 8 >> 3)] = this.hazards[i][12];
                            TileMap.mapData[(this.hazards[i][1] + 16 >> 3 << this.game.direction) + (this.hazards[i][0] + 8 >> 3)] = this.hazards[i][13];
                            this.game.cursorSprite.placeAt(this.hazards[i][0] - 8, this.hazards[i][1], TileMap.spriteInfo[94][0] + 8, 24);
                            TileMap.dirty = 0;
                            this.game.cursorSprite.moveTo((short) (this.game.startX + this.game.distance), (short) (this.game.startY - 2));
                        }
                        wd = 95;
                    } else {
                        wd = 96;
                    }
                    if (this.hazards[i][4] >= 6) {
                        this.hazards[i][3] = 2;
                    }
                    this.hazards[i][4]++;
                    TileMap.drawSprite(this.hazards[i][0], this.hazards[i][1], wd, 2, 0);
                    // Processing any hazard in stage 1 or 2 lets the player trigger another.
                    this.hazardTriggered = false;
                } else if (this.hazards[i][3] == 2) {
                    // Stage 2 moves the object named by [2] to 10 pixels below the hazard's
                    // anchor, but when [5] names another hazard, only if that one has also reached
                    // stage 2.
                    if (this.hazards[i][5] >= 0) {
                        if (this.hazards[this.hazards[i][5]][3] == 2 && this.hazards[i][2] >= 0) {
                            this.objects[this.hazards[i][2]][1] = this.hazards[i][0];
                            this.objects[this.hazards[i][2]][2] = (short) (this.hazards[i][1] + 10);
                        }
                    } else if (this.hazards[i][2] >= 0) {
                        this.objects[this.hazards[i][2]][1] = this.hazards[i][0];
                        this.objects[this.hazards[i][2]][2] = (short) (this.hazards[i][1] + 10);
                    }
                    // x becomes -1000 - x (200 becomes -1200), a negative value; updateObjects
                    // kind 16 reads a negative x as the hazard being gone.
                    this.hazards[i][0] = (short) (-1000 - this.hazards[i][0]);
                    this.hazardTriggered = false;
                }
            }
        }
    }

    /**
     * Steps the frame index every 4 ticks through frameTable[state]; at the end of the list it
     * loops or, for most states from 2 up, sends the enemy back to its group's base state (0, 16
     * or 24). The frame is drawn 4 pixels above [2] and recorded in currentFrame.
     */
    private final void advanceAnimation(int e)
    {
        byte[] fw;
        int nf;
        // an is the state's length in ticks, 4 per frame: with 3 frames, ticks 0, 4 and 8 load
        // frames 0, 1 and 2 and tick 12 restarts.
        int an=(nf=(fw=frameTable[this.enemies[e][3]]).length)*4;
        if(this.enemies[e][7] < nf){
            if((this.enemies[e][5] & 3) ==  0) {
                this.enemies[e][6] = (short)(fw[this.enemies[e][7]] & 255);
                this.enemies[e][7] += 1;
            }
        } else if(this.enemies[e][5] >=an) {
            // States 0, 1 and 10 simply loop; the others restart at frame 0 and move to their
            // group's base state, while states outside the listed groups loop in place.
            if(this.enemies[e][3] >= 2 && this.enemies[e][3] != 10) {
                this.enemies[e][7] = 0;
                this.enemies[e][6] =(short)(fw[this.enemies[e][7]] & 255);
                switch(this.enemies[e][3]) {
                case  0:
                case  1:
                case  2:
                case  3:
                case  4:
                case  5:
                case  6:
                case  7:
                case  8:
                case 41:
                case 44:
                    this.enemies[e][3] = 0;
                    break;
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    this.enemies[e][3] = 16;
                    break;
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 42:
                    this.enemies[e][3] = 24;
                    break;
                default:
                    break;
                }
            } else {
                this.enemies[e][7] = 0;
                this.enemies[e][6] =(short)( fw[this.enemies[e][7]] & 255);
            }
            // -1 plus the increment below leaves the tick at 0 for the restarted list.
            this.enemies[e][5] = -1;
        }
        this.enemies[e][5] += 1;
        currentFrame=this.enemies[e][6];
        TileMap.drawSprite(this.enemies[e][1]+Math.abs(this.enemies[e][10]), this.enemies[e][2]-4, this.enemies[e][6], 3, this.enemies[e][8]);
    }

    /**
     * Jump (state 7) as a tick script: ticks 0 to 5 crouch on frames 0 and 1, ticks 6 to 12 rise
     * 44 pixels (3 × 8, then 8, then 3 × 4) moving forward 4 then 2 per tick, tick 13 falls 8 per
     * call without counting until landOnGround succeeds and jumps it to 18, ticks 18 to 23 recover
     * on frames 1 and 0, and from 24 the enemy attacks a nearby player or returns to state 0.
     */
    private final void updateWalk(int e) {
        this.enemies[e][3] = 7;
        if(this.enemies[e][5] < 3) {
            this.enemies[e][7] = 0;
            this.enemies[e][6] =(short) frameTable[this.enemies[e][3]][this.enemies[e][7]];
            this.enemies[e][5]+=1;
        } else if(this.enemies[e][5] < 6) {
            this.enemies[e][7] = 1;
            this.enemies[e][6] =(short) frameTable[this.enemies[e][3]][this.enemies[e][7]];
            this.enemies[e][5]+=1;
        } else if(this.enemies[e][5] < 9) {
            this.enemies[e][2] -= 8;
            this.enemies[e][7] = 2;
            this.enemies[e][6] =(short) frameTable[this.enemies[e][3]][this.enemies[e][7]];
            this.enemies[e][5]+=1;
            if (!this.hasGroundAhead(e, (byte)this.enemies[e][8])) {
                // Forward step 4 - ((facing >> 1) << 2): facing 0 gives +4 and facing 4 gives -4;
                // skipped when a solid tile lies 20 pixels ahead.
                this.enemies[e][1] += 4 - ((this.enemies[e][8] >> 1) << 2);
            }
        } else if(this.enemies[e][5] < 13) {
            if(this.enemies[e][5] == 9){
                this.enemies[e][2] -= 8;
            }else{
                this.enemies[e][2] -= 4;
            }
            if (!this.hasGroundAhead(e, (byte)this.enemies[e][8])) {
                this.enemies[e][1] += 2 - ((this.enemies[e][8] >> 1) << 1);
            }
            this.enemies[e][7] = 3;
            this.enemies[e][6] =(short) frameTable[this.enemies[e][3]][this.enemies[e][7]];
            this.enemies[e][5]+=1;
        } else if(this.enemies[e][5] < 16) {
            this.enemies[e][2] += 8;
            if (!this.hasGroundAhead(e, (byte)this.enemies[e][8])) {
                this.enemies[e][1] += 4 - ((this.enemies[e][8] >> 1) << 2);
            }
            this.enemies[e][3] = 7;
            // The first falling call still shows frame 3, because [7] is set to 4 only after it is
            // read.
            this.enemies[e][6] =(short) frameTable[this.enemies[e][3]][this.enemies[e][7]];
            this.enemies[e][7] = 4;
            if(this.landOnGround(e) ==  1) this.enemies[e][5] = 18;
        } else if(this.enemies[e][5] < 21) {
            this.enemies[e][7] = 1;
            this.enemies[e][6] =(short) frameTable[this.enemies[e][3]][this.enemies[e][7]];
            this.enemies[e][5]+=1;
        } else if(this.enemies[e][5] < 24) {
            this.enemies[e][7] = 0;
            this.enemies[e][6] =(short) frameTable[this.enemies[e][3]][this.enemies[e][7]];
            this.enemies[e][5]+=1;
        } else {
            int k;
            // From tick 24, a player level with the enemy (no sideways margin, 100 vertically)
            // gets the state 3 attack, and the enemy steps 4 pixels away from the player when
            // there is room; otherwise it returns to state 0 at tick 0.
            if((k = this.getPlayerHitRegion(this.enemies[e][1]+Math.abs(this.enemies[e][10]),this.enemies[e][2],
                    this.enemies[e][8], 0,100)) > 0) {
               this.enemies[e][3] = 3;
               if (!this.hasGroundAhead(e, (byte)(this.enemies[e][8]^4))
                 && !this.hasWallAhead(e,0, (byte)(this.enemies[e][8]^4)))
                 this.enemies[e][1] += 4 - ((k >> 2) << 3);
            }else{
               this.enemies[e][7] = 0;
               this.enemies[e][3] = 0;
               this.enemies[e][5] = 0;
            }
        }
        TileMap.drawSprite(this.enemies[e][1]+Math.abs(this.enemies[e][10]),
                this.enemies[e][2]-2, this.enemies[e][6], 3, this.enemies[e][8]);
    }

    /**
     * Fall (state 8): while airborne it drops 8 pixels and drifts 4 forward per call. The tick
     * counts 0 to 2 on frame 0 even in the air and landing moves it straight to 3; 3 to 5 show
     * frame 1, 6 to 8 frame 0, and 9 returns to state 0, after which animateState sets 8 again if
     * still airborne.
     */
    private final void updateSlide(int e) {

        if(this.landOnGround(e) == 0) {
            this.enemies[e][6] =(short) frameTable[this.enemies[e][3]][this.enemies[e][7]];
            this.enemies[e][7] = 0;
            this.enemies[e][2] += 8;
            if (!this.hasGroundAhead(e, (byte)this.enemies[e][8])) {
                   this.enemies[e][1] += 4 - ((this.enemies[e][8] >> 1) << 2);
            }
        } else {
        if (this.enemies[e][5] < 3)
            this.enemies[e][5] = 3;
        }
        if(this.enemies[e][5] >= 3 && this.enemies[e][5] < 6) {
            this.enemies[e][7] = 1;
            this.enemies[e][6] =(short) frameTable[this.enemies[e][3]][this.enemies[e][7]];
            this.enemies[e][5]+=1;
        } else if(this.enemies[e][5] < 9) {
            this.enemies[e][7] = 0;
            this.enemies[e][6] =(short) frameTable[this.enemies[e][3]][this.enemies[e][7]];
            this.enemies[e][5]+=1;
        } else {
            this.enemies[e][7] = 0;
            this.enemies[e][3] = 0;
            this.enemies[e][5] = 0;
        }
        TileMap.drawSprite(this.enemies[e][1]+Math.abs(this.enemies[e][10]),
                this.enemies[e][2]-2, this.enemies[e][6], 3, this.enemies[e][8]);
    }

    // Returns 0 when the player box misses the given sprite, else 1..3 (top, bottom, middle), plus 3 when the player is to the right.
    private final int getEnemyHitRegion(int x, int y, int sprite, int dir, int ox, int oy) {
        // Player box: anchor and size come from spriteInfo[spriteId], whose columns 0 and 1 are
        // anchor offsets and 2 and 3 width and height; facing shifts the anchor by 3.
        int wX=(this.game.startX+this.game.scrollX);
        int wY=(this.game.startY+this.game.coinCount);
        byte[] arraySprite = TileMap.spriteInfo[this.game.spriteId];
        short wWidth =(short) arraySprite[2];
        short wHeight =(short) arraySprite[3];
        int wX1=wX-(this.game.facing==0?arraySprite[0]-3:arraySprite[0]+3);
        int wY1=wY-arraySprite[1];
        arraySprite = TileMap.spriteInfo[sprite];
        byte plWidth = arraySprite[2];
        byte plHeight = arraySprite[3];
        // Target box: anchored at (x, y) with the sprite's anchor shifted by 2 according to dir
        // and raised 11 extra pixels.
        int plX1=x-(dir==0?arraySprite[0]-2:arraySprite[0]+2);
        int plY1=y-(arraySprite[1]+11);
        // Strict overlap after widening the target by ox on both sides and oy top and bottom,
        // where negative values shrink it. A player box at (100, 50) 16 × 30 against a target at
        // (110, 60) 20 × 20 overlaps; the player's left is not past the target's, so l = 0, its
        // bottom 80 is not above 72 and its top 50 not below 68, giving 3.
        if ((wX1 +wWidth > plX1 -ox
            && plX1 + plWidth +ox> wX1)
            && (wY1 +wHeight > plY1 -oy
            && plY1 + plHeight +oy> wY1)) {
            int l=0;
            if(  wX1>plX1 )
              l=3;
            if(wY1 +wHeight < plY1+12)
              return (1+l);
            else if(wY1 > plY1+plHeight-12)
               return (2+l);
            else
               return (3+l);
        }
        return 0;
    }

    // Same as getEnemyHitRegion, measured against the last drawn enemy frame.
    private final int getPlayerHitRegion(int x, int y, int dir, int ox, int oy) {
        int wX=(this.game.startX+this.game.scrollX);
        int wY=(this.game.startY+this.game.coinCount);
        byte[] arraySprite=TileMap.spriteInfo[this.game.spriteId];
        short wWidth = (short)arraySprite[2];
        short wHeight = (short)arraySprite[3];
        // Facing -x, the player's anchor moves by +10 for sprite ids 14 to 18, 23 and 31 and by -2
        // otherwise.
        int wX1=wX-(this.game.facing==0?
                (arraySprite[0]):(((this.game.spriteId >= 14 && this.game.spriteId <= 18) || this.game.spriteId==23 ||
                (this.game.spriteId==31 && this.game.spriteId!=15)) ? (arraySprite[0]+10):(arraySprite[0]-2)));
        int wY1=wY-arraySprite[1];
        arraySprite = TileMap.spriteInfo[currentFrame];
        byte plWidth = arraySprite[2];
        byte plHeight = arraySprite[3];
        // The target's anchor shift also depends on the player's spriteId: +10 for 61, 79, 84 and
        // 128 when dir is not 0, and its y is raised 14 extra pixels except for player sprites 64,
        // 82 and 144.
        int plX1=x-(dir==0?(arraySprite[0]):(this.game.spriteId != 61 && this.game.spriteId != 79 && this.game.spriteId != 84 && this.game.spriteId != 128 ?
                (arraySprite[0]+2):(arraySprite[0]+10)));
        int plY1=y-((this.game.spriteId != 64 && this.game.spriteId != 82 && this.game.spriteId != 144) ?
                (arraySprite[1]+14):(arraySprite[1]));
        if((wX1 +wWidth  > plX1 -ox
                && plX1 + plWidth +ox> wX1)
                && (wY1 +wHeight  > plY1 -oy
                && plY1 + plHeight +oy> wY1)) {
            int l=0;
            if(  wX1>plX1 )
                l=3;
            if(wY1 +wHeight  < plY1+12)
                return (1+l);
            else if(wY1 > plY1+plHeight-12)
                return (2+l);
            else
                return (3+l);
        }
        return 0;
    }

    /**
     * True when enemy e's box overlaps another enemy that lies ahead in e's facing direction; the
     * other enemy's box is not anchor-adjusted and starts at its drawn x and y - 2.
     */
    private boolean collidesWithEnemy(int e) {
        int edX=this.enemies[e][1]+Math.abs(this.enemies[e][10]),edY=this.enemies[e][2]-2;
        byte[] arraySprite = TileMap.spriteInfo[this.enemies[e][6]];
        byte edWidth = arraySprite[2], edHeight = arraySprite[3];
        edX-=(this.enemies[e][8]== 0? arraySprite[0]-2:arraySprite[0]+2);
        edY-=arraySprite[1];
        for(int i = 0;i < this.enemies.length;i++){
          if(i != e){
            short enX=(short)(this.enemies[i][1]+Math.abs(this.enemies[i][10]));
            short enY=(short)(this.enemies[i][2]-2);
            arraySprite = TileMap.spriteInfo[this.enemies[i][6]];
            byte enWidth = arraySprite[2], enHeight = arraySprite[3];
            if ((edX +edWidth > enX
                    && enX + enWidth > edX)
                    && (edY +edHeight > enY
                    && enY + enHeight > edY)) {
                // Facing +x needs the other enemy's x to be greater, facing -x smaller; equal x
                // does not count.
                if(this.enemies[e][8]== 0){
                  if (edX < enX)
                    return true;
                } else if (edX > enX)
                  return true;
            }
          }
        }
        return false;
    }

    /**
     * An enemy in the state from 155140296197L whose box overlaps the 30 × 30 square at a resting
     * hazard's anchor puts that hazard in stage 1; only the first such hazard is affected.
     */
    private void touchesHazard(int e){
        int edX=this.enemies[e][1]+Math.abs(this.enemies[e][10]),edY=this.enemies[e][2]-2;
        byte[] arraySprite = TileMap.spriteInfo[this.enemies[e][6]];
        byte edWidth =arraySprite[2], edHeight = arraySprite[3];
        edX-=(this.enemies[e][8]== 0? arraySprite[0]-2:arraySprite[0]+2);
        edY-=arraySprite[1];
        for(int i = 0;i < this.hazards.length;i++){
            short hsX=this.hazards[i][0];
            short hsY=this.hazards[i][1];
            arraySprite = TileMap.spriteInfo[94];
            int hx = hsX-arraySprite[0];
            int hy = hsY-arraySprite[1];
            if ((edX +edWidth > hx
                    && hx + 30 > edX)
                    && (edY +edHeight > hy
                    && hy + 30 > edY)) {
                byte c=(byte)(int)(155140296197L>> (this.enemies[e][0]<<3));
                if( this.enemies[e][3] == c && this.hazards[i][3] == 0 ){
                    this.hazards[i][3] = 1;
                    this.hazards[i][4] = 0;
                    return;
               }
            }
        }
    }

    /**
     * Tile id at (x + ox, y + oy) with the top bit masked off (& 32767). Points more than a screen
     * width from the player's x read as 320, a solid id, and an index outside the map reads as 0.
     */
    public final int tileAt(int x, int y, int ox, int oy) {
        try{
            if(Math.abs((this.game.startX+this.game.scrollX)-x) > this.game.screenWidth){
                return 320;
            }
            return (TileMap.mapData[((y+oy)>>3<<this.game.direction)+((x+ox)>>3)] & 32767);
        } catch(Exception e) {
            return 0;
        }
    }

    /**
     * Like tileAt but measured from the enemy's drawn position ([1] + |[10]|, [2]) and without the
     * distance cut-off; 0 on any exception.
     */
    public final int enemyTile(int ox, int oy, int e) {
        try{
            return (TileMap.mapData[((this.enemies[e][2]+oy)>>3<<this.game.direction)+
                    ((this.enemies[e][1]+Math.abs(this.enemies[e][10])+ox)>>3)] & 32767);
        } catch(Exception e2) {
            return 0;
        }
    }

    /**
     * Returns 1 when the tile 16 pixels below the enemy can be stood on (solid 320 to 422, 455, or
     * 457 to 461) and snaps y down to a multiple of 8 (61 becomes 56), except in state 12 on ticks
     * 9 to 14.
     */
    public final int landOnGround(int e) {
        int r = 0;
        try{
            r = this.enemyTile(0, 16, e);
        }catch(Exception e1){
            this.enemies[e][2] += 8;
        }
        if (((r >= 320 && r <= 422) || (r >= 457 && r <= 461)) || r == 455) {
            if(this.enemies[e][3] != 12 || (this.enemies[e][5] < 9 || this.enemies[e][5] >= 15))
                this.enemies[e][2] = (short)(this.enemies[e][2] >> 3 << 3);
            return 1;
        }
        return 0;
    }

    private final boolean hasGroundAhead(int e, int ox) {
        // True when any of eight tiles sampled 20 pixels to the side at y - 20, -16, ... +8 is
        // solid (320 to 422); ox 0 looks toward +x and 4 toward -x through (1 - (ox >> 1)) × 20.
        for (int y1 = -20; y1 <= 10; y1 += 4) {
            int r;
            if ((r = this.enemyTile((1 - (ox >> 1)) * 20, y1, e)) >= 320 && r <= 422) {
                return true;
            }
        }
        return false;
    }

    private final boolean hasWallAhead(int e, int t, int pr) {
        // With t not 0: scans columns 16 to 40 pixels ahead in the enemy's own facing and rows 0
        // to 56 below for a tile that can be stood on with both tiles above it non-solid,
        // returning true at the first such landing spot. With t 0: true when the tile 10 pixels
        // toward pr (0 is +x) and 18 below is not solid, i.e. no floor ahead, snapping y as
        // landOnGround does.
        if (t != 0) {
            for (int col = 0; col < 8; col++) {
                for (int i = 2; i < 6; i++) {
                    int a;
                    if ((a = this.enemyTile((this.enemies[e][8] == 0 ? 1 : -1) * i * 8, col * 8, e)) >= 320 && a <= 422
                            || a >= 457 && a <= 461 || a == 455) {
                        int b = this.enemyTile((this.enemies[e][8] == 0 ? 1 : -1) * i * 8, col * 8 - 8, e);
                        int kx = this.enemyTile((this.enemies[e][8] == 0 ? 1 : -1) * i * 8, col * 8 - 16, e);
                        if (b < 320 && kx < 320) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        int a;
        if ((a = this.enemyTile(pr == 0 ? 10 : -10, 18, e)) < 320) {
            if (this.enemies[e][3] != 12 || this.enemies[e][5] < 9 || this.enemies[e][5] >= 15) {
                this.enemies[e][2] = (short) (this.enemies[e][2] >> 3 << 3);
            }
            return true;
        }
        return false;
    }

    /**
     * Platforms within the camera band (a screen width left to width + 20 right, likewise
     * vertically) are updated, and kinds 1 and 8 wherever they are. Each kind runs the same
     * contact test: a loose box 10 pixels above the surface sets [6] = 2 and makes the platform
     * game.entryIndex, a tight box sets [6] = 1 and snaps the player on top, and a standing player
     * is carried 2 pixels per call with the platform.
     */
    public final void updatePlatforms() {
        int n = this.platforms.length;
        for (int i = 0; i < n; i++) {
            short[] wSubstance = this.platforms[i];
            if (this.platforms[i][1] >= TileMap.cameraX - this.game.screenWidth
                    && this.platforms[i][1] <= TileMap.cameraX + (this.game.screenWidth + 20)
                    && this.platforms[i][2] >= TileMap.cameraY - this.game.screenHeight
                    && this.platforms[i][2] <= TileMap.cameraY + (this.game.screenHeight + 20)
                    || wSubstance[0] == 8 || wSubstance[0] == 1) {
                switch (wSubstance[0]) {
                case 1:
                case 2: {
                    // Sprite: kind 1 gives 93 + (0 << 1) = 93 and kind 2 gives 93 + (1 << 2) = 97.
                    // Surface offset i4 is 5 for kind 1 and -20 for kind 2, and sprite 97 adds 17,
                    // so its top sits 3 pixels above y + |[5]|.
                    int i5 = 93 + (wSubstance[0] >> 1 << wSubstance[0]);
                    int i4 = (1 - wSubstance[0]) * 25 + 5;
                    int i2;
                    int i3;
                    byte width;
                    if (i5 == 93) {
                        i2 = wSubstance[1] - TileMap.spriteInfo[i5][0];
                        i3 = wSubstance[2] + Math.abs(wSubstance[5]) + i4;
                        width = TileMap.spriteInfo[i5][2];
                    } else {
                        i2 = wSubstance[1] - TileMap.spriteInfo[i5][0];
                        i3 = wSubstance[2] + Math.abs(wSubstance[5]) + i4 + 17;
                        width = TileMap.spriteInfo[i5][2];
                    }
                    if (this.hitOverlap(0, 20, 0, 5, i2, i3 - 10, width, 20) == 1) {
                        this.game.entryIndex = i;
                        if (wSubstance[6] != 1 && wSubstance[6] != 2) {
                            wSubstance[6] = 2;
                        }
                        if (this.hitOverlap(0, 22, 0, 0, i2, i3, width, 10) == 1) {
                            if (wSubstance[6] != 1) {
                                wSubstance[6] = 1;
                                if (this.game.subState == 4) {
                                    this.game.subState = 0;
                                }
                                int by;
                                // by is the gap from the player's feet (y + 20) to the surface; a
                                // gap of 2 or less, negative ones included, is closed by moving
                                // startY, and larger gaps are left as they are.
                                if ((by = i3 - (this.game.startY + this.game.coinCount + 20)) <= 2) {
                                    this.game.startY += by;
                                }
                            }
                        } else {
                            wSubstance[6] = 0;
                        }
                    } else {
                        wSubstance[6] = 0;
                    }
                    // Kind 1 and 2 platforms move only while [7] is 0; a kind 2 object clears
                    // platform row 1's [7] when it is 1.
                    if (wSubstance[7] == 0) {
                        // Triangle wave: with range 10 the offset runs 8, 10, -8, -6, ..., 0, 2,
                        // ..., 10, so |offset| swings between 0 and 10 by 2 per call. The player
                        // is moved 2 pixels up while the offset is negative (platform rising) and
                        // down otherwise.
                        if (Math.abs(wSubstance[5]) >= wSubstance[4]) {
                            wSubstance[5] = (short) -wSubstance[5];
                            wSubstance[5] += 2;
                            if (wSubstance[6] == 1) {
                                this.game.startY -= 2;
                            }
                        } else {
                            if (wSubstance[6] == 1) {
                                if (wSubstance[5] < 0) {
                                    this.game.startY -= 2;
                                } else {
                                    this.game.startY += 2;
                                }
                            }
                            wSubstance[5] += 2;
                        }
                    }
                    TileMap.drawSprite(wSubstance[1], wSubstance[2] + Math.abs(wSubstance[5]), i5, 2, 0);
                    break;
                }
                case 3:
                case 4: {
                    // Sideways platforms use twice sprite 93's x anchor as their width and carry
                    // the player along x instead of y.
                    int i2 = wSubstance[1] - TileMap.spriteInfo[93][0] + Math.abs(wSubstance[5]);
                    int i3 = wSubstance[2] + 5;
                    int i5 = TileMap.spriteInfo[93][0] << 1;
                    if (this.hitOverlap(0, 20, 0, 5, i2, i3 - 10, i5, 20) == 1) {
                        this.game.entryIndex = i;
                        if (wSubstance[6] != 1 && wSubstance[6] != 2) {
                            wSubstance[6] = 2;
                        }
                        if (this.hitOverlap(0, 22, 0, 0, i2, i3, i5, 10) == 1) {
                            if (wSubstance[6] != 1) {
                                wSubstance[6] = 1;
                                if (this.game.subState == 4) {
                                    this.game.subState = 0;
                                }
                                int by;
                                if ((by = i3 - (this.game.startY + this.game.coinCount + 20)) <= 2) {
                                    this.game.startY += by;
                                }
                            }
                        } else {
                            wSubstance[6] = 0;
                        }
                    } else {
                        wSubstance[6] = 0;
                    }
                    if (Math.abs(wSubstance[5]) >= wSubstance[4]) {
                        wSubstance[5] = (short) -wSubstance[5];
                        wSubstance[5] += 2;
                        if (wSubstance[6] == 1) {
                            this.game.startX -= 2;
                        }
                    } else {
                        if (wSubstance[6] == 1) {
                            if (wSubstance[5] < 0) {
                                this.game.startX -= 2;
                            } else {
                                this.game.startX += 2;
                            }
                        }
                        wSubstance[5] += 2;
                    }
                    TileMap.drawSprite(wSubstance[1] + Math.abs(wSubstance[5]), wSubstance[2], 93, 2, 0);
                    break;
                }
                case 7: {
                    // Swing: [7] shifts the seat sideways while [5] moves it vertically as for the
                    // other kinds.
                    int i7 = wSubstance[1] - TileMap.spriteInfo[92][0] + wSubstance[7];
                    int i8 = wSubstance[2] + Math.abs(wSubstance[5]) - 2;
                    int i5 = TileMap.spriteInfo[92][0] << 1;
                    if (this.hitOverlap(0, 20, 0, 5, i7, i8 - 10, i5, 20) == 1) {
                        this.game.entryIndex = i;
                        if (wSubstance[6] != 1 && wSubstance[6] != 2) {
                            wSubstance[6] = 2;
                        }
                        // Landing on the swing sets keyAction 0, which the block below counts up
                        // to drive the push; being near without standing on it sets keyAction -1.
                        if (this.hitOverlap(0, 22, 0, 0, i7, i8, i5, 10) == 1) {
                            if (wSubstance[6] != 1) {
                                wSubstance[6] = 1;
                                this.game.keyAction = 0;
                                GameScreen.command2 = 0;
                                wSubstance[7] = 0;
                                int by;
                                if ((by = i8 - (this.game.startY + this.game.coinCount + 20)) <= 2) {
                                    this.game.startY += by;
                                }
                                // With difficulty2 2, landing on platform 1 sets the
                                // fifth-from-last objects row's [5] to 1 once, points
                                // GameScreen.timer at it and resets game.phase and speed.
                                if (this.game.difficulty2 == 2 && this.objects[this.objects.length - 5][5] == 0 && i == 1) {
                                    GameScreen.timer = (short) (this.objects.length - 5);
                                    this.objects[this.objects.length - 5][5] = 1;
                                    this.game.phase = 0;
                                    this.game.speed = this.game.jumpHeight;
                                }
                            }
                        } else {
                            this.game.keyAction = -1;
                            wSubstance[6] = 0;
                        }
                    } else {
                        wSubstance[6] = 0;
                    }
                    if (Math.abs(wSubstance[5]) >= wSubstance[4]) {
                        wSubstance[5] = (short) -wSubstance[5];
                        wSubstance[5] += 2;
                        if (wSubstance[6] == 1) {
                            this.game.startY -= 2;
                        }
                    } else {
                        if (wSubstance[6] == 1) {
                            if (wSubstance[5] < 0) {
                                this.game.startY -= 2;
                            } else {
                                this.game.startY += 2;
                            }
                        }
                        wSubstance[5] += 2;
                    }
                    // the player standing on the swing pushes it back and forth
                    if (wSubstance[6] == 1 && this.game.keyAction >= 0) {
                        // Push cycle of 8 calls: keyAction 0 and 1 move +3, 2 to 5 move -3, 6 and
                        // 7 move +3, so the seat and the player's scrollX end where they started
                        // (6 - 12 + 6 = 0); keyAction then returns to -1.
                        if (this.game.keyAction < 2) {
                            this.game.scrollX += 3;
                            wSubstance[7] += 3;
                        } else if (this.game.keyAction < 6) {
                            this.game.scrollX -= 3;
                            wSubstance[7] -= 3;
                        } else if (this.game.keyAction < 8) {
                            this.game.scrollX += 3;
                            wSubstance[7] += 3;
                        }
                        this.game.keyAction++;
                        GameScreen.command2 = 0;
                        if (this.game.keyAction >= 8) {
                            this.game.keyAction = -1;
                        }
                    }
                    // Two rope lines, one pixel apart, from 40 pixels above the anchor down to 20
                    // pixels above the seat.
                    TileMap.graphics.setColor(4798510);
                    TileMap.graphics.drawLine(wSubstance[1] - TileMap.cameraX - 1, wSubstance[2] - TileMap.cameraY - 40,
                            wSubstance[1] - TileMap.cameraX - 1 + wSubstance[7],
                            wSubstance[2] + Math.abs(wSubstance[5]) - TileMap.cameraY - 20);
                    TileMap.graphics.setColor(7691082);
                    TileMap.graphics.drawLine(wSubstance[1] - TileMap.cameraX, wSubstance[2] - TileMap.cameraY - 40,
                            wSubstance[1] - TileMap.cameraX + wSubstance[7],
                            wSubstance[2] + Math.abs(wSubstance[5]) - TileMap.cameraY - 20);
                    TileMap.drawSprite(wSubstance[1] + wSubstance[7], wSubstance[2] + Math.abs(wSubstance[5]), 92, 2, 0);
                    break;
                }
                // Lift: touching it sets the fifth-from-last objects row's [5] to 1 once, and
                // leaving the loose box turns it from 1 back to 0.
                case 8: {
                    int i2 = wSubstance[1] - TileMap.spriteInfo[97][0];
                    int i3 = wSubstance[2] + wSubstance[5];
                    int i5 = TileMap.spriteInfo[97][0] << 1;
                    if (this.hitOverlap(0, 20, 0, 5, i2, i3 - 10, i5, 20) == 1) {
                        this.game.entryIndex = i;
                        if (wSubstance[6] != 1 && wSubstance[6] != 2) {
                            wSubstance[6] = 2;
                        }
                        if (this.objects[this.objects.length - 5][5] == 0) {
                            GameScreen.timer = (short) (this.objects.length - 5);
                            this.objects[this.objects.length - 5][5] = 1;
                            this.game.phase = 0;
                            this.game.speed = this.game.jumpHeight;
                        }
                        if (this.hitOverlap(0, 22, 0, 0, i2, i3, i5, 10) == 1) {
                            if (wSubstance[6] != 1) {
                                wSubstance[6] = 1;
                                int by;
                                if ((by = i3 - (this.game.startY + this.game.coinCount + 20)) <= 2) {
                                    this.game.startY += by;
                                }
                            }
                        } else {
                            wSubstance[6] = 0;
                        }
                    } else {
                        wSubstance[6] = 0;
                        if (this.objects[this.objects.length - 5][5] == 1) {
                            this.objects[this.objects.length - 5][5] = 0;
                            this.game.phase = 0;
                            this.game.speed = this.game.jumpHeight;
                        }
                    }
                    // [3] drives the lift: 1 to 19 count up by one per call, 20 rises 4 pixels per
                    // call until the offset reaches -24 and then sets objects[0][3] = 4, 21 waits,
                    // 22 carries a standing player down 4 per call until the offset passes 77, 23
                    // rises back to 0 once the player has stepped off and stops at 25, and 24
                    // returns to rest.
                    if (wSubstance[3] < 20 && wSubstance[3] != 0) {
                        wSubstance[3]++;
                    } else if (wSubstance[3] == 20) {
                        wSubstance[5] -= 4;
                        if (wSubstance[5] <= -24) {
                            wSubstance[3] = 21;
                            this.objects[0][3] = 4;
                        }
                    } else if (wSubstance[3] == 21) {
                        // At 21, a game.pendingAction other than -1 waits for the player to stand
                        // on the lift, then is consumed (-1) with introTimer 8000 and step 22; a
                        // pendingAction already at -1 leads to step 24.
                        if (this.game.pendingAction != -1) {
                            if (wSubstance[6] == 1) {
                                wSubstance[3] = 22;
                                this.game.pendingAction = -1;
                                this.game.introTimer = 8000;
                                if (this.objects[this.objects.length - 5][5] == 1) {
                                    this.objects[this.objects.length - 5][5] = 2;
                                }
                            }
                        } else {
                            wSubstance[3] = 24;
                        }
                    } else if (wSubstance[3] == 22) {
                        if (wSubstance[6] == 1) {
                            wSubstance[5] += 4;
                            this.game.startY += 4;
                            if (wSubstance[5] > 77) {
                                wSubstance[3] = 23;
                            }
                        } else if (wSubstance[5] > 77) {
                            wSubstance[3] = 23;
                        }
                    } else if (wSubstance[3] == 23) {
                        if (wSubstance[6] != 1) {
                            wSubstance[5] -= 4;
                            if (wSubstance[5] <= 0) {
                                wSubstance[5] = 0;
                                this.objects[0][3] = 0;
                                wSubstance[3] = 25;
                            }
                        }
                    } else if (wSubstance[3] == 24) {
                        // Step 24 moves the lift back down 2 per call, carrying a standing player,
                        // until the offset is 0, then rests at 0.
                        if (wSubstance[6] == 1) {
                            this.game.startY += 2;
                        }
                        if (wSubstance[5] != 0) {
                            wSubstance[5] += 2;
                        }
                        if (wSubstance[5] >= 0) {
                            wSubstance[5] = 0;
                            wSubstance[3] = 0;
                        }
                    }
                    TileMap.drawSprite(wSubstance[1], wSubstance[2] + wSubstance[5], 97, 2, 0);
                    break;
                }
                default:
                    break;
                }
                this.platforms[i] = wSubstance;
            }
        }
    }

    /**
     * Updates and draws objects near the camera (a screen width left to width + 50 right, similar
     * vertically) and kinds 2, 3, 8 and 13 anywhere. Each kind is a step machine keyed on one
     * field ([5] for 2, [6] for 3, [3] for most others) that acts on the player through GameScreen
     * fields, on the map through mapData edits, and on the last five objects rows through their
     * [5] flag and GameScreen.timer. One catch ends the whole pass on any exception.
     */
    public final void updateObjects() {
        try {
            int n = this.objects.length;
            for (int i = 0; i < n; i++) {
                short[] obj = this.objects[i];
                if (this.objects[i][1] >= TileMap.cameraX - this.game.screenWidth
                        && this.objects[i][1] <= TileMap.cameraX + (this.game.screenWidth + 50)
                        && this.objects[i][2] >= TileMap.cameraY - this.game.screenHeight
                        && this.objects[i][2] <= TileMap.cameraY + (this.game.screenHeight + 20)
                        || this.objects[i][0] == 8 || this.objects[i][0] == 2 || this.objects[i][0] == 3 || this.objects[i][0] == 13) {
                    switch (obj[0]) {
                    // Kind 2 moves the player away and back, stepped by [5]: 0 idle, 1 move the
                    // player to ([3], [4]), 2 wait, 3 return the player, 4 finished.
                    case 2:
                        if (obj[5] == 0) {
                            int i12 = 65280;
                            // Two markers blink: the colour changes every 4 ticks of [10]
                            // ((obj[10] >> 2) & 1), and [10] wraps from 100 to 0.
                            if ((obj[10] >> 2 & 1) == 0) {
                                i12 = 16776960;
                            }
                            if (obj[10] < 100) {
                                obj[10]++;
                            } else {
                                obj[10] = 0;
                            }
                            TileMap.graphics.setColor(i12);
                            TileMap.graphics.setClip(0, 0, 176, 208);
                            TileMap.graphics.fillRect(obj[1] - 2 - TileMap.cameraX - 4, obj[2] + 18 - TileMap.cameraY, 4, 3);
                            TileMap.graphics.fillRect(obj[1] + 6 - TileMap.cameraX - 4, obj[2] + 18 - TileMap.cameraY, 4, 3);
                            // FIRE, 53 or -5 in command2 while the player stands over it in
                            // subState 0 starts subState 6; on frame 4 of that the player's
                            // position is saved in [6] and [7] and step 1 begins.
                            if (this.hitOverlap(-8, -24, 16, 24, obj[1] - 7, obj[2], 16, 24) > 0) {
                                if ((GameScreen.command2 == this.game.FIRE || GameScreen.command2 == 53 || GameScreen.command2 == -5)
                                        && this.game.subState == 0 && this.game.subState != 6) {
                                    this.game.subState = 6;
                                    this.game.frame = 0;
                                    this.game.animFrame = 0;
                                    GameScreen.command2 = 0;
                                }
                                if (this.game.subState == 6 && this.game.frame == 4) {
                                    obj[6] = (short) this.game.startX;
                                    obj[7] = (short) this.game.startY;
                                    obj[5] = 1;
                                    obj[10] = 0;
                                    this.game.subState = -3;
                                }
                            }
                            break;
                        }
                        if (obj[5] == 1) {
                            this.game.subState = -3;
                            obj[5] = 2;
                            this.game.startX = obj[3];
                            this.game.startY = obj[4];
                            TileMap.dirty = 0;
                            this.game.cursorSprite.moveTo(this.game.startX + this.game.distance, this.game.startY - 2);
                            obj[8] = obj[1];
                            // [8] and [9] keep the object's own x and y, and the object is moved
                            // half a screen left of and above the target position.
                            obj[1] = (short) (obj[3] - (this.game.screenWidth >> 1));
                            obj[9] = obj[2];
                            obj[2] = (short) (obj[4] - (this.game.screenHeight >> 1));
                            break;
                        }
                        if (obj[5] == 2) {
                            this.game.subState = -3;
                            obj[10]++;
                            if (obj[10] == 10) {
                                // At [10] 10 platform row 1 is released by clearing its [7]; at 30
                                // the return begins.
                                if (this.platforms[1][7] == 1) {
                                    this.platforms[1][7] = 0;
                                }
                                break;
                            }
                            if (obj[10] == 30) {
                                obj[5] = 3;
                            }
                            break;
                        }
                        if (obj[5] == 3) {
                            this.platforms[1][6] = 0;
                            obj[5] = 4;
                            this.game.startX = obj[6];
                            this.game.startY = obj[7];
                            obj[1] = -1000;
                            obj[2] = obj[9];
                            this.game.distance = 0;
                            this.game.frame = 0;
                            this.game.animFrame = 0;
                            this.game.subState = 0;
                            // An original y of 0 also clears pendingAction and introTimer.
                            if (obj[9] == 0) {
                                this.game.pendingAction = 0;
                                this.game.introTimer = 0;
                            }
                            TileMap.dirty = 0;
                            this.game.cursorSprite.moveTo(this.game.startX + this.game.distance, this.game.startY - 2);
                        }
                        break;
                    // Kind 3 stepped by [6]: 1 builds a column of tiles under the object, 2
                    // removes it, and 3 and 6 are end marks.
                    case 3:
                        if (obj[6] == 1) {
                            try {
                                // Sprite 99 is drawn six times with Thread.sleep(200) between,
                                // blocking the calling thread for about 1.2 seconds.
                                for (byte x0 = 0; x0 < 6; x0++) {
                                    Thread.sleep(200L);
                                    TileMap.drawSprite(obj[1] + 2, obj[2] + (x0 + 3) * 8 - 2, 99, 2, 0);
                                }
                            } catch (Exception ez) {}
                            // With [4] below 9 the column is written at once: a top row of 455,
                            // 461 and 457, which landOnGround accepts as ground, over six rows of
                            // 453, 456 and 454; otherwise one segment is drawn and [5] grows by 2
                            // and [3] by 1.
                            if (9 > obj[4]) {
                                for (byte x0 = 0; x0 <= 6; x0++) {
                                    if (x0 == 0) {
                                        TileMap.mapData[(obj[2] + x0 * 8 >> 3 << this.game.direction) + (obj[1] - 8 >> 3)] = 455;
                                        TileMap.mapData[(obj[2] + x0 * 8 >> 3 << this.game.direction) + (obj[1] >> 3)] = 461;
                                        TileMap.mapData[(obj[2] + x0 * 8 >> 3 << this.game.direction) + (obj[1] + 8 >> 3)] = 457;
                                    } else {
                                        TileMap.mapData[(obj[2] + x0 * 8 >> 3 << this.game.direction) + (obj[1] - 8 >> 3)] = 453;
                                        TileMap.mapData[(obj[2] + x0 * 8 >> 3 << this.game.direction) + (obj[1] >> 3)] = 456;
                                        TileMap.mapData[(obj[2] + x0 * 8 >> 3 << this.game.direction) + (obj[1] + 8 >> 3)] = 454;
                                    }
                                }
                            } else {
                                TileMap.drawSprite(obj[1], obj[2] + obj[5] - 4, 99, 2, 0);
                                obj[5] += 2;
                                obj[3]++;
                            }
                            this.game.cursorSprite.placeAt(obj[1] - 16, obj[2] - 8, 24, (obj[4] + 1) * 8);
                            TileMap.dirty = 0;
                            this.game.cursorSprite.moveTo(this.game.startX + this.game.distance, this.game.startY - 2);
                            // objects[0][3] = 4 moves row 0 to its step 4; for a kind 8 object
                            // there, that step returns the player.
                            this.objects[0][3] = 4;
                            obj[6] = 6;
                        } else if (obj[6] == 2) {
                            // Step 2 writes a fixed seven-row tile pattern back over the column,
                            // then each call draws [3] >> 2 segments and shrinks [5] by 2 and [3]
                            // by 1 until [3] >> 2 is 0, which resets the object.
                            TileMap.mapData[(obj[2] + 0 >> 3 << this.game.direction) + (obj[1] - 8 >> 3)] = 326;
                            TileMap.mapData[(obj[2] + 0 >> 3 << this.game.direction) + (obj[1] >> 3)] = 327;
                            TileMap.mapData[(obj[2] + 0 >> 3 << this.game.direction) + (obj[1] + 8 >> 3)] = 330;
                            TileMap.mapData[(obj[2] + 8 >> 3 << this.game.direction) + (obj[1] - 8 >> 3)] = 387;
                            TileMap.mapData[(obj[2] + 8 >> 3 << this.game.direction) + (obj[1] >> 3)] = 390;
                            TileMap.mapData[(obj[2] + 8 >> 3 << this.game.direction) + (obj[1] + 8 >> 3)] = 391;
                            TileMap.mapData[(obj[2] + 16 >> 3 << this.game.direction) + (obj[1] - 8 >> 3)] = 288;
                            TileMap.mapData[(obj[2] + 16 >> 3 << this.game.direction) + (obj[1] >> 3)] = 289;
                            TileMap.mapData[(obj[2] + 16 >> 3 << this.game.direction) + (obj[1] + 8 >> 3)] = 288;
                            TileMap.mapData[(obj[2] + 24 >> 3 << this.game.direction) + (obj[1] - 8 >> 3)] = 289;
                            TileMap.mapData[(obj[2] + 24 >> 3 << this.game.direction) + (obj[1] >> 3)] = 288;
                            TileMap.mapData[(obj[2] + 24 >> 3 << this.game.direction) + (obj[1] + 8 >> 3)] = 289;
                            TileMap.mapData[(obj[2] + 32 >> 3 << this.game.direction) + (obj[1] - 8 >> 3)] = 295;
                            TileMap.mapData[(obj[2] + 32 >> 3 << this.game.direction) + (obj[1] >> 3)] = 258;
                            TileMap.mapData[(obj[2] + 32 >> 3 << this.game.direction) + (obj[1] + 8 >> 3)] = 295;
                            TileMap.mapData[(obj[2] + 40 >> 3 << this.game.direction) + (obj[1] - 8 >> 3)] = 258;
                            TileMap.mapData[(obj[2] + 40 >> 3 << this.game.direction) + (obj[1] >> 3)] = 295;
                            TileMap.mapData[(obj[2] + 40 >> 3 << this.game.direction) + (obj[1] + 8 >> 3)] = 258;
                            TileMap.mapData[(obj[2] + 48 >> 3 << this.game.direction) + (obj[1] - 8 >> 3)] = 258;
                            TileMap.mapData[(obj[2] + 48 >> 3 << this.game.direction) + (obj[1] >> 3)] = 295;
                            TileMap.mapData[(obj[2] + 48 >> 3 << this.game.direction) + (obj[1] + 8 >> 3)] = 258;
                            this.game.cursorSprite.placeAt(obj[1] - 16, obj[2] - 8, 24, (obj[4] + 1) * 8);
                            TileMap.dirty = 0;
                            this.game.cursorSprite.moveTo(this.game.startX + this.game.distance, this.game.startY - 2);
                            for (byte x0 = 0; x0 < obj[3] >> 2; x0++) {
                                TileMap.drawSprite(obj[1], obj[2] + x0 * 8, 99, 2, 0);
                            }
                            if (obj[3] >> 2 > 0) {
                                TileMap.drawSprite(obj[1], obj[2] + obj[5] - 4, 99, 2, 0);
                                obj[5] -= 2;
                                obj[3]--;
                            } else {
                                obj[3] = 0;
                                obj[5] = 0;
                                obj[6] = 0;
                            }
                        }
                        // Touching the column with a positive pendingAction consumes it (-1), sets
                        // introTimer 8000 and marks [6] = 3.
                        if (this.getEnemyHitRegion(obj[1], obj[2], 99, 0, 0, 0) > 0 && this.game.pendingAction > 0) {
                            obj[6] = 3;
                            this.game.pendingAction = -1;
                            this.game.introTimer = 8000;
                        }
                        break;
                    // Kind 4: touching sprite obj[3] + 101 stores obj[3] in the first empty key
                    // slot (nothing is stored if both are full), sets the fourth-from-last row's
                    // [5] to 1 and [4] to 14 + obj[3], centres that row over the object, and parks
                    // the object at x = -1000.
                    case 4:
                        if (this.getEnemyHitRegion(obj[1], obj[2] + TileMap.spriteInfo[obj[3] + 101][3], (byte) (obj[3] + 101), 0, 0, 0) > 0) {
                            if (keys[0] == 0) {
                                keys[0] = (byte) obj[3];
                            } else if (keys[1] == 0) {
                                keys[1] = (byte) obj[3];
                            }
                            GameScreen.timer = (short) (this.objects.length - 4);
                            this.game.phase = 0;
                            this.game.speed = this.game.jumpHeight;
                            this.objects[this.objects.length - 4][5] = 1;
                            this.objects[this.objects.length - 4][4] = (short) (14 + obj[3]);
                            this.objects[this.objects.length - 4][1] = (short) (obj[1] - this.objects[this.objects.length - 4][3] / 2);
                            this.objects[this.objects.length - 4][2] = obj[2];
                            obj[1] = -1000;
                        }
                        TileMap.drawSprite(obj[1], obj[2], obj[3] + 101, 2, 0);
                        break;
                    case 5:
                        // Kind 5 cycles [3] through 0 to 49: sprites 113, 112, 111, 112, 113 for
                        // 4, 3, 3, 3 and 3 ticks, then hidden. Damage is checked after the
                        // increment, for [3] 4 to 12.
                        if (obj[3] <= 3) {
                            obj[4] = 113;
                        } else if (obj[3] <= 6) {
                            obj[4] = 112;
                        } else if (obj[3] <= 9) {
                            obj[4] = 111;
                        } else if (obj[3] <= 12) {
                            obj[4] = 112;
                        } else if (obj[3] <= 15) {
                            obj[4] = 113;
                        } else {
                            obj[4] = -1;
                        }
                        obj[3]++;
                        // A player inside its box is pushed 6 pixels away, put in subState 22
                        // (unless -6) with sprite 37, and loses 5 health on each such call.
                        if (obj[3] > 3 && obj[3] <= 12 && this.hitOverlap(-8, -4, 16, 24, obj[1] - 4, obj[2] - 20, 8, 40) == 1) {
                            if (obj[1] >= this.game.startX + this.game.scrollX) {
                                this.game.facing = 0;
                                this.game.startX -= 6;
                            } else {
                                this.game.facing = 4;
                                this.game.startX += 6;
                            }
                            if (this.game.subState != -6) {
                                this.game.subState = 22;
                                this.game.frame = 0;
                                this.game.animFrame = 0;
                            }
                            this.game.spriteId = 37;
                            this.game.health -= 5;
                        }
                        if (obj[3] >= 50) {
                            obj[3] = 0;
                        }
                        if (obj[4] > 0) {
                            TileMap.drawSprite(obj[1], obj[2], obj[4], 2, 0);
                        }
                        break;
                    // Kind 8 stepped by [3]: 0 wait for the action key, 1 walk the player to 10
                    // pixels left of it, 2 follow game.frame and move the player to ([5], [6]), 3
                    // start the linked platform or object obj[11], 4 bring the player back, 5
                    // done. Step 4 is set from outside this case, e.g. objects[0][3] = 4 from a
                    // lift or a kind 3 column.
                    case 8:
                        if (obj[3] == 0) {
                            obj[4] = 120;
                            // Standing at it sets the third-from-last row's [5] to 1 once;
                            // pressing 53, 8, -5 or FIRE clears that flag and starts step 1, and
                            // walking off clears it too.
                            if (this.hitOverlap(-8, -4, 16, 24, obj[1] - 6, obj[2] - 10, 12, 26) == 1) {
                                if (this.objects[this.objects.length - 3][5] == 0) {
                                    GameScreen.timer = (short) (this.objects.length - 3);
                                    this.objects[this.objects.length - 3][5] = 1;
                                }
                                if (GameScreen.command2 == 53 || GameScreen.command2 == 8 || GameScreen.command2 == -5
                                        || GameScreen.command2 == this.game.FIRE) {
                                    obj[3] = 1;
                                    if (this.objects[this.objects.length - 3][5] == 1) {
                                        GameScreen.timer = (short) (this.objects.length - 3);
                                        this.objects[this.objects.length - 3][5] = 0;
                                        this.game.phase = 0;
                                        this.game.speed = this.game.jumpHeight;
                                    }
                                }
                            } else if (this.objects[this.objects.length - 3][5] == 1) {
                                GameScreen.timer = (short) (this.objects.length - 3);
                                this.objects[this.objects.length - 3][5] = 0;
                                this.game.phase = 0;
                                this.game.speed = this.game.jumpHeight;
                            }
                        } else if (obj[3] == 1) {
                            if (this.game.startX + this.game.scrollX > obj[1] - 10) {
                                if (this.game.facing == 4) {
                                    this.game.facing = 0;
                                }
                                // subState 24 is set only from 0, and the player is moved 3 pixels
                                // toward -x per call until level with obj[1] - 10.
                                if (this.game.subState == 0) {
                                    this.game.subState = 24;
                                    this.game.needsRedraw = false;
                                    this.game.frame = 0;
                                    this.game.animFrame = 0;
                                }
                                this.game.startX -= 3;
                            } else if (this.game.subState != 23) {
                                this.game.facing = 0;
                                this.game.subState = 23;
                                this.game.needsRedraw = true;
                                this.game.frame = 0;
                                this.game.animFrame = 0;
                                GameScreen.command2 = 0;
                                obj[3] = 2;
                            }
                        } else if (obj[3] == 2) {
                            // Step 2 follows game.frame: frame 11 swaps the sprite to 121, 14
                            // holds the player in subState -3 at frame 15, and 15 saves the player
                            // and object positions ([7], [8], [9], [12]) and moves the player to
                            // ([5], [6]).
                            if (this.game.frame == 11) {
                                obj[4] = 121;
                            }
                            if (this.game.frame == 14 && this.game.subState != 9) {
                                this.game.subState = -3;
                                this.game.frame = 15;
                            } else if (this.game.frame == 15 && this.game.subState != 9) {
                                this.game.subState = -3;
                                obj[3] = 3;
                                obj[7] = (short) this.game.startX;
                                obj[8] = (short) this.game.startY;
                                this.game.startX = obj[5];
                                this.game.startY = obj[6];
                                TileMap.dirty = 0;
                                this.game.cursorSprite.moveTo(this.game.startX + this.game.distance, this.game.startY - 2);
                                obj[9] = obj[1];
                                obj[1] = (short) (obj[5] - (this.game.screenWidth >> 1));
                                obj[12] = obj[2];
                                obj[2] = (short) (obj[6] - (this.game.screenHeight >> 1));
                                // With difficulty2 2, a lift at platform obj[11] in step 24 is
                                // reset to rest and drawn once.
                                if (this.game.difficulty2 == 2) {
                                    if (this.platforms[obj[11]][3] == 24) {
                                        this.platforms[obj[11]][5] = 0;
                                        this.platforms[obj[11]][3] = 0;
                                    }
                                    TileMap.drawSprite(this.platforms[obj[11]][1],
                                            this.platforms[obj[11]][2] + this.platforms[obj[11]][5], 97, 1, 0);
                                }
                            }
                        } else if (obj[3] == 3) {
                            // Step 3 starts obj[11] on its first call: with difficulty2 2 the
                            // platform's [3] = 1 starts the lift count, otherwise the object gets
                            // [3] = 1 and [4] = 0. [10] then counts 0 to 11, and the twelfth call
                            // sets step 5.
                            if (obj[10] == 0) {
                                if (this.game.difficulty2 == 2) {
                                    this.platforms[obj[11]][3] = 1;
                                } else {
                                    this.objects[obj[11]][3] = 1;
                                    this.objects[obj[11]][4] = 0;
                                }
                            }
                            if (obj[10] > 10) {
                                obj[10] = 0;
                                obj[3] = 5;
                            } else {
                                obj[10]++;
                            }
                        } else if (obj[3] == 4) {
                            // Step 4 restores the player's saved position and the object's own
                            // place, sets the second-from-last row's [5] once, resets screen,
                            // subState and the pending action, and copies [13] into game.ammo2.
                            obj[10] = 0;
                            this.game.startX = obj[7];
                            this.game.startY = obj[8];
                            TileMap.dirty = 0;
                            this.game.cursorSprite.moveTo(this.game.startX + this.game.distance, this.game.startY - 2);
                            if (this.objects[this.objects.length - 2][5] == 0) {
                                GameScreen.timer = (short) (this.objects.length - 2);
                                this.objects[this.objects.length - 2][5] = 1;
                            }
                            this.game.screen = 0;
                            this.game.subState = 0;
                            this.game.distance = 0;
                            obj[1] = obj[9];
                            obj[2] = obj[12];
                            this.game.pendingAction = 0;
                            this.game.introTimer = 0;
                            this.game.ammo2 = obj[13];
                            obj[3] = 5;
                        }
                        TileMap.drawSprite(obj[1], obj[2], obj[4], 2, 0);
                        break;
                    case 9:
                        // Kind 9: when the player's box (offset -12, -18, size 20 × 20) overlaps
                        // it, the progress fields are stored, hintLevel is raised to difficulty2
                        // if lower, and the game goes to screen 20 for difficulty2 1, else to
                        // screen 51 after updateScore.
                        if (this.hitOverlap(-12, -18, 20, 20, obj[1], obj[2], obj[3], obj[4]) == 1) {
                            this.game.startX += 2;
                            this.game.delay = 10;
                            this.game.checkpointX = 0;
                            this.game.checkpointY = 0;
                            if (this.game.hintLevel < this.game.difficulty2) {
                                this.game.hintLevel = this.game.difficulty2;
                            }
                            this.game.frame = 0;
                            this.game.loadMode = 0;
                            if (this.game.difficulty2 == 1) {
                                this.game.screen = 20;
                                this.game.resetFlag = 0;
                                this.game.locale = 2;
                            } else {
                                this.game.updateScore();
                                this.game.locale = 1;
                                this.game.screen = 51;
                                this.game.cursor = 0;
                                this.game.delay = 10;
                            }
                            this.game.loadedLevel = this.game.bonus2;
                            this.game.savedLevel = this.game.bonusIndex;
                            this.game.level2 = this.game.currentIndex;
                            this.game.frame = 0;
                        }
                        break;
                    // Kind 10 needs key obj[4]: touching it with that id in either slot empties
                    // the slot and opens it. Without it, the last objects row gets [5] = 1 and [4]
                    // = 18 + obj[4], with [8] recording which object set it; an obj[4] of 0 opens
                    // anyway and sets GameScreen.timer to -1.
                    case 10:
                        if (obj[3] == 0) {
                            if (this.hitOverlap(this.game.facing == 0 ? 14 : -14, 0, 5, 30, obj[1], obj[2], 8, 40) == 1) {
                                if (keys[0] == obj[4]) {
                                    keys[0] = 0;
                                    obj[3] = 1;
                                } else if (keys[1] == obj[4]) {
                                    keys[1] = 0;
                                    obj[3] = 1;
                                } else {
                                    GameScreen.timer = (short) (this.objects.length - 1);
                                    if (this.objects[this.objects.length - 1][5] == 0 && this.objects[this.objects.length - 1][8] != i) {
                                        this.objects[this.objects.length - 1][5] = 1;
                                        this.game.phase = 0;
                                        this.game.speed = this.game.jumpHeight;
                                        this.objects[this.objects.length - 1][8] = (short) i;
                                    }
                                    this.objects[this.objects.length - 1][5] = 1;
                                    this.objects[this.objects.length - 1][4] = (short) (18 + obj[4]);
                                    if (obj[4] == 0) {
                                        obj[3] = 1;
                                        GameScreen.timer = -1;
                                    }
                                }
                            } else if (this.objects[this.objects.length - 1][5] == 1) {
                                this.game.phase = 0;
                                this.game.speed = this.game.jumpHeight;
                                this.objects[this.objects.length - 1][5] = 0;
                                this.objects[this.objects.length - 1][8] = -1;
                            }
                        }
                        if (obj[3] == 1) {
                            // open the door on the side away from the player
                            int i12 = this.game.startX + this.game.scrollX;
                            byte k = this.game.direction;
                            // gf is 8 when the player is on the -x side and -8 otherwise; the open
                            // tiles are written one tile along gf, and obj[4] keeps the same sign.
                            int gf = 8;
                            obj[4] = 8;
                            if (i12 > obj[1]) {
                                gf = -8;
                                obj[4] = -8;
                            }
                            // Writes a block three tiles wide and five rows tall: row y gets 65,
                            // 66, 67, rows y + 8 to y + 24 get 74, 238, 75, and row y + 32 gets
                            // 32, 33, 34.
                            TileMap.mapData[(obj[2] >> 3 << k) + (obj[1] - 8 + gf >> 3)] = 65;
                            TileMap.mapData[(obj[2] >> 3 << k) + (obj[1] + gf >> 3)] = 66;
                            TileMap.mapData[(obj[2] >> 3 << k) + (obj[1] + 8 + gf >> 3)] = 67;
                            for (int dj = 1; dj <= 3; dj++) {
                                TileMap.mapData[(obj[2] + dj * 8 >> 3 << k) + (obj[1] - 8 + gf >> 3)] = 74;
                                if (dj == 2 && gf > 0) {
                                    TileMap.mapData[(obj[2] + dj * 8 >> 3 << k) + (obj[1] + 8 + gf >> 3)] = 288;
                                }
                                TileMap.mapData[(obj[2] + dj * 8 >> 3 << k) + (obj[1] + gf >> 3)] = 238;
                                TileMap.mapData[(obj[2] + dj * 8 >> 3 << k) + (obj[1] + 8 + gf >> 3)] = 75;
                            }
                            TileMap.mapData[(obj[2] + 32 >> 3 << k) + (obj[1] - 8 + gf >> 3)] = 32;
                            TileMap.mapData[(obj[2] + 32 >> 3 << k) + (obj[1] + gf >> 3)] = 33;
                            TileMap.mapData[(obj[2] + 32 >> 3 << k) + (obj[1] + 8 + gf >> 3)] = 34;
                            this.game.cursorSprite.placeAt(obj[1] - 8 + gf, obj[2], 24, 40);
                            obj[3] = 2;
                            TileMap.dirty = 0;
                            this.game.cursorSprite.moveTo((short) (this.game.startX + this.game.distance), (short) (this.game.startY - 2));
                        }
                        break;
                    // Kind 13 stepped by [3]: 0 sets the last objects row to [4] = 28 while the
                    // player is close; 1 rises 4 per call and on its first call writes tile 5,
                    // which is not solid, into the five cells from y - 16 to y + 16; 2 waits; 4
                    // sinks back and then writes solid 363 into those cells; 6 is final.
                    case 13:
                        if (obj[3] == 0) {
                            if (this.hitOverlap(this.game.facing == 0 ? 9 : -9, 0, 0, 30, obj[1] - 8, obj[2] - 20, 12, 40) == 1) {
                                GameScreen.timer = (short) (this.objects.length - 1);
                                if (this.objects[this.objects.length - 1][5] == 0 && this.objects[this.objects.length - 1][8] != i) {
                                    this.objects[this.objects.length - 1][8] = (short) i;
                                    this.objects[this.objects.length - 1][5] = 1;
                                    this.objects[this.objects.length - 1][4] = 28;
                                }
                            } else if (this.objects[this.objects.length - 1][5] == 1 && this.objects[this.objects.length - 1][8] == i) {
                                this.objects[this.objects.length - 1][5] = 0;
                                this.objects[this.objects.length - 1][8] = -1;
                            }
                        } else if (obj[3] == 1) {
                            if (this.objects[this.objects.length - 1][5] == 1) {
                                this.objects[this.objects.length - 1][5] = 0;
                            }
                            byte sw = TileMap.spriteInfo[122][3];
                            if (obj[4] < sw) {
                                if (obj[4] == 0) {
                                    for (int k = -2; k < 3; k++) {
                                        TileMap.mapData[(obj[2] + k * 8 >> 3 << this.game.direction) + (obj[1] >> 3)] = 5;
                                    }
                                    this.game.cursorSprite.placeAt(obj[1], obj[2] - 21, 8, 40);
                                    TileMap.dirty = 0;
                                    this.game.cursorSprite.moveTo((short) (this.game.startX + this.game.distance), (short) (this.game.startY - 2));
                                }
                                obj[4] += 4;
                            } else {
                                obj[4] = (short) (sw + 2);
                                obj[3] = 2;
                                // Once fully raised ([4] set to sprite 122's height + 2), the
                                // object named by [7] gets [3] = 4.
                                this.objects[obj[7]][3] = 4;
                            }
                        } else if (obj[3] == 2) {
                            // Step 2 goes to step 4 once pendingAction is -1 on screen 0; touching
                            // sprite 122 widened by 10 consumes the pending action and ends at
                            // step 6.
                            if (this.game.pendingAction == -1 && this.game.screen == 0) {
                                obj[3] = 4;
                            } else if (this.getEnemyHitRegion(obj[1], obj[2], 122, 0, 10, 0) > 0) {
                                obj[3] = 6;
                                this.game.pendingAction = -1;
                                this.game.introTimer = 8000;
                            }
                        } else if (obj[3] == 4) {
                            if (obj[4] <= 0) {
                                for (int k = -2; k < 3; k++) {
                                    TileMap.mapData[(obj[2] + k * 8 >> 3 << this.game.direction) + (obj[1] >> 3)] = 363;
                                }
                                obj[4] = 0;
                                obj[3] = 0;
                                TileMap.dirty = 0;
                                this.game.cursorSprite.moveTo((short) (this.game.startX + this.game.distance), (short) (this.game.startY - 2));
                            } else {
                                obj[4] -= 4;
                            }
                        }
                        // Drawn [4] pixels above its y, so it rises as [4] grows.
                        TileMap.drawSprite(obj[1], obj[2] - obj[4], 122, 2, 0);
                        break;
                    // Kind 15: while [3] is positive a blinking line is drawn; touching it calls
                    // game.saveSlot, clears restartRequested and parks the object.
                    case 15:
                        if (obj[3] > 0) {
                            if (this.hitOverlap(-8, -18, 8, 20, obj[1] + (this.game.facing == 0 ? -10 : 8), (short) (obj[2] - 40), 0, 80) == 1) {
                                obj[3] = 0;
                                obj[1] = -1000;
                                this.game.restartRequested = 0;
                                this.game.saveSlot();
                            }
                            TileMap.graphics.setColor(16711680);
                            TileMap.graphics.drawLine(obj[1] - TileMap.cameraX + 3 + (blinkPhase << blinkPhase), obj[2] - TileMap.cameraY + 4,
                                    obj[1] - TileMap.cameraX + 3 + (blinkPhase << blinkPhase), obj[2] - TileMap.cameraY + 12);
                            // [3] counts 1 to 4 and the shared blinkPhase toggles on every fourth
                            // call.
                            if (obj[3] > 3) {
                                blinkPhase ^= 1;
                                obj[3] = 1;
                                break;
                            }
                            obj[3]++;
                        }
                        break;
                    // Kind 16 runs while difficulty2 is below 4: [6] names a condition and [5] is
                    // 0 off, 1 on, 2 spent, with GameScreen.timer pointed at the row. Inside its
                    // [3] × [7] box the condition decides whether to switch on; leaving the box
                    // spends or rearms it.
                    case 16:
                        if (this.game.difficulty2 < 4) {
                            // Entering with [5] at 0 resets game.phase and speed.
                            if (this.hitOverlap(0, 0, 0, 24, obj[1] - 10, obj[2], obj[3], obj[7]) == 1) {
                                if (obj[5] == 0) {
                                    this.game.phase = 0;
                                    this.game.speed = this.game.jumpHeight;
                                }
                                GameScreen.timer = (short) i;
                                if (obj[6] == 10) {
                                    if (this.game.bonus2 > 0 && obj[6] == 10) {
                                        obj[5] = 2;
                                        break;
                                    }
                                    // Condition 10 switches on once hazards 2 and 3 are gone
                                    // (negative x); with bonus2 set it is spent instead.
                                    if (this.hazards[2][0] < 0 && this.hazards[3][0] < 0) {
                                        obj[5] = 1;
                                    }
                                    break;
                                }
                                // Condition 11 is spent once hazard 6 is gone, else on; 131 is
                                // spent when difficulty is positive, else on after hazard 4 is
                                // gone; 132 is on while objects row 6 has positive x, else spent.
                                if (obj[6] == 11) {
                                    if (this.hazards[6][0] < 0) {
                                        obj[5] = 2;
                                        break;
                                    }
                                    obj[5] = 1;
                                    break;
                                }
                                if (obj[6] == 131) {
                                    if (this.game.difficulty > 0) {
                                        obj[5] = 2;
                                    }
                                    if (this.hazards[4][0] < 0 && obj[5] != 2) {
                                        obj[5] = 1;
                                    }
                                    break;
                                }
                                if (obj[6] == 132) {
                                    if (this.objects[6][1] > 0) {
                                        obj[5] = 1;
                                        break;
                                    }
                                    obj[5] = 2;
                                    break;
                                }
                                // Condition 89 is on while the first key slot holds a key; -1 with
                                // bonus2 1 counts [8] down once per call, staying on until it
                                // reaches 0; 35 is on while the player stands on platform 1.
                                if (obj[6] == 89) {
                                    if (keys[0] > 0) {
                                        obj[5] = 1;
                                    }
                                    break;
                                }
                                if (obj[6] == -1 && this.game.bonus2 == 1) {
                                    if (obj[8] <= 0) {
                                        obj[5] = 2;
                                        break;
                                    }
                                    obj[5] = 1;
                                    obj[8]--;
                                    break;
                                }
                                if (obj[6] == 35) {
                                    if (this.platforms[1][6] == 1) {
                                        obj[5] = 1;
                                    }
                                    break;
                                }
                                // Condition 4 counts [8] down per call, then parks the object at
                                // (-1000, -1000) with [8] = 50 and [5] = 0.
                                if (obj[6] == 4) {
                                    if (obj[8] > 0) {
                                        obj[8]--;
                                        break;
                                    }
                                    obj[8] = 50;
                                    obj[5] = 0;
                                    obj[1] = -1000;
                                    obj[2] = -1000;
                                    break;
                                }
                                // Any other condition except 100, 101, 99 and -1 switches on at
                                // once.
                                if (obj[6] != 100 && obj[6] != 101 && obj[6] != 99 && obj[6] != -1) {
                                    obj[5] = 1;
                                }
                                break;
                            }
                            // On leaving while on: conditions 1, 10, 11 and 132 rearm to 0 (10 is
                            // spent instead while bonus2 is set); 0, 89, 99 and 100 are spent; -1
                            // with bonus2 1, 35, and 131 with difficulty above 0 are spent; 4
                            // parks itself; the rest stay on.
                            if (obj[5] == 1) {
                                if (this.game.bonus2 > 0 && obj[6] == 10) {
                                    obj[5] = 2;
                                    break;
                                }
                                if (obj[6] != 1 && obj[6] != 10 && obj[6] != 132 && obj[6] != 11) {
                                    if (obj[6] != 0 && obj[6] != 89 && obj[6] != 99 && obj[6] != 100) {
                                        if (obj[6] == -1 && this.game.bonus2 == 1) {
                                            obj[5] = 2;
                                            break;
                                        }
                                        if (obj[6] == 35) {
                                            obj[5] = 2;
                                            break;
                                        }
                                        if (this.game.difficulty > 0 && obj[6] == 131) {
                                            obj[5] = 2;
                                            break;
                                        }
                                        if (obj[6] == 4) {
                                            obj[8] = 50;
                                            obj[5] = 0;
                                            obj[1] = -1000;
                                            obj[2] = -1000;
                                        }
                                        break;
                                    }
                                    obj[5] = 2;
                                    break;
                                }
                                obj[5] = 0;
                            }
                        }
                        break;
                    case 90:
                    case 91:
                        // Kind 90 or 91 item, [3] 0 resting and 1 thrown. At rest it sinks 2
                        // pixels per call while the tile 15 pixels under it is not solid.
                        if (obj[3] == 0) {
                            if (this.game.getTile(obj[1] - this.game.startX - this.game.scrollX,
                                    obj[2] - this.game.startY - this.game.coinCount + 15) < 320) {
                                obj[2] += 2;
                            }
                            int bonus = this.game.bonus2;
                            // Picked up when touched while the player is in subState 3 with sprite
                            // 29, or in subState 5. An item already carried (bonus2 set) is put
                            // back at the player's position in thrown mode with its bonusIndex and
                            // the player's facing, so the two items swap.
                            if (this.getEnemyHitRegion(obj[1] - 2, obj[2] + TileMap.spriteInfo[obj[0]][3], obj[0], 0, 0, 0) > 0
                                    && (this.game.subState == 3 && this.game.spriteId == 29
                                    || this.game.subState == 5 && this.game.subState != -7 && this.game.subState != -6)) {
                                if (bonus != 0) {
                                    this.objects[this.game.currentIndex][1] = (short) (this.game.startX + this.game.scrollX);
                                    this.objects[this.game.currentIndex][2] = (short) (this.game.startY + this.game.coinCount);
                                    this.objects[this.game.currentIndex][3] = 1;
                                    this.objects[this.game.currentIndex][4] = (short) this.game.bonusIndex;
                                    this.objects[this.game.currentIndex][5] = 0;
                                    this.objects[this.game.currentIndex][6] = (short) this.game.facing;
                                }
                                // The new item scores 50, becomes currentIndex with its [4] as the
                                // new bonusIndex, and is parked at x = -1000 while carried.
                                this.game.levelScore += 50;
                                kills++;
                                this.game.currentIndex = i;
                                this.game.bonusIndex = obj[4];
                                this.game.subState = -6;
                                this.game.frame = 0;
                                GameScreen.command2 = 0;
                                this.game.jumpLock = 0;
                                obj[1] = -1000;
                            }
                        } else if (obj[3] == 1) {
                            // thrown item: stops at the first other item or wall it meets, then falls
                            int px = this.game.startX + this.game.scrollX;
                            int py = this.game.startY + this.game.coinCount;
                            // dir from facing: 1 - (0 >> 1) = 1 toward +x and 1 - (4 >> 1) = -1
                            // toward -x.
                            int dir = 1 - (obj[6] >> 1);
                            short tile = this.game.getTile(obj[1] - px + dir * 8, obj[2] - py);
                            int j = 0;
                            // Looks for the first other object of kind 90 or more whose box
                            // touches this one (touching edges count). The sideways step happens
                            // only when one is found: with a solid tile 12 pixels ahead the item
                            // is placed against that object and [7] stops it, otherwise it moves 8
                            // pixels unless already stopped. The vertical arc then runs once and
                            // the loop exits.
                            while (true) {
                                if (j < n) {
                                    if (this.objects[j][0] < 90 || j == i) {
                                        j++;
                                        continue;
                                    }
                                    int x1 = obj[1] - TileMap.spriteInfo[obj[0]][0];
                                    int x2 = this.objects[j][1] - TileMap.spriteInfo[this.objects[j][0]][0];
                                    byte w1 = TileMap.spriteInfo[obj[0]][2];
                                    byte w2 = TileMap.spriteInfo[this.objects[j][0]][2];
                                    int y1 = obj[2] - TileMap.spriteInfo[obj[0]][1];
                                    int y2 = this.objects[j][2] - TileMap.spriteInfo[this.objects[j][0]][1];
                                    byte h1 = TileMap.spriteInfo[obj[0]][3];
                                    byte h2 = TileMap.spriteInfo[this.objects[j][0]][3];
                                    if (x1 + w1 < x2 || x2 + w2 < x1 || y1 + h1 < y2 || y2 + h2 < y1) {
                                        j++;
                                        continue;
                                    }
                                    int d = 1 - (obj[6] >> 1);
                                    if ((tile = this.game.getTile(obj[1] - px + d * 12, obj[2] - py)) >= 320 && tile <= 422
                                            || tile >= 457 && tile <= 461 || tile == 455 && tile != 486) {
                                        obj[1] = (short) (x2 - d * w2);
                                        obj[7] = 1;
                                    } else if (obj[7] == 0) {
                                        obj[1] += d * 8;
                                    }
                                }
                                // Arc on [5]: 0 to 3 rise 4 pixels each (16 in all); at 4 the item
                                // falls 4 pixels per call without advancing until the tile under
                                // it is solid, which returns it to rest. An
                                // ArrayIndexOutOfBoundsException from getTile jumps to 6, after
                                // which three more falls of 4 lead to removal at 9.
                                if (obj[5] <= 3) {
                                    obj[2] -= 4;
                                    obj[5]++;
                                    break;
                                }
                                if (obj[5] < 6) {
                                    try {
                                        obj[2] += 4;
                                        short below;
                                        if ((below = this.game.getTile(obj[1] - px, obj[2] - py + TileMap.spriteInfo[obj[0]][3] + 2)) >= 320
                                                && below <= 422 || below >= 457 && below <= 461 || below == 455 && tile != 486) {
                                            obj[3] = 0;
                                            obj[7] = 0;
                                        }
                                        break;
                                    } catch (ArrayIndexOutOfBoundsException ex) {
                                        obj[5] = 6;
                                        break;
                                    }
                                }
                                if (obj[5] < 9) {
                                    obj[2] += 4;
                                    obj[5]++;
                                    break;
                                }
                                if (obj[5] >= 9) {
                                    obj[1] = -1000;
                                }
                                break;
                            }
                        }
                        TileMap.drawSprite(obj[1], obj[2], obj[0], 2, 0);
                        break;
                    // Kind 101 heals through subState -7 when health is under 80 and is consumed;
                    // kind 131 raises game.difficulty, scores 50 and is consumed. Both need the
                    // player on the floor and not already in subState -7 or -6; the touch box uses
                    // sprite [0] moved by -2 or +5.
                    case 101:
                    case 131:
                        if (this.getEnemyHitRegion(obj[1] + (obj[0] == 101 ? -2 : 5),
                                obj[2] + (obj[0] == 101 ? (int) TileMap.spriteInfo[obj[0]][3] : TileMap.spriteInfo[obj[0]][3] + 3),
                                obj[0], 0, 0, 0) > 0 && this.game.checkFloor((byte) 0) == 1
                                && this.game.subState != -7 && this.game.subState != -6) {
                            if (obj[0] == 101 && this.game.health < 80) {
                                this.game.subState = -7;
                                this.game.frame = 0;
                                GameScreen.command2 = 0;
                                this.game.animFrame = 0;
                                obj[1] = -1000;
                            } else if (obj[0] == 131) {
                                this.game.difficulty++;
                                this.game.levelScore += 50;
                                kills++;
                                this.game.jumpLock = 0;
                                obj[1] = -1000;
                            }
                        }
                        TileMap.drawSprite(obj[1], obj[2], obj[0], 2, 0);
                        break;
                    default:
                        break;
                    }
                    this.objects[i] = obj;
                }
            }
        } catch (Exception ew) {}
    }

    private final int hitOverlap(int ox, int oy, int or, int sp, int x, int y, int width, int height) {
        // Returns 1 when a box at the player's world position plus (ox, oy), with width or and
        // height sp, overlaps the rectangle (x, y, width, height); edges that only touch count
        // because every test uses >=. hitOverlap(0, 22, 0, 0, ...) therefore tests the single
        // point 22 pixels below the player's anchor.
        int wX = (this.game.startX+this.game.scrollX)+ox, wY =(this.game.startY+this.game.coinCount)+oy;
        if ((wX +or  >= x
                && x + width >= wX )
                && (wY +sp >= y
                && y + height >= wY)) {
            return 1;
        }
        return 0;
    }
}
