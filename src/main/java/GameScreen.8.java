import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * A full-screen canvas holding player state, the single save slot, high-score name entry and
 * cutscene dialog.
 */
public final class GameScreen extends FullCanvas implements Runnable {
    public int screenWidth;
    public int screenHeight;
    public static int globalTick = 0;
    public byte state;
    public byte menuState = 0;
    public static short globalFlags;
    public boolean running;
    public byte health;
    public byte moveState;
    public int moveTimer;
    public int keys;
    public int potions;
    public int lives;
    public int bombs = 0;
    public int weapon = -1;
    public byte facing;
    public EnemyController enemyController;
    public int portraitFrame;
    public byte stance = -1;
    public int speed = 15;
    public int playerX;
    public int playerY;
    public byte level = 4;
    public int actionTimer;
    public byte actionState;
    public byte selectedItem;
    public byte checkpoint;
    public byte menuIndex;
    public byte stage;
    public int spawnX;
    public int spawnY;
    public int coins;
    public int score;
    public byte rankIndex;
    public int timeLimit = 9999;
    public int ammo = 99;
    public long lastKeyTime;
    public byte highestLevel;
    public String[][] texts;
    public byte sceneStep;
    public Image titleImage;
    public String[] highScoreNames = {"Ace", "Bolt", "Comet", "Dash", "Echo"};
    public int[] highScores = {2500, 2000, 1500, 1000, 500};
    public String enteredName = "";
    public char pendingChar = ' ';
    /**
     * 999 means no multi-tap key is in progress.
     */
    public int lastKey = 999;
    public byte keyPressCount;
    public boolean cursorVisible;
    /**
     * handleKey indexes this string by key and press count, so it must keep all 26 letters in
     * order.
     */
    public String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public byte lineIndex = 0;
    public byte charIndex = 0;
    public byte saved = 0;
    public byte loaded = 0;
    public short sceneState = 0;
    public byte dialogPage = 1;
    public String[][] dialogText = null;

    /**
     * Restores the game from record 1 of the "Slot" store. A missing store, an empty store or a
     * short record is silently ignored.
     */
    private final void loadSlot() {
        try {
            RecordStore recordStore;
            byte[] slotData;
            if ((recordStore = RecordStore.openRecordStore("Slot", true)).getNumRecords() > 0
                    && (slotData = recordStore.getRecord(1)) != null) {

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(slotData);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                // The record bytes are already copied into slotData, so the store can be closed
                // before parsing.
                recordStore.closeRecordStore();

                // Fields are read in exactly the order saveSlot writes them, so adding, removing
                // or reordering a field in one method means doing the same in the other. The
                // positions are written as ints but cut to short here, so only values from -32768
                // to 32767 come back unchanged.
                this.spawnX = this.playerX = (short) dataInputStream.readInt();
                this.spawnY = this.playerY = (short) dataInputStream.readInt();
                this.level = dataInputStream.readByte();
                this.health = dataInputStream.readByte();
                this.lives = dataInputStream.readByte();
                this.weapon = dataInputStream.readByte();
                this.bombs = dataInputStream.readByte();
                this.keys = dataInputStream.readByte();
                this.potions = dataInputStream.readByte();
                this.actionState = dataInputStream.readByte();
                this.facing = dataInputStream.readByte();
                this.checkpoint = dataInputStream.readByte();
                this.coins = dataInputStream.readInt();
                this.score = dataInputStream.readInt();
                EnemyController.savedState = dataInputStream.readByte();
                this.timeLimit = dataInputStream.readInt();
                this.ammo = dataInputStream.readInt();

                byte readByte;
                // highestLevel is only ever raised by a load and never lowered.
                if ((readByte = dataInputStream.readByte()) > this.highestLevel) {
                    this.highestLevel = readByte;
                }
                // Movement and action are reset so a loaded game starts idle. actionState is still
                // read above because every byte must be consumed to keep later fields aligned.
                this.moveState = 0;
                this.moveTimer = 0;
                this.actionState = 0;
                this.actionTimer = 0;

                short capacity = dataInputStream.readShort();
                this.enemyController.firstTable = new short[capacity][];
                for (byte row = 0; row < capacity; ++row) {
                    short length = dataInputStream.readShort();
                    this.enemyController.firstTable[row] = new short[length];
                    for (byte col = 0; col < length; ++col) {
                        this.enemyController.firstTable[row][col] = dataInputStream.readShort();
                    }
                }
                short capacity2 = dataInputStream.readShort();
                this.enemyController.secondTable = new short[capacity2][];
                for (byte row = 0; row < capacity2; ++row) {
                    short length2 = dataInputStream.readShort();
                    this.enemyController.secondTable[row] = new short[length2];
                    for (byte col = 0; col < length2; ++col) {
                        this.enemyController.secondTable[row][col] = dataInputStream.readShort();
                    }
                }
                short capacity3 = dataInputStream.readShort();
                this.enemyController.thirdTable = new short[capacity3][];
                for (byte row = 0; row < capacity3; ++row) {
                    short length3 = dataInputStream.readShort();
                    this.enemyController.thirdTable[row] = new short[length3];
                    for (byte col = 0; col < length3; ++col) {
                        this.enemyController.thirdTable[row][col] = dataInputStream.readShort();
                    }
                }
                short capacity4 = dataInputStream.readShort();
                this.enemyController.fourthTable = new short[capacity4][];
                for (byte row = 0; row < capacity4; ++row) {
                    short length4 = dataInputStream.readShort();
                    this.enemyController.fourthTable[row] = new short[length4];
                    for (byte col = 0; col < length4; ++col) {
                        this.enemyController.fourthTable[row][col] = dataInputStream.readShort();
                    }
                }
                EnemyController.savedCounters[0] = dataInputStream.readByte();
                EnemyController.savedCounters[1] = dataInputStream.readByte();
                dataInputStream.close();
                byteArrayInputStream.close();
                // Set only after the whole record has parsed. On an exception, fields read before
                // the failure keep their new values and loaded is left as it was.
                this.loaded = 1;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Writes the current game to record 1 of the "Slot" store in the format that loadSlot reads.
     * Any exception silently ends the save.
     */
    public final void saveSlot() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(this.playerX);
            if (this.getTile(0, 24) >= 320 && this.getTile(0, 24) <= 422) {
                dataOutputStream.writeInt(this.playerY);
            } else {
                // Search further down for a tile in the 320..422 range
                try {
                    // When getTile(0, 24) is outside 320..422, probe downward from offset 8 in
                    // steps of 4 and store playerY plus the first matching offset. For example, a
                    // first hit at offset 12 stores playerY + 12. The loop ends only on a match or
                    // when getTile throws.
                    int offset = 8;
                    while (true) {
                        if (this.getTile(0, 24 + offset) >= 320 && this.getTile(0, 24 + offset) <= 422) {
                            dataOutputStream.writeInt(this.playerY + offset);
                            break;
                        }
                        offset += 4;
                    }
                } catch (Exception ex) {
                }
            }
            dataOutputStream.writeByte(this.level);
            // The health byte is always written as 80, so a loaded game starts with health 80
            // whatever it was at save time.
            dataOutputStream.writeByte(80);
            dataOutputStream.writeByte(this.lives);
            dataOutputStream.writeByte(this.weapon);
            dataOutputStream.writeByte(this.bombs);
            dataOutputStream.writeByte(this.keys);
            dataOutputStream.writeByte(this.potions);
            dataOutputStream.writeByte(this.actionState);
            dataOutputStream.writeByte(this.facing);
            dataOutputStream.writeByte(this.checkpoint);
            dataOutputStream.writeInt(this.coins);
            dataOutputStream.writeInt(this.score);
            dataOutputStream.writeByte(EnemyController.savedState);
            dataOutputStream.writeInt(this.timeLimit);
            dataOutputStream.writeInt(this.ammo);
            dataOutputStream.writeByte(this.highestLevel);
            // Runs before the tables are written, so anything it changes in them is saved as well.
            // stance starts at -1, so the call is skipped until a stance is set.
            if (this.stance >= 0) {
                this.applyStance();
            }
            // Each table is written as a short row count, then a short length and the values for
            // each row. The byte indexes limit tables to 127 rows and 127 values per row.
            dataOutputStream.writeShort((short) this.enemyController.firstTable.length);
            for (byte row = 0; row < this.enemyController.firstTable.length; ++row) {
                dataOutputStream.writeShort((short) this.enemyController.firstTable[row].length);
                for (byte col = 0; col < this.enemyController.firstTable[row].length; ++col) {
                    dataOutputStream.writeShort(this.enemyController.firstTable[row][col]);
                }
            }
            dataOutputStream.writeShort((short) this.enemyController.secondTable.length);
            for (byte row = 0; row < this.enemyController.secondTable.length; ++row) {
                dataOutputStream.writeShort((short) this.enemyController.secondTable[row].length);
                for (byte col = 0; col < this.enemyController.secondTable[row].length; ++col) {
                    dataOutputStream.writeShort(this.enemyController.secondTable[row][col]);
                }
            }
            dataOutputStream.writeShort((short) this.enemyController.thirdTable.length);
            for (byte row = 0; row < this.enemyController.thirdTable.length; ++row) {
                dataOutputStream.writeShort((short) this.enemyController.thirdTable[row].length);
                for (byte col = 0; col < this.enemyController.thirdTable[row].length; ++col) {
                    dataOutputStream.writeShort(this.enemyController.thirdTable[row][col]);
                }
            }
            dataOutputStream.writeShort((short) this.enemyController.fourthTable.length);
            for (byte row = 0; row < this.enemyController.fourthTable.length; ++row) {
                dataOutputStream.writeShort((short) this.enemyController.fourthTable[row].length);
                for (byte col = 0; col < this.enemyController.fourthTable[row].length; ++col) {
                    dataOutputStream.writeShort(this.enemyController.fourthTable[row][col]);
                }
            }
            dataOutputStream.writeByte(EnemyController.savedCounters[0]);
            dataOutputStream.writeByte(EnemyController.savedCounters[1]);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            RecordStore recordStore;
            // A new record store gives its first record ID 1, which is the ID that loadSlot reads
            // and setRecord overwrites.
            if ((recordStore = RecordStore.openRecordStore("Slot", true)).getNumRecords() == 0) {
                recordStore.addRecord(byteArray, 0, byteArray.length);
            } else {
                recordStore.setRecord(1, byteArray, 0, byteArray.length);
            }
            recordStore.closeRecordStore();
            dataOutputStream.close();
            byteArrayOutputStream.close();
            // Set only when the record was written without an exception; a failed save leaves the
            // stored slot unchanged.
            this.saved = 1;
        } catch (Exception ex2) {
        }
    }

    private final boolean insertHighScore() {
        for (byte rank = 0; rank < 5; ++rank) {
            // Finds the first rank the score strictly beats, so a tie does not displace an entry,
            // and a score of 0 never enters. Lower entries shift down one place and the fifth is
            // dropped. The new entry itself is written only when handleKey confirms the name. For
            // example, with {2500, 2000, 1500, 1000, 500} a score of 1700 gets rank 2.
            if (this.highScores[rank] < this.score && this.score != 0) {
                for (byte slot = 4; slot > rank; --slot) {
                    this.highScores[slot] = this.highScores[slot - 1];
                    this.highScoreNames[slot] = this.highScoreNames[slot - 1];
                }
                this.rankIndex = rank;
                return true;
            }
        }
        return false;
    }

    private final void drawBackground(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // Anchor 17 is HCENTER | TOP, which centres the title image 3 pixels below the top.
        graphics.drawImage(this.titleImage, this.screenWidth / 2, 3, 17);
        graphics.setColor(152, 0, 0);
        // The frame coordinates assume a screen 176 pixels wide; the outer box ends at x = 172.
        graphics.drawRect(4, 30, 168, 155);
        graphics.drawRect(6, 32, 164, 151);
    }

    private final void drawNameEntry(final Graphics graphics) {
        this.drawBackground(graphics);
        this.drawText(graphics, this.texts[6][9], this.screenWidth / 2, 38, 17);
        this.drawText(graphics, this.texts[6][10], this.screenWidth / 2, this.screenHeight / 2 - 40, 17);
        this.drawText(graphics, this.texts[6][11], this.screenWidth / 2, this.screenHeight / 2 - 20, 17);
        // Toggled on every paint, so the cursor blinks at the repaint rate.
        this.cursorVisible = !this.cursorVisible;
        // Names are capped at 5 letters; the pending multi-tap letter is shown after the committed
        // ones until it is committed.
        if (this.enteredName.length() < 5) {
            this.drawText(graphics, this.enteredName + this.pendingChar, 68, 109, 30);
        } else {
            this.drawText(graphics, this.enteredName, 68, 109, 30);
        }
        // Each character advances 7 pixels, so three letters put the cursor at 68 + 21 = 89.
        final int cursorOffset = this.enteredName.length() * 8 - this.enteredName.length();
        if (this.enteredName.length() == 0 && this.cursorVisible) {
            graphics.fillRect(68, 120, 8, 2);
        } else if (this.enteredName.length() < 5 && this.cursorVisible) {
            graphics.fillRect(68 + cursorOffset, 120, 8, 2);
        }
        graphics.setColor(50, 72, 184);
        graphics.drawRect(58, 102, 53, 20);
        // Commit the pending letter once no key was pressed for two seconds
        if (System.currentTimeMillis() / 1000L - this.lastKeyTime / 1000L == 2L && this.pendingChar != ' '
                && this.enteredName.length() < 5) {
            // Whole seconds are compared, so the real wait is anywhere from just over one to just
            // under three seconds. For example, a key at 1.999 s and a paint at 3.000 s commits
            // after about one second. The letter is only committed if a paint happens while the
            // difference is exactly 2.
            this.enteredName += this.pendingChar;
            this.lastKey = 999;
            this.pendingChar = ' ';
            this.lastKeyTime = System.currentTimeMillis();
            this.keyPressCount = 0;
        }
    }

    /**
     * Handles name entry keys: confirm stores the high score, clear deletes a letter, and digit
     * keys 2..9 pick letters by multi-tap.
     */
    private final void handleKey(final int keyCode) {
        // Besides the other codes here, -5 and -6 confirm the name; -6 and -7 are the FullCanvas
        // soft keys.
        if (keyCode == -5 || keyCode == 20 || keyCode == -20 || keyCode == -6) {
            if (this.pendingChar != ' ' && this.enteredName.length() < 5) {
                this.enteredName += this.pendingChar;
            }
            // This completes the insertion started by insertHighScore, so rankIndex must come from
            // its last call that returned true.
            this.highScoreNames[this.rankIndex] = this.enteredName;
            this.highScores[this.rankIndex] = this.score;
            this.saveSettings();
            this.state = 7;
            this.enteredName = "";
            this.pendingChar = ' ';
        } else if (keyCode == 22 || keyCode == -22 || keyCode == -7) {
            if (this.enteredName.length() > 0) {
                // Names never exceed 5 letters, so this removes the last committed letter; a
                // pending letter stays pending.
                if (this.enteredName.length() <= 5) {
                    this.enteredName = new String(this.enteredName.substring(0, this.enteredName.length() - 1));
                }
                this.keyPressCount = 0;
            } else {
                this.enteredName = "";
                this.pendingChar = ' ';
            }
        } else if (keyCode >= 50 && keyCode <= 57) {
            // Multi-tap letter entry on keys 2-9; keys 7 and 9 carry four letters
            if (this.enteredName.length() >= 5) {
                return;
            }
            if (keyCode != 55 && keyCode != 57) {
                // Three-letter keys cycle the press count through 0..2 and keys 7 and 9 through
                // 0..3, which keeps every index inside the 26-letter alphabet.
                if (this.keyPressCount > 2) {
                    this.keyPressCount = 0;
                }
                if (keyCode == 56) {
                    // Key codes 50..57 are the digits '2'..'9', and each key starts at (key - 50)
                    // * 3 in the alphabet. Key 7 holds PQRS at 15..18, so keys 8 and 9 are shifted
                    // by one: key 8 gives TUV at 19..21 and key 9 gives WXYZ at 22..25.
                    this.pendingChar = this.alphabet.charAt((keyCode - 50) * 3 + this.keyPressCount + 1);
                } else {
                    this.pendingChar = this.alphabet.charAt((keyCode - 50) * 3 + this.keyPressCount);
                }
            }
            if (keyCode == 55 || keyCode == 57) {
                if (this.keyPressCount > 3) {
                    this.keyPressCount = 0;
                }
                if (keyCode == 57) {
                    this.pendingChar = this.alphabet.charAt((keyCode - 50) * 3 + this.keyPressCount + 1);
                } else {
                    this.pendingChar = this.alphabet.charAt((keyCode - 50) * 3 + this.keyPressCount);
                }
            }
            // The letter is picked from the current count before the count changes. A value of 999
            // in lastKey means no key is in progress, so the first press after a commit or a reset
            // counts as a repeat.
            if (this.lastKey == keyCode || this.lastKey == 999) {
                ++this.keyPressCount;
                this.lastKeyTime = System.currentTimeMillis();
            } else {
                this.lastKey = keyCode;
                this.lastKeyTime = System.currentTimeMillis();
                this.keyPressCount = 0;
            }
        }
    }

    private final void loadDialogText() {
        try {
            final DataInputStream dataInputStream = new DataInputStream(
                    this.getClass().getResourceAsStream("/cs0" + this.level + "" + this.stage));
            final byte count = dataInputStream.readByte();
            // If the resource is missing or empty, readByte throws before this assignment, so
            // dialogText keeps what it held before.
            this.dialogText = new String[count][];
            for (byte row = 0; row < count; ++row) {
                final byte length = dataInputStream.readByte();
                this.dialogText[row] = new String[length];
                for (byte col = 0; col < length; ++col) {
                    this.dialogText[row][col] = dataInputStream.readUTF();
                }
            }
            dataInputStream.close();
        } catch (Exception ex) {
        }
    }

    private final void drawScene(final Graphics graphics) {
        if (this.sceneState == 10) {
            graphics.setColor(0);
            graphics.setClip(0, 0, 176, 208);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(152, 0, 0);
            graphics.drawRect(8, 20, 160, 165);
            graphics.drawRect(10, 22, 156, 161);
            // Level 1 stage 2 has no typed intro; it switches to sceneState 11, so the block below
            // runs in the same paint.
            if (this.level != 1 || this.stage != 2) {
                for (byte line = 0; line < this.lineIndex; ++line) {
                    this.drawText(graphics, "" + this.dialogText[0][line], 43, 17 * line + 30, 30);
                }
                if (this.dialogText[0][this.lineIndex] != null) {
                    this.drawText(graphics, "" + this.dialogText[0][this.lineIndex].substring(0, this.charIndex), 43,
                            17 * this.lineIndex + 30, 30);
                }
                if (this.charIndex < this.dialogText[0][this.lineIndex].length()) {
                    ++this.charIndex;
                }
                if (this.charIndex >= this.dialogText[0][this.lineIndex].length()
                        && this.lineIndex < this.dialogText[0].length - 1) {
                    ++this.lineIndex;
                    this.charIndex = 0;
                }
                this.drawText(graphics, this.texts[7][8], 10, this.screenHeight - 18, 30);
                // The right-aligned label assumes 7 pixels per character. For example, 4
                // characters on a 176-pixel screen start at 176 - 10 - 28 - 3 = 135.
                this.drawText(graphics, this.texts[7][9], this.screenWidth - 10 - 7 * this.texts[7][9].length() - 3,
                        this.screenHeight - 18, 30);
            } else {
                this.sceneState = 11;
            }
        }
        if (this.sceneState > 10 && this.sceneState < 400) {
            graphics.setColor(0);
            graphics.setClip(0, 0, 176, 208);
            graphics.fillRect(0, 0, 176, 208);
            // Each page types one speaker row. The next page shows that row in full and types the
            // following row at top 115. Level 1 stage 1 uses rows 1 and 2, level 1 stage 2 uses
            // rows 1..7, and levels 2 and 3 use rows 1..5. For any other level, this block only
            // clears the screen.
            if (this.level == 1 && this.stage == 1) {
                if (this.dialogPage <= 1) {
                    this.drawSpeakerLine(graphics, (byte) 1, (byte) 15);
                }
                if (this.dialogPage > 1 && this.dialogPage <= 2) {
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 2, (byte) 115);
                }
                if (this.dialogPage > 2) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 2, (byte) 115);
                    this.drawText(graphics, this.texts[6][1], this.screenWidth - 10 - 7 * this.texts[6][1].length() - 3,
                            this.screenHeight - 18, 30);
                } else {
                    this.drawText(graphics, this.texts[7][9], this.screenWidth - 10 - 7 * this.texts[7][9].length() - 3,
                            this.screenHeight - 18, 30);
                }
            } else if (this.level == 1 && this.stage == 2) {
                if (this.dialogPage <= 1) {
                    this.drawSpeakerLine(graphics, (byte) 1, (byte) 15);
                }
                if (this.dialogPage > 1 && this.dialogPage <= 2) {
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 2, (byte) 115);
                }
                // On pages 3, 6 and 9 nothing in this method advances dialogPage. The scene stays
                // at sceneState 150 until dialogPage changes elsewhere.
                if (this.dialogPage == 3) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 2, (byte) 115);
                    this.drawText(graphics, this.texts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 3 && this.dialogPage <= 4) {
                    this.drawSpeakerLine(graphics, (byte) 3, (byte) 15);
                }
                if (this.dialogPage > 4 && this.dialogPage <= 5) {
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 4, (byte) 115);
                }
                if (this.dialogPage == 6) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 4, (byte) 115);
                    this.drawText(graphics, this.texts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 6 && this.dialogPage <= 7) {
                    this.drawSpeakerLine(graphics, (byte) 5, (byte) 15);
                }
                if (this.dialogPage > 7 && this.dialogPage <= 8) {
                    this.drawSpeakerAll(graphics, (byte) 5, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 6, (byte) 115);
                }
                if (this.dialogPage == 9) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 5, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 6, (byte) 115);
                    this.drawText(graphics, this.texts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 9 && this.dialogPage <= 10) {
                    this.drawSpeakerLine(graphics, (byte) 7, (byte) 15);
                }
                if (this.dialogPage > 10) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 7, (byte) 15);
                    this.drawText(graphics, this.texts[7][8], this.screenWidth - 10 - 7 * this.texts[7][8].length(),
                            this.screenHeight - 18, 30);
                } else {
                    this.drawText(graphics, this.texts[7][9], this.screenWidth - 10 - 7 * this.texts[7][9].length() - 3,
                            this.screenHeight - 18, 30);
                }
            } else if (this.level == 2) {
                if (this.dialogPage <= 1) {
                    this.drawSpeakerLine(graphics, (byte) 1, (byte) 15);
                }
                if (this.dialogPage > 1 && this.dialogPage <= 2) {
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 2, (byte) 115);
                }
                if (this.dialogPage == 3) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 2, (byte) 115);
                    this.drawText(graphics, this.texts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 3 && this.dialogPage <= 4) {
                    this.drawSpeakerLine(graphics, (byte) 3, (byte) 15);
                }
                if (this.dialogPage > 4 && this.dialogPage <= 5) {
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 4, (byte) 115);
                }
                if (this.dialogPage == 6) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 4, (byte) 115);
                    this.drawText(graphics, this.texts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 6 && this.dialogPage <= 7) {
                    this.drawSpeakerLine(graphics, (byte) 5, (byte) 15);
                }
                if (this.dialogPage > 7) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 5, (byte) 15);
                    this.drawText(graphics, this.texts[6][1], this.screenWidth - 10 - 7 * this.texts[6][1].length() - 3,
                            this.screenHeight - 18, 30);
                } else {
                    this.drawText(graphics, this.texts[7][9], this.screenWidth - 10 - 7 * this.texts[7][9].length() - 3,
                            this.screenHeight - 18, 30);
                }
            } else if (this.level == 3) {
                if (this.dialogPage <= 1) {
                    this.drawSpeakerLine(graphics, (byte) 1, (byte) 15);
                }
                if (this.dialogPage > 1 && this.dialogPage <= 2) {
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 2, (byte) 115);
                }
                if (this.dialogPage == 3) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 2, (byte) 115);
                    this.drawText(graphics, this.texts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 3 && this.dialogPage <= 4) {
                    this.drawSpeakerLine(graphics, (byte) 3, (byte) 15);
                }
                if (this.dialogPage > 4 && this.dialogPage <= 5) {
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 4, (byte) 115);
                }
                if (this.dialogPage == 6) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 4, (byte) 115);
                    this.drawText(graphics, this.texts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 6 && this.dialogPage <= 7) {
                    this.drawSpeakerLine(graphics, (byte) 5, (byte) 15);
                }
                if (this.dialogPage > 7) {
                    this.sceneState = 150;
                    this.drawSpeakerAll(graphics, (byte) 5, (byte) 15);
                    this.drawText(graphics, this.texts[6][1], this.screenWidth - 10 - 7 * this.texts[6][1].length() - 3,
                            this.screenHeight - 18, 30);
                } else {
                    this.drawText(graphics, this.texts[7][9], this.screenWidth - 10 - 7 * this.texts[7][9].length() - 3,
                            this.screenHeight - 18, 30);
                }
            }
        }
    }

    private final void drawSpeakerLine(final Graphics graphics, final byte speaker, final byte top) {
        // Row element 0 holds a one-letter speaker code that picks the portrait. S and G share
        // frame 142, and an unknown code keeps the previous frame.
        if (this.dialogText[speaker][0].equals("B")) {
            this.portraitFrame = 138;
        } else if (this.dialogText[speaker][0].equals("S")) {
            this.portraitFrame = 142;
        } else if (this.dialogText[speaker][0].equals("M")) {
            this.portraitFrame = 139;
        } else if (this.dialogText[speaker][0].equals("F")) {
            this.portraitFrame = 141;
        } else if (this.dialogText[speaker][0].equals("G")) {
            this.portraitFrame = 142;
        }
        TileMap.drawFrame(TileMap.originX + 9, TileMap.originY + top + 5, this.portraitFrame, 2, 0);
        if (this.dialogText[speaker][0] != null) {
            // Text lines of a speaker start at index 3
            for (byte line = 3; line < this.lineIndex; ++line) {
                this.drawText(graphics, "" + this.dialogText[speaker][line], 23, 15 * (line - 3) + top, 30);
            }
            if (this.dialogText[speaker][this.lineIndex] != null) {
                this.drawText(graphics, "" + this.dialogText[speaker][this.lineIndex].substring(0, this.charIndex), 23,
                        15 * (this.lineIndex - 3) + top, 30);
            }
            if (this.charIndex < this.dialogText[speaker][this.lineIndex].length()) {
                ++this.charIndex;
            }
            // When a speaker's last line is complete, lineIndex goes back to 3 and dialogPage
            // advances, which moves drawScene to its next page. lineIndex and charIndex are shared
            // with the intro typing and must be at least 3 when a speaker page starts.
            if (this.charIndex >= this.dialogText[speaker][this.lineIndex].length()) {
                if (this.lineIndex < this.dialogText[speaker].length - 1) {
                    ++this.lineIndex;
                    this.charIndex = 0;
                } else {
                    this.lineIndex = 3;
                    this.charIndex = 0;
                    ++this.dialogPage;
                }
            }
        }
    }

    private final void drawSpeakerAll(final Graphics graphics, final byte speaker, final byte top) {
        if (this.dialogText[speaker][0].equals("B")) {
            this.portraitFrame = 138;
        } else if (this.dialogText[speaker][0].equals("S")) {
            this.portraitFrame = 142;
        } else if (this.dialogText[speaker][0].equals("M")) {
            this.portraitFrame = 139;
        } else if (this.dialogText[speaker][0].equals("F")) {
            this.portraitFrame = 141;
        } else if (this.dialogText[speaker][0].equals("G")) {
            this.portraitFrame = 142;
        }
        TileMap.drawFrame(TileMap.originX + 9, TileMap.originY + top + 5, this.portraitFrame, 2, 0);
        if (this.dialogText[speaker][0] != null) {
            // Draws every text line at once and leaves lineIndex, charIndex and dialogPage
            // unchanged.
            for (byte line = 3; line <= this.dialogText[speaker].length - 1; ++line) {
                this.drawText(graphics, "" + this.dialogText[speaker][line], 23, 15 * (line - 3) + top, 30);
            }
        }
    }

    private final void reset() {
        // The text is loaded before the intro starts. If loading fails, the previous dialogText is
        // shown.
        this.loadDialogText();
        this.lineIndex = 0;
        this.charIndex = 0;
        this.state = 50;
        this.sceneState = 10;
        this.sceneStep = 0;
    }
}
