/*
 * A fixed table of 64 int statistics, written by key index.
 */
package unnamed;

/**
 * Game statistics by key.
 */
final class Stats {

	static final int[] values = new int[64];

	static void set(int key, int value) {
		values[key] = value;
	}
}
