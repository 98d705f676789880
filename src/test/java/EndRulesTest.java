/*
 * Checks three things: the end-of-chapter tally, the high-score table with its name entry, and the
 * save slot. Each test sets GameScreen fields directly, then drives keys or single frames. Every
 * test shares the one started game, so each sets every field its rule reads.
 */
import org.junit.Test;
import static org.junit.Assert.*;

/** The rules the end of a chapter, the table and the save slot rest on. */
public class EndRulesTest {

    @Test
    public void updateScoreAddsHealthAndTheTimeBonusLessAHundredADeath() throws Exception {
        GameScreen g = Game.mainMenu();
        // Two of the three enemies carry -1000 in column 1, the dead mark, so updateScore counts
        // kills as 2 on every pass.
        g.level.enemies = new short[][] {{0, -1000}, {0, 300}, {0, -1000}};
        // Pairs of elapsed minutes (maxCount) and the time bonus expected: 500 at 0, falling to
        // nothing from 5 minutes on.
        int[][] minutesToBonus = {{0, 500}, {2, 400}, {3, 200}, {4, 100}, {5, 0}, {9, 0}};
        for (int i = 0; i < minutesToBonus.length; i++) {
            g.maxCount = minutesToBonus[i][0];
            g.bonus = 0;
            g.kills = 0;
            g.health = 30;
            g.deathCount = 2;
            g.levelScore = 1000;
            g.totalScore = 5000;
            g.updateScore();
            assertEquals(2, g.kills);
            assertEquals(minutesToBonus[i][1], g.bonus);
            // Worked: 1000 + 30 health × 10 + bonus − 2 deaths × 100; with maxCount 2 that is 1000
            // + 300 + 400 − 200 = 1500.
            assertEquals(1000 + 300 + minutesToBonus[i][1] - 200, g.levelScore);
            assertEquals(5000 + g.levelScore, g.totalScore);
        }
    }

    /**
     * Screen -51 with this fixed five-entry table ends the game on CONFIRM with the given total.
     */
    private static void endOfGame(GameScreen g, int score) {
        g.playerNames = new String[] {"A", "B", "C", "D", "E"};
        g.highScores = new int[] {2500, 2000, 1500, 1000, 500};
        g.totalScore = score;
        g.menuMode = 0;
        g.screen = -51;
        g.keyPressed(Game.CONFIRM);
    }

    @Test
    public void aScoreTakesTheFirstPlaceItBeatsAndTiesOrZeroDoNotEnter() throws Exception {
        GameScreen g = Game.mainMenu();
        endOfGame(g, 1700);
        // Screen 21 is name entry; the table below the place 1700 takes has already shifted down,
        // duplicating C, and 1700 lands only once the name is confirmed.
        assertEquals(21, g.screen);
        assertArrayEquals(new int[] {2500, 2000, 1500, 1500, 1000}, g.highScores);
        assertArrayEquals(new String[] {"A", "B", "C", "C", "D"}, g.playerNames);
        g.keyPressed(Game.CONFIRM);
        assertArrayEquals(new int[] {2500, 2000, 1700, 1500, 1000}, g.highScores);

        endOfGame(g, 9000);
        assertEquals(21, g.screen);
        // A score equal to the lowest entry, 500, does not enter and goes straight to the main
        // menu; neither does zero.
        endOfGame(g, 500);
        assertEquals(4, g.screen);
        endOfGame(g, 0);
        assertEquals(4, g.screen);
    }

    @Test
    public void numberKeysCycleTheirLettersAndALetterIsKeptAfterAPause() throws Exception {
        GameScreen g = Game.manual(Game.mainMenu());
        g.screen = 21;
        g.enteredName = "";
        // Each string is a key code's character followed by the letter each successive press
        // shows, wrapping back to the first.
        String[] keys = {"2ABCA", "7PQRSP", "8TUVT", "9WXYZW"};
        for (int k = 0; k < keys.length; k++) {
            int code = keys[k].charAt(0);
            for (int press = 1; press < keys[k].length(); press++) {
                g.keyPressed(code);
                assertEquals(keys[k] + " press " + press, keys[k].charAt(press), g.pendingChar);
            }
            // Backdating startTime by two seconds makes the next frame commit the pending letter
            // and reset it to a space.
            g.startTime = System.currentTimeMillis() - 2000;
            Game.frames(g, 1);
            assertEquals(' ', g.pendingChar);
            assertEquals(k + 1, g.enteredName.length());
        }
        assertEquals("APTW", g.enteredName);
        // BACK deletes the last entered letter.
        g.keyPressed(Game.BACK);
        assertEquals("APT", g.enteredName);
    }

    @Test
    public void theSaveSlotKeepsThePlaceTheScoresAndTheLevelTables() throws Exception {
        GameScreen g = Game.manual(Game.chapter(1));
        g.startX = 300;
        g.levelScore = 420;
        g.level.enemies[2][1] = -1000;
        g.level.hazards[1][3] = 2;
        g.level.objects[5][1] = -1000;
        EnemyController.keys[1] = 3;
        // The values saved here are overwritten next, so only a restore can bring them back.
        g.saveSlot();

        g.startX = 0;
        g.levelScore = 0;
        g.level.enemies[2][1] = 830;
        g.level.hazards[1][3] = 0;
        g.level.objects[5][1] = 1600;
        EnemyController.keys[1] = 0;
        // With jumpLock -4, one frame on screen -100 restores the slot and returns to play.
        g.jumpLock = -4;
        g.screen = -100;
        Game.frames(g, 1);
        assertEquals(0, g.screen);
        assertEquals(300, g.startX);
        assertEquals(420, g.levelScore);
        assertEquals(-1000, g.level.enemies[2][1]);
        assertEquals(2, g.level.hazards[1][3]);
        assertEquals(-1000, g.level.objects[5][1]);
        assertEquals(3, EnemyController.keys[1]);
    }
}
