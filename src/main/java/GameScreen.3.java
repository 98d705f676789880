import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that also runs as a Runnable. It keeps menu and input state, plays sound, and
 * loads strings, tiles, sprites and per-level tables into shared static holders.
 */
public final class GameScreen extends FullCanvas implements Runnable {
    public int command;
    public int frame2;
    public int subState;
    public long startTime;
    public String[] helpLines;
    public String[] creditLines;
    public String[] aboutLines;
    public String[][] dialogTexts;
    public String[][] msgTexts;
    public String[][] dialogLines;
    public String[] introTexts;
    public static long cheatScore;
    public EnemyController level;
    public Sound sound;
    public static short timer;
    public static int command2;
    public byte cursor;
    public byte menuIndex;
    /**
     * Starts at 4, outside the 1 to 3 range the loaders test, so nothing level-specific is set
     * until it is assigned.
     */
    public byte difficulty2 = 4;
    public byte altMode;
    public byte frame;
    public byte direction;
    public byte animFrame;
    public byte keyState;
    public byte exitRequested;
    public byte deathCode;
    public byte stateFlag = 0;
    public int counter;
    public int timeout;
    public byte[][] actionTable;
    public byte[][] blockData;
    public byte[][] tileData;

    /**
	 * Повторяет нажатие клавиши, пока состояние игры в диапазоне 0..25
	 * Repeats the key press while the game state is within 0..25
	 *
	 * @param p_CodeEvent код события
	 */
    public final void keyRepeated(int p_CodeEvent) {

        // Repeats are forwarded only while deathCode is in 0 to 25. Outside that range held keys
        // act only on their first press.
        if ((deathCode < 0 || deathCode > 25))
            return;

        keyPressed(p_CodeEvent);
    }
	
	
    /**
     * Освобождает вход и возвращает связанные идентификаторы в исходное состояние
     *
	 * Releases the input and returns the associated identifiers to the original state
	 * 
     * @param p_CodeEvent код события
	 * Event code
     */
    public final void keyReleased(int p_CodeEvent) {
        // Release handling runs only when exitRequested is 1 and clears it, so a second release
        // does nothing.
        if (exitRequested == 1){
            exitRequested = 0;
            // For subState 0 to 2 the sub-state and both animation counters go back to zero. Other
            // sub-states keep their animation.
            if (subState >= 0 && subState < 3){
				subState = 0;
				frame2 = 0;
				animFrame = 0;
            }
            keyState = 0;
            // command2 is static, so clearing it affects every instance.
            command2 = 0;
            command = 0;
        }
    }


    /**
	 * Проигрывает звук на полной громкости
	 * Plays the sound at full gain
     */
    public final void playSound() {
        try {
            // 255 is the maximum gain. Any exception from the sound device is ignored so playback
            // never interrupts the game.
            sound.setGain(255);
            sound.play(0);
        }
        catch(Exception _ex) {
        }
    }
	
	
    public final void hideNotify() {
        // Only state 0 reacts to the screen being hidden. It switches to state 12 with the first
        // menu entry selected and copies startTime into cheatScore.
        switch(deathCode){
            case 0:
                cursor = 0;
                cheatScore = startTime;
                deathCode = 12;
                menuIndex = 1;
                break;
        }
        repaint();
        // serviceRepaints blocks until the repaint requested above has been painted.
        serviceRepaints();

    }

    /**
	 * Загружает строки текста для локализации из файла "/st0"
	 * Loads text strings for localization from "/st0"
     *
     * @param p_Index не используется
	 * Unused
     */
    private final void loadStrings(int p_Index){
        try {
            // Sections must stay in this exact order: header string, intro, help, credits, about,
            // then the three nested tables. Each section is a signed byte count followed by UTF
            // strings.
            DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream("/st0"));
            // The leading string is read only to advance past it.
            inputStream.readUTF();
            // readByte is signed, so a section holds at most 127 entries. A negative count throws
            // and is swallowed, which leaves this and every later array unset.
            introTexts = new String[inputStream.readByte()];

            for(int i = 0; i < introTexts.length; i++){
                introTexts[i] = inputStream.readUTF();
            }

            helpLines = new String[inputStream.readByte()];
            for(int i = 0; i < helpLines.length; i++){
                helpLines[i] = inputStream.readUTF();
            }
            creditLines = new String[inputStream.readByte()];
            for(int i = 0; i < creditLines.length; i++){
                creditLines[i] = inputStream.readUTF();

            }
            aboutLines = new String[inputStream.readByte()];
            for(int i = 0; i < aboutLines.length; i++){
                aboutLines[i] = inputStream.readUTF();
            }

            // Nested tables store an outer count, then for each group an inner count followed by
            // that many strings.
            dialogTexts = new String[inputStream.readByte()][];
            for(int i = 0; i < dialogTexts.length; i++){
                dialogTexts[i] = new String[inputStream.readByte()];
                for(int ii = 0; ii < dialogTexts[i].length; ii++){
                    dialogTexts[i][ii] = inputStream.readUTF();
                }
            }

            msgTexts = new String[inputStream.readByte()][];
            for(int i = 0; i < msgTexts.length; i++){
                msgTexts[i] = new String[inputStream.readByte()];
                for(int ii = 0; ii < msgTexts[i].length; ii++){
                    msgTexts[i][ii] = inputStream.readUTF();
                }
            }
            dialogLines = new String[inputStream.readByte()][];

            for (int i = 0; i < dialogLines.length; i++){
                dialogLines[i] = new String[inputStream.readByte()];
                for(int ii = 0; ii < dialogLines[i].length; ii++){
                    dialogLines[i][ii] = inputStream.readUTF();
                }
            }
            inputStream.close();
            // cursor is reset only when every section was read without error.
            cursor = 0;
        }
        catch(Exception _ex) {
        }
    }

    /**
	 * Загружает таблицу тайлов(стандартная плитка или модифицированный уровень).
	 * Loads the tile table (standard tile or modified level).
     */
    private final void loadTileTable(){
        try {
            // Only difficulty2 values 1 to 3 change the tile sizes. The initial value 4 and any
            // other value keep whatever TileMap already holds.
            if(difficulty2 == 1){
                TileMap.tileSize = 256;
                TileMap.tileShift = 32;
            }
            else if(difficulty2 == 2){
                TileMap.tileSize = 256;
                TileMap.tileShift = 64;
            }
            else if(difficulty2 == 3){
                TileMap.tileSize = 256;
                TileMap.tileShift = 32;
            }
            // Row stride is tileShift times 8: 32 gives 256, 64 gives 512.
            TileMap.rowStride = TileMap.tileShift << 3;

            // The tile image is decoded once and reused across reloads.
            if(TileMap.tileImage == null){
                TileMap.tileImage = Image.createImage("/T1");
            }
            DataInputStream inputStream;

            if(altMode == 0){
                inputStream = new DataInputStream(getClass().getResourceAsStream("/1"));
            }
            else{
                // With altMode set, the map resource is named after difficulty2, so level 2 reads
                // "/2". With altMode 0 it always reads "/1".
                inputStream = new DataInputStream(getClass().getResourceAsStream("/" + difficulty2));
            }
            // direction keeps the raw width exponent as well as being used to derive mapWidth.
            direction = (byte) inputStream.readUnsignedByte();
            // The map width is stored as a power-of-two exponent: a byte of 6 gives 1 << 6 = 64
            // tiles. Exponents above 14 do not fit a positive short.
            TileMap.mapWidth = (short) (1 << direction);
            TileMap.mapHeight = (short) (1 << inputStream.readUnsignedByte());

            // The tile array is allocated only on the first load, so the first map read fixes its
            // length. Later loads refill the same array and read exactly tiles.length shorts,
            // whatever the new header says.
            if(TileMap.tiles == null){
                TileMap.tiles = new short[TileMap.mapWidth * TileMap.mapHeight];
            }
			
            for(int i = 0; i < TileMap.tiles.length; i++){
                TileMap.tiles[i] = inputStream.readShort();
            }
            inputStream.close();
        }
        catch(Exception _ex){

        }
    }

    /**
	 * Загружает все спрайты игры
	 * Loads all game sprites
     */
    private final void loadSprites(){
        try {
            // /ossb is parsed only once. It holds four tables in fixed order: actionTable,
            // blockData, frameTable, tileData. Each is a count byte followed by length-prefixed
            // byte rows.
            if(actionTable == null){
                DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream("/ossb"));
                // read() returns 0 to 255, or -1 at end of stream. A -1 makes the array size
                // negative, which throws and ends loading silently.
                actionTable = new byte[inputStream.read()][];

				int i;
                for(i = 0; i < actionTable.length; i++){
                    actionTable[i] = new byte[inputStream.read()];
                    // readFully throws if the stream ends early, leaving the remaining tables
                    // null.
                    inputStream.readFully(actionTable[i]);
                }

                blockData = new byte[inputStream.read()][];

                for(i = 0; i < blockData.length; i++){
                    blockData[i] = new byte[inputStream.read()];
                    inputStream.readFully(blockData[i]);
                }

                EnemyController.frameTable = new byte[inputStream.read()][];
                for(i = 0; i < EnemyController.frameTable.length; i++){
                    EnemyController.frameTable[i] = new byte[inputStream.read()];
                    inputStream.readFully(EnemyController.frameTable[i]);
                }

                tileData = new byte[inputStream.read()][];

                for(i = 0; i < tileData.length; i++){
                    tileData[i] = new byte[inputStream.read()];
                    inputStream.readFully(tileData[i]);
                }

                inputStream.close();
            }

            if(TileMap.sprites == null){
                // The sprite file always has 156 entries, each with a signed byte frame count.
                // Every frame is exactly six shorts.
                TileMap.sprites = new short[156][][];
				
				short spriteId;
				short frameId;
				short k;
				
                DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream("/spr"));
                for(spriteId = 0; spriteId < 156; spriteId++){
                    byte readByte = inputStream.readByte();

                    TileMap.sprites[spriteId] = new short[readByte][];
                    for(frameId = 0; frameId < readByte; frameId++){
                        TileMap.sprites[spriteId][frameId] = new short[6];
                        for(k = 0; k < 6; k++){
                            TileMap.sprites[spriteId][frameId][k] = inputStream.readShort();
                        }
                    }
                }
                inputStream.close();
            }
        }
        catch(Exception _ex){

        }
    }

    /**
	 * Заполняет уровни сведениями об игровых объектах, платформах, превратностях судьбы, врагов
	 * Populates the levels with information about game objects, platforms, vicissitudes of fate, enemies
     */
    private final void setupLevelData(){
        // Each of difficulty2 1 to 3 sets all four level tables. Any other value leaves the
        // previous tables on level, and level must already be non-null.
        if(difficulty2 == 1){
            level.platforms = new short[][] {
                {1, -1000, 216, 0, 232, 0, 0, 0},
                {1, -1000, 176, 0, 128, 0, 0, 1}
            };
        }
        else if(difficulty2 == 2){
            level.platforms = new short[][] {
                {8, 984, 196, 0, 0, 0, 0, 0},
                {7, 464, 184, 0, 125, 100, 0, 0},
                {7, 528, 56, 0, 225, 0, 0, 0},
                {7, 600, 56, 0, 150, 100, 0, 0}
            };
        }
        else if(difficulty2 == 3){
            // This level gets an empty platform array rather than null, so loops over platforms
            // simply run zero times.
            level.platforms = new short[0][];
        }

        if(difficulty2 == 1){
            // Rows vary in length even for the same leading value; for example, rows starting with
            // 101 have 3, 4 or 8 entries. Readers must check row length before indexing.
            level.objects = new short[][] {
                {4, -1000, 0, 4},
                {90, -1000, 224, 0, 0, 0, 0, 0},
                {131, -1000, 224, 0, 0, 0, 0, 0},
                {101, -1000, 224},
                {131, -1000, 224},
                {101, 1600, 224, 0},
                {101, 1168, 224, 0},
                {5, 764, 147, 0, 0},
                {5, 828, 147, 0, 0},
                {5, 892, 147, 0, 0},
                {10, 744, 200, 0, 0},
                {10, 1016, 200, 0, 0},
                {10, 1520, 24, 0, 4},
                {15, 752, 88, 2},
                {15, 1128, 216, 3},
                {15, 1624, 40, 4},
                {9, 2020, 16, 50, 50},
                {16, 88, 194, 30, 1, 0, 1, 48},
                {16, 900, 144, 74, 2, 0, 1, 10},
                {16, 200, 92, 70, 3, 0, 11, 48},
                {16, 680, 144, 30, 4, 0, 10, 10},
                {16, 1224, 120, 50, 6, 0, 131, 10},
                {16, 1140, 216, 80, 24, 0, 132, 10},
                {16, 1232, 216, 124, 23, 0, 1, 10},
                {16, 752, 88, 50, 25, 0, 0, 10},
                {16, 568, 88, 100, 7, 0, 1, 10},
                {16, 1824, 224, 24, 8, 0, 1, 10},
                {16, 768, 216, 100, 26, 0, -1, 10, 75},
                {16, 608, 216, 50, 29, 0, -1, 10, 75},
                {16, 138, 134, 30, 5, 0, 1, 48},
                {16, 444, 88, 32, 1, 0, 1, 10},
                {16, -1000, 188, 60, 30, 2, 1, 48},
                {12, 1290, 236, 1, 0, 0, 12, 0},
                {16, -1000, -1000, 150, 15, 0, 4, 10, 75},
                {16, -1000, -1000, 50, 31, 0, 1, 10},
                {16, -1000, -1000, 50, 27, 0, 1, 10, 50},
                {16, -1000, -1000, 50, 19, 0, 1, 10, -1}

            };
        }
        else if(difficulty2 == 2){
            level.objects = new short[][] {
                {8, 710, 193, 0, 0, 1866, 83, 0, 0, 0, 0, 0, 0, 6},
                {4, -1000, 0, 1},
                {4, -1000, 0, 3},
                {4, 440, 120, 2},
                {4, -1000, 0, 4},
                {131, -1000, 224},
                {101, 872, 192, 0, 0, 0, 0, 0},
                {101, 680, 432, 0, 0, 0, 0, 0},
                {101, 32, 384, 0, 0, 0, 0, 0},
                {91, -1000, 224, 0, 0, 0, 0, 0},
                {90, -1000, 224, 0, 0, 0, 0, 0},
                {91, -1000, 224, 0, 0, 0, 0, 0},
                {90, -1000, 224, 0, 0, 0, 0, 0},
                {5, 356, 108, 0, 0},
                {5, 404, 108, 0, 0},
                {10, 144, 210, 0, 4},
                {10, 328, 208, 0, 2},
                {10, 820, 290, 0, 3},
                {10, 992, 410, 0, 1},
                {15, 384, 224, 1},
                {15, 696, 184, 1},
                {15, 768, 304, 1},
                {9, 1004, 400, 50, 50},
                {16, 434, 184, 44, 9, 0, 35, 160},
                {16, -1000, -1000, 50, 13, 0, 1, 10},
                {16, -1000, -1000, 100, 7, 0, 4, 10, 75},
                {16, -1000, -1000, 50, 31, 0, 1, 10},
                {16, -1000, -1000, 50, 27, 0, 1, 10, 50},
                {16, -1000, -1000, 50, 22, 0, 1, 10, -1}

            };
        }
        else if(difficulty2 == 3){
            level.objects = new short[][] {
                {8, 1900, 56, 0, 0, 1660, 56, 0, 0, 0, 0, 21, 0, 7},
                {4, -1000, 0, 1},
                {4, -1000, 0, 2},
                {4, -1000, 0, 3},
                {4, -1000, 0, 4},
                {90, -1000, 224, 0, 0, 0, 0, 0},
                {91, -1000, 224, 0, 0, 0, 0, 0},
                {101, 868, 66},
                {131, -1000, 240},
                {101, 1912, 144},
                {90, -1000, 224, 0, 0, 0, 0, 0},
                {91, -1000, 224, 0, 0, 0, 0, 0},
                {91, -1000, 224, 0, 0, 0, 0, 0},
                {90, -1000, 224, 0, 0, 0, 0, 0},
                {10, 578, 208, 0, 1},
                {10, 1016, 208, 0, 2},
                {10, 1352, 120, 0, 4},
                {10, 860, 208, 0, 3},
                {15, 520, 224, 2},
                {15, 1384, 136, 3},
                {15, 1888, 224, 4},
                {13, 1780, 140, 0, 1, 0, 0, 0},
                {9, 2012, 8, 20, 50},
                {8, 1970, 232, 0, 0, 1940, 0, 0, 0, 0, 0, 24, 0, 15},
                {13, 1965, 52, 0, 1, 0, 0, 23},
                {5, 1756, 52, 0, 0},
                {5, 1804, 52, 0, 0},
                {16, -1000, -1000, 100, 7, 0, 4, 10, 50},
                {16, -1000, -1000, 50, 31, 0, 1, 10, 50},
                {16, -1000, -1000, 50, 27, 0, 1, 10, 50},
                {16, -1000, -1000, 50, 5, 0, 1, 10, 50, -1}

            };
        }

        if(difficulty2 == 1){
            // Rows starting with 0 have 15 entries and rows starting with 2 have 21. Rows starting
            // with 3 have 16, or 15 in some rows of level 3.
            level.enemies = new short[][] {
                {0, 354, 96, 0, 30, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0},
                {0, 640, 224, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {0, 830, 224, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {0, 1328, 224, 0, 100, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0},
                {0, 1854, 224, 0, 30, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {0, 1600, 48, 0, 50, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0},
                {0, 1680, 128, 0, 40, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0},
                {0, 800, 96, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {2, 1111, 224, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0}
            };
        }
        else if(difficulty2 == 2){
            level.enemies = new short[][] {
                {0, 104, 104, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {0, 284, 104, 0, 30, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0},
                {0, 896, 432, 0, 30, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {0, 88, 224, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {3, 176, 422, 0, 50, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0, 0},
                {2, 720, 312, 0, 30, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0},
                {2, 256, 232, 0, 40, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0},
                {2, 840, 190, 0, 20, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0},
                {2, 696, 431, 0, 30, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0},
                {3, 872, 312, 0, 30, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0, 0}
            };
        }
        else if(difficulty2 == 3){
            level.enemies = new short[][] {
                {0, 525, 224, 0, 30, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {0, 1100, 144, 0, 40, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0},
                {0, 1440, 144, 0, 40, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {0, 1364, 54, 0, 40, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0},
                {0, 777, 144, 0, 80, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {0, 1336, 232, 0, 40, 0, 0, 0, 0, 1, 0, 0, 3, 0, 0},
                {0, 280, 232, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {3, 500, 64, 0, 40, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0, 0},
                {3, 1300, 144, 0, 40, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0},
                {3, 1590, 54, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0},
                {3, 1552, 144, 0, 30, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0},
                {3, 1172, 54, 0, 40, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0},
                {3, 485, 160, 0, 40, 0, 0, 0, 0, 1, 0, 0, 15, 0, 0, 0},
                {2, 1520, 232, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0},
                {2, 700, 72, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0},
                {2, 952, 232, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0},
                {2, 1920, 144, 0, 50, 0, 0, 0, 0, 1, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0}
            };
        }

        if(difficulty2 == 1){
            // Every hazard row has 15 entries, and its last value repeats its second, as in 1052,
            // 122 ... 122.
            level.hazards = new short[][] {
                {1052, 122, 0, 0, 0, 1, 14, 14, 14, 14, 14, 0, 14, 14, 122},
                {1052, 98, 0, 0, 0, 0, 14, 14, 14, 14, 14, 0, 14, 14, 98},
                {676, 146, 1, 0, 0, 3, 70, 106, 70, 106, 106, 0, 70, 70, 146},
                {676, 122, 1, 0, 0, 2, 70, 106, 70, 106, 106, 0, 70, 70, 122},
                {1236, 122, 4, 0, 0, 4, 14, 14, 14, 14, 14, 0, 14, 14, 122},
                {1812, 186, 4, 0, 0, 5, 64, 64, 64, 64, 64, 0, 64, 64, 186},
                {260, 122, -1, 0, 0, 6, 14, 14, 14, 14, 14, 0, 14, 14, 122}
            };
        }
        else if(difficulty2 == 2){
            level.hazards = new short[][] {
                {20, 106, 4, 0, 0, 0, 129, 97, 129, 129, 129, 0, 129, 129, 106},
                {108, 410, 12, 0, 0, 1, 97, 129, 97, 97, 97, 0, 97, 97, 410},
                {220, 106, 5, 0, 0, 2, 97, 129, 97, 97, 97, 0, 97, 97, 106},
                {924, 306, 11, 0, 0, 3, 487, 487, 487, 98, 99, 0, 130, 131, 306},
                {692, 306, 1, 0, 0, 4, 36, 36, 36, 36, 36, 0, 36, 36, 306}
            };
        }
        else if(difficulty2 == 3){
            level.hazards = new short[][] {
                {20, 226, 8, 0, 0, 0, 239, 239, 239, 239, 98, 0, 239, 130, 226},
                {468, 226, 2, 0, 0, 1, 2, 2, 2, 2, 2, 0, 2, 2, 226},
                {444, 154, 13, 0, 0, 2, 293, 293, 293, 293, 293, 0, 293, 293, 154},
                {676, 226, 1, 0, 0, 3, 235, 235, 235, 235, 235, 0, 235, 235, 226},
                {764, 226, 4, 0, 0, 4, 236, 236, 2, 2, 2, 0, 2, 2, 226},
                {1044, 50, 6, 0, 0, 5, 6, 6, 6, 79, 79, 0, 79, 79, 50},
                {1044, 138, 5, 0, 0, 6, 6, 6, 6, 79, 79, 0, 79, 79, 138},
                {1420, 226, 3, 0, 0, 7, 239, 239, 239, 239, 239, 0, 239, 239, 226},
                {1820, 226, 12, 0, 0, 8, 239, 239, 239, 239, 239, 0, 239, 239, 226}
            };
        }
    }

}
