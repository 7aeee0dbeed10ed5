/*
 * Stand-in for Naver Cloud SENS AlimTalk (custom.sendkakaoTalk.server): POST
 * /alimtalk/v2/services/{serviceId}/messages. It recomputes the x-ncp-apigw-signature-v2 HMAC
 * (method, path, timestamp, access key) with its own copy of the keys: 202 with a request id and
 * each message's status when it matches, 401 when it does not.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kong.unirest.json.JSONArray;
import kong.unirest.json.JSONObject;

public class SensAlimTalkStandIn extends HttpStandIn {

	private static final String ACCESS_KEY = "ITSMACCESSKEY0000001";
	private static final String SECRET_KEY = "ITSMSECRETKEY00000000000000000000000001";

	public final List<JSONObject> messages = new CopyOnWriteArrayList<>();

	public SensAlimTalkStandIn(int port) {
		super(port);
	}

	@Override
	protected int handle(HttpExchange exchange, String body, JSONObject reply) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String timestamp = exchange.getRequestHeaders().getFirst("x-ncp-apigw-timestamp");
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		// Only the path goes into the signed string, so any query string is left out here, whereas
		// SENS signs the URL together with its query string.
		String expected = Base64.getEncoder().encodeToString(mac.doFinal(
				(exchange.getRequestMethod() + " " + path + "\n" + timestamp + "\n" + ACCESS_KEY).getBytes(StandardCharsets.UTF_8)));
		// The timestamp's age is never checked here, unlike SENS, which rejects a request whose
		// timestamp is too old.
		if (!path.matches("/alimtalk/v2/services/[^/]+/messages")
				|| !ACCESS_KEY.equals(exchange.getRequestHeaders().getFirst("x-ncp-iam-access-key"))
				|| !expected.equals(exchange.getRequestHeaders().getFirst("x-ncp-apigw-signature-v2"))) {
			reply.put("error", new JSONObject().put("errorCode", "200").put("message", "Authentication Failed"));
			return 401;
		}
		JSONObject request = new JSONObject(body);
		JSONArray results = new JSONArray();
		JSONArray sent = request.getJSONArray("messages");
		for (int i = 0; i < sent.length(); i++) {
			JSONObject msg = sent.getJSONObject(i).put("templateCode", request.optString("templateCode"));
			messages.add(msg);
			results.put(new JSONObject().put("messageId", UUID.randomUUID().toString()).put("to", msg.optString("to"))
					.put("requestStatusCode", "A000").put("requestStatusName", "success"));
		}
		reply.put("requestId", UUID.randomUUID().toString()).put("statusCode", "202").put("statusName", "success").put("messages", results);
		return 202;
	}
}
