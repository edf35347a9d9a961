/*
 * Holds two ints that Outbox posts as one space-separated body.
 */
package unnamed;

/**
 * What the client sends the server: two values.
 */
final class Packet {

	int first, second;

	void fill(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
