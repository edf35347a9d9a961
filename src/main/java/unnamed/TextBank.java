/*
 * Loads the game's text lines once into a shared instance and returns them by id, singly or as an
 * array of dialog options.
 */
package unnamed;

/**
 * The game's texts, one a line of "/t/tx", looked up by id.
 */
final class TextBank extends Sheet {

	static final TextBank shared = new TextBank("/t/tx");

	TextBank(String path) {
		super(path);
	}

	byte[] text(int id) {
		return get(id);
	}

	byte[] string(int id) {
		return text(id);
	}

	/** The texts of the ids, in order, as the options of a dialog. */
	byte[][] options(int... ids) {
		// Keeps the order of the ids, so option i is the text of ids[i].
		final byte[][] out = new byte[ids.length][];
		for (int i = 0; i < ids.length; i++) {
			out[i] = text(ids[i]);
		}
		return out;
	}

	byte[][] compose(int... ids) {
		return options(ids);
	}
}
