/*
 * For code 0, parses the first argument; for kind 2, it fills a packet polled from the session, or
 * a new one, and queues it. Code 2 navigates back.
 */
package unnamed;

public final class ServerMessageHandler implements MessageHandler {

    public final void handleMessage(int code, String[] args) {
        if (code == 0) {
            int kind = CommandParser.parse(args[0]);
            if (kind == 2) {
                Session session = (Session) Registry.get(2);
                Packet packet = (Packet) session.poll();
                if (packet == null) packet = new Packet();
                packet.fill(Session.first, Session.second);
                Outbox.enqueue(packet);
            }
        } else if (code == 2) {
            Navigator.back();
        }
    }
}
