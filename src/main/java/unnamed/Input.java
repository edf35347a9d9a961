/*
 * Provides the full-screen canvas that owns the current screen. Its thread calls step and repaint
 * about every 100 milliseconds, and step, paint and the key and pointer handlers are all
 * synchronized on it, so they never overlap. step advances the connecting screen, or ticks the
 * world while it is shown. The static helpers map key codes and taps to meanings and draw numbers,
 * bars and panels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas: holds the current screen, hands it the keys and taps, and runs the loop
 * that updates the screen and the world about ten times a second.
 */
final class Input extends javax.microedition.lcdui.Canvas implements Runnable {

	/** Height of the soft-key strip at the bottom, and width of its two labels. */
	static final int STRIP = 20, LABEL = 44;

	/**
	 * drawIcon picks from these colours by style modulo 9.
	 */
	private static final int[] COLORS = {0xffffff, 0xffff00, 0x00ff00, 0x00ffff, 0xff8000, 0xff0000, 0xff00ff, 0x8080ff, 0xc0c0c0};

	Screen screen;

	Graphics graphics;

	int centerX;

	/**
	 * volatile so that pauseApp, on another thread, stops the loop.
	 */
	volatile boolean running;

	Input() {
		setFullScreenMode(true);
		centerX = getWidth() / 2;
	}

	void start() {
		running = true;
		new Thread(this).start();
	}

	public void run() {
		while (running) {
			step(System.currentTimeMillis());
			repaint();
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException ex) {
				// An interrupt ends the loop thread for good.
				return;
			}
		}
	}

	/** One turn of the loop: the connecting screen, or the world while it is shown. */
	synchronized void step(long now) {
		if (screen instanceof ConnectingScreen) {
			// A negative result from the connecting screen hands control back to the world.
			if (((ConnectingScreen) screen).updateConnecting(now) < 0) {
				closeScreen();
			}
		}
		else if (screen == Game.world) {
			Game.world.tick();
		}
	}

	/** Back to the world. */
	void closeScreen() {
		Game.world.reset();
	}

	protected synchronized void paint(Graphics g) {
		graphics = g;
		// The centre is recomputed every paint, so size changes are picked up.
		centerX = getWidth() / 2;
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (screen != null) {
			screen.paint(g);
		}
		// The redraw request is cleared only after a full paint.
		Renderer.needsRedraw = false;
	}

	protected synchronized void keyPressed(int code) {
		if (screen != null) {
			// Passes both the game action from getGameAction and the raw code, so screens can test
			// either.
			screen.onKey(getGameAction(code), code);
			repaint();
		}
	}

	protected synchronized void pointerPressed(int x, int y) {
		if (screen != null) {
			screen.onPointer(x, y);
			repaint();
		}
	}

	/** How far an arrow key (or 4, 6, 2, 8) moves a cursor: one along a row, rowStep across rows. */
	static int stepOf(int key, int code, int rowStep) {
		// With rowStep 2: left or 4 gives -1, right or 6 gives 1, up or 2 gives -2, down or 8
		// gives 2, and anything else gives 0.
		return (key == LEFT || code == KEY_NUM4) ? -1 : (key == RIGHT || code == KEY_NUM6) ? 1
				: (key == UP || code == KEY_NUM2) ? -rowStep : (key == DOWN || code == KEY_NUM8) ? rowStep : 0;
	}

	static boolean isBack(int key, int code) {
		return code == -8 || isCancelPressed(key, code);
	}

	static boolean isSelect(int key, int code) {
		return key == FIRE || code == KEY_NUM5;
	}

	/** The left soft key. */
	static boolean isConfirmPressed(int key, int code) {
		return code == -6;
	}

	/** The right soft key. */
	static boolean isCancelPressed(int key, int code) {
		return code == -7;
	}

	/** Over the soft-key strip. */
	static boolean isOver(int x, int y) {
		return y >= rpg.display.getHeight() - STRIP;
	}

	/** Over one of the two soft-key labels, which stand a little above the strip. */
	static boolean isOverButton(int x, int y) {
		// Counts taps up to 8 pixels above the strip, within LABEL pixels of either screen edge.
		return y >= rpg.display.getHeight() - STRIP - 8 && (x < LABEL || x >= rpg.display.getWidth() - LABEL);
	}

	/** A number icon in one of the colours, anchored at the top and horizontally by anchor. */
	static void drawIcon(Graphics g, int value, int x, int y, int anchor, int style) {
		// Style 10 uses colour 10 % 9 = 1.
		g.setColor(COLORS[style % COLORS.length]);
		g.drawString(String.valueOf(value), x, y, anchor | Graphics.TOP);
	}

	/** A horizontal bar of width w, filled up to value. */
	static void drawBar(Graphics g, int x, int y, int w, int value, boolean lit) {
		g.setColor(lit ? 0xffff00 : 0x808080);
		g.drawLine(x, y, x + w - 1, y);
		// The fill is 3 pixels tall, centred on the line, and never wider than w.
		g.fillRect(x, y - 1, Math.min(value, w), 3);
	}

	static void drawPanel(Graphics g, int x, int y, int w, int h) {
		g.setColor(0x202040);
		g.fillRect(x, y, w, h);
		g.setColor(0x8080c0);
		g.drawRect(x, y, w - 1, h - 1);
	}
}
