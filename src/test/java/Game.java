import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts GameMIDlet once per test JVM in MicroEmulator's headless host and hands out its screen.
 */
public final class Game {

    public interface Until {
        boolean done(GameScreen g);
    }

    private static GameScreen game;

    public static GameScreen start() throws Exception {
        if (game == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
            MIDlet m = org.microemu.MIDletBridge.getCurrentMIDlet();
            for (int i = 0; i < 100 && Display.getDisplay(m).getCurrent() == null; i++) {
                Thread.sleep(50);
            }
            game = (GameScreen) Display.getDisplay(m).getCurrent();
        }
        return game;
    }

    public static void waitFor(GameScreen g, String what, Until until) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (until.done(g)) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
