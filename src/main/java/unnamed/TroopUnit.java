/*
 * Counts player-faction troops in Faction.count, adding one on construction and removing one when
 * state 6 is requested, which becomes state 7. onActivate sets inFight and hits the unit for its
 * full maxHp. inFight then suppresses painting and release until onReset.
 */
package unnamed;

final class TroopUnit extends Sprite {

	private boolean inFight = false;

	protected TroopUnit(short x, short y, short monsterId, byte ownerId) {
		super(x, y, monsterId, ownerId, UnitType.types[ownerId].stat, false);
		if (kind == Faction.PLAYER) {
			Faction.count++;
		}
	}

	protected final void scanNeighbors() {
		boolean foundBoard = false;
		boolean foundDecor = false;
		// Checks all eight directions but marks only the first Board and the first Decoration
		// found.
		for (byte dir = 1; dir <= 8; ++dir) {
			final Tile t;
			if ((t = this.neighborAt(dir, null)) == null) {
				continue;
			}
			if (t instanceof Board && !foundBoard) {
				foundBoard = true;
				this.markNeighbor((Canvas) t, this.speed, dir);
			}
			if (t instanceof Decoration && !foundDecor) {
				foundDecor = true;
				this.markNeighbor((Canvas) t, this.speed, dir);
			}
		}
	}

	protected final void onActivate() {
		this.inFight = true;
		this.takeHit(null, this.maxHp);
		this.refreshStats();
	}

	protected final void setState(byte newState) {
		if (newState == 6) {
			if (kind == Faction.PLAYER) {
				Faction.count--;
			}
			newState = 7;
		}
		super.setState(newState);
	}

	protected final void onPaint() {
		if (!this.inFight) {
			super.onPaint();
		}
	}

	protected final void onReset() {
		this.inFight = false;
		super.onReset();
	}

	protected final void onRelease() {
		if (!this.inFight) {
			super.onRelease();
		}
	}
}
