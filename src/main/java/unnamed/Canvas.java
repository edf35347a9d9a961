/*
 * Spawns an icon drawer over a target tile, with its style negated.
 */
package unnamed;

/**
 * A unit that can show an icon over another: style 1 to 5 picks the icon kind, -1 to -5.
 */
class Canvas extends Tile {

	void drawSprite(Tile target, int value, byte sprite, byte style) {
		// Style 3 reaches UnitIconDrawer as -3.
		World.spawn(new UnitIconDrawer((byte) -style, sprite, value), target);
	}
}
