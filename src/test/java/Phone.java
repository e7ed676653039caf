/*
 * Launches the program once in a windowless MicroEmulator and shares its midlet and canvas with
 * every test class. All other helpers reach TennisCanvas's private fields and methods by name
 * through reflection, so the tests can read and force the game's state. press, await, serve and
 * pointOver drive it as a player would and poll with timeouts. rules() builds extra canvases on
 * the same midlet for tests that call the rules directly.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet once in MicroEmulator with no window, records kept in memory, and
 * reaches into the canvas by name.
 */
public class Phone {

	static Midlet midlet;
	static TennisCanvas canvas;

	/**
	 * Synchronized, so that two test classes asking at once still launch the program only once;
	 * every later call returns the same canvas.
	 */
	static synchronized TennisCanvas start() throws Exception {
		if (canvas == null) {
			// Records are kept in memory. The system class loader lets the casts below use the
			// same Midlet and TennisCanvas classes as these tests.
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Midlet" });
			midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
			long end = System.currentTimeMillis() + 10000;
			// Polls for up to 10 seconds until the midlet has shown a TennisCanvas.
			while (!(Display.getDisplay(midlet).getCurrent() instanceof TennisCanvas)) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("no canvas shown");
				}
				Thread.sleep(50);
			}
			canvas = (TennisCanvas) Display.getDisplay(midlet).getCurrent();
		}
		return canvas;
	}

	static Field field(String name) throws Exception {
		// Only fields declared in TennisCanvas itself are found, not inherited ones; setAccessible
		// opens private ones.
		Field f = TennisCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(Object target, String name) throws Exception {
		return field(name).get(target);
	}

	static int num(Object target, String name) throws Exception {
		// An int field comes back as an Integer, and any other type throws ClassCastException.
		return ((Integer) get(target, name)).intValue();
	}

	static boolean flag(Object target, String name) throws Exception {
		return ((Boolean) get(target, name)).booleanValue();
	}

	static int[] ints(Object target, String name) throws Exception {
		// Returns the canvas's own array, not a copy, so writing to it changes the game.
		return (int[]) get(target, name);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(name).set(target, value);
	}

	static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : TennisCanvas.class.getDeclaredMethods()) {
			// Takes the first method with this name and argument count, so overloads of equal
			// length are not told apart. Boxed arguments are unboxed by invoke, and a thrown
			// exception arrives wrapped in InvocationTargetException.
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	static int state(TennisCanvas c) throws Exception {
		return num(c, "state");
	}

	/** A key pressed and released, as the phone sends it. */
	static void press(TennisCanvas c, int keyCode) throws Exception {
		// Calls the handlers on the test's thread, back to back, so a loop that checks for held
		// keys may never see it.
		call(c, "keyPressed", keyCode);
		call(c, "keyReleased", keyCode);
	}

	/** Waits up to the given time for the canvas to reach a state. */
	static void await(TennisCanvas c, int state, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Polls every 20 ms, and on timeout names the state it found.
		while (state(c) != state) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("state " + state(c) + ", wanted " + state);
			}
			Thread.sleep(20);
		}
		// setState changes the state first, then starts its sound and sets up the screen.
		Thread.sleep(300);
	}

	/** Starts the program, or finds it running, and takes it from the title screen to the main menu. */
	static TennisCanvas menu() throws Exception {
		TennisCanvas c = start();
		long end = System.currentTimeMillis() + 20000;
		// Waits up to 20 seconds for the title (1) or the menu (2); only the title needs a key.
		while (state(c) != 1 && state(c) != 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		if (state(c) == 1) {
			press(c, -5);
		}
		await(c, 2, 2000);
		return c;
	}

	/** From the main menu: start, practice, two players, the sets, confirm; up to the versus screen. */
	static void versus(TennisCanvas c) throws Exception {
		set(c, "menuRow", 0);
		// Each key is one step of the list above, and -2 moves down to the practice row.
		press(c, -5);
		press(c, -2);
		press(c, -5);
		press(c, -5);
		press(c, -5);
		press(c, -5);
		await(c, 3, 5000);
	}

	/** The versus screen, and a key past it to the match. */
	static void practice(TennisCanvas c) throws Exception {
		versus(c);
		press(c, -5);
		await(c, 4, 10000);
	}

	/** The player's serve: 5 tosses the ball, 5 again at the top of the toss hits it. */
	static void serve(TennisCanvas c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Waits for playerState 2 before the first 53; once it is 3, the toss, the second 53 waits
		// for stateTimer 13.
		while (ints(c, "playerState")[0] != 2) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the player is not ready to serve");
			}
			Thread.sleep(5);
		}
		press(c, 53);
		while (ints(c, "playerState")[0] == 3 && ints(c, "stateTimer")[0] < 13) {
			Thread.sleep(5);
		}
		press(c, 53);
	}

	/** Waits until the point that is being played has been scored and the next one is set up. */
	static void pointOver(TennisCanvas c) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		// Only leaving state 5 is awaited, so it returns at once if no point is being played.
		while (state(c) == 5) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the point never ended");
			}
			Thread.sleep(20);
		}
	}

	/** A canvas of its own beside the running one, left on the title screen, for the rules alone. */
	static TennisCanvas rules() throws Exception {
		start();
		// This canvas is never shown, so only its own game loop and fields are at work.
		TennisCanvas c = new TennisCanvas(midlet);
		await(c, 1, 20000);
		return c;
	}
}
