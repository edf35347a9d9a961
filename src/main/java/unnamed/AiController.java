/*
 * Turns an action code and a step counter into moves, placements, orders, sounds, morale changes
 * and cursor modes for a computer-controlled unit on the shared board. applyAction is the entry
 * point. Most branches reach a unit through findTarget, which keeps the tracked target while it is
 * near and otherwise takes the unit on the board's tile. The chosen unit is stored in current and
 * kept between calls, so a unit picked at an early step of actions 5, 6 or 9 is the one acted on
 * at a later step.
 */
package unnamed;

final class AiController extends UnitBase {

	/**
	 * Tracked unit. It is set by action 8 at step 5 from findTarget, and findTarget drops it once
	 * it is gone.
	 */
	private Sprite target;

	/**
	 * Unit picked at one step and reused at later steps; it is overwritten whenever findTarget
	 * falls back to the board's tile.
	 */
	private Sprite current;

	AiController(Board board) {
		super(board);
	}

	/**
	 * Dispatches on action and the step within it. The result is always
	 * true, whether or not anything moved or was placed.
	 */
	public final boolean applyAction(byte action, int step) {
		actions: switch (action) {

			case 0: {
				boolean move = false;
				boolean reverse = false;
				if (step == 0) {
					move = true;
					this.setFacing((byte) 0);
				}
				else if (step == 2) {
					reverse = true;
					move = true;
				}
				if (move) {
					this.tryMove((byte) 0, -1, (byte) 4, reverse);
				}
				break;
			}

			case 4: {
				boolean move = false;
				boolean reverse = false;
				int offset = 4;
				// Steps 2 and 6 fall through, so step 2 moves forward and step 6 in reverse. A
				// unit at slot 3 or 5 raises the offset: step 6 with a unit at 5 gives offset 13
				// with reverse.
				switch (step) {
					case 2:
						if (board.unitAt((byte) 3) != null) {
							offset = 12;
						}
					case 0:
						move = true;
						break;
					case 6:
						if (board.unitAt((byte) 5) != null) {
							offset = 13;
						}
					case 4:
						reverse = true;
						move = true;
						break;
					default:
						break;
				}
				if (move) {
					// The idle state is set even when tryMove refuses a reverse move.
					this.tryMove((byte) 4, this.rollCost((byte) 4, board.countOf((byte) 1), false) + board.costOf(reverse), (byte) offset, reverse);
					this.setIdleState((byte) 4);
				}
				break;
			}

			case 5:
				switch (step) {
					case 0:
						this.setIdleState((byte) 5);
						this.current = this.findTarget();
						if (this.current != null) {
							this.current.setTimer(14);
							this.current.deliver(new Message((byte) 14, 14));
						}
						break;
					case 9:
						Sound.play(1);
						break;
					// Step 10 uses the unit found at step 0 without searching again; if none was
					// found, only morale and the cursor change.
					case 10:
						board.adjustMorale(-3);
						if (this.current != null) {
							this.current.tryPlace(this.board, (byte) 5, this.costWithBonus((byte) 5, board.readyCount(false), false), false, board.facing, (byte) 4, false, false, false);
						}
						Cursor.setMode((byte) 1);
						break;
					case 12:
						board.adjustMorale(1);
						break;
					default:
						break;
				}
				break;

			case 6: {
				boolean defensive = false;
				switch (step) {
					// Step 1 falls through to 3, so both set defensive. Any step other than
					// 1, 3 and 5 leaves the outer switch and skips the placement below.
					case 1:
						this.current = this.findTarget();
						board.applyDamage(rpg.data.hitTable[board.facing]);
					case 3:
						defensive = true;
						break;
					case 5:
						break;
					default:
						break actions;
				}
				final int cost = this.costWithBonus((byte) 6, board.readyCount(defensive), defensive);
				this.setIdleState((byte) 6);
				// A target found at step 1 is kept; a search runs only if none is held.
				if (this.current == null) {
					this.current = this.findTarget();
				}
				if (this.current != null) {
					board.placeUnit(this.current, (byte) 6, cost, board.facing, (byte) 4, false, false, false);
				}
				break;
			}

			case 7: {
				boolean defensive = false;
				switch (step) {
					case 0:
						// The result is discarded; the call runs for its side effects, turning the
						// board towards a near target or refreshing current.
						this.findTarget();
					case 4:
					case 8:
					case 12:
						this.setIdleState((byte) 7);
						break;
					case 2:
					case 6:
					case 10:
						defensive = true;
						break;
					// Any other step leaves applyAction without issuing an order.
					default:
						break actions;
				}
				int count;
				// An order is issued only for a positive rolled count.
				if ((count = this.rollCost((byte) 7, board.readyCount(defensive), false)) > 0) {
					board.issueOrder((byte) 7, count, (byte) 4, defensive, false);
				}
				break;
			}

			case 8:
				switch (step) {
					case 0:
						this.setIdleState((byte) 8);
						break;
					case 2:
						Sound.play(1);
						break;
					case 5:
						// A unit taken from the board's tile becomes the tracked target for later
						// searches.
						this.target = this.findTarget();
						if (this.target != null) {
							this.target.applyStatus((byte) 16, 1);
						}
						break;
					default:
						break;
				}
				break;

			case 9:
				switch (step) {
					case 0:
						this.setIdleState((byte) 9);
						this.current = this.findTarget();
						if (this.current != null) {
							this.current.setTimer(14);
							this.current.deliver(new Message((byte) 14, 14));
						}
						break;
					case 11:
						board.adjustMorale(-3);
						break;
					case 12:
						if (this.current != null) {
							int costOfOrder;
							// Structures get -90. Other units get maxHp plus bonus when the roll
							// falls under chanceOf(9), otherwise twice costOf(false), e.g. 7
							// becomes 14.
							if (this.current instanceof Structure) {
								costOfOrder = -90;
							}
							else {
								if (rpg.util.random(0, 99) < this.chanceOf((byte) 9)) {
									costOfOrder = this.current.maxHp + this.current.bonus();
								}
								else {
									costOfOrder = board.costOf(false) << 1;
								}
							}
							this.current.tryPlace(this.board, (byte) 9, costOfOrder, false, board.facing, (byte) 15, false,
									false, false);
						}
						Cursor.setMode((byte) 1);
						break;
					case 13:
						board.adjustMorale(1);
						break;
					default:
						break;
				}
				break;

			default:
				break;
		}
		return true;
	}

	private int costWithBonus(byte action, int readyCount, boolean isDefensive) {
		// rollCost gets false whatever isDefensive is; only the board's added cost depends on it.
		return this.rollCost(action, readyCount, false) + this.board.costOf(isDefensive);
	}

	// Keeps the tracked target while it is alive and close by, turning the board towards it;
	// otherwise falls back to whatever unit is on the board's tile.
	private Sprite findTarget() {
		// A dead target, or one more than 96 away on either axis, is skipped but not cleared.
		if (target != null && target.isAlive()) {
			if (target.isGone()) {
				target = null;
			}
			else {
				int deltaX;
				int deltaY;
				if (Math.abs(deltaX = board.posX - target.posX) <= 96
						&& Math.abs(deltaY = board.posY - target.posY) <= 96) {
					// In this branch the facing changes only when deltaY is 0: deltaX 10 with
					// deltaY 0 gives 3, while deltaX 10 with deltaY 5 keeps the old facing.
					// Otherwise, e.g. deltaX -5 with deltaY 3, it faces 1 for positive deltaY and
					// 2 for the rest.
					if (deltaY <= deltaX && deltaX != 0) {
						if (deltaY > deltaX || deltaY == 0) {
							board.facing = ((deltaX > 0) ? ((byte) 3) : ((byte) 4));
						}
					}
					else {
						board.facing = ((deltaY > 0) ? ((byte) 1) : ((byte) 2));
					}
					return target;
				}
			}
		}
		this.current = board.unitOnTile();
		return this.current;
	}

	private boolean tryMove(byte facing, int seekTarget, byte style, boolean forceIndirect) {
		// A reverse move without canFlank fails before any search.
		if (forceIndirect && !this.canFlank()) {
			return false;
		}
		this.current = this.findTarget();
		if (this.current != null) {
			return board.placeUnit(this.current, facing, seekTarget, board.facing, style, false, forceIndirect, false);
		}
		return false;
	}

	protected final byte getOwnerType() {
		return 4;
	}

	public final boolean canAct(byte command) {
		// The command is ignored; readiness alone decides.
		return this.isReady();
	}

	protected final void setIdleState(byte action) {
		int mode = 9;
		// Actions 5, 8 and 9 set cursor mode 0; every other action sets mode 9.
		switch (action) {
			case 5:
			case 8:
			case 9:
				mode = 0;
				break;
			default:
				break;
		}
		Cursor.setMode((byte) mode);
	}

	public final boolean canRetreat(byte facing) {
		return false;
	}
}
