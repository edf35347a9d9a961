/*
 * Runs one background HTTP request per start and exposes its outcome through static fields that
 * the game polls. start bumps a run counter and starts a thread tagged with that number. The
 * thread reads the reply byte by byte, stores its first line as the message, and hands every later
 * line to the handler as a numeric code and its arguments. A reset or a newer start changes the
 * counter, so an older thread stops reading and its results are ignored. send is a separate
 * blocking POST used for outgoing packets.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The client of the game server at the address the setting "game.server" gives (host:port,
 * a system property or a JAD property); with none the game plays offline. A start asks the
 * server "/hello" in a thread of its own: the reply's first line is the message, each line
 * after it a server message "code args..." for the handler.
 */
final class Network implements Runnable {

	static String address;

	static MessageHandler handler;

	/**
	 * run counts starts and resets; a thread writes results only while its own number still equals
	 * it.
	 */
	private static int status, progress, run;

	private static byte[] message = new byte[0];

	private final int myRun;

	private Network(int myRun) {
		this.myRun = myRun;
	}

	/** 0 idle or offline, 1 connecting, 2 replied, 3 failed. */
	static int status() {
		return status;
	}

	/** Bytes read so far. */
	static int progress() {
		return progress;
	}

	/** The reply, or what went wrong. */
	static byte[] message() {
		return message;
	}

	/** Back to idle; a connection still running is dropped. */
	static synchronized void reset() {
		status = 0;
		// Incrementing run is what drops a running connection, since both its read loop and finish
		// compare against it.
		run++;
	}

	static synchronized void start() {
		reset();
		// With no address the status stays 0, which is the offline case.
		if (address != null) {
			status = 1;
			progress = 0;
			new Thread(new Network(run)).start();
		}
	}

	public void run() {
		try {
			final HttpConnection c = (HttpConnection) Connector.open("http://" + address + "/hello?session=" + Session.id);
			final InputStream in = c.openInputStream();
			final StringBuffer line = new StringBuffer();
			boolean first = true;
			// Reading ends at end of stream, or as soon as a reset or a newer start makes this run
			// stale.
			for (int b; (b = in.read()) >= 0 && current();) {
				progress++;
				if (b != '\n') {
					line.append((char) b);
					continue;
				}
				if (first) {
					finish(2, line.toString());
					first = false;
				}
				else {
					Session.first++;
					final String[] words = split(line.toString());
					final String[] args = new String[words.length - 1];
					System.arraycopy(words, 1, args, 0, args.length);
					handler.handleMessage(Integer.parseInt(words[0]), args);
				}
				line.setLength(0);
			}
			// A reply with no newline still yields its whole text as the message.
			if (first) {
				finish(2, line.toString());
			}
			c.close();
		}
		catch (Exception ex) {
			finish(3, ex.toString());
		}
	}

	private boolean current() {
		return myRun == run;
	}

	private void finish(int newStatus, String text) {
		// Takes the same class lock as reset and start, so a stale thread cannot overwrite the
		// result of a newer run.
		synchronized (Network.class) {
			if (current()) {
				message = text.getBytes();
				status = newStatus;
			}
		}
	}

	/** Posts a body to a path of the server. */
	static void send(String path, String body) {
		try {
			final HttpConnection c = (HttpConnection) Connector.open("http://" + address + path);
			c.setRequestMethod(HttpConnection.POST);
			final OutputStream out = c.openOutputStream();
			out.write(body.getBytes());
			out.close();
			c.getResponseCode();
			c.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static String[] split(String text) {
		final java.util.Vector words = new java.util.Vector();
		// Runs of spaces produce no empty words: "a  b " splits into {"a", "b"}.
		for (int at = 0, sp; at < text.length(); at = sp + 1) {
			sp = text.indexOf(' ', at);
			if (sp < 0) {
				sp = text.length();
			}
			if (sp > at) {
				words.addElement(text.substring(at, sp));
			}
		}
		final String[] out = new String[words.size()];
		words.copyInto(out);
		return out;
	}
}
