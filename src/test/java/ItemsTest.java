import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ItemsTest {
    private static GameCanvas canvas;

    /**
     * Drops an item of the kind at the player's feet, as a broken object does, and waits until it
     * is taken.
     */
    private static void collect(int kind) {
        canvas.dropKind[10] = kind;
        canvas.pickupX[10] = GameCanvas.playerX;
        canvas.pickupY[10] = GameCanvas.playerY + 30;
        canvas.pickupActive[10] = true;
        GameDriver.await("the item is collected", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.dropKind[10] == 0;
            }
        });
    }

    /** The caption of a kind seen for the first time pauses play, then resumes it. */
    private static void awaitCaption() {
        GameDriver.await("the caption pauses play", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.paused;
            }
        });
        GameDriver.await("the caption ends", new GameDriver.Condition() {
            public boolean holds() {
                return !GameCanvas.paused;
            }
        });
    }

    @Test
    public void itemsApplyByKindAndTheFirstOfEachShowsItsCaption() {
        canvas = GameDriver.startPlay();
        // a broken object releases its ring, which the player walks over
        canvas.spawnCrate(1, GameCanvas.playerX + 100, 240, 5, 0);
        GameDriver.press(GameDriver.KEY_FIRE, "the object breaks", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.crateState[0] == 2;
            }
        });
        GameDriver.press(GameDriver.KEY_DOWN, "the player is level with the item", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.playerY >= 232;
            }
        });
        GameDriver.press(GameDriver.KEY_RIGHT, "the ring is collected", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.dropKind[0] == 0;
            }
        });
        assertEquals(800, GameCanvas.score);
        assertEquals(5, GameCanvas.pickupType);
        awaitCaption();

        collect(4);
        assertEquals(800 + 500, GameCanvas.score);
        awaitCaption();

        // health: below 6 adds 3, from 6 to 9 sets 9, at 10 pays 700 points
        GameCanvas.health = 4;
        collect(1);
        assertEquals(7, GameCanvas.health);
        awaitCaption();
        collect(1);
        assertEquals(9, GameCanvas.health);
        GameDriver.awaitTicks(3);
        assertFalse(GameCanvas.paused);
        GameCanvas.health = 10;
        collect(1);
        assertEquals(10, GameCanvas.health);
        assertEquals(1300 + 700, GameCanvas.score);

        // weapons raise the level only; one at or below it pays points
        collect(2);
        assertEquals(2, canvas.weaponLevel);
        awaitCaption();
        collect(2);
        assertEquals(2, canvas.weaponLevel);
        assertEquals(2000 + 500, GameCanvas.score);
        collect(6);
        assertEquals(4, canvas.weaponLevel);
        awaitCaption();
    }
}
