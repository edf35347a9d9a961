/*
 * Keeps the game's shared static state: one canvas reachable as both screen and display, and one
 * Data object reachable as assets, sheets and data. Data.init fills the sheets, the blank icon
 * arrays and four count tables from TextBank, then cuts the hit table out of a packed byte table
 * with Resources.load. Data.load and Data.save go through ResourceLoader and the record store,
 * Util gives inclusive random numbers and byte concatenation, and Constants holds the nine-entry
 * direction tables that the movement code indexes by direction.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game's shared state: the canvas being shown, the loaded data and small helpers.
 */
final class rpg {

	/** The game's canvas, under both names its callers use. */
	static Input screen, display;

	/** One holder for the data, the sheets and the icons. */
	static final Data assets = new Data(), sheets = assets, data = assets;

	static final Util util = new Util();

	static final class Data {

		Sheet primarySheet, secondarySheet;

		Image[] unitIcons, arrowIcons, statusIcons;

		byte[] treeCounts, instanceCounts, levelCounts, frontCounts, hitTable;

		/** The bytes of a resource, through ResourceLoader, or null. */
		byte[] load(String path) {
			// Returns null whenever loadResource answers false, even if lastData still holds bytes
			// from an earlier load.
			return ResourceLoader.loadResource(path) ? ResourceLoader.lastData : null;
		}

		/** Keeps the bytes as record 1 of a record store, which ResourceLoader reads back. */
		void save(String store, byte[] bytes) {
			try {
				// The true flag creates the store when it is missing, so the first save needs no
				// separate set-up.
				final RecordStore rs = RecordStore.openRecordStore(store, true);
				// Record ids start at 1, so the first addRecord into an empty store gets id 1 and
				// every later save overwrites that same record with setRecord.
				if (rs.getNumRecords() == 0) {
					rs.addRecord(bytes, 0, bytes.length);
				}
				else {
					rs.setRecord(1, bytes, 0, bytes.length);
				}
				rs.closeRecordStore();
			}
			catch (Exception ex) {
				// Failures are only printed, so a caller cannot tell whether the bytes were kept.
				ex.printStackTrace();
			}
		}

		void init(byte[] table) {
			primarySheet = new Sheet("/t/b1");
			secondarySheet = new Sheet("/t/b2");
			unitIcons = blanks(17);
			arrowIcons = blanks(2);
			statusIcons = blanks(4);
			treeCounts = TextBank.shared.text(70);
			instanceCounts = TextBank.shared.text(71);
			levelCounts = TextBank.shared.text(72);
			frontCounts = TextBank.shared.text(73);
			// Takes record 24 of the given packed table; a table with fewer records makes
			// Resources.load throw.
			hitTable = Resources.load(table, 24);
		}

		/** Missing art: blank placeholder images. */
		static Image[] blanks(int n) {
			final Image[] images = new Image[n];
			for (int i = 0; i < n; i++) {
				// MIDP fills a new mutable image with white, so these icons draw as plain white 12
				// by 12 squares.
				images[i] = Image.createImage(12, 12);
			}
			return images;
		}
	}

	static final class Util {

		private final Random rnd = new Random();

		/** A random number from lo to hi, both included. */
		int random(int lo, int hi) {
			// nextInt needs a positive bound, so hi must not be below lo; random(3, 5) calls
			// nextInt(3), which gives 0 to 2, and returns 3 to 5.
			return lo + rnd.nextInt(hi - lo + 1);
		}

		/**
		 * Copies a then b into a new array; a null argument throws NullPointerException.
		 */
		byte[] concat(byte[] a, byte[] b) {
			final byte[] out = new byte[a.length + b.length];
			System.arraycopy(a, 0, out, 0, a.length);
			System.arraycopy(b, 0, out, a.length, b.length);
			return out;
		}
	}

	static final class Resources {

		/** Draws units that are down, whatever their type. */
		static Layer sharedRenderer;

		/** One record of a packed table: records follow each other, each after its length byte. */
		static byte[] load(byte[] table, int record) {
			int at = 0;
			for (int r = 0; r < record; r++) {
				// Skips the length byte plus that many payload bytes; the & 0xff reads lengths as
				// 0 to 255 rather than negative bytes.
				at += 1 + (table[at] & 0xff);
			}
			// For a table {2, a, b, 1, c}, record 0 starts at 0 and gives {a, b}, while record 1
			// starts at 0 + 1 + 2 = 3 and gives {c}; a record past the end throws
			// ArrayIndexOutOfBoundsException.
			final byte[] out = new byte[table[at] & 0xff];
			System.arraycopy(table, at + 1, out, 0, out.length);
			return out;
		}
	}

	/** Directions 0 to 8: 0 none, 1 up, 2 down, 3 left, 4 right, 5 to 8 the diagonals. */
	static final class Constants {

		/**
		 * Y grows downward, so up is dirY -1; entries 5 to 8 are up-left, up-right, down-left and
		 * down-right, and facing gives each diagonal the facing of its left or right part.
		 */
		static final byte[] dirX = {0, 0, 0, -1, 1, -1, 1, -1, 1};

		static final byte[] dirY = {0, -1, 1, 0, 0, -1, -1, 1, 1};

		/** The facing (1 to 4) a unit shows when it goes in a direction. */
		static final byte[] facing = {2, 1, 2, 3, 4, 3, 4, 3, 4};

		/** The next direction clockwise, and the one before it. */
		static final byte[] nextDir = {0, 6, 7, 5, 8, 1, 4, 3, 2};

		/**
		 * The inverse of nextDir, so prevDir[nextDir[d]] == d; going clockwise from 1, nextDir
		 * visits 6, 4, 8, 2, 7, 3, 5 and returns to 1, while 0 maps to itself.
		 */
		static final byte[] prevDir = {0, 5, 8, 7, 6, 3, 1, 2, 4};
	}
}
