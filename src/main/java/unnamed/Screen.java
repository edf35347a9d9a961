/*
 * Base screen holding a title, a text line, soft-key labels and one optional dialog. While a
 * dialog is open, it receives every key and tap and is painted last, on top. Subclasses override
 * onKey, onPointer and paint, and often call back into these methods for the shared parts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What the canvas shows: a state, a title, a line of text, two soft-key buttons (left Yes,
 * right No) and a dialog open over it.
 */
class Screen {

	int state;

	byte[] title;

	String text;

	byte[] left, right;

	Screen dialog;

	void setButtons(byte[] left, byte[] right) {
		this.left = left;
		this.right = right;
	}

	void setTitle(byte[] title) {
		this.title = title;
	}

	void setText(String text) {
		this.text = text;
	}

	void onStateChanged(int newState) {
		this.state = newState;
	}

	public void onStart() {
		this.state = 0;
	}

	/** Becomes the current screen again. */
	void reset() {
		rpg.display.screen = this;
		Renderer.needsRedraw = true;
	}

	/** The answer of a dialog. */
	void onMenuAction(byte action, byte option) {
		// The default answer only closes the dialog; subclasses act on the chosen option.
		closeDialog();
	}

	void closeDialog() {
		this.dialog = null;
	}

	/** Hands the key to the open dialog, if any. */
	boolean dispatchKey(int key, int code) {
		if (this.dialog == null) {
			return false;
		}
		// Returns true whatever the dialog does with the key, so the screen never also acts on it.
		this.dialog.onKey(key, code);
		return true;
	}

	/** The buttons answer the question the screen asks: Yes connects again, No goes on. */
	boolean onKey(int key, int code) {
		if (dispatchKey(key, code)) {
			return true;
		}
		if (this.left != null && Input.isConfirmPressed(key, code)) {
			// Yes restarts the network request and puts the state back to 0.
			Network.start();
			onStart();
			return true;
		}
		if (this.right != null && Input.isCancelPressed(key, code)) {
			// No moves the screen to state 2.
			onStateChanged(2);
			return true;
		}
		return false;
	}

	/** A tap on a button label presses that soft key. */
	public void onPointer(int x, int y) {
		if (this.dialog != null) {
			this.dialog.onPointer(x, y);
		}
		else if (Input.isOverButton(x, y)) {
			// Taps left of centre press the left key (code -6), all others the right key (code
			// -7), with key 0.
			onKey(0, x < rpg.display.centerX ? -6 : -7);
		}
	}

	void paint(Graphics g) {
		// Button labels sit 3 pixels below the top of the soft-key strip, which is Input.STRIP
		// pixels high at the bottom.
		final int w = rpg.display.getWidth(), bottom = rpg.display.getHeight() - Input.STRIP + 3;
		g.setColor(0xffffff);
		if (this.title != null) {
			Renderer.drawIcon(g, rpg.display.centerX, 2, this.title, 1, Graphics.HCENTER);
		}
		if (this.text != null) {
			g.drawString(this.text, rpg.display.centerX, rpg.display.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
		}
		if (this.left != null) {
			Renderer.drawIcon(g, 2, bottom, this.left, 0, Graphics.LEFT);
		}
		if (this.right != null) {
			Renderer.drawIcon(g, w - 2, bottom, this.right, 0, Graphics.RIGHT);
		}
		if (this.dialog != null) {
			this.dialog.paint(g);
		}
	}

	/** The frame of a full screen: header bar, border, background and soft-key strip. */
	void drawFrame(Graphics g, boolean header, boolean border, boolean fill, boolean strip) {
		final int w = rpg.display.getWidth(), h = rpg.display.getHeight();
		if (fill) {
			g.setColor(0x101020);
			g.fillRect(0, 0, w, h);
		}
		g.setColor(0x303060);
		if (header) {
			g.fillRect(0, 0, w, 13);
		}
		if (strip) {
			g.fillRect(0, h - Input.STRIP, w, Input.STRIP);
		}
		if (border) {
			g.setColor(0x8080c0);
			g.drawRect(0, 0, w - 1, h - 1);
		}
	}
}
