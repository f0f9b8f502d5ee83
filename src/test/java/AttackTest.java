/*
 * Shows through GameDriver that held fire defeats a fighter and later breaks a breakable object,
 * and that each releases the item it holds. The second part runs on the same canvas, so the score
 * of 300 and the pickup slots filled by the first part are still there. The fighter is checked
 * through the static slot arrays and the object through the canvas's crate arrays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AttackTest {
    @Test
    public void shotsDefeatAFighterAndBreakAnObject() {
        final GameCanvas canvas = GameDriver.startPlay();
        // Level 3 is set before any shot, so the condition below can look for a shot of type 2
        // among the 30 shot slots.
        canvas.weaponLevel = 3;
        // a type-3 fighter with 4 hp, holding item 1, walks up to the player
        canvas.spawnSlot(3, 60, GameCanvas.playerY - 11, 1, 0, 0);
        // A one-element array lets the anonymous Condition record a result, because locals it
        // captures must be final.
        final boolean[] shotType2 = {false};
        GameDriver.press(GameDriver.KEY_FIRE, "the fighter's defeat is scored", new GameDriver.Condition() {
            public boolean holds() {
                // Every poll scans all 30 shot slots, since the shot may already be gone by the
                // time the score changes.
                for (int i = 0; i < 30; i++) {
                    if (GameCanvas.shotActive[i] && GameCanvas.shotType[i] == 2) {
                        shotType2[0] = true;
                    }
                }
                return GameCanvas.score > 0;
            }
        });
        assertTrue(shotType2[0]);
        assertFalse(GameCanvas.slotActive[0]);
        assertTrue(GameCanvas.slotHp[0] <= 0);
        assertEquals(300, GameCanvas.score);
        // The counter is expected to fall to -1, because this fighter was spawned directly by the
        // test and not by a wave.
        assertEquals(-1, canvas.enemiesLeft);
        // Item 1, held by the fighter in slot 0, comes out in pickup slot 0.
        assertTrue(canvas.pickupActive[0]);

        // a distant object takes index 0, so the next one, holding item 2, gets index 1
        canvas.spawnCrate(1, 1000, 240, 0, 0);
        canvas.spawnCrate(1, GameCanvas.playerX + 100, 240, 2, 0);
        // The item stays hidden until the object breaks.
        assertFalse(canvas.pickupActive[1]);
        GameDriver.press(GameDriver.KEY_FIRE, "the object breaks", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.crateState[1] == 2;
            }
        });
        assertTrue(canvas.pickupActive[1]);
        assertEquals(canvas.crateX[1], canvas.pickupX[1]);
        // Breaking the object adds nothing to the 300 already scored.
        assertEquals(300, GameCanvas.score);
    }
}
