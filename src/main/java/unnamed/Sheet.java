/*
 * Splits a loaded resource at newlines into entries addressed by index.
 */
package unnamed;

/**
 * A text resource read as entries, one a line.
 */
class Sheet {

	private final byte[][] entries;

	Sheet(String path) {
		final byte[] data = rpg.assets.load(path);
		// Newlines are counted first to size the array; bytes after the last newline form no
		// entry.
		int count = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == '\n') {
				count++;
			}
		}
		entries = new byte[count][];
		for (int i = 0, start = 0, n = 0; i < data.length; i++) {
			if (data[i] == '\n') {
				entries[n] = new byte[i - start];
				System.arraycopy(data, start, entries[n++], 0, i - start);
				start = i + 1;
			}
		}
	}

	byte[] get(int i) {
		return entries[i];
	}
}
