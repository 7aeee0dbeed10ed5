/*
 * Stand-in for the KIC message API (custom.api_kic_msg_server): POST /server/na/notice with JSON
 * SubjectCode, targets and message (itself JSON: title, context, func). It checks SubjectCode
 * against its own copy of the key and keeps each notice for its targets.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kong.unirest.json.JSONArray;
import kong.unirest.json.JSONObject;

public class KicMsgApiStandIn extends HttpStandIn {

	private static final String SUBJECT_CODE = "ITSM-NOTICE-KEY";

	/** targetCode -> notices (message JSON) */
	public final Map<String, List<JSONObject>> notices = new ConcurrentHashMap<>();

	public KicMsgApiStandIn(int port) {
		super(port);
	}

	@Override
	protected int handle(HttpExchange exchange, String body, JSONObject reply) {
		JSONObject request = new JSONObject(body);
		if (!exchange.getRequestURI().getPath().equals("/server/na/notice")) {
			reply.put("result", "fail").put("message", "unknown path");
			return 404;
		}
		if (!SUBJECT_CODE.equals(request.optString("SubjectCode"))) {
			reply.put("result", "fail").put("message", "invalid SubjectCode");
			return 401;
		}
		JSONObject message = new JSONObject(request.getString("message"));
		JSONArray targets = request.getJSONArray("targets");
		for (int i = 0; i < targets.length(); i++) {
			notices.computeIfAbsent(targets.getJSONObject(i).getString("targetCode"), k -> new CopyOnWriteArrayList<>()).add(message);
		}
		reply.put("result", "success").put("count", targets.length());
		return 200;
	}
}
