import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {
    //定义游戏主类
    public GameMIDlet midlet;

    //定义游戏画面大小
    public int screenWidth;
    public int screenHeight;

    public static int command2 = 0;

    // 当前画面状态
    public byte deathCode;
    public byte frame = 0;
    public byte cursor;            	// 菜单光标位置
    public byte menuIndex2 = 0;
    public static short timer;      // 当前触发的物体索引(-1为无)
    public static String message;
    public boolean needsRedraw;

    // 提示文字滚动参数
    public short jumpHeight = 10;
    public short speed = 10;
    public byte phase = 0;
    public byte lives = 3;

    public byte health;
    public int frame2;
    public byte animFrame;
    public int entryIndex;

    public byte[][] blockData;
    public byte[][] tileData;
    public byte[][] mapData;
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
    public byte difficulty;
    public byte flagSet;

    public byte direction;
    public byte lastDir;
    public int levelIndex;

    public EnemyController level;
    public int stepCount;
    public int targetIndex;

    public Sound sound;
    public byte pendingAction = -1;     // 待处理的动作
    public int introTimer = -1;
    public int ammo2 = 15;
    public Image overlayImage;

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
    public int section;
    public int area;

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
    public byte hitCount;
    public int FIRE;
    public byte scrollDir = 0;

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

    // 高分榜默认名字及分数
    public String[] highScoreNames = {"Avery", "Blake", "Casey", "Delia", "Erwin"};
    /**
     * Scores are kept in descending order, index-aligned with highScoreNames.
     */
    public int[] highScores = {2500, 2000, 1500, 1000, 500};

    public byte altMode = 0;
    public String inputName = "";
    public char inputChar = ' ';
    public int inputTimer = 999;
    public byte inputIndex;
    public boolean inputDone;
    public String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public byte letterIndex = 0;
    public byte charPos = 0;
    public short bonus = 0;
    public byte kills = 0;

    public boolean running = true;
    //定义主线程
    public Thread thread = null;
    public byte menuState = 0;
    public byte optionIndex = 0;
    public byte loadFlag = 0;
    public static long savedTime = 0L;
    public byte loadStep = 0;
    public byte soundIndex = 0;
    public boolean soundEnabled;
    public boolean vibraEnabled;
    public boolean gameOver = false;               // 游戏是否结束
    public short delay = 0;
    public byte speedLevel = 1;
    public byte waitFlag = 0;
    public byte pageIndex = 1;
    public String[][] storyTexts = null;
    public byte animTimer = 0;

    //定义菜单界面变量
    public static String[] menuLabels;   // 菜单字符
    public static int menuX = 88;         // 绘制菜单X坐标
    public static int menuY = 40;         // 绘制菜单Y坐标
    public static int menuSpacing = 17;

    public GameScreen(GameMIDlet g) {
        FIRE = getKeyCode(Canvas.FIRE);
        midlet = g;
        // Layout is fixed at 176x208 instead of the canvas size, and the menu and HUD coordinates
        // assume it.
        screenWidth  = 176;                // 定义游戏宽度
        screenHeight = 208;               // 定义游戏高度
        soundEnabled = true;
        vibraEnabled = true;
        cursor = 0;
        // One failed load skips every later step of this block, leaving those fields null.
        try {
            logoImage = Image.createImage("/Tom.png");    //加载logo图
    		menuImage = Image.createImage("/ig");
    		backImage = Image.createImage("/arr");
    		helpImage = Image.createImage("/btt");
    		Image.createImage("/fo");
    		Image.createImage("/font");
    		Image.createImage("/font1");

            DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/audio/0.ott"));
            // readFully needs exactly 208 bytes. A shorter resource throws into the catch, which
            // also skips creating cursorSprite and setting up TileMap.
            byte[] midi = new byte[208];
            dis.readFully(midi);
            sound = new Sound(midi, 1);
            // The map view is 40 px shorter than the screen, leaving the bottom strip for the info
            // box.
            cursorSprite = new TileMap((short) screenWidth, (short) (screenHeight - 40));
            TileMap.load();
    		TileMap.tileWidth = 24;
    		TileMap.tileHeight = 22;
    	} catch (Exception e) {
    	}
        frame2      = 0;
        cacheFlag = 0;
        deathCode = 1;
        level = new EnemyController(this);

        loadStrings(0); // 加载游戏启动后的文字串

        needsRedraw = false;
        // The thread starts last, so run sees every field set above.
        thread = new Thread(this);  // 启动线程
        thread.start();
    }

    //run the game
    public final void run() {
		// The loop has no sleep of its own. Its pace comes from paint, with 60 ms per frame on the
		// logo and 10 ms in drawTransition. It ends only when running becomes false.
		while (true) {
			if (!running) {
				return;
			}
			switch (deathCode) {
			// Until gameOver is set, reset runs on every pass. Once gameOver is set with waitFlag
			// 0, it switches to state 50 with startX at -64.
			case 20:
				if (!gameOver) {
					altMode = 1;
					reset();
					kills = 0;
					bonus = 0;
				} else if (waitFlag == 0 && gameOver) {
					altMode = 0;
					loadTileTable();
					startX = -64;
					startY = 115;
					deathCode = 50;
					TileMap.offsetX = 0;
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

    // 定义游戏绘图方法
    public final void paint(Graphics g) {
    	// Any exception in a frame ends that frame silently, so missing texts or images just stop
    	// drawing.
    	try {
        	switch (deathCode) {
			case -100:
				// 读取存档后恢复游戏
				if (loadStep == -4) {
					keyAction = -1;
					targetIndex = -1;
					timer = -1;
					activeIndex = 0;
					area = 1;
					section = 1;
					loadFlag = 0;
					if (pendingAction >= 0) {
						handlePendingAction();
					}
					introTimer = -2;
					loadTileTable();
					resetLevel();
					area = 1;
					section = 1;
					if (loadFlag == 1) {
						restoreSavedGame();
					}
					health = 80;
					cacheFlag = 0;
					TileMap.offsetX = 0;
					cursorSprite.setPosition((short) (startX + distance), (short) (startY - 2));
					startTime = savedTime;
					loadStep = -1;
					if (loadFlag == 1) {
						deathCode = 0;
					}
					TileMap.offsetX = 0;
					cursorSprite.setPosition((short) (startX + distance), (short) (startY - 2));
					break;
				}
				// animTimer counts frames. Frames 0 to 19 show the message, frame 20 draws
				// nothing, and 21 saves and enters play.
				if (animTimer <= 19 && animTimer != -1) {
					drawBackground(g);
					if (dialogTexts[6][14] != null)
						drawText(g, dialogTexts[6][14], screenWidth >> 1, screenHeight >> 1, 0x14);
				} else if (animTimer > 20) {
					drawBackground(g);
					cacheFlag = 0;
					animTimer = -1;
					saveSlot();
					TileMap.offsetX = 0;
					cursorSprite.setPosition((short) (startX + distance), (short) (startY - 2));
					deathCode = 0;
					menuState = 0;
				}
				animTimer++;
				break;

	        /***********预加载游戏启动界面***********/
			case -98:
	            g.setColor(0x000000);
	            g.fillRect(0, 0, screenWidth, screenHeight);

		        for (int ii = 0; ii < introTexts.length; ii++)
					drawText(g, introTexts[ii], screenWidth >> 1, 15 + ii * 15, 0x14);

	            // Images and sprites load on the first frame only.
	            if (!needsRedraw) {
	            	loadImages();
	            	loadSprites();
	                needsRedraw = true;
	            }
	            cacheFlag++;

	            // After 60 frames this moves on to state 3. The bar half-width is cacheFlag, so at
	            // 60 it spans x 28 to 148.
	            if (cacheFlag >= 60) {
	                scrollX = screenWidth >> 1;
	                coinCount = screenHeight >> 1;

	                loadSettings();
	                deathCode = 3;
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
	            // The loop below expects exactly 8 labels, with cursor between 0 and 7.
	            menuLabels = new String [] {"继续", "开始游戏", "情节", "帮助", "高分", "设置", "关于", "退出"};

	            for (int tmp = 0; tmp < 8; tmp++) {
	                if (tmp == cursor) drawText(g, menuLabels[tmp], menuX, menuY + menuSpacing * tmp, 0x11);
	                else drawText(g, menuLabels[tmp], menuX, menuY + menuSpacing * tmp, 99);
	            }
	            // While extraImage is null, this image is reloaded on every frame.
	            if (extraImage == null)
					try {
						menuBackImage = Image.createImage("/me");
					} catch (Exception e) {
					}
				drawText(g, dialogTexts[5][3], 10, screenHeight - 15, 30);
	            break;

			case 0: {
            	TileMap.graphics = g;
                cursorSprite.setPosition((short) (startX + distance), (short) (startY - 2));
                // subState picks the updates. -3 updates only the level, and the default runs the
                // full player, clock and popup cycle.
                switch (subState) {
                    case -7:
                        updatePlayer();
                        updateWindup();
                        break;
                    case -6:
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
                // timer indexes level.objects. Type 16 with column 5 equal to 1 is a message
                // object, and its column 4 selects the msgTexts row.
                if (timer >= 0 && level.objects[timer][0] == 16 && level.objects[timer][5] == 1) {
                    if (msgTexts[level.objects[timer][4]].length <= 2)
                    	j = msgTexts[level.objects[timer][4]].length == 1 ? 25 : 30;
                    // At most lives lines are shown, starting at row phase.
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
                    // message is shown only while maxCount is under 60.
                    if (maxCount < 60)
                        drawText(g, message, 5, screenHeight - 15, 30);
                }
	            break;
			}

			case 1: {
	            int nx = 0, ny = 0;
	            g.setColor(0x000000);
	            g.fillRect(0, 0, screenWidth, screenHeight);

	            // cacheFlag 0 to 29 shows the logo, 30 to 49 the menu image with sliding pieces,
	            // and 50 or more the sound prompt.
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
	            frame2++;
	            // Two of every four frames (bit 1 of frame2 set) skip the advance. cacheFlag steps
	            // by 2 and stops at 60, so reaching 30 takes about 30 frames.
	            if ((frame2 & 2) != 0) break;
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
	        	// Unlike state 0, the sprite is placed without the distance offset.
	        	cursorSprite.setPosition((short) startX, (short) (startY - 2));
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
	            // Health is shown times 10, matching its share in tallyScore.
	            drawText(g, dialogTexts[7][4] + Integer.toString(health * 10), screenWidth / 2, 105, 0x14);
	            drawText(g, dialogTexts[7][5] + Integer.toString(hitCount), screenWidth / 2, 120, 0x14);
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
				// This right-aligns the text assuming 7 px per character: x = 176 - 10 - 7 *
				// length.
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
    public final void tallyScore() {
        for (int i = 0; i < level.targets.length; i++) {
            // A target whose column 1 equals -1000 counts as one kill.
            if (level.targets[i][1] == -1000) {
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
        levelScore -= hitCount * 100;
        totalScore += levelScore;
        frame2 = 2;
    }

    // 启动画面中按钮和箭头逐帧滑入的动画
    private final void drawTransition(Graphics graphics) {
        try {
            Thread.sleep(10L);
        } catch (Exception e) {}
        graphics.setColor(0);
        // Clearing the strip from y 157 to the bottom erases the previous frame's positions before
        // redrawing.
        graphics.fillRect(0, 157, screenWidth, screenHeight - 157);
        // The pieces appear in turn: the first from frame 0, then after frames 3, 9 and 14. Each
        // one is clipped to its 55x11 or 34x15 window, and the clip is restored to the full screen
        // afterwards.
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
            // Drawing the strip 55 px to the left of the clip shows its columns 55 to 109, the
            // second frame of helpImage. The same trick at 539 shows backImage columns 33 to 66.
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
}
