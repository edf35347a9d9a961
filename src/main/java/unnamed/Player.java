/*
 * Identifies the local player in server replies and stores the session id that a reply carries.
 */
package unnamed;

/**
 * The one playing. The server's reply names a player and a session id: "name id".
 */
final class Player {

	static final Player local = new Player("player");

	final String name;

	Player(String name) {
		this.name = name;
	}

	boolean matches(byte[] reply) {
		final String[] words = Network.split(new String(reply));
		return words.length > 0 && words[0].equals(name);
	}

	/** Keeps the session id of the reply, for this and the next starts. */
	void connect() {
		// Takes the second word of the last reply, so a reply "player 42" sets the id to 42 and
		// saves its text to the store.
		Session.id = Long.parseLong(Network.split(new String(Network.message()))[1]);
		rpg.assets.save(Session.STORE, String.valueOf(Session.id).getBytes());
	}
}
