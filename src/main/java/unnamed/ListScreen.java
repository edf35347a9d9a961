/*
 * Lays out a grid screen of rows by columns. A cursor walks the grid without wrapping, and helpers
 * show messages, draw tabs and draw bag items. Subclasses draw through buildMenu, and Screen.paint
 * draws after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen with a grid of entries, rows by columns, a cursor over them and tabs above.
 */
abstract class ListScreen extends Screen {

	final Input input;

	final byte titleId, rows, columns;

	int cursor;

	ListScreen(Input input, byte titleId, byte rows, byte columns) {
		this.input = input;
		this.titleId = titleId;
		this.rows = rows;
		this.columns = columns;
	}

	protected abstract void buildMenu(Graphics g);

	void paint(Graphics g) {
		buildMenu(g);
		super.paint(g);
	}

	/** Arrow keys walk the grid: along a row, or a row up or down. */
	boolean moveCursor(int key, int code) {
		final int step = Input.stepOf(key, code, columns);
		if (step == 0) {
			return false;
		}
		// An edge move leaves the cursor in place but counts as handled: with 3 columns and 2
		// rows, down from 4 would give 7, which is not below 6.
		if (cursor + step >= 0 && cursor + step < rows * columns) {
			cursor += step;
		}
		return true;
	}

	/** The star key goes to the first entry and the pound key to the last. */
	void handleKey(int key, int code) {
		if (code == javax.microedition.lcdui.Canvas.KEY_STAR) {
			cursor = 0;
		}
		else if (code == javax.microedition.lcdui.Canvas.KEY_POUND) {
			cursor = rows * columns - 1;
		}
	}

	void showMessage(byte[] message) {
		// A telling dialog, which any key closes.
		dialog = new ConfirmDialog(this, message, (byte) 0, false);
	}

	void showItem(Item item) {
		// Appends " category-id xcount" to text 49.
		showMessage(rpg.util.concat(TextBank.shared.text(49),
				(" " + item.category + "-" + item.id + " x" + item.count).getBytes()));
	}

	/** One tab for each list, the shown one lit; brighter while the tab bar has focus. */
	void drawTabs(Graphics g, int shown, boolean focused, int count, boolean named) {
		// The screen width is split evenly among count tabs, each inset by one pixel on both
		// sides.
		final int w = rpg.display.getWidth() / count;
		for (int i = 0; i < count; i++) {
			g.setColor(i != shown ? 0x404040 : focused ? 0xc0c000 : 0x808000);
			g.fillRect(i * w + 1, 1, w - 2, 12);
			if (named) {
				g.setColor(0xffffff);
				// Tab names come from text 74 onward, one per tab.
				Renderer.drawIcon(g, i * w + w / 2, 1, TextBank.shared.text(74 + i), 0, Graphics.HCENTER);
			}
		}
	}

	/** The bag's items in a grid of 20-pixel cells: icon of its kind and count; the cursor boxed. */
	void drawItems(Graphics g, Terrain source, int kind, boolean focused, byte cols, byte rowCount, Image[] icons) {
		g.setFont(javax.microedition.lcdui.Font.getFont(0, 0, javax.microedition.lcdui.Font.SIZE_SMALL));
		for (int i = 0; i < cols * rowCount; i++) {
			// Cells step by 22 pixels, starting at 8, 20, and each cell is boxed 20 pixels wide.
			final int cx = 8 + (i % cols) * 22, cy = 20 + (i / cols) * 22;
			// A null bag draws only empty cells.
			final Item item = source == null ? null : source.get(i);
			if (item != null) {
				g.drawImage(icons[kind], cx + 1, cy + 1, Graphics.TOP | Graphics.LEFT);
				Input.drawIcon(g, item.count, cx + 20, cy + 8, Graphics.RIGHT, 0);
			}
			// The cursor cell is lit only while focus is not on the tabs.
			g.setColor(!focused && i == cursor ? 0xffff00 : 0x404080);
			g.drawRect(cx, cy, 20, 20);
		}
	}
}
