/*
 * Keeps the cursor's static shape and mode, whose setters mark the Hud for repaint. Each instance
 * remembers a position that it puts back into its screen.
 */
package unnamed;

/**
 * The world's cursor. Its shape and mode show what the last action did; an instance puts a
 * screen back at a position and shows it again.
 */
final class Cursor {

	static byte shape, mode;

	final Screen screen;

	int position;

	Cursor(Screen screen) {
		this.screen = screen;
	}

	static void setShape(byte newShape) {
		shape = newShape;
		Hud.dirty = true;
	}

	static void setMode(byte newMode) {
		mode = newMode;
		Hud.dirty = true;
	}

	void resetState() {
		// The state is set before reset, so reset sees the remembered position.
		screen.state = position;
		screen.reset();
	}
}
