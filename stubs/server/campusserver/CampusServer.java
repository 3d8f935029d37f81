package campusserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement of the school's server for the app: loopback HTTP, data kept in memory and seeded
 * from stubs/server/data.json. The app POSTs a form to /app/<Method> (mall: /mall/app/<Method>,
 * dorm: /dorm/<Method>) and gets {"code":0,"msg":"","data":{...}}; code != 0 carries the error
 * message. Files under stubs/server/static/ are served at /static/ (static/mingpian/ and
 * static/integral/ also at /mingpian/ and /integral/).
 */
public class CampusServer {
	static final String DataFile = "stubs/server/data.json";
	static final String DataDir = "stubs/server/data";
	static final String StaticDir = "stubs/server/static";
	static final String[] MethodPrefixes = {"/app/", "/mall/app/", "/dorm/"};

	/** A server method: returns the "data" object; throws Fail for an error answer. */
	public interface Method {
		JSONObject handle(Call call) throws Exception;
	}

	/** An error answer with its message. */
	public static class Fail extends RuntimeException {
		final int code;

		public Fail(String msg) {
			this(1, msg);
		}

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: its form/query params and the caller known from the XPS-Token header. */
	public class Call {
		public final Map<String, String> params;
		public final String userId;
		final HttpExchange exchange;

		Call(HttpExchange exchange, Map<String, String> params) {
			this.exchange = exchange;
			this.params = params;
			String token = exchange.getRequestHeaders().getFirst("XPS-Token");
			this.userId = token == null ? null : mTokens.get(token);
		}

		public String param(String name) {
			return params.get(name);
		}

		public String param(String name, String def) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? def : value;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		/** The stored profile ("user" of the users record) of the caller; Fail when not logged in. */
		public JSONObject user() throws Exception {
			JSONObject record = userId == null ? null : findById("users", userId);
			if (record == null) {
				throw new Fail(2, "Please log in first");
			}
			return record.optJSONObject("user");
		}

		/** "http://host:port" as the caller addressed this server. */
		public String base() {
			String host = exchange.getRequestHeaders().getFirst("Host");
			return "http://" + (host != null ? host : "127.0.0.1:" + port());
		}

		/** Paths starting with "/" become urls on this server. */
		public String url(String path) {
			return path != null && path.startsWith("/") ? base() + path : path;
		}
	}

	final JSONObject mData;
	final Map<String, Method> mMethods = new HashMap<>();
	final Map<String, String> mTokens = new HashMap<>();	// token -> user id
	HttpServer mServer;

	public CampusServer(JSONObject data) {
		mData = data;
		registerAll();
	}

	/** Registers every method; areas also join their seed records into shared lists here. */
	private void registerAll() {
		register("SettingsGet", this::settingsGet);
		register("UserLogin", this::userLogin);
		register("AppmenubarColumnOneClick", this::columnOneClick);
		HallMethods.register(this);
		AccountMethods.register(this);
		HomeMethods.register(this);
		MatesMethods.register(this);
		SearchMethods.register(this);
		LifeMethods.register(this);
		PayMethods.register(this);
		ScoreMethods.register(this);
		OfficeMethods.register(this);
		AlumniMethods.register(this);
		EnrolMethods.register(this);
		TeachMethods.register(this);
	}

	/** The seed records: data.json, then each area's stubs/server/data/<area>.json merged in by top-level key. */
	static JSONObject seed() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DataFile).toPath()), StandardCharsets.UTF_8));
		File[] areas = new File(DataDir).listFiles();
		if (areas != null) {
			java.util.Arrays.sort(areas);
			for (File area : areas) {
				JSONObject more = new JSONObject(new String(Files.readAllBytes(area.toPath()), StandardCharsets.UTF_8));
				for (java.util.Iterator<String> keys = more.keys(); keys.hasNext();) {
					String key = keys.next();
					data.put(key, more.get(key));
				}
			}
		}
		return data;
	}

	/** Puts the seed records back, as a fresh start of the server would. */
	public void reset() throws Exception {
		JSONObject data = seed();
		JSONArray names = mData.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			mData.remove(names.getString(i));
		}
		for (java.util.Iterator<String> keys = data.keys(); keys.hasNext();) {
			String key = keys.next();
			mData.put(key, data.get(key));
		}
		registerAll();
	}

	public static CampusServer start(int port) throws Exception {
		JSONObject data = seed();
		CampusServer server = new CampusServer(data);
		server.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.mServer.createContext("/", server::serve);
		server.mServer.start();
		return server;
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws Exception {
		CampusServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
		System.out.println("campus server on http://127.0.0.1:" + server.port() + "/");
	}

	public void register(String name, Method method) {
		mMethods.put(name, method);
	}

	// ---------------------------------------------------------------- store helpers

	/** A stored list of the data (created empty when absent). */
	public JSONArray list(String name) throws Exception {
		JSONArray list = mData.optJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			mData.put(name, list);
		}
		return list;
	}

	public JSONObject findById(String listName, String id) throws Exception {
		JSONArray list = list(listName);
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item != null && item.optString("id").equals(id)) {
				return item;
			}
		}
		return null;
	}

	public boolean removeById(String listName, String id) throws Exception {
		JSONArray list = list(listName);
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item != null && item.optString("id").equals(id)) {
				list.remove(i);
				return true;
			}
		}
		return false;
	}

	/** One more than the largest numeric id of the list. */
	public long nextId(String listName) throws Exception {
		long max = 0;
		JSONArray list = list(listName);
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item != null) {
				max = Math.max(max, item.optLong("id", 0));
			}
		}
		return max + 1;
	}

	/** {items:[...]}: page pageNo (from 1) of pageSize (default 20) entries of list. */
	public static JSONObject page(JSONArray list, Call call) throws Exception {
		int pageNo = Math.max(1, call.intParam("pageNo", 1));
		int pageSize = Math.max(1, call.intParam("pageSize", 20));
		JSONArray items = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < list.length() && items.length() < pageSize; i++) {
			items.put(list.opt(i));
		}
		return new JSONObject().put("items", items);
	}

	static JSONObject copy(JSONObject obj) throws Exception {
		return new JSONObject(obj.toString());
	}

	// ---------------------------------------------------------------- methods

	JSONObject settingsGet(Call call) throws Exception {
		JSONArray menus = new JSONArray();
		JSONArray stored = list("channelMenus");
		for (int i = 0; i < stored.length(); i++) {
			JSONObject menu = copy(stored.getJSONObject(i));
			menu.put("imageOne", call.url(menu.optString("imageOne")));
			menu.put("imageTwo", call.url(menu.optString("imageTwo")));
			menus.put(menu);
		}
		JSONObject settings = copy(mData.getJSONObject("settings"));
		for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
			String key = keys.next();
			if (settings.get(key) instanceof String) {
				settings.put(key, call.url(settings.getString(key)));
			}
		}
		return new JSONObject().put("channelMenus", menus).put("settings", settings);
	}

	/** sign = user type, password = the app's hash of the password. */
	JSONObject userLogin(Call call) throws Exception {
		String account = call.param("account", "");
		String password = call.param("password", "");
		int sign = call.intParam("sign", 1);
		JSONArray users = list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject record = users.getJSONObject(i);
			if (record.optString("account").equals(account) && record.optInt("sign") == sign
					&& record.optString("password").equalsIgnoreCase(password)) {
				String token = UUID.randomUUID().toString().replace("-", "");
				mTokens.put(token, record.optString("id"));
				return new JSONObject().put("token", token).put("user", copy(record.getJSONObject("user")));
			}
		}
		throw new Fail("Wrong account or password");
	}

	/** Stores the tab click counts the app uploads. */
	JSONObject columnOneClick(Call call) throws Exception {
		String data = call.param("data", "{}");
		JSONObject click = new JSONObject().put("userId", call.userId).put("time", System.currentTimeMillis())
				.put("data", new JSONObject(data));
		list("columnClicks").put(click);
		return new JSONObject().put("result", "1");
	}

	// ---------------------------------------------------------------- http

	synchronized void serve(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/static/")) {
				serveFile(exchange, path.substring("/static/".length()));
				return;
			}
			// the card page, where the app's Configs.MyCardUrl names it, and the Points Mall's pages
			if (path.startsWith("/mingpian/") || path.startsWith("/integral/")) {
				serveFile(exchange, path.substring(1));
				return;
			}
			String name = null;
			for (String prefix : MethodPrefixes) {
				if (path.startsWith(prefix)) {
					name = path.substring(prefix.length());
				}
			}
			Method method = name == null ? null : mMethods.get(name);
			if (method == null) {
				answer(exchange, 404, envelope(404, "Unknown method " + path, null));
				return;
			}
			Map<String, String> params = new HashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
			JSONObject data;
			try {
				data = method.handle(new Call(exchange, params));
			} catch (Fail fail) {
				answer(exchange, 200, envelope(fail.code, fail.getMessage(), null));
				return;
			}
			if (data != null) {	// null: the method sent its answer itself (a picture)
				answer(exchange, 200, envelope(0, "", data));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				answer(exchange, 500, envelope(500, String.valueOf(e), null));
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	static String envelope(int code, String msg, JSONObject data) throws Exception {
		JSONObject env = new JSONObject().put("code", code).put("msg", msg);
		if (data != null) {
			env.put("data", data);
		}
		return env.toString();
	}

	static void parseForm(String form, Map<String, String> params) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	static void answer(HttpExchange exchange, int status, String json) throws Exception {
		send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static void serveFile(HttpExchange exchange, String name) throws Exception {
		File dir = new File(StaticDir).getCanonicalFile();
		File file = new File(dir, name).getCanonicalFile();
		if (!file.toPath().startsWith(dir.toPath()) || !file.isFile()) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = Files.probeContentType(file.toPath());
		send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
	}
}
