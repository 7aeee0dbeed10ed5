/*
 * Stand-in for the KIC mail API (custom.api_kic_mail_server): POST /api/mail/send/json with form
 * fields email, to, subject, content, contentType. It keeps each mail that has a recipient and
 * answers an error for one without.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kong.unirest.json.JSONObject;

public class KicMailApiStandIn extends HttpStandIn {

	public final List<Map<String, String>> mails = new CopyOnWriteArrayList<>();

	public KicMailApiStandIn(int port) {
		super(port);
	}

	@Override
	protected int handle(HttpExchange exchange, String body, JSONObject reply) {
		if (!exchange.getRequestURI().getPath().equals("/api/mail/send/json")) {
			reply.put("result", "fail").put("message", "unknown path");
			return 404;
		}
		Map<String, String> fields = new HashMap<>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		if (fields.getOrDefault("to", "").isBlank()) {
			reply.put("result", "fail").put("message", "no recipient");
			return 400;
		}
		mails.add(fields);
		reply.put("result", "success").put("mailId", mails.size()).put("to", fields.get("to"));
		return 200;
	}
}
