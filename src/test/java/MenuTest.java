/*
 * Runs four tests on one main menu, which is started once in @BeforeClass. Because the game keeps
 * its state across tests, a test that moves the highlight returns it to entry 0. The tests cover
 * wrapping navigation, the help screen (state 10), the info screen (state 5) and the music toggle.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu without the resume entry: 0 new game, 1 help, 2 info, 3 music, 4 exit. Each test
 * starts and ends on the menu with the first entry highlighted.
 */
public class MenuTest {
    @BeforeClass
    public static void startGame() {
        GameDriver.startAtMenu();
    }

    @Test
    public void upAndDownWrapOverFiveEntries() {
        assertEquals(0, GameCanvas.menuSelection);
        // Up from entry 0 wraps to the last entry 4, and down from 4 wraps back to 0.
        GameDriver.pressUntilSelection(GameDriver.KEY_UP, 4);
        GameDriver.pressUntilSelection(GameDriver.KEY_DOWN, 0);
        GameDriver.select(3);
        // From entry 3, up moves to entry 2 without wrapping.
        GameDriver.pressUntilSelection(GameDriver.KEY_UP, 2);
        GameDriver.select(0);
    }

    @Test
    public void helpByFireAndBackByRightSoftKey() {
        GameDriver.select(1);
        GameDriver.pressUntilState(GameDriver.KEY_FIRE, 10);
        // Returning from help by the right soft key resets the highlight to 0, so no select(0) is
        // needed here.
        GameDriver.pressUntilState(GameDriver.KEY_RIGHT_SOFT, 2);
        assertEquals(0, GameCanvas.menuSelection);
    }

    @Test
    public void infoByLeftSoftKeyAndBackByRightSoftKey() {
        GameDriver.select(2);
        // On the info entry, the left soft key opens the info screen just as fire opens help.
        GameDriver.pressUntilState(GameDriver.KEY_LEFT_SOFT, 5);
        GameDriver.pressUntilState(GameDriver.KEY_RIGHT_SOFT, 2);
    }

    @Test
    public void musicEntryStopsAndRestartsThePlayer() {
        GameDriver.select(3);
        // The first fire turns the music off and stops its player, and the second turns it on and
        // starts the player again. The menu stays in state 2 throughout.
        GameDriver.press(GameDriver.KEY_FIRE, "the music is off and its player stopped", new GameDriver.Condition() {
            public boolean holds() {
                return !GameCanvas.musicOn && GameCanvas.musicPlayer.getState() != Player.STARTED;
            }
        });
        GameDriver.press(GameDriver.KEY_FIRE, "the music is on and its player started", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.musicOn && GameCanvas.musicPlayer.getState() == Player.STARTED;
            }
        });
        assertEquals(2, GameCanvas.gameState);
        // The highlight goes back to entry 0 for the next test.
        GameDriver.select(0);
    }
}
