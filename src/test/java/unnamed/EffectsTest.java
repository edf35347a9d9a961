/*
 * Counts how many draw-and-advance cycles animations and floating icons take before they report
 * finished, with a cap of 100 for effects that loop, and checks that World.tick drops finished
 * effects from World.effects.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Animations and floating icons. */
public class EffectsTest {

	@BeforeClass
	public static void boot() throws Exception {
		Boot.start();
	}

	private static int cycles(UnitBase effect) {
		int n = 0;
		// The cap of 100 makes a looping effect return exactly 100, which the last icon check
		// relies on.
		while (!effect.finished && n < 100) {
			effect.draw(50, 100);
			effect.advance();
			n++;
		}
		return n;
	}

	@Test
	public void animationPlaysItsLayersFramesThenFinishes() {
		Boot.paint();
		assertEquals(8, cycles(new AnimatedEffect(UnitType.types[3].stat, (byte) 3)));
	}

	@Test
	public void iconsRiseOnceAndBobbingLoopsAsItsStepOffsetSays() {
		Boot.paint();
		for (byte kind = -5; kind <= -1; kind++) {
			// Kinds -5 to -1 with step offset 0 rise once and finish after 4 cycles; kind -6 takes
			// 6 cycles with offset 9 and never ends with offset 10.
			assertEquals(4, cycles(new UnitIconDrawer(kind, (byte) 0, 3)));
		}
		assertEquals(4, cycles(new UnitIconDrawer((byte) -1)));
		assertEquals(6, cycles(new UnitIconDrawer((byte) -6, (byte) 9, 3)));
		assertEquals("for ever", 100, cycles(new UnitIconDrawer((byte) -6, (byte) 10)));
	}

	@Test
	public void worldAdvancesEffectsAndDropsFinishedOnes() {
		final UnitIconDrawer icon = new UnitIconDrawer((byte) -2);
		World.spawn(icon, World.board);
		for (int i = 0; i < 4; i++) {
			// Four world ticks must finish the icon, and the same ticks must remove it from the
			// effect list.
			Game.world.tick();
		}
		assertTrue(icon.finished);
		assertFalse(World.effects.contains(icon));
	}
}
