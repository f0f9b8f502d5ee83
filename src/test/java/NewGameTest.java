/*
 * Checks that new game goes through loading state 7 into play state 8 with the stage-one images
 * loaded. The game must start at stage 1 with score 0, health 9 and 3 lives. Play stays in state 8
 * while the stage banner timer counts down to 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void newGameLoadsStageOneThenPlaysUnderTheBanner() {
        final GameCanvas canvas = GameDriver.startAtMenu();
        GameDriver.pressUntilState(GameDriver.KEY_FIRE, 7);
        GameDriver.awaitState(8);
        // One entry of each loaded image array is sampled as evidence that loading ran.
        assertNotNull(canvas.playerSprite);
        assertNotNull(canvas.hudImages[1]);
        assertNotNull(canvas.numberSprite);
        assertNotNull(canvas.mapTiles[5]);
        assertNotNull(canvas.slotSprites[6]);
        assertEquals(1, GameCanvas.stage);
        assertEquals(0, GameCanvas.score);
        assertEquals(9, GameCanvas.health);
        assertEquals(3, canvas.lives);
        assertTrue(GameCanvas.bannerTimer > 0);
        GameDriver.await("the stage banner ends", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.bannerTimer == 0;
            }
        });
        assertEquals(8, GameCanvas.gameState);
    }
}
