/*
 * Returns from whatever screen is open by asking the display to close it.
 */
package unnamed;

/**
 * Goes back from the current screen to the world.
 */
final class Navigator {

	static void back() {
		rpg.display.closeScreen();
	}
}
