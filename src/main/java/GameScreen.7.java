import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameScreen extends FullCanvas implements Runnable {
    public int screenWidth;
    public int screenHeight;
    public static int command2 = 0;
    public byte deathCode;
    public byte cursor;
    public byte frame = 0;
    public static short timer;
    public boolean running;
    public short jumpHeight = 10;
    public short speed = 10;
    public byte status = 0;
    public byte health;
    public int frame2;
    public byte animFrame;
    public int spriteId;
    public byte[][] actionTable;
    public byte[][] blockData;
    public int scrollX;
    public int coinCount;
    public int loadedLevel;
    public int currentIndex = -1;
    public byte attackTimer;
    public byte direction;
    public int cooldown;
    public EnemyController level;
    public int subSpriteId;
    public int entryIndex;
    public Sound sound;
    public int startX;
    public int startY;
    public int subState;
    public byte facing;
    public byte keyState;
    public byte distance;
    public byte airTime;
    public byte hintLevel;
    public byte selectedSlot = 1;
    public byte deathCount;
    public String[] helpLines;
    public String[] creditLines;
    public String[] aboutLines;
    public String[][] dialogTexts;
    public String[][] messageTexts;
    public Image logoImage;
    public String[] playerNames = {"Mika", "Lars", "Nina", "Omar", "Petra"};
    public int[] highScores = {2500, 2000, 1500, 1000, 500};
    public byte scrolling = 0;   // 1 while the view is being re-centred
    public boolean hasPrevPage;
    public boolean hasMore;
    public boolean gameOver = false;

    /**
     * Advances a jump or fall by frame2 each tick: 0..5 take-off sprites, 6..11 rising, 12..20
     * apex, 21..26 falling, 30..32 landing, 33 and above waiting for a floor.
     */
    private void updatePlayer2() {
        if (frame2 >= 0 && frame2 < 3) {
            spriteId = 1;
            frame2++;
        } else if (frame2 >= 3 && frame2 < 6) {
            spriteId = 10;
            frame2++;
        } else if (frame2 >= 6 && frame2 < 9) {
            airTime = 0;
            spriteId = 11;
            if (frame2 >= 7 && attackTimer == 4 * 2) {
                spriteId = 152;
            }
            if (checkGroundBelow() == 1) {
                frame2 = 21;
            } else {
                startY += verticalStep(-8);
            }
            frame2++;
        } else if (frame2 >= 9 && frame2 < 12) {
            airTime = 0;
            spriteId = 11;
            if (checkGroundBelow() == 1) {
                frame2 = 21;
            } else {
                // The rise slows across frames 9..11: 9 - 1*3 = 6, 10 - 2*3 = 4, 11 - 3*3 = 2, so
                // the steps are verticalStep(-6), verticalStep(-4) and verticalStep(-2).
                startY += verticalStep(-(frame2 - (frame2 & 3) * 3));
            }
            spriteId = 11;
            if (frame2 == 9 && attackTimer == 4 * 2) {
                spriteId = 152;
                frame2 = 12;
            }
            frame2++;
        } else if (frame2 >= 12 && frame2 < 15) {
            spriteId = 12;
            if (frame2 == 12) {
                startY = startY >> 3 << 3;
                airTime = 0;
            }
            if (checkGroundBelow() == 1) {
                frame2 = 21;
            } else {
                // Apex frames advance by 3: 12, 15, 18, then 21, where falling starts.
                frame2 += 3;
            }
        } else if (frame2 >= 15 && frame2 < 21) {
            spriteId = 12;
            frame2 += 3;
        } else if (frame2 >= 24 && frame2 < 27) {
            if (checkFloor((byte) 0) == 1) {
                frame2 = 30;
            } else {
                airTime++;
                if (airTime >= 18) {
                    spriteId = 39;
                } else {
                    spriteId = 12;
                }
                startY += verticalStep(6);
                if (startY + coinCount - 48 >= MapHolder.mapHeight && !gameOver) {
                    deathCode = 111;
                    frame2 = 0;
                    deathCount++;
                }
            }
            if (findCeilingOffset() < 0) {
                // 1 - (facing >> 1) is 1 for facing 0 or 1, 0 for 2 or 3, and -1 for 4 or 5. Every
                // directional offset here is scaled by it.
                startX += (1 - (facing >> 1)) << 2;
            }
        } else if (frame2 >= 33) {
            if (checkFloor((byte) 0) == 1) {
                spriteId = 1;
                frame2 = 0;
                subState = 0;
                if (findCeilingOffset() < 0) {
                    // offset is between 2 and 16, so the push is 18 - offset. Example: a block at
                    // -6 moves the player 12 px.
                    int offset = -findCeilingOffset();
                    startX += (1 - (facing >> 1)) * (18 - offset);
                }
            } else {
                spriteId = 12;
                startY += verticalStep(6);
            }
        }

        // This check sits after the chain so that a rise cut short to 21 by a ceiling starts
        // falling in the same tick.
        if (frame2 >= 21 && frame2 < 24) {
            if (checkFloor((byte) 0) == 1) {
                frame2 = 30;
            } else {
                spriteId = 12;
                startY += verticalStep(6);
                if (startY + coinCount - 48 >= MapHolder.mapHeight && !gameOver) {
                    deathCode = 111;
                    deathCount++;
                }
            }
            frame2++;
        }

        // This block also sits after the chain, so a landing that set frame2 to 30 is resolved in
        // the same tick. A landing after 18 or more airborne ticks costs airTime health, clamped
        // at 0.
        if (frame2 >= 30 && frame2 < 33) {
            if (airTime >= 18) {
                subState = 9;
                frame2 = 6;
                animFrame = 2;
                spriteId = actionTable[subState][animFrame];
                health -= airTime;
                if (health < 0) {
                    health = 0;
                    spriteId = 40;
                }
                airTime = 0;
                frame2 = 0;
            } else {
                spriteId = 10;
                frame2++;
            }
            airTime = 0;
            attackTimer = 0;
        }

        // Frames 20..22 show sprite 27. At 23 the timer is set to 18 and incremented to 19, which
        // ends this branch on the next tick.
        if (attackTimer >= 20) {
            if (attackTimer >= 20 && attackTimer < 23) {
                spriteId = 27;
            } else {
                attackTimer = 18;
            }
            attackTimer++;
        } else if (frame2 >= 12 && frame2 < 30) {
            int canClimbLedge;
            if ((canClimbLedge = checkLedge()) > 0 && spriteId != 39 && attackTimer != 4 * 2) {
                airTime = 0;
                // canClimbLedge 1 gives 46 + 0 = 46; canClimbLedge 2 gives 46 + 128 = 174, which
                // is shown as 154.
                spriteId = 46 + (canClimbLedge >> 1 << 7);
                if (spriteId == 174) {
                    spriteId = 154;
                }
                frame2 = 0;
                subState = 4;
                command2 = 0;
                attackTimer = 0;
            } else if (attackTimer != 4 * 2) {
                boolean findSpike = false;
                int directionOffset = 1 - (facing >> 1);
                // Probes 6, 4, 2 and 0 px ahead at head height. The first match snaps and returns,
                // which skips the wall checks below.
                for (int i1 = 4 + 2; i1 >= 0; i1 -= 2) {
                    short tileType;
                    if (((tileType = getTile(directionOffset * i1, -6)) == 456 || tileType == 449)
                            && checkFloor((byte) 0) != 1) {
                        findSpike = true;
                    }
                    if (findSpike) {
                        // Takes the tile column of the probed point (the row term vanishes under %
                        // columns), converts it back to pixels and to screen space by subtracting
                        // scrollX, then adds 6 - (facing >> 1). Example: with 32 columns, world x
                        // 100 is column 12, giving 96 - scrollX plus the offset.
                        startX = ((coinCount + startY) / 8 * MapHolder.columns
                                + (scrollX + startX + directionOffset * i1) / 8) % MapHolder.columns
                                * 8 - scrollX
                                + (4 + 2 - (facing >> 1));
                        if (subState != 15) {
                            attackTimer = 0;
                            subState = 15;
                            frame2 = 0;
                            animFrame = 0;
                            spriteId = actionTable[subState][animFrame];
                        }
                        return;
                    }
                }
            }
        }

        if (isWallAt(4) == 1) {
            startX -= (1 - (facing >> 1)) << 1;
        }

        // Air drift is 4 px forward per tick, and only while nothing blocks it and subState is -1.
        if (attackTimer == 0 && airTime <= 10 && frame2 >= 12
                && frame2 < 30 && isWallAt(6) == 0 && !isBallFinished1()
                && subState == -1) {
            startX += (1 - (facing >> 1)) << 2;
        }
    }

    private void updateSpecialState() {
        if (subState == 14) {
            // Timeline in ticks: up to 6 animates through updateFrame, 7..9 rise 4 px each, 10..12
            // drop 16 px each, and at 15 control passes to subState 15.
            if (frame2 <= 2 * 3) {
                updateFrame();
                return;
            } else if (frame2 <= 3 * 3) {
                if (cooldown != 0) {
                    // cooldown is paid into startX in steps of |cooldown| / 3 + 1, so it always
                    // reaches 0: 7 moves 3, then 4 moves 2, then 2 and 1 move 1 each. Negative
                    // values mirror this because integer division truncates toward zero.
                    startX += ((cooldown > 0) ? (cooldown / 3 + 1)
                            : (cooldown / 3 - 1));
                    cooldown += ((cooldown > 0) ? -(cooldown / 3 + 1)
                            : -(cooldown / 3 - 1));
                }
                startY -= 4;
                spriteId = actionTable[subState][animFrame];
                frame2++;
                return;
            } else if (frame2 <= 4 * 3) {
                if (cooldown != 0) {
                    startX += (cooldown > 0) ? (cooldown / 3 + 1)
                            : (cooldown / 3 - 1);
                    cooldown += (cooldown > 0) ? -(cooldown / 3 + 1)
                            : -(cooldown / 3 - 1);
                }
                animFrame = 4;
                startY += 16;
                spriteId = actionTable[subState][animFrame];
                frame2++;
                return;
            } else {
                spriteId = actionTable[subState][animFrame];
                if (frame2 == 5 * 3) {
                    subState = 15;
                    // Set to -1 and then incremented, so subState 15 starts at frame 0.
                    frame2 = -1;
                    animFrame = 0;
                    frame2++;
                    return;
                }
                frame2++;
                return;
            }
        } else if (subState == 16) {
            // Across frames 4..12 the player is lifted 1, 1 and then 8 px per tick, 3 + 3 + 24 =
            // 30 px in all.
            if (frame2 <= 1 * 3) {
                animFrame = 0;
            } else if (frame2 <= 2 * 3) {
                animFrame = 1;
                startY--;
            } else if (frame2 <= 3 * 3) {
                animFrame = 2;
                startY--;
            } else if (frame2 <= 4 * 3) {
                animFrame = 3;
                startY -= 8;
            } else if (frame2 > 4 * 3) {
                frame2 = 29;
                subState = -2;
            }
            frame2++;
            spriteId = actionTable[subState][animFrame];
        }
    }

    /**
     * Returns 1 when the tile 24 px below is solid. As a side effect it snaps startY to the 8 px
     * grid plus 3 (61 becomes 59), so every call inside a condition can move the player. When
     * entryIndex is 0 or more, the result is level.platforms[entryIndex][6]; otherwise it is 0.
     */
    public int checkFloor(byte offset) {
        short tileType = getTile(0, 24 + offset);
        if ((tileType >= 320 && tileType <= 422)
                || (tileType >= 457 && tileType <= 461)
                || (tileType == 455 && tileType != 359)) {
            startY = (startY >> 3 << 3) + 3;
            return 1;
        }
        if (entryIndex >= 0) {
            return level.platforms[entryIndex][6];
        }
        return 0;
    }

    public short getTile(int offsetX, int offsetY) {
        // + binds tighter than the shifts, so the row is ((startY + offsetY + coinCount) >> 3) <<
        // direction and a map row holds 1 << direction tiles. Example: direction 5, y sum 100, x
        // sum 50 gives 12 * 32 + 6 = 390. The 0x7fff mask drops the top bit before any tile number
        // is compared.
        return (short) (MapHolder.tiles[(startY + offsetY + coinCount >> 3 << direction)
                + (scrollX + startX + offsetX >> 3)] & 0x7fff);
    }

    private void updateFalling() {
        if (checkFloor((byte) 0) == 1) {
            // The threshold here is 14 airborne ticks, against 18 in updatePlayer2. A hard landing
            // hands over to subState 9 at frame2 6 with animFrame 2; a soft one goes to subState
            // -1 at frame2 30.
            if (airTime >= 14) {
                health -= airTime;
                if (health < 0) {
                    health = 0;
                    frame2 = 0;
                }
                subState = 9;
                frame2 = 6;
                animFrame = 2;
            } else {
                subState = -1;
                frame2 = 30;
            }
            airTime = 0;
            return;
        }
        // updateAirTime
        airTime++;
        if (airTime >= 14) {
            spriteId = 39;
        } else if (spriteId != 12) {
            spriteId = 12;
            airTime = 0;
        }
        startY += verticalStep(5);

        // Passing 48 px beyond the map height, measured as startY + coinCount, sets deathCode 111.
        if (startY + coinCount - 48 >= MapHolder.mapHeight) {
            deathCode = 111;
            frame2 = 0;
            deathCount++;
        }
        if (isWallAt(2) == 1) {
            int directionOffset = 1 - (facing >> 1);
            startX -= directionOffset << 1;
        }
        if (findCeilingOffset() < 0) {
            int directionOffset = 1 - (facing >> 1);
            startX += directionOffset << 2;
        }
        int canClimbLedge;
        // A ledge is grabbed only once frame2 is 21 or more and the sprite is not 39.
        if ((canClimbLedge = checkLedge()) > 0 && frame2 >= 21 && spriteId != 39) {
            airTime = 0;
            spriteId = 46 + (canClimbLedge >> 1 << 7);
            frame2 = 0;
            subState = 4;
        }
    }

    // Scrolls the view back until the player stands at the screen centre (88, 104)
    private void moveToStart() {
        boolean move = false;
        boolean noHit = false;
        // On the first tick, startY snaps to the grid plus 2 and the view shifts toward the facing
        // side: 4 px normally, or 12 - (facing >> 1) px plus coinCount + 12 for sprite 154.
        if (frame2 == 0) {
            scrolling = 1;
            command2 = 0;
            int directionOffset = 1 - (facing >> 1);
            startY = (startY >> 3 << 3) + 2;
            if (spriteId == 154) {
                scrollX += directionOffset * (12 - (facing >> 1));
                coinCount += 12;
            } else {
                scrollX += directionOffset << 2;
            }
            frame2++;
            if (subState == 4 && distance > directionOffset * 40) {
                distance -= directionOffset;
            }
            updateFrame();
            return;
        }
        command2 = 0;
        // Sprites 154 and 28 alternate: 154 below frame 4, 28 for frames 4..6, and 154 for frames
        // 7..9.
        if ((spriteId == 154 || spriteId == 28) && frame2 < 12) {
            if (frame2 < 4) {
                spriteId = 154;
            } else if (frame2 < 7) {
                spriteId = 28;
            } else if (frame2 < 10) {
                spriteId = 154;
            }
        }
        if (frame2 <= 10) {
            frame2++;
        }
        // coinCount steps 2 toward 104 while startY moves the other way, so startY + coinCount
        // (the value getTile uses) stays fixed. It settles only if it starts an even distance from
        // 104.
        if (coinCount != 104) {
            scrolling = 1;
            command2 = 0;
            if (coinCount > 104) {
                coinCount -= 2;
                startY += 2;
            } else {
                coinCount += 2;
                startY -= 2;
            }
        } else if (frame2 > 10) {
            frame2 = 12;
            scrolling = 0;
        }
        // scrollX steps 1 toward 88 while startX moves the other way, keeping scrollX + startX
        // fixed. The early returns hold back the 12 to 13 hand-off until both axes are centred.
        if (scrollX != 88) {
            scrolling = 1;
            command2 = 0;
            if (scrollX > 88) {
                scrollX--;
                startX++;
                return;
            }
            scrollX++;
            startX--;
            return;
        }
        if (frame2 == 12) {
            frame2 = 13;
            scrolling = 0;
        }
    }

    public int isWallAt(int offsetX) { // offset is front or back
        // Probes every 4 px from -16 (or from 0 in substates 3, 5 and 33) down to 20, at 8 +
        // offsetX px ahead: 10 probes, or 6.
        int offsetY = (subState != 3 && subState != 5 && subState != 33) ? -16
                : 0;
        int directionOffset = 1 - (facing >> 1);
        for (int i1 = offsetY; i1 <= 20; i1 += 4) {
            if (getTile(directionOffset * (8 + offsetX), i1) >= 320
                    && getTile(directionOffset * (8 + offsetX), i1) <= 422) {
                return 1;
            }
        }
        return 0;
    }

    public byte hasSpikeAhead(int px) { // 探测前方是否有刺
        short tile;
        int directionOffset = 1 - (facing >> 1);
        // Checks every pixel row from -16 to 20, and every 2 px from 12 to below 12 + px. Tiles
        // 419..422 lie inside the 320..422 range that the other probes treat as solid.
        for (byte j = -16; j <= 20; j++) {
            for (byte i = 2 * 6; i < 2 * 6 + px; i += 2) {
                if ((tile = getTile(directionOffset * i, j)) == 419
                        || tile == 420 || tile == 421 || tile == 422) {
                    return 1; // 前方有刺
                }
            }
        }
        return 0; // 前方无刺
    }

    // 返回身后最近的实心块的水平偏移，没有则返回 0
    public byte findCeilingOffset() {
        int directionOffset = 1 - (facing >> 1);
        for (byte j = -16; j <= 18; j += 4) {
            // Only -2 to -16 are searched, so a hit is always negative; callers test for < 0.
            for (byte deltaX = -2; deltaX > -18; deltaX -= 2) {
                if (getTile(directionOffset * deltaX, j) >= 320
                        && getTile(directionOffset * deltaX, j) <= 422) {
                    return deltaX;
                }
            }
        }
        return 0;
    }

    /**
     * Returns 1 when the face 12 or 14 px ahead is solid at both -8 and 0, and 2 when it is solid
     * only at -8. Both need open space 8 px ahead and above at -16 (excluding tiles 359, 352 and
     * 353), no floor below, and a tile at -8 other than 362 or 363.
     */
    public int checkLedge() {
        for (byte j = 12; j <= 14; j += 2) {
            int directionOffset = 1 - (facing >> 1);
            if (getTile(j * directionOffset, -8) >= 320 && getTile(j * directionOffset, -8) <= 422
                    && (getTile(j * directionOffset, -8) < 362 || getTile(j * directionOffset, -8) > 363)
                    && (getTile(8 * directionOffset, -8) < 320 || getTile(8 * directionOffset, -8) > 422)
                    && (getTile(j * directionOffset, -16) < 320 || getTile(j * directionOffset, -16) > 422)
                    && checkFloor((byte) 0) == 0
                    && getTile(j * directionOffset, -16) != 359
                    && getTile(j * directionOffset, -16) != 352
                    && getTile(j * directionOffset, -16) != 353) {
                if (getTile(j * directionOffset, 0) >= 320
                        && getTile(j * directionOffset, 0) <= 422
                        && getTile(j * directionOffset, -16) != 352
                        && getTile(j * directionOffset, -16) != 353) {
                    return 1;
                }
                return 2;
            }
        }
        return 0;
    }

    public byte checkGroundBelow() { // 上方是否有天花板
        int j;
        int i;
        // Substates 3, 5, 21 and -6 probe rows -15, -11, -7 and -3 at x -6, 0 and 6. Substates 0
        // and 4 probe six rows from -24 to -34, and all others probe only -24.
        if (subState == 3 || subState == 5 || subState == 21
                || subState == -6) {
            for (j = -15; j < 0; j += 4) {
                for (i = -(2 * 3); i <= 2 * 3; i += 2 * 3) {
                    if (getTile(i, j) >= 320
                            && getTile(i, j) <= 422) {
                        return 1;
                    }
                }
            }
            return 0;
        } else {
            if (subState == 0 || subState == 4) {
                for (i = 0; i <= 5 * 2; i += 2) {
                    if (getTile(0, -24 - i) >= 320
                            && getTile(0, -24 - i) <= 422) {
                        return 1;
                    }
                }
                return 0;
            }

            if (getTile(0, -24) >= 320
                    && getTile(0, -24) <= 422) {
                return 1;
            }
            return 0;
        }
    }

    private void paintScreen(Graphics g) {
        switch (deathCode) {
            case 3:
                g.setColor(0, 0, 0);
                // The fixed layout assumes a 176 x 208 screen; the x value 88 used for menus is
                // half of 176.
                g.fillRect(0, 0, 176, 208);
                int txtY = 170;
                g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                for (int i = 0; i < messageTexts[33].length; i++) {
                    drawText(g, messageTexts[33][i], screenWidth / 2,
                            txtY + i * 15, 20);
                }
                break;
            case 4:
                paintMenu(g, (byte) 0, "", 0);
                g.setColor(255, 255, 255);
                drawText(g, dialogTexts[5][3], 10, screenHeight - 15, 30);
                break;
            case 5:
                paintMenu(g, (byte) 1, "", 20);
                drawText(g, dialogTexts[5][3], 10, screenHeight - 15, 30);
                drawText(g, dialogTexts[5][4], screenWidth
                        - 10 - 7 * dialogTexts[5][4].length() - 3, screenHeight - 15, 30);
                break;
            case 6:
                paintList(g, aboutLines);
                drawText(g, dialogTexts[0][2], screenWidth / 2,
                        35, 17);
                drawText(g, dialogTexts[5][0], 150, screenHeight - 15, 30);
                break;
            case 7:
                // High-score table: the title sits 20 px above top, each row is 20 px lower, names
                // are at x 30 and scores at x 130.
                short top = (short) (screenHeight / 2 - 40);
                short previousV = top;
                drawBackground(g);
                drawText(g, dialogTexts[0][3], screenWidth / 2, previousV - 20, 17);
                for (byte i = 0; i < playerNames.length; i++) {
                    previousV += 20;
                    drawText(g, playerNames[i], 30, previousV, 30);
                    drawText(g, highScores[i] + "", 130, previousV, 30);
                }
                drawText(g, dialogTexts[5][0], 150, screenHeight - 15, 30);
                break;
            case 8:
                paintMenu(g, (byte) 4, dialogTexts[0][4], 30);
                drawText(g, dialogTexts[5][3], 10, screenHeight - 15, 30);
                drawText(g, dialogTexts[5][4], screenWidth
                        - 10 - 7 * dialogTexts[5][4].length() - 3, screenHeight - 15, 30);
                break;
            case 9:
                paintList(g, helpLines);
                drawText(g, dialogTexts[0][5], screenWidth / 2,
                        35, 17);
                drawText(g, dialogTexts[5][0], 150, screenHeight - 15, 30);
                break;
            case 11:
                paintMenu(g, (byte) 2, "", 0);
                drawText(g, dialogTexts[5][3], 10, screenHeight - 15, 30);
                drawText(g, dialogTexts[5][4], screenWidth
                        - 10 - 7 * dialogTexts[5][4].length() - 3, screenHeight - 15, 30);
                break;
            case 12:
                paintMenu(g, (byte) 3, "", 15);
                drawText(g, dialogTexts[5][3], 10, screenHeight - 15, 30);
                break;
            case 13:
                drawBackground(g);
                drawText(g, "\u4f60\u60f3\u9000\u51fa\u5417\uff1f", screenWidth / 2,
                        110, 17);
                g.setColor(255, 153, 51);
                drawText(g, dialogTexts[6][7], 10, screenHeight - 15, 30);
                drawText(g, dialogTexts[6][8], screenWidth
                        - 10 - 7 * dialogTexts[6][8].length(), screenHeight - 15, 30);
                break;
            case 14:
                paintList(g, creditLines);
                drawText(g, dialogTexts[0][1], screenWidth / 2,
                        35, 17);
                drawText(g, dialogTexts[5][0], 150, screenHeight - 15, 30);
                break;
            case 15:
                drawBackground(g);
                drawText(g, dialogTexts[4][2], screenWidth / 2,
                        84, 17);
                drawText(g, dialogTexts[6][4], screenWidth / 2,
                        110, 17);
                drawText(g, dialogTexts[6][7], 10, screenHeight - 15, 30);
                drawText(g, dialogTexts[6][8], screenWidth
                        - 10 - 7 * dialogTexts[6][8].length(), screenHeight - 15, 30);
                break;
            case 16:
                drawBackground(g);
                drawText(g, dialogTexts[6][5], screenWidth / 2,
                        (screenHeight >> 1) - 15, 17);
                drawText(g, dialogTexts[6][6], screenWidth / 2,
                        screenHeight >> 1, 17);
                drawText(g, dialogTexts[6][7], 10, screenHeight - 15, 30);
                drawText(g, dialogTexts[6][8], screenWidth
                        - 10 - 7 * dialogTexts[6][8].length(), screenHeight - 15, 30);
                break;
            case 21:
                drawNameEntry(g);
                drawText(g, dialogTexts[5][5], 10, screenHeight - 15, 30);
                drawText(g, dialogTexts[6][0], screenWidth
                        - 10 - 7 * dialogTexts[6][0].length(), screenHeight - 15, 30);
                break;
            default:
                break;
        }
    }

    private void paintMenu(Graphics g, byte dialog, String title, int offset) {
        int titleW = 0, titleH = 0;
        int startY = screenHeight / 2 - 60;
        int previousV = startY;
        drawBackground(g);
        drawText(g, title, 88, previousV + 15, 20);
        previousV += offset;
        int i1 = 0;
        int j1 = 0;
        byte startIdx = 0;

        if (dialog < 4) {
            if (dialog == 1) {
                // Dialog 1 skips entry 0 unless frame, one of the saved settings, is above 0.
                startIdx = (frame > 0) ? (byte) 0 : (byte) 1;
            } else {
                startIdx = 0;
            }
            i1 = 0;
            if (cursor < 7) {
                j1 = startIdx;
            } else {
                j1 = cursor - 7 - 1;
            }
            // Draws at most 7 entries, 18 px apart; the cursor row uses style 17.
            for (byte i = (byte) j1; i < dialogTexts[dialog].length && i1 < 7; i++) {
                if (i == cursor) {
                    drawText(g, dialogTexts[dialog][i], 88, previousV, 17);
                } else if (dialog == 2 && i <= hintLevel) {
                    drawText(g, dialogTexts[dialog][i], 88, previousV, 20);
                } else {
                    drawText(g, dialogTexts[dialog][i], 88, previousV, 99);
                }
                previousV += 18;
                i1++;
            }
        } else if (dialog == 4) {
            byte i = 0;
            // This local shadows the field. Row 0 shows entry selectedSlot, and row i shows entry
            // i + 1.
            byte selectedSlot = this.selectedSlot;
            while (i < dialogTexts[dialog].length - 1) {
                switch (i) {
                    default:
                        if (cursor == i) {
                            drawText(g, dialogTexts[dialog][i + 1], 88, previousV + 15, 17);
                        } else {
                            drawText(g, dialogTexts[4][i + 1], 88, previousV + 15, 99);
                        }
                        break;
                    case 0:
                        if (cursor == i) {
                            drawText(g, dialogTexts[dialog][selectedSlot], 88, previousV + 15, 17);
                        } else {
                            drawText(g, dialogTexts[dialog][selectedSlot], 88, previousV + 15, 99);
                        }
                }
                i++;

                previousV += 15;
            }
        }
    }

    private void paintList(Graphics g, String[] data) {
        short previousV = 12;
        short i = 0;
        drawBackground(g);

        // Lists start at cursor; previousV runs 12, 32 … 112, so at most 6 lines are drawn.
        for (i = cursor; i < data.length && previousV < 120; i++) {
            drawText(g, data[i], screenWidth / 2, previousV + 40, 20);
            previousV += 20;
        }
        short centerX = (short) (screenWidth / 2); // 翻页箭头中部的坐标
        short centerY = (short) (screenHeight - 25); // 翻页箭头中部的坐标
        g.setColor(225, 130, 0);
        if (hasPrevPage) {
            // Six lines of width 2i + 1, from 11 px at centerY - 1 to 1 px at centerY - 6, form an
            // upward triangle 5 px left of centre. The loop below draws a downward one 5 px right
            // of centre.
            for (i = 5; i >= 0; i--) {// 有上一页，则绘出上翻箭头
                g.drawLine(centerX - i - 5, centerY + i - 6, centerX + i - 5, centerY + i - 6);
            }
        }
        if (hasMore) {
            for (i = 5; i >= 0; i--) {// 有下一页，则绘出下翻箭头
                g.drawLine(centerX - i + 5, centerY - i + 0, centerX + i + 5, centerY - i + 0);
            }
        }
    }

    // style: 99 red centred, 17 orange centred, 30 red left-aligned, anything else red centred
    private void drawText(Graphics g, String str, int x, int y, int style) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        switch (style) {
            case 99:
                g.setColor(255, 0, 0);
                g.drawString(str, x, y, Graphics.HCENTER | Graphics.TOP);
                break;
            case 17:
                g.setColor(0xFF9900);
                g.drawString(str, x, y, Graphics.HCENTER | Graphics.TOP);
                break;
            default:
                g.setColor(255, 0, 0);
                if (style == 30) {
                    g.drawString(str, x, y, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawString(str, x, y, Graphics.HCENTER | Graphics.TOP);
                }
                break;
        }
    }

    private void saveSettings() {
        ByteArrayOutputStream outputStream = null;
        DataOutputStream out = null;
        RecordStore store;
        byte[] tempByteArray;
        try {
            outputStream = new ByteArrayOutputStream();
            out = new DataOutputStream(outputStream);
            // Record layout is five (UTF name, int score) pairs, then hintLevel and frame as
            // bytes. loadSettings reads them in this exact order.
            for (byte i = 0; i < 5; i++) {
                out.writeUTF(playerNames[i]);
                out.writeInt(highScores[i]);
            }
            out.writeByte(hintLevel);
            out.writeByte(frame);
            out.flush();
            tempByteArray = outputStream.toByteArray();
            store = RecordStore.openRecordStore("settingData", true);
            // The first addRecord in a new store gets ID 1, which is the ID setRecord and
            // getRecord use.
            if (store.getNumRecords() == 0) {
                store.addRecord(tempByteArray, 0, tempByteArray.length);
            } else {
                store.setRecord(1, tempByteArray, 0, tempByteArray.length);
            }
            store.closeRecordStore();
            out.close();
            outputStream.close();
        } catch (Exception e) {
        }
    }

    private void loadSettings() {
        ByteArrayInputStream inputStream = null;
        DataInputStream in = null;
        RecordStore store;
        byte[] tempByteArray;

        try {
            // The store is opened with create set to true, so a missing store becomes empty and
            // the fields keep their initial values.
            store = RecordStore.openRecordStore("settingData", true);
            if (store.getNumRecords() > 0) {
                if ((tempByteArray = store.getRecord(1)) != null) {
                    inputStream = new ByteArrayInputStream(tempByteArray);
                    in = new DataInputStream(inputStream);
                    store.closeRecordStore();
                    for (byte i = 0; i < 5; i++) {
                        // If a read fails part way, earlier entries are already overwritten, and
                        // the exception is ignored.
                        playerNames[i] = in.readUTF();
                        highScores[i] = in.readInt();
                    }
                    hintLevel = in.readByte();
                    frame = in.readByte();
                    in.close();
                    inputStream.close();
                } else {
                    // Reached when record 1 holds no data: the initial names and scores are
                    // restored and hintLevel becomes 1, not its initial 0.
                    playerNames[0] = "Mika";
                    playerNames[1] = "Lars";
                    playerNames[2] = "Nina";
                    playerNames[3] = "Omar";
                    playerNames[4] = "Petra";
                    highScores[0] = 2500;
                    highScores[1] = 2000;
                    highScores[2] = 1500;
                    highScores[3] = 1000;
                    highScores[4] = 500;
                    hintLevel = 1;
                }
            }
        } catch (Exception e) {
        }
    }
}
