/*
 * Checks the three ways play pauses: the right soft key, MIDlet.pauseApp, and another Displayable
 * being shown. Pausing is seen as a fighter whose x stays fixed over five ticks and as the music
 * player leaving STARTED. The right soft key resumes in each case, and a game the player paused
 * stays paused through pauseApp.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class PauseTest {
    /**
     * Waits for the paused flag and the music state together, since the player's state may follow
     * the flag a little later.
     */
    private static void awaitPaused(final boolean paused) {
        GameDriver.await("paused is " + paused + " and the music follows", new GameDriver.Condition() {
            public boolean holds() {
                // While paused the player must not be STARTED, and once resumed it must be.
                return GameCanvas.paused == paused && paused == (GameCanvas.musicPlayer.getState() != Player.STARTED);
            }
        });
    }

    @Test
    public void rightSoftKeyPauseAppAndHidingPauseTheGameAndItsMusic() {
        final GameCanvas canvas = GameDriver.startPlay();
        // A fighter at x 200 walks toward the player. Its x is a probe that stays still while
        // paused and falls after resume.
        canvas.spawnSlot(1, 200, GameCanvas.playerY - 11, 0, 0, 0);

        GameDriver.tap(GameDriver.KEY_RIGHT_SOFT);
        awaitPaused(true);
        int slotX = GameCanvas.slotX[0];
        // awaitTicks counts animFrame, so this wait passing also shows the thread keeps ticking
        // while the fighter stands still.
        GameDriver.awaitTicks(5);
        assertEquals(slotX, GameCanvas.slotX[0]);
        GameDriver.tap(GameDriver.KEY_RIGHT_SOFT);
        awaitPaused(false);
        GameDriver.awaitTicks(5);
        assertTrue(GameCanvas.slotX[0] < slotX);

        MainMidlet midlet = canvas.midlet;
        midlet.pauseApp();
        awaitPaused(true);
        GameDriver.tap(GameDriver.KEY_RIGHT_SOFT);
        awaitPaused(false);
        // a game the player has paused stays paused, and silent, when the phone pauses the MIDlet
        GameDriver.tap(GameDriver.KEY_RIGHT_SOFT);
        awaitPaused(true);
        midlet.pauseApp();
        GameDriver.awaitTicks(3);
        assertTrue(GameCanvas.paused);
        assertTrue(GameCanvas.musicPlayer.getState() != Player.STARTED);
        GameDriver.tap(GameDriver.KEY_RIGHT_SOFT);
        awaitPaused(false);

        // Showing a Form hides the canvas and pauses the game. Showing the canvas again does not
        // resume it; the right soft key does.
        MainMidlet.display.setCurrent(new Form("other"));
        awaitPaused(true);
        MainMidlet.display.setCurrent(canvas);
        GameDriver.await("the canvas is shown again", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.isShown();
            }
        });
        GameDriver.tap(GameDriver.KEY_RIGHT_SOFT);
        awaitPaused(false);
    }
}
