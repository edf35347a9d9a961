/*
 * Posts each packet at once, counts it in the session and returns it to the session's pool for
 * reuse.
 */
package unnamed;

/**
 * Sends packets to the server, then hands them back to the session's pool.
 */
final class Outbox {

	static void enqueue(Packet packet) {
		Network.send("/packet?session=" + Session.id, packet.first + " " + packet.second);
		Session.second++;
		((Session) Registry.get(2)).recycle(packet);
	}
}
