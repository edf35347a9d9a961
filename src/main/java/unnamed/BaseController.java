/*
 * Runs a paged editor over the shared MapState levels. The subclass turns each on-screen position
 * into an entry offset (computeOffset), tells whether that entry is enabled and what its target
 * is, and draws it. Keys reach dispatchKey first and the subclass's handleInput second. The
 * helpers here move the position, change the mode and open option dialogs, and they queue level
 * changes through queueStep; answers come back through onCommand. pageSize and columnCount are
 * static, so the controller built last sets them for every instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A page of entries in three modes over the map state. A page shows modeSizes[mode] entries,
 * columnCount a row; the subclass maps positions to entry offsets, tells which are enabled,
 * draws them and answers the commands of its dialogs. Keys: arrows move, fire picks an entry
 * (in mode 1 a target to pick, then a selection to walk), * and # change the mode, the left soft
 * key confirms, the right one cancels.
 */
abstract class BaseController extends Screen {

	/**
	 * Static, and overwritten by every constructor.
	 */
	static byte pageSize = 6, columnCount = 2;

	static final byte[] modeSizes = {6, 8, 8};

	final Input input;

	final MapState board = Game.mapState;

	final Cursor cursor;

	byte mode, position, bonusLimit;

	/**
	 * scrollStep is the row step used by grid movement; visibleCount is how many entries drawFrame
	 * lays out.
	 */
	int totalWidth, visibleCount, scrollStep, decorationY = 14, panelX;

	/**
	 * awaitingTarget and selecting choose the colour style of the target icons in drawFrame, and
	 * resetState clears both.
	 */
	boolean boardDirty, awaitingTarget, selecting, hasBonus, wrap;

	byte[] offsets;

	Sheet sheet;

	Image decoration;

	/** The first entry's level is a bonus limit: entries below it ask first. */
	BaseController(Input input, byte size, byte rows, byte columns) {
		this.input = input;
		this.cursor = new Cursor(input.screen);
		pageSize = size;
		columnCount = columns;
		panelX = rpg.display.centerX - 80;
		decoration = rpg.sheets.statusIcons[0];
		bonusLimit = board.levelOf((byte) 0);
		hasBonus = bonusLimit > 0;
		loadResourcesFor();
	}

	abstract boolean handleInput(int key, int code);

	abstract void onCommand(byte command, byte value);

	protected abstract void sendCommand(byte offset);

	protected abstract void drawPanel(Graphics g);

	abstract boolean isEnabled(byte offset);

	abstract byte resolveTarget(byte offset);

	abstract byte computeOffset(byte position, boolean first);

	protected abstract byte adjustX(byte offset);

	protected abstract void applyMode();

	abstract void loadResources();

	protected abstract void queueStep(byte amount, byte offset);

	protected abstract void pushIndex();

	protected abstract void drawEntry(Graphics g, byte entry, int x, int y);

	/**
	 * A subclass sees only the keys that dispatchKey does not consume.
	 */
	boolean onKey(int key, int code) {
		return dispatchKey(key, code) || handleInput(key, code);
	}

	void onMenuAction(byte action, byte option) {
		onCommand(action, option);
	}

	void paint(Graphics g) {
		// Draws the panel first, so whatever Screen.paint draws lies over it.
		drawPanel(g);
		super.paint(g);
	}

	void loadResourcesFor() {
		// Loads resources before applyMode so the mode can use them.
		loadResources();
		applyMode();
	}

	/** * and # step the mode back and on. */
	boolean handleKey(int key, int code) {
		if (code != javax.microedition.lcdui.Canvas.KEY_STAR && code != javax.microedition.lcdui.Canvas.KEY_POUND) {
			return false;
		}
		// Star adds 2 and pound adds 1, modulo 3, so star steps back and pound steps on: from mode
		// 0 star gives 2 and pound gives 1. The position goes back to 0 and any dialog or pick is
		// dropped before the new mode is applied.
		mode = (byte) ((mode + (code == javax.microedition.lcdui.Canvas.KEY_STAR ? 2 : 1)) % 3);
		position = 0;
		resetState();
		applyMode();
		return true;
	}

	/** Arrows move over the size entries of the page, by rows or, on a grid, by scrollStep. */
	boolean moveBy(int key, int code, byte size, boolean grid) {
		// Up and down move by a whole row, which is columnCount entries, or by scrollStep on a
		// grid.
		final int step = Input.stepOf(key, code, grid ? scrollStep : columnCount);
		if (step == 0) {
			return false;
		}
		final int next = position + step;
		// Out-of-range moves without wrap leave the position where it is but still count as
		// handled.
		if (next >= 0 && next < size) {
			position = (byte) next;
		}
		else if (wrap) {
			// Wraps around the page: position 0, step -1, size 6 gives (-1 + 6) % 6 = 5.
			position = (byte) ((next + size) % size);
		}
		return true;
	}

	/** Fire picks an entry that has a target; in mode 1 a target is picked next. */
	boolean handleOther(int key, int code) {
		if (!Input.isSelect(key, code)) {
			return false;
		}
		// Entries whose target is negative ignore fire, but the key still counts as handled.
		if (resolveTarget(position) >= 0) {
			pushIndex();
			awaitingTarget = mode == 1;
		}
		return true;
	}

	/** While picking a target: left and right lower and raise it by step; back leaves. */
	boolean tryMove(int key, int code, byte step) {
		if (key == Input.LEFT || key == Input.RIGHT || code == Input.KEY_NUM4 || code == Input.KEY_NUM6) {
			// Queues -step for left or 4 and +step for right or 6, against the entry at the
			// current position.
			queueStep((byte) ((key == Input.LEFT || code == Input.KEY_NUM4) ? -step : step), position);
			return true;
		}
		if (Input.isBack(key, code)) {
			awaitingTarget = false;
			return true;
		}
		return false;
	}

	/** While selecting: left and right walk the selection. */
	void queueMove(int key, int code, byte size) {
		// The map's selection follows the position only when a move was taken.
		if (moveBy(key, code, size, false)) {
			board.select(position);
		}
	}

	void showDialog(byte[][] options) {
		dialog = new OptionDialog(this, options);
	}

	/** Raises (or lowers) an entry's level by one, up to 9; closing the dialog. */
	void applyCommand(byte offset, byte level, boolean raise, boolean close) {
		// A raise is not queued once the level is 9, and a lower is always queued; applyChanges
		// later keeps levels within 0 to 9.
		if (!raise || level < 9) {
			queueStep((byte) (raise ? 1 : -1), offset);
		}
		if (close) {
			resetState();
		}
	}

	/** Asks what to do with an enabled entry. */
	boolean confirmEntry(boolean all, byte width) {
		// Positions below width use the first numbering, and later ones are shifted back by width
		// into the second: width 4, position 6 gives computeOffset(2, false).
		final boolean first = position < width;
		if (isEnabled(computeOffset(first ? position : (byte) (position - width), first))) {
			showDialog(Font.messages.compose(28, 25));
		}
		return true;
	}

	void resetState() {
		// Closes the dialog and clears both pick flags, so keys go back to plain movement.
		closeDialog();
		awaitingTarget = false;
		selecting = false;
	}

	/** Mode 0's answer: the first option raises the entry. */
	void applyChoice(byte value, byte offset, byte level, byte width, boolean close) {
		if (value == 0) {
			applyCommand(offset, level, true, close);
		}
	}

	/** Mode 1's answer: option n sets the entry's level to n + 1. */
	void queueChoice(byte value, byte offset, byte index, byte width, boolean close) {
		// Queues the difference, so after applyChanges the level equals value + 1: level 3 and
		// option 4 queue +2, giving 5.
		queueStep((byte) (value + 1 - board.levelOf(offset)), offset);
	}

	/** The page: title, entries (the position lit, disabled ones grey) with their targets. */
	void drawFrame(Graphics g, int y, int listY, byte width) {
		drawFrame(g, true, true, true, true);
		g.setColor(0xffffff);
		Renderer.drawIcon(g, rpg.display.centerX, y - 13, sheet.get(0), 1, Graphics.HCENTER);
		for (byte i = 0; i < visibleCount; i++) {
			final boolean first = i < width;
			final byte offset = computeOffset(first ? i : (byte) (i - width), first);
			// Entries sit 80 pixels apart in a row and 14 apart in a column: with 2 columns, entry
			// 3 sits at panelX + 82, listY + 14.
			final int ex = panelX + 2 + (i % columnCount) * 80, ey = listY + (i / columnCount) * 14;
			// Yellow marks the current position, white an enabled entry and grey a disabled one.
			g.setColor(i == position ? 0xffff00 : isEnabled(offset) ? 0xffffff : 0x808080);
			g.drawRect(ex, ey, 76, 12);
			drawEntry(g, adjustX(offset), ex + 2, ey);
			// The icon style is 1 while a target is being picked, 2 while selecting, and 0
			// otherwise.
			Input.drawIcon(g, resolveTarget(offset), ex + 74, ey, Graphics.RIGHT, awaitingTarget ? 1 : selecting ? 2 : 0);
		}
	}

	/** The levels as a grid of cells, the marked and selected ones lit. */
	void drawGrid(Graphics g, byte cell) {
		for (int i = 0; i < board.levels.length; i++) {
			g.setColor(i == board.marked ? 0xffff00 : i == board.selected ? 0x00ffff : 0x404080);
			// Sixteen cells to a row, each cell + 1 pixels apart, starting 40 pixels above the
			// bottom. The height grows with the level: cell 8 at level 9 is 9 pixels tall, and at
			// level 0 it is 1 pixel.
			g.fillRect(panelX + 2 + (i % 16) * (cell + 1), rpg.display.getHeight() - 40 + (i / 16) * (cell + 1), cell, cell * board.levels[i] / 9 + 1);
		}
	}

	static void drawBox(Graphics g, int x, int y, byte w, byte h, Image decoration, byte style, int color) {
		g.setColor(color);
		g.drawRect(x, y, w, h);
		// The decoration image is inset from the box corner by style pixels.
		g.drawImage(decoration, x + style, y + style, Graphics.TOP | Graphics.LEFT);
	}
}
