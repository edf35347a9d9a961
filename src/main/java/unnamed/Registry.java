/*
 * A fixed three-slot table of shared objects, read by index.
 */
package unnamed;

/**
 * Shared objects by slot; slot 2 holds the session.
 */
final class Registry {

	static final Object[] slots = new Object[3];

	static Object get(int slot) {
		return slots[slot];
	}
}
