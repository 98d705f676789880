import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main gameplay canvas: player animation, level object updates, HUD, clock and
 * score popup drawing.
 */
public final class GameScreen extends FullCanvas implements Runnable {
	
	// === Screen & Graphics ===
	public int screenWidth, screenHeight;
	public static int command2 = 0;
	public byte deathCode;
	public static short timer;
	public static String message;
	
	// === State Flags ===
	public boolean needsRedraw;
	
	// === Player Physics ===
	public short jumpHeight = 10;
    public short speed = 10; 
    public byte lives = 3;
    public byte health;
    public int frame2;
    public byte animFrame;
    public int spriteId;
	
	// === Animation Tables ===
	public byte[][] actionTable, blockData, tileData;
	
	// === Scrolling & Items ===
	public int scrollX,
    coinCount, bonus2, bonusIndex = 0, currentIndex = -1;
    public byte blinkTimer = 0;
    public int counter2;
	
	
	// === Filters & Modes ===
	public byte difficulty, direction;
	public EnemyController level;
	public int entryIndex;
	
	// === Audio ===
	public Sound sound;
	public byte pendingAction = -1;
	public int introTimer = -1, ammo2 = 15;
	public Image overlayImage;
	
	// === Player State ===
	public int startX, startY;
	public byte difficulty2 = 4;
	public int subState;
	public byte facing;
	public byte keyState;
	public byte distance;
	public byte ammo;
	public byte hintLevel;
	public int bounceCount;
	public int coins;
	public int counter;
    public int bestTime = 9999;
    public int maxCount = 99;
    public long startTime;
    public int elapsed;
    public int activeIndex;
    public byte jumpLock = 0;
    public boolean gameOver = false;
	
	/**
	 * Looks up to maxItems steps ahead of the player and returns the first step that
	 * reaches a tile in the range 320..422, or that falls in the 10-pixel band near the
	 * end of the current platform when that platform is of type 1 or 2.
	 *
	 * @param maxItems the number of steps to examine
	 * @return the matching step, or maxItems if none match
	 */
	private final int findPinIndex(int maxItems) {
		short[] platform = null;
		if (entryIndex >= 0)
			platform = level.platforms[entryIndex];
		for (int i = 1; i <= maxItems; i++) {
			// Checks tile row 22 + i for the 320..422 range.
			if (getTile(0, 22 + i) >= 320 && getTile(0, 22 + i) <= 422)
				return i;
			if (platform != null && (platform[6] == 2 || platform[6] == 1)) {
				int objY = startY + coinCount + i;
				// The band runs from 4 px before the platform's end (field 2 plus the size of
				// field 5) for 10 px.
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
		// After game over this is always false.
		if (gameOver)
			return false;
		for (int i = 0; i < level.enemies.length; i++) {
			// Any entry with field 13 equal to 1 counts.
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
		
		// Tiles 352 and 353 enter state 25 once. Later ticks on those tiles change nothing.
		if ((scanBound = getTile(0, 26)) == 353 || scanBound == 352) {
			if (subState != 25) {
				health = 1;
				subState = 25;
				frame2 = 0;
				animFrame = 0;
				command2 = 0;
			}
			return;
		}
		
		if (scanBound == 355) {
			if (subState != -8) {
				// State -12 turns into -8, and -8 is left as is.
				if (subState == -12)
					subState = -8;
				else if (subState != 24) {
					subState = 24;
					frame2 = 0;
					animFrame = 0;
				}
				if (subState == 24)
					startX += 1 - (facing >> 1) << 1;
			}
			
			command2 = 0;
		} else if (subState == 24) {
			subState = 9;
			frame2 = 6;
			animFrame = 2;
			command2 = 0;
		}
	}
	
	/**
	 * Per-tick update of the player offsets and all level objects.
	 */
	private final void updatePlayer() {
		// Eases distance toward +32 (facing 0) or -32 (facing 4). In subState 4 it creeps out to
		// ±40 instead.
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
		
		// Drains 4 per tick unless command2 is 56 or 6. A value of 1..3 goes briefly negative and
		// is zeroed on the next tick.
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
		
		// While the spinner runs, field 8 of the second-to-last object counts down and field 5 is
		// cleared at zero. Otherwise field 8 is rearmed to 50.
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
		TileMap.drawFrame(startX + scrollX, startY + coinCount, spriteId, 0, facing);
		if (bonus2 == 1)
			drawSprite(TileMap.cursorSprite);
		else if (bonus2 == 2)
			drawFigure(TileMap.cursorSprite);
		if (blinkTimer > 0)
			drawEffect();
	}
	
	/**
	 * Updates the wind-up animation for throwing actions.
	 */
	private final void updateWindup() {
		int handImage = 0, bodyImage = 0;
        int handX = 0, handY = 0, bodyX = 0, bodyY = 0;
		
		// Stages change every 3 ticks, and the wind-up ends at tick 11.
		if (frame2 < 3) {
			spriteId = 29;
			bodyImage = 134;
			handImage = 133;
			
			bodyX = -10 + facing * 5;
			bodyY = 15;
			handX = 4 - (facing << 1);
			handY = 15;
		} else if (frame2 < 6) {
			if (checkGroundBelow() == 0)
				spriteId = 0;
			
			bodyImage = 140;
			handImage = 135;
			
			bodyX = 0;
			bodyY = 2;
			handX = -6 + facing * 3;
			handY = 10;
		} else if (frame2 < 9) {
			bodyImage = 134;
			handImage = 133;
			
			bodyX = -10 + facing * 5;
			bodyY = -10;
			handX = 4 - (facing << 1);
			handY = -2;
		} else if (frame2 < 11) {
			bodyImage = 140;
			handImage = 135;
			
			bodyX = 0 + facing;
			bodyY = -20;
			handX = -2 + facing;
			handY = -16;
		} else if (frame2 >= 11) {
			bodyImage = 140;
			handImage = 135;
			
			bodyX = 0 + facing;
			bodyY = -20;
			handX = -2 + facing;
			handY = -16;
			
			deathCode = 0;
			frame2 = 0;
			animFrame = 0;
			// Only the low bit of the object's field matters, so bonus2 ends up 1 or 2.
			// currentIndex must point at a valid object here, because its initial -1 would fail.
			bonus2 = 1 + (level.objects[currentIndex][0] & 1);
			if (bonus2 > 2)
				bonus2 = 1;
			if (checkGroundBelow() == 1)
				subState = 19;
			else
				subState = (short) (bonus2 * 17 - (bonus2 ^ 1));
		}
		
		frame2++;
		
		// Body behind, player in the middle, hand on top.
		TileMap.drawFrame(startX + scrollX + bodyX, startY + coinCount + bodyY, bodyImage, 2, 0);
		TileMap.drawFrame(startX + scrollX, startY + coinCount, spriteId, 0, facing);
		TileMap.drawFrame(startX + scrollX + handX, startY + coinCount + handY, handImage, 2, 0);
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
		
		if (frame2 < 3) {
			bodyImage = 140;
			overImage = 135;
			
			bodyX = 0;
			bodyY = -16;
			overX = -2;
			overY = -16;
			
			// Mirrors the body frame: facing 0 gives 1 + (1 << 2) = 5, and facing 4 gives 1 + (1
			// << 0) = 2.
			drawFacing = 1 + (1 << ((facing ^ 4) >> 1));
		} else if (frame2 < 6) {
			bodyImage = 134;
			overImage = 133;
			
			bodyX = -10 + facing * 5;
			bodyY = -4;
			overX = 4 - (facing << 1);
			overY = -6;
			flashCount = 0;
			
			drawFacing = 1 + (1 << ((facing ^ 4) >> 1));
		} else if (frame2 < 9) {
			bodyImage = 140;
			overImage = 133;
			
			bodyX = 4 - (facing << 1);
			bodyY = 2;
			overX = -6 + facing * 3;
			overY = 0;
			flashCount = 1;
			
			drawFacing = 1 + (1 << ((facing ^ 4) >> 1));
		} else if (frame2 < 12) {
			bodyImage = 134;
			overImage = 133;
			
			bodyX = -12 + facing * 6;
			bodyY = 12;
			overX = 6 - facing * 3;
			overY = 10;
			flashCount = 2;
			
			drawFacing = 1 + (1 << ((facing ^ 4) >> 1));
		} else if (frame2 < 18)
			flashCount = 3;
		else if (frame2 < 21)
			flashCount = 2;
		else if (frame2 < 24)
			flashCount = 1;
		else if (frame2 < 26)
			flashCount = 0;
		else {
			flashCount = 0;
			deathCode = 0;
			
			command2 = 0;
			// Set to -1 so the increment below leaves frame2 at 0.
			frame2 = -1;
			// Adds 16, capped at 80, the bar's full width; 70 becomes 80.
			if (health <= 64)
				health += 16;
			else
				health = 80;
			
			subState = 0;
		}
		
		frame2++;
		
		if (bodyImage != -1)
			TileMap.drawFrame(startX + scrollX + bodyX, startY + coinCount + bodyY, bodyImage, 2, drawFacing);
		
		// flashCount -1 draws nothing, and n draws n + 1 mirrored pairs 2 px apart.
		for (int i = 0; i <= flashCount; i++) {
			TileMap.drawFrame(startX + scrollX - i * 2, startY + coinCount - 3, 49, 0, facing);
			TileMap.drawFrame(startX + scrollX + i * 2, startY + coinCount - 3, 49, 0, facing);
		}
		
		TileMap.drawFrame(startX + scrollX, startY + coinCount, 1, 0, facing);
		if (overImage != -1)
			TileMap.drawFrame(startX + scrollX + overX, startY + coinCount + overY, overImage, 2, 0);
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
				// Case 7 draws its own frame and returns; other cases share the draw below.
				if (facing == 4)
					TileMap.drawFrame(startX + scrollX + (1 - (facing >> 1)) * 6 + 6, startY + coinCount + 12
							+ 8, 123 + 1, 2, 0);
				else
					TileMap.drawFrame(startX + scrollX + (1 - (facing >> 1)) * 6 + 4, startY + coinCount + 12
							+ 8, 123, 2, 0);
				blinkTimer = 0;
				return;
			default :
				break;
		}
		
		if (facing == 4)
			TileMap.drawFrame(startX + scrollX + (1 - (facing >> 1)) * ox, startY + coinCount + oy, 113 + 1,
					2, 0);
		else
			TileMap.drawFrame(startX + scrollX + (1 - (facing >> 1)) * ox + 12, startY + coinCount + oy, 115,
					2, 0);
		blinkTimer = 0;
	}
	
	/**
	 * Draws the line overlay for the current sprite frame, mirrored with the facing.
	 */
	private final void drawSprite(Graphics graphics) {
		graphics.setColor(11569152);
		
		// This is 1 for facing 0 and -1 for facing 4. Point x values are stored relative to 24 so
		// they can be flipped about the sprite.
		int mirror = 1 - (facing >> 1);
		int spriteType = 0;
        int spriteType2 = 0;
		
		int ox = startX - TileMap.offsetX + scrollX;
		int oy = startY - TileMap.offsetY + coinCount - 23;
		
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
			// Deliberate fall-through: 19 uses rows 10-13, 31 uses rows 16-19 and 45 uses rows
			// 22-25. Each draws four lines and returns.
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
		int ox = startX - TileMap.offsetX + scrollX;
		int oy = startY - TileMap.offsetY + coinCount - 23;
		int spriteType2 = 1 - (facing >> 1);
		graphics.setStrokeStyle(0);
		
		// Ids up to 19 except 9 and 13 map directly. 29-32 map to 20-23, and 44-45 map to 24-25.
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
		
		// Read even when no mapping applies, so tileData[0] must exist.
		byte[] pts = tileData[followCommand];
		
		if (determined) {
			graphics.setColor(177, 137, 0 + 2);
			graphics.drawLine(ox + spriteType2 * (pts[0] - 24), oy + pts[1], ox + spriteType2
					* (pts[2] - 24), oy + pts[3]);
			graphics
					.drawLine(ox + spriteType2 * (pts[12] - 24), oy + pts[13], ox + spriteType2
							* (pts[14] - 24), oy + pts[15]);
			
			// Rows longer than 21 bytes add two lines, and rows longer than 29 add a third.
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
		// Black covers the missing part of the 80-point bar from its right end: health 60 draws a
		// 20-wide block at x = 104.
		graphics.fillRect(124 - (80 - health), screenHeight - 30, 80 - health, 5);
		
		if (bonus2 != 0) {
			graphics.setColor(13408512);
			graphics.fillRect(screenWidth - 25, screenHeight - 40 + 20, 12, 5);
			graphics.setColor(16711680);
			graphics.fillRect(screenWidth - 25, screenHeight - 40 + 20, bonusIndex, 5);
			graphics.setColor(7010774);
			graphics.drawRect(screenWidth - 25, screenHeight - 40 + 20, 12, 5);
			
			int ax = 89 + bonus2;
			TileMap.drawFrame(TileMap.offsetX + 158, TileMap.offsetY + screenHeight - 32, ax, 2, 0);
		}
		
		if (EnemyController.keys[0] > 0)
			TileMap.drawFrame(TileMap.offsetX + 58, TileMap.offsetY + (screenHeight - 40 + 27),
					101 + EnemyController.keys[0], 2, 0);
		if (EnemyController.keys[1] > 0)
			TileMap.drawFrame(TileMap.offsetX + 69, TileMap.offsetY + (screenHeight - 40 + 27),
					101 + EnemyController.keys[1], 2, 0);
		
		if (difficulty > 0) {
			TileMap.drawFrame(TileMap.offsetX + 100, TileMap.offsetY + (screenHeight - 40 + 28),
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
			TileMap.cursorSprite.setColor(16316416);
			// Slides the dial in: x goes from screenWidth + 8 at tick 0 to screenWidth - 30 at
			// tick 19, then it stays at screenWidth - 32.
			TileMap.cursorSprite.fillArc(screenWidth - 32 + 40 - (introTimer << 1), 9, 23, 23, 0, 360);
		} else if (introTimer < 8000) {
			// One step every ammo2 ticks; this starts at introTimer 20, after the slide-in.
			if (introTimer % ammo2 == 0)
				pendingAction += 1;
			TileMap.cursorSprite.setColor(16316416);
			TileMap.cursorSprite.fillArc(screenWidth - 32, 9, 23, 23, 0, 360);
			TileMap.cursorSprite.setColor(16273472);
			
			// Step 3 is skipped.
			if (pendingAction == 3)
				pendingAction = 4;
			// The unary minus binds before the shift, so the sweep is -8 degrees per step. The
			// dial is full at 45 steps (45 * 8 = 360), drawn clockwise from the top.
			TileMap.cursorSprite.fillArc(screenWidth - 32, 9, 23, 23, 90, -pendingAction << 3);
			
			if (pendingAction == 45) {
				applyStance();
				pendingAction = -1;
				// 8000 marks completion; 20 ticks later the timer is set to -2 and becomes -1,
				// which is idle.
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
						level.objects[index][4] = 0;
					else
						level.objects[index][3] = 4;
					// Index 21 pairs with object 0 and index 24 with object 23.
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
		// At most one second is added per call.
		if ((System.currentTimeMillis() - startTime) / 1000L >= 1L) {
			startTime = System.currentTimeMillis();
            bestTime += 1;
			
			// bestTime holds seconds and maxCount minutes, each shown padded to two digits, e.g. 5
			// and 7 give "05:07".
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
			// A popup starts when coins moves away from the last shown total. It lasts 10 ticks,
			// rising 2 px per tick.
			if (coins != elapsed && activeIndex < 0)
				activeIndex = 0;
			
			if (activeIndex >= 0 && activeIndex < 10 && jumpLock != 1) {
				activeIndex += 1;
				text = Integer.toString(coins - elapsed);
				if (jumpLock == -1)
					text = Integer.toString(-100);
				
				TileMap.cursorSprite.setColor(255, 255, 255);
				
				// Centres the text assuming 7 px per character: "150" shifts left by 10.
				TileMap.cursorSprite.drawString(new StringBuffer().append("").append(text)
						.toString(), startX + scrollX - TileMap.offsetX - (text.length() * 7 >> 1),
						startY + coinCount - 24 - TileMap.offsetY - (activeIndex << 1),
						Graphics.TOP | Graphics.LEFT);
			} else if (activeIndex >= 10) {
				activeIndex = -1;
				// Records the shown total so the same change does not pop up again.
				elapsed = coins;
			}
		}
	}
	
	/**
	 * Steps the animation of the current action; the last byte of each action entry
	 * holds its ticks per frame.
	 */
	private final void updateFrame() {
		byte last;
		// The last byte of each row is ticks per frame and the bytes before it are frame ids, so a
		// row of 5 bytes with 3 ticks gives 4 frames and a 12-tick cycle. The product is cast to
		// byte, so it must stay under 128.
		byte cycleTicks = (byte) ((last = (byte) (actionTable[subState].length - 1)) * actionTable[subState][last]);
		
		if (animFrame < last) {
			if (frame2 % actionTable[subState][last] == 0) {
				// Masked so frame ids above 127 read as 0..255 instead of negative.
				spriteId = actionTable[subState][animFrame] & 0xff;
				
				animFrame++;
			}
		} else if (frame2 >= cycleTicks) {
			// States 0-4, 15 and 24 loop in place. States 5, 19, 20, 22 and 33 return to state 3,
			// and all others return to state 0.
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
			// Set to -1 so the increment below makes the new cycle start at tick 0.
			frame2 = -1;
		}
		frame2++;
	}
}
