/*
 * Checks that key 0 starts the special attack only with enough health. At health 3 the press is
 * consumed with no effect. At 9 the attack runs, hurts only the fighter on screen and costs
 * health.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpecialAttackTest {
    @Test
    public void specialAttackHitsFightersOnScreenAndCostsHealth() {
        final GameCanvas canvas = GameDriver.startPlay();
        // slot 0 is still off screen on the left, slot 1 on screen
        canvas.spawnSlot(8, -50, GameCanvas.playerY - 11, 0, 0, 1);
        canvas.spawnSlot(8, 100, GameCanvas.playerY - 11, 0, 0, 0);
        // 100 hp keeps the fighter alive through several hits, so the damage can be measured.
        GameCanvas.slotHp[1] = 100;

        GameCanvas.health = 3;
        // The wait ends once the game has consumed the press and cleared specialHeld, even though
        // no attack starts.
        GameDriver.press(GameDriver.KEY_0, "the key is read", new GameDriver.Condition() {
            public boolean holds() {
                return !canvas.specialHeld;
            }
        });
        assertFalse(canvas.specialAttack);
        assertEquals(100, GameCanvas.slotHp[1]);

        GameCanvas.health = 9;
        GameDriver.press(GameDriver.KEY_0, "the special attack starts", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.specialAttack;
            }
        });
        GameDriver.await("the special attack ends", new GameDriver.Condition() {
            public boolean holds() {
                return !canvas.specialAttack;
            }
        });
        // The fighter on screen lost at least 4 hp, two hits of 2 each. The one off screen keeps
        // its 10 hp.
        assertTrue(GameCanvas.slotHp[1] <= 100 - 2 * 2);
        assertEquals(10, GameCanvas.slotHp[0]);
        assertTrue(GameCanvas.health < 9);
    }
}
