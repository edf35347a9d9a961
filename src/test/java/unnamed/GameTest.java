/*
 * Covers starting up and connecting: Game.connect shows a ConnectingScreen, and stepping the loop
 * leads either to the world or to a question answered with the soft keys. Boot.server starts a
 * GameServer process whose reply and message lines script each case, and Network.status,
 * Session.id and the packets the server prints show what the client did. The last tests check that
 * ResourceLoader reads files first and record stores second. After each test the address is
 * cleared and the server killed, so the next test starts with no server.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The start, the connection, the server's messages and the resources. */
public class GameTest {

	private Process server;

	@BeforeClass
	public static void boot() throws Exception {
		Boot.start();
	}

	@After
	public void stop() {
		// With no address, connecting skips the network and goes straight to the world.
		Network.address = null;
		if (server != null) {
			server.destroy();
		}
	}

	@Test
	public void startsAndGoesStraightToTheWorldWithoutServer() throws Exception {
		assertNotNull(Game.world.enemy);
		Game.connect(Boot.input);
		assertTrue(Boot.input.screen instanceof ConnectingScreen);
		assertTrue(Boot.stepUntil(Game.world));
	}

	@Test
	public void matchingReplyConnectsFirstRunAndFollowsMessages() throws Exception {
		final StringBuffer out = new StringBuffer();
		// The reply "player 42" gives session id 42, and the three message lines arrive 400 ms
		// apart.
		server = Boot.server(out, "--pause", "400", "player 42", "0 2", "0 2", "2");
		Session.id = -1L;
		Game.connect(Boot.input);
		assertTrue(Boot.stepUntil(Game.world));
		assertEquals(42L, Session.id);
		Boot.key(Boot.SOFT_LEFT);
		assertTrue(Boot.input.screen instanceof MenuScreen);
		// 1.5 seconds covers the paused message lines; the last line, 2, takes the game back from
		// the menu to the world.
		Thread.sleep(1500);
		assertSame("the server's 2 went back", Game.world, Boot.input.screen);
		// Each packet is printed with its query string, so both packets must carry session 42.
		assertTrue(out.toString(), out.indexOf("packet session=42 1 0") >= 0 && out.indexOf("packet session=42 2 1") >= 0);
		final Session session = (Session) Registry.get(2);
		assertNotNull("the second packet reused the first", session.poll());
		// poll returns the queued item once and then null.
		assertNull(session.poll());
		Session.id = -1L;
		new Session();
		// A new Session reads the saved id back even though Session.id was set to -1.
		assertEquals("the id is kept for the next start", 42L, Session.id);
	}

	@Test
	public void otherPlayersReplyAsksAndYesConnectsAgainNoGoesOffline() throws Exception {
		// A reply naming another player makes the screen ask, with Yes on the left soft key.
		server = Boot.server(new StringBuffer(), "other 7");
		final ConnectingScreen screen = connectUntilAsked();
		assertEquals("Yes", new String(screen.left));
		Boot.key(Boot.SOFT_LEFT);
		assertEquals(0, screen.state);
		// Yes connects again at once, so the screen goes back to state 0 and status reads 1.
		assertEquals(1, Network.status());
		for (int i = 0; i < 100 && screen.state == 0; i++) {
			Boot.input.step(System.currentTimeMillis());
			Thread.sleep(50);
		}
		assertEquals(1, screen.state);
		// No, on the right soft key, gives up and goes to the world offline.
		Boot.key(Boot.SOFT_RIGHT);
		assertTrue(Boot.stepUntil(Game.world));
	}

	@Test
	public void serverDownAsks() throws Exception {
		// A free port has nothing listening, so the connection is refused and status reads 3.
		Network.address = "127.0.0.1:" + Boot.freePort();
		connectUntilAsked();
		assertEquals(3, Network.status());
	}

	@Test
	public void stallPastTimeoutAsks() throws Exception {
		server = Boot.server(new StringBuffer(), "--stall", "player 1");
		final long interval = Timer.interval;
		// A 500 ms timer lets the held-open hello time out inside the five-second polling loop;
		// the old value is restored because the field is static and shared.
		Timer.interval = 500;
		try {
			assertTrue(connectUntilAsked().text.startsWith("Connecting"));
			assertEquals(0, Network.status());
		}
		finally {
			Timer.interval = interval;
		}
	}

	private static ConnectingScreen connectUntilAsked() throws Exception {
		Game.connect(Boot.input);
		final ConnectingScreen screen = (ConnectingScreen) Boot.input.screen;
		// Steps for up to five seconds until the screen asks, state 1.
		for (int i = 0; i < 100 && screen.state == 0; i++) {
			Boot.input.step(System.currentTimeMillis());
			Thread.sleep(50);
		}
		assertEquals(1, screen.state);
		return screen;
	}

	@Test
	public void serverMessageOfOtherKindSendsNothing() {
		final int sent = Session.second;
		// A message of kind 0 must send nothing, so the sent counter stays as it was.
		new ServerMessageHandler().handleMessage(0, new String[] {"1"});
		assertEquals(sent, Session.second);
	}

	@Test
	public void resourcesLoadFromOwnFilesThenRecordStore() throws Exception {
		assertTrue(ResourceLoader.loadResource("/t/tx"));
		assertEquals("Bonus", new String(TextBank.shared.text(24)));
		rpg.assets.save("saved.here", new byte[] {7});
		assertTrue(ResourceLoader.loadResource("/saved/here"));
		// The path "/saved/here" finds the store "saved.here": the leading slash is dropped and
		// the other slash becomes a dot.
		assertEquals("saved.here", ResourceLoader.lastPath);
		assertArrayEquals(new byte[] {7}, ResourceLoader.lastData);
	}

	@Test
	public void missingOrEmptyStoreAnswersFalse() throws Exception {
		// Clearing lastData first shows that a false answer leaves nothing behind in it.
		ResourceLoader.lastData = null;
		assertFalse(ResourceLoader.loadResource("/no/such"));
		// A store that exists but holds no records still answers false.
		RecordStore.openRecordStore("empty", true).closeRecordStore();
		assertFalse(ResourceLoader.loadResource("/empty"));
		assertNull(ResourceLoader.lastData);
	}
}
