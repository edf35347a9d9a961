// Stand-in for the game server, which is not rebuilt here: a plain HTTP server on loopback that
// lets the game's client run against this machine. It answers GET /hello with its reply line,
// then its message lines, and prints every packet POSTed to /packet.
//
//   java stubs/GameServer.java PORT [--stall] [--pause MS] REPLY [LINE...]
//
// --stall holds /hello open without answering; --pause waits MS milliseconds before each line.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameServer {

	public static void main(String[] args) throws Exception {
		final List<String> rest = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
		final boolean stall = rest.remove("--stall");
		long pause = 0;
		final int at = rest.indexOf("--pause");
		if (at >= 0) {
			pause = Long.parseLong(rest.remove(at + 1));
			rest.remove(at);
		}
		final long wait = pause;
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/hello", exchange -> {
			System.out.println("hello " + exchange.getRequestURI().getQuery());
			if (stall) {
				return;
			}
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = 0; i < rest.size(); i++) {
					if (i > 0 && wait > 0) {
						Thread.sleep(wait);
					}
					out.write((rest.get(i) + "\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
			}
			catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		});
		server.createContext("/packet", exchange -> {
			final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("packet " + exchange.getRequestURI().getQuery() + " " + body);
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		System.out.println("listening on 127.0.0.1:" + args[0]);
	}
}
