import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StagesTest {
    private static int pixel(Image image) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0];
    }

    /** Spawns a boss in slot 0 that walks up to the player. */
    private static void spawnBoss() {
        GameDriver.canvas.spawnSlot(8, 60, GameCanvas.playerY - 11, 0, 0, 0);
        assertEquals(8, GameCanvas.slotType[0]);
    }

    /** Holds fire until the boss falls. */
    private static void shootBoss() {
        GameDriver.press(GameDriver.KEY_FIRE, "the boss is defeated", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.bossDefeated;
            }
        });
    }

    @Test
    public void bossesEndStagesAndTheLastEndsTheGame() {
        GameCanvas canvas = GameDriver.startPlay();
        int stageOneMap = pixel(canvas.mapTiles[0]);
        spawnBoss();
        shootBoss();
        GameDriver.awaitState(15);
        assertEquals(1, GameCanvas.stage);
        GameDriver.awaitState(7);
        assertEquals(2, GameCanvas.stage);
        GameDriver.awaitPlay();
        assertTrue(stageOneMap != pixel(canvas.mapTiles[0]));
        assertFalse(GameCanvas.bossDefeated);
        assertTrue(canvas.canScroll);
        assertEquals(0, canvas.scrollOffset);

        // stage 4, with a boss already worn down to one shot
        GameCanvas.stage = 4;
        spawnBoss();
        GameCanvas.slotHp[0] = 2;
        // fire held until the stage ends leaves the all-clear screen up
        GameDriver.holdFireUntilPlayEnds();
        GameDriver.awaitTicks(3);
        assertEquals(9, GameCanvas.gameState);
        assertTrue(canvas.allCleared);
        GameDriver.pressUntilState(GameDriver.KEY_LEFT_SOFT, 2);
        assertFalse(canvas.inGameMenu);
    }
}
