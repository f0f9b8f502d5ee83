/*
 * Walks one game through its first screen. It checks the limits of the walkable band, then a
 * scroll of 240 px that stops to start a wave of four fighters. It checks the single breakable
 * object placed during the scroll and free walking while the wave is on. Finally the special
 * attack clears the wave, after which scrolling opens again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoveScrollTest {
    @Test
    public void moveInsideTheBandScrollAWaveAndScrollOnOnceItIsCleared() {
        final GameCanvas canvas = GameDriver.startPlay();
        // Left stops at x 0, and the band spans y 220 to 272.
        GameDriver.press(GameDriver.KEY_LEFT, "the player stops at the left edge", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.playerX == 0;
            }
        });
        GameDriver.press(GameDriver.KEY_DOWN, "the player stops at the bottom of the band", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.playerY == 272;
            }
        });
        GameDriver.press(GameDriver.KEY_UP, "the player stops at the top of the band", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.playerY == 220;
            }
        });
        // Moving inside the band without going right leaves the map unscrolled.
        assertEquals(0, canvas.scrollOffset);

        // Right walks to mid-screen, then scrolls 4 px a step. A stop on the distance of the first
        // breakable object places it once.
        GameDriver.press(GameDriver.KEY_RIGHT, "the map reaches the first object", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.scrollOffset <= -200;
            }
        });
        // Five ticks while the offset stays near -200 give the object time to be placed. The count
        // below then shows it was placed once and not again on every tick.
        GameDriver.awaitTicks(5);
        int objects = 0;
        for (int i = 0; i < 20; i++) {
            if (canvas.crateKind[i] != 0) {
                objects++;
            }
        }
        assertEquals(1, objects);
        // A full screen stops the scroll.
        GameDriver.press(GameDriver.KEY_RIGHT, "a full screen has scrolled and the wave started", new GameDriver.Condition() {
            public boolean holds() {
                return !canvas.canScroll && canvas.animTick > 0;
            }
        });
        // The scroll halts at -240, one full screen of 240 px, with the player held at x 90 or
        // more while the map moved.
        assertEquals(-240, canvas.scrollOffset);
        assertTrue(GameCanvas.playerX >= 90);
        assertEquals(4, canvas.enemiesLeft);
        // The wave fills four fighter slots, enemiesLeft starts at 4 and the countdown at 35.
        assertEquals(35, canvas.animTick);
        int wave = 0;
        for (int i = 0; i < 20; i++) {
            if (GameCanvas.slotActive[i]) {
                wave++;
            }
        }
        assertEquals(4, wave);
        // the object of scroll distance 200 came in at the right edge and moved with the map
        assertTrue(canvas.crateActive[0]);
        // The object entered at x 240. The map then moved 40 px more, from -200 to -240, which
        // leaves it at 200.
        assertEquals(240 - 40, canvas.crateX[0]);

        // With scrolling closed, right moves the player instead of the map.
        int playerX = GameCanvas.playerX;
        GameDriver.press(GameDriver.KEY_RIGHT, "the player walks on", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.playerX > 150;
            }
        });
        assertEquals(-240, canvas.scrollOffset);
        assertTrue(GameCanvas.playerX > playerX);
        GameDriver.press(GameDriver.KEY_LEFT, "the player walks back", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.playerX < 120;
            }
        });

        // The special attack clears the wave once all four fighters are on screen.
        GameDriver.await("the wave is on screen", new GameDriver.Condition() {
            public boolean holds() {
                for (int i = 0; i < 20; i++) {
                    // A fighter at x 0 or less, or at 240 or more, counts as off screen. The
                    // special attack only hits fighters on screen, so the test waits until none is
                    // outside.
                    if (GameCanvas.slotActive[i] && (GameCanvas.slotX[i] <= 0 || GameCanvas.slotX[i] >= 240)) {
                        return false;
                    }
                }
                return true;
            }
        });
        // Key 0 triggers the special attack, and the wave is done once enemiesLeft reaches 0.
        GameDriver.press(GameDriver.KEY_0, "the wave is defeated", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.enemiesLeft == 0;
            }
        });
        GameDriver.await("scrolling reopens", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.canScroll;
            }
        });
        // Clearing the wave with the special attack must not end the game.
        assertFalse(GameCanvas.playerDead);
        // releasing a direction key ends the special attack pose, which blocks walking
        GameDriver.tap(GameDriver.KEY_LEFT);
        // An offset past -240 shows the map moving again.
        GameDriver.press(GameDriver.KEY_RIGHT, "the map scrolls on", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.scrollOffset < -240;
            }
        });
    }
}
