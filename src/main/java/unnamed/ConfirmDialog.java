/*
 * Shows a panel over its owner: either a message that closes on any key or a Yes/No question. The
 * answer goes back through owner.onMenuAction with the dialog's action and 0 or 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A message over a screen. One that asks answers its action with Yes (0) or No (1); one that
 * only tells closes on any key.
 */
final class ConfirmDialog extends Screen {

	private final Screen owner;

	private final byte[] message;

	private final byte action;

	private final boolean ask;

	private byte choice;

	ConfirmDialog(Screen owner, byte[] message, byte action, boolean ask) {
		this(owner, message, action, ask, false);
	}

	/** With startOnNo the choice starts on No, for answers that lose something. */
	ConfirmDialog(Screen owner, byte[] message, byte action, boolean ask, boolean startOnNo) {
		this.owner = owner;
		this.message = message;
		this.action = action;
		this.ask = ask;
		// choice is the answer that fire sends; the soft keys answer directly, whatever it holds.
		this.choice = (byte) (startOnNo ? 1 : 0);
		if (ask) {
			setButtons("Yes".getBytes(), "No".getBytes());
		}
	}

	boolean onKey(int key, int code) {
		if (!ask) {
			// A telling dialog closes on any key, and every key stays consumed because the method
			// always returns true.
			owner.closeDialog();
		}
		else if (Input.isConfirmPressed(key, code)) {
			owner.onMenuAction(action, (byte) 0);
		}
		else if (Input.isBack(key, code)) {
			owner.onMenuAction(action, (byte) 1);
		}
		else if (Input.isSelect(key, code)) {
			owner.onMenuAction(action, choice);
		}
		else if (key == Input.LEFT || key == Input.RIGHT || code == 52 || code == 54) {
			choice = (byte) (1 - choice);
		}
		return true;
	}

	void paint(Graphics g) {
		final int top = rpg.display.getHeight() / 2 - 30;
		Input.drawPanel(g, 4, top, rpg.display.getWidth() - 8, 60);
		g.setColor(0xffffff);
		Renderer.drawText(g, 8, top + 4, rpg.display.getWidth() - 16, 0, message);
		if (ask) {
			g.setColor(0xffff00);
			g.drawString(choice == 0 ? "> Yes" : "> No", rpg.display.centerX, top + 44, Graphics.HCENTER | Graphics.TOP);
		}
		super.paint(g);
	}
}
