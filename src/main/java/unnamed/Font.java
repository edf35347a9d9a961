/*
 * Gives the one shared text bank two names and holds two sheets.
 */
package unnamed;

/**
 * The text bank under the names its readers use, and the move controller's two sheets.
 */
final class Font {

	/**
	 * Both names refer to the same TextBank.shared object.
	 */
	static final TextBank text = TextBank.shared, messages = TextBank.shared;

	static Sheet mainSheet, patternSheet;
}
