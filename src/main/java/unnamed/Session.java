/*
 * Keeps the server session id and the message and packet counters in static fields, plus a pool of
 * sent packets for reuse. The constructor reads the id from the "/session" resource; Player saves
 * it again after a connect.
 */
package unnamed;

import java.util.Vector;

/**
 * The session with the server: its id, -1 until the player connected, kept in the record store
 * "session"; the number of server messages received (first) and of packets sent (second); and
 * the pool of packets sent, to be used again.
 */
final class Session {

	static final String STORE = "session";

	static long id = -1L;

	static int first, second;

	private final Vector pool = new Vector();

	Session() {
		if (ResourceLoader.loadResource("/" + STORE)) {
			id = Long.parseLong(new String(ResourceLoader.lastData));
		}
	}

	/** A packet sent before, or null. */
	synchronized Object poll() {
		// The last element is removed, so the packet recycled most recently is handed out first.
		if (pool.isEmpty()) {
			return null;
		}
		final Object packet = pool.lastElement();
		pool.removeElement(packet);
		return packet;
	}

	synchronized void recycle(Packet packet) {
		pool.addElement(packet);
	}
}
