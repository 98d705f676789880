import org.junit.Test;
import static org.junit.Assert.*;

/** In a JVM of its own: ending the game ends the MIDlet. */
public class ExitTest {

    @Test
    public void exitAsksFirstAndConfirmEndsTheGame() throws Exception {
        GameScreen g = Game.mainMenu();
        g.cursor = 6;
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(13, g.screen);
        Game.keys(g, Game.BACK, 1);
        assertEquals(4, g.screen);
        Game.keys(g, Game.CONFIRM, 1);
        Game.keys(g, Game.CONFIRM, 1);
        assertFalse(g.running);
    }
}
