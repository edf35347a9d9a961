/*
 * Holds a counted stack of items whose category decides what can be done with it.
 */
package unnamed;

/**
 * A stack of one kind of item. Categories: 0 to 4 usable, 5 to 9 other items, 10 to 15
 * wearable gear, 16 to 19 other gear, 20 and on keys, which are protected.
 */
final class Item {

	final byte category, id;

	int count;

	Item(byte category, byte id, int count) {
		this.category = category;
		this.id = id;
		this.count = count;
	}

	boolean isWearable() {
		return category >= 10 && category < 16;
	}

	boolean isUsable() {
		return category < 5;
	}

	boolean isProtected() {
		return category >= 20;
	}

	boolean isDiscardable() {
		// Everything except keys can be discarded.
		return !isProtected();
	}
}
