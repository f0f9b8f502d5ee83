/*
 * Plays two games in one JVM. The first spends lives by zeroing health, and the second lets the
 * wave countdown run out. Both follow the end of the game back to the menu in state 2. newGame
 * starts the first game through startPlay. Every later test starts from the menu left behind by
 * the one before.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

/** Each test plays a game from the menu until it ends back on the menu. */
public class LivesTest {
    /**
     * Static, because JUnit creates a new instance for each test. Null means no game has been
     * started yet in this JVM.
     */
    private static GameCanvas canvas;

    @Before
    public void newGame() {
        if (canvas == null) {
            canvas = GameDriver.startPlay();
            return;
        }
        // The previous test ended on the menu without the resume entry, so fire there chooses new
        // game.
        GameDriver.awaitState(2);
        GameDriver.pressUntilState(GameDriver.KEY_FIRE, 7);
        GameDriver.awaitPlay();
    }

    private static void awaitGameOverThenMenu() {
        GameDriver.await("the game is over", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.playerDead;
            }
        });
        // The game-over flag is already set while the state is still 8, and the state only moves
        // to menu state 2 afterwards.
        assertEquals(8, GameCanvas.gameState);
        GameDriver.awaitState(2);
        // The menu reached after a game over has no resume entry.
        assertFalse(canvas.inGameMenu);
    }

    @Test
    public void aLifeIsSpentAtZeroHealthAndTheLastEndsTheGame() {
        // At zero health a life is spent: 3 lives become 2, health refills to 10 and an
        // invulnerability timer starts.
        GameCanvas.health = 0;
        GameDriver.await("a life is spent", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.health == 10;
            }
        });
        assertEquals(2, canvas.lives);
        assertTrue(GameCanvas.invulnTimer > 0);
        assertFalse(GameCanvas.playerDead);

        // With one life left, zero health sets gameOver instead of refilling.
        canvas.lives = 1;
        GameCanvas.health = 0;
        GameDriver.await("the last life is lost", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.gameOver;
            }
        });
        // once the game is over, the phone pausing the MIDlet no longer pauses it
        canvas.midlet.pauseApp();
        assertFalse(GameCanvas.paused);
        // fire held through the game-over screen does not choose on the menu that follows
        GameDriver.holdFireUntilPlayEnds();
        // Three ticks give the menu time to act on any leftover fire press. It must stay in state
        // 2 with no resume entry.
        GameDriver.awaitTicks(3);
        assertEquals(2, GameCanvas.gameState);
        assertFalse(canvas.inGameMenu);
    }

    @Test
    public void theCountdownEndsTheGameOutsideAScrollStretch() {
        // Walking right until scrolling stops starts the wave, and animTick begins a countdown at
        // 35.
        GameDriver.press(GameDriver.KEY_RIGHT, "a wave starts the countdown", new GameDriver.Condition() {
            public boolean holds() {
                return !canvas.canScroll && canvas.animTick > 0;
            }
        });
        assertEquals(35, canvas.animTick);
        // Setting the countdown to 1 lets it run out almost at once instead of after 35 ticks.
        canvas.animTick = 1;
        GameDriver.await("the game is over", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.playerDead;
            }
        });
        // hiding the canvas pauses the game-over screen, and the right soft key resumes it
        MainMidlet.display.setCurrent(new Form("other"));
        GameDriver.await("the game-over screen is paused", new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.paused;
            }
        });
        MainMidlet.display.setCurrent(canvas);
        // The right soft key is tapped only once isShown is true again.
        GameDriver.await("the canvas is shown again", new GameDriver.Condition() {
            public boolean holds() {
                return canvas.isShown();
            }
        });
        GameDriver.tap(GameDriver.KEY_RIGHT_SOFT);
        awaitGameOverThenMenu();
    }
}
