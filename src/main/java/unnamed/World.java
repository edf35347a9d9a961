/*
 * Owns up to 16 unit slots, the global effects list and the structure layer, and runs one game
 * turn per tick: each unit ticks in slot order, then effects advance and finished ones are
 * dropped. The constructor resets the shared static state and places the hero board, an AI enemy
 * board, troops and other units on fixed tiles. Painting draws the map background, units, effects
 * at their anchors and the selection frame, then the Hud and the Screen parts on top. Because
 * board, sound, flags and effects are static, building a new World replaces them everywhere.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The map and its units in slots, ticked and painted with the effects over them. The state is
 * the selected slot (1 to 12), the unit the hero's attack goes to. Keys: 0 to 9 start the hero's
 * actions, left and right move the selection, the left soft key opens the bag, the right soft
 * key the move controller and * the build panel.
 */
final class World extends Screen {

	static final int COLS = 11, ROWS = 12, SLOTS = 16, TOP = 26;

	static Board board;

	static Sound sound;

	static final Hud hud = new Hud();

	static byte[] flags;

	static final Vector effects = new Vector();

	private final Sprite[] slots = new Sprite[SLOTS];

	final Board enemy;

	boolean itemActive;

	int turn;

	World(byte[] table) {
		// Static state is cleared first, because it outlives any previous World.
		Structure.resetCache();
		flags = rpg.Resources.load(table, 21);
		sound = new Sound(ROWS, COLS);
		effects.removeAllElements();
		// The hero is added first, so it sits in slot 0.
		add(board = new Board((short) 2, (short) 9, Faction.PLAYER, (byte) 0));
		board.handler = new ActionHandler(board);
		board.owner = 1;
		board.gold = 100;
		board.morale = 5;
		add(enemy = new Board((short) 8, (short) 2, (short) 2, (byte) 0));
		enemy.ai = new AiController(enemy);
		enemy.owner = enemy.ai.getOwnerType();
		enemy.morale = 5;
		add(new TroopUnit((short) 3, (short) 9, Faction.PLAYER, (byte) 1));
		add(new TroopUnit((short) 1, (short) 9, Faction.PLAYER, (byte) 1));
		add(new TroopUnit((short) 7, (short) 2, (short) 2, (byte) 1));
		add(new TroopUnit((short) 9, (short) 2, (short) 2, (byte) 1));
		add(new Decoration((short) 4, (short) 8, 5));
		add(new LocalPlayer((short) 5, (short) 4, (short) 112, (byte) 3));
		add(new Companion((short) 7, (short) 4));
		// Starts with slot 1 selected.
		state = 1;
	}

	static int flagAt(int i) {
		// Indices past the end of the table read as 0.
		return i < flags.length ? flags[i] : 0;
	}

	/** The bag that holds a category: below 10 items, below 20 gear, the rest keys. */
	static Terrain terrainOf(int category) {
		// Category 5 goes to the item bag, 15 to the gear bag and 25 to the key bag.
		return category < 10 ? Game.itemBag() : category < 20 ? Game.gearBag() : Game.keyBag();
	}

	/** How many units of a kind there will be, with the one being built. */
	static int statFor(int type) {
		// Starts at 1 to count the unit being built: two existing units of the type give 3.
		int n = 1;
		for (int i = 0; i < SLOTS; i++) {
			if (Game.world != null && Game.world.slots[i] != null && Game.world.slots[i].kind == type) {
				n++;
			}
		}
		return n;
	}

	static void spawn(UnitBase effect, Tile at) {
		effect.anchor = at;
		effects.addElement(effect);
	}

	void add(Sprite unit) {
		// Takes the first free slot; when all 16 slots are full, the unit is not placed.
		for (int i = 0; i < SLOTS; i++) {
			if (slots[i] == null) {
				slots[i] = unit;
				// In the base Sprite, passing equal old and new states only marks the Hud for
				// redraw.
				unit.updateState((byte) unit.state, (byte) unit.state);
				return;
			}
		}
	}

	void removeUnit(Sprite unit) {
		for (int i = 0; i < SLOTS; i++) {
			if (slots[i] == unit) {
				// Clears every slot that holds the unit.
				slots[i] = null;
			}
		}
		if (unit instanceof Structure) {
			((Structure) unit).leaveTile();
			sound.remove((Structure) unit);
		}
	}

	Sprite slotAt(int slot) {
		return slot >= 0 && slot < SLOTS ? slots[slot] : null;
	}

	/** The first unit on a tile, other than exclude. */
	Tile unitAt(int tx, int ty, Tile exclude) {
		for (int i = 0; i < SLOTS; i++) {
			if (slots[i] != null && slots[i] != exclude && slots[i].x == tx && slots[i].y == ty) {
				return slots[i];
			}
		}
		return null;
	}

	/** On the map, and no solid structure but the unit itself takes the cell. */
	boolean canPlace(Sprite unit, int tx, int ty) {
		if (tx < 0 || ty < 0 || tx >= COLS || ty >= ROWS) {
			return false;
		}
		final Sprite cell = sound.cells[ty][tx];
		// Non-solid occupants do not block a placement.
		return cell == null || cell == unit || !cell.isSolid();
	}

	void tick() {
		turn++;
		for (int i = 0; i < SLOTS; i++) {
			if (slots[i] != null) {
				slots[i].tick();
			}
		}
		// Walking backwards means removing an effect during the loop never causes another effect
		// to be skipped.
		for (int i = effects.size() - 1; i >= 0; i--) {
			final UnitBase effect = (UnitBase) effects.elementAt(i);
			effect.advance();
			if (effect.finished) {
				effects.removeElement(effect);
			}
		}
		// itemActive follows whether the enemy board is still alive after this turn.
		itemActive = enemy.isAlive();
	}

	/** Units, with structures shown only while in the structure layer; effects over them; the Hud. */
	void paint(Graphics g) {
		g.setColor(0x204020);
		g.fillRect(0, TOP, COLS * 16, ROWS * 16);
		for (int i = 0; i < SLOTS; i++) {
			// Structures are drawn only while they are listed in the structure layer.
			if (slots[i] != null && (!(slots[i] instanceof Structure) || sound.layer.contains(slots[i]))) {
				slots[i].paint();
			}
		}
		for (int i = 0; i < effects.size(); i++) {
			final UnitBase effect = (UnitBase) effects.elementAt(i);
			// Effects are drawn at the same offsets units use: 8 pixels right, and 16 pixels below
			// plus the map's TOP.
			effect.draw(effect.anchor.posX + 8, effect.anchor.posY + TOP + 16);
		}
		final Sprite selected = board.selectedSprite();
		if (selected != null) {
			g.setColor(Cursor.mode == 0 ? 0xff0000 : 0xffffff);
			// The frame grows by Cursor.shape pixels on every side of the 16-pixel unit.
			g.drawRect(selected.posX - Cursor.shape, selected.posY + TOP - Cursor.shape, 16 + 2 * Cursor.shape, 16 + 2 * Cursor.shape);
		}
		hud.paint(g, board);
		super.paint(g);
	}

	boolean onKey(int key, int code) {
		final Input input = rpg.display;
		if (code >= javax.microedition.lcdui.Canvas.KEY_NUM0 && code <= javax.microedition.lcdui.Canvas.KEY_NUM9) {
			// A digit starts an action unless the current action (when non-negative) blocks input.
			if (board.action < 0 || !board.handler.blocksInput(board.action)) {
				board.startAction((byte) (code - javax.microedition.lcdui.Canvas.KEY_NUM0), 0);
			}
		}
		else if (key == javax.microedition.lcdui.Canvas.LEFT) {
			// The selection wraps: left from 1 goes to 12, and right from 12 goes to 1.
			state = state <= 1 ? 12 : state - 1;
		}
		else if (key == javax.microedition.lcdui.Canvas.RIGHT) {
			state = state >= 12 ? 1 : state + 1;
		}
		else if (Input.isConfirmPressed(key, code)) {
			// Each of these keys replaces the current screen with a new one.
			input.screen = new MenuScreen(input, (byte) 0);
		}
		else if (Input.isCancelPressed(key, code)) {
			input.screen = new MoveController(input);
		}
		else if (code == javax.microedition.lcdui.Canvas.KEY_STAR) {
			input.screen = new BuildPanel(input);
		}
		return true;
	}
}
