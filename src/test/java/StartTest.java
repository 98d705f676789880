import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;
import static org.junit.Assert.*;

public class StartTest {

    @Test
    public void startShowsTheGameScreenAndItsLoopMovesTheStartUpScreenOn() throws Exception {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
        MIDlet m = org.microemu.MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 100 && Display.getDisplay(m).getCurrent() == null; i++) {
            Thread.sleep(50);
        }
        GameScreen game = (GameScreen) Display.getDisplay(m).getCurrent();
        assertEquals(1, game.screen);
        byte first = game.cacheFlag;
        Thread.sleep(1500);
        assertTrue(game.cacheFlag > first);
    }
}
