/*
 * Drives a GameScreen through the static Game helpers, which press keys, step frames and wait on
 * conditions, then checks its public fields after each step. Each test builds its own screen from
 * Game.mainMenu or Game.chapter(1) and sets fields such as screen and cursor directly to skip
 * ahead without key presses. GameScreen.timer, GameScreen.pausedTime and TileMap.cameraX are
 * static, so those values belong to the class, not to one screen.
 */
import org.junit.Test;
import static org.junit.Assert.*;

public class PlayTest {

    @Test
    public void newGameShowsTheSixTutorialPagesWithTheFigureMovingAndBackReturns() throws Exception {
        GameScreen g = Game.mainMenu();
        // Screen 5 with cursor 2 is set directly; the confirm below then leads to screen 50.
        g.screen = 5;
        g.cursor = 2;
        Game.keys(g, Game.CONFIRM, 1);
        Game.waitFor(g, "the tutorial", Game.onScreen(50));
        Game.manual(g);
        // gameOver is true during the tutorial, while the chapter cutscene in the next test has it
        // false.
        assertTrue(g.gameOver);
        for (int page = 1; page <= 6; page++) {
            assertEquals(page, g.menuScreen);
            int x = g.startX + g.scrollX, state = g.subState;
            boolean moved = false;
            // A page passes as soon as the figure's world x (startX + scrollX) or its subState
            // changes within 120 single frames.
            for (int i = 0; i < 120 && !moved; i++) {
                Game.frames(g, 1);
                moved = g.startX + g.scrollX != x || g.subState != state;
            }
            assertTrue("the figure moves on page " + page, moved);
            Game.keys(g, Game.CONFIRM, 1);
        }
        // After page 6 the confirm wraps the tutorial back to page 1.
        assertEquals(1, g.menuScreen);
        Game.keys(g, Game.BACK, 1);
        // Back leaves for screen 4, not the screen 5 the tutorial was opened from.
        assertEquals(4, g.screen);
    }

    @Test
    public void chapterSelectOffersTheUnlockedChaptersAndStartsTheChosenOne() throws Exception {
        GameScreen g = Game.mainMenu();
        g.hintLevel = 1;
        g.screen = 5;
        g.cursor = 1;
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(11, g.screen);
        // The list on screen 11 wraps after two entries here: DOWN goes 0 to 1 then back to 0, and
        // UP returns to 1.
        Game.keys(g, Game.DOWN, 1);
        assertEquals(1, g.cursor);
        Game.keys(g, Game.DOWN, 1);
        assertEquals(0, g.cursor);
        Game.keys(g, Game.UP, 1);
        assertEquals(1, g.cursor);
        Game.keys(g, Game.BACK, 1);
        assertEquals(5, g.screen);
        // Back keeps the cursor at 1, so the next confirm reopens the list and DOWN then picks the
        // second entry.
        assertEquals(1, g.cursor);
        Game.keys(g, Game.CONFIRM, 1);
        Game.keys(g, Game.DOWN, 1);
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(2, g.difficulty2);
        Game.waitFor(g, "chapter 2's cutscene", Game.onScreen(50));
        assertFalse(g.gameOver);
        assertEquals("第二章", g.dialogText[0][0]);
    }

    @Test
    public void cutsceneTurnsItsPagesAndTheExitKeyStartsTheChapterAtItsStart() throws Exception {
        GameScreen g = Game.mainMenu();
        g.screen = 11;
        g.cursor = 0;
        Game.keys(g, Game.CONFIRM, 1);
        Game.waitFor(g, "the cutscene", Game.onScreen(50));
        Game.manual(g);
        assertEquals("三年后，", g.dialogText[0][0]);
        // After 40 frames a confirm sets delay to 11; the waits below follow dialogPage to 2 and
        // then delay to 150.
        Game.frames(g, 40);
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(11, g.delay);
        Game.framesUntil(g, 400, "the second speaker", new Game.Until() {
            public boolean done(GameScreen s) { return s.dialogPage == 2; }
        });
        Game.framesUntil(g, 400, "the end of the scene", new Game.Until() {
            public boolean done(GameScreen s) { return s.delay == 150; }
        });
        // Back goes to screen 100 first, and play on screen 0 begins at (-64, 115) with
        // difficulty2 of 1.
        Game.keys(g, Game.BACK, 1);
        assertEquals(100, g.screen);
        Game.framesUntil(g, 400, "play", Game.onScreen(0));
        assertEquals(-64, g.startX);
        assertEquals(115, g.startY);
        assertEquals(1, g.difficulty2);
    }

    @Test
    public void playerWalksRunsJumpsAndBreaksTheCrateInTheWayWhileTheViewFollows() throws Exception {
        GameScreen g = Game.manual(Game.chapter(1));
        int y = g.startY;
        Game.hold(g, 50, 4);
        assertEquals(-1, g.subState);
        // During the jump subState is -1 and startY is below its value at rest; the landing brings
        // subState 0 and the same startY.
        assertTrue(g.startY < y);
        Game.framesUntil(g, 100, "the landing", new Game.Until() {
            public boolean done(GameScreen s) { return s.subState == 0; }
        });
        assertEquals(y, g.startY);

        // x is captured by the anonymous Until below; camera keeps the static TileMap.cameraX from
        // before the run.
        final int x = g.startX, camera = TileMap.cameraX;
        g.keyPressed(54);
        Game.frames(g, 8);
        // Holding key code 54 gives subState 1 after 8 frames and 2 after 8 more.
        assertEquals(1, g.subState);
        // the message object on the way shows its text in the info strip
        Game.framesUntil(g, 50, "the first message", new Game.Until() {
            // timer is read as an index into level.objects once it is no longer negative.
            public boolean done(GameScreen s) { return GameScreen.timer >= 0; }
        });
        short[] sign = g.level.objects[GameScreen.timer];
        assertEquals(16, sign[0]);
        assertEquals(1, sign[5]);
        Game.frames(g, 8);
        assertEquals(2, g.subState);
        Game.framesUntil(g, 200, "a run of 200 px", new Game.Until() {
            public boolean done(GameScreen s) { return s.startX > x + 200; }
        });
        g.keyReleased(54);
        assertTrue(TileMap.cameraX > camera + 150);
        // away from messages the strip shows the clock
        assertTrue(g.message.matches("\\d\\d:\\d\\d"));

        // the crate on the ledge before the exit stands in the way until it is broken
        short[] crate = g.level.hazards[5];
        // startX is relative to scrollX, so with the crate at x 500 and scrollX 300 the player is
        // put at 160, 40 px left of it.
        g.startX = crate[0] - 40 - g.scrollX;
        g.startY = crate[1] + 1 - g.coinCount;
        g.keyPressed(54);
        Game.frames(g, 8);
        Game.framesUntil(g, 100, "the crate", new Game.Until() {
            // last starts far from any x so the first frame never counts as stopped; the wait ends
            // when startX repeats between frames.
            int last = -1000;
            public boolean done(GameScreen s) {
                boolean stopped = s.startX == last;
                last = s.startX;
                return stopped;
            }
        });
        g.keyReleased(54);
        int stop = g.startX;
        assertTrue(stop + g.scrollX < crate[0]);
        Game.breakCrate(g, crate);
        assertTrue(crate[3] != 0);
        Game.hold(g, 54, 20);
        assertTrue(g.startX > stop + 40);
    }

    @Test
    public void softKeysOpenTheMenusHidingPausesAndResumeRestoresTheClock() throws Exception {
        GameScreen g = Game.manual(Game.chapter(1));
        g.keyPressed(-6);
        assertEquals(-1, g.screen);
        g.keyReleased(-6);
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(0, g.screen);

        long started = g.startTime;
        Game.keys(g, Game.BACK, 1);
        assertEquals(12, g.screen);
        assertEquals(started, GameScreen.pausedTime);
        Game.keys(g, Game.DOWN, 1);
        Game.keys(g, Game.CONFIRM, 1);
        // assertSame checks that both slots hold the same object, not only equal text.
        assertSame(g.dialogTexts[4][g.soundEnabled], g.dialogTexts[3][1]);
        Game.keys(g, Game.DOWN, 1);
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(16, g.screen);
        Game.keys(g, Game.BACK, 1);
        assertEquals(12, g.screen);
        // Zeroing startTime shows that resuming brings back the start time saved in pausedTime.
        g.startTime = 0;
        g.cursor = 0;
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(0, g.screen);
        assertEquals(started, g.startTime);

        // hideNotify, the MIDP Canvas callback, pauses into screen 12 the same way back does.
        g.hideNotify();
        assertEquals(12, g.screen);
        g.cursor = 2;
        Game.keys(g, Game.CONFIRM, 1);
        Game.keys(g, Game.CONFIRM, 1);
        assertEquals(4, g.screen);
        assertEquals(0, g.menuMode);
    }
}
