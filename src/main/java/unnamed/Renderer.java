/*
 * Draws text in the small system font in a requested style, with wrapping and forced line breaks,
 * and draws unit icons followed by their number.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws texts and entry icons.
 */
final class Renderer {

	static boolean needsRedraw;

	private static javax.microedition.lcdui.Font font(Graphics g, int style) {
		// Sets the font on the Graphics as well as returning it, so the drawString calls that
		// follow use it.
		final javax.microedition.lcdui.Font f = javax.microedition.lcdui.Font.getFont(0, style, javax.microedition.lcdui.Font.SIZE_SMALL);
		g.setFont(f);
		return f;
	}

	/** One line of text in the given font style, anchored at the top and horizontally by anchor. */
	static void drawIcon(Graphics g, int x, int y, byte[] text, int style, int anchor) {
		font(g, style);
		g.drawString(new String(text), x, y, anchor | Graphics.TOP);
	}

	/** Text wrapped at spaces to the width; '&' starts a new line. */
	static void drawText(Graphics g, int x, int y, int width, int style, byte[] text) {
		final javax.microedition.lcdui.Font f = font(g, style);
		final String s = new String(text);
		int start = 0;
		while (start < s.length()) {
			int end = s.indexOf('&', start);
			if (end < 0) {
				end = s.length();
			}
			int cut = end;
			// Moves the cut back to earlier spaces until the piece fits; a piece with no space
			// after its start is drawn whole even if it is too wide.
			while (f.substringWidth(s, start, cut - start) > width && s.lastIndexOf(' ', cut - 1) > start) {
				cut = s.lastIndexOf(' ', cut - 1);
			}
			g.drawSubstring(s, start, cut - start, x, y, Graphics.TOP | Graphics.LEFT);
			y += f.getHeight();
			// Skips the space or '&' at the cut; at the end of the text this ends the loop.
			start = cut + 1;
		}
	}

	/** The icon of an entry, with its number. */
	static void draw(int id, int x, int y) {
		final Graphics g = rpg.screen.graphics;
		// The modulo keeps any non-negative id inside the icon array, reusing icons in a cycle.
		g.drawImage(rpg.sheets.unitIcons[id % rpg.sheets.unitIcons.length], x, y, Graphics.TOP | Graphics.LEFT);
		Input.drawIcon(g, id, x + 14, y, Graphics.LEFT, 0);
	}
}
