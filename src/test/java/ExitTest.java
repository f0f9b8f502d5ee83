/*
 * Checks that choosing exit, entry 4 of the main menu, with the left soft key destroys the MIDlet.
 * The result is read from the non-public destroyed field of the MIDlet class through reflection.
 */
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitEntryDestroysTheMidlet() throws Exception {
        final GameCanvas canvas = GameDriver.startAtMenu();
        final Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        // getDeclaredField also returns non-public fields, and setAccessible lets getBoolean read
        // this one.
        destroyed.setAccessible(true);
        GameDriver.select(4);
        GameDriver.press(GameDriver.KEY_LEFT_SOFT, "the MIDlet is destroyed", new GameDriver.Condition() {
            public boolean holds() {
                try {
                    return destroyed.getBoolean(canvas.midlet);
                } catch (IllegalAccessException e) {
                    // A failed read counts as not yet destroyed, so the wait keeps polling until
                    // it times out.
                    return false;
                }
            }
        });
        assertTrue(destroyed.getBoolean(canvas.midlet));
    }
}
