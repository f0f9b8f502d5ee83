/*
 * Scrolls the map, sets score and stage by hand, then opens the menu from play. Resume must keep
 * the scroll, score and stage. New game from the same menu must reset them to scroll 0, score 0
 * and stage 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The left soft key in play opens the menu with the resume entry: 0 resume, 1 new game, 2 help, 3
 * info, 4 music, 5 exit.
 */
public class InGameMenuTest {
    @Test
    public void menuWithResumeEntryResumesOrRestarts() {
        final GameCanvas canvas = GameDriver.startPlay();
        // At least 40 px of scroll makes the later reset to 0 distinguishable from no scroll at
        // all.
        GameDriver.press(GameDriver.KEY_RIGHT, "the map scrolls", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.scrollOffset <= -40;
            }
        });
        GameCanvas.score = 1500;
        GameCanvas.stage = 2;
        int scroll = canvas.scrollOffset;
        GameDriver.pressUntilState(GameDriver.KEY_LEFT_SOFT, 2);
        assertTrue(canvas.inGameMenu);

        // Up from entry 0 wraps to 5 and down wraps back to 0, which shows there are six entries
        // once resume is present.
        GameDriver.pressUntilSelection(GameDriver.KEY_UP, 5);
        GameDriver.pressUntilSelection(GameDriver.KEY_DOWN, 0);
        GameDriver.pressUntilState(GameDriver.KEY_FIRE, 8);
        assertEquals(scroll, canvas.scrollOffset);
        assertEquals(1500, GameCanvas.score);
        assertEquals(2, GameCanvas.stage);

        GameDriver.pressUntilState(GameDriver.KEY_LEFT_SOFT, 2);
        GameDriver.select(1);
        // The left soft key chooses the highlighted new game entry, and play restarts through the
        // loading state 7.
        GameDriver.pressUntilState(GameDriver.KEY_LEFT_SOFT, 7);
        GameDriver.awaitPlay();
        assertEquals(0, GameCanvas.score);
        assertEquals(0, canvas.scrollOffset);
        assertEquals(1, GameCanvas.stage);
    }
}
