/*
 * Drives the main menu, the in-game menu and the screens they open only through UP, DOWN, CONFIRM
 * and BACK. It checks the screen number, cursor and flags after each key. All tests share one
 * started game, so each first forces the screen and cursor. The last test checks that scores,
 * unlocked chapters and the continue flag survive a fresh GameScreen.
 */
import org.junit.Test;
import static org.junit.Assert.*;

public class MenuTest {

    // main-menu entry -> the screen it opens
    private static final int[] OPENS = {5, 14, 6, 7, 8, 9, 13};

    @Test
    public void mainMenuEntriesOpenTheirScreensAndBackReturnsToTheEntryLeft() throws Exception {
        GameScreen g = Game.mainMenu();
        for (int entry = 0; entry < OPENS.length; entry++) {
            g.screen = 4;
            g.cursor = 0;
            // From cursor 0, n DOWN presses select entry n.
            Game.keys(g, Game.DOWN, entry);
            Game.keys(g, Game.CONFIRM, 1);
            assertEquals("entry " + entry, OPENS[entry], g.screen);
            Game.keys(g, Game.BACK, 1);
            assertEquals("back from entry " + entry, 4, g.screen);
            // BACK keeps the cursor on the entry just left.
            assertEquals(entry, g.cursor);
        }
    }

    @Test
    public void inGameMenuOpensTheSameScreensAndBackReturnsToIt() throws Exception {
        GameScreen g = Game.mainMenu();
        g.screen = 0;
        g.subState = 0;
        // Key -6 in play with subState 0 opens the in-game menu, screen -1, and sets menuMode to
        // 1.
        g.keyPressed(-6);
        assertEquals(-1, g.screen);
        assertEquals(1, g.menuMode);
        // The in-game menu has eight entries: entry 0 resumes play, and entries 1 to 7 open the
        // same screens as main-menu entries 0 to 6.
        for (int entry = 1; entry < 8; entry++) {
            g.screen = -1;
            g.cursor = 0;
            Game.keys(g, Game.DOWN, entry);
            Game.keys(g, Game.CONFIRM, 1);
            assertEquals("entry " + entry, OPENS[entry - 1], g.screen);
            Game.keys(g, Game.BACK, 1);
            assertEquals("back from entry " + entry, -1, g.screen);
        }
        g.cursor = 0;
        // Entry 0 resumes play.
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(0, g.screen);
    }

    @Test
    public void menuCursorsWrapAndStayInBounds() throws Exception {
        GameScreen g = Game.mainMenu();
        // The main menu wraps: UP from 0 goes to the last of its seven entries, 6, and DOWN from
        // there returns to 0.
        Game.keys(g, Game.UP, 1);
        assertEquals(6, g.cursor);
        Game.keys(g, Game.DOWN, 1);
        assertEquals(0, g.cursor);

        g.screen = -1;
        g.cursor = 7;
        // The in-game menu's last entry is 7; DOWN wraps it to 0.
        Game.keys(g, Game.DOWN, 1);
        assertEquals(0, g.cursor);

        // start menu: 'continue' is skipped while there is nothing to continue
        g.screen = 4;
        g.cursor = 0;
        g.canContinue = 0;
        // Confirming main-menu entry 0 opens the start menu; with canContinue 0 its cursor starts
        // at 1, past continue.
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(1, g.cursor);
        // UP from 1 skips continue and wraps to 2; with canContinue 1, UP from 1 reaches 0.
        Game.keys(g, Game.UP, 1);
        assertEquals(2, g.cursor);
        Game.keys(g, Game.DOWN, 1);
        assertEquals(1, g.cursor);
        g.canContinue = 1;
        Game.keys(g, Game.UP, 1);
        assertEquals(0, g.cursor);
        // Cleared again because later tests share this game.
        g.canContinue = 0;

        // settings: two entries
        g.screen = 8;
        g.cursor = 0;
        // Settings has two entries, so UP and DOWN both flip between 0 and 1.
        Game.keys(g, Game.UP, 1);
        assertEquals(1, g.cursor);
        Game.keys(g, Game.DOWN, 1);
        assertEquals(0, g.cursor);
    }

    @Test
    public void helpShowsTheKeyListAndAboutTheDescription() throws Exception {
        GameScreen g = Game.mainMenu();
        Game.keys(g, Game.DOWN, 2);
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(6, g.screen);
        // Game.painted collects the strings one frame draws. Help must draw the key list, found by
        // its line for key 5, and about must draw none of it.
        assertTrue(Game.painted(g).indexOf("5键：攻击") >= 0);
        Game.keys(g, Game.BACK, 1);
        Game.keys(g, Game.DOWN, 3);
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(9, g.screen);
        assertTrue(Game.painted(g).indexOf("键") < 0);
    }

    @Test
    public void textScreensScrollSixLinesWithinTheTextAndShowArrowsOnlyWhereLinesLie() throws Exception {
        GameScreen g = Game.mainMenu();
        g.cursor = 1;
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(14, g.screen);
        // Scrolling needs more than six credit lines; cursor is the first visible line.
        assertTrue(g.creditLines.length > 6);
        assertFalse(g.canScrollUp);
        assertTrue(g.canScrollDown);
        Game.keys(g, Game.DOWN, g.creditLines.length);
        // The cursor stops at length − 6, so with 10 lines it stops at 4. The flags then show only
        // the up arrow.
        assertEquals(g.creditLines.length - 6, g.cursor);
        assertTrue(g.canScrollUp);
        assertFalse(g.canScrollDown);
        Game.keys(g, Game.UP, g.creditLines.length);
        assertEquals(0, g.cursor);
        assertFalse(g.canScrollUp);
        assertTrue(g.canScrollDown);
        // CONFIRM also leaves a text screen for the main menu.
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(4, g.screen);
    }

    @Test
    public void settingsToggleTheSoundAndItsLabels() throws Exception {
        GameScreen g = Game.mainMenu();
        g.cursor = 4;
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(8, g.screen);
        byte before = g.soundEnabled;
        Game.keys(g, Game.CONFIRM, 1);
        // Each CONFIRM on the sound entry flips soundEnabled between 0 and 1.
        assertEquals(before ^ 1, g.soundEnabled);
        // The settings label is the very string from row 4 chosen by soundEnabled, so it follows
        // each toggle.
        assertSame(g.dialogTexts[4][g.soundEnabled], g.dialogTexts[3][1]);
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(before, g.soundEnabled);
        assertSame(g.dialogTexts[4][g.soundEnabled], g.dialogTexts[3][1]);
    }

    @Test
    public void resetAsksFirstBackKeepsTheScoresConfirmRestoresTheDefaultsAndShowsThem() throws Exception {
        GameScreen g = Game.mainMenu();
        g.playerNames[0] = "ZED";
        g.highScores[0] = 9000;
        g.screen = 8;
        g.cursor = 1;
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(15, g.screen);
        // Screen 15 asks first; BACK returns to settings with the table untouched.
        Game.keys(g, Game.BACK, 1);
        assertEquals(8, g.screen);
        assertEquals("ZED", g.playerNames[0]);
        assertEquals(9000, g.highScores[0]);
        Game.keys(g, Game.CONFIRM, 1);
        // Two confirms restore the default names with strictly falling scores and show the table,
        // screen 7.
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(7, g.screen);
        assertArrayEquals(new String[] {"Alex", "Robin", "Casey", "Jamie", "Morgan"}, g.playerNames);
        for (int i = 1; i < 5; i++) {
            assertTrue(g.highScores[i - 1] > g.highScores[i]);
        }
    }

    @Test
    public void highScoresUnlockedChaptersAndContinueAreKeptAcrossRestarts() throws Exception {
        GameScreen g = Game.mainMenu();
        g.hintLevel = 2;
        g.canContinue = 1;
        g.totalScore = 3000;
        // -51 ends the game; 3000 beats the top default of 2500, so name entry follows, then the
        // table.
        g.screen = -51;
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(21, g.screen);
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(7, g.screen);

        // restart builds a new GameScreen, which must read all of these back from the record
        // store.
        GameScreen again = Game.restart();
        assertNotSame(g, again);
        assertEquals(4, again.screen);
        assertEquals(3000, again.highScores[0]);
        assertEquals(2500, again.highScores[1]);
        assertEquals(2, again.hintLevel);
        assertEquals(1, again.canContinue);
    }
}
