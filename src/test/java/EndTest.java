/*
 * Plays out how a chapter and a run end: reaching the exit, dying then retrying or giving up,
 * finishing chapter three into the high-score table, and continuing from the last save. Tests
 * switch between the game's own loop for timed scenes and manual frames for play.
 */
import org.junit.Test;
import static org.junit.Assert.*;

public class EndTest {

    /** Puts the player on the chapter's exit ledge and walks into the exit. */
    private static void reachExit(GameScreen g, int x, int y) throws Exception {
        // The player's world position is startX/startY plus scrollX/coinCount, so subtracting them
        // places the player at (x, y).
        g.startX = x - g.scrollX;
        g.startY = y - g.coinCount;
        // Key 54, the 6 key, is held to walk right until the screen leaves play.
        g.keyPressed(54);
        Game.framesUntil(g, 60, "the exit", new Game.Until() {
            public boolean done(GameScreen s) { return s.screen != 0; }
        });
        g.keyReleased(54);
    }

    @Test
    public void chapterOneEndsWithItsSecondSceneThenTheTallyAndTheNextChapter() throws Exception {
        GameScreen g = Game.manual(Game.chapter(1));
        g.hintLevel = 0;
        reachExit(g, 1990, 43);
        assertEquals(20, g.screen);
        // Finishing chapter 1 raises hintLevel from 0 to 1.
        assertEquals(1, g.hintLevel);
        // The scenes advance on the game's own timed loop, so it is started again.
        Game.loop(g);
        Game.waitFor(g, "the second scene", Game.onScreen(50));
        assertEquals("", g.dialogText[0][0]);
        assertEquals("B", g.dialogText[1][0]);
        // BACK skips the scene to screen 51, the tally; CONFIRM there starts chapter 2.
        g.keyPressed(Game.BACK);
        assertEquals(51, g.screen);
        assertTrue(g.totalScore > 0);
        g.keyPressed(Game.CONFIRM);
        assertEquals(2, g.difficulty2);
        Game.waitFor(g, "chapter 2's scene", Game.onScreen(50));
        assertEquals("第二章", g.dialogText[0][0]);
    }

    private static void die(GameScreen g) throws Exception {
        // Zero health must reach screen 111, the retry question, within 100 frames.
        g.health = 0;
        Game.framesUntil(g, 100, "the retry question", Game.onScreen(111));
    }

    @Test
    public void deathOffersARetryFromTheSaveAndBackEndsTheRunWithThePenalty() throws Exception {
        GameScreen g = Game.manual(Game.chapter(1));
        g.startX += 200;
        g.levelScore = 250;
        die(g);
        assertEquals(1, g.deathCount);
        g.keyPressed(Game.CONFIRM);
        Game.framesUntil(g, 100, "play again", Game.onScreen(0));
        // Retrying puts the player back at the saved start, not the 200 pixels further on, with
        // health refilled to 80.
        assertEquals(-64, g.startX);
        assertEquals(80, g.health);

        g.levelScore = 250;
        g.totalScore = 100;
        die(g);
        assertEquals(2, g.deathCount);
        g.keyPressed(Game.BACK);
        // Giving up adds levelScore to totalScore less 100 per death: 100 + 250 − 2 × 100 = 150.
        assertEquals(100 + 250 - 200, g.totalScore);
        assertEquals(4, g.screen);
    }

    @Test
    public void theGameEndsAfterChapterThreeAndAHighScoreIsNamedAndKept() throws Exception {
        GameScreen g = Game.mainMenu();
        g.difficulty2 = 3;
        g.totalScore = 2200;
        g.screen = 51;
        // After chapter three the tally's CONFIRM goes to -51 instead of a next chapter, and the
        // next CONFIRM opens name entry for 2200.
        g.keyPressed(Game.CONFIRM);
        assertEquals(-51, g.screen);
        g.keyPressed(Game.CONFIRM);
        assertEquals(21, g.screen);
        // Two presses of key 50 cycle A then B; 2200 takes second place and pushes Robin down to
        // third.
        g.keyPressed(50);
        g.keyPressed(50);
        g.keyPressed(Game.CONFIRM);
        assertEquals(7, g.screen);
        assertEquals("B", g.playerNames[1]);
        assertEquals(2200, g.highScores[1]);
        assertEquals("Robin", g.playerNames[2]);
        // A fresh GameScreen reads the table back from the record store.
        GameScreen again = Game.restart();
        assertEquals("B", again.playerNames[1]);
        assertEquals(2200, again.highScores[1]);
    }

    @Test
    public void continueResumesFromTheLastSaveWithTheLevelAsItWas() throws Exception {
        GameScreen g = Game.manual(Game.chapter(1));
        // Marks a hazard and key slot 0 so the saved values can be told apart from later changes.
        g.level.hazards[6][0] = -1000 - 260;
        EnemyController.keys[0] = 4;
        short[] checkpoint = g.level.objects[14];
        // Ten pixels short of the checkpoint object, two frames reach it: it is marked -1000 and
        // the place is saved.
        g.startX = checkpoint[1] - 10 - g.scrollX;
        Game.frames(g, 2);
        assertEquals(-1000, checkpoint[1]);
        int savedX = g.startX;

        Game.keys(g, Game.BACK, 1);
        g.cursor = 2;
        // BACK opens the in-game menu; its entry 2 with two confirms leads back to the main menu.
        Game.keys(g, Game.CONFIRM, 2);
        assertEquals(4, g.screen);
        // Undo the marks so only the restore can bring them back.
        g.level.hazards[6][0] = 260;
        EnemyController.keys[0] = 0;
        Game.loop(g);
        Game.keys(g, Game.CONFIRM, 1);
        // Screen 5 is the start menu, its cursor on continue (0) because a save exists.
        assertEquals(5, g.screen);
        assertEquals(0, g.cursor);
        Game.keys(g, Game.CONFIRM, 1);
        Game.waitFor(g, "play", Game.onScreen(0));
        assertEquals(savedX, g.startX);
        assertEquals(-1260, g.level.hazards[6][0]);
        assertEquals(-1000, g.level.objects[14][1]);
        assertEquals(4, EnemyController.keys[0]);
    }
}
