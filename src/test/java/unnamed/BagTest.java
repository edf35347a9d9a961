/*
 * Drives the bag menu of the booted game with key presses through Boot.key, then checks the bag
 * contents, the hero's stats on World.board and the private message bytes of the open dialog. Each
 * test resets the world and presses the left soft key, which must leave a MenuScreen on the item
 * tab. The key sequences and the expected numbers depend on what the bags hold right after reset,
 * so changing the starting items changes these tests.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The bag screen, its dialogs and the bags. */
public class BagTest {

	private MenuScreen menu;

	@BeforeClass
	public static void boot() throws Exception {
		Boot.start();
	}

	@Before
	public void open() {
		Game.world.reset();
		Boot.key(Boot.SOFT_LEFT);
		// The cast throws if the left soft key opens any screen other than a MenuScreen.
		menu = (MenuScreen) Boot.input.screen;
	}

	private void keys(int... codes) {
		for (int code : codes) {
			Boot.key(code);
		}
	}

	private Object message() throws Exception {
		// The dialog keeps its text as a private byte array, read by reflection and decoded with
		// the platform charset.
		return new String((byte[]) Boot.field(menu.dialog, "message"));
	}

	@Test
	public void usingAnItemGoesThroughUseScreenAndSpendsOne() {
		// Hp starts well below full so that the slot 0 item counts as usable; the next test shows
		// the other branch.
		World.board.hp = 10;
		final int count = Game.itemBag().get(0).count;
		keys(Boot.RIGHT, Boot.FIRE, Boot.FIRE);
		assertTrue(menu.dialog instanceof UseScreen);
		Boot.key(Boot.FIRE);
		assertNull(menu.dialog);
		assertEquals(count - 1, Game.itemBag().get(0).count);
		// Hp going from 10 to 30 means the slot 0 item restores 20.
		assertEquals(30, World.board.hp);
		Boot.key(Boot.SOFT_RIGHT);
		assertSame(Game.world, Boot.input.screen);
	}

	@Test
	public void usableItemAtFullHealthOnlyDiscards() throws Exception {
		// At full health the same keys lead to the discard question instead of the use screen.
		World.board.hp = World.board.maxHp;
		keys(Boot.RIGHT, Boot.FIRE, Boot.FIRE);
		assertEquals("Discard all of these?", message());
	}

	@Test
	public void tabsSwitchBothWays() throws Exception {
		Boot.key(Boot.UP);
		// The tab's private source field shows which bag is on screen: up selects the key bag and
		// down returns to the item bag.
		assertSame(Game.keyBag(), Boot.field(Boot.input.screen, "source"));
		Boot.key(Boot.DOWN);
		assertSame(Game.itemBag(), Boot.field(Boot.input.screen, "source"));
	}

	@Test
	public void gearEquipsAndUnequips() {
		final int defense = World.board.defense;
		keys(Boot.DOWN, Boot.RIGHT, Boot.FIRE, Boot.FIRE);
		// The gear picked by down, right and two fires adds 2 defense; fire, down, fire then
		// unequips it and takes the 2 away again.
		assertEquals(defense + 2, World.board.defense);
		keys(Boot.FIRE, Boot.DOWN, Boot.FIRE);
		assertEquals(defense, World.board.defense);
	}

	@Test
	public void specialItemWorksOnlyWhileItemActive() throws Exception {
		keys(Boot.UP, Boot.RIGHT, Boot.RIGHT);
		// The screen is read again after the tab switch, so that message() reads the dialog of the
		// screen that is actually showing.
		menu = (MenuScreen) Boot.input.screen;
		Game.world.itemActive = false;
		keys(Boot.FIRE, Boot.FIRE);
		assertEquals("It can't be used now.", message());
		Boot.key(Boot.FIRE);
		Game.world.itemActive = true;
		final int count = Game.keyBag().get(1).count;
		keys(Boot.FIRE, Boot.FIRE, Boot.SOFT_LEFT);
		assertEquals(count - 1, Game.keyBag().get(1).count);
		// Confirming with the left soft key spends one of the item and starts hero action 7.
		assertEquals(7, World.board.action);
		keys(Boot.FIRE, Boot.DOWN, Boot.FIRE);
		assertEquals("protected: no removal", "This can't be discarded.", message());
	}

	@Test
	public void discardAsksFirstAndEmptySlotDoesNothing() {
		// Six moves right reach an empty slot, where fire opens no dialog.
		keys(Boot.RIGHT, Boot.RIGHT, Boot.RIGHT, Boot.RIGHT, Boot.RIGHT, Boot.RIGHT, Boot.FIRE);
		assertNull("an empty slot", menu.dialog);
		keys(Boot.LEFT, Boot.LEFT, Boot.LEFT, Boot.LEFT);
		final Item other = Game.itemBag().get(2);
		keys(Boot.FIRE, Boot.FIRE, Boot.FIRE);
		// The discard question starts on No, so three fires leave the same Item object in slot 2.
		assertSame("the dialog starts on No", other, Game.itemBag().get(2));
		keys(Boot.FIRE, Boot.FIRE, Boot.SOFT_LEFT);
		assertNotSame(other, Game.itemBag().get(2));
	}

	@Test
	public void bagGrowsByFive() {
		final Terrain bag = new Terrain();
		for (int i = 0; i < 16; i++) {
			bag.add(new Item((byte) 5, (byte) i, 1));
		}
		// Sixteen adds force the backing array to grow; the test expects 20 slots and adds kept in
		// order, so the item with id 15 sits at index 15.
		assertEquals(20, bag.list.items.length);
		assertEquals(15, bag.get(15).id);
	}
}
