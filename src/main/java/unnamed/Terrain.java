/*
 * Wraps an ItemList of stacks with index access, removal that closes the gap, spending and
 * counting.
 */
package unnamed;

/**
 * A bag of item stacks, kept in an ItemList.
 */
final class Terrain {

	final ItemList list = new ItemList(this);

	Item get(int i) {
		// Out-of-range indices give null instead of failing.
		return i >= 0 && i < list.size ? list.items[i] : null;
	}

	void add(Item item) {
		list.add(item);
	}

	void removeAt(int i) {
		// Shifts later stacks down by one and clears the freed last slot, so their order is kept.
		System.arraycopy(list.items, i + 1, list.items, i, list.size - i - 1);
		list.items[--list.size] = null;
	}

	/** Spends n of a stack; an empty stack leaves the bag. */
	void take(int i, int n) {
		if ((list.items[i].count -= n) <= 0) {
			removeAt(i);
		}
	}

	/** How many items of a kind the bag holds. */
	int costOf(int category, int id) {
		int n = 0;
		for (int i = 0; i < list.size; i++) {
			if (list.items[i].category == category && list.items[i].id == id) {
				// Counts are summed over every matching stack, since one kind may span several
				// stacks.
				n += list.items[i].count;
			}
		}
		return n;
	}
}
