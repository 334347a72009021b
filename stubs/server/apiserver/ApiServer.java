/*
 * Stand-in for the shop's API server, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers the app's requests from the data in stubs/server/data.json and serves the files of
 * stubs/server/files. Every reply is {"status":{"succeed","error_code","error_desc"},"data":...};
 * a request whose token does not match its params (Utils.createToken) is refused.
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=apiserver.ApiServer -Dexec.arguments=18480
 */
package apiserver;

import com.braneza.BeeFramework.Utils.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
	private static final Path DIR = Paths.get("stubs", "server");

	/** The release, stores and ads on offer; a run may change them. */
	public final JSONObject data;
	/** uid -> the store that user has bound, kept while the server runs. */
	private final Map<String, String> bindings = new HashMap<>();
	private final HttpServer server;
	private final String base;

	public ApiServer(int port) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
		base = "http://127.0.0.1:" + port + "/";
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws Exception {
		new ApiServer(Integer.parseInt(args[0]));
		System.out.println("API stand-in listening on 127.0.0.1:" + args[0]);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			if (path.startsWith("files/")) {
				Path file = DIR.resolve(path).normalize();
				if (!file.startsWith(DIR.resolve("files")) || !Files.isRegularFile(file)) {
					code = 404;
					body = new byte[0];
				} else {
					body = Files.readAllBytes(file);
					type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
				}
			} else {
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				body = answer(path, parseForm(form)).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			code = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> params = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private synchronized JSONObject answer(String endpoint, Map<String, String> params) throws IOException, JSONException {
		String token = params.remove("token");
		if (token == null || !token.equals(Utils.createToken(params))) {
			return reply(null, 401, "签名错误");
		}
		switch (endpoint) {
			case "client_update": {
				JSONObject release = data.getJSONObject("release");
				int posted = Integer.parseInt(params.getOrDefault("version_code", "0"));
				if (posted >= release.getInt("version_code")) {
					return reply(null, 0, null);
				}
				JSONObject offer = new JSONObject(release.toString());
				offer.put("file_path", fileUrl(release.getString("file_name")));
				offer.put("file_size", String.valueOf(Files.size(DIR.resolve("files").resolve(release.getString("file_name")))));
				return reply(offer, 0, null);
			}
			case "store/near":
				return reply(storesNear(params), 0, null);
			case "store/info": {
				JSONObject store = store(params.get("store_id"));
				if (store == null) {
					return reply(null, 404, "门店不存在");
				}
				return reply(new JSONObject().put("store", store).put("intro_pic", fileUrl(store.getString("intro_pic"))), 0, null);
			}
			case "store/bind": {
				String uid = params.get("uid");
				String storeId = params.get("store_id");
				JSONObject store = store(storeId);
				if (uid == null || uid.isEmpty()) {
					return reply(null, 100, "请先登录");
				}
				if (store == null) {
					return reply(null, 404, "门店不存在");
				}
				if (bindings.containsKey(uid)) {
					return reply(null, 409, "每位用户只能绑定一家门店，且绑定后不可解绑");
				}
				bindings.put(uid, storeId);
				return reply(new JSONObject().put("store", store), 0, null);
			}
			case "ads/get": {
				JSONObject ad = data.getJSONObject("ads").optJSONObject(String.valueOf(params.get("cataId")));
				if (ad == null) {
					return reply(null, 404, "没有该分类的广告");
				}
				ad = new JSONObject(ad.toString());
				ad.put("ad_code", fileUrl(ad.getString("ad_code")));
				return reply(ad, 0, null);
			}
			default:
				return reply(null, 404, "未知接口");
		}
	}

	private JSONObject storesNear(Map<String, String> params) throws JSONException {
		double longitude = Double.parseDouble(params.getOrDefault("longitude", "0"));
		double latitude = Double.parseDouble(params.getOrDefault("latitude", "0"));
		JSONArray all = data.getJSONArray("stores");
		double nearKm = data.getDouble("near_km");
		List<JSONObject> near = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject store = all.getJSONObject(i);
			double km = distanceKm(latitude, longitude, store.getDouble("latitude"), store.getDouble("longitude"));
			if (km <= nearKm) {
				near.add(new JSONObject(store.toString()).put("distance", km));
			}
		}
		near.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
		JSONObject result = new JSONObject().put("stores", new JSONArray(near));
		String bound = bindings.get(params.get("uid"));
		result.put("store_binded", bound == null ? 0 : 1);
		if (bound != null) {
			result.put("store", store(bound));
		}
		result.put("intro_pic", near.isEmpty() ? "" : fileUrl(near.get(0).getString("intro_pic")));
		return result;
	}

	/** The address on this server of a file of stubs/server/files. */
	private String fileUrl(String name) {
		return base + "files/" + name;
	}

	private JSONObject store(String storeId) throws JSONException {
		JSONArray all = data.getJSONArray("stores");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("store_id").equals(storeId)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** Great-circle distance between two points, in kilometres. */
	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static JSONObject reply(JSONObject payload, int errorCode, String errorDesc) throws JSONException {
		JSONObject status = new JSONObject().put("succeed", errorCode == 0 && payload != null ? 1 : 0);
		status.put("error_code", errorCode);
		if (errorDesc != null) {
			status.put("error_desc", errorDesc);
		}
		JSONObject reply = new JSONObject().put("status", status);
		if (payload != null) {
			reply.put("data", payload);
		}
		return reply;
	}
}
