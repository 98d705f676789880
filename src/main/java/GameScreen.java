/*
 * Runs a full-screen game: a thread started by the constructor paces frames to at least 60 ms and
 * repaints, and paint switches on the byte field screen, drawing and advancing that screen once
 * per frame. keyPressed switches on the same value, moving menu cursors, changing screen, or
 * during play storing a command in command2 for updateState. Play reads the tile map through
 * getTile and runs the player's subState machine, stepping sprites from actionTable, while
 * EnemyController updates the level rows. Loader threads build levels or restore them from the
 * Slot record store; screen 100 shows while they run, and they move to -100 once the slot is
 * saved.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so the constructor can hand itself to the frame thread. Nearly all state is
 * public fields. The anonymous loader runnables in keyPressed and handleDialogKey write these
 * fields from their own threads, while the frame thread reads them in paint.
 */
public final class GameScreen extends FullCanvas implements Runnable {

    //定义游戏主类
    public GameMIDlet midlet;

    //定义游戏画面大小
	
	// === Screen & Graphics ===
    public int screenWidth;
    public int screenHeight;


    /**
     * Holds the pending play command: a raw digit, star or pound code, the code 8, or a Canvas
     * game action from keyPressed. updateState reads it every frame and sets it to 0 when an
     * action completes or is refused. keyReleased also clears it, so a held key keeps acting on
     * each frame until it is released.
     */
    public static int command2 = 0;

    // 当前画面状态
    public byte screen;
    /**
     * Becomes 1 once a level has been set up or restored, and is stored with the settings.
     * paintMenu and the start menu keys use it to pick the first selectable entry: with 1, entry 0
     * can be chosen; with 0, the start menu begins and wraps at entry 1.
     */
    public byte canContinue = 0;
    public byte cursor;            	// 菜单光标位置
    public byte menuMode = 0;
    public static short timer;      // 当前触发的物体索引(-1为无)
    public static String message;
	
	// === State Flags ===
    public boolean needsRedraw;

    // 提示文字滚动参数
	
	// === Player Physics ===
    public short jumpHeight = 10;
    public short speed = 10;
    public byte phase = 0;
    public byte lives = 3;

    public byte health;
    public int frame;
    public byte animFrame;
    public int entryIndex;

    public byte[][] blockData;
    public byte[][] tileData;
    public byte[][] mapData;
	
	// === Scrolling & Items ===
    public int scrollX;
    public int coinCount;
    public int savedLevel;
    public int cellX;
    public int cellY;
    public int tileIndex;

    public int bonusIndex = 0;
    public int currentIndex = -1;
    public byte blinkTimer = 0;
    public byte attackTimer;
    public int tick;
    public byte keyAction = -1;
	
	
	// === Filters & Modes ===
    public byte difficulty;
    public byte cutAnimation;

    public byte direction;
    public byte lastDir;
    public int levelIndex;

    public EnemyController level;
    public int stepCount;

	
	// === Audio ===
    public Sound sound;
    public byte pendingAction = -1;     // 待处理的动作
    public int introTimer = -1;
    public int ammo2 = 15;
    public Image overlayImage;

	
	// === Player State ===
    public int startX;
    public int startY;
    public byte difficulty2 = 4;
    public int subState;

    public byte facing;
    public byte keyState;
    public byte distance;
    public byte ammo;
    public byte activeIndex;
    public byte moveFlag;
    public byte comboCount;
    public byte roundCount = 1;
    public int checkpointX;
    public int checkpointY;

    public TileMap cursorSprite;
    public int levelScore;
    public int totalScore;
    public byte flag;
    public int bestTime = 9999;
    public int maxCount = 99;
    public long startTime;
    public int pauseTime;
    public int elapsed;
    public boolean textFlag;
    public byte deathCount;
    public int FIRE;
    public byte keyHandled = 0;

    public String[] helpLines;
    public String[] creditLines;
    public String[] aboutLines;
    public String[][] dialogTexts;
    public String[][] msgTexts;
    public String[][] dialogLines;
    public String[] introTexts;

    public byte cacheFlag;

    /*定义游戏图片*/
    public Image menuImage;
    public Image menuBackImage;
    public Image backImage;
    public Image helpImage;
    public Image logoImage;        // Logo图
    public Image extraImage;
    public int[] highScores = {2500, 2000, 1500, 1000, 500};

    public byte altMode = 0;
    public String enteredName = "";
    public char pendingChar = ' ';
    public int lastKey = 999;
    public byte keyPressCount;
    public boolean cursorVisible;
    /**
     * nameEntryKey indexes this string by key and press count, so it must keep all 26 letters in
     * order.
     */
    public String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public byte lineIndex = 0;
    public byte charIndex = 0;
    public short bonus = 0;
    public byte kills = 0;

    public boolean running = true;
    //定义主线程
    public Thread thread = null;
    public byte loadMode = 0;
    public byte optionIndex = 0;
    public byte resetFlag = 0;
    public static long pausedTime = 0L;
    public byte jumpLock = 0;
    public byte soundIndex = 0;
    public boolean canScrollUp;
    public boolean canScrollDown;
    public boolean gameOver = false;               // 游戏是否结束
    public short delay = 0;
    public byte dialogPage = 1;
    public byte flag2 = 0;
    public byte menuScreen = 1;
    public String[][] dialogText = null;
    public byte animTimer = 0;

    //定义菜单界面变量
    public static String[] menuLabels;   // 菜单字符
    public static int menuX = 88;         // 绘制菜单X坐标
    public static int menuY = 40;         // 绘制菜单Y坐标
    public static int menuSpacing = 17;

    public GameScreen(GameMIDlet g) {
        FIRE = getKeyCode(Canvas.FIRE);
        midlet = g;
        screenWidth  = 176;                // 定义游戏宽度
        screenHeight = 208;               // 定义游戏高度
        canScrollUp = true;
        canScrollDown = true;
        cursor = 0;
        try {
            logoImage = Image.createImage("/Tom.png");    //加载logo图
    		menuImage = Image.createImage("/ig");
    		backImage = Image.createImage("/arr");
    		helpImage = Image.createImage("/btt");
    		Image.createImage("/fo");
    		Image.createImage("/font");
    		Image.createImage("/font1");

            DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/audio/0.ott"));
            byte[] midi = new byte[208];
            dis.readFully(midi);
            dis.close();
            sound = new Sound(midi, 1);
            cursorSprite = new TileMap((short) screenWidth, (short) (screenHeight - 40));
            TileMap.load();
    		TileMap.tileWidth = 24;
    		TileMap.tileHeight = 22;
    	} catch (Exception e) {
    	}
        frame      = 0;
        cacheFlag = 0;
        screen = 1;
        level = new EnemyController(this);

        loadStrings(0); // 加载游戏启动后的文字串

        needsRedraw = false;
        thread = new Thread(this);  // 启动线程
        thread.start();
    }

    //run the game
    public final void run() {
		// pace() gives each frame at least the logo's 60 ms, the pace a phone's paint gave the
		// loop. It ends only when running becomes false.
		while (true) {
			if (!running) {
				return;
			}
			pace();
			switch (screen) {
			case 20:
				if (!gameOver) {
					altMode = 1;
					reset();
					kills = 0;
					bonus = 0;
				} else if (flag2 == 0 && gameOver) {
					altMode = 0;
					loadTileTable();
					startX = -64;
					startY = 115;
					screen = 50;
					TileMap.dirty = 0;
					delay = 10;
					cacheFlag = 0;
				}
				repaint();
				serviceRepaints();
				continue;
			default:
	            repaint();
	            serviceRepaints();
				continue;
			}
		}
	}

    public long frameStart;

    /**
     * Sleeps until 60 ms have passed since the last frame began.
     */
    private final void pace() {
        long wait = frameStart + 60 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (Exception e) {}
        }
        frameStart = System.currentTimeMillis();
    }

    // 定义游戏绘图方法
    public final void paint(Graphics g) {
    	try {
        	switch (screen) {
			case -100:
				// 读取存档后恢复游戏
				if (jumpLock == -4) {
					keyAction = -1;
					entryIndex = -1;
					timer = -1;
					activeIndex = 0;
					checkpointY = 1;
					checkpointX = 1;
					resetFlag = 0;
					if (pendingAction >= 0) {
						applyStance();
					}
					introTimer = -2;
					loadTileTable();
					loadSlot();
					checkpointY = 1;
					checkpointX = 1;
					if (resetFlag == 1) {
						paintTiles();
					}
					health = 80;
					cacheFlag = 0;
					TileMap.dirty = 0;
					cursorSprite.moveTo((short) (startX + distance), (short) (startY - 2));
					startTime = pausedTime;
					jumpLock = -1;
					if (resetFlag == 1) {
						screen = 0;
					}
					TileMap.dirty = 0;
					cursorSprite.moveTo((short) (startX + distance), (short) (startY - 2));
					break;
				}
				if (animTimer <= 19 && animTimer != -1) {
					drawBackground(g);
					if (dialogTexts[6][14] != null)
						drawText(g, dialogTexts[6][14], screenWidth >> 1, screenHeight >> 1, 0x14);
				} else if (animTimer > 20) {
					drawBackground(g);
					cacheFlag = 0;
					animTimer = -1;
					saveSlot();
					TileMap.dirty = 0;
					cursorSprite.moveTo((short) (startX + distance), (short) (startY - 2));
					screen = 0;
					loadMode = 0;
				}
				animTimer++;
				break;

	        /***********预加载游戏启动界面***********/
			case -98:
	            g.setColor(0x000000);
	            g.fillRect(0, 0, screenWidth, screenHeight);

		        for (int ii = 0; ii < introTexts.length; ii++)
					drawText(g, introTexts[ii], screenWidth >> 1, 15 + ii * 15, 0x14);

	            if (!needsRedraw) {
	            	loadImages();
	            	loadSprites();
	                needsRedraw = true;
	            }
	            cacheFlag++;

	            if (cacheFlag >= 60) {
	                scrollX = screenWidth >> 1;
	                coinCount = screenHeight >> 1;

	                loadSettings();
	                screen = 3;
	                cacheFlag = -1;
	            }

		        // 红色进度条
		        g.setColor(0xFF0000);
		        g.drawLine(screenWidth / 2 - cacheFlag, 160, screenWidth / 2 + cacheFlag, 160);
		        g.drawLine(screenWidth / 2 - cacheFlag, 161, screenWidth / 2 + cacheFlag, 161);
				break;

			case -51:
				drawBackground(g);
				drawText(g, "游戏结束", screenWidth >> 1, screenHeight >> 1, 0x14);
				drawText(g, "完成", 10, screenHeight - 12, 30);
				break;

			/********主菜单********/
			case -1:
	            drawBackground(g);
	            menuLabels = new String [] {"继续", "开始游戏", "情节", "帮助", "高分", "设置", "关于", "退出"};

	            for (int tmp = 0; tmp < 8; tmp++) {
	                if (tmp == cursor) drawText(g, menuLabels[tmp], menuX, menuY + menuSpacing * tmp, 0x11);
	                else drawText(g, menuLabels[tmp], menuX, menuY + menuSpacing * tmp, 99);
	            }
	            if (extraImage == null)
					try {
						menuBackImage = Image.createImage("/me");
					} catch (Exception e) {
					}
				drawText(g, dialogTexts[5][3], 10, screenHeight - 15, 30);
	            break;

			case 0: {
            	TileMap.graphics = g;
                cursorSprite.moveTo((short) (startX + distance), (short) (startY - 2));
                switch (subState) {
                    case -6:
                        updatePlayer();
                        updateWindup();
                        break;
                    case -7:
                        updatePlayer();
                        updateThrow();
                        break;
                    case -4:
                        updatePlayer();
                        break;
                    case -3:
                        level.updatePlatforms();
                        level.updateHazards();
                        level.updateObjects();
                        level.updateEnemies();
                        break;
                    default:
                        updatePlayer();
                        updateState();
                        drawAim();
                		updateClock();
                        drawScorePopup();
                        break;
                }

                // 绘制底部信息框
                g.setColor(0x000000);
                g.fillRect(0, screenHeight - 45, screenWidth, 45);
                g.setColor(210, 123, 78);
                g.drawRect(1, screenHeight - 43, screenWidth - 3, 37);
                // 触发提示物体时显示其文字,否则显示状态栏
                int j = 48;
                if (timer >= 0 && level.objects[timer][0] == 16 && level.objects[timer][5] == 1) {
                    if (msgTexts[level.objects[timer][4]].length <= 2)
                    	j = msgTexts[level.objects[timer][4]].length == 1 ? 25 : 30;
                    for (int tmp = 0, str1 = phase; str1 < msgTexts[level.objects[timer][4]].length && str1 < phase + lives; tmp++, str1++)
                        drawText(g, msgTexts[level.objects[timer][4]][str1], screenWidth >> 1, screenHeight - j + tmp * 14 - 10, 0x14);
                    textFlag = false;
                }
                else if (screenWidth > 128) {
                    drawHud(g);
                    textFlag = true;
                }

                // 文字多于可显示行数时定时向下滚动
                if (timer >= 0 && level.objects[timer][0] == 16 && level.objects[timer][5] == 1 && msgTexts[level.objects[timer][4]].length > lives) {
                    if (speed > 0) speed--;
                    else { phase++; if (phase + lives > msgTexts[level.objects[timer][4]].length) phase = 0; speed = jumpHeight;}
                }

                if (textFlag) {
                    if (maxCount < 60)
                        drawText(g, message, 5, screenHeight - 15, 30);
                }
	            break;
			}

			case 1: {
	            int nx = 0, ny = 0;
	            g.setColor(0x000000);
	            g.fillRect(0, 0, screenWidth, screenHeight);

	            if (cacheFlag >= 0 && cacheFlag < 30) {
		            g.setColor(255, 255, 255);
		            g.fillRect(0, 0, screenWidth, screenHeight);
		            g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
		            try {
		            	Thread.sleep(60L);
		            } catch (Exception exception) {
		            }
	            }

				if (cacheFlag >= 30 && cacheFlag < 50) {
					g.drawImage(menuImage, screenWidth >> 1, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
					drawTransition(g);
				}
				// 询问是否开启声音
				else if (cacheFlag >= 50) {
		            drawText(g, "是否要", screenWidth >> 1, (screenHeight >> 1) - 15, 0x11);
		            drawText(g, "开启声音？", screenWidth >> 1, screenHeight >> 1, 0x11);
		            drawText(g, "是的", 10, screenHeight - 15, 30);
		            drawText(g, "不", screenWidth - 20, screenHeight - 15, 30);
				}
	            frame++;
	            if ((frame & 2) != 0) break;
	            if (cacheFlag < 60) 	cacheFlag += 2;
	            else cacheFlag = 60;
				break;
			}

			case 20:
			case 100:
	            drawBackground(g);
	            if (dialogTexts[6][14] != null)
	            	drawText(g, dialogTexts[6][14], screenWidth >> 1, screenHeight >> 1, 0x14);
				break;

			case 50:
	        	TileMap.graphics = g;
	        	cursorSprite.moveTo((short) startX, (short) (startY - 2));
	            if (gameOver) drawMenuScreen(g);
	            else drawScene(g);
				break;

			/********关卡结算********/
			case 51:
	            drawBackground(g);
	            drawText(g, dialogTexts[7][0], screenWidth / 2, 35, 0x14);
	            drawText(g, dialogTexts[7][1] + message, screenWidth / 2, 60, 0x14);
	            drawText(g, dialogTexts[7][2] + Integer.toString(kills), screenWidth / 2, 75, 0x14);
	            drawText(g, dialogTexts[7][3] + Integer.toString(EnemyController.kills), screenWidth / 2, 90, 0x14);
	            drawText(g, dialogTexts[7][4] + Integer.toString(health * 10), screenWidth / 2, 105, 0x14);
	            drawText(g, dialogTexts[7][5] + Integer.toString(deathCount), screenWidth / 2, 120, 0x14);
	            drawText(g, dialogTexts[7][6] + Integer.toString(bonus), screenWidth / 2, 135, 0x14);
	            drawText(g, dialogTexts[7][7] + Integer.toString(totalScore), screenWidth / 2, 150, 0x14);
	            drawText(g, dialogTexts[7][8], 5, screenHeight - 17, 30);
				break;

			case 111: {
	            drawBackground(g);

	            int i;
	            for (i = 0; i < msgTexts[32].length; i++)
					drawText(g, msgTexts[32][i], screenWidth / 2, screenHeight / 2 - 20 + i * 20, 0x11);
				drawText(g, dialogTexts[3][0] + " ?", screenWidth / 2, screenHeight / 2 - 20 + i * 20, 0x11);

				drawText(g, dialogTexts[6][7], 10, screenHeight - 15, 30);
				drawText(g, dialogTexts[6][8], screenWidth - 10 - 7 * dialogTexts[6][8].length(), screenHeight - 15, 30);
				break;
			}

			default:
				paintScreen(g);
				break;
			}
			return;
        } catch (Exception e) {
			return;
		}
    }

    // 统计本关得分并累加到总分
    public final void updateScore() {
        for (int i = 0; i < level.enemies.length; i++) {
            if (level.enemies[i][1] == -1000) {
                kills++;
            }
        }
        // 用时越短奖励越高
        if (maxCount < 6) {
            if (maxCount < 2) {
                bonus = 500;
            } else if (maxCount < 3) {
                bonus = 400;
            } else if (maxCount < 4) {
                bonus = 200;
            } else if (maxCount < 5) {
                bonus = 100;
            }
        }
        levelScore += health * 10;
        levelScore += bonus;
        levelScore -= deathCount * 100;
        totalScore += levelScore;
        frame = 2;
    }

    // 启动画面中按钮和箭头逐帧滑入的动画
    private final void drawTransition(Graphics graphics) {
        try {
            Thread.sleep(10L);
        } catch (Exception e) {}
        graphics.setColor(0);
        graphics.fillRect(0, 157, screenWidth, screenHeight - 157);
        if (startX >= 0) {
            graphics.setClip(startY, 163, 55, 11);
            graphics.drawImage(helpImage, startY, 163, 20);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
        if (startX > 3) {
            graphics.setClip(scrollX, 177, 34, 15);
            graphics.drawImage(backImage, scrollX, 177, 20);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
        if (startX > 9) {
            graphics.setClip(coinCount, 163, 55, 11);
            graphics.drawImage(helpImage, coinCount - 55, 163, 20);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
        if (startX > 14) {
            graphics.setClip(levelScore, 177, 34, 15);
            graphics.drawImage(backImage, levelScore - 33, 177, 20);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
        switch (startX) {
            case 0:
                startY = 0;
                break;
            case 1:
                startY = 16;
                break;
            case 2:
                startY = 32;
                break;
            case 3:
                scrollX = 0;
                break;
            case 4:
                scrollX = 23;
                break;
            case 5:
                scrollX = 63;
                break;
            case 6:
                scrollX = 103;
                break;
            case 7:
                scrollX = 123;
                break;
            case 8:
                coinCount = 148;
                break;
            case 9:
                coinCount = 128;
                break;
            case 10:
                coinCount = 108;
                break;
            case 11:
                coinCount = 98;
                break;
            case 12:
                coinCount = 88;
                break;
            case 13:
                coinCount = 98;
                break;
            case 14:
                levelScore = 0;
                break;
            case 15:
                levelScore = 19;
                break;
            case 16:
                levelScore = 49;
                break;
            case 17:
                levelScore = 99;
                break;
            case 18:
                levelScore = 119;
                break;
            case 19:
                levelScore = 122;
                break;
            case 20:
                levelScore = 119;
                break;
            default:
                break;
        }
        startX++;
    }

    public int spriteId;
    public byte[][] levelData;
    public byte[][] objectData;
    public int extra;
    public int loadedLevel;
    public int level2;
    public int bonus2;
    public int cameraX;
    public int command;
    public byte retries;
    public byte bonusFlag;
    public byte hintLevel;
    public byte locale;
    public byte soundEnabled = 1;
    /**
     * These defaults are repeated where the table is reset.
     */
    // 高分榜默认名字及分数
    public String[] playerNames = {"Alex", "Robin", "Casey", "Jamie", "Morgan"};
    public byte restartRequested = 0;

    public final void keyPressed(int keyCode) {
        switch (screen) {
            case -99:
            case -98:
            case -2:
            case 20:
            case 100:
                command2 = 0;
                return;
            case -51:
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                    break;
                }
                if (insertHighScore()) {
                    enteredName = "";
                    pendingChar = ' ';
                    screen = 21;
                    command2 = 0;
                    return;
                }
                screen = menuMode == 1 ? (byte) -1 : (byte) 4;
                return;
            case -1: // in-game menu
                if (keyCode != -5 && keyCode != FIRE && keyCode != -6 && keyCode != 20 && keyCode != -20) {
                    if (keyCode != -1 && keyCode != 1) {
                        if (keyCode != 6 && keyCode != -2) {
                            break;
                        }
                        cursor++;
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
                if (cursor == 0) {
                    startTime = pausedTime;
                    pausedTime = 0L;
                    screen = 0;
                }
                if (cursor == 1) {
                    screen = 5;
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
                        if (keyCode == -20 || keyCode == 5) {
                            keyCode = 53;
                        }
                    } else {
                        keyCode = 54;
                    }
                } else {
                    keyCode = 52;
                }
                if (keyCode != 21 && keyCode != -21 && keyCode != -6) {
                    if (keyCode != 22 && keyCode != -22 && keyCode != -7) {
                        if (keyAction >= 0 || subState == 4 && frame < 13) {
                            command2 = 0;
                            return;
                        }
                    } else {
                        pausedTime = startTime;
                        command2 = 0;
                        screen = 12;
                        cursor = 0;
                        menuMode = 1;
                    }
                } else {
                    pausedTime = startTime;
                    command2 = 0;
                    screen = -1;
                    cursor = 0;
                    menuMode = 1;
                }
                if (keyHandled == 0) {
                    keyHandled = 1;
                    switch (subState) {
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
                            command2 = 0;
                            return;
                        case -1:
                        case 24:
                            if (keyCode != 53 && keyCode != FIRE && keyCode != -5) {
                                command2 = 0;
                                return;
                            }
                        case 0:
                        case 1:
                        case 2:
                            if (keyCode == 52 || keyCode == 54 || keyCode == 2 || keyCode == 5) {
                                keyState = 0;
                                subState = 1;
                                frame = 0;
                                animFrame = 0;
                            }
                            break;
                        default:
                            break;
                    }
                    switch (keyCode) {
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
                            command2 = keyCode;
                            command = command2;
                            return;
                        default:
                            command2 = getGameAction(keyCode);
                            command = command2;
                            return;
                    }
                }
                return;
            case 1: // sound question at start-up
                if (cacheFlag >= 40) {
                    if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                        if (keyCode != 22 && keyCode != -22 && keyCode != -7) {
                            break;
                        }
                        soundEnabled = 0;
                        dialogTexts[3][1] = dialogTexts[4][0];
                        try {
                            logoImage = Image.createImage("/t");
                            menuImage = Image.createImage("/me");
                        } catch (Exception e) {}
                        screen = -98;
                        cacheFlag = 0;
                        return;
                    }
                    soundEnabled = 1;
                    dialogTexts[3][1] = dialogTexts[4][1];
                    try {
                        logoImage = Image.createImage("/t");
                        menuImage = Image.createImage("/me");
                    } catch (Exception e) {}
                    screen = -98;
                    cacheFlag = 0;
                    playSound();
                    return;
                }
                break;
            case 3:
                try {
                    sound.stop();
                } catch (Exception e) {}
                screen = 4;
                command2 = 0;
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
                                if (canContinue > 0) {
                                    cursor = 0;
                                    return;
                                }
                                cursor = 1;
                            }
                        }
                    } else {
                        cursor--;
                        if (cursor < (canContinue ^ 1)) {
                            cursor = (byte) (dialogTexts[1].length - 1);
                            return;
                        }
                    }
                } else {
                    if (cursor == 0) {
                        elapsed = 0;
                        checkpointX = 1;
                        checkpointY = 1;
                        loadMode = 1;
                        altMode = 1;
                        cacheFlag = 0;
                        resetFlag = 0;
                        restartRequested = 0;
                        // Screen 100 drops every key. It is set before the loader starts, which
                        // hands over to -100 when done.
                        screen = 100;
                        // loads the level on its own thread
                        new Runnable() {
                            public GameScreen owner;
                            private final GameScreen game;

                            {
                                game = GameScreen.this;
                                owner = GameScreen.this;
                                new Thread(this).start();
                            }

                            public final void run() {
                                // Mode 0 calls setupLevelData and prepareLevel, then resets player and
                                // enemy state. Any exception ends the rest of this branch
                                // silently.
                                if (owner.loadMode == 0) {
                                    try {
                                        GameScreen.setupLevelData(owner);
                                        GameScreen.prepareLevel(owner);
                                        owner.cacheFlag = 1;
                                        game.altMode = 1;
                                        GameScreen.timer = -1;
                                        game.entryIndex = -1;
                                        EnemyController.activeIndex = -1;
                                        game.health = 80;
                                        game.frame = 0;
                                        game.animFrame = 0;
                                        game.spriteId = 0;
                                        game.facing = 0;
                                        game.subState = 0;
                                        game.keyAction = -1;
                                        game.needsRedraw = true;
                                        EnemyController.kills = 0;
                                        game.jumpLock = 1;
                                        if (game.checkpointX == 0 && game.checkpointY == 0) {
                                            game.bestTime = 0;
                                            game.maxCount = 0;
                                            game.elapsed = 0;
                                            game.activeIndex = -1;
                                            game.deathCount = 0;
                                            game.difficulty = 0;
                                            game.levelScore = 0;
                                            game.bonus2 = 0;
                                            game.currentIndex = -1;
                                            game.bonusIndex = 0;
                                            EnemyController.keys[0] = 0;
                                            EnemyController.keys[1] = 0;
                                            // start position of each chapter
                                            if (game.difficulty2 == 1) {
                                                game.startX = -64;
                                                game.startY = 115;
                                            } else if (game.difficulty2 == 2) {
                                                game.startX = 300;
                                                game.startY = 245;
                                                game.facing = 4;
                                            } else if (game.difficulty2 == 3) {
                                                game.startX = 100;
                                                game.startY = 120;
                                            }
                                            game.canContinue = 1;
                                            game.checkpointX = game.startX;
                                            game.checkpointY = game.startY;
                                            game.bonus2 = game.loadedLevel;
                                            game.bonusIndex = game.savedLevel;
                                            game.currentIndex = game.level2;
                                            game.loadedLevel = 0;
                                            game.savedLevel = 0;
                                            game.level2 = -1;
                                            if (game.bonus2 > 0 && game.difficulty2 < 4) {
                                                game.currentIndex = 9 + game.bonus2;
                                            }
                                        }
                                        game.level.maxHealth = 10;
                                        game.level.barWidth = 20;
                                        game.level.barOffset = 0;
                                        game.restartRequested = 0;
                                        game.canContinue = 1;
                                        game.saveSlot();
                                        GameScreen.saveSettings(game);
                                        game.gameOver = false;
                                        game.cacheFlag = 0;
                                        if (game.restartRequested == 1 || game.resetFlag == 1) {
                                            game.screen = -100;
                                            game.resetFlag = 0;
                                            game.restartRequested = 0;
                                        }
                                    } catch (Exception e) {}
                                }
                                if (owner.loadMode == 1) {
                                    GameScreen.loadSlot(owner);
                                    try {
                                        if (game.difficulty2 == 1) {
                                            TileMap.tileSize = 256;
                                            TileMap.tileBits = 32;
                                        } else if (game.difficulty2 == 2) {
                                            TileMap.tileSize = 256;
                                            TileMap.tileBits = 64;
                                        } else if (game.difficulty2 == 3) {
                                            TileMap.tileSize = 256;
                                            TileMap.tileBits = 32;
                                        }
                                        TileMap.tileStride = TileMap.tileBits << 3;
                                        if (TileMap.tileImage == null) {
                                            TileMap.tileImage = Image.createImage("/T1");
                                        }
                                        DataInputStream stream;
                                        if (game.altMode == 0) {
                                            stream = new DataInputStream(getClass().getResourceAsStream("/1"));
                                        } else {
                                            stream = new DataInputStream(getClass()
                                                    .getResourceAsStream(new StringBuffer().append("/").append(game.difficulty2)
                                                    .toString()));
                                        }
                                        // map size as powers of two, then the tiles
                                        game.direction = (byte) stream.readUnsignedByte();
                                        TileMap.mapWidth = (short) (1 << game.direction);
                                        TileMap.mapHeight = (short) (1 << stream.readUnsignedByte());
                                        if (TileMap.mapData == null) {
                                            TileMap.mapData = new short[TileMap.mapWidth * TileMap.mapHeight];
                                        }
                                        for (int i = 0; i < TileMap.mapData.length; i++) {
                                            TileMap.mapData[i] = stream.readShort();
                                        }
                                        stream.close();
                                    } catch (Exception e) {}
                                    game.altMode = 1;
                                    GameScreen.timer = -1;
                                    game.entryIndex = -1;
                                    EnemyController.activeIndex = -1;
                                    game.health = 80;
                                    game.frame = 0;
                                    game.animFrame = 0;
                                    game.spriteId = 0;
                                    game.facing = 0;
                                    game.subState = 0;
                                    game.keyAction = -1;
                                    game.needsRedraw = true;
                                    EnemyController.kills = 0;
                                    game.jumpLock = 1;
                                    if (owner.difficulty2 < 4 && owner.resetFlag == 1) {
                                        GameScreen.paintTiles(owner);
                                    }
                                    owner.elapsed = 0;
                                    owner.jumpLock = 1;
                                    owner.startX = owner.checkpointX;
                                    owner.startY = owner.checkpointY;
                                    owner.level.maxHealth = 10;
                                    owner.level.barWidth = 20;
                                    owner.level.barOffset = 0;
                                    owner.restartRequested = 0;
                                    owner.canContinue = 1;
                                    owner.saveSlot();
                                    GameScreen.saveSettings(owner);
                                    owner.gameOver = false;
                                    owner.cacheFlag = 0;
                                    if (owner.restartRequested == 1 || owner.resetFlag == 1) {
                                        owner.screen = -100;
                                        owner.resetFlag = 0;
                                        owner.restartRequested = 0;
                                    }
                                }
                            }
                        };
                        checkpointX = 1;
                        checkpointY = 1;
                        timer = -1;
                        jumpLock = -1;
                        return;
                    }
                    if (cursor == 1) {
                        screen = 11;
                        cursor = 0;
                        return;
                    }
                    if (cursor == 2) {
                        cursor = 0;
                        altMode = 0;
                        gameOver = true;
                        menuScreen = 1;
                        flag2 = 0;
                        locale = 1;
                        delay = 0;
                        cacheFlag = 0;
                        screen = 20;
                        resetFlag = 0;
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
                                if (cursor >= hintLevel + 1) {
                                    cursor = 0;
                                }
                            }
                        } else {
                            cursor--;
                            if (cursor < 0) {
                                cursor = hintLevel;
                                return;
                            }
                        }
                        return;
                    }
                    cursor = 1;
                    screen = 5;
                    return;
                }
                locale = 1;
                delay = 0;
                gameOver = false;
                cacheFlag = 0;
                retries = 0;
                totalScore = 0;
                altMode = 1;
                resetFlag = 0;
                screen = 20;
                difficulty2 = (byte) (cursor + 1);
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
                saveSettings();
                screen = 7;
                return;
            case 16: // quit to main menu confirmation
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                    if (keyCode == 22 || keyCode == -22 || keyCode == -7) {
                        screen = 12;
                    }
                    return;
                }
                introTimer = -2;
                altMode = 0;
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
                menuMode = 0;
                frame = 0;
                cursor = 0;
                if (keyCode != -5 && keyCode != FIRE && keyCode != 20 && keyCode != -20 && keyCode != -6) {
                    if (keyCode == 22 || keyCode == -22 || keyCode == -7) {
                        if (pendingAction >= 0) {
                            applyStance();
                        }
                        introTimer = -2;
                        bonusFlag = 0;
                        levelScore -= deathCount * 100;
                        totalScore += levelScore;
                        if (insertHighScore()) {
                            enteredName = "";
                            pendingChar = ' ';
                            screen = 21;
                            command2 = 0;
                            return;
                        }
                        screen = 4;
                    }
                    return;
                }
                jumpLock = -4;
                screen = -100;
                return;
            default:
                break;
        }
    }

    public byte stateFlag = 0;
    public int counter;
    public int timeout;
	
	// === Animation Tables ===
    public byte[][] actionTable;

    /**
	 * Повторяет нажатие клавиши, пока состояние игры в диапазоне 0..25
	 * Repeats the key press while the game state is within 0..25
	 *
	 * @param p_CodeEvent код события
	 */
    public final void keyRepeated(int p_CodeEvent) {

        if ((screen < 0 || screen > 25))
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
        if (keyHandled == 1){
            keyHandled = 0;
            if (subState >= 0 && subState < 3){
				subState = 0;
				frame = 0;
				animFrame = 0;
            }
            keyState = 0;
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
            sound.setGain(255);
            sound.play(0);
        }
        catch(Exception _ex) {
        }
    }
	
	
    public final void hideNotify() {
        switch(screen){
            case 0:
                cursor = 0;
                pausedTime = startTime;
                screen = 12;
                menuMode = 1;
                break;
        }
        repaint();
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
            DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream("/st0"));
            inputStream.readUTF();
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
            if(difficulty2 == 1){
                TileMap.tileSize = 256;
                TileMap.tileBits = 32;
            }
            else if(difficulty2 == 2){
                TileMap.tileSize = 256;
                TileMap.tileBits = 64;
            }
            else if(difficulty2 == 3){
                TileMap.tileSize = 256;
                TileMap.tileBits = 32;
            }
            TileMap.tileStride = TileMap.tileBits << 3;

            if(TileMap.tileImage == null){
                TileMap.tileImage = Image.createImage("/T1");
            }
            DataInputStream inputStream;

            if(altMode == 0){
                inputStream = new DataInputStream(getClass().getResourceAsStream("/1"));
            }
            else{
                inputStream = new DataInputStream(getClass().getResourceAsStream("/" + difficulty2));
            }
            direction = (byte) inputStream.readUnsignedByte();
            TileMap.mapWidth = (short) (1 << direction);
            TileMap.mapHeight = (short) (1 << inputStream.readUnsignedByte());

            if(TileMap.mapData == null){
                TileMap.mapData = new short[TileMap.mapWidth * TileMap.mapHeight];
            }
			
            for(int i = 0; i < TileMap.mapData.length; i++){
                TileMap.mapData[i] = inputStream.readShort();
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
            if(actionTable == null){
                DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream("/ossb"));
                actionTable = new byte[inputStream.read()][];

				int i;
                for(i = 0; i < actionTable.length; i++){
                    actionTable[i] = new byte[inputStream.read()];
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
            level.platforms = new short[0][];
        }

        if(difficulty2 == 1){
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

    /**
     * Основной игровой экран: загрузка изображений и разметка тайлов карты
     * под игровые объекты.
     */
	public byte flags;

	private final void loadImages() {
		try {
			TileMap.images = new Image[5];
			TileMap.images[0] = Image.createImage("/lee");
			TileMap.images[1] = Image.createImage("/lee_f");
			TileMap.images[2] = Image.createImage("/el");
			TileMap.images[3] = Image.createImage("/E");
			TileMap.images[4] = Image.createImage("/E_f");
			this.overlayImage = Image.createImage("/h");
			TileMap.tileImage = Image.createImage("/T1");
		} catch (Exception e) {
		}
	}

	private final void paintTiles() {
		int length = this.level.objects.length;

		try {
			short[] obj;
			for (int i = 0; i < length; ++i) {
				if ((obj = this.level.objects[i])[0] == 10) {
					if (obj[3] == 2) {
						TileMap.mapData[(obj[2] >> 3 << this.direction) + (obj[1] - 8 + obj[4] >> 3)] = 65;
						TileMap.mapData[(obj[2] >> 3 << this.direction) + (obj[1] + obj[4] >> 3)] = 66;
						TileMap.mapData[(obj[2] >> 3 << this.direction) + (obj[1] + 8 + obj[4] >> 3)] = 67;

						for (int row = 1; row <= 3; ++row) {
							TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] - 8 + obj[4] >> 3)] = 74;
							TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] + obj[4] >> 3)] = 75;
							if (row == 2 && obj[4] > 0) {
								TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] + 8 + obj[4] >> 3)] = 288;
							}

							TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] + 8 + obj[4] >> 3)] = 238;
						}

						TileMap.mapData[(obj[2] + 32 >> 3 << this.direction) + (obj[1] - 8 + obj[4] >> 3)] = 32;
						TileMap.mapData[(obj[2] + 32 >> 3 << this.direction) + (obj[1] + obj[4] >> 3)] = 33;
						TileMap.mapData[(obj[2] + 32 >> 3 << this.direction) + (obj[1] + 8 + obj[4] >> 3)] = 34;
						this.cursorSprite.placeAt(obj[1] - 8 + obj[4], obj[2], 24, 40);
					}
				} else if (obj[0] == 13) {
					if (obj[3] == 6) {
						for (int row = -2; row < 3; ++row) {
							TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] >> 3)] = 139;
						}
					}
				} else if (obj[0] == 3 && obj[6] == 3) {
					for (byte row = 0; row <= 6; ++row) {
						if (row == 0) {
							TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] - 8 >> 3)] = 455;
							TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] >> 3)] = 461;
							TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] + 8 >> 3)] = 457;
						} else {
							TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] - 8 >> 3)] = 453;
							TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] >> 3)] = 456;
							TileMap.mapData[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] + 8 >> 3)] = 454;
						}
					}

					this.cursorSprite.placeAt(obj[1] - 16, obj[2] - 8, 24, (obj[4] + 1) * 8);
				}
			}

			// Отрицательный x помечает объект, ещё не перенесённый на карту:
			// x временно раскодируется, тайлы записываются, затем x снова кодируется.
			for (int i = 0; i < this.level.hazards.length; ++i) {
				if (this.level.hazards[i][0] < 0) {
					this.level.hazards[i][0] = (short) (-this.level.hazards[i][0] - 1000);
					TileMap.mapData[(this.level.hazards[i][14] >> 3 << this.direction) + (this.level.hazards[i][0] - 8 >> 3)] = this.level.hazards[i][6];
					TileMap.mapData[(this.level.hazards[i][14] >> 3 << this.direction) + (this.level.hazards[i][0] >> 3)] = this.level.hazards[i][7];
					TileMap.mapData[(this.level.hazards[i][14] >> 3 << this.direction) + (this.level.hazards[i][0] + 8 >> 3)] = this.level.hazards[i][8];
					TileMap.mapData[(this.level.hazards[i][14] + 8 >> 3 << this.direction) + (this.level.hazards[i][0] - 8 >> 3)] = this.level.hazards[i][9];
					TileMap.mapData[(this.level.hazards[i][14] + 8 >> 3 << this.direction) + (this.level.hazards[i][0] + 8 >> 3)] = this.level.hazards[i][10];
					TileMap.mapData[(this.level.hazards[i][14] + 16 >> 3 << this.direction) + (this.level.hazards[i][0] - 8 >> 3)] = this.level.hazards[i][12];
					TileMap.mapData[(this.level.hazards[i][14] + 16 >> 3 << this.direction) + (this.level.hazards[i][0] + 8 >> 3)] = this.level.hazards[i][13];
					this.cursorSprite.placeAt(this.level.hazards[i][0] - TileMap.spriteInfo[94][2], this.level.hazards[i][1] - TileMap.spriteInfo[94][3], TileMap.spriteInfo[94][0], 24);
					this.level.hazards[i][0] = (short) (-1000 - this.level.hazards[i][0]);
				}
			}
		} catch (Exception e) {
		}

	}

   public byte[][] frameTable;
   public byte[][] offsetTable;
   public int auxValue;
   public int cooldown;

   private final void updateState() {
      try {
         // react to the pending key command first
         if (command2 != 0) {
            switch (command2) {
               case -5:
               case 8:
               case 53:
                  if (this.subState != 33 && this.subState != 5 && this.subState != 22) {
                     if (this.subState != -4) {
                        switch (this.subState) {
                           case -8:
                           case 5:
                           case 7:
                           case 8:
                           case 10:
                           case 11:
                           case 12:
                           case 18:
                           case 19:
                           case 20:
                           case 32:
                           case 33:
                              break;
                           case -1:
                              if (this.attackTimer == 0) {
                                 this.attackTimer = 20;
                              }
                              break;
                           case 3:
                              this.subState = 19 + (this.bonus2 > 0 ? 0 : this.level.random.nextInt() & 0xFF & 1);
                              break;
                           case 6:
                           case 30:
                              if (this.bonus2 > 0) {
                                 this.subState = this.bonus2 == 1 ? 17 : 31;
                              }
                              break;
                           case 17:
                           case 31:
                              if (this.bonus2 > 0) {
                                 this.subState = this.bonus2 == 1 ? 18 : 32;
                              }
                              break;
                           case 24:
                              {
                                 if (this.getTile(0, 26) == 355) {
                                    this.subState = -8;
                                    this.frame = 0;
                                 }
                                 break;
                              }
                           default:
                              if (this.isWallAt(4) == 0) {
                                 if (this.bonus2 == 1) {
                                    this.subState = 17;
                                    this.frame = 9;
                                    this.animFrame = 3;
                                    break;
                                 }
                                 if (this.bonus2 == 2) {
                                    this.subState = 30;
                                    this.frame = 0;
                                    this.animFrame = 0;
                                    break;
                                 }
                                 int roll = this.level.random.nextInt() & 0xFF;
                                 this.subState = roll % 3 + 6 + (roll & 1) * 4;
                                 this.frame = 0;
                                 this.animFrame = 0;
                              }
                              break;
                        }
                        command2 = 0;
                     }
                     break;
                  }
                  command2 = 0;
                  return;
               case 1:
               case 50:
                  if (this.subState != 3 && this.subState != 5 && this.subState != 33) {
                     int dir = 1 - (this.facing >> 1);
                     boolean found = false;
                     // look for a climbable tile in front
                     for (int step = 6; step >= 0; step -= 2) {
                        short tile;
                        if ((tile = this.getTile(dir * step, -6)) == 449 || tile == 456) {
                           found = true;
                        }
                        if (found) {
                           this.startX = ((this.coinCount + this.startY) / 8 * TileMap.mapWidth + (this.scrollX + this.startX + dir * step) / 8) % TileMap.mapWidth * 8 - this.scrollX + 4;
                           break;
                        }
                     }
                     if (found) {
                        if (this.subState == 15) {
                           this.startY -= 6;
                           break;
                        }
                        if (this.subState != 15) {
                           this.subState = 15;
                           this.frame = 0;
                           this.animFrame = 0;
                        }
                        break;
                     }
                     if (this.subState >= 0 && this.subState <= 4 || this.subState == 15) {
                        boolean handled = false;
                        if (this.subState == 4 && this.frame >= 13) {
                           if (this.spriteId == 46) {
                              int step = 0;
                              while (step <= 6) {
                                 if ((this.getTile(dir * step << 3, -(15 + (this.spriteId >> 7) * 15)) < 320
                                       || this.getTile(dir * step << 3, -(15 + (this.spriteId >> 7) * 15)) > 422) && this.checkGroundBelow() != 1) {
                                    step++;
                                    continue;
                                 }
                                 handled = true;
                                 this.subState = -1;
                                 this.frame = 6;
                                 command2 = 0;
                                 break;
                              }
                              if (!handled) {
                                 this.subState = 21;
                              }
                           } else {
                              this.subState = -9;
                           }
                           if (!handled) {
                              this.frame = 0;
                              this.animFrame = 0;
                              command2 = 0;
                           }
                           break;
                        }
                        if (this.subState != 21 && this.subState != -9) {
                           this.frame = this.subState == -1 ? 0 : 6;
                           if (this.checkGroundBelow() == 0) {
                              this.subState = -1;
                           }
                           command2 = 0;
                        }
                     }
                     break;
                  }
                  if (this.checkGroundBelow() == 0) {
                     if (this.subState == 3) {
                        this.subState = 0;
                        this.spriteId = 9;
                        this.frame = 0;
                        command2 = 0;
                        break;
                     }
                     if (this.subState == 5) {
                        this.subState = 3;
                        command2 = 0;
                     }
                  }
                  break;
               case 2:
               case 52:
                  if (this.subState != 19 && this.subState != 20) {
                     if (this.subState != 4 && this.subState != -5 && this.subState != -8 && this.subState != 29 && this.subState != 22) {
                        this.facing = 4;
                        if (this.isWallAt(8) == 0 && !this.isBallFinished()) {
                           if (this.subState == 1) {
                              if (this.frame >= 2) {
                                 this.startX -= 4;
                              }
                           } else if (this.subState == 2) {
                              this.startX -= 8;
                           } else if (this.subState == 3) {
                              if (this.lastDir == 4) {
                                 this.frame = 0;
                                 this.animFrame = 0;
                                 this.subState = 33;
                              } else {
                                 command2 = 0;
                              }
                           } else if (this.subState == 15) {
                              this.subState = -2;
                              this.frame = 0;
                           }
                           if (this.keyState >= (this.subState == 33 ? 6 : 18)) {
                              if (this.subState == 33) {
                                 this.subState = 5;
                                 this.frame = 0;
                                 this.animFrame = 0;
                              } else if (this.subState == 1) {
                                 this.subState = 2;
                                 this.frame = 0;
                                 this.animFrame = 0;
                              }
                           } else if (this.subState == 1 || this.subState == 33) {
                              this.keyState += 2;
                           }
                        } else if (this.subState != -1 && this.subState != 4 && this.subState != 3 && this.subState != 33 && this.subState != 5 && this.subState != 15 && this.isWallAt(0) == 0) {
                           this.subState = 0;
                           this.frame = 0;
                           this.animFrame = 0;
                           this.keyState = 0;
                           command2 = 0;
                        }
                        this.lastDir = this.facing;
                        break;
                     }
                     if (this.subState != -1) {
                        command2 = 0;
                     }
                     break;
                  }
                  command2 = 0;
                  return;
               case 5:
               case 54:
                  if (this.subState != 19 && this.subState != 20) {
                     if (this.subState != 4 && this.subState != -5 && this.subState != -8 && this.subState != 29 && this.subState != 22) {
                        this.facing = 0;
                        if (this.isWallAt(8) == 0 && !this.isBallFinished()) {
                           if (this.subState == 1) {
                              if (this.frame >= 2) {
                                 this.startX += 4;
                              } else if (this.findCeilingOffset() < 0) {
                                 int offset = -this.findCeilingOffset();
                                 this.startX += (1 - (this.facing >> 1)) * (18 - offset);
                              }
                           } else if (this.subState == 2) {
                              this.startX += 7;
                           } else if (this.subState == 3) {
                              if (this.lastDir == 0) {
                                 this.frame = 0;
                                 this.animFrame = 0;
                                 this.subState = 33;
                              } else {
                                 command2 = 0;
                              }
                           } else if (this.subState == 15) {
                              this.subState = 0;
                              this.frame = 0;
                           }
                           if (this.keyState >= (this.subState == 33 ? 6 : 18)) {
                              if (this.subState == 33) {
                                 this.subState = 5;
                                 this.frame = 0;
                                 this.animFrame = 0;
                              } else if (this.subState == 1) {
                                 this.subState = 2;
                                 this.frame = 0;
                                 this.animFrame = 0;
                              }
                           } else if (this.subState == 1 || this.subState == 33) {
                              this.keyState += 2;
                           }
                        } else if (this.subState != -1 && this.subState != 4 && this.subState != 3 && this.subState != 33 && this.subState != 5 && this.subState != 15 && this.isWallAt(0) == 0) {
                           this.subState = 0;
                           this.frame = 0;
                           this.animFrame = 0;
                           this.keyState = 0;
                           command2 = 0;
                        }
                        this.lastDir = this.facing;
                        break;
                     }
                     if (this.subState != -1) {
                        command2 = 0;
                     }
                     break;
                  }
                  command2 = 0;
                  return;
               case 6:
               case 56:
                  if (this.subState != 33 && this.subState != 22) {
                     if (this.subState != 0 && this.subState != 3) {
                        if (this.subState == 4 && this.frame >= 13) {
                           this.startX += (1 - (this.facing >> 1)) * -4;
                           this.subState = -2;
                           this.frame = 0;
                           this.animFrame = 0;
                           break;
                        }
                        if (this.subState == 15) {
                           if (this.checkFloor((byte) 0) == 1) {
                              this.subState = 0;
                              this.frame = 0;
                              this.animFrame = 0;
                              break;
                           }
                           short tile;
                           if ((tile = this.getTile(0, 28)) >= 448 && tile < 458) {
                              this.spriteId = 9;
                              this.startY += 8;
                              break;
                           }
                           this.subState = -2;
                           this.frame = 0;
                           break;
                        }
                        if (this.subState != 3 && this.subState != 5 && this.subState != -2 && this.subState != 19 && this.subState != 20 && this.subState != 22) {
                           short tile = this.getTile(0, 20);
                           if (this.checkFloor((byte) 0) == 1) {
                              this.subState = 0;
                              this.frame = 0;
                              this.animFrame = 0;
                              break;
                           }
                           if (tile >= 448 && tile < 458) {
                              this.subState = 15;
                           }
                        }
                        break;
                     }
                     short tile = 0;
                     int dir = 1 - (this.facing >> 1);
                     for (int step = 6; step >= 0; step -= 2) {
                        if ((tile = this.getTile(dir * step, 24)) == 459 || tile == 461) {
                           this.cooldown = ((this.coinCount + this.startY) / 8 * TileMap.mapWidth + (this.scrollX + this.startX + dir * step) / 8) % TileMap.mapWidth * 8 - this.scrollX
                                 + (5 - (this.facing >> 2)) - this.startX;
                           command2 = 0;
                           break;
                        }
                     }
                     if (tile != 459 && tile != 461) {
                        if (this.subState == 3) {
                           if (this.ammo < 50) {
                              this.ammo += 4;
                           }
                           break;
                        }
                        this.subState = 3;
                        break;
                     }
                     if (this.subState != 14) {
                        this.frame = 0;
                        this.animFrame = 0;
                        this.subState = 14;
                        command2 = 0;
                     }
                     break;
                  }
                  command2 = 0;
                  return;
               case 48:
                  // drop the carried item at the current position
                  if (this.subState >= 0 && this.subState <= 2 && this.currentIndex >= 0 && this.bonus2 != 0) {
                     this.level.objects[this.currentIndex][1] = (short) (this.startX + this.scrollX);
                     this.level.objects[this.currentIndex][2] = (short) (this.startY + this.coinCount);
                     this.level.objects[this.currentIndex][3] = 1;
                     this.level.objects[this.currentIndex][4] = (short) this.bonusIndex;
                     this.level.objects[this.currentIndex][5] = 0;
                     this.level.objects[this.currentIndex][6] = (short) this.facing;
                     this.bonus2 = 0;
                     this.currentIndex = -1;
                     EnemyController.kills--;
                     this.levelScore -= 50;
                     this.jumpLock = 0;
                     command2 = 0;
                  }
                  break;
               case 49:
                  if (this.subState != -1 && this.subState != 3 && this.subState != 33 && this.subState != 5 && this.subState != 15 && this.subState != 4 && this.subState != 5 && (this.subState < 19 || this.subState > 22)) {
                     if (this.difficulty == 0) {
                        if (this.subState == -1 && this.subState == 3 && this.subState == 15) {
                           break;
                        }
                        this.subState = -1;
                        this.frame = 0;
                        this.attackTimer = 8;
                        break;
                     }
                     if (this.subState >= 26 && this.subState <= 28) {
                        break;
                     }
                     this.subState = 28;
                     this.frame = 0;
                     this.animFrame = 0;
                     command2 = 0;
                     break;
                  }
                  command2 = 0;
                  return;
               case 51:
                  if (this.subState != 33 && this.subState != 3 && this.subState != 19 && this.subState != 20 && this.subState != 22 && this.subState != 5) {
                     if (this.subState >= 0 && this.subState <= 2 && this.isWallAt(16) == 0) {
                        this.subState = 29;
                        this.frame = 0;
                        this.animFrame = 0;
                     }
                     command2 = 0;
                     break;
                  }
                  command2 = 0;
                  return;
               default:
                  break;
            }
         }

         if (this.health <= 0 && this.subState != 9) {
            this.frame = 0;
            this.spriteId = 40;
            this.subState = 9;
            this.animFrame = 0;
         }

         // start falling when there is no floor and no platform underneath
         if (this.subState != 15 && this.subState != 21 && this.subState != 26 && this.subState != -9 && this.subState != -11 && this.subState != 29 && this.subState != -1 && this.subState != 4) {
            if (this.checkFloor((byte) 0) == 0) {
               boolean onPlatform = false;
               if (this.entryIndex >= 0) {
                  onPlatform = this.level.platforms[this.entryIndex][6] == 1;
               }
               if (!onPlatform && this.subState != -1 && this.subState != 4 && this.subState != 14 && this.subState != 16 && this.subState != -2) {
                  this.subState = -2;
                  this.frame = 0;
                  this.animFrame = 0;
               }
            } else if (this.needsRedraw) {
               this.handleInput();
            }
         }

         switch (this.subState) {
            case -11:
               if (this.checkFloor((byte) 0) == 0) {
                  this.spriteId = 39;
                  this.startY += 6;
                  return;
               }
               this.health -= 5;
               this.subState = 9;
               this.frame = 6;
               this.animFrame = 2;
               return;
            case -9:
               if (this.frame < 3) {
                  this.spriteId = 28;
               } else if (this.frame < 6) {
                  if (this.frame == 3) {
                     int dir = 1 - (this.facing >> 1);
                     this.scrollX -= dir * (12 - (this.facing >> 1));
                     this.scrollX += dir << 2;
                     this.coinCount -= 12;
                  }
                  this.spriteId = 46;
               } else if (this.frame >= 6) {
                  int dir = 1 - (this.facing >> 1);
                  boolean found = false;
                  for (int step = 0; step <= 6; step++) {
                     if (this.getTile(dir * step << 3, -(15 + (this.spriteId >> 7) * 15)) >= 357
                           && this.getTile(dir * step << 3, -(15 + (this.spriteId >> 7) * 15)) <= 389) {
                        found = true;
                        break;
                     }
                  }
                  if (found) {
                     this.subState = -1;
                     this.frame = 5;
                  } else {
                     this.subState = 21;
                     this.frame = -1;
                     this.animFrame = 0;
                  }
               }
               this.frame++;
               return;
            case -8:
               if (this.frame < 2) {
                  this.spriteId = 15;
                  this.frame++;
                  return;
               }
               if (this.frame < 6) {
                  if (this.getTile(0, 26) == 355) {
                     this.spriteId = 27;
                     this.startX += (1 - (this.facing >> 1)) * 8;
                     if (this.frame == 3) {
                        this.frame = 4;
                        this.blinkTimer = 7;
                        return;
                     }
                     this.frame = 3;
                     this.blinkTimer = 0;
                     return;
                  }
                  this.frame = 6;
                  return;
               }
               if (this.frame < 8) {
                  this.spriteId = 12;
                  this.frame++;
                  return;
               }
               if (this.frame < 10) {
                  this.spriteId = 4;
                  this.frame++;
                  return;
               }
               if (this.frame >= 10) {
                  this.frame = 0;
                  this.animFrame = 0;
                  this.spriteId = 0;
                  this.subState = 0;
               }
               return;
            case -7:
            case -6:
            case -4:
            case -3:
               return;
            case -2:
               this.updateFalling();
               return;
            case -1:
               this.updatePlayer2();
               return;
            case 0:
               if (this.frame == 0) {
                  this.spriteId = 0;
               } else if (this.frame == 2) {
                  this.spriteId = 0;
               } else if (this.frame == 4) {
                  this.spriteId = 1;
               } else if (this.frame == 6) {
                  this.spriteId = 1;
               } else if (this.frame == 8) {
                  this.spriteId = 1;
               } else if (this.frame > 8) {
                  this.frame = 0;
               }
               this.frame++;
               return;
            case 1:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 2;
               } else if (this.frame == 4) {
                  this.spriteId = 3;
               } else if (this.frame == 6) {
                  this.spriteId = 4;
               } else if (this.frame == 8) {
                  this.spriteId = 3;
               } else if (this.frame > 8) {
                  this.frame = 0;
                  this.subState = 2;
               }
               this.frame++;
               return;
            case 2:
               if (this.frame == 0) {
                  this.spriteId = 5;
               } else if (this.frame == 2) {
                  this.spriteId = 6;
               } else if (this.frame == 4) {
                  this.spriteId = 7;
               } else if (this.frame == 6) {
                  this.spriteId = 8;
               } else if (this.frame == 8) {
                  this.spriteId = 5;
               } else if (this.frame > 8) {
                  this.frame = 0;
               }
               this.frame++;
               return;
            case 4:
               this.moveToStart();
               return;
            case 5:
               if (this.frame >= 2 && this.frame < 6) {
                  if (this.isWallAt(6) == 0 && (this.hasSpikeAhead(6) == 0 || !this.isBallFinished())) {
                     int dir = 1 - (this.facing >> 1);
                     this.startX += dir * 8;
                  } else {
                     this.subState = 3;
                  }
               }
               this.updateFrame();
               return;
            case 6:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 14;
               } else if (this.frame == 4) {
                  this.spriteId = 14;
               } else if (this.frame == 6) {
                  this.spriteId = 1;
               } else if (this.frame == 8) {
                  this.spriteId = 1;
               } else if (this.frame > 8) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 7:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 15;
               } else if (this.frame == 4) {
                  this.spriteId = 16;
               } else if (this.frame == 6) {
                  this.spriteId = 17;
               } else if (this.frame == 8) {
                  this.spriteId = 1;
               } else if (this.frame == 10) {
                  this.spriteId = 1;
               } else if (this.frame > 10) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 8:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 15;
               } else if (this.frame == 4) {
                  this.spriteId = 18;
               } else if (this.frame == 6) {
                  this.spriteId = 19;
               } else if (this.frame == 8) {
                  this.spriteId = 17;
               } else if (this.frame == 10) {
                  this.spriteId = 1;
               } else if (this.frame > 10) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 9:
               if (this.frame == 18 && this.health <= 0 && this.difficulty2 < 4) {
                  this.deathCount++;
                  this.frame = 0;
                  this.screen = 111;
                  this.health = 80;
                  this.spriteId = 0;
               }
               if (this.needsRedraw) {
                  this.handleInput();
               }
               this.updateFrame();
               return;
            case 10:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 20;
               } else if (this.frame == 4) {
                  this.spriteId = 21;
               } else if (this.frame == 6) {
                  this.spriteId = 22;
               } else if (this.frame == 8) {
                  this.spriteId = 1;
               } else if (this.frame > 8) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 11:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 20;
               } else if (this.frame == 4) {
                  this.spriteId = 23;
               } else if (this.frame == 6) {
                  this.spriteId = 22;
               } else if (this.frame == 8) {
                  this.spriteId = 1;
               } else if (this.frame > 8) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 12:
               if ((this.frame == 8 || this.frame == 12) && this.isWallAt(4) == 0) {
                  int dir = 1 - (this.facing >> 1);
                  this.startX += dir << 2;
               }
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 5;
               } else if (this.frame == 4) {
                  this.spriteId = 24;
               } else if (this.frame == 6) {
                  this.spriteId = 24;
               } else if (this.frame == 8) {
                  this.spriteId = 25;
               } else if (this.frame == 10) {
                  this.spriteId = 26;
               } else if (this.frame == 12) {
                  this.spriteId = 26;
               } else if (this.frame > 12) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame += 2;
               return;
            case 14:
            case 16:
               this.updateSpecialState();
               return;
            case 15:
               if (command2 != 1 && command2 != 50) {
                  return;
               }
               this.updateFrame();
               return;
            case 17:
               if (this.cutAnimation == 1 && this.frame == 21) {
                  this.subState = 0;
                  this.frame = 0;
                  this.animFrame = 0;
                  this.cutAnimation = 0;
               }
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 14;
               } else if (this.frame == 4) {
                  this.spriteId = 1;
               } else if (this.frame == 6) {
                  this.spriteId = 15;
               } else if (this.frame == 8) {
                  this.spriteId = 44;
               } else if (this.frame == 10) {
                  this.spriteId = 45;
               } else if (this.frame == 12) {
                  this.spriteId = 16;
               } else if (this.frame == 14) {
                  this.spriteId = 17;
               } else if (this.frame == 16) {
                  this.spriteId = 1;
               } else if (this.frame > 16) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 18:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 14;
               } else if (this.frame == 4) {
                  this.spriteId = 15;
               } else if (this.frame == 6) {
                  this.spriteId = 44;
               } else if (this.frame == 8) {
                  this.spriteId = 45;
               } else if (this.frame == 10) {
                  this.spriteId = 16;
               } else if (this.frame == 12) {
                  this.spriteId = 17;
               } else if (this.frame == 14) {
                  this.spriteId = 15;
               } else if (this.frame == 16) {
                  this.spriteId = 19;
               } else if (this.frame == 18) {
                  this.spriteId = 18;
               } else if (this.frame == 20) {
                  this.spriteId = 17;
               } else if (this.frame == 22) {
                  this.spriteId = 1;
               } else if (this.frame > 22) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 19:
               if (this.frame == 0) {
                  this.spriteId = 29;
               } else if (this.frame == 2) {
                  this.spriteId = 30;
               } else if (this.frame == 4) {
                  this.spriteId = 31;
               } else if (this.frame == 6) {
                  this.spriteId = 32;
               } else if (this.frame > 6) {
                  this.frame = 0;
                  this.subState = 3;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 20:
               if (this.frame == 0) {
                  this.spriteId = 29;
               } else if (this.frame == 2) {
                  this.spriteId = 33;
               } else if (this.frame == 4) {
                  this.spriteId = 34;
               } else if (this.frame == 6) {
                  this.spriteId = 33;
               } else if (this.frame > 6) {
                  this.frame = 0;
                  this.subState = 3;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 21:
               command2 = 0;
               if (this.frame < 2) {
                  this.animFrame = 0;
                  if (this.frame == 0) {
                     this.scrollX += 1 - (this.facing >> 1) << 3;
                     this.coinCount -= 32;
                  }
               } else if (this.frame < 4) {
                  this.animFrame = 1;
                  if (this.frame == 2) {
                     this.scrollX += 1 - (this.facing >> 1) << 3;
                  }
               } else if (this.frame < 6) {
                  if (this.frame == 4) {
                     this.scrollX += 1 - (this.facing >> 1) << 3;
                  }
                  this.animFrame = 2;
               } else if (this.frame < 8) {
                  this.animFrame = 3;
                  this.scrollX += 1 - (this.facing >> 1);
               }
               if (this.frame == 6) {
                  this.startY = (this.startY >> 3 << 3) + 3;
                  this.coinCount += (this.checkFloor((byte) 0) ^ 1) << 2;
               }
               if (this.frame >= 8 && this.frame < 10) {
                  this.animFrame = (byte) (4 - this.checkGroundBelow());
                  this.coinCount += 8;
                  this.startY -= 8;
                  if (this.frame > 8) {
                     int shift = (1 - (this.facing >> 1)) * 9;
                     this.startX += shift;
                     this.scrollX -= shift;
                  }
               }
               this.spriteId = this.actionTable[this.subState][this.animFrame];
               if (this.frame >= 10) {
                  this.animFrame = 4;
                  this.frame = 0;
                  this.subState = 3;
                  if (this.checkGroundBelow() == 0) {
                     this.subState = 0;
                  }
               }
               this.frame++;
               return;
            case 25:
               if (this.frame >= 27) {
                  this.spriteId = 40;
                  this.screen = 111;
                  this.frame = 0;
                  this.deathCount++;
               }
               this.updateFrame();
               return;
            case 26:
               if (this.spriteId == 34) {
                  if (this.frame == 16) {
                     this.coinCount -= 10;
                  } else if (this.frame == 17) {
                     this.coinCount -= 2;
                  } else if (this.frame == 18) {
                     this.coinCount += 12;
                  }
               }
               if (EnemyController.activeIndex >= 0 && this.frame == 36) {
                  this.level.enemies[EnemyController.activeIndex][11] = (short) this.level.maxHealth;
                  this.level.enemies[EnemyController.activeIndex][this.level.enemies[EnemyController.activeIndex].length - 1] = 0;
                  this.cacheFlag = 0;
                  EnemyController.activeIndex = -1;
                  this.counter = 0;
               }
               if (this.counter != 0) {
                  TileMap.drawSprite(this.startX + this.scrollX, this.startY + this.coinCount, this.counter, 0, this.facing);
               }
               this.counter = this.spriteId;
               this.updateFrame();
               return;
            case 27:
               if (EnemyController.activeIndex >= 0 && this.frame == 56) {
                  this.level.enemies[EnemyController.activeIndex][11] = (short) this.level.maxHealth;
                  this.level.enemies[EnemyController.activeIndex][this.level.enemies[EnemyController.activeIndex].length - 1] = 0;
                  this.cacheFlag = 0;
                  EnemyController.activeIndex = -1;
                  this.counter = 0;
               }
               if (this.counter != 0) {
                  TileMap.drawSprite(this.startX + this.scrollX, this.startY + this.coinCount, this.counter, 0, this.facing);
               }
               this.counter = this.spriteId;
               this.updateFrame();
               return;
            case 28:
               TileMap.drawSprite(this.startX + this.scrollX, this.startY + this.coinCount, 0, 0, this.facing);
               if (this.frame == 9 && this.subState != 26 && this.subState != 27) {
                  this.subState = (short) ((this.level.random.nextInt() & 1) + 26);
                  this.frame = 0;
                  this.animFrame = 0;
                  command2 = 0;
                  if (this.difficulty > 0) {
                     this.difficulty--;
                  }
               }
               this.updateFrame();
               return;
            case 29:
               if (this.bonus2 == 1 && this.frame == 0) {
                  this.attackTimer = 0;
                  for (int shift = 1; shift < 7; shift++) {
                     if (this.getTile(1 - (this.facing >> 1) << shift, 26) < 320) {
                        this.attackTimer = 1;
                        break;
                     }
                  }
               }
               if (this.frame > 3 && this.frame < 6) {
                  this.startY += this.verticalStep(-6);
               } else if (this.frame >= 6 && this.frame < 8) {
                  this.startY += this.verticalStep(-6);
               } else if (this.frame >= 8 && this.frame <= 13 && this.checkFloor((byte) 0) == 0) {
                  this.startY += this.verticalStep(8);
               }
               if (this.frame >= 14 && this.checkFloor((byte) 0) == 0) {
                  this.subState = -2;
                  this.frame = 0;
                  this.animFrame = 0;
                  this.attackTimer = 0;
                  return;
               }
               if (this.isWallAt(8) == 0 && !this.isBallFinished() && this.frame >= 3 && this.frame < 12) {
                  this.startX += 1 - (this.facing >> 1) << 3;
               }
               if (this.frame >= 6 && this.frame <= 9 && !this.gameOver) {
                  if (this.bonus2 == 1 && this.attackTimer == 0) {
                     this.updateFrame();
                     return;
                  }
                  this.spriteId = 27;
                  if (this.frame == 9) {
                     this.subState = -2;
                     this.frame = 0;
                     this.animFrame = 0;
                     this.attackTimer = 0;
                     return;
                  }
                  this.frame++;
                  return;
               }
               this.updateFrame();
               if (this.frame == 12) {
                  this.attackTimer = 0;
               }
               return;
            case 30:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 45;
               } else if (this.frame == 4) {
                  this.spriteId = 18;
               } else if (this.frame == 6) {
                  this.spriteId = 17;
               } else if (this.frame > 6) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 31:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 45;
               } else if (this.frame == 4) {
                  this.spriteId = 18;
               } else if (this.frame == 6) {
                  this.spriteId = 17;
               } else if (this.frame == 8) {
                  this.spriteId = 44;
               } else if (this.frame == 10) {
                  this.spriteId = 14;
               } else if (this.frame == 12) {
                  this.spriteId = 42;
               } else if (this.frame == 14) {
                  this.spriteId = 43;
               } else if (this.frame == 16) {
                  this.spriteId = 1;
               } else if (this.frame > 16) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 32:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 45;
               } else if (this.frame == 4) {
                  this.spriteId = 18;
               } else if (this.frame == 6) {
                  this.spriteId = 17;
               } else if (this.frame == 8) {
                  this.spriteId = 44;
               } else if (this.frame == 10) {
                  this.spriteId = 14;
               } else if (this.frame == 12) {
                  this.spriteId = 42;
               } else if (this.frame == 14) {
                  this.spriteId = 43;
               } else if (this.frame == 16) {
                  this.spriteId = 16;
               } else if (this.frame == 18) {
                  this.spriteId = 19;
               } else if (this.frame == 20) {
                  this.spriteId = 17;
               } else if (this.frame == 22) {
                  this.spriteId = 1;
               } else if (this.frame > 22) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 33:
               {
                  int dir = 1 - (this.facing >> 1);
                  this.updateFrame();
                  if (this.frame < 3 && this.isWallAt(4) == 0) {
                     this.startX += dir << 2;
                  }
                  return;
               }
            default:
               if (this.subState >= 5 && this.subState <= 8 && this.subState >= 10 && this.subState <= 12 && this.subState >= 17 && this.subState <= 20) {
                  return;
               }
               this.updateFrame();
               return;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         // fell off the map: keep dropping until below the bottom edge
         this.startY += 8;
         if (this.startY + this.coinCount >= TileMap.height + 48) {
            this.screen = 111;
            this.frame = 0;
            this.deathCount++;
         }
      } catch (Exception e) {
      }
   }

    /**
     * Main gameplay canvas: player animation, level object updates, HUD, clock and
     * score popup drawing.
     */
    public int counter2;
	
	/**
	 * Looks up to maxItems steps ahead of the player and returns the first step that
	 * reaches a tile in the range 320..422, or that falls in the 10-pixel band near the
	 * end of the current platform when that platform is of type 1 or 2.
	 *
	 * @param maxItems the number of steps to examine
	 * @return the matching step, or maxItems if none match
	 */
	private final int verticalStep(int maxItems) {
		short[] platform = null;
		if (entryIndex >= 0)
			platform = level.platforms[entryIndex];
		for (int i = 1; i <= maxItems; i++) {
			if (getTile(0, 22 + i) >= 320 && getTile(0, 22 + i) <= 422)
				return i;
			if (platform != null && (platform[6] == 2 || platform[6] == 1)) {
				int objY = startY + coinCount + i;
				int objX = platform[2] + Math.abs(platform[5]) - 4;
				if (objY > objX && objY < objX + 10)
					return i;
			}
		}
		return maxItems;
	}
	
	/**
	 * Returns whether any enemy entry has its flag 13 set, clearing the command when one has.
	 */
	private final boolean isBallFinished() {
		if (gameOver)
			return false;
		for (int i = 0; i < level.enemies.length; i++) {
			if (level.enemies[i][13] == 1) {
				command2 = 0;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Switches the player state depending on the tile returned by getTile(0, 26).
	 */
	public final void handleInput() {
		short scanBound;
		
		if ((scanBound = getTile(0, 26)) == 353 || scanBound == 352) {
			if (subState != 25) {
				health = 1;
				subState = 25;
				frame = 0;
				animFrame = 0;
				command2 = 0;
			}
			return;
		}
		
		if (scanBound == 355) {
			if (subState != -8) {
				if (subState == -12)
					subState = -8;
				else if (subState != 24) {
					subState = 24;
					frame = 0;
					animFrame = 0;
				}
				if (subState == 24)
					startX += 1 - (facing >> 1) << 1;
			}
			
			command2 = 0;
		} else if (subState == 24) {
			subState = 9;
			frame = 6;
			animFrame = 2;
			command2 = 0;
		}
	}
	
	/**
	 * Per-tick update of the player offsets and all level objects.
	 */
	private final void updatePlayer() {
		if (facing == 0) {
			if (subState == 4) {
				if (distance < 40)
					distance += 1;
			} else if (distance < 32)
				distance += 4;
			else if (distance > 32)
				distance -= 1;
		} else if (facing == 4) {
			if (subState == 4) {
				if (distance > -40)
					distance -= 1;
			} else if (distance > -32)
				distance -= 4;
			else if (distance < -32)
				distance += 1;
		}
		
		if (command2 != 56 && command2 != 6) {
			if (ammo > 0)
				ammo -= 4;
			else
				ammo = 0;
		}
		
		level.updateObjects();
		level.updatePlatforms();
		level.updateHazards();
		level.updateEnemies();
		
		if (difficulty2 < 4) {
			if (introTimer >= 0) {
				drawSpinner();
				if (level.objects[level.objects.length - 2][8] > 0)
					level.objects[level.objects.length - 2][8] -= 1;
				else
					level.objects[level.objects.length - 2][5] = 0;
				
			} else if (level.objects[level.objects.length - 2][5] == 1 || introTimer < 0) {
				level.objects[level.objects.length - 2][5] = 0;
				
				level.objects[level.objects.length - 2][8] = 50;
			}
		}
	}
	
	/**
	 * Draws the player sprite with its current weapon overlay and effect.
	 */
	private final void drawAim() {
		TileMap.drawSprite(startX + scrollX, startY + coinCount, spriteId, 0, facing);
		if (bonus2 == 1)
			drawSprite(TileMap.graphics);
		else if (bonus2 == 2)
			drawFigure(TileMap.graphics);
		if (blinkTimer > 0)
			drawEffect();
	}
	
	/**
	 * Updates the wind-up animation for throwing actions.
	 */
	private final void updateWindup() {
		int handImage = 0, bodyImage = 0;
        int handX = 0, handY = 0, bodyX = 0, bodyY = 0;
		
		if (frame < 3) {
			spriteId = 29;
			bodyImage = 134;
			handImage = 133;
			
			bodyX = -10 + facing * 5;
			bodyY = 15;
			handX = 4 - (facing << 1);
			handY = 15;
		} else if (frame < 6) {
			if (checkGroundBelow() == 0)
				spriteId = 0;
			
			bodyImage = 140;
			handImage = 135;
			
			bodyX = 0;
			bodyY = 2;
			handX = -6 + facing * 3;
			handY = 10;
		} else if (frame < 9) {
			bodyImage = 134;
			handImage = 133;
			
			bodyX = -10 + facing * 5;
			bodyY = -10;
			handX = 4 - (facing << 1);
			handY = -2;
		} else if (frame < 11) {
			bodyImage = 140;
			handImage = 135;
			
			bodyX = 0 + facing;
			bodyY = -20;
			handX = -2 + facing;
			handY = -16;
		} else if (frame >= 11) {
			bodyImage = 140;
			handImage = 135;
			
			bodyX = 0 + facing;
			bodyY = -20;
			handX = -2 + facing;
			handY = -16;
			
			screen = 0;
			frame = 0;
			animFrame = 0;
			bonus2 = 1 + (level.objects[currentIndex][0] & 1);
			if (bonus2 > 2)
				bonus2 = 1;
			if (checkGroundBelow() == 1)
				subState = 19;
			else
				subState = (short) (bonus2 * 17 - (bonus2 ^ 1));
		}
		
		frame++;
		
		TileMap.drawSprite(startX + scrollX + bodyX, startY + coinCount + bodyY, bodyImage, 2, 0);
		TileMap.drawSprite(startX + scrollX, startY + coinCount, spriteId, 0, facing);
		TileMap.drawSprite(startX + scrollX + handX, startY + coinCount + handY, handImage, 2, 0);
	}
	
	/**
	 * Updates the throwing action animation.
	 */
	private final void updateThrow() {
		int overImage = -1;
		int bodyImage = -1;
		
		int overX = 0, overY = 0, bodyX = 0, bodyY = 0;
		int flashCount = -1;
		int drawFacing = facing;
		
		if (frame < 3) {
			bodyImage = 140;
			overImage = 135;
			
			bodyX = 0;
			bodyY = -16;
			overX = -2;
			overY = -16;
			
			drawFacing = 1 + (1 << ((facing ^ 4) >> 1));
		} else if (frame < 6) {
			bodyImage = 134;
			overImage = 133;
			
			bodyX = -10 + facing * 5;
			bodyY = -4;
			overX = 4 - (facing << 1);
			overY = -6;
			flashCount = 0;
			
			drawFacing = 1 + (1 << ((facing ^ 4) >> 1));
		} else if (frame < 9) {
			bodyImage = 140;
			overImage = 133;
			
			bodyX = 4 - (facing << 1);
			bodyY = 2;
			overX = -6 + facing * 3;
			overY = 0;
			flashCount = 1;
			
			drawFacing = 1 + (1 << ((facing ^ 4) >> 1));
		} else if (frame < 12) {
			bodyImage = 134;
			overImage = 133;
			
			bodyX = -12 + facing * 6;
			bodyY = 12;
			overX = 6 - facing * 3;
			overY = 10;
			flashCount = 2;
			
			drawFacing = 1 + (1 << ((facing ^ 4) >> 1));
		} else if (frame < 18)
			flashCount = 3;
		else if (frame < 21)
			flashCount = 2;
		else if (frame < 24)
			flashCount = 1;
		else if (frame < 26)
			flashCount = 0;
		else {
			flashCount = 0;
			screen = 0;
			
			command2 = 0;
			frame = -1;
			if (health <= 64)
				health += 16;
			else
				health = 80;
			
			subState = 0;
		}
		
		frame++;
		
		if (bodyImage != -1)
			TileMap.drawSprite(startX + scrollX + bodyX, startY + coinCount + bodyY, bodyImage, 2, drawFacing);
		
		for (int i = 0; i <= flashCount; i++) {
			TileMap.drawSprite(startX + scrollX - i * 2, startY + coinCount - 3, 49, 0, facing);
			TileMap.drawSprite(startX + scrollX + i * 2, startY + coinCount - 3, 49, 0, facing);
		}
		
		TileMap.drawSprite(startX + scrollX, startY + coinCount, 1, 0, facing);
		if (overImage != -1)
			TileMap.drawSprite(startX + scrollX + overX, startY + coinCount + overY, overImage, 2, 0);
	}
	
	/**
	 * Draws the one-frame effect selected by blinkTimer, then clears it.
	 */
	private final void drawEffect() {
		int ox = 0, oy = 0;
		
		switch (blinkTimer) {
			case 1 :
				ox = 16;
				oy = -4;
				break;
			case 2 :
				ox = 14;
				oy = 12;
				break;
			case 3 :
				ox = 16;
				oy = 2;
				break;
			case 4 :
				ox = 16;
				oy = 16;
				break;
			case 5 :
				ox = 4;
				oy = -8;
				break;
			case 6 :
				ox = 0;
				oy = 16;
				break;
			case 7 :
				if (facing == 4)
					TileMap.drawSprite(startX + scrollX + (1 - (facing >> 1)) * 6 + 6, startY + coinCount + 12
							+ 8, 123 + 1, 2, 0);
				else
					TileMap.drawSprite(startX + scrollX + (1 - (facing >> 1)) * 6 + 4, startY + coinCount + 12
							+ 8, 123, 2, 0);
				blinkTimer = 0;
				return;
			default :
				break;
		}
		
		if (facing == 4)
			TileMap.drawSprite(startX + scrollX + (1 - (facing >> 1)) * ox, startY + coinCount + oy, 113 + 1,
					2, 0);
		else
			TileMap.drawSprite(startX + scrollX + (1 - (facing >> 1)) * ox + 12, startY + coinCount + oy, 115,
					2, 0);
		blinkTimer = 0;
	}
	
	/**
	 * Draws the line overlay for the current sprite frame, mirrored with the facing.
	 */
	private final void drawSprite(Graphics graphics) {
		graphics.setColor(11569152);
		
		int mirror = 1 - (facing >> 1);
		int spriteType = 0;
        int spriteType2 = 0;
		
		int ox = startX - TileMap.cameraX + scrollX;
		int oy = startY - TileMap.cameraY + coinCount - 23;
		
		switch (spriteId) {
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
				spriteType = spriteId;
				break;
			case 5 :
			case 6 :
			case 7 :
			case 8 :
				spriteType = spriteId + 24;
				break;
			case 10 :
			case 11 :
			case 12 :
				spriteType = spriteId + 16;
				break;
			case 14 :
			case 15 :
			case 16 :
			case 17 :
			case 18 :
				spriteType = spriteId - 9;
				break;
			case 19 :
				spriteType2 = 10;
			case 31 :
				if (spriteType2 == 0)
					spriteType2 = 16;
			case 45 :
				if (spriteType2 == 0)
					spriteType2 = 22;
				for (int i = 0; i < 4; i++)
					graphics.drawLine(mirror * (blockData[spriteType2 + i][0] - 24)
							+ ox, blockData[spriteType2 + i][1] + oy,
							mirror * (blockData[spriteType2 + i][2] - 24) + ox,
							blockData[spriteType2 + i][3] + oy);
				return;
			case 22 :
				spriteType = 33;
				break;
			case 24 :
				spriteType = 36;
				break;
			case 25 :
				spriteType = 37;
				break;
			case 29 :
			case 30 :
				spriteType = spriteId - 15;
				break;
			case 32 :
				spriteType = 20;
				break;
			case 33 :
				spriteType = 34;
				break;
			case 34 :
				spriteType = 35;
				break;
			case 38 :
				spriteType = 38;
				break;
			case 39 :
				spriteType = 39;
				break;
			case 44 :
				spriteType = 21;
				break;
			case 55 :
				spriteType = 40;
				break;
			case 56 :
				spriteType = 41;
				break;
			case 58 :
				spriteType = 42;
				break;
			default :
				return;
		}
		byte[] pts = blockData[spriteType];
		graphics.drawLine(mirror * (pts[0] - 24) + ox, pts[1] + oy, mirror
				* (pts[2] - 24) + ox, pts[3] + oy);
	}
	
	/**
	 * Draws the multi-line overlay for the current sprite frame, mirrored with the facing.
	 */
	private final void drawFigure(Graphics graphics) {
		boolean determined = true;
        int followCommand = 0;
		int ox = startX - TileMap.cameraX + scrollX;
		int oy = startY - TileMap.cameraY + coinCount - 23;
		int spriteType2 = 1 - (facing >> 1);
		graphics.setStrokeStyle(0);
		
		if (spriteId <= 19 && spriteId != 13 && spriteId != 9)
			followCommand = spriteId;
		else {
			switch (spriteId) {
				case 29 :
				case 30 :
				case 31 :
				case 32 :
					followCommand = spriteId - 9;
					break;
				case 44 :
				case 45 :
					followCommand = spriteId - 20;
					break;
				default :
					determined = false;
			}
		}
		
		byte[] pts = tileData[followCommand];
		
		if (determined) {
			graphics.setColor(177, 137, 0 + 2);
			graphics.drawLine(ox + spriteType2 * (pts[0] - 24), oy + pts[1], ox + spriteType2
					* (pts[2] - 24), oy + pts[3]);
			graphics
					.drawLine(ox + spriteType2 * (pts[12] - 24), oy + pts[13], ox + spriteType2
							* (pts[14] - 24), oy + pts[15]);
			
			if (pts.length > 21) {
				graphics.drawLine(ox + spriteType2 * (pts[20] - 24), oy + pts[21], ox
						+ spriteType2 * (pts[22] - 24), oy + pts[23]);
				graphics.drawLine(ox + spriteType2 * (pts[24] - 24), oy + pts[25], ox
						+ spriteType2 * (pts[26] - 24), oy + pts[27]);
				
				if (pts.length > 29)
					graphics.drawLine(ox + spriteType2 * (pts[28] - 24), oy + pts[29], ox
							+ spriteType2 * (pts[30] - 24), oy + pts[31]);
			}
			graphics.setColor(125, 97, 0 + 0);
			graphics.drawLine(ox + spriteType2 * (pts[4] - 24), oy + pts[5], ox + spriteType2
					* (pts[6] - 24), oy + pts[7]);
			graphics
					.drawLine(ox + spriteType2 * (pts[16] - 24), oy + pts[17], ox + spriteType2
							* (pts[18] - 24), oy + pts[19]);
			graphics.setColor(0, 0, 0);
			graphics.drawLine(ox + spriteType2 * (pts[8] - 24), oy + pts[9], ox + spriteType2
					* (pts[10] - 24), oy + pts[11]);
		}
	}
	
	/**
	 * Draws the health bar and player status info.
	 */
	private final void drawHud(Graphics graphics) {
		graphics.setColor(0);
		graphics.drawImage(overlayImage, 0, screenHeight - 40 - 5, Graphics.TOP | Graphics.LEFT);
		graphics.fillRect(124 - (80 - health), screenHeight - 30, 80 - health, 5);
		
		if (bonus2 != 0) {
			graphics.setColor(13408512);
			graphics.fillRect(screenWidth - 25, screenHeight - 40 + 20, 12, 5);
			graphics.setColor(16711680);
			graphics.fillRect(screenWidth - 25, screenHeight - 40 + 20, bonusIndex, 5);
			graphics.setColor(7010774);
			graphics.drawRect(screenWidth - 25, screenHeight - 40 + 20, 12, 5);
			
			int ax = 89 + bonus2;
			TileMap.drawSprite(TileMap.cameraX + 158, TileMap.cameraY + screenHeight - 32, ax, 2, 0);
		}
		
		if (EnemyController.keys[0] > 0)
			TileMap.drawSprite(TileMap.cameraX + 58, TileMap.cameraY + (screenHeight - 40 + 27),
					101 + EnemyController.keys[0], 2, 0);
		if (EnemyController.keys[1] > 0)
			TileMap.drawSprite(TileMap.cameraX + 69, TileMap.cameraY + (screenHeight - 40 + 27),
					101 + EnemyController.keys[1], 2, 0);
		
		if (difficulty > 0) {
			TileMap.drawSprite(TileMap.cameraX + 100, TileMap.cameraY + (screenHeight - 40 + 28),
					132, 2, 0);
			graphics.setColor(16777215);
			
			graphics.drawString(Integer.toString(difficulty), 110, screenHeight - 47
					+ 28, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Draws the countdown dial for the pending action and applies the stance once it is full.
	 */
	private final void drawSpinner() {
		if (introTimer < 20) {
			TileMap.graphics.setColor(16316416);
			TileMap.graphics.fillArc(screenWidth - 32 + 40 - (introTimer << 1), 9, 23, 23, 0, 360);
		} else if (introTimer < 8000) {
			if (introTimer % ammo2 == 0)
				pendingAction += 1;
			TileMap.graphics.setColor(16316416);
			TileMap.graphics.fillArc(screenWidth - 32, 9, 23, 23, 0, 360);
			TileMap.graphics.setColor(16273472);
			
			if (pendingAction == 3)
				pendingAction = 4;
			TileMap.graphics.fillArc(screenWidth - 32, 9, 23, 23, 90, -pendingAction << 3);
			
			if (pendingAction == 45) {
				applyStance();
				pendingAction = -1;
				introTimer = 8000;
			}
		} else if (introTimer >= 8000 && pendingAction == -1) {
			int nextState;
			if ((nextState = introTimer - 8000) >= 20) {
				ammo2 = 15;
				introTimer = -2;
			}
		}
		introTimer += 1;
	}
	
	/**
	 * Applies changes from stance.
	 */
	private final void applyStance() {
		if (difficulty2 == 2) {
			if (level.objects[0][3] != 0) {
				level.objects[0][3] = 0;
				if (level.platforms[0][3] != 24)
					level.platforms[0][3] = 24;
				return;
			}
		} else if (difficulty2 == 3) {
			int index = 21;
			
			for (int i = 0; i < 2; i++) {
				if (level.objects[index][3] != 6) {
					if (level.objects[index][3] != 4)
						level.objects[index][3] = 4;
					else
						level.objects[index][4] = 0;
					int strokeStyle = index == 21 ? 0 : 23;
					if (level.objects[strokeStyle][3] != 0)
						level.objects[strokeStyle][3] = 0;
				}
				index = 24;
			}
			return;
		}
	}
	
	/**
	 * Updates the game clock and formats the time display. Updates time every second.
	 */
	private final void updateClock() {
		if ((System.currentTimeMillis() - startTime) / 1000L >= 1L) {
			startTime = System.currentTimeMillis();
            bestTime += 1;
			
			if (bestTime % 60 == 0) {
                bestTime = 0;
                maxCount += 1;
			}
		}
		StringBuffer timerBuffer = new StringBuffer();
		if (maxCount < 10)
			timerBuffer.append(Integer.toString(0));
		timerBuffer.append(Integer.toString(maxCount));
		timerBuffer.append(":");
		
		if (bestTime < 10)
			timerBuffer.append(Integer.toString(0));
		timerBuffer.append(Integer.toString(bestTime));
		message = timerBuffer.toString();
	}
	
	/**
	 * Draws score change popup with animation.
	 */
	private final void drawScorePopup() {
		String text = null;
		
		if (jumpLock != 1) {
			if (levelScore != elapsed && activeIndex < 0)
				activeIndex = 0;
			
			if (activeIndex >= 0 && activeIndex < 10 && jumpLock != 1) {
				activeIndex += 1;
				text = Integer.toString(levelScore - elapsed);
				if (jumpLock == -1)
					text = Integer.toString(-100);
				
				TileMap.graphics.setColor(255, 255, 255);
				
				TileMap.graphics.drawString(new StringBuffer().append("").append(text)
						.toString(), startX + scrollX - TileMap.cameraX - (text.length() * 7 >> 1),
						startY + coinCount - 24 - TileMap.cameraY - (activeIndex << 1),
						Graphics.TOP | Graphics.LEFT);
			} else if (activeIndex >= 10) {
				activeIndex = -1;
				elapsed = levelScore;
			}
		}
	}
	
	/**
	 * Steps the animation of the current action; the last byte of each action entry
	 * holds its ticks per frame.
	 */
	private final void updateFrame() {
		byte last;
		byte cycleTicks = (byte) ((last = (byte) (actionTable[subState].length - 1)) * actionTable[subState][last]);
		
		if (animFrame < last) {
			if (frame % actionTable[subState][last] == 0) {
				spriteId = actionTable[subState][animFrame] & 0xff;
				
				animFrame++;
			}
		} else if (frame >= cycleTicks) {
			switch (subState) {
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 15 :
			case 24 :
				break;
			case 5 :
			case 19 :
			case 20 :
			case 22 :
			case 33 :
				subState = 3;
				break;
			default :
				subState = 0;
				break;
			}
			
			animFrame = 0;
			spriteId = actionTable[subState][animFrame] & 0xff;
			frame = -1;
		}
		frame++;
	}

    public byte status = 0;
    public int subSpriteId;
    public byte airTime;
    public byte scrolling = 0;   // 1 while the view is being re-centred

    private void updatePlayer2() {
        if (frame >= 0 && frame < 3) {
            spriteId = 1;
            frame++;
        } else if (frame >= 3 && frame < 6) {
            spriteId = 10;
            frame++;
        } else if (frame >= 6 && frame < 9) {
            airTime = 0;
            spriteId = 11;
            if (frame >= 7 && attackTimer == 4 * 2) {
                spriteId = 152;
            }
            if (checkGroundBelow() == 1) {
                frame = 21;
            } else {
                startY += verticalStep(-8);
            }
            frame++;
        } else if (frame >= 9 && frame < 12) {
            airTime = 0;
            spriteId = 11;
            if (checkGroundBelow() == 1) {
                frame = 21;
            } else {
                startY += verticalStep(-(frame - (frame & 3) * 3));
            }
            spriteId = 11;
            if (frame == 9 && attackTimer == 4 * 2) {
                spriteId = 152;
                frame = 12;
            }
            frame++;
        } else if (frame >= 12 && frame < 15) {
            spriteId = 12;
            if (frame == 12) {
                startY = startY >> 3 << 3;
                airTime = 0;
            }
            if (checkGroundBelow() == 1) {
                frame = 21;
            } else {
                frame += 3;
            }
        } else if (frame >= 15 && frame < 21) {
            spriteId = 12;
            frame += 3;
        } else if (frame >= 24 && frame < 27) {
            if (checkFloor((byte) 0) == 1) {
                frame = 30;
            } else {
                airTime++;
                if (airTime >= 18) {
                    spriteId = 39;
                } else {
                    spriteId = 12;
                }
                startY += verticalStep(6);
                if (startY + coinCount - 48 >= TileMap.height && !gameOver) {
                    screen = 111;
                    frame = 0;
                    deathCount++;
                }
            }
            if (findCeilingOffset() < 0) {
                startX += (1 - (facing >> 1)) << 2;
            }
        } else if (frame >= 33) {
            if (checkFloor((byte) 0) == 1) {
                spriteId = 1;
                frame = 0;
                subState = 0;
                if (findCeilingOffset() < 0) {
                    int offset = -findCeilingOffset();
                    startX += (1 - (facing >> 1)) * (18 - offset);
                }
            } else {
                spriteId = 12;
                startY += verticalStep(6);
            }
        }

        if (frame >= 21 && frame < 24) {
            if (checkFloor((byte) 0) == 1) {
                frame = 30;
            } else {
                spriteId = 12;
                startY += verticalStep(6);
                if (startY + coinCount - 48 >= TileMap.height && !gameOver) {
                    screen = 111;
                    deathCount++;
                }
            }
            frame++;
        }

        if (frame >= 30 && frame < 33) {
            if (airTime >= 18) {
                subState = 9;
                frame = 6;
                animFrame = 2;
                spriteId = actionTable[subState][animFrame];
                health -= airTime;
                if (health < 0) {
                    health = 0;
                    spriteId = 40;
                }
                airTime = 0;
                frame = 0;
            } else {
                spriteId = 10;
                frame++;
            }
            airTime = 0;
            attackTimer = 0;
        }

        if (attackTimer >= 20) {
            if (attackTimer >= 20 && attackTimer < 23) {
                spriteId = 27;
            } else {
                attackTimer = 18;
            }
            attackTimer++;
        } else if (frame >= 12 && frame < 30) {
            int canClimbLedge;
            if ((canClimbLedge = checkLedge()) > 0 && spriteId != 39 && attackTimer != 4 * 2) {
                airTime = 0;
                spriteId = 46 + (canClimbLedge >> 1 << 7);
                if (spriteId == 174) {
                    spriteId = 154;
                }
                frame = 0;
                subState = 4;
                command2 = 0;
                attackTimer = 0;
            } else if (attackTimer != 4 * 2) {
                boolean findSpike = false;
                int directionOffset = 1 - (facing >> 1);
                for (int i1 = 4 + 2; i1 >= 0; i1 -= 2) {
                    short tileType;
                    if (((tileType = getTile(directionOffset * i1, -6)) == 456 || tileType == 449)
                            && checkFloor((byte) 0) != 1) {
                        findSpike = true;
                    }
                    if (findSpike) {
                        startX = ((coinCount + startY) / 8 * TileMap.mapWidth
                                + (scrollX + startX + directionOffset * i1) / 8) % TileMap.mapWidth
                                * 8 - scrollX
                                + (4 + 2 - (facing >> 1));
                        if (subState != 15) {
                            attackTimer = 0;
                            subState = 15;
                            frame = 0;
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

        if (attackTimer == 0 && airTime <= 10 && frame >= 12
                && frame < 30 && isWallAt(6) == 0 && !isBallFinished()
                && subState == -1) {
            startX += (1 - (facing >> 1)) << 2;
        }
    }

    private void updateSpecialState() {
        if (subState == 14) {
            if (frame <= 2 * 3) {
                updateFrame();
                return;
            } else if (frame <= 3 * 3) {
                if (cooldown != 0) {
                    startX += ((cooldown > 0) ? (cooldown / 3 + 1)
                            : (cooldown / 3 - 1));
                    cooldown += ((cooldown > 0) ? -(cooldown / 3 + 1)
                            : -(cooldown / 3 - 1));
                }
                startY -= 4;
                spriteId = actionTable[subState][animFrame];
                frame++;
                return;
            } else if (frame <= 4 * 3) {
                if (cooldown != 0) {
                    startX += (cooldown > 0) ? (cooldown / 3 + 1)
                            : (cooldown / 3 - 1);
                    cooldown += (cooldown > 0) ? -(cooldown / 3 + 1)
                            : -(cooldown / 3 - 1);
                }
                animFrame = 4;
                startY += 16;
                spriteId = actionTable[subState][animFrame];
                frame++;
                return;
            } else {
                spriteId = actionTable[subState][animFrame];
                if (frame == 5 * 3) {
                    subState = 15;
                    frame = -1;
                    animFrame = 0;
                    frame++;
                    return;
                }
                frame++;
                return;
            }
        } else if (subState == 16) {
            if (frame <= 1 * 3) {
                animFrame = 0;
            } else if (frame <= 2 * 3) {
                animFrame = 1;
                startY--;
            } else if (frame <= 3 * 3) {
                animFrame = 2;
                startY--;
            } else if (frame <= 4 * 3) {
                animFrame = 3;
                startY -= 8;
            } else if (frame > 4 * 3) {
                frame = 30;
                subState = -2;
                return;
            }
            frame++;
            spriteId = actionTable[subState][animFrame];
        }
    }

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
        return (short) (TileMap.mapData[(startY + offsetY + coinCount >> 3 << direction)
                + (scrollX + startX + offsetX >> 3)] & 0x7fff);
    }

    private void updateFalling() {
        if (checkFloor((byte) 0) == 1) {
            if (airTime >= 14) {
                health -= airTime;
                if (health < 0) {
                    health = 0;
                    frame = 0;
                }
                subState = 9;
                frame = 6;
                animFrame = 2;
            } else {
                subState = -1;
                frame = 30;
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

        if (startY + coinCount - 48 >= TileMap.height) {
            screen = 111;
            frame = 0;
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
        if ((canClimbLedge = checkLedge()) > 0 && frame >= 21 && spriteId != 39) {
            airTime = 0;
            spriteId = 46 + (canClimbLedge >> 1 << 7);
            frame = 0;
            subState = 4;
        }
    }

    // Scrolls the view back until the player stands at the screen centre (88, 104)
    private void moveToStart() {
        boolean move = false;
        boolean noHit = false;
        if (frame == 0) {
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
            frame++;
            if (subState == 4 && distance > directionOffset * 40) {
                distance -= directionOffset;
            }
            updateFrame();
            return;
        }
        command2 = 0;
        if ((spriteId == 154 || spriteId == 28) && frame < 12) {
            if (frame < 4) {
                spriteId = 154;
            } else if (frame < 7) {
                spriteId = 28;
            } else if (frame < 10) {
                spriteId = 154;
            }
        }
        if (frame <= 10) {
            frame++;
        }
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
        } else if (frame > 10) {
            frame = 12;
            scrolling = 0;
        }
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
        if (frame == 12) {
            frame = 13;
            scrolling = 0;
        }
    }

    public int isWallAt(int offsetX) { // offset is front or back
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
            for (byte deltaX = -2; deltaX > -18; deltaX -= 2) {
                if (getTile(directionOffset * deltaX, j) >= 320
                        && getTile(directionOffset * deltaX, j) <= 422) {
                    return deltaX;
                }
            }
        }
        return 0;
    }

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
        switch (screen) {
            case 3:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 208);
                int txtY = 170;
                g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                for (int i = 0; i < msgTexts[33].length; i++) {
                    drawText(g, msgTexts[33][i], screenWidth / 2,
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
                startIdx = (canContinue > 0) ? (byte) 0 : (byte) 1;
            } else {
                startIdx = 0;
            }
            i1 = 0;
            if (cursor < 7) {
                j1 = startIdx;
            } else {
                j1 = cursor - 7 + 1;
            }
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
            byte selectedSlot = this.soundEnabled;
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

        for (i = cursor; i < data.length && previousV < 120; i++) {
            drawText(g, data[i], screenWidth / 2, previousV + 40, 20);
            previousV += 20;
        }
        short centerX = (short) (screenWidth / 2); // 翻页箭头中部的坐标
        short centerY = (short) (screenHeight - 25); // 翻页箭头中部的坐标
        g.setColor(225, 130, 0);
        if (canScrollUp) {
            for (i = 5; i >= 0; i--) {// 有上一页，则绘出上翻箭头
                g.drawLine(centerX - i - 5, centerY + i - 6, centerX + i - 5, centerY + i - 6);
            }
        }
        if (canScrollDown) {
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
            for (byte i = 0; i < 5; i++) {
                out.writeUTF(playerNames[i]);
                out.writeInt(highScores[i]);
            }
            out.writeByte(hintLevel);
            out.writeByte(canContinue);
            out.flush();
            tempByteArray = outputStream.toByteArray();
            store = RecordStore.openRecordStore("settingData", true);
            try {
                if (store.getNumRecords() == 0) {
                    store.addRecord(tempByteArray, 0, tempByteArray.length);
                } else {
                    store.setRecord(1, tempByteArray, 0, tempByteArray.length);
                }
            } finally {
                store.closeRecordStore();
            }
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
            store = RecordStore.openRecordStore("settingData", true);
            if (store.getNumRecords() > 0) {
                if ((tempByteArray = store.getRecord(1)) != null) {
                    inputStream = new ByteArrayInputStream(tempByteArray);
                    in = new DataInputStream(inputStream);
                    store.closeRecordStore();
                    for (byte i = 0; i < 5; i++) {
                        playerNames[i] = in.readUTF();
                        highScores[i] = in.readInt();
                    }
                    hintLevel = in.readByte();
                    canContinue = in.readByte();
                    in.close();
                    inputStream.close();
                } else {
                    store.closeRecordStore();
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
                    hintLevel = 1;
                }
            } else {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    public byte menuState = 0;
    public int portraitFrame;
    public byte menuIndex;
    public byte rankIndex;

    private final void loadSlot() {
        try {
            RecordStore recordStore;
            byte[] slotData;
            if ((recordStore = RecordStore.openRecordStore("Slot", true)).getNumRecords() > 0
                    && (slotData = recordStore.getRecord(1)) != null) {

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(slotData);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                recordStore.closeRecordStore();

                this.checkpointX = this.startX = (short) dataInputStream.readInt();
                this.checkpointY = this.startY = (short) dataInputStream.readInt();
                this.difficulty2 = dataInputStream.readByte();
                this.health = dataInputStream.readByte();
                this.bonus2 = dataInputStream.readByte();
                this.currentIndex = dataInputStream.readByte();
                this.bonusIndex = dataInputStream.readByte();
                this.scrollX = dataInputStream.readByte();
                this.coinCount = dataInputStream.readByte();
                this.facing = dataInputStream.readByte();
                this.difficulty = dataInputStream.readByte();
                this.distance = dataInputStream.readByte();
                this.levelScore = dataInputStream.readInt();
                this.totalScore = dataInputStream.readInt();
                EnemyController.kills = dataInputStream.readByte();
                this.bestTime = dataInputStream.readInt();
                this.maxCount = dataInputStream.readInt();

                byte readByte;
                if ((readByte = dataInputStream.readByte()) > this.hintLevel) {
                    this.hintLevel = readByte;
                }
                this.animFrame = 0;
                this.frame = 0;
                this.facing = 0;
                this.subState = 0;

                short capacity = dataInputStream.readShort();
                this.level.enemies = new short[capacity][];
                for (byte row = 0; row < capacity; ++row) {
                    short length = dataInputStream.readShort();
                    this.level.enemies[row] = new short[length];
                    for (byte col = 0; col < length; ++col) {
                        this.level.enemies[row][col] = dataInputStream.readShort();
                    }
                }
                short capacity2 = dataInputStream.readShort();
                this.level.hazards = new short[capacity2][];
                for (byte row = 0; row < capacity2; ++row) {
                    short length2 = dataInputStream.readShort();
                    this.level.hazards[row] = new short[length2];
                    for (byte col = 0; col < length2; ++col) {
                        this.level.hazards[row][col] = dataInputStream.readShort();
                    }
                }
                short capacity3 = dataInputStream.readShort();
                this.level.objects = new short[capacity3][];
                for (byte row = 0; row < capacity3; ++row) {
                    short length3 = dataInputStream.readShort();
                    this.level.objects[row] = new short[length3];
                    for (byte col = 0; col < length3; ++col) {
                        this.level.objects[row][col] = dataInputStream.readShort();
                    }
                }
                short capacity4 = dataInputStream.readShort();
                this.level.platforms = new short[capacity4][];
                for (byte row = 0; row < capacity4; ++row) {
                    short length4 = dataInputStream.readShort();
                    this.level.platforms[row] = new short[length4];
                    for (byte col = 0; col < length4; ++col) {
                        this.level.platforms[row][col] = dataInputStream.readShort();
                    }
                }
                EnemyController.keys[0] = dataInputStream.readByte();
                EnemyController.keys[1] = dataInputStream.readByte();
                dataInputStream.close();
                byteArrayInputStream.close();
                this.resetFlag = 1;
            } else {
                recordStore.closeRecordStore();
            }
        } catch (Exception ex) {
        }
    }

    public final void saveSlot() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(this.startX);
            if (this.getTile(0, 24) >= 320 && this.getTile(0, 24) <= 422) {
                dataOutputStream.writeInt(this.startY);
            } else {
                // Search further down for a tile in the 320..422 range
                try {
                    int offset = 8;
                    while (true) {
                        if (this.getTile(0, 24 + offset) >= 320 && this.getTile(0, 24 + offset) <= 422) {
                            dataOutputStream.writeInt(this.startY + offset);
                            break;
                        }
                        offset += 4;
                    }
                } catch (Exception ex) {
                }
            }
            dataOutputStream.writeByte(this.difficulty2);
            dataOutputStream.writeByte(80);
            dataOutputStream.writeByte(this.bonus2);
            dataOutputStream.writeByte(this.currentIndex);
            dataOutputStream.writeByte(this.bonusIndex);
            dataOutputStream.writeByte(this.scrollX);
            dataOutputStream.writeByte(this.coinCount);
            dataOutputStream.writeByte(this.facing);
            dataOutputStream.writeByte(this.difficulty);
            dataOutputStream.writeByte(this.distance);
            dataOutputStream.writeInt(this.levelScore);
            dataOutputStream.writeInt(this.totalScore);
            dataOutputStream.writeByte(EnemyController.kills);
            dataOutputStream.writeInt(this.bestTime);
            dataOutputStream.writeInt(this.maxCount);
            dataOutputStream.writeByte(this.hintLevel);
            if (this.pendingAction >= 0) {
                this.applyStance();
            }
            dataOutputStream.writeShort((short) this.level.enemies.length);
            for (byte row = 0; row < this.level.enemies.length; ++row) {
                dataOutputStream.writeShort((short) this.level.enemies[row].length);
                for (byte col = 0; col < this.level.enemies[row].length; ++col) {
                    dataOutputStream.writeShort(this.level.enemies[row][col]);
                }
            }
            dataOutputStream.writeShort((short) this.level.hazards.length);
            for (byte row = 0; row < this.level.hazards.length; ++row) {
                dataOutputStream.writeShort((short) this.level.hazards[row].length);
                for (byte col = 0; col < this.level.hazards[row].length; ++col) {
                    dataOutputStream.writeShort(this.level.hazards[row][col]);
                }
            }
            dataOutputStream.writeShort((short) this.level.objects.length);
            for (byte row = 0; row < this.level.objects.length; ++row) {
                dataOutputStream.writeShort((short) this.level.objects[row].length);
                for (byte col = 0; col < this.level.objects[row].length; ++col) {
                    dataOutputStream.writeShort(this.level.objects[row][col]);
                }
            }
            dataOutputStream.writeShort((short) this.level.platforms.length);
            for (byte row = 0; row < this.level.platforms.length; ++row) {
                dataOutputStream.writeShort((short) this.level.platforms[row].length);
                for (byte col = 0; col < this.level.platforms[row].length; ++col) {
                    dataOutputStream.writeShort(this.level.platforms[row][col]);
                }
            }
            dataOutputStream.writeByte(EnemyController.keys[0]);
            dataOutputStream.writeByte(EnemyController.keys[1]);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            RecordStore recordStore = RecordStore.openRecordStore("Slot", true);
            try {
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(byteArray, 0, byteArray.length);
                } else {
                    recordStore.setRecord(1, byteArray, 0, byteArray.length);
                }
            } finally {
                recordStore.closeRecordStore();
            }
            dataOutputStream.close();
            byteArrayOutputStream.close();
            this.restartRequested = 1;
        } catch (Exception ex2) {
        }
    }

    private final boolean insertHighScore() {
        for (byte rank = 0; rank < 5; ++rank) {
            // Finds the first rank the score strictly beats, so a tie does not displace an entry,
            // and a score of 0 never enters. Lower entries shift down one place and the fifth is
            // dropped. The new entry itself is written only when nameEntryKey confirms the name. For
            // example, with {2500, 2000, 1500, 1000, 500} a score of 1700 gets rank 2.
            if (this.highScores[rank] < this.totalScore && this.totalScore != 0) {
                for (byte slot = 4; slot > rank; --slot) {
                    this.highScores[slot] = this.highScores[slot - 1];
                    this.playerNames[slot] = this.playerNames[slot - 1];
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
        graphics.drawImage(this.menuImage, this.screenWidth / 2, 3, 17);
        graphics.setColor(152, 0, 0);
        graphics.drawRect(4, 30, 168, 155);
        graphics.drawRect(6, 32, 164, 151);
    }

    private final void drawNameEntry(final Graphics graphics) {
        this.drawBackground(graphics);
        this.drawText(graphics, this.dialogTexts[6][9], this.screenWidth / 2, 38, 17);
        this.drawText(graphics, this.dialogTexts[6][10], this.screenWidth / 2, this.screenHeight / 2 - 40, 17);
        this.drawText(graphics, this.dialogTexts[6][11], this.screenWidth / 2, this.screenHeight / 2 - 20, 17);
        this.cursorVisible = !this.cursorVisible;
        if (this.enteredName.length() < 5) {
            this.drawText(graphics, this.enteredName + this.pendingChar, 68, 109, 30);
        } else {
            this.drawText(graphics, this.enteredName, 68, 109, 30);
        }
        final int cursorOffset = this.enteredName.length() * 8 - this.enteredName.length();
        if (this.enteredName.length() == 0 && this.cursorVisible) {
            graphics.fillRect(68, 120, 8, 2);
        } else if (this.enteredName.length() < 5 && this.cursorVisible) {
            graphics.fillRect(68 + cursorOffset, 120, 8, 2);
        }
        graphics.setColor(50, 72, 184);
        graphics.drawRect(58, 102, 53, 20);
        // Commit the pending letter once no key was pressed for two seconds
        if (System.currentTimeMillis() / 1000L - this.startTime / 1000L == 2L && this.pendingChar != ' '
                && this.enteredName.length() < 5) {
            this.enteredName += this.pendingChar;
            this.lastKey = 999;
            this.pendingChar = ' ';
            this.startTime = System.currentTimeMillis();
            this.keyPressCount = 0;
        }
    }

    private final void nameEntryKey(final int keyCode) {
        if (keyCode == -5 || keyCode == 20 || keyCode == -20 || keyCode == -6) {
            if (this.pendingChar != ' ' && this.enteredName.length() < 5) {
                this.enteredName += this.pendingChar;
            }
            this.playerNames[this.rankIndex] = this.enteredName;
            this.highScores[this.rankIndex] = this.totalScore;
            this.saveSettings();
            this.screen = 7;
            this.enteredName = "";
            this.pendingChar = ' ';
        } else if (keyCode == 22 || keyCode == -22 || keyCode == -7) {
            if (this.enteredName.length() > 0) {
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
                if (this.keyPressCount > 2) {
                    this.keyPressCount = 0;
                }
                if (keyCode == 56) {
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
            if (this.lastKey == keyCode || this.lastKey == 999) {
                ++this.keyPressCount;
                this.startTime = System.currentTimeMillis();
            } else {
                this.lastKey = keyCode;
                this.startTime = System.currentTimeMillis();
                this.keyPressCount = 0;
            }
        }
    }

    private final void loadDialogText() {
        try {
            final DataInputStream dataInputStream = new DataInputStream(
                    this.getClass().getResourceAsStream("/cs0" + this.difficulty2 + "" + this.locale));
            final byte count = dataInputStream.readByte();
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
        if (this.delay == 10) {
            graphics.setColor(0);
            graphics.setClip(0, 0, 176, 208);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(152, 0, 0);
            graphics.drawRect(8, 20, 160, 165);
            graphics.drawRect(10, 22, 156, 161);
            if (this.difficulty2 != 1 || this.locale != 2) {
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
                this.drawText(graphics, this.dialogTexts[7][8], 10, this.screenHeight - 18, 30);
                this.drawText(graphics, this.dialogTexts[7][9], this.screenWidth - 10 - 7 * this.dialogTexts[7][9].length() - 3,
                        this.screenHeight - 18, 30);
            } else {
                this.delay = 11;
            }
        }
        if (this.delay > 10 && this.delay < 400) {
            graphics.setColor(0);
            graphics.setClip(0, 0, 176, 208);
            graphics.fillRect(0, 0, 176, 208);
            if (this.difficulty2 == 1 && this.locale == 1) {
                if (this.dialogPage <= 1) {
                    this.drawSpeakerLine(graphics, (byte) 1, (byte) 15);
                }
                if (this.dialogPage > 1 && this.dialogPage <= 2) {
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 2, (byte) 115);
                }
                if (this.dialogPage > 2) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 2, (byte) 115);
                    this.drawText(graphics, this.dialogTexts[6][1], this.screenWidth - 10 - 7 * this.dialogTexts[6][1].length() - 3,
                            this.screenHeight - 18, 30);
                } else {
                    this.drawText(graphics, this.dialogTexts[7][9], this.screenWidth - 10 - 7 * this.dialogTexts[7][9].length() - 3,
                            this.screenHeight - 18, 30);
                }
            } else if (this.difficulty2 == 1 && this.locale == 2) {
                if (this.dialogPage <= 1) {
                    this.drawSpeakerLine(graphics, (byte) 1, (byte) 15);
                }
                if (this.dialogPage > 1 && this.dialogPage <= 2) {
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 2, (byte) 115);
                }
                if (this.dialogPage == 3) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 2, (byte) 115);
                    this.drawText(graphics, this.dialogTexts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 3 && this.dialogPage <= 4) {
                    this.drawSpeakerLine(graphics, (byte) 3, (byte) 15);
                }
                if (this.dialogPage > 4 && this.dialogPage <= 5) {
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 4, (byte) 115);
                }
                if (this.dialogPage == 6) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 4, (byte) 115);
                    this.drawText(graphics, this.dialogTexts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 6 && this.dialogPage <= 7) {
                    this.drawSpeakerLine(graphics, (byte) 5, (byte) 15);
                }
                if (this.dialogPage > 7 && this.dialogPage <= 8) {
                    this.drawSpeakerAll(graphics, (byte) 5, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 6, (byte) 115);
                }
                if (this.dialogPage == 9) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 5, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 6, (byte) 115);
                    this.drawText(graphics, this.dialogTexts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 9 && this.dialogPage <= 10) {
                    this.drawSpeakerLine(graphics, (byte) 7, (byte) 15);
                }
                if (this.dialogPage > 10) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 7, (byte) 15);
                    this.drawText(graphics, this.dialogTexts[7][8], this.screenWidth - 10 - 7 * this.dialogTexts[7][8].length(),
                            this.screenHeight - 18, 30);
                } else {
                    this.drawText(graphics, this.dialogTexts[7][9], this.screenWidth - 10 - 7 * this.dialogTexts[7][9].length() - 3,
                            this.screenHeight - 18, 30);
                }
            } else if (this.difficulty2 == 2) {
                if (this.dialogPage <= 1) {
                    this.drawSpeakerLine(graphics, (byte) 1, (byte) 15);
                }
                if (this.dialogPage > 1 && this.dialogPage <= 2) {
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 2, (byte) 115);
                }
                if (this.dialogPage == 3) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 2, (byte) 115);
                    this.drawText(graphics, this.dialogTexts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 3 && this.dialogPage <= 4) {
                    this.drawSpeakerLine(graphics, (byte) 3, (byte) 15);
                }
                if (this.dialogPage > 4 && this.dialogPage <= 5) {
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 4, (byte) 115);
                }
                if (this.dialogPage == 6) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 4, (byte) 115);
                    this.drawText(graphics, this.dialogTexts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 6 && this.dialogPage <= 7) {
                    this.drawSpeakerLine(graphics, (byte) 5, (byte) 15);
                }
                if (this.dialogPage > 7) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 5, (byte) 15);
                    this.drawText(graphics, this.dialogTexts[6][1], this.screenWidth - 10 - 7 * this.dialogTexts[6][1].length() - 3,
                            this.screenHeight - 18, 30);
                } else {
                    this.drawText(graphics, this.dialogTexts[7][9], this.screenWidth - 10 - 7 * this.dialogTexts[7][9].length() - 3,
                            this.screenHeight - 18, 30);
                }
            } else if (this.difficulty2 == 3) {
                if (this.dialogPage <= 1) {
                    this.drawSpeakerLine(graphics, (byte) 1, (byte) 15);
                }
                if (this.dialogPage > 1 && this.dialogPage <= 2) {
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 2, (byte) 115);
                }
                if (this.dialogPage == 3) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 1, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 2, (byte) 115);
                    this.drawText(graphics, this.dialogTexts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 3 && this.dialogPage <= 4) {
                    this.drawSpeakerLine(graphics, (byte) 3, (byte) 15);
                }
                if (this.dialogPage > 4 && this.dialogPage <= 5) {
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerLine(graphics, (byte) 4, (byte) 115);
                }
                if (this.dialogPage == 6) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 3, (byte) 15);
                    this.drawSpeakerAll(graphics, (byte) 4, (byte) 115);
                    this.drawText(graphics, this.dialogTexts[7][8], 10, this.screenHeight - 18, 30);
                }
                if (this.dialogPage > 6 && this.dialogPage <= 7) {
                    this.drawSpeakerLine(graphics, (byte) 5, (byte) 15);
                }
                if (this.dialogPage > 7) {
                    this.delay = 150;
                    this.drawSpeakerAll(graphics, (byte) 5, (byte) 15);
                    this.drawText(graphics, this.dialogTexts[6][1], this.screenWidth - 10 - 7 * this.dialogTexts[6][1].length() - 3,
                            this.screenHeight - 18, 30);
                } else {
                    this.drawText(graphics, this.dialogTexts[7][9], this.screenWidth - 10 - 7 * this.dialogTexts[7][9].length() - 3,
                            this.screenHeight - 18, 30);
                }
            }
        }
    }

    private final void drawSpeakerLine(final Graphics graphics, final byte speaker, final byte top) {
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
        TileMap.drawSprite(TileMap.cameraX + 9, TileMap.cameraY + top + 5, this.portraitFrame, 2, 0);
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
        TileMap.drawSprite(TileMap.cameraX + 9, TileMap.cameraY + top + 5, this.portraitFrame, 2, 0);
        if (this.dialogText[speaker][0] != null) {
            for (byte line = 3; line <= this.dialogText[speaker].length - 1; ++line) {
                this.drawText(graphics, "" + this.dialogText[speaker][line], 23, 15 * (line - 3) + top, 30);
            }
        }
    }

    private final void reset() {
        this.loadDialogText();
        this.lineIndex = 0;
        this.charIndex = 0;
        this.screen = 50;
        this.delay = 10;
        this.cacheFlag = 0;
    }


	private final void drawDialogLines(Graphics graphics, String[] ss) {
		short y = 10;
		short baseY = (short) (this.screenHeight - 57);

		for (int i = cursor, j2 = ss.length; i < j2; i++) {
			if (y > 30)
				break;
			this.drawText(graphics, ss[i], 88, baseY + y, 20);
			y += 15;
		}

		graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		graphics.setColor(225, 130, 0);
		short centerX = (short) (screenWidth / 2);
		short bottomY = (short) (screenHeight - 6);

		if (cursor > 0) {
			for (short k = 5; k >= 0; k--)
				graphics.drawLine(centerX - k - 5, bottomY + k - 6, centerX + k - 5, bottomY + k - 6);
		}

		// The down arrow has the same shape inverted, drawn 5 px right of centre. It shows while
		// cursor + 2 is still less than the line count.
		if (cursor + 2 < ss.length) {
			for (short l = 5; l >= 0; l--)
				graphics.drawLine(centerX - l + 5, bottomY - l + 0, centerX + l + 5, bottomY - l + 0);
		}
	}

	private final void drawMenuScreen(Graphics graphics) {
		try {
			if (flag2 == 0) {
				flag2 = 1;
				bonus2 = 0;
				spriteId = 0;
				facing = 0;
				coinCount = 104;
				scrollX = 95;
				subState = 6;
			} else {
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 157, this.screenWidth, this.screenHeight);
				graphics.setColor(255, 0, 0);
				graphics.drawRect(1, 157, this.screenWidth - 2, this.screenHeight - 162);
				this.drawText(graphics, dialogTexts[5][6], 5, this.screenHeight - 17, 30);
				int rightX = this.screenWidth - 10;
				this.drawText(graphics, dialogTexts[5][0],
						rightX - (int) 7 * dialogTexts[5][0].length() - 3, this.screenHeight - 17, 30);

				if (menuScreen == 1) {
					if (flag2 == 1) {
						subState = 6;
					}

					flag2 = 2;
					drawDialogLines(graphics, dialogLines[menuScreen - 1]);
				} else if (menuScreen == 2) {
					if (flag2 == 2) {
						subState = 19;
					}

					flag2 = 3;
					drawDialogLines(graphics, dialogLines[this.menuScreen - 1]);
				} else if (menuScreen == 3) {
					drawDialogLines(graphics, dialogLines[2]);

					if (delay == 40) {
						health = 80;
						entryIndex = -1;
						subState = 29;
						updateState();

						if (this.frame >= 12) {
							delay = 41;
							subState = 0;
							animFrame = 0;
							spriteId = 0;
							this.frame = 0;
						}
					} else {
						delay++;
						subState = 0;
						updateFrame();

						if (delay == 59) {
							delay = 40;
							startX = -64;
							startY = 115;
							coinCount = 104;
							scrollX = 95;
							this.frame = 0;
							animFrame = 0;
						}

					}
				} else if (menuScreen == 4) {
					entryIndex = -1;
					drawDialogLines(graphics, dialogLines[3]);
					if (delay == 40) {
						subState = -1;
						updatePlayer2();
						if (this.frame >= 15 && this.frame < 20) {
							attackTimer = 20;
						}
						if (this.frame == 33) {
							delay = 41;
							this.frame = 0;
							animFrame = 0;
						}
					} else {
						delay++;
						subState = 0;
						updateFrame();

						if (delay == 59) {
							delay = 40;
							startX = -64;
							startY = 115;
							coinCount = 104;
							scrollX = 95;
							this.frame = 0;
							animFrame = 0;
						}
					}
				} else if (this.menuScreen == 5) {
					this.entryIndex = -1;
					this.drawDialogLines(graphics, dialogLines[4]);
					int yOffset = 0;
					for (int i = 7687 + 2, len = i + 8; i < len; i++) {
						TileMap.mapData[i] = (short) (356 - 1);
					}
					cursorSprite.placeAt(56, 232, 8 * 8, 8);

					if (delay < 55) {
						subState = 2;

						if (delay % (byte) 2 == 0 && spriteId > 1)
							scrollX += 2 * 3;

						updateFrame();
						delay++;

						if (delay == 55) {
							this.frame = 0;
							animFrame = (byte) yOffset;
							subState = -8;
						}

					} else {
						command2 = 0;
						updateState();

						if (delay < 80) {
							delay++;
						} else {
							locale = (byte) yOffset;
							delay = 40;
							animFrame = (byte) yOffset;
							startX = -64;
							startY = 115;
							scrollX = 95;
							coinCount = 104;
							this.frame = 17;
							spriteId = 1;
							subState = 0;
						}
					}
				} else if (menuScreen == 6) {
					drawDialogLines(graphics, dialogLines[5]);
					for (int i = 7687, len2 = i + 25; i <= len2; i++) {
						TileMap.mapData[i] = 276 + 44;
					}

					cursorSprite.placeAt(56, 232, 8 * 8, 8);
					if (delay == 40) {
						subState = -1;
						updatePlayer2();
						if (this.frame >= 6 && this.frame < 9) {
							attackTimer = 8;
						}
						if (this.frame == 33) {
							delay = 41;
							this.frame = 0;
							animFrame = 0;
						}
					} else {
						delay++;
						subState = 0;
						updateFrame();

						if (delay == 59) {
							delay = 40;
							this.frame = 0;
							animFrame = 0;
						}
					}
				}

				if (menuScreen < 3) {
					if (subState >= 0) {
						if (animFrame == actionTable[subState].length - 1) {
							if (delay == 40) {
								if (menuScreen == 1) {
									if (subState == 6) {
										subState = 7;
									} else if (subState == 7) {
										subState = 8;
									} else if (subState == 8) {
										subState = 10;
									} else if (subState == 10) {
										subState = 11;
									} else if (subState == 11) {
										subState = 12;
									} else {
										subState = 7;
									}
								} else if (menuScreen == 2) {
									if (subState == 19)
										subState = 20;
									else {
										subState = 19;
									}
								}

								this.frame = 0;
								animFrame = 0;
							}
						}
					}
				}

				if (delay < 40) {
					delay++;
				}

				if (menuScreen < 3) {
					updateFrame();
				}
				drawAim();
			}
		} catch (Exception ignored) {
		}
	}

	public final void handleDialogKey(int keyCode) {
		if (screen == 50) {
			if (!gameOver) {
				if (((keyCode == -5) || (keyCode == FIRE) || (keyCode == -6)
						|| (keyCode == 20) || (keyCode == -20)) && (delay == 10)) {
					lineIndex = 3;
					charIndex = 0;
					delay = 11;
					timer = -1;
				} else if ((keyCode == 22 || keyCode == -22 || keyCode == -7)
						&& delay == 10) {
					if (difficulty2 == 1 && locale == 2) {
						scrollX = (short) (screenWidth >> 1);
						coinCount = (short) (screenHeight >> 1);
						altMode = 1;
						frame = 0;
						updateScore();
						screen = 51;
						timer = -1;
						frame = 0;
					} else {
						altMode = 1;
						cacheFlag = 0;
						loadMode = 0;
						resetFlag = 0;
						resetFlag = 0;
						restartRequested = 0;
						scrollX = (short) (screenWidth >> 1);
						coinCount = (short) (screenHeight >> 1);
						timer = -1;
						screen = 100;
						// loads the level on a background thread
						new Runnable() {
							public GameScreen game;

							{
								game = GameScreen.this;
								(new Thread(this)).start();
							}

							public final void run() {
								if (game.loadMode == 0) {
									try {
										GameScreen.setupLevelData(game);
										GameScreen.prepareLevel(game);
										game.cacheFlag = 1;
										altMode = 1;
										GameScreen.timer = -1;
										entryIndex = -1;
										EnemyController.activeIndex = -1;
										health = 80;
										frame = 0;
										animFrame = 0;
										spriteId = 0;
										facing = 0;
										subState = 0;
										keyAction = -1;
										needsRedraw = true;
										EnemyController.kills = 0;
										jumpLock = 1;
										// A zero checkpointX and checkpointY means no stored start
										// point. The run totals are cleared, the start is picked
										// by difficulty2, and then it is stored in checkpointX and
										// checkpointY. With difficulty2 of 4 or more, the start
										// keeps its current value.
										if (checkpointX == 0 && checkpointY == 0) {
											bestTime = 0;
											maxCount = 0;
											elapsed = 0;
											activeIndex = -1;
											deathCount = 0;
											difficulty = 0;
											levelScore = 0;
											bonus2 = 0;
											currentIndex = -1;
											bonusIndex = 0;
											EnemyController.keys[0] = 0;
											EnemyController.keys[1] = 0;

											if (difficulty2 == 1) {
												startX = -64;
												startY = 115;
											} else if (difficulty2 == 2) {
												startX = 300;
												startY = 245;
												facing = 4;
											} else if (difficulty2 == 3) {
												startX = 100;
												startY = 120;
											}

											canContinue = 1;
											checkpointX = startX;
											checkpointY = startY;
											bonus2 = loadedLevel;
											bonusIndex = savedLevel;
											currentIndex = level2;
											loadedLevel = 0;
											savedLevel = 0;
											level2 = -1;
											if (bonus2 > 0 && difficulty2 < 4) {
												currentIndex = 9 + bonus2;
											}

										}

										level.maxHealth = 10;
										level.barWidth = 20;
										level.barOffset = 0;
										restartRequested = 0;
										canContinue = 1;
										GameScreen.this.saveSlot();
										GameScreen.saveSettings(game);
										game.gameOver = false;
										game.cacheFlag = 0;

										if (restartRequested == 1 || resetFlag == 1) {
											screen = -100;
											resetFlag = 0;
											restartRequested = 0;
										}

									} catch (Exception ex) {
									}
								}

								if (game.loadMode == 1) {
									GameScreen.loadSlot(game);

									try {
										if (difficulty2 == 1) {
											TileMap.tileSize = (short) 256;
											TileMap.tileBits = 32;
										} else if (difficulty2 == 2) {
											TileMap.tileSize = (short) 256;
											TileMap.tileBits = 64;
										} else if (difficulty2 == 3) {
											TileMap.tileSize = (short) 256;
											TileMap.tileBits = 32;
										}

										TileMap.tileStride = TileMap.tileBits << 3;
										if (TileMap.tileImage == null)
											TileMap.tileImage = Image
													.createImage("/T1");
										DataInputStream dataInput;
										if (altMode == 0) {
											dataInput = new DataInputStream(getClass()
													.getResourceAsStream("/1"));
										} else {
											dataInput = new DataInputStream(getClass()
													.getResourceAsStream(new StringBuffer().append("/")
															.append(difficulty2).toString()));
										}

										direction = (byte) dataInput.readUnsignedByte();
										TileMap.mapWidth = (short) (1 << direction);
										TileMap.mapHeight = (short) (1 << dataInput.readUnsignedByte());
										if (TileMap.mapData == null)
											TileMap.mapData = new short[TileMap.mapWidth
													* TileMap.mapHeight];

										for (int index = 0; index < TileMap.mapData.length; ++index) {
											TileMap.mapData[index] = dataInput.readShort();
										}

										dataInput.close();
									} catch (Exception ignored) {
									}

									altMode = 1;
									GameScreen.timer = -1;
									entryIndex = -1;
									EnemyController.activeIndex = -1;
									health = 80;
									frame = 0;
									animFrame = 0;
									spriteId = 0;
									facing = 0;
									subState = 0;
									keyAction = -1;
									needsRedraw = true;
									EnemyController.kills = 0;
									jumpLock = 1;
									if (game.difficulty2 < 4
											&& game.resetFlag == 1) {
										GameScreen.paintTiles(game);
									}

									game.elapsed = 0;
									game.jumpLock = 1;
									game.startX = game.checkpointX;
									game.startY = game.checkpointY;
									game.level.maxHealth = 10;
									game.level.barWidth = 20;
									game.level.barOffset = 0;
									game.restartRequested = 0;
									game.canContinue = 1;
									GameScreen.this.saveSlot();
									GameScreen.saveSettings(game);
									game.gameOver = false;
									game.cacheFlag = 0;

									if (game.restartRequested == 1 || game.resetFlag == 1) {
										game.screen = -100;
										game.resetFlag = 0;
										game.restartRequested = 0;
									}

								}
							}
						};
					}

					cacheFlag = 0;
					frame = 0;
				} else if (((keyCode == 22) || (keyCode == -22)
						|| (keyCode == -7))
						&& (delay > 10)) {
					delay = 410;
					altMode = 1;
					if (difficulty2 == 1 && locale == 2) {
						scrollX = (short) (screenWidth >> 1);
						coinCount = (short) (screenHeight >> 1);
						altMode = 1;
						frame = 0;
						updateScore();
						screen = 51;
						timer = -1;
						frame = 0;
					} else {
						altMode = 1;
						cacheFlag = 0;
						resetFlag = 0;
						loadMode = 0;
						resetFlag = 0;
						restartRequested = 0;
						scrollX = (short) (screenWidth >> 1);
						coinCount = (short) (screenHeight >> 1);
						timer = -1;
						screen = 100;
						// loads the level on a background thread
						new Runnable() {
							public GameScreen game;

							{
								game = GameScreen.this;
								(new Thread(this)).start();
							}

							public final void run() {
								if (game.loadMode == 0) {
									try {
										GameScreen.setupLevelData(game);
										GameScreen.prepareLevel(game);
										game.cacheFlag = 1;
										altMode = 1;
										GameScreen.timer = -1;
										entryIndex = -1;
										EnemyController.activeIndex = -1;
										health = 80;
										frame = 0;
										animFrame = 0;
										spriteId = 0;
										facing = 0;
										subState = 0;
										keyAction = -1;
										needsRedraw = true;
										EnemyController.kills = 0;
										jumpLock = 1;
										if (checkpointX == 0 && checkpointY == 0) {
											bestTime = 0;
											maxCount = 0;
											elapsed = 0;
											activeIndex = -1;
											deathCount = 0;
											difficulty = 0;
											levelScore = 0;
											bonus2 = 0;
											currentIndex = -1;
											bonusIndex = 0;
											EnemyController.keys[0] = 0;
											EnemyController.keys[1] = 0;
											if (difficulty2 == 1) {
												startX = -64;
												startY = 115;
											} else if (difficulty2 == 2) {
												startX = 300;
												startY = 245;
												facing = 4;
											} else if (difficulty2 == 3) {
												startX = 100;
												startY = 120;
											}

											canContinue = 1;
											checkpointX = startX;
											checkpointY = startY;
											bonus2 = loadedLevel;
											bonusIndex = savedLevel;
											currentIndex = level2;
											loadedLevel = 0;
											savedLevel = 0;
											level2 = -1;
											if (bonus2 > 0 && difficulty2 < 4) {
												currentIndex = 9 + bonus2;
											}

										}

										level.maxHealth = 10;
										level.barWidth = 20;
										level.barOffset = 0;
										restartRequested = 0;
										canContinue = 1;
										GameScreen.this.saveSlot();
										GameScreen.saveSettings(game);
										game.gameOver = false;
										game.cacheFlag = 0;

										if (restartRequested == 1 || resetFlag == 1) {
											screen = -100;
											resetFlag = 0;
											restartRequested = 0;
										}

									} catch (Exception ex) {
									}
								}

								if (game.loadMode == 1) {
									GameScreen.loadSlot(game);

									try {
										if (difficulty2 == 1) {
											TileMap.tileSize = 256;
											TileMap.tileBits = 32;
										} else if (difficulty2 == 2) {
											TileMap.tileSize = 256;
											TileMap.tileBits = 64;
										} else if (difficulty2 == 3) {
											TileMap.tileSize = 256;
											TileMap.tileBits = 32;
										}

										TileMap.tileStride = TileMap.tileBits << 3;
										if (TileMap.tileImage == null)
											TileMap.tileImage = Image
													.createImage("/T1");
										DataInputStream dataInput;
										if (altMode == 0) {
											dataInput = new DataInputStream(getClass()
													.getResourceAsStream("/1"));
										} else {
											dataInput = new DataInputStream(getClass()
													.getResourceAsStream(
															new StringBuffer().append("/").append(difficulty2).toString()));

										}

										direction = (byte) dataInput.readUnsignedByte();
										TileMap.mapWidth = (short) (1 << direction);
										TileMap.mapHeight = (short) (1 << dataInput.readUnsignedByte());
										if (TileMap.mapData == null)
											TileMap.mapData = new short[TileMap.mapWidth
													* TileMap.mapHeight];

										for (int index = 0; index < TileMap.mapData.length; ++index) {
											TileMap.mapData[index] = dataInput.readShort();
										}

										dataInput.close();
									} catch (Exception ignored) {
									}

									altMode = 1;
									GameScreen.timer = -1;
									entryIndex = -1;
									EnemyController.activeIndex = -1;
									health = 80;
									frame = 0;
									animFrame = 0;
									spriteId = 0;
									facing = 0;
									subState = 0;
									keyAction = -1;
									needsRedraw = true;
									EnemyController.kills = 0;
									jumpLock = 1;
									if (game.difficulty2 < 4
											&& game.resetFlag == 1) {
										GameScreen.paintTiles(game);
									}

									game.elapsed = 0;
									game.jumpLock = 1;
									game.startX = game.checkpointX;
									game.startY = game.checkpointY;
									game.level.maxHealth = 10;
									game.level.barWidth = 20;
									game.level.barOffset = 0;
									game.restartRequested = 0;
									game.canContinue = 1;
									GameScreen.this.saveSlot();
									GameScreen.saveSettings(game);
									game.gameOver = false;
									game.cacheFlag = 0;

									if (game.restartRequested == 1 || game.resetFlag == 1) {
										game.screen = -100;
										game.resetFlag = 0;
										game.restartRequested = 0;
									}

								}
							}
						};
					}
					frame = 0;
					cacheFlag = 0;
					dialogPage = 1;
				} else if ((keyCode == -5) || (keyCode == FIRE)
						|| (keyCode == -6) || (keyCode == 20) || (keyCode == -20)) {
					if ((delay > 10) && (dialogPage != 15)) {
						if (delay < 150) {
							return;
						}
						dialogPage += 1;
						delay = 11;
						timer = -1;
					}
				}
			} else {
				if ((keyCode == -5) || (keyCode == FIRE) || (keyCode == -6)
						|| (keyCode == 20) || (keyCode == -20)) {
					bonus2 = 0;
					locale = 0;
					delay = 40;
					startX = -64;
					startY = 115;
					coinCount = 104;
					scrollX = 95;
					cursor = 0;

					if (menuScreen < 6) {
						menuScreen++;
					} else {
						flag2 = 1;
						menuScreen = 1;
					}

					animFrame = 0;
					frame = 0;
					delay = 40;
					animFrame = 0;
					altMode = 1;
				} else if (((keyCode == 22) || (keyCode == -22) || (keyCode == -7))) {
					gameOver = false;
					screen = 4;

				} else {
					if ((keyCode != 1) && (keyCode != -1)) {
						if ((keyCode == 6)
								|| (keyCode == -2)) {
							cursor++;
							// The cursor stays at or below length - 2, so 5 lines allow a cursor
							// of at most 3. Moving up stops at 0.
							if (cursor + 2 > dialogLines[menuScreen - 1].length) {
								cursor--;
							}
						}

					} else {
						cursor--;
						if (cursor < 0) {
							cursor = 0;
						}

					}
				}

			}

			return;
		}
		if (screen == 51) {
			if ((keyCode == -5) || (keyCode == FIRE)
					|| (keyCode == 20) || (keyCode == -20) || (keyCode == -6)) {
				if (difficulty2 < 3) {
					difficulty2 += 1;
					locale = 1;
					cacheFlag = 0;
					resetFlag = 0;
					screen = 20;

					cursor = 0;
					delay = 10;
				} else {
					screen = -51;
				}

			}

			return;
		}
	}
	public static final void setupLevelData(GameScreen screen) {
		screen.setupLevelData();
	}
	public static final void prepareLevel(GameScreen screen) {
		screen.loadTileTable();
	}
	public static final void saveSettings(GameScreen screen) {
		screen.saveSettings();
	}

	public static final void loadSlot(GameScreen screen) {
		screen.loadSlot();
	}

	public static final void paintTiles(GameScreen screen) {
		screen.paintTiles();
	}
}
