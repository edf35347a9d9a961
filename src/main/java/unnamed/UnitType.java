/*
 * Builds the table of unit types from consecutive records of a resource table and makes the first
 * type's layer the shared renderer.
 */
package unnamed;

/**
 * A unit type: its stats and frames, from the first records of "/t/bd".
 */
final class UnitType {

	static UnitType[] types;

	final Layer stat;

	UnitType(Layer stat) {
		this.stat = stat;
	}

	static void load(byte[] table, int count) {
		types = new UnitType[count];
		for (int i = 0; i < count; i++) {
			types[i] = new UnitType(new Layer(rpg.Resources.load(table, i)));
		}
		// count must be at least 1, since type 0's layer becomes the default renderer.
		rpg.Resources.sharedRenderer = types[0].stat;
	}
}
