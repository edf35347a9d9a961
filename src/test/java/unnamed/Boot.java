/*
 * Boots the game's MIDlet once per JVM inside MicroEmulator's headless runner, takes its canvas
 * from rpg.display and turns off its loop so that tests drive the game by hand with keyPressed,
 * paint and step. It also reads private fields by reflection, finds free local ports and runs
 * GameServer.java as a child process with the game's Network.address pointed at it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Boots the real MIDlet once in MicroEmulator, stops its loop so the tests step it, and starts
 * the game server stand-in.
 */
final class Boot {

	/**
	 * Negative key codes that the canvas's keyPressed receives for the arrows, fire and the two
	 * soft keys.
	 */
	static final int LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static Input input;

	static synchronized Input start() throws Exception {
		if (input == null) {
			// Loading the MIDlet with the system class loader makes it share static fields such as
			// Game.world and rpg.display with the tests.
			Headless.main(new String[] {"--appclassloader", "system", "unnamed.Game"});
			input = rpg.display;
			input.running = false;
			// Gives the loop 300 ms to see running turn false before the tests start driving it.
			Thread.sleep(300);
			input.screen = Game.world;
		}
		return input;
	}

	static void key(int code) {
		input.keyPressed(code);
	}

	static void paint() {
		// Painting into a 176 by 220 off-screen image runs the drawing code without a display.
		input.paint(Image.createImage(176, 220).getGraphics());
	}

	/** Steps the loop until the screen is the given one, for up to five seconds. */
	static boolean stepUntil(Screen screen) throws InterruptedException {
		// Stops after 100 steps of 50 ms, which is five seconds.
		for (int i = 0; i < 100 && input.screen != screen; i++) {
			input.step(System.currentTimeMillis());
			Thread.sleep(50);
		}
		return input.screen == screen;
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		final Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static int freePort() throws Exception {
		// Port 0 makes the system choose a port; the socket is closed before the port is returned,
		// so it is free until something else takes it.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** The stand-in on a free port, the game pointed at it; its output gathers in out. */
	static Process server(StringBuffer out, String... args) throws Exception {
		final int port = freePort();
		final String[] command = new String[args.length + 3];
		command[0] = "java";
		// The java launcher runs a single source file directly; the relative path needs the
		// project root as the working directory.
		command[1] = "stubs/GameServer.java";
		command[2] = String.valueOf(port);
		System.arraycopy(args, 0, command, 3, args.length);
		final Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		final BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// StringBuffer is synchronized, so the test thread can read out while this thread appends
		// to it.
		new Thread(() -> r.lines().forEach(line -> out.append(line).append('\n'))).start();
		// Waits up to 10 seconds for the server's listening line and goes on even if the line
		// never comes.
		for (int i = 0; i < 200 && out.indexOf("listening") < 0; i++) {
			Thread.sleep(50);
		}
		Network.address = "127.0.0.1:" + port;
		return p;
	}
}
