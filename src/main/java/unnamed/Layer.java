/*
 * Parses a unit type's record into stats, frame lengths and cell layout, and draws a unit as a
 * tinted square with its icon, a facing line and a step dot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A unit type's stats and frames. Its record: unit id, hit points, attack, defense, speed,
 * range, the number of frames, each frame's length, then the cells it takes as (dx, dy) pairs.
 */
final class Layer {

	final int unitId, hp, attack, defense, speed, range;

	final byte[] frameCounts, layout;

	Layer(byte[] record) {
		unitId = record[0];
		hp = record[1];
		attack = record[2];
		defense = record[3];
		speed = record[4];
		range = record[5];
		// record[6] gives the number of frame lengths; whatever follows them is the layout. A
		// 12-byte record with record[6] = 2 has frame lengths at 7 and 8 and a 3-byte layout.
		frameCounts = new byte[record[6]];
		System.arraycopy(record, 7, frameCounts, 0, frameCounts.length);
		layout = new byte[record.length - 7 - frameCounts.length];
		System.arraycopy(record, 7 + frameCounts.length, layout, 0, layout.length);
	}

	int getFrameCount(int frame) {
		// Frame numbers wrap around the number of frame lengths.
		return frameCounts[frame % frameCounts.length];
	}

	Image frame(int id) {
		return rpg.sheets.unitIcons[id % rpg.sheets.unitIcons.length];
	}

	/** Step `variant` of a frame, facing a direction, centred on x and standing on y. */
	void draw(int frame, int direction, int variant, int x, int y) {
		final Graphics g = rpg.screen.graphics;
		// The tint comes from the unit id and the frame: unit 1, frame 0 gives 0x404040 + 0x3050 =
		// 0x437090, and each frame adds 0x40000.
		g.setColor(0x404040 + (unitId * 0x3050 & 0xffff) + (frame << 18));
		g.fillRect(x - 6, y - 12, 12, 12);
		g.drawImage(frame(frame), x, y - 12, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0xffffff);
		// The facing line runs 6 pixels from the square's centre, with direction taken modulo 9.
		g.drawLine(x, y - 6, x + rpg.Constants.dirX[direction % 9] * 6, y - 6 + rpg.Constants.dirY[direction % 9] * 6);
		// The step dot moves along the bottom row with variant modulo 12.
		g.fillRect(x - 6 + variant % 12, y - 1, 1, 1);
	}

	void renderFrame(int frame, int direction, int variant, int x, int y) {
		draw(frame, direction, variant, x, y);
	}
}
