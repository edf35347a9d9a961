/*
 * Lists the entries unlocked by two ranges of World flags and shows the selected one with its
 * icon, caption, range label and an n/total counter. The constructor fills order with the first
 * range and then the second, and smallCount marks the split. That split chooses the sheet, label
 * and label colour. handleClick sets dirty after a selection change, and paintPanel rebuilds the
 * icon and caption while dirty, then draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class BuildPanel extends Panel {

	/**
	 * Number of first-range entries; positions below it read from primarySheet.
	 */
	private byte smallCount;

	private byte[] order;

	private byte[] icon;

	private byte[] caption;

	private byte[] subIcon;

	private boolean dirty;

	public BuildPanel(Input input) {
		super(input, (byte) 0);
		this.itemCount = 0;
		this.selected = 0;
		byte count = 0;
		// 63 slots hold all 35 + 28 possible entries.
		this.order = new byte[63];
		for (int i = 0; i < 35; ++i) {
			if (World.flagAt(i + 1) == 1) {
				this.order[count] = (byte) i;
				++count;
			}
		}
		this.smallCount = count;
		for (int i = 0; i < 28; ++i) {
			// Flags 51 to 78 map to entries 0 to 27, which repeat first-range numbers; only the
			// position against smallCount tells the two ranges apart.
			if (World.flagAt(i + 51) == 1) {
				this.order[count] = (byte) i;
				++count;
			}
		}
		this.itemCount = count;
		this.dirty = true;
	}

	final boolean handleClick(final int x, final int y) {
		if (this.containsPoint(x, y)) {
			return true;
		}
		// A click over the input area or its button sets the parent's state to 7 and resets it.
		// Otherwise selectAt decides whether the selection moved.
		if (Input.isOver(x, y) || Input.isOverButton(x, y)) {
			this.parent.state = 7;
			this.parent.reset();
		}
		else if (this.selectAt(x, y)) {
			this.dirty = true;
		}
		return true;
	}

	protected final void paintPanel(final Graphics g) {
		final byte index = this.selected;
		if (this.dirty) {
			// With no entries the caption becomes text 62, and the icon keeps any earlier value;
			// while the icon is null, the placeholder is drawn.
			if (this.itemCount <= 0) {
				this.caption = Font.text.string(62);
			}
			else {
				final byte b;
				if ((b = this.order[index]) >= 0) {
					Sheet sheet = index < this.smallCount ? rpg.assets.primarySheet : rpg.assets.secondarySheet;
					// Sheets hold icon and caption in pairs: entry 5 reads items 10 and 11.
					int i = b << 1;
					this.icon = sheet.get(i);
					this.caption = sheet.get(i + 1);
					this.subIcon = Font.text.string(index < this.smallCount ? 63 : 64);
					if (index >= this.smallCount) {
						// Second-range entries 1, 5 and 15 get counters appended; entry 15 gets
						// two.
						switch (b) {
							case 1:
								this.updateCaption((byte) 20, (byte) 0, 10, rpg.data.treeCounts);
								break;
							case 5:
								this.updateCaption((byte) 19, (byte) 16, 10, rpg.data.instanceCounts);
								break;
							case 15:
								this.updateCaption((byte) 16, (byte) 0, 10, rpg.data.levelCounts);
								this.updateCaption((byte) 16, (byte) 5, 10, rpg.data.frontCounts);
								break;
							default:
								break;
						}
					}
				}
			}
		}
		this.paintFrame(g, false, true, true, false);
		final int barX = 32 + this.x;
		final int barY = this.y + 13 + 1;
		g.setColor(0);
		g.fillRect(barX, barY, 96, 11);
		g.setColor(16711680);
		g.drawRect(barX + 1, barY + 1, 93, 8);
		Input.drawBar(g, barX - 4, barY + 5, 104, 0, false);
		this.drawCounter(g, barX + 48, barY + 2, (this.itemCount <= 0) ? 0 : (this.selected + 1), this.itemCount, 1);
		final int boxX = 5 + this.x;
		final int iconY = barY + 11 + 2;
		Input.drawPanel(g, boxX, iconY, 150, 14);
		final int textY = iconY + 14 + 3;
		Input.drawPanel(g, boxX, textY, 150, 120);
		g.setColor(15723216);
		g.drawLine(this.x, barY + 11, this.x + 160 - 1, barY + 11);
		g.drawLine(this.x, textY - 2, this.x + 160 - 1, textY - 2);
		if (this.icon != null) {
			g.setColor(16777215);
			Renderer.drawIcon(g, boxX + 6, iconY + 1, this.icon, 1, Graphics.LEFT);
			g.setColor((this.selected < this.smallCount) ? 14597755 : 13421772);
			Renderer.drawIcon(g, boxX + 150 - 6 + 2, iconY + 1, this.subIcon, 1, Graphics.RIGHT);
		}
		else {
			Panel.drawPlaceholder(g, rpg.display.centerX - 6, iconY + 6);
		}
		if (this.caption != null) {
			g.setColor(13421772);
			Renderer.drawText(g, boxX + 6 - 2, textY + 6, 146, 1, this.caption);
		}
	}

	// Appends ";&" + counter + "(n/maxCost)" to the caption, n capped at maxCost.
	private final void updateCaption(byte tileId, byte terrainId, int maxCost, byte[] counter) {
		int cost;
		// With maxCost 10, a cost of 13 is shown as (10/10).
		if ((cost = World.terrainOf(tileId).costOf(tileId, terrainId)) > maxCost) {
			cost = maxCost;
		}
		this.caption = rpg.util.concat(this.caption, rpg.util.concat(rpg.util.concat(";&".getBytes(), counter),
				new StringBuffer().append("(").append(cost).append("/").append(maxCost).append(")").toString().getBytes()));
	}
}
