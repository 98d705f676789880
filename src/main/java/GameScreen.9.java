import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {

	public GameMIDlet midlet;
	public int screenWidth;
	public int screenHeight;
	public static int command2 = 0;

	public byte menuIndex = 0;
	public byte cursor;

	public byte frame = 0;
	public static short timer;
	public boolean needsRedraw;
	public short speed = 10;
	public byte health;

	public byte deathCode;
	public int frame2;
	public byte animFrame;
	public int spriteId;
	public byte[][] actionTable;
	public byte[][] blockData;
	public byte[][] tileData;
	public int scrollX;
	public int coinCount;
	public int loadedLevel;
	public int savedLevel;

	public int level2;
	public int bonus2;
	public int bonusIndex = 0;
	public int currentIndex = -1;
	public byte attackTimer;
	public byte keyAction = -1;
	public byte difficulty;
	public byte direction;
	public byte lastDir;
	public int cooldown;
	public EnemyController enemyController;
	public int command;

	public int entryIndex;
	public Sound sound;
	public int ammo2 = 15;
	public int startX;
	public int startY;
	public byte difficulty2 = 4;
	public int pose;
	public byte facing;
	public byte keyState;
	public byte locale;
	public int highScore;
	public int bounceCount;
	public TileMap cursorSprite;
	public int coins;
	public byte flags;
	public int bestTime = 9999;
	public int maxCount = 99;
	public int elapsed;
	public int activeIndex;
	public byte deathCount;
	public int FIRE;
	public String[][] dialogTexts;
	public String[][] dialogLines;
	public byte cacheFlag;
	public byte altMode = 0;
	public byte bonusPending = 0;
	public byte charOffset = 0;
	public byte loadMode = 0;
	public byte restartRequested = 0;
	public byte resetFlag = 0;
	public byte jumpLock = 0;
	public boolean gameOver = false;
	public short delay = 0;
	public byte v2 = 1;
	public byte flag2 = 0;
	public byte menuScreen = 1;

	private final void drawDialogLines(Graphics graphics, String[] ss) {
		short y = 10;
		short baseY = (short) (this.screenHeight - 57);

		// Text rows start at baseY + 10 and step by 15. The loop stops as soon as y passes 30, so
		// the rows used are at offsets 10 and 25.
		for (int i = cursor, j2 = ss.length; i < j2; i++) {
			if (y > 30)
				break;
			this.drawText(graphics, ss[i], 88, baseY + y, 20);
			y += 15;
		}

		// The clip is reset to the whole screen before the arrows are drawn, whatever clip was in
		// force before.
		graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		graphics.setColor(225, 130, 0);
		short centerX = (short) (screenWidth / 2);
		short bottomY = (short) (screenHeight - 6);

		// The up arrow is a six-line triangle, one pixel wide at the top and 11 at the base, drawn
		// 5 px left of centre. It shows when there are lines above the cursor.
		if (cursor > 0) {
			for (short k = 5; k >= 0; k--)
				graphics.drawLine(centerX - k - 5, bottomY + k - 6, centerX + k - 5, bottomY + k - 6);
		}

		// The down arrow has the same shape inverted, drawn 5 px right of centre. It shows while
		// cursor + 3 is still less than the line count.
		if (cursor + 3 < ss.length) {
			for (short l = 5; l >= 0; l--)
				graphics.drawLine(centerX - l + 5, bottomY - l + 0, centerX + l + 5, bottomY - l + 0);
		}
	}

	/**
	 * On the first call, while flag2 is 0, this only sets up the demo and draws nothing. Later
	 * calls draw the panel and run the demo for menu pages 1 to 6. Any exception ends the frame
	 * silently.
	 */
	private final void drawMenuScreen(Graphics graphics) {
		try {
			if (flag2 == 0) {
				flag2 = 1;
				bonus2 = 0;
				spriteId = 0;
				facing = 0;
				coinCount = 104;
				scrollX = 95;
				pose = 6;
			} else {
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 157, this.screenWidth, this.screenHeight);
				graphics.setColor(255, 0, 0);
				graphics.drawRect(1, 157, this.screenWidth - 2, this.screenHeight - 162);
				this.drawText(graphics, dialogTexts[5][6], 5, this.screenHeight - 17, 30);
				// The label is right-aligned assuming 7 px per character. For example, a width of
				// 176 and 4 characters put it at x = 176 - 10 - 28 - 3 = 135.
				int rightX = this.screenWidth - 10;
				this.drawText(graphics, dialogTexts[5][0],
						rightX - (int) 7 * dialogTexts[5][0].length() - 3, this.screenHeight - 17, 30);

				if (menuScreen == 1) {
					if (flag2 == 1) {
						pose = 6;
					}

					flag2 = 2;
					drawDialogLines(graphics, dialogLines[menuScreen - 1]);
				} else if (menuScreen == 2) {
					if (flag2 == 2) {
						pose = 19;
					}

					flag2 = 3;
					drawDialogLines(graphics, dialogLines[this.menuScreen - 1]);
				} else if (menuScreen == 3) {
					drawDialogLines(graphics, dialogLines[2]);

					// Delay 40 means the action is playing. When it ends, delay becomes 41 and
					// counts up to 59 on idle frames, then the demo resets to 40. That gives an
					// 18-frame pause between repeats.
					if (delay == 40) {
						health = 80;
						entryIndex = -1;
						pose = 29;
						updateState();

						if (this.frame2 >= 12) {
							delay = 41;
							pose = 0;
							animFrame = 0;
							spriteId = 0;
							this.frame2 = 0;
						}
					} else {
						delay++;
						pose = 0;
						updateFrame();

						if (delay == 59) {
							delay = 40;
							startX = -64;
							startY = 115;
							coinCount = 104;
							scrollX = 95;
							this.frame2 = 0;
							animFrame = 0;
						}

					}
				} else if (menuScreen == 4) {
					entryIndex = -1;
					drawDialogLines(graphics, dialogLines[3]);
					if (delay == 40) {
						pose = -1;
						updatePlayer2();
						// The attack timer is held only for frames 15 to 19 of the 33-frame
						// action.
						if (this.frame2 >= 15 && this.frame2 < 20) {
							attackTimer = 20;
						}
						if (this.frame2 == 33) {
							delay = 41;
							this.frame2 = 0;
							animFrame = 0;
						}
					} else {
						delay++;
						pose = 0;
						updateFrame();

						if (delay == 59) {
							delay = 40;
							startX = -64;
							startY = 115;
							coinCount = 104;
							scrollX = 95;
							this.frame2 = 0;
							animFrame = 0;
						}
					}
				} else if (this.menuScreen == 5) {
					this.entryIndex = -1;
					this.drawDialogLines(graphics, dialogLines[4]);
					int yOffset = 0;
					// This sets the 8 tiles from 7689 to 7696.
					for (int i = 7687 + 2, len = i + 8; i < len; i++) {
						TileMap.tiles[i] = (short) (356 - 1);
					}
					cursorSprite.setRegion(56, 232, 8 * 8, 8);

					// While delay is under 55 the demo walks, moving scrollX by 6 every other
					// frame once spriteId exceeds 1. Delay 55 to 80 runs the follow-up, and then
					// everything resets with delay back at 40.
					if (delay < 55) {
						pose = 2;

						if (delay % (byte) 2 == 0 && spriteId > 1)
							scrollX += 2 * 3;

						updateFrame();
						delay++;

						if (delay == 55) {
							this.frame2 = 0;
							animFrame = (byte) yOffset;
							pose = -8;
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
							this.frame2 = 17;
							spriteId = 1;
							pose = 0;
						}
					}
				} else if (menuScreen == 6) {
					drawDialogLines(graphics, dialogLines[5]);
					// The bound uses <=, so 26 tiles from 7687 to 7712 are set.
					for (int i = 7687, len2 = i + 25; i <= len2; i++) {
						TileMap.tiles[i] = 276 + 44;
					}

					cursorSprite.setRegion(56, 232, 8 * 8, 8);
					if (delay == 40) {
						pose = -1;
						updatePlayer2();
						// The attack timer is held only for frames 6 to 8.
						if (this.frame2 >= 6 && this.frame2 < 9) {
							attackTimer = 8;
						}
						if (this.frame2 == 33) {
							delay = 41;
							this.frame2 = 0;
							animFrame = 0;
						}
					} else {
						delay++;
						pose = 0;
						updateFrame();

						if (delay == 59) {
							delay = 40;
							this.frame2 = 0;
							animFrame = 0;
						}
					}
				}

				// On pages 1 and 2 the pose advances only when the last animation frame has been
				// reached and delay has settled at 40. Page 1 chains 6, 7, 8, 10, 11, 12 and back
				// to 7. Page 2 alternates between 19 and 20.
				if (menuScreen < 3) {
					if (pose >= 0) {
						if (animFrame == actionTable[pose].length - 1) {
							if (delay == 40) {
								if (menuScreen == 1) {
									if (pose == 6) {
										pose = 7;
									} else if (pose == 7) {
										pose = 8;
									} else if (pose == 8) {
										pose = 10;
									} else if (pose == 10) {
										pose = 11;
									} else if (pose == 11) {
										pose = 12;
									} else {
										pose = 7;
									}
								} else if (menuScreen == 2) {
									if (pose == 19)
										pose = 20;
									else {
										pose = 19;
									}
								}

								this.frame2 = 0;
								animFrame = 0;
							}
						}
					}
				}

				// A delay below 40 counts up to the settled value that the pose chain waits for.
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

	/**
	 * Keys act only in states 50 and 51. Confirm is -5, FIRE, -6, 20 or -20, and exit is 22, -22
	 * or -7.
	 */
	public final void handleKey2(int keyCode) {
		if (deathCode == 50) {
			if (!gameOver) {
				if (((keyCode == -5) || (keyCode == FIRE) || (keyCode == -6)
						|| (keyCode == 20) || (keyCode == -20)) && (delay == 10)) {
					bonusPending = 3;
					charOffset = 0;
					delay = 11;
					timer = -1;
				} else if ((keyCode == 22 || keyCode == -22 || keyCode == -7)
						&& delay == 10) {
					// On difficulty 1 with locale 2, exit goes to state 51 and loads nothing.
					if (difficulty2 == 1 && locale == 2) {
						scrollX = (short) (screenWidth >> 1);
						coinCount = (short) (screenHeight >> 1);
						altMode = 1;
						frame2 = 0;
						updateScore();
						deathCode = 51;
						timer = -1;
						frame2 = 0;
					} else {
						altMode = 1;
						cacheFlag = 0;
						loadMode = 0;
						resetFlag = 0;
						resetFlag = 0;
						restartRequested = 0;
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
										GameScreen.advanceMenu(game);
										GameScreen.prepareLevel(game);
										game.cacheFlag = 1;
										altMode = 1;
										GameScreen.timer = -1;
										entryIndex = -1;
										EnemyController.activeIndex = -1;
										health = 80;
										frame2 = 0;
										animFrame = 0;
										spriteId = 0;
										facing = 0;
										pose = 0;
										keyAction = -1;
										needsRedraw = true;
										EnemyController.kills = 0;
										jumpLock = 1;
										// A zero highScore and bounceCount means no stored start
										// point. The run totals are cleared, the start is picked
										// by difficulty2, and then it is stored in highScore and
										// bounceCount. With difficulty2 of 4 or more, the start
										// keeps its current value.
										if (highScore == 0 && bounceCount == 0) {
											bestTime = 0;
											maxCount = 0;
											elapsed = 0;
											activeIndex = -1;
											deathCount = 0;
											difficulty = 0;
											coins = 0;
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

											frame = 1;
											highScore = startX;
											bounceCount = startY;
											// The loaded and saved level values move into the
											// bonus fields and are then cleared. The level2 value
											// ends as -1.
											bonus2 = loadedLevel;
											bonusIndex = savedLevel;
											currentIndex = level2;
											loadedLevel = 0;
											savedLevel = 0;
											level2 = -1;
											// For example, bonus2 of 2 gives currentIndex 11.
											if (bonus2 > 0 && difficulty2 < 4) {
												currentIndex = 9 + bonus2;
											}

										}

										enemyController.maxHealth = 10;
										enemyController.barWidth = 20;
										enemyController.barOffset = 0;
										restartRequested = 0;
										frame = 1;
										GameScreen.this.saveSlot();
										GameScreen.finishLevel(game);
										game.gameOver = false;
										game.cacheFlag = 0;

										// A restart or reset requested during saving sends the
										// game to state -100 and clears both requests.
										if (restartRequested == 1 || resetFlag == 1) {
											deathCode = -100;
											resetFlag = 0;
											restartRequested = 0;
										}

									} catch (Exception ex) {
									}
								}

								// This block runs only if loadMode is 1 by the time the first
								// block has finished. loadMode was set to 0 just before the thread
								// started, so this needs a change made meanwhile.
								if (game.loadMode == 1) {
									GameScreen.updateGame(game);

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

										// The stride is eight times tileBits, so 32 gives 256 and
										// 64 gives 512.
										TileMap.tileStride = TileMap.tileBits << 3;
										if (TileMap.tileImage == null)
											TileMap.tileImage = Image
													.createImage("/T1");
										DataInputStream dataInput;
										// With altMode 0 the map is read from "/1". Otherwise the
										// resource is named after difficulty2, for example "/2".
										if (altMode == 0) {
											dataInput = new DataInputStream(getClass()
													.getResourceAsStream("/1"));
										} else {
											dataInput = new DataInputStream(getClass()
													.getResourceAsStream(new StringBuffer().append("/")
															.append(difficulty2).toString()));
										}

										// The map header is two unsigned bytes, each the base-2
										// log of a side. For example, 6 and 5 give a 64 × 32 map
										// of 2048 tiles. The array is allocated only while it is
										// null, so later loads reuse it and read exactly
										// tiles.length shorts, whatever the header says.
										direction = (byte) dataInput.readUnsignedByte();
										TileMap.mapWidth = (short) (1 << direction);
										TileMap.mapHeight = (short) (1 << dataInput.readUnsignedByte());
										if (TileMap.tiles == null)
											TileMap.tiles = new short[TileMap.mapWidth
													* TileMap.mapHeight];

										for (int index = 0; index < TileMap.tiles.length; ++index) {
											TileMap.tiles[index] = dataInput.readShort();
										}

										dataInput.close();
									} catch (Exception ignored) {
									}

									altMode = 1;
									GameScreen.timer = -1;
									entryIndex = -1;
									EnemyController.activeIndex = -1;
									health = 80;
									frame2 = 0;
									animFrame = 0;
									spriteId = 0;
									facing = 0;
									pose = 0;
									keyAction = -1;
									needsRedraw = true;
									EnemyController.kills = 0;
									jumpLock = 1;
									if (game.difficulty2 < 4
											&& game.resetFlag == 1) {
										GameScreen.updateSprites(game);
									}

									game.elapsed = 0;
									game.jumpLock = 1;
									game.startX = game.highScore;
									game.startY = game.bounceCount;
									game.enemyController.maxHealth = 10;
									game.enemyController.barWidth = 20;
									game.enemyController.barOffset = 0;
									game.restartRequested = 0;
									game.frame = 1;
									GameScreen.this.saveSlot();
									GameScreen.finishLevel(game);
									game.gameOver = false;
									game.cacheFlag = 0;

									if (game.restartRequested == 1 || game.resetFlag == 1) {
										game.deathCode = -100;
										game.resetFlag = 0;
										game.restartRequested = 0;
									}

								}
							}
						};
						scrollX = (short) (screenWidth >> 1);
						coinCount = (short) (screenHeight >> 1);
						timer = -1;
						deathCode = 100;
					}

					cacheFlag = 0;
					frame2 = 0;
				} else if (((keyCode == 22) || (keyCode == -22)
						|| (keyCode == -7))
						&& (delay > 10)) {
					delay = 410;
					altMode = 1;
					if (difficulty2 == 1 && locale == 2) {
						scrollX = (short) (screenWidth >> 1);
						coinCount = (short) (screenHeight >> 1);
						altMode = 1;
						frame2 = 0;
						updateScore();
						deathCode = 51;
						timer = -1;
						frame2 = 0;
					} else {
						altMode = 1;
						cacheFlag = 0;
						resetFlag = 0;
						loadMode = 0;
						resetFlag = 0;
						restartRequested = 0;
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
										GameScreen.advanceMenu(game);
										GameScreen.prepareLevel(game);
										game.cacheFlag = 1;
										altMode = 1;
										GameScreen.timer = -1;
										entryIndex = -1;
										EnemyController.activeIndex = -1;
										health = 80;
										frame2 = 0;
										animFrame = 0;
										spriteId = 0;
										facing = 0;
										pose = 0;
										keyAction = -1;
										needsRedraw = true;
										EnemyController.kills = 0;
										jumpLock = 1;
										if (highScore == 0 && bounceCount == 0) {
											bestTime = 0;
											maxCount = 0;
											elapsed = 0;
											activeIndex = -1;
											deathCount = 0;
											difficulty = 0;
											coins = 0;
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

											frame = 1;
											highScore = startX;
											bounceCount = startY;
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

										enemyController.maxHealth = 10;
										enemyController.barWidth = 20;
										enemyController.barOffset = 0;
										restartRequested = 0;
										frame = 1;
										GameScreen.this.saveSlot();
										GameScreen.finishLevel(game);
										game.gameOver = false;
										game.cacheFlag = 0;

										if (restartRequested == 1 || resetFlag == 1) {
											deathCode = -100;
											resetFlag = 0;
											restartRequested = 0;
										}

									} catch (Exception ex) {
									}
								}

								if (game.loadMode == 1) {
									GameScreen.updateGame(game);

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
										if (TileMap.tiles == null)
											TileMap.tiles = new short[TileMap.mapWidth
													* TileMap.mapHeight];

										for (int index = 0; index < TileMap.tiles.length; ++index) {
											TileMap.tiles[index] = dataInput.readShort();
										}

										dataInput.close();
									} catch (Exception ignored) {
									}

									altMode = 1;
									GameScreen.timer = -1;
									entryIndex = -1;
									EnemyController.activeIndex = -1;
									health = 80;
									frame2 = 0;
									animFrame = 0;
									spriteId = 0;
									facing = 0;
									pose = 0;
									keyAction = -1;
									needsRedraw = true;
									EnemyController.kills = 0;
									jumpLock = 1;
									if (game.difficulty2 < 4
											&& game.resetFlag == 1) {
										GameScreen.updateSprites(game);
									}

									game.elapsed = 0;
									game.jumpLock = 1;
									game.startX = game.highScore;
									game.startY = game.bounceCount;
									game.enemyController.maxHealth = 10;
									game.enemyController.barWidth = 20;
									game.enemyController.barOffset = 0;
									game.restartRequested = 0;
									game.frame = 1;
									GameScreen.this.saveSlot();
									GameScreen.finishLevel(game);
									game.gameOver = false;
									game.cacheFlag = 0;

									if (game.restartRequested == 1 || game.resetFlag == 1) {
										game.deathCode = -100;
										game.resetFlag = 0;
										game.restartRequested = 0;
									}

								}
							}
						};
						scrollX = (short) (screenWidth >> 1);
						coinCount = (short) (screenHeight >> 1);
						timer = -1;
						deathCode = 100;
					}
					frame2 = 0;
					cacheFlag = 0;
					v2 = 1;
				} else if ((keyCode == -5) || (keyCode == FIRE)
						|| (keyCode == -6) || (keyCode == 20) || (keyCode == -20)) {
					// A confirm with delay above 10 is ignored until delay reaches 150. It then
					// advances v2, which stops at 15.
					if ((delay > 10) && (v2 != 15)) {
						if (delay < 150) {
							return;
						}
						v2 += 1;
						delay = 11;
						timer = -1;
					}
				}
			} else {
				// Here confirm resets the demo and steps menuScreen through 1 to 6. The wrap back
				// to 1 also sets flag2 to 1, so page 1 starts again from pose 6.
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
					frame2 = 0;
					delay = 40;
					animFrame = 0;
					altMode = 1;
				} else if (((keyCode == 22) || (keyCode == -22) || (keyCode == -7))) {
					gameOver = false;
					deathCode = 4;

				} else {
					// Codes 1 and -1 move the cursor up, and 6 and -2 move it down.
					if ((keyCode != 1) && (keyCode != -1)) {
						if ((keyCode == 6)
								|| (keyCode == -2)) {
							cursor++;
							// The cursor stays at or below length - 3, so 5 lines allow a cursor
							// of at most 2. Moving up stops at 0.
							if (cursor + 3 > dialogLines[menuScreen - 1].length) {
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
		// In state 51, each confirm raises difficulty2 until it reaches 3, and then the state
		// becomes -51.
		if (deathCode == 51) {
			if ((keyCode == -5) || (keyCode == FIRE)
					|| (keyCode == 20) || (keyCode == -20) || (keyCode == -6)) {
				if (difficulty2 < 3) {
					difficulty2 += 1;
					locale = 1;
					cacheFlag = 0;
					resetFlag = 0;
					deathCode = 20;

					cursor = 0;
					delay = 10;
				} else {
					deathCode = -51;
				}

			}

			return;
		}
	}
	/**
	 * These static wrappers give the loader thread access to the instance's setup and save steps.
	 */
	public static final void advanceMenu(GameScreen screen) {
		screen.setupLevelData();
	}
	public static final void prepareLevel(GameScreen screen) {
		screen.loadTileTable();
	}
	public static final void finishLevel(GameScreen screen) {
		screen.saveSettings();
	}

	public static final void updateGame(GameScreen screen) {
		screen.loadSlot();
	}

	public static final void updateSprites(GameScreen screen) {
		screen.paintTiles();
	}


}
