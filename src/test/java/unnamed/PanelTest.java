/*
 * Opens the build panel with the star key on a reset world and reads its private caption bytes
 * after a paint. A tap right of the box at (x + 120, y + 20) moves forward and one at (x + 20, y +
 * 20) moves back, both wrapping; a tap inside the box does nothing, and a tap near the bottom of
 * the screen closes the panel. The captions depend on which entries World.flags unlocks and on the
 * counters shown for them.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The build panel. */
public class PanelTest {

	@BeforeClass
	public static void boot() throws Exception {
		Boot.start();
	}

	private static BuildPanel open() {
		Game.world.reset();
		Boot.key(javax.microedition.lcdui.Canvas.KEY_STAR);
		return (BuildPanel) Boot.input.screen;
	}

	private static String caption(BuildPanel panel) throws Exception {
		Boot.paint();
		return new String((byte[]) Boot.field(panel, "caption"));
	}

	@Test
	public void tapsBrowseUnlockedEntriesWithTheirCounters() throws Exception {
		final BuildPanel panel = open();
		assertEquals(9, panel.itemCount);
		assertEquals((byte) 5, Boot.field(panel, "smallCount"));
		assertEquals("Main building 0.", caption(panel));
		for (int i = 0; i < 4; i++) {
			Boot.input.pointerPressed(panel.x + 120, panel.y + 20);
		}
		// Four forward taps reach Main building 7, so locked entries are skipped.
		assertEquals("Main building 7.", caption(panel));
		Boot.input.pointerPressed(panel.x + 120, panel.y + 20);
		assertEquals("Extra building 0.", caption(panel));
		Boot.input.pointerPressed(panel.x + 120, panel.y + 20);
		assertEquals("Extra building 1.;&Wood(4/10)", caption(panel));
		Boot.input.pointerPressed(panel.x + 120, panel.y + 20);
		// The counter shows 10/10 for Stone, so displayed amounts stop at 10.
		assertEquals("capped at 10", "Extra building 5.;&Stone(10/10)", caption(panel));
		Boot.input.pointerPressed(panel.x + 120, panel.y + 20);
		assertEquals("Extra building 15.;&Iron(6/10);&Gems(2/10)", caption(panel));
		Boot.input.pointerPressed(panel.x + 50, panel.y + 60);
		// Selection 8 is the last of the nine entries.
		assertEquals("a tap in the box does nothing", 8, panel.selected);
		Boot.input.pointerPressed(panel.x + 120, panel.y + 20);
		Boot.input.pointerPressed(panel.x + 20, panel.y + 20);
		// Forward from 8 wraps to 0 and back from 0 wraps to 8.
		assertEquals("both ways wrap", 8, panel.selected);
		Boot.input.pointerPressed(100, 215);
		// A tap at (100, 215), near the bottom of the 176 by 220 screen, returns to the world with
		// state 7.
		assertSame(Game.world, Boot.input.screen);
		assertEquals(7, Game.world.state);
	}

	@Test
	public void nothingUnlockedShowsText62() throws Exception {
		final byte[] flags = World.flags;
		// A fresh array with no flag set unlocks nothing; the shared static flags are restored in
		// finally.
		World.flags = new byte[100];
		try {
			assertEquals("Nothing built yet.", caption(open()));
		}
		finally {
			World.flags = flags;
		}
	}
}
