/*
 * Adds a pixel position and a state number to Entity's coordinates.
 */
package unnamed;

/**
 * Something on the map with a position in pixels and a state.
 */
class Tile extends Entity {

	int posX, posY;

	int state;
}
