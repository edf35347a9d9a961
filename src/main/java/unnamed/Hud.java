/*
 * Draws three lines of status text: the hero's stats, the cursor's shape and mode, and the values
 * stored by update. The static dirty flag is set by many setters and cleared once painting is
 * done.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The world's status line: the hero's hit points, gold and morale, the cursor, and the last
 * report of a structure, which tells it as its listener.
 */
final class Hud {

	static boolean dirty;

	private int rest, facing, owner, x, y;

	/**
	 * Only stores the values and marks the line dirty; nothing is drawn until paint.
	 */
	void update(int rest, byte facing, byte ownerId, int x, int y) {
		this.rest = rest;
		this.facing = facing;
		this.owner = ownerId;
		this.x = x;
		this.y = y;
		dirty = true;
	}

	void paint(Graphics g, Board hero) {
		g.setColor(0xffffff);
		Renderer.drawIcon(g, 2, 2, ("HP " + hero.hp + "/" + hero.maxHp + " G " + hero.gold + " M " + hero.morale).getBytes(), 0, Graphics.LEFT);
		Renderer.drawIcon(g, rpg.display.getWidth() - 2, 2, ("C" + Cursor.shape + "/" + Cursor.mode).getBytes(), 0, Graphics.RIGHT);
		Renderer.drawIcon(g, 2, 14, ("S " + owner + ":" + rest + " " + facing + " @" + x + "," + y).getBytes(), 0, Graphics.LEFT);
		// Clearing the flag after drawing means changes made during the paint are lost.
		dirty = false;
	}
}
