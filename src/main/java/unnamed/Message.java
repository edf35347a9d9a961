/*
 * Holds an immutable pair of a status code and its value.
 */
package unnamed;

/**
 * A status handed to a unit: its code and value.
 */
final class Message {

	final byte code;

	final int value;

	Message(byte code, int value) {
		this.code = code;
		this.value = value;
	}
}
