/*
 * Holds the player side's kind value and a shared troop count.
 */
package unnamed;

/**
 * The player's side, and how many of its troops stand.
 */
final class Faction {

	static final short PLAYER = 1;

	static int count;
}
