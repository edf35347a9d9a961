/*
 * Builds a fixed-kind sprite and keeps the one built last in a static field.
 */
package unnamed;

/**
 * The paired boss's partner: it holds with the boss while it stands idle.
 */
final class Companion extends Sprite {

	static Companion instance;

	Companion(short x, short y) {
		super(x, y, (short) 113, (byte) 3, UnitType.types[3].stat, false);
		// Each new companion replaces the previous one as the shared instance.
		instance = this;
	}
}
