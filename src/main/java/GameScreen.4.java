import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

/**
 * Основной игровой экран: загрузка изображений и разметка тайлов карты
 * под игровые объекты.
 */
public final class GameScreen extends FullCanvas implements Runnable {
	public EnemyController level;
	public TileMap cursorSprite;

	public byte ammo;
	public Image overlayImage;

	public byte direction;
	public byte flags;
	public byte keyState;

	public static short timer;

	/**
	 * If one load fails, the later images are skipped and their slots stay null.
	 */
	private final void loadImages() {
		try {
			TileMap.images = new Image[5];
			TileMap.images[0] = Image.createImage("/lee");
			TileMap.images[1] = Image.createImage("/lee_f");
			TileMap.images[2] = Image.createImage("/el");
			TileMap.images[3] = Image.createImage("/E");
			TileMap.images[4] = Image.createImage("/E_f");
			this.overlayImage = Image.createImage("/h");
			TileMap.tileSheet = Image.createImage("/T1");
		} catch (Exception e) {
		}
	}

	private final void paintTiles() {
		// Any exception, such as an index outside the tile array, stops painting for all remaining
		// objects and hazards without a report.
		int length = this.level.objects.length;

		try {
			short[] obj;
			for (int i = 0; i < length; ++i) {
				if ((obj = this.level.objects[i])[0] == 10) {
					if (obj[3] == 2) {
						// A tile index is (y >> 3 << direction) + (x >> 3), so one map row is
						// 2^direction tiles wide. For example, y=16, x=40, direction=6 gives
						// 2*64+5=133.
						TileMap.tiles[(obj[2] >> 3 << this.direction) + (obj[1] - 8 + obj[4] >> 3)] = 65;
						TileMap.tiles[(obj[2] >> 3 << this.direction) + (obj[1] + obj[4] >> 3)] = 66;
						TileMap.tiles[(obj[2] >> 3 << this.direction) + (obj[1] + 8 + obj[4] >> 3)] = 67;

						for (int row = 1; row <= 3; ++row) {
							TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] - 8 + obj[4] >> 3)] = 74;
							TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] + obj[4] >> 3)] = 75;
							if (row == 2 && obj[4] > 0) {
								TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] + 8 + obj[4] >> 3)] = 288;
							}

							TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] + 8 + obj[4] >> 3)] = 238;
						}

						TileMap.tiles[(obj[2] + 32 >> 3 << this.direction) + (obj[1] - 8 + obj[4] >> 3)] = 32;
						TileMap.tiles[(obj[2] + 32 >> 3 << this.direction) + (obj[1] + obj[4] >> 3)] = 33;
						TileMap.tiles[(obj[2] + 32 >> 3 << this.direction) + (obj[1] + 8 + obj[4] >> 3)] = 34;
						this.cursorSprite.setRegion(obj[1] - 8 + obj[4], obj[2], 24, 40);
					}
				} else if (obj[0] == 13) {
					if (obj[3] == 6) {
						// This writes a single column of five tiles, from y-16 to y+16.
						for (int row = -2; row < 3; ++row) {
							TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] >> 3)] = 139;
						}
					}
				} else if (obj[0] == 3 && obj[6] == 3) {
					// This writes seven rows, three tiles wide. The top row uses its own set of
					// tiles.
					for (byte row = 0; row <= 6; ++row) {
						if (row == 0) {
							TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] - 8 >> 3)] = 455;
							TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] >> 3)] = 461;
							TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] + 8 >> 3)] = 457;
						} else {
							TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] - 8 >> 3)] = 453;
							TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] >> 3)] = 456;
							TileMap.tiles[(obj[2] + row * 8 >> 3 << this.direction) + (obj[1] + 8 >> 3)] = 454;
						}
					}

					this.cursorSprite.setRegion(obj[1] - 16, obj[2] - 8, 24, (obj[4] + 1) * 8);
				}
			}

			// Отрицательный x помечает объект, ещё не перенесённый на карту:
			// x временно раскодируется, тайлы записываются, затем x снова кодируется.
			for (int i = 0; i < this.level.hazards.length; ++i) {
				if (this.level.hazards[i][0] < 0) {
					this.level.hazards[i][0] = (short) (-this.level.hazards[i][0] - 1000);
					TileMap.tiles[(this.level.hazards[i][14] >> 3 << this.direction) + (this.level.hazards[i][0] - 8 >> 3)] = this.level.hazards[i][6];
					TileMap.tiles[(this.level.hazards[i][14] >> 3 << this.direction) + (this.level.hazards[i][0] >> 3)] = this.level.hazards[i][7];
					TileMap.tiles[(this.level.hazards[i][14] >> 3 << this.direction) + (this.level.hazards[i][0] + 8 >> 3)] = this.level.hazards[i][8];
					TileMap.tiles[(this.level.hazards[i][14] + 8 >> 3 << this.direction) + (this.level.hazards[i][0] - 8 >> 3)] = this.level.hazards[i][9];
					TileMap.tiles[(this.level.hazards[i][14] + 8 >> 3 << this.direction) + (this.level.hazards[i][0] + 8 >> 3)] = this.level.hazards[i][10];
					TileMap.tiles[(this.level.hazards[i][14] + 16 >> 3 << this.direction) + (this.level.hazards[i][0] - 8 >> 3)] = this.level.hazards[i][12];
					TileMap.tiles[(this.level.hazards[i][14] + 16 >> 3 << this.direction) + (this.level.hazards[i][0] + 8 >> 3)] = this.level.hazards[i][13];
					this.cursorSprite.setRegion(this.level.hazards[i][0] - TileMap.spriteSizes[94][2], this.level.hazards[i][1] - TileMap.spriteSizes[94][3], TileMap.spriteSizes[94][0], 24);
					this.level.hazards[i][0] = (short) (-1000 - this.level.hazards[i][0]);
				}
			}
		} catch (Exception e) {
		}

	}
}
