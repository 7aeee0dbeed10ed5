/*
 * Stand-in for the search system API (custom.api_search_server): POST /api/v1/{category}/{C|U|D}
 * with a JSON document. It keeps an index per category by id: C adds, U replaces, D removes.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kong.unirest.json.JSONObject;

public class SearchApiStandIn extends HttpStandIn {

	private static final Pattern PATH = Pattern.compile("/api/v1/(\\d+)/([CUD])");

	/** category -> id -> document */
	public final Map<String, Map<String, JSONObject>> index = new ConcurrentHashMap<>();

	public SearchApiStandIn(int port) {
		super(port);
	}

	@Override
	protected int handle(HttpExchange exchange, String body, JSONObject reply) {
		Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
		if (!m.matches()) {
			reply.put("result", "fail").put("message", "unknown path");
			return 404;
		}
		JSONObject doc = new JSONObject(body);
		String id = String.valueOf(doc.get("id"));
		Map<String, JSONObject> docs = index.computeIfAbsent(m.group(1), k -> new ConcurrentHashMap<>());
		boolean known = docs.containsKey(id);
		reply.put("category", m.group(1)).put("action", m.group(2)).put("id", id);
		if (m.group(2).equals("C") ? known : !known) {
			reply.put("result", "fail").put("message", known ? "id exists" : "id not found");
			return known ? 409 : 404;
		}
		if (m.group(2).equals("D")) {
			docs.remove(id);
		} else {
			docs.put(id, doc);
		}
		reply.put("result", "success").put("count", docs.size());
		return 200;
	}
}
