import javax.microedition.lcdui.Display;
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
        GameScreen g = start();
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
        waitFor(g, "the title", new Until() {
            public boolean done(GameScreen s) { return s.screen == 3; }
        });
        g.keyPressed(CONFIRM);
    }

    public static void keys(GameScreen g, int key, int times) {
        for (int i = 0; i < times; i++) {
            g.keyPressed(key);
            g.keyReleased(key);
        }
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
