/*
 * Models a commander sprite that runs one action at a time for up to STEPS ticks. tick either
 * starts a random enemy action when the AI allows it, or plays the current step through the hero's
 * ActionBase or the enemy's UnitBase, then clears the action when a step fails or the steps run
 * out. The placement, effect and order helpers scan World's slots by kind and charge gold through
 * adjustGold, which never lets gold go below 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A commander, the hero or the enemy, of the side its kind names. It holds gold and morale and
 * plays its actions step by step: the hero's through its ActionHandler, started by keys; the
 * enemy's through its AiController, started on its own whenever it is ready. Its slots are the
 * world's unit slots.
 */
class Board extends Sprite {

	static final int STEPS = 14;

	/**
	 * The pool the enemy draws a random action from when it is idle.
	 */
	private static final byte[] ENEMY_ACTIONS = {0, 4, 5, 6, 7, 8, 9};

	int gold, morale;

	byte owner;

	boolean highlight;

	/**
	 * -1 means no action is running.
	 */
	byte action = -1;

	int actionStep;

	ActionBase handler;

	UnitBase ai;

	Board(short x, short y, short kind, byte type) {
		super(x, y, kind, type, UnitType.types[type].stat, false);
	}

	/** Whether a tile set is a wide one, by the world's flags 80 and on. */
	static boolean isWide(byte set) {
		return World.flagAt(80 + set) == 1;
	}

	void startAction(byte newAction, int from) {
		action = newAction;
		actionStep = from;
	}

	void tick() {
		super.tick();
		if (action < 0) {
			// An idle board with an AI starts a new action only when the AI can act and cannot
			// retreat in its facing; a hero board, whose ai is null, waits for startAction.
			if (ai != null && ai.canAct((byte) 0) && !ai.canRetreat(facing)) {
				startAction(ENEMY_ACTIONS[rpg.util.random(0, ENEMY_ACTIONS.length - 1)], 0);
			}
			return;
		}
		// The hero's step runs only while its handler allows the action; otherwise the AI plays
		// the step.
		final boolean goOn = handler != null ? handler.isPassable(action) && handler.handleAction(action, actionStep)
				: ai.applyAction(action, actionStep);
		// Steps 0 to 13 are played. A false step ends the action early, and either way the hold is
		// released.
		if (!goOn || ++actionStep >= STEPS) {
			action = -1;
			releaseHold();
		}
	}

	protected void onPaint() {
		super.onPaint();
		if (highlight) {
			// The highlight is a 16-pixel box offset down by World.TOP.
			rpg.screen.graphics.setColor(0xffff00);
			rpg.screen.graphics.drawRect(posX, posY + World.TOP, 16, 16);
		}
	}

	Sprite selectedSprite() {
		return spriteAt((byte) Game.world.state);
	}

	Sprite spriteAt(byte slot) {
		return Game.world.slotAt(slot);
	}

	Sprite unitAt(byte slot) {
		return spriteAt(slot);
	}

	void setHighlight(boolean on) {
		highlight = on;
	}

	/** Whether the tile ahead is free to put something on. */
	private boolean roomAhead() {
		final int tx = x + rpg.Constants.dirX[facing], ty = y + rpg.Constants.dirY[facing];
		return Game.world.unitAt(tx, ty, null) == null && Game.world.canPlace(this, tx, ty);
	}

	/**
	 * The first troop of the board's side that is down stands again with amount hit points; with
	 * none, a new troop stands on the tile ahead, if there is room.
	 */
	boolean placeUnit(byte action, int amount, byte cost, boolean release, boolean hold, boolean now) {
		// Takes the first matching troop in slot order whose state is 7. Its hp is set through
		// clampValue after onReset, so the reset cannot overwrite it.
		for (int i = 0; i < World.SLOTS; i++) {
			final Sprite s = Game.world.slotAt(i);
			if (s instanceof TroopUnit && s.kind == kind && s.state == 7) {
				s.onReset();
				s.hp = s.clampValue(amount);
				adjustGold(-cost);
				return true;
			}
		}
		// No troop to revive and no room ahead means no charge at all.
		if (!roomAhead()) {
			return false;
		}
		adjustGold(-cost);
		Game.world.add(new TroopUnit((short) (x + rpg.Constants.dirX[facing]), (short) (y + rpg.Constants.dirY[facing]), kind, (byte) 1));
		return true;
	}

	boolean placeUnit(Sprite target, byte action, int amount, byte towards, byte style, boolean release, boolean hold, boolean now) {
		return target.tryPlace(this, action, amount, false, towards, style, release, hold, now);
	}

	/** An item set down on the tile ahead; fails when there is no room. */
	boolean placeItem(byte action, int amount, byte cost) {
		if (!roomAhead()) {
			return false;
		}
		adjustGold(-cost);
		Game.world.add(new Decoration((short) (x + rpg.Constants.dirX[facing]), (short) (y + rpg.Constants.dirY[facing]), amount));
		return true;
	}

	/** Every other unit within range tiles takes the effect. */
	void castEffect(byte action, byte frame, byte cost, int amount) {
		adjustGold(-cost);
		for (int i = 0; i < World.SLOTS; i++) {
			final Sprite s = Game.world.slotAt(i);
			// Hits every sprite in range whatever its kind; gold is charged before the scan, even
			// if nothing is in range.
			if (s != null && s != this && distanceTo(s) <= range) {
				s.onEffect(frame, amount);
			}
		}
	}

	/** Stat 0 gold, 1 hit points, 2 attack, 3 defense, 4 morale. */
	int statOf(byte stat) {
		switch (stat) {
			case 0:
				return gold;
			case 1:
				return hp;
			case 2:
				return attack;
			case 3:
				return defense;
			default:
				return morale;
		}
	}

	void adjustGold(int amount) {
		// Gold floors at 0: gold 3 minus cost 5 gives 0.
		gold = Math.max(0, gold + amount);
		Hud.dirty = true;
	}

	void setGold(int amount) {
		gold = amount;
	}

	void adjustMorale(int amount) {
		// Morale stays within 0 to 10: 8 + 5 gives 10.
		morale = Math.max(0, Math.min(10, morale + amount));
		Hud.dirty = true;
	}

	int costOf(boolean defensive) {
		return defensive ? defense : attack;
	}

	/** Units of a side that stand. */
	int countOf(byte side) {
		int n = 0;
		for (int i = 0; i < World.SLOTS; i++) {
			final Sprite s = Game.world.slotAt(i);
			if (s != null && s.kind == side && s.isAlive()) {
				n++;
			}
		}
		return n;
	}

	/** Troops of the board's side that are idle; defensive ones must also be rested. */
	int readyCount(boolean defensive) {
		int n = 0;
		for (int i = 0; i < World.SLOTS; i++) {
			final Sprite s = Game.world.slotAt(i);
			// State 0 counts as idle; with defensive set, a troop also needs rest at 0 or below.
			if (s instanceof TroopUnit && s.kind == kind && s.state == 0 && (!defensive || s.rest <= 0)) {
				n++;
			}
		}
		return n;
	}

	/** Up to count idle troops of the board's side go into the fight. */
	void issueOrder(byte action, int count, byte style, boolean defensive, boolean all) {
		// Walks the slots in order and stops once count troops have been given action 3.
		for (int i = 0; i < World.SLOTS && count > 0; i++) {
			final Sprite s = Game.world.slotAt(i);
			if (s instanceof TroopUnit && s.kind == kind && s.state == 0) {
				s.setAction((byte) 3);
				count--;
			}
		}
	}

	Sprite unitOnTile() {
		return (Sprite) Game.world.unitAt(x, y, this);
	}
}
