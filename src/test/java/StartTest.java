/*
 * Follows Game.start from screen 1, where cacheFlag must rise to at least 40, through a confirm to
 * the title on screen 3 and another to screen 4.
 */
import org.junit.Test;
import static org.junit.Assert.*;

public class StartTest {

    @Test
    public void startShowsTheGameScreenAndGoesOnToTheMainMenu() throws Exception {
        GameScreen game = Game.start();
        assertEquals(1, game.screen);
        // cacheFlag is a byte, so the target of 40 lies within its range.
        byte first = game.cacheFlag;
        Game.waitFor(game, "cacheFlag grows past 40", new Game.Until() {
            public boolean done(GameScreen g) { return g.cacheFlag >= 40; }
        });
        assertTrue(game.cacheFlag > first);
        game.keyPressed(Game.CONFIRM);
        Game.waitFor(game, "the title", Game.onScreen(3));
        assertEquals("开始游戏", game.dialogTexts[0][0]);
        // an empty settings store leaves the defaults
        assertEquals("Alex", game.playerNames[0]);
        assertEquals(2500, game.highScores[0]);
        assertEquals(0, game.hintLevel);
        assertEquals(0, game.canContinue);
        game.keyPressed(Game.CONFIRM);
        assertEquals(4, game.screen);
    }
}
