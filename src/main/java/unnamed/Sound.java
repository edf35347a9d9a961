/*
 * Plays short tones through the MIDP media Manager while ready is set, and keeps the world's cell
 * grid and the list of structures shown.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.media.Manager;

/**
 * Tones, once a structure made the sound ready; and, as the world's structure layer, the cells
 * structures take and the structures shown.
 */
final class Sound {

	static boolean ready;

	final Sprite[][] cells;

	final Vector layer = new Vector();

	Sound(int rows, int cols) {
		cells = new Sprite[rows][cols];
	}

	static void play(int id) {
		// Ids are four semitones apart starting at note 60, so id 2 plays note 68.
		tone(60 + id * 4);
	}

	/** Tone id, a semitone higher for each step. */
	void play(int id, int step) {
		tone(60 + id * 4 + step);
	}

	private static void tone(int note) {
		if (ready) {
			try {
				Manager.playTone(note, 100, 60);
			}
			catch (Exception ex) {
				// A failing tone turns sound off until something sets ready again.
				ready = false;
			}
		}
	}

	void add(Structure structure) {
		if (!layer.contains(structure)) {
			layer.addElement(structure);
		}
	}

	void remove(Structure structure) {
		layer.removeElement(structure);
	}
}
