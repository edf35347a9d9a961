/*
 * Starts the MIDlet. On its first startApp it loads the asset table, fills three item bags from a
 * start list, builds MapState, the session, the network handler and the World, and shows the
 * connecting screen. Every later startApp only restarts Input's loop, and pause or destroy stops
 * it. The static helpers give other classes the bags, gear wearing, hero actions and count checks.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its start loads the data, builds the world, shows the connecting screen and runs
 * the loop; after the connection, or with none set, the world.
 */
public final class Game extends MIDlet {

	static World world;

	static Sound playSound;

	static byte tileSet = 1;

	static MapState mapState;

	static byte[] counts;

	static Image[] listIcons;

	private static Terrain items, gear, keys;

	private static final boolean[] worn = new boolean[128];

	private Input input;

	protected void startApp() {
		// startApp runs again on every resume, so loading is guarded to happen only once.
		if (input == null) {
			input = rpg.screen = rpg.display = new Input();
			final byte[] table = rpg.assets.load("/t/bd");
			UnitType.load(table, 5);
			rpg.assets.init(table);
			counts = rpg.Resources.load(table, 22);
			listIcons = rpg.Data.blanks(3);
			items = new Terrain();
			gear = new Terrain();
			keys = new Terrain();
			final byte[] start = rpg.Resources.load(table, 20);
			// The start list holds triples of category, id and count, each added to the bag
			// World.terrainOf picks for its category.
			for (int i = 0; i < start.length; i += 3) {
				World.terrainOf(start[i]).add(new Item(start[i], start[i + 1], start[i + 2]));
			}
			playSound = new Sound(0, 0);
			mapState = new MapState(rpg.Resources.load(table, 23));
			Registry.slots[2] = new Session();
			Network.handler = new ServerMessageHandler();
			// A system property wins over the application property of the same name.
			Network.address = System.getProperty("game.server") != null ? System.getProperty("game.server") : getAppProperty("game.server");
			world = new World(table);
			Display.getDisplay(this).setCurrent(input);
			connect(input);
		}
		// Each call starts a new loop thread after setting running.
		input.start();
	}

	protected void pauseApp() {
		input.running = false;
	}

	protected void destroyApp(boolean unconditional) {
		input.running = false;
	}

	/** Shows the connecting screen over a new connection. */
	static void connect(Input input) {
		final ConnectingScreen connecting = new ConnectingScreen();
		input.screen = connecting;
		Network.start();
		connecting.onStart();
	}

	static Terrain itemBag() {
		return items;
	}

	static Terrain gearBag() {
		return gear;
	}

	static Terrain keyBag() {
		return keys;
	}

	/** Wearing gear adds its id to the hero's defense; taking it off takes it away again. */
	static void equip(boolean on, int id) {
		// The worn flag keeps a repeated call from counting twice: wearing id 5 adds 5 to defense
		// once. Ids must be below 128.
		if (worn[id] != on) {
			worn[id] = on;
			World.board.defense += on ? id : -id;
			Hud.dirty = true;
		}
	}

	/** The hero starts an action at a step. */
	static void signal(byte action, byte step) {
		World.board.startAction(action, step);
	}

	/** An entry of the counts; a counted one only while its count is above 0. */
	static boolean isAvailable(byte entry, boolean counted) {
		// Out-of-range entries are never available; with counted set, a count of 0 also fails.
		return entry >= 0 && entry < counts.length && (!counted || counts[entry] > 0);
	}
}
