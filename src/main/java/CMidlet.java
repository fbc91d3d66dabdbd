import javax.microedition.midlet.MIDlet;

/**
 *	<b> CMidlet </b> class is the MIDlet itself.
 * <p>
 * It calls the constructor of the GameEngine class and also responses for other MIDlet methods.
 */
public class CMidlet extends MIDlet {

	/**
	 * Instance of the <code>CMidlet</code> class.
	 */
	public static CMidlet instance;

	/**
	 * Instance of the <code>GameEngine</code> class.
	 */
	public static GameEngine engine;

	/**
	 * Constructor: stores the instance.
	 */
	public CMidlet() {
		instance = this;
	}

	public void startApp() {
		// Only the first call builds and starts the engine; a later call after pauseApp reuses the
		// existing one unchanged.
		if (engine == null) {
			engine = new GameEngine();
			engine.start();
		}
	}

	public void pauseApp() {
		engine.running = false;
		notifyPaused();
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
