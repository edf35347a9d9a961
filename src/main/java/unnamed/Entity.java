/*
 * Holds a map position as integer tile coordinates.
 */
package unnamed;

/**
 * Something on the map, at a tile.
 */
class Entity {

	int x, y;
}
