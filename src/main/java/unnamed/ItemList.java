/*
 * Appends items to an array that starts with ten slots and grows by five whenever an add finds it
 * full; the owner argument is unused.
 */
package unnamed;

final class ItemList {

    private int capacity = 10;
    int size = 0;
    Item[] items = null;

    public ItemList(Terrain owner) {
        capacity = 10;
        items = new Item[capacity];
        size = 0;
    }

    public final void add(Item item) {
        // grow the backing array by five slots when full
        if (size >= capacity) {
            Item[] ns = new Item[capacity + 5];
            // Copies the first size items and leaves the rest null, so a full 10-slot array
            // becomes 15 slots.
            for (int i = 0; i < capacity + 5; i++) {
                ns[i] = (i < size ? items[i] : null);
            }
            items = ns;
            capacity += 5;
        }
        items[size++] = item;
    }
}
