/*
 * Shared base for two kinds of helper. World effects are anchored to a tile by World.spawn and
 * stepped by advance until finished. A board's AI helpers read the board's hp, morale and rest.
 */
package unnamed;

/**
 * Two helpers share this base: an effect drawn over a unit, with its kind, frames and loops,
 * and a board's AI, with the rules its actions roll with.
 */
class UnitBase {

	byte kind;

	int frameCount, stepOffset, index;

	boolean finished;

	/** What the effect is drawn over. */
	Tile anchor;

	Board board;

	UnitBase(byte kind) {
		this.kind = kind;
	}

	UnitBase(Board board) {
		this.board = board;
	}

	/** A mark of the step the effect is at. */
	void draw(int x, int y) {
		rpg.screen.graphics.fillRect(x, y - 20 - index, 1, 1);
	}

	/**
	 * One step. At the end of a cycle the effect loops as stepOffset says: below 0 for ever,
	 * otherwise until that many cycles have played; then it is finished.
	 */
	void advance() {
		// index counts steps within one cycle of frameCount frames.
		if (++index < frameCount) {
			return;
		}
		// A stepOffset of 3 plays three cycles: the decrement gives 2 and then 1 with a restart
		// each time, then 0 finishes. A stepOffset of 0 or 1 plays a single cycle.
		if (stepOffset < 0 || --stepOffset > 0) {
			index = 0;
		}
		else {
			finished = true;
		}
	}

	protected byte getOwnerType() {
		return kind;
	}

	/** An effect acts until it is finished. */
	public boolean canAct(byte command) {
		return !finished;
	}

	public boolean applyAction(byte action, int step) {
		return false;
	}

	public boolean canRetreat(byte facing) {
		// Below a quarter of maximum hp, integer-divided: with 30 maximum hp, this means 6 or
		// less.
		return board.hp < board.maxHp / 4;
	}

	protected void setIdleState(byte action) {
		Cursor.setMode(action);
	}

	void setFacing(byte facing) {
		board.facing = facing;
	}

	/** A roll from 0 to n, one more when defensive. */
	int rollCost(byte action, int n, boolean defensive) {
		return rpg.util.random(0, n) + (defensive ? 1 : 0);
	}

	/** Ten percent for each point of morale. */
	int chanceOf(byte action) {
		// Morale 5 gives 50.
		return board.morale * 10;
	}

	boolean isReady() {
		return board.rest <= 0 && board.isAlive();
	}

	boolean canFlank() {
		return board.morale > 5;
	}
}
