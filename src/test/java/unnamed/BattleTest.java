/*
 * Tests the hero's actions and the enemy AI by starting actions directly or by key and then
 * calling tick by hand. Before each test the hero is reset to no action at tile (2, 5), facing
 * down, with 5 morale and 100 gold. The expected gold, hp, facing and cursor shape follow from
 * those starting values.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The hero's actions and the enemy's AI. */
public class BattleTest {

	private Board hero;

	@BeforeClass
	public static void boot() throws Exception {
		Boot.start();
	}

	@Before
	public void ready() {
		Game.world.reset();
		hero = World.board;
		// Action -1 means no action is running, which is what a finished action returns to.
		hero.action = -1;
		// Shifting by 4 multiplies by 16, giving pixel position (32, 80); after updateBounds the
		// tile coordinates x and y read (2, 5).
		hero.moveTo(2 << 4, 5 << 4);
		hero.updateBounds();
		hero.morale = 5;
		hero.gold = 100;
		hero.facing = 2;
	}

	@Test
	public void keysStartActionsThatMoveAtTheirStep() {
		Boot.key('1');
		Boot.key('0');
		// Key '1' starts action 1, and key '0', pressed while that action runs, is ignored.
		assertEquals("action 1 blocks input", 1, hero.action);
		for (int i = 0; i < 3; i++) {
			hero.tick();
			assertEquals(5, hero.y);
		}
		// Action 1 waits three ticks and moves on the fourth, one tile down since facing 2 is
		// down, costing 3 gold (100 to 97).
		hero.tick();
		assertEquals(6, hero.y);
		assertEquals(97, hero.gold);
		assertEquals(8, Cursor.shape);
	}

	@Test
	public void attackHitsTheSelectedUnitWithItsDamage() {
		final Sprite target = Game.world.slotAt(4);
		target.hp = target.maxHp;
		Game.world.state = 4;
		hero.startAction((byte) 5, 3);
		hero.tick();
		// The target's own tick is needed before the damage shows in its hp.
		target.tick();
		// Damage is attack plus morale, so with morale 5 the target loses attack + 5 hp.
		assertEquals(target.maxHp - (hero.attack + hero.morale), target.hp);
		assertEquals(3, Cursor.shape);
	}

	@Test
	public void highlightPlacementAndAreaEffect() {
		hero.startAction((byte) 4, 2);
		hero.tick();
		assertTrue(hero.highlight);
		hero.startAction((byte) 4, 7);
		hero.tick();
		assertFalse(hero.highlight);
		// Argument 7 clears the highlight and places a troop on tile (2, 6), the tile just below
		// the hero.
		assertTrue("a troop stands ahead", Game.world.unitAt(2, 6, null) instanceof TroopUnit);
		final Sprite troop = (Sprite) Game.world.unitAt(2, 6, null);
		final int effects = World.effects.size();
		hero.startAction((byte) 6, 4);
		hero.tick();
		assertTrue(troop.hp < troop.maxHp);
		assertTrue(World.effects.size() > effects);
		// Removing the troop keeps it out of the world that later tests share.
		troop.remove();
	}

	@Test
	public void goldExchangeAtMorale() {
		hero.gold = 250;
		hero.morale = 10;
		hero.startAction((byte) 8, 6);
		hero.tick();
		// At morale 10, exchanging from 250 gold costs 25 and gives 50, leaving 275.
		assertEquals(250 - 25 + 50, hero.gold);
	}

	@Test
	public void itemPlacementFailsWithoutRoom() {
		hero.moveTo(0, 5 << 4);
		hero.updateBounds();
		hero.facing = 3;
		hero.startAction((byte) 9, 0);
		hero.tick();
		// Facing left from x 0 points off the board, so the action ends at once with no unit
		// placed.
		assertEquals("ended", -1, hero.action);
		hero.facing = 1;
		hero.startAction((byte) 9, 0);
		hero.tick();
		// Facing up from (0, 5) places a Decoration on tile (0, 4).
		assertTrue(Game.world.unitAt(0, 4, null) instanceof Decoration);
		((Sprite) Game.world.unitAt(0, 4, null)).remove();
	}

	@Test
	public void enemyKeepsACloseTargetAndTurnsToIt() throws Exception {
		final Board enemy = Game.world.enemy;
		final AiController ai = (AiController) enemy.ai;
		final Sprite unit = Game.world.slotAt(5);
		unit.hp = unit.maxHp;
		unit.moveTo(enemy.posX, enemy.posY);
		unit.updateBounds();
		enemy.startAction((byte) 5, 0);
		enemy.tick();
		// Action 5 with a unit on the enemy's own tile sets that unit's timer to 14.
		assertEquals("takes the unit on its tile", 14, unit.timer);
		ai.applyAction((byte) 8, 5);
		assertSame(unit, Boot.field(ai, "target"));
		unit.moveTo(enemy.posX - 60, enemy.posY);
		ai.applyAction((byte) 8, 5);
		assertEquals(3, enemy.facing);
		unit.moveTo(enemy.posX, enemy.posY + 40);
		ai.applyAction((byte) 8, 5);
		assertEquals(2, enemy.facing);
		unit.moveTo(enemy.posX - 200, enemy.posY);
		unit.updateBounds();
		ai.applyAction((byte) 8, 5);
		// Moved 200 pixels away, the unit is dropped as the target.
		assertNull("too far", Boot.field(ai, "target"));
		enemy.action = -1;
		// Clearing the action and the rest counter lets the next tick choose an action on its own.
		enemy.rest = 0;
		enemy.tick();
		assertTrue("acts on its own", enemy.action >= 0);
	}
}
