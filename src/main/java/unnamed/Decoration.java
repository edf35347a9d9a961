/*
 * Creates a type-2 sprite whose hit points come from the caller.
 */
package unnamed;

/**
 * Scenery, or an item set down on the map, with as many hit points as it was given.
 */
final class Decoration extends Sprite {

	Decoration(short x, short y, int hitPoints) {
		super(x, y, (short) 0, (byte) 2, UnitType.types[2].stat, false);
		// Overrides the hp that the type's stats gave in the super constructor.
		maxHp = hp = hitPoints;
	}
}
