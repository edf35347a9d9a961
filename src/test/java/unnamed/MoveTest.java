/*
 * Tests the MoveController opened by the right soft key from a reset world, and the MapState it
 * saves. The saved store is deleted before each test so that no earlier save shows through, and
 * the screen is painted once before any keys are pressed. Keys step through editing an entry,
 * confirming with the left soft key, switching modes with '*' and switching what computeOffset
 * returns with '#'.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The move controller and its saved map state. */
public class MoveTest {

	private MoveController mc;

	@BeforeClass
	public static void boot() throws Exception {
		Boot.start();
	}

	@Before
	public void open() throws Exception {
		try {
			RecordStore.deleteRecordStore(MapState.STORE);
		}
		catch (Exception ex) {
			// not saved yet
		}
		Game.world.reset();
		Boot.key(Boot.SOFT_RIGHT);
		mc = (MoveController) Boot.input.screen;
		Boot.paint();
	}

	@Test
	public void editCommitsSavesAndClosesOnConfirm() {
		final byte level = Game.mapState.levels[3];
		Boot.key(Boot.SOFT_RIGHT);
		// Entry 0 has no count, so the right soft key opens no dialog on it.
		assertNull("entry 0 has no count", mc.dialog);
		Boot.key(Boot.RIGHT);
		Boot.key(Boot.SOFT_RIGHT);
		Boot.key(Boot.FIRE);
		assertNull(mc.dialog);
		assertTrue(mc.boardDirty);
		Boot.key(Boot.SOFT_LEFT);
		// Confirming commits the edit: level 3 goes up by one, the world returns with state 5, and
		// a fresh MapState reads the new level from the store.
		assertEquals(level + 1, Game.mapState.levels[3]);
		assertSame(Game.world, Boot.input.screen);
		assertEquals(5, Game.world.state);
		assertEquals("the next start reads it", level + 1, new MapState(new byte[0]).levels[3]);
	}

	@Test
	public void confirmWithoutEditSavesNothing() {
		Boot.key(Boot.SOFT_LEFT);
		assertSame(Game.world, Boot.input.screen);
		// Confirming without an edit never writes the store, so loading it answers false.
		assertFalse(ResourceLoader.loadResource("/" + MapState.STORE));
	}

	@Test
	public void computeOffsetSplitsEachMode() {
		assertEquals(Game.counts[1], mc.computeOffset((byte) 1, true));
		assertEquals(5, mc.computeOffset((byte) 1, false));
		Boot.key('#');
		// One '#' switches the true branch to the map state's levels and the false branch to 1 +
		// 4; a second switches the true branch to 11.
		assertEquals(Game.mapState.levels[1], mc.computeOffset((byte) 1, true));
		assertEquals(1 + 4, mc.computeOffset((byte) 1, false));
		Boot.key('#');
		assertEquals(11, mc.computeOffset((byte) 1, true));
	}

	@Test
	public void modeOnePicksTargetThenSelection() {
		Boot.key('*');
		// Two presses of '*' land on mode 1, where fire waits for a target and moving right marks
		// it.
		Boot.key('*');
		assertEquals(1, mc.mode);
		Boot.key(Boot.FIRE);
		assertTrue(mc.awaitingTarget);
		assertEquals(0, Game.mapState.marked);
		Boot.key(Boot.RIGHT);
		assertTrue(mc.boardDirty);
		Boot.key(Boot.UP);
		assertTrue(mc.selecting);
		Boot.key(Boot.RIGHT);
		assertEquals(1, Game.mapState.selected);
		Boot.key(Boot.UP);
		assertFalse(mc.selecting);
		// Up toggles selection; after one move right and up again, the selection is 1 and the
		// position 6.
		assertEquals(6, mc.position);
		Boot.paint();
	}

	@Test
	public void modeTwoCancelAsksBelowBonusThenSendsOrApplies() {
		// One press of '*' gives the mode in which cancelling asks with an OptionDialog.
		Boot.key('*');
		Boot.key(Boot.SOFT_RIGHT);
		assertTrue(mc.dialog instanceof OptionDialog);
		Boot.key(Boot.FIRE);
		assertFalse("sent, not applied", mc.boardDirty);
		Boot.key(Boot.SOFT_RIGHT);
		Boot.key(Boot.DOWN);
		// The first option sends without applying; down then fire picks the option that applies
		// and sets boardDirty.
		Boot.key(Boot.FIRE);
		assertTrue("applied", mc.boardDirty);
		Boot.paint();
	}
}
