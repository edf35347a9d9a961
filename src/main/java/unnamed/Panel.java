/*
 * Base for panels drawn over their parent screen. Subclasses paint the content and handle taps;
 * this class supplies the body-box hit test, a tap stepper for the selection and small drawing
 * helpers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A 160-pixel panel opened over another screen, its parent, and driven by taps: the upper
 * part browses, the body box below it holds the text.
 */
abstract class Panel extends Screen {

	static final int WIDTH = 160, BODY_TOP = 44, BODY_HEIGHT = 120;

	final Input input;

	final Screen parent;

	int x, y;

	byte itemCount, selected;

	Panel(Input input, byte top) {
		this.input = input;
		this.parent = input.screen;
		// Centred horizontally; the vertical position comes from the caller.
		this.x = rpg.display.centerX - WIDTH / 2;
		this.y = top;
	}

	abstract boolean handleClick(int x, int y);

	protected abstract void paintPanel(Graphics g);

	public void onPointer(int px, int py) {
		handleClick(px, py);
	}

	void paint(Graphics g) {
		// Subclass content is drawn first, then the Screen's title, text, buttons and dialog on
		// top of it.
		paintPanel(g);
		super.paint(g);
	}

	void paintFrame(Graphics g, boolean header, boolean border, boolean fill, boolean strip) {
		drawFrame(g, header, border, fill, strip);
	}

	/** Inside the body box. */
	boolean containsPoint(int px, int py) {
		return px >= x + 5 && px < x + WIDTH - 5 && py >= y + BODY_TOP && py < y + BODY_TOP + BODY_HEIGHT;
	}

	/** A tap above the body box steps back on the left half and on on the right half. */
	boolean selectAt(int px, int py) {
		// With no items the modulo below would divide by zero, so the tap is refused first.
		if (itemCount <= 0 || px < x || px >= x + WIDTH || py >= y + BODY_TOP) {
			return false;
		}
		// Adding itemCount - 1 steps back with wrap-around: with 3 items, a left tap from 0 gives
		// 2, and a right tap from 2 gives 0.
		selected = (byte) ((selected + (px < x + WIDTH / 2 ? itemCount - 1 : 1)) % itemCount);
		return true;
	}

	/** "position/total" centred on x. */
	void drawCounter(Graphics g, int cx, int cy, int position, int total, int style) {
		g.setColor(0xffffff);
		Renderer.drawIcon(g, cx, cy, (position + "/" + total).getBytes(), style, Graphics.HCENTER);
	}

	/** Stands where an icon is missing. */
	static void drawPlaceholder(Graphics g, int px, int py) {
		g.setColor(0x808080);
		g.drawRect(px, py, 12, 12);
	}
}
