/*
 * Reads the leading decimal number of a command string, giving -1 when there is none.
 */
package unnamed;

/**
 * The kind of a server command: the number it starts with, or -1.
 */
final class CommandParser {

	static int parse(String command) {
		int end = 0;
		while (end < command.length() && Character.isDigit(command.charAt(end))) {
			end++;
		}
		// "12ab" gives 12; "" and "ab" give -1. A digit run too large for an int makes
		// Integer.parseInt throw NumberFormatException.
		return end == 0 ? -1 : Integer.parseInt(command.substring(0, end));
	}
}
