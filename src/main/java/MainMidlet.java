/*
 * Entry point that builds one GameCanvas, shows it on start, and on pause flags it paused and
 * stops its music unless the game is over.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMidlet extends MIDlet {

	public static Display display;
	private GameCanvas canvas;
	
	public MainMidlet() {
		display = Display.getDisplay(this);
		canvas  = new GameCanvas(display, this);
	}

	protected void pauseApp() {
		// Pauses the game and stops the music with it, also when the player has paused already
		if (!canvas.gameOver) {
			canvas.paused = true;
			
			if (canvas.musicOn) {
				if (canvas.paused)
					try {
						// Stop failures are swallowed so pausing still completes.
						canvas.musicPlayer.stop();
					} catch (MediaException e) {
					}
				else
					try {
						canvas.musicPlayer.start();
					} catch (MediaException e) {
					}
			}
		}
	}

	protected void startApp() throws MIDletStateChangeException {
		// Also runs on resume; paused is not cleared here.
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void destroyApp(boolean arg0) throws MIDletStateChangeException {
	}
}
