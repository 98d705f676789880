import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that drives the menus and play. The screen field decides how each key press
 * is handled.
 */
public final class GameScreen extends FullCanvas implements Runnable {

    public GameMIDlet midlet;
    /**
     * This is static, so the stored key is shared across instances. 0 means no key.
     */
    public static int pressedKey = 0;
    public byte screen;
    public byte menuMode = 0; // 0 is main menu, 1 is in-game menu
    public byte cursor;
    /**
     * Used as 0 or 1, because the start menu computes its lowest entry as canContinue ^ 1.
     */
    public byte canContinue = 0;
    public static short timer;
    public boolean needsRedraw;
    public short speed = 10;
    public byte health;
    public int animFrame;
    public byte animStep;
    public int stepCount;
    public byte[][] levelData;
    public byte[][] objectData;
    public int extra;
    public int savedItem;
    public int savedItemCount;
    public int savedItemFrame;
    public int item;
    public int itemCount = 0;
    public int itemFrame = -1;
    public byte eventIndex = -1;
    public byte pickups;
    /**
     * Base-2 exponent of the map width, read from the map header.
     */
    public byte mapWidthShift;
    public byte facing;
    public int cameraX;
    public EnemyController enemies;
    public int lastKey;
    public int targetIndex;
    public Sound sound;
    public byte heldObject = -1;
    public int pendingAction = -1;
    public int countdown = 15;
    public int playerX;
    public int playerY;
    public byte chapter = 4;
    public int playerState;
    public byte playerDir;
    public byte actionStep;
    public byte retries;
    public byte bonusFlag;
    public byte unlockedChapters;
    public byte introPage;
    /**
     * Holds 0 or 1 and is toggled with ^= 1.
     */
    public byte soundEnabled = 1;
    public int checkpointX;
    public int checkpointY;
    public TileMap tiles;
    public int levelScore;
    public int totalScore;
    public int timeLimit = 9999;
    public int hits = 99;
    public long startTime;
    public int elapsed;
    public int lastCheckpoint;
    public byte deathCount;
    public int FIRE;
    public byte keyHandled = 0;
    public String[] helpLines;
    public String[] creditLines;
    public String[] aboutLines;
    public String[][] dialogTexts;
    public byte introFrame;
    public Image logoImage;
    public Image menuImage;
    /**
     * These defaults are repeated where the table is reset.
     */
    public String[] playerNames = {"Alex", "Robin", "Casey", "Jamie", "Morgan"};
    public int[] highScores = {2500, 2000, 1500, 1000, 500};
    public byte mapSource = 0; // 0 loads the first map, otherwise the chapter's map
    public String nameBuffer = "";
    public char currentChar = ' ';
    public byte loadMode = 0;
    public byte restartFlag = 0;
    public byte resumeFlag = 0;
    /**
     * Holds startTime while a menu is open so resuming can restore it. It is 0 after a resume.
     */
    public static long pausedTime = 0L;
    public byte phase = 0;
    public boolean canScrollUp;
    public boolean canScrollDown;
    public boolean newGame = false;
    public short introTick = 0;
    public byte introStep = 0;
    public byte introRedraw = 1;

    /**
     * Handles a key press according to the screen value. Menus confirm with -5, FIRE, 20, -20 and
     * either -6 or -7; 22, -22 and -7 go back where -7 is not a confirm key. 1 and -1 move the
     * cursor up, and 6 and -2 move it down.
     */
    public final void keyPressed(int keyCode) {
        switch (screen) {
            // These screens, including 100 while a level loads, drop every key and clear
            // pressedKey.
            case -99:
            case -98:
            case -2:
            case 20:
            case 100:
                pressedKey = 0;
                return;
            // On a confirm key, a score that qualifies goes to name entry (screen 21) with an
            // empty name. Any other score goes back to whichever menu was open.
            case -51:
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                    break;
                }
                if (isHighScore()) {
                    nameBuffer = "";
                    currentChar = ' ';
                    screen = 21;
                    pressedKey = 0;
                    return;
                }
                // menuMode 1 returns to the in-game menu (-1), and otherwise to the main menu (4).
                screen = menuMode == 1 ? (byte) -1 : (byte) 4;
                return;
            case -1: // in-game menu
                if (keyCode != -5 && keyCode != FIRE && keyCode != -6 && keyCode != 20 && keyCode != -20) {
                    if (keyCode != -1 && keyCode != 1) {
                        if (keyCode != 6 && keyCode != -2) {
                            break;
                        }
                        cursor++;
                        // The cursor range here is 0 to dialogTexts.length - 1.
                        if (cursor >= dialogTexts.length) {
                            cursor = 0;
                            return;
                        }
                        break;
                    }
                    cursor--;
                    if (cursor < 0) {
                        cursor = (byte) (dialogTexts.length - 1);
                        return;
                    }
                    break;
                }
                // Entry 0 resumes, and startTime gets back the value parked in pausedTime when the
                // menu opened. No return follows, but none of the later checks match cursor 0.
                if (cursor == 0) {
                    startTime = pausedTime;
                    pausedTime = 0L;
                    screen = 0;
                }
                // Entries 1–7 open the same screens as main-menu entries 0–6.
                if (cursor == 1) {
                    screen = 5;
                    // Entry 0 of the start menu is selectable only when canContinue > 0, so
                    // otherwise the cursor opens on entry 1.
                    if (canContinue > 0) {
                        cursor = 0;
                        return;
                    }
                    cursor = 1;
                    return;
                }
                if (cursor == 2) {
                    cursor = 0;
                    screen = 14;
                    canScrollDown = true;
                    canScrollUp = false;
                    return;
                }
                if (cursor == 3) {
                    cursor = 0;
                    screen = 6;
                    canScrollDown = true;
                    canScrollUp = false;
                    return;
                }
                if (cursor == 4) {
                    screen = 7;
                    return;
                }
                if (cursor == 5) {
                    screen = 8;
                    cursor = 0;
                    return;
                }
                if (cursor == 6) {
                    cursor = 0;
                    screen = 9;
                    canScrollDown = true;
                    canScrollUp = false;
                    return;
                }
                if (cursor == 7) {
                    screen = 13;
                    return;
                }
                break;
            case 0: // playing
                // map directional keys onto the number pad
                if (keyCode != 2 && keyCode != -3) {
                    if (keyCode != 5 && keyCode != -4) {
                        // 2 and -3 become 52 (the code of 4), 5 and -4 become 54 (the code of 6),
                        // and -20 becomes 53 (the code of 5). The checks below then only deal with
                        // number-pad codes.
                        if (keyCode == -20 || keyCode == 5) {
                            keyCode = 53;
                        }
                    } else {
                        keyCode = 54;
                    }
                } else {
                    keyCode = 52;
                }
                // 21, -21 and -6 open the in-game menu, and 22, -22 and -7 open the pause menu.
                // Both park startTime in pausedTime so resuming can put it back. Neither branch
                // returns, so the keyHandled step below still runs.
                if (keyCode != 21 && keyCode != -21 && keyCode != -6) {
                    if (keyCode != 22 && keyCode != -22 && keyCode != -7) {
                        // While an event runs, or during the first 13 frames of player state 4,
                        // all other keys are dropped.
                        if (eventIndex >= 0 || playerState == 4 && animFrame < 13) {
                            pressedKey = 0;
                            return;
                        }
                    } else {
                        pausedTime = startTime;
                        pressedKey = 0;
                        screen = 12;
                        cursor = 0;
                        menuMode = 1;
                    }
                } else {
                    pausedTime = startTime;
                    pressedKey = 0;
                    screen = -1;
                    cursor = 0;
                    menuMode = 1;
                }
                // A key is taken only while keyHandled is 0. It is set to 1 here, so later presses
                // are dropped until it is set back to 0.
                if (keyHandled == 0) {
                    keyHandled = 1;
                    switch (playerState) {
                        // These player states ignore input entirely.
                        case -9:
                        case -8:
                        case -7:
                        case -6:
                        case -4:
                        case -3:
                        case -2:
                        case 9:
                        case 13:
                        case 14:
                        case 21:
                        case 23:
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                            pressedKey = 0;
                            return;
                        // States -1 and 24 accept only 53, FIRE or -5, and then fall through to
                        // the check for states 0–2.
                        case -1:
                        case 24:
                            if (keyCode != 53 && keyCode != FIRE && keyCode != -5) {
                                pressedKey = 0;
                                return;
                            }
                        case 0:
                        case 1:
                        case 2:
                            // One of these keys starts player state 1 with the action and
                            // animation counters reset.
                            if (keyCode == 52 || keyCode == 54 || keyCode == 2 || keyCode == 5) {
                                actionStep = 0;
                                playerState = 1;
                                animFrame = 0;
                                animStep = 0;
                            }
                            break;
                        default:
                            break;
                    }
                    switch (keyCode) {
                        // 8 and the MIDP key codes of 0–9 (48–57), * (42) and # (35) are stored as
                        // raw codes. Any other key is stored as its game action from
                        // getGameAction.
                        case 8:
                        case 35:
                        case 42:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                            pressedKey = keyCode;
                            lastKey = pressedKey;
                            return;
                        default:
                            pressedKey = getGameAction(keyCode);
                            lastKey = pressedKey;
                            return;
                    }
                }
                return;
            case 1: // sound question at start-up
                // Keys are ignored until introFrame reaches 40.
                if (introFrame >= 40) {
                    if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                        if (keyCode != 22 && keyCode != -22 && keyCode != -7) {
                            break;
                        }
                        soundEnabled = 0;
                        // dialogTexts[3][1] shows the sound state: dialogTexts[4][1] when on,
                        // [4][0] when off. The settings and pause toggles keep the same pairing.
                        dialogTexts[3][1] = dialogTexts[4][0];
                        // Image failures are ignored, leaving logoImage and menuImage as they
                        // were.
                        try {
                            logoImage = Image.createImage("/t");
                            menuImage = Image.createImage("/me");
                        } catch (Exception e) {}
                        screen = -98;
                        introFrame = 0;
                        return;
                    }
                    soundEnabled = 1;
                    dialogTexts[3][1] = dialogTexts[4][1];
                    try {
                        logoImage = Image.createImage("/t");
                        menuImage = Image.createImage("/me");
                    } catch (Exception e) {}
                    screen = -98;
                    introFrame = 0;
                    // Music starts only when sound is turned on here.
                    startMusic();
                    return;
                }
                break;
            case 3:
                // Any key stops the sound and opens the main menu. A failing stop, including one
                // on a null sound, is ignored.
                try {
                    sound.stop();
                } catch (Exception e) {}
                screen = 4;
                pressedKey = 0;
                return;
            case 4: // main menu
                if (keyCode != -5 && keyCode != FIRE && keyCode != -6 && keyCode != 20 && keyCode != -20) {
                    if (keyCode != -1 && keyCode != 1) {
                        if (keyCode == 6 || keyCode == -2) {
                            cursor++;
                            if (cursor >= dialogTexts[0].length) {
                                cursor = 0;
                            }
                        }
                    } else {
                        cursor--;
                        if (cursor < 0) {
                            cursor = (byte) (dialogTexts[0].length - 1);
                            return;
                        }
                    }
                } else {
                    if (cursor == 0) {
                        screen = 5;
                        if (canContinue > 0) {
                            cursor = 0;
                            return;
                        }
                        cursor = 1;
                        return;
                    }
                    if (cursor == 1) {
                        cursor = 0;
                        screen = 14;
                        canScrollDown = true;
                        canScrollUp = false;
                        return;
                    }
                    if (cursor == 2) {
                        cursor = 0;
                        screen = 6;
                        canScrollDown = true;
                        canScrollUp = false;
                        return;
                    }
                    if (cursor == 3) {
                        screen = 7;
                        return;
                    }
                    if (cursor == 4) {
                        screen = 8;
                        cursor = 0;
                        return;
                    }
                    if (cursor == 5) {
                        cursor = 0;
                        screen = 9;
                        canScrollDown = true;
                        canScrollUp = false;
                        return;
                    }
                    if (cursor == 6) {
                        screen = 13;
                        return;
                    }
                }
                return;
            case 5: // start menu: continue, chapter select, new game
                if (keyCode != -5 && keyCode != FIRE && keyCode != -6 && keyCode != 20 && keyCode != -20) {
                    if (keyCode == 22 || keyCode == -22 || keyCode == -7) {
                        cursor = 0;
                        screen = menuMode == 1 ? (byte) -1 : (byte) 4;
                        return;
                    }
                    if (keyCode != -1 && keyCode != 1) {
                        if (keyCode == 6 || keyCode == -2) {
                            cursor++;
                            if (cursor >= dialogTexts[1].length) {
                                // Wrapping down skips entry 0 the same way when there is nothing
                                // to continue.
                                if (canContinue > 0) {
                                    cursor = 0;
                                    return;
                                }
                                cursor = 1;
                            }
                        }
                    } else {
                        cursor--;
                        // canContinue is used as 0 or 1 here. The lowest reachable entry is
                        // canContinue ^ 1, so with nothing to continue (0) the bound is 1, and
                        // moving up from entry 1 wraps to the last entry instead of landing on
                        // entry 0.
                        if (cursor < (canContinue ^ 1)) {
                            cursor = (byte) (dialogTexts[1].length - 1);
                            return;
                        }
                    }
                } else {
                    // Continue loads in mode 1 and reads the chapter's map (mapSource 1), placing
                    // the player at the checkpoint.
                    if (cursor == 0) {
                        elapsed = 0;
                        checkpointX = 1;
                        checkpointY = 1;
                        loadMode = 1;
                        mapSource = 1;
                        introFrame = 0;
                        resumeFlag = 0;
                        restartFlag = 0;
                        // loads the level on its own thread
                        new Runnable() {
                            public GameScreen owner;
                            private final GameScreen game;

                            {
                                // The instance initializer starts the loader thread as soon as the
                                // object is built. Both fields refer to this screen.
                                game = GameScreen.this;
                                owner = GameScreen.this;
                                new Thread(this).start();
                            }

                            public final void run() {
                                // Mode 0 calls unloadLevel and loadLevel, then resets player and
                                // enemy state. Any exception ends the rest of this branch
                                // silently.
                                if (owner.loadMode == 0) {
                                    try {
                                        GameScreen.unloadLevel(owner);
                                        GameScreen.loadLevel(owner);
                                        owner.introFrame = 1;
                                        game.mapSource = 1;
                                        GameScreen.timer = -1;
                                        game.targetIndex = -1;
                                        EnemyController.index = -1;
                                        game.health = 80;
                                        game.animFrame = 0;
                                        game.animStep = 0;
                                        game.stepCount = 0;
                                        game.playerDir = 0;
                                        game.playerState = 0;
                                        game.eventIndex = -1;
                                        game.needsRedraw = true;
                                        EnemyController.kills = 0;
                                        game.phase = 1;
                                        // 0,0 is the fresh-start marker set by chapter select. Any
                                        // other checkpoint keeps the score, deaths and items.
                                        if (game.checkpointX == 0 && game.checkpointY == 0) {
                                            game.timeLimit = 0;
                                            game.hits = 0;
                                            game.elapsed = 0;
                                            game.lastCheckpoint = -1;
                                            game.deathCount = 0;
                                            game.pickups = 0;
                                            game.levelScore = 0;
                                            game.item = 0;
                                            game.itemFrame = -1;
                                            game.itemCount = 0;
                                            EnemyController.keys[0] = 0;
                                            EnemyController.keys[1] = 0;
                                            // start position of each chapter
                                            if (game.chapter == 1) {
                                                // Chapters other than 1–3 keep whatever playerX and
                                                // playerY already hold.
                                                game.playerX = -64;
                                                game.playerY = 115;
                                            } else if (game.chapter == 2) {
                                                game.playerX = 300;
                                                game.playerY = 245;
                                                game.playerDir = 4;
                                            } else if (game.chapter == 3) {
                                                game.playerX = 100;
                                                game.playerY = 120;
                                            }
                                            game.canContinue = 1;
                                            game.checkpointX = game.playerX;
                                            game.checkpointY = game.playerY;
                                            // The saved item moves into play and the saved copy is
                                            // cleared, so it is carried over only once.
                                            game.item = game.savedItem;
                                            game.itemCount = game.savedItemCount;
                                            game.itemFrame = game.savedItemFrame;
                                            game.savedItem = 0;
                                            game.savedItemCount = 0;
                                            game.savedItemFrame = -1;
                                            // The item's frame is 9 + item, so item 2 gives frame
                                            // 11. Chapter 4 and above keep the saved frame.
                                            if (game.item > 0 && game.chapter < 4) {
                                                game.itemFrame = 9 + game.item;
                                            }
                                        }
                                        game.enemies.maxHealth = 10;
                                        game.enemies.spawnDelay = 20;
                                        game.enemies.phase = 0;
                                        game.restartFlag = 0;
                                        game.canContinue = 1;
                                        game.initLevel();
                                        GameScreen.loadSprites(game);
                                        game.newGame = false;
                                        game.introFrame = 0;
                                        // A restart or resume request hands over to screen -100
                                        // and clears both flags, so it fires only once.
                                        if (game.restartFlag == 1 || game.resumeFlag == 1) {
                                            game.screen = -100;
                                            game.resumeFlag = 0;
                                            game.restartFlag = 0;
                                        }
                                    } catch (Exception e) {}
                                }
                                // Mode 1 reads a map from a resource. A failure while reading is
                                // ignored, and the player and enemy reset below still runs.
                                if (owner.loadMode == 1) {
                                    GameScreen.clearMap(owner);
                                    try {
                                        // Chapters outside 1–3 keep the tile set sizes from the
                                        // previous load.
                                        if (game.chapter == 1) {
                                            TileMap.tileSetN = 256;
                                            TileMap.tileSetM = 32;
                                        } else if (game.chapter == 2) {
                                            TileMap.tileSetN = 256;
                                            TileMap.tileSetM = 64;
                                        } else if (game.chapter == 3) {
                                            TileMap.tileSetN = 256;
                                            TileMap.tileSetM = 32;
                                        }
                                        // Shifting by 3 multiplies by 8, so 32 gives 256 and 64
                                        // gives 512.
                                        TileMap.tileSetPixels = TileMap.tileSetM << 3;
                                        // The tile set image is loaded once and kept for later
                                        // levels.
                                        if (TileMap.tileSet == null) {
                                            TileMap.tileSet = Image.createImage("/T1");
                                        }
                                        DataInputStream stream;
                                        // mapSource 0 reads resource /1; otherwise the chapter's
                                        // resource is read, e.g. /2 for chapter 2.
                                        if (game.mapSource == 0) {
                                            stream = new DataInputStream(getClass().getResourceAsStream("/1"));
                                        } else {
                                            stream = new DataInputStream(getClass()
                                                    .getResourceAsStream(new StringBuffer().append("/").append(game.chapter)
                                                    .toString()));
                                        }
                                        // map size as powers of two, then the tiles
                                        game.mapWidthShift = (byte) stream.readUnsignedByte();
                                        // Width and height are stored as base-2 exponents. A
                                        // header byte of 6 gives 64 tiles.
                                        TileMap.mapWidth = (short) (1 << game.mapWidthShift);
                                        TileMap.mapHeight = (short) (1 << stream.readUnsignedByte());
                                        // The array is allocated only while it is null. The loop
                                        // below reads tileMap.length big-endian shorts, whatever
                                        // sizes the header gives.
                                        if (TileMap.tileMap == null) {
                                            TileMap.tileMap = new short[TileMap.mapWidth * TileMap.mapHeight];
                                        }
                                        for (int i = 0; i < TileMap.tileMap.length; i++) {
                                            TileMap.tileMap[i] = stream.readShort();
                                        }
                                        stream.close();
                                    } catch (Exception e) {}
                                    // Later loads use the chapter's map.
                                    game.mapSource = 1;
                                    GameScreen.timer = -1;
                                    game.targetIndex = -1;
                                    EnemyController.index = -1;
                                    game.health = 80;
                                    game.animFrame = 0;
                                    game.animStep = 0;
                                    game.stepCount = 0;
                                    game.playerDir = 0;
                                    game.playerState = 0;
                                    game.eventIndex = -1;
                                    game.needsRedraw = true;
                                    EnemyController.kills = 0;
                                    game.phase = 1;
                                    // A saved game is restored only below chapter 4 and only when
                                    // resumeFlag is set. Either way the player then starts at the
                                    // checkpoint.
                                    if (owner.chapter < 4 && owner.resumeFlag == 1) {
                                        GameScreen.restoreSave(owner);
                                    }
                                    owner.elapsed = 0;
                                    owner.phase = 1;
                                    owner.playerX = owner.checkpointX;
                                    owner.playerY = owner.checkpointY;
                                    owner.enemies.maxHealth = 10;
                                    owner.enemies.spawnDelay = 20;
                                    owner.enemies.phase = 0;
                                    owner.restartFlag = 0;
                                    owner.canContinue = 1;
                                    owner.initLevel();
                                    GameScreen.loadSprites(owner);
                                    owner.newGame = false;
                                    owner.introFrame = 0;
                                    if (owner.restartFlag == 1 || owner.resumeFlag == 1) {
                                        owner.screen = -100;
                                        owner.resumeFlag = 0;
                                        owner.restartFlag = 0;
                                    }
                                }
                            }
                        };
                        // This runs on the UI thread while the loader may already be running.
                        // Screen 100 drops every key.
                        screen = 100;
                        // These are the same values set before the thread started, so the loader
                        // reads 1,1 whichever side runs first.
                        checkpointX = 1;
                        checkpointY = 1;
                        timer = -1;
                        phase = -1;
                        return;
                    }
                    if (cursor == 1) {
                        screen = 11;
                        cursor = 0;
                        return;
                    }
                    if (cursor == 2) {
                        cursor = 0;
                        // New game reads the first map (mapSource 0) and goes through intro screen
                        // 20 with newGame set.
                        mapSource = 0;
                        newGame = true;
                        introRedraw = 1;
                        introStep = 0;
                        introPage = 1;
                        introTick = 0;
                        introFrame = 0;
                        screen = 20;
                        resumeFlag = 0;
                        return;
                    }
                }
                return;
            case 6: // about text
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -7) {
                    if (keyCode != 1 && keyCode != -1) {
                        if (keyCode == 6 || keyCode == -2) {
                            cursor++;
                            canScrollUp = true;
                            // Six lines are shown from the cursor down. With 10 lines the top line
                            // runs 0–4, and the down marker clears at 4.
                            if (cursor + 6 > aboutLines.length - 1) {
                                canScrollDown = false;
                            }
                            if (cursor + 6 > aboutLines.length) {
                                cursor--;
                            }
                        }
                    } else {
                        cursor--;
                        canScrollDown = true;
                        if (cursor < 1) {
                            canScrollUp = false;
                        }
                        if (cursor < 0) {
                            cursor = 0;
                            return;
                        }
                    }
                    return;
                }
                screen = menuMode == 1 ? (byte) -1 : (byte) 4;
                // This restores the main-menu position of the entry just left. The other text and
                // info screens do the same with their own positions.
                cursor = 2;
                return;
            case 7: // high scores
                if (keyCode == -5 || keyCode == FIRE || keyCode == 20 || keyCode == -20 || keyCode == -7) {
                    screen = menuMode == 1 ? (byte) -1 : (byte) 4;
                    cursor = 3;
                }
                return;
            case 8: // settings
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                    if (keyCode == 22 || keyCode == -22 || keyCode == -7) {
                        screen = menuMode == 1 ? (byte) -1 : (byte) 4;
                        cursor = 4;
                        return;
                    }
                    if (keyCode != 1 && keyCode != -1) {
                        if (keyCode == 6 || keyCode == -2) {
                            cursor++;
                            // Only the first dialogTexts[4].length - 2 entries are selectable, so
                            // a group of 4 gives cursor 0–1.
                            if (cursor >= dialogTexts[4].length - 2) {
                                cursor = 0;
                            }
                        }
                    } else {
                        cursor--;
                        if (cursor < 0) {
                            cursor = (byte) (dialogTexts[4].length - 3);
                            return;
                        }
                    }
                } else {
                    if (cursor == 0) {
                        // soundEnabled toggles between 0 and 1, and the label follows it.
                        soundEnabled ^= 1;
                        if (soundEnabled == 1) {
                            dialogTexts[3][1] = dialogTexts[4][1];
                            return;
                        }
                        dialogTexts[3][1] = dialogTexts[4][0];
                        return;
                    }
                    if (cursor == 1) {
                        screen = 15;
                        return;
                    }
                }
                return;
            case 9: // help text
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -7) {
                    if (keyCode != 1 && keyCode != -1) {
                        if (keyCode == 6 || keyCode == -2) {
                            cursor++;
                            canScrollUp = true;
                            if (cursor + 6 > helpLines.length - 1) {
                                canScrollDown = false;
                            }
                            if (cursor + 6 > helpLines.length) {
                                cursor--;
                            }
                        }
                    } else {
                        cursor--;
                        canScrollDown = true;
                        if (cursor < 1) {
                            canScrollUp = false;
                        }
                        if (cursor < 0) {
                            cursor = 0;
                            return;
                        }
                    }
                    return;
                }
                cursor = 5;
                screen = menuMode == 1 ? (byte) -1 : (byte) 4;
                return;
            case 11: // chapter select
                if (keyCode != -5 && keyCode != FIRE && keyCode != -6 && keyCode != 20 && keyCode != -20) {
                    if (keyCode != 22 && keyCode != -22 && keyCode != -7) {
                        if (keyCode != 1 && keyCode != -1) {
                            if (keyCode == 6 || keyCode == -2) {
                                cursor++;
                                // Chapter entries run from 0 to unlockedChapters.
                                if (cursor >= unlockedChapters + 1) {
                                    cursor = 0;
                                }
                            }
                        } else {
                            cursor--;
                            if (cursor < 0) {
                                cursor = unlockedChapters;
                                return;
                            }
                        }
                        return;
                    }
                    // Back returns to the start menu with entry 1 highlighted.
                    cursor = 1;
                    screen = 5;
                    return;
                }
                introPage = 1;
                introTick = 0;
                newGame = false;
                introFrame = 0;
                retries = 0;
                totalScore = 0;
                mapSource = 1;
                resumeFlag = 0;
                screen = 20;
                // Entry 0 is chapter 1. A checkpoint of 0,0 marks a fresh start, which in the
                // mode-0 load resets scores and uses the chapter's start position.
                chapter = (byte) (cursor + 1);
                checkpointX = 0;
                checkpointY = 0;
                return;
            case 12: // pause menu
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                    if (keyCode != 1 && keyCode != -1) {
                        if (keyCode == 6 || keyCode == -2) {
                            cursor++;
                            if (cursor >= dialogTexts[3].length) {
                                cursor = 0;
                            }
                        }
                    } else {
                        cursor--;
                        if (cursor < 0) {
                            cursor = (byte) (dialogTexts[3].length - 1);
                            return;
                        }
                    }
                } else {
                    if (cursor == 0) {
                        startTime = pausedTime;
                        pausedTime = 0L;
                        screen = 0;
                        return;
                    }
                    if (cursor == 1) {
                        soundEnabled ^= 1;
                        if (soundEnabled == 1) {
                            dialogTexts[3][1] = dialogTexts[4][1];
                            return;
                        }
                        dialogTexts[3][1] = dialogTexts[4][0];
                        return;
                    }
                    if (cursor == 2) {
                        screen = 16;
                        return;
                    }
                }
                return;
            case 13: // exit confirmation
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                    if (keyCode == 22 || keyCode == -22 || keyCode == -7) {
                        screen = menuMode == 1 ? (byte) -1 : (byte) 4;
                    }
                    return;
                }
                midlet.exitGame();
                return;
            case 14: // credits text
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -7) {
                    if (keyCode != 1 && keyCode != -1) {
                        if (keyCode == 6 || keyCode == -2) {
                            cursor++;
                            canScrollUp = true;
                            if (cursor + 6 > creditLines.length - 1) {
                                canScrollDown = false;
                            }
                            if (cursor + 6 > creditLines.length) {
                                cursor--;
                            }
                        }
                    } else {
                        cursor--;
                        canScrollDown = true;
                        if (cursor < 1) {
                            canScrollUp = false;
                        }
                        if (cursor < 0) {
                            cursor = 0;
                            return;
                        }
                    }
                    return;
                }
                screen = menuMode == 1 ? (byte) -1 : (byte) 4;
                cursor = 1;
                return;
            case 15: // reset high scores confirmation
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                    if (keyCode == 22 || keyCode == -22 || keyCode == -7) {
                        screen = 8;
                        cursor = 1;
                    }
                    return;
                }
                // These are the same defaults as the field initializers of playerNames and
                // highScores; change both together.
                playerNames[0] = "Alex";
                playerNames[1] = "Robin";
                playerNames[2] = "Casey";
                playerNames[3] = "Jamie";
                playerNames[4] = "Morgan";
                highScores[0] = 2500;
                highScores[1] = 2000;
                highScores[2] = 1500;
                highScores[3] = 1000;
                highScores[4] = 500;
                saveHighScores();
                screen = 7;
                return;
            case 16: // quit to main menu confirmation
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                    if (keyCode == 22 || keyCode == -22 || keyCode == -7) {
                        screen = 12;
                    }
                    return;
                }
                // Quitting sends the next load to the first map and puts the menus back in
                // main-menu mode.
                pendingAction = -2;
                mapSource = 0;
                cursor = 0;
                screen = 4;
                menuMode = 0;
                return;
            case 21:
                nameEntryKey(keyCode);
                return;
            case 50:
            case 51:
                handleDialogKey(keyCode);
                return;
            case 111: // retry question after losing
                // Any key resets menuMode, animFrame and cursor, even a key that does nothing
                // else.
                menuMode = 0;
                animFrame = 0;
                cursor = 0;
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                    if (keyCode == 22 || keyCode == -22 || keyCode == -7) {
                        if (heldObject >= 0) {
                            dropHeldObject();
                        }
                        pendingAction = -2;
                        bonusFlag = 0;
                        // Each death takes 100 from the level score before it joins the total, so
                        // 3 deaths take 300.
                        levelScore -= deathCount * 100;
                        totalScore += levelScore;
                        if (isHighScore()) {
                            nameBuffer = "";
                            currentChar = ' ';
                            screen = 21;
                            pressedKey = 0;
                            return;
                        }
                        screen = 4;
                    }
                    return;
                }
                // Confirm retries by handing over to screen -100 with phase -4.
                phase = -4;
                screen = -100;
                return;
            default:
                break;
        }
    }
}
