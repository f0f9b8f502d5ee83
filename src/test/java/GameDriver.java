import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts MainMidlet in MicroEmulator inside the test JVM and drives the running canvas through
 * its own key handlers. The game keeps its state in statics and its thread never ends, so each
 * test class runs in a JVM of its own.
 */
public class GameDriver {
    public static final int KEY_LEFT_SOFT = -6;
    public static final int KEY_RIGHT_SOFT = -7;
    public static final int KEY_0 = Canvas.KEY_NUM0;
    public static final int KEY_1 = Canvas.KEY_NUM1;
    public static final int KEY_UP = Canvas.KEY_NUM2;
    public static final int KEY_LEFT = Canvas.KEY_NUM4;
    public static final int KEY_FIRE = Canvas.KEY_NUM5;
    public static final int KEY_RIGHT = Canvas.KEY_NUM6;
    public static final int KEY_DOWN = Canvas.KEY_NUM8;

    public static GameCanvas canvas;

    public interface Condition {
        boolean holds();
    }

    public static GameCanvas start() {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "MainMidlet"});
        await("the canvas is shown", new Condition() {
            public boolean holds() {
                return MainMidlet.display != null && MainMidlet.display.getCurrent() instanceof GameCanvas;
            }
        });
        canvas = (GameCanvas) MainMidlet.display.getCurrent();
        return canvas;
    }

    /** Starts the game and skips the splash images until the main menu is up. */
    public static GameCanvas startAtMenu() {
        start();
        while (GameCanvas.gameState == 6) {
            skipSplash();
        }
        awaitState(2);
        return canvas;
    }

    /** Starts the game and chooses the first menu entry, new game, until play begins. */
    public static GameCanvas startPlay() {
        startAtMenu();
        pressUntilState(KEY_FIRE, 7);
        awaitPlay();
        return canvas;
    }

    /** Waits for play and its first tick, which brings the player into the walkable band. */
    public static void awaitPlay() {
        awaitState(8);
        await("the player is in the walkable band", new Condition() {
            public boolean holds() {
                return GameCanvas.playerY >= 220;
            }
        });
    }

    /** Key 1 skips a splash image and does nothing on the screens that follow. */
    public static void skipSplash() {
        tap(KEY_1);
        sleep(50);
    }

    public static void tap(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    public static void await(String what, Condition condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            sleep(10);
        }
    }

    public static void awaitState(final int state) {
        await("gameState is " + state, new Condition() {
            public boolean holds() {
                return GameCanvas.gameState == state;
            }
        });
    }

    /** Presses a key, holds it until the game meets the condition, then releases it. */
    public static void press(int keyCode, String what, Condition condition) {
        canvas.keyPressed(keyCode);
        try {
            await(what, condition);
        } finally {
            canvas.keyReleased(keyCode);
        }
    }

    /** Holds fire until the game leaves play, then releases it. */
    public static void holdFireUntilPlayEnds() {
        press(KEY_FIRE, "the game leaves play", new Condition() {
            public boolean holds() {
                return GameCanvas.gameState != 8;
            }
        });
    }

    /** Moves the menu highlight down to the entry. */
    public static void select(int entry) {
        while (GameCanvas.menuSelection != entry) {
            final int from = GameCanvas.menuSelection;
            press(KEY_DOWN, "the highlight leaves entry " + from, new Condition() {
                public boolean holds() {
                    return GameCanvas.menuSelection != from;
                }
            });
        }
    }

    /** Presses a key and holds it until the menu highlight is on the entry. */
    public static void pressUntilSelection(int keyCode, final int entry) {
        press(keyCode, "the highlight is on entry " + entry, new Condition() {
            public boolean holds() {
                return GameCanvas.menuSelection == entry;
            }
        });
    }

    /** Presses a key and holds it until the game is in the state. */
    public static void pressUntilState(int keyCode, final int state) {
        press(keyCode, "gameState is " + state, new Condition() {
            public boolean holds() {
                return GameCanvas.gameState == state;
            }
        });
    }

    /** Waits until the game thread has run n more ticks, counted by its private animFrame. */
    public static void awaitTicks(int n) {
        try {
            Field field = GameCanvas.class.getDeclaredField("animFrame");
            field.setAccessible(true);
            int last = field.getInt(canvas);
            long end = System.currentTimeMillis() + 60000;
            while (n > 0) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for ticks");
                }
                sleep(5);
                int now = field.getInt(canvas);
                if (now != last) {
                    last = now;
                    n--;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
