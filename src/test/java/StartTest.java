/*
 * Checks the start sequence: the splash images shown in state 6 are skipped twice with key 1. The
 * game then passes through state 0 to the menu in state 2, where music is on and its player
 * STARTED.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashTitleThenMenuWithMusic() {
        GameCanvas canvas = GameDriver.start();
        assertEquals(6, GameCanvas.gameState);
        GameDriver.skipSplash();
        GameDriver.skipSplash();
        GameDriver.awaitState(0);
        GameDriver.awaitState(2);
        assertNotNull(GameCanvas.musicPlayer);
        assertEquals(Player.STARTED, GameCanvas.musicPlayer.getState());
        assertTrue(GameCanvas.musicOn);
    }
}
