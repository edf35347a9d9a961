/*
 * Shows a centred list of options over its owner screen and reports the picked index to the owner
 * as action 6; back asks the owner to close it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list of options over a screen; the chosen one answers as action 6 with its index.
 */
final class OptionDialog extends Screen {

	private final Screen owner;

	private final byte[][] options;

	private byte choice;

	OptionDialog(Screen owner, byte[][] options) {
		this.owner = owner;
		this.options = options;
	}

	boolean onKey(int key, int code) {
		if (key == Input.UP || code == 50) {
			// Adding length - 1 before the modulo wraps upward from the first option to the last;
			// 50 and 56 are the MIDP key codes of keys 2 and 8.
			choice = (byte) ((choice + options.length - 1) % options.length);
		}
		else if (key == Input.DOWN || code == 56) {
			choice = (byte) ((choice + 1) % options.length);
		}
		else if (Input.isSelect(key, code) || Input.isConfirmPressed(key, code)) {
			owner.onMenuAction((byte) 6, choice);
		}
		else if (Input.isBack(key, code)) {
			owner.closeDialog();
		}
		return true;
	}

	public void onPointer(int x, int y) {
		// Rows are 14 pixels high and start from the same top that painting uses, so a tap picks
		// the row drawn at that height.
		final int row = (y - top()) / 14;
		if (row >= 0 && row < options.length) {
			choice = (byte) row;
			owner.onMenuAction((byte) 6, choice);
		}
	}

	private int top() {
		// Centres the list vertically by placing its top half its height (7 pixels per row) above
		// the middle of the display.
		return rpg.display.getHeight() / 2 - options.length * 7;
	}

	void paint(Graphics g) {
		Input.drawPanel(g, rpg.display.centerX - 60, top() - 2, 120, options.length * 14 + 4);
		for (int i = 0; i < options.length; i++) {
			g.setColor(i == choice ? 0xffff00 : 0xffffff);
			Renderer.drawIcon(g, rpg.display.centerX, top() + i * 14, options[i], 0, Graphics.HCENTER);
		}
	}
}
