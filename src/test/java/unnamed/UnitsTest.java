/*
 * Tests troops, structures and the boss unit on the shared world. Before each test a LocalPlayer
 * of type 112 and kind 3 is placed at tile (1, 1) and added to the world, and it is removed
 * afterwards so its cells and its instance do not carry over. The checks cover Faction.count, the
 * fight state and its reset, the cells a structure fills in World.sound.cells and frees, which
 * types join the layer, how flags pass to a structure built on the same cell, a busy unit's
 * immunity and the boss's throw, jump, chain and hold with Companion.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Troops, structures and mobile units, and the paired boss. */
public class UnitsTest {

	private LocalPlayer boss;

	@BeforeClass
	public static void boot() throws Exception {
		Boot.start();
	}

	@Before
	public void place() {
		boss = new LocalPlayer((short) 1, (short) 1, (short) 112, (byte) 3);
		Game.world.add(boss);
	}

	@After
	public void clear() {
		boss.remove();
	}

	@Test
	public void playerTroopsCountedAndAFightHidesThemUntilReset() throws Exception {
		final int count = Faction.count;
		final TroopUnit troop = new TroopUnit((short) 0, (short) 11, Faction.PLAYER, (byte) 1);
		new TroopUnit((short) 1, (short) 11, (short) 2, (byte) 1);
		// Only the troop on Faction.PLAYER adds to the count; the troop of faction 2 does not.
		assertEquals(count + 1, Faction.count);
		troop.setAction((byte) 3);
		// Action 3 puts the troop in fight state 7 and takes it out of the count.
		assertEquals(7, troop.state);
		assertEquals(count, Faction.count);
		assertEquals(true, Boot.field(troop, "inFight"));
		troop.onReset();
		// onReset brings back state 0 and full hp and clears inFight.
		assertEquals(0, troop.state);
		assertEquals(troop.maxHp, troop.hp);
		assertEquals(false, Boot.field(troop, "inFight"));
	}

	@Test
	public void troopMarksTheFirstBoardAndDecorationOnce() {
		final TroopUnit troop = new TroopUnit((short) 9, (short) 10, Faction.PLAYER, (byte) 1);
		final Board other = new Board((short) 8, (short) 10, (short) 2, (byte) 0);
		final Sprite[] around = {troop, other, new Board((short) 10, (short) 10, (short) 2, (byte) 0),
				new Decoration((short) 9, (short) 9, 1), new Decoration((short) 9, (short) 11, 1)};
		for (Sprite s : around) {
			Game.world.add(s);
		}
		final int effects = World.effects.size();
		troop.scanNeighbors();
		// With Boards at left and right and Decorations above and below, the scan adds exactly two
		// effects: one for the first Board and one for the first Decoration.
		assertEquals(effects + 2, World.effects.size());
		for (Sprite s : around) {
			s.remove();
		}
	}

	@Test
	public void structureCellsFollowItsMovesAndFree() {
		assertSame(boss, World.sound.cells[1][1]);
		// Cells are indexed [y][x] and the structure is two cells wide, so at (1, 1) it fills
		// [1][1] and [1][2].
		assertSame(boss, World.sound.cells[1][2]);
		boss.tryMove((byte) 3, (byte) 3, true);
		assertNull(World.sound.cells[1][1]);
		// After moving to (3, 3) it fills [3][3] and [3][4], and canPlace at x 4, y 3 is refused.
		assertSame(boss, World.sound.cells[3][4]);
		assertFalse("a solid cell", Game.world.canPlace(World.board, 4, 3));
		boss.remove();
		assertNull(World.sound.cells[3][4]);
	}

	@Test
	public void activeStructureNeitherMovesNorTakesDamage() {
		boss.active = true;
		boss.moveBy(5, 0, false);
		boss.applyDamage((byte) 10);
		// Tile 1 is pixel 16; while active it neither moves nor loses hp, and once inactive the
		// same calls give x 21 and hp 10 below max.
		assertEquals(16, boss.posX);
		assertEquals(boss.maxHp, boss.hp);
		boss.active = false;
		boss.moveBy(5, 0, false);
		boss.applyDamage((byte) 10);
		assertEquals(21, boss.posX);
		assertEquals(boss.maxHp - 10, boss.hp);
	}

	@Test
	public void flagsMergeAndKindsLeaveTheLayer() {
		final LocalPlayer other = new LocalPlayer((short) 9, (short) 1, (short) 101, (byte) 3);
		Game.world.add(other);
		assertTrue(World.sound.layer.contains(boss));
		// Type 112 joins the layer and type 101 does not.
		assertFalse(World.sound.layer.contains(other));
		other.marked = true;
		final LocalPlayer built = new LocalPlayer((short) 9, (short) 1, (short) 112, (byte) 3);
		assertTrue("flags move to the structure built on the cell", built.marked);
		// A structure built on the cell of a marked one takes the mark, and the old one loses it.
		assertFalse(other.marked);
		built.remove();
		other.remove();
	}

	@Test
	public void busyMobileUnitIgnoresHitsStatusesEffectsAndActions() {
		boss.setAction((byte) 100);
		final int effects = World.effects.size();
		// Action 100 keeps the unit busy, so placement still succeeds but statuses, effects and
		// hits change neither hp nor the effect list.
		assertTrue(boss.tryPlace(World.board, (byte) 5, 10, false, (byte) 1, (byte) 0, false, false, false));
		boss.applyStatus((byte) 16, 1);
		assertTrue(boss.onEffect((byte) 3, 10));
		assertEquals(boss.maxHp, boss.hp);
		assertEquals(effects, World.effects.size());
	}

	@Test
	public void bossThrowsAtItsStepJumpsFartherChainsAndHolds() {
		boss.think();
		assertEquals(3, boss.state);
		for (int i = 0; i < 4; i++) {
			boss.tick();
		}
		// After think sets state 3, the fourth tick shows frame 4 and adds a Projectile as the
		// newest effect.
		assertEquals("frame of the throw", 4, boss.spriteId);
		assertTrue(World.effects.lastElement() instanceof Projectile);
		boss.frameIndex = 2;
		boss.spawnEffect();
		// From frame 2 the jump puts the boss at tile (9, 10).
		assertEquals(9, boss.x);
		assertEquals(10, boss.y);
		assertTrue(boss.advanceStage());
		assertEquals(3, boss.frameIndex);
		// The chain goes on once, to frame 3, and then stops.
		assertFalse(boss.advanceStage());
		for (int i = 0; i < 8; i++) {
			boss.tick();
		}
		// Eight more ticks bring state 100, a hold shared with the companion.
		assertEquals("holds with its companion", 100, boss.state);
		Companion.instance.setAction((byte) 3);
		boss.setAction((byte) 3);
		boss.step = 8;
		// With both units on action 3 and step 8, releasing the hold clears both static instances
		// and leaves the boss dead.
		boss.releaseHold();
		assertNull(Companion.instance);
		assertNull(LocalPlayer.instance);
		assertTrue(boss.dead);
	}
}
