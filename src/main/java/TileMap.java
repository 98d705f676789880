import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {

    // === Map ===
    public static short[] mapData;
    public static short mapWidth;
    public static short mapHeight;
    /**
     * Map height in pixels, mapHeight << 3; the fall checks compare a pixel y with it.
     */
    public static int height;
    public static Image tileImage;
    public static int tileBits = 32;   // tiles per row of the tile sheet
    public static int tileStride;
    public static int tileSize;
    public static int tileWidth;
    public static int tileHeight;

    // === View ===
    public static Graphics graphics;
    public static int cameraX;
    public static int cameraY;
    /**
     * The game sets 0 after a map change or a camera jump; moveTo, which draws the whole view on
     * every frame, sets it back to 1.
     */
    public static byte dirty;

    // === Sprites ===
    public static Image[] images;
    public static short[][][] sprites;
    /**
     * {anchor x, anchor y, width, height} of each sprite: the box its records cover.
     */
    public static byte[][] spriteInfo = new byte[156][4];

    public int viewWidth;
    public int viewHeight;

    public TileMap(short w, short h) {
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Reads the sprite records from /spr and measures each sprite's box.
     */
    public static final void load() {
        try {
            DataInputStream in = new DataInputStream(TileMap.class.getResourceAsStream("/spr"));
            short[][][] read = new short[156][][];
            for (int id = 0; id < 156; id++) {
                read[id] = new short[in.readByte()][6];
                int minX = 0, minY = 0, maxX = 0, maxY = 0;
                for (int r = 0; r < read[id].length; r++) {
                    short[] rec = read[id][r];
                    for (int k = 0; k < 6; k++) {
                        rec[k] = in.readShort();
                    }
                    if (r == 0 || rec[4] < minX) minX = rec[4];
                    if (r == 0 || rec[5] < minY) minY = rec[5];
                    if (r == 0 || rec[4] + rec[2] > maxX) maxX = rec[4] + rec[2];
                    if (r == 0 || rec[5] + rec[3] > maxY) maxY = rec[5] + rec[3];
                }
                spriteInfo[id][0] = (byte) -minX;
                spriteInfo[id][1] = (byte) -minY;
                spriteInfo[id][2] = (byte) (maxX - minX);
                spriteInfo[id][3] = (byte) (maxY - minY);
            }
            in.close();
            sprites = read;
        } catch (Exception e) {
        }
    }

    /**
     * Puts the view's top-left at (x, y), kept inside the map, and draws the visible tiles over
     * the whole view. The player's world position is this point plus scrollX and coinCount, which
     * hold half the screen, so the player stays in the middle.
     */
    public final void moveTo(int x, int y) {
        if (graphics == null || mapData == null || tileImage == null) {
            return;
        }
        height = mapHeight << 3;
        cameraX = Math.max(0, Math.min(x, (mapWidth << 3) - viewWidth));
        cameraY = Math.max(0, Math.min(y, height - viewHeight));
        Graphics g = graphics;
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.setClip(0, 0, viewWidth, viewHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, viewWidth, viewHeight);
        for (int ty = cameraY >> 3; ty <= (cameraY + viewHeight - 1) >> 3 && ty < mapHeight; ty++) {
            for (int tx = cameraX >> 3; tx <= (cameraX + viewWidth - 1) >> 3 && tx < mapWidth; tx++) {
                int t = mapData[ty * mapWidth + tx] & 0x7fff;
                if (t != 0) {
                    int sx = (tx << 3) - cameraX;
                    int sy = (ty << 3) - cameraY;
                    g.clipRect(sx, sy, 8, 8);
                    g.drawImage(tileImage, sx - (t % tileBits) * 8, sy - (t / tileBits) * 8, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, viewWidth, viewHeight);
                }
            }
        }
        g.setClip(cx, cy, cw, ch);
        dirty = 1;
    }

    /**
     * The map cells in this world rectangle changed: the next moveTo, which draws the whole view,
     * shows them.
     */
    public final void placeAt(int x, int y, int w, int h) {
        dirty = 0;
    }

    /**
     * Draws sprite id at world (x, y) from images[img], mirrored when facing is 4.
     */
    public static final void drawSprite(int x, int y, int id, int img, int facing) {
        Graphics g = graphics;
        try {
            int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
            boolean mirror = facing == 4 && (img == 0 || img == 3);
            Image sheet = images[mirror ? img + 1 : img];
            short[][] recs = sprites[id];
            for (int r = 0; r < recs.length; r++) {
                short[] rec = recs[r];
                int sx = mirror ? sheet.getWidth() - rec[0] - rec[2] : rec[0];
                int dx = x - cameraX + (mirror ? -rec[4] - rec[2] : rec[4]);
                int dy = y - cameraY + rec[5];
                g.setClip(cx, cy, cw, ch);
                g.clipRect(dx, dy, rec[2], rec[3]);
                g.drawImage(sheet, dx - sx, dy - rec[1], Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(cx, cy, cw, ch);
        } catch (Exception e) {
        }
    }
}
