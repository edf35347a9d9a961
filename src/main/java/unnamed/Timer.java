/*
 * Holds one adjustable limit as a static field, ten seconds by default.
 */
package unnamed;

/**
 * How long, in milliseconds, a connection may go without progress.
 */
final class Timer {

	static long interval = 10000L;
}
