/*
 * Holds the hero's action rules on top of a Board: Board.tick calls handleAction once per step
 * with the current step number, and the helpers here turn the board's attack, speed, morale and
 * gold into amounts or move it one tile. Subclasses decide which actions may run (isPassable),
 * whether input waits (blocksInput) and what cooldown follows; finishAction applies that cooldown
 * and asks for a redraw. All state read or changed here lives on the shared board.
 */
package unnamed;

/**
 * The hero's actions, played by its board step by step, and the rules their steps use.
 */
abstract class ActionBase {

	final Board board;

	ActionBase(Board board) {
		this.board = board;
	}

	public abstract boolean handleAction(byte action, int step);

	public abstract boolean isPassable(byte action);

	public abstract boolean blocksInput(byte action);

	protected abstract byte costFor();

	protected abstract void setCooldown(byte action);

	/** A step to the next tile in direction action + 1 (up, down, left, right) for cost gold; false when the tile is taken. */
	boolean moveUnit(byte cost, byte action, int target, boolean release, boolean hold, boolean now) {
		final byte dir = (byte) (action + 1);
		board.face(rpg.Constants.facing[dir]);
		if (!Game.world.canPlace(board, board.x + rpg.Constants.dirX[dir], board.y + rpg.Constants.dirY[dir])) {
			return false;
		}
		board.adjustGold(-cost);
		board.moveBy(rpg.Constants.dirX[dir] << 4, rpg.Constants.dirY[dir] << 4, false);
		return true;
	}

	/**
	 * Sets the cooldown before flagging the redraw, so the next frame already shows the action as
	 * cooling down.
	 */
	void finishAction(byte action) {
		setCooldown(action);
		Renderer.needsRedraw = true;
	}

	/** The board's attack, twice when strong, and a roll up to its speed. */
	int computeAmount(byte action, boolean strong) {
		return board.attack * (strong ? 2 : 1) + rpg.util.random(0, board.speed);
	}

	/**
	 * Scales attack by the action number in fifths, then adds morale: attack 10, action 3, morale
	 * 2 gives 10 * 3 / 5 + 2 = 8.
	 */
	int damageFor(byte action) {
		return board.attack * action / 5 + board.morale;
	}

	/** The gold after trading base gold at morale / 5 (twice when strong). */
	int scaleAmount(byte action, int base, boolean strong) {
		// Worked example: gold 100, base 20, morale 5, not strong gives 100 - 20 + 20 * 5 / 5 =
		// 100; with morale 10 it gives 120. Integer division rounds toward zero.
		return board.gold - base + base * board.morale * (strong ? 2 : 1) / 5;
	}

	/**
	 * An action may go on only while the board is alive and its morale is above 0.
	 */
	boolean canProceed() {
		return board.isAlive() && board.morale > 0;
	}
}
