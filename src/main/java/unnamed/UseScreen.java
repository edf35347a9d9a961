/*
 * A dialog over the list screen. On confirm it heals the hero from the item under the list cursor,
 * uses up one of that item and closes; back closes without using anything.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Uses an item of the item bag on the hero: each one restores ten hit points for each level of
 * the item (its id, from 0).
 */
final class UseScreen extends Screen {

	private final ListScreen owner;

	UseScreen(ListScreen owner) {
		this.owner = owner;
		setButtons(TextBank.shared.text(65), "No".getBytes());
	}

	/** Items of the item bag, while the hero is hurt. */
	static boolean accepts(Item item) {
		// Only items held in the item bag qualify, and only while hp is below the maximum.
		return World.terrainOf(item.category) == Game.itemBag() && World.board.hp < World.board.maxHp;
	}

	boolean onKey(int key, int code) {
		if (Input.isSelect(key, code) || Input.isConfirmPressed(key, code)) {
			final Item item = Game.itemBag().get(owner.cursor);
			// Item id 0 heals 10 and id 2 heals 30; clampValue keeps hp no higher than maxHp.
			World.board.hp = World.board.clampValue(World.board.hp + 10 * (item.id + 1));
			// Taking the last item removes its stack from the bag.
			Game.itemBag().take(owner.cursor, 1);
			Hud.dirty = true;
			owner.closeDialog();
		}
		else if (Input.isBack(key, code)) {
			owner.closeDialog();
		}
		return true;
	}

	void paint(Graphics g) {
		final int top = rpg.display.getHeight() / 2 - 20;
		Input.drawPanel(g, 20, top, rpg.display.getWidth() - 40, 40);
		g.setColor(0xffffff);
		g.drawString(World.board.hp + "/" + World.board.maxHp, rpg.display.centerX, top + 12, Graphics.HCENTER | Graphics.TOP);
		super.paint(g);
	}
}
