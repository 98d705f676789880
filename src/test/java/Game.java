import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Starts GameMIDlet once per test JVM in MicroEmulator's headless host (in-memory record
 * stores) and drives its screen through the keys and frames a player would.
 */
public final class Game {

    public static final int CONFIRM = -5;
    public static final int BACK = -7;
    public static final int UP = -1;
    public static final int DOWN = -2;

    public interface Until {
        boolean done(GameScreen g);
    }

    public static MIDlet midlet;
    private static GameScreen game;

    public static GameScreen start() throws Exception {
        if (game == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
            midlet = org.microemu.MIDletBridge.getCurrentMIDlet();
            for (int i = 0; i < 100 && Display.getDisplay(midlet).getCurrent() == null; i++) {
                Thread.sleep(50);
            }
            game = (GameScreen) Display.getDisplay(midlet).getCurrent();
        }
        return game;
    }

    /** The started game, past the sound question and the title, on the main menu. */
    public static GameScreen mainMenu() throws Exception {
        GameScreen g = loop(start());
        if (g.screen == 1) {
            passStartUp(g);
        }
        g.screen = 4;
        g.menuMode = 0;
        g.cursor = 0;
        return g;
    }

    /** Stops the shown game and starts a new GameScreen, as a second start of the MIDlet would. */
    public static GameScreen restart() throws Exception {
        game.running = false;
        game = new GameScreen((GameMIDlet) midlet);
        Display.getDisplay(midlet).setCurrent(game);
        passStartUp(game);
        return game;
    }

    private static void passStartUp(GameScreen g) throws Exception {
        waitFor(g, "the sound question", new Until() {
            public boolean done(GameScreen s) { return s.cacheFlag >= 40; }
        });
        g.keyPressed(CONFIRM);
        waitFor(g, "the title", onScreen(3));
        g.keyPressed(CONFIRM);
    }

    /** Chapter select, the chapter's cutscene skipped with the exit key, then play (screen 0). */
    public static GameScreen chapter(int chapter) throws Exception {
        GameScreen g = mainMenu();
        g.hintLevel = 2;
        g.screen = 11;
        g.cursor = (byte) (chapter - 1);
        g.keyPressed(CONFIRM);
        waitFor(g, "the cutscene", new Until() {
            public boolean done(GameScreen s) { return s.screen == 50 && s.delay == 10; }
        });
        g.keyPressed(BACK);
        waitFor(g, "play", onScreen(0));
        return g;
    }

    /** Starts the game's own loop again after manual(). */
    public static GameScreen loop(GameScreen g) {
        if (!g.running) {
            g.running = true;
            g.thread = new Thread(g);
            g.thread.start();
        }
        return g;
    }

    /** Stops the game's own loop, so that a test moves it on frame by frame. */
    public static GameScreen manual(GameScreen g) throws Exception {
        g.running = false;
        g.thread.join();
        return g;
    }

    private static Image screen;

    private static Graphics graphics() {
        if (screen == null) {
            screen = Image.createImage(176, 220);
        }
        return screen.getGraphics();
    }

    /** Paints n frames, as the loop would. */
    public static void frames(GameScreen g, int n) {
        for (int i = 0; i < n; i++) {
            g.paint(graphics());
        }
    }

    /** Paints frames until the condition holds, at most n. */
    public static void framesUntil(GameScreen g, int n, String what, Until until) throws Exception {
        for (int i = 0; i < n; i++) {
            if (until.done(g)) {
                return;
            }
            g.paint(graphics());
            Thread.sleep(1);
        }
        throw new AssertionError("no " + what + " in " + n + " frames");
    }

    /** Holds a key down for n frames, then lets it go. */
    public static void hold(GameScreen g, int key, int n) {
        g.keyPressed(key);
        frames(g, n);
        g.keyReleased(key);
    }

    /** Strikes with 5 until the crate has broken, at most ten times. */
    public static void breakCrate(GameScreen g, short[] crate) {
        for (int hit = 0; hit < 10 && crate[3] != 2; hit++) {
            hold(g, 53, 15);
            frames(g, 20);
        }
    }

    public static void keys(GameScreen g, int key, int times) {
        for (int i = 0; i < times; i++) {
            g.keyPressed(key);
            g.keyReleased(key);
        }
    }

    /** The texts one frame of the screen draws. */
    public static String painted(final GameScreen g) {
        final StringBuffer texts = new StringBuffer();
        g.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) { texts.append(s).append('\n'); }
            public void setFont(Font f) {}
            public void setColor(int rgb) {}
            public void fillRect(int x, int y, int w, int h) {}
            public void drawRect(int x, int y, int w, int h) {}
            public void drawLine(int x1, int y1, int x2, int y2) {}
            public void drawImage(Image i, int x, int y, int anchor) {}
            public void setClip(int x, int y, int w, int h) {}
            public void clipRect(int x, int y, int w, int h) {}
            public int getClipX() { return 0; }
            public int getClipY() { return 0; }
            public int getClipWidth() { return g.getWidth(); }
            public int getClipHeight() { return g.getHeight(); }
        });
        return texts.toString();
    }

    public static Until onScreen(final int n) {
        return new Until() {
            public boolean done(GameScreen g) { return g.screen == n; }
        };
    }

    public static void waitFor(GameScreen g, String what, Until until) throws Exception {
        for (int i = 0; i < 800; i++) {
            if (until.done(g)) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
