/*
 * Holds one level per map entry, starting from the saved store or from defaults. step queues
 * signed changes in pending, and applyChanges adds them in and clamps each level to 0 through 9.
 * Between those calls levels still show the old values. marked and selected are indexes used only
 * for display.
 */
package unnamed;

/**
 * The levels of the map's entries, by offset. Edits wait in pending until applyChanges commits
 * them; saveState keeps the levels in the record store "map", which the next start reads.
 */
final class MapState {

	static final String STORE = "map";

	final byte[] levels;

	private final byte[] pending;

	int marked = -1, selected = -1;

	/** The saved levels, or the defaults when none were saved. */
	MapState(byte[] defaults) {
		// On a successful load the array ResourceLoader last read becomes the levels, and pending
		// is sized to match.
		levels = ResourceLoader.loadResource("/" + STORE) ? ResourceLoader.lastData : defaults;
		pending = new byte[levels.length];
	}

	byte levelOf(byte offset) {
		// Offsets outside the array give -1.
		return offset >= 0 && offset < levels.length ? levels[offset] : -1;
	}

	/** Where an entry with a level stands among those with one; -1 for an entry without. */
	byte indexOf(byte offset) {
		if (levelOf(offset) <= 0) {
			return -1;
		}
		byte index = 0;
		// Counts the earlier entries with a positive level: for levels 0, 2, 0, 5, offset 3 gives
		// 1.
		for (int i = 0; i < offset; i++) {
			if (levels[i] > 0) {
				index++;
			}
		}
		return index;
	}

	boolean hasOption(byte offset) {
		return levelOf(offset) > 0;
	}

	void step(int amount, byte offset) {
		if (offset >= 0 && offset < pending.length) {
			// Offsets out of range are ignored. The byte sum wraps past 127.
			pending[offset] += amount;
		}
	}

	void markIndex(int index) {
		marked = index;
	}

	void select(int index) {
		selected = index;
	}

	/** Levels stay from 0 to 9. */
	void applyChanges() {
		for (int i = 0; i < levels.length; i++) {
			// Level 8 with +3 pending becomes 9, and level 1 with -4 becomes 0; pending is cleared
			// as each entry is applied.
			levels[i] = (byte) Math.max(0, Math.min(9, levels[i] + pending[i]));
			pending[i] = 0;
		}
	}

	void saveState() {
		// Only applied levels are saved, so pending changes are lost unless applyChanges runs
		// first.
		rpg.assets.save(STORE, levels);
	}
}
