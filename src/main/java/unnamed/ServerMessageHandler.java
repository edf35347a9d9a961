package unnamed;

public final class ServerMessageHandler implements MessageHandler {

    /**
     * Code 0 with command kind 2 sends a packet, reusing a polled one when available; code 2 goes
     * back.
     */
    public final void handleMessage(int code, String[] args) {
        if (code == 0) {
            String[] args1 = args;
            ServerMessageHandler self = this;
            int kind = CommandParser.parse(args1[0]);
            if (kind == 2) {
                Session session = (Session) Registry.get(2);
                Packet msg = (Packet) session.poll();
                if (msg == null) msg = new Packet();
                msg.fill(Session.first, Session.second);
                Outbox.enqueue(msg);
            }
        } else if (code == 2) {
            String[] args1 = args;
            Navigator.back();
        }
    }
}
