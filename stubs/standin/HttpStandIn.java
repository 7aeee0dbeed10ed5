/*
 * Stand-in base: a small HTTP server on this machine's loopback that reads a request body and
 * answers JSON. Each outside API of the batch is a subclass.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import kong.unirest.json.JSONObject;

/**
 * Answers every path on a loopback port with JSON: POST bodies go to the subclass's handle, other
 * methods get 405, and an exception gives 400 with result fail.
 */
public abstract class HttpStandIn {

	private final int port;
	private HttpServer server;

	protected HttpStandIn(int port) {
		this.port = port;
	}

	/** Fills reply and returns the HTTP status. */
	protected abstract int handle(HttpExchange exchange, String body, JSONObject reply) throws Exception;

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			JSONObject reply = new JSONObject();
			int status;
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				System.out.println(getClass().getSimpleName() + " <- " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
				status = "POST".equals(exchange.getRequestMethod()) ? handle(exchange, body, reply) : 405;
			} catch (Exception e) {
				reply.put("result", "fail").put("message", e.toString());
				status = 400;
			}
			byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		System.out.println(getClass().getSimpleName() + " listening on http://localhost:" + port);
	}

	public void stop() {
		server.stop(0);
	}
}
