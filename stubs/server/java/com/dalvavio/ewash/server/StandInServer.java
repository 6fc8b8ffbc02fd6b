package com.dalvavio.ewash.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend: an HTTP server on loopback that speaks the app's protocol.
 * The app keeps its placeholder URLs; {@link #useAsProxy()} points the JVM's proxy settings here, so every host
 * arrives with its absolute URL. Routes on the path (…/sysetting/ssoController/sso or …/mi/mainController/main,
 * under /ewash or /app), reqhead.menuType and reqhead.cmd; answers are always {"rsphead":…,"body":…}, AES-encrypted
 * the way BackAES.decrypt(…, "YOUR_AES_KEY") reads them. State lives in memory ({@link State}), the starting world
 * in world.json beside it.
 */
public class StandInServer {

	/** BackAES.toMakekey("YOUR_AES_KEY", 16). */
	static final String AES_KEY = "YOUR_AES_KEY0123";
	/** rsphead.svrcode of a refusal (the client treats any non-zero code as an error and shows errmsg). */
	public static final int REFUSED = 1;

	/** A command: gets the request body, returns the response body, or throws {@link Refusal}. */
	public interface Command {
		JsonObject run(State state, JsonObject body) throws Refusal;
	}

	/** A refusal: answered with svrcode {@link #REFUSED} and this message as errmsg. */
	public static class Refusal extends Exception {
		public Refusal(String message) { super(message); }
	}

	static final Gson GSON = new Gson();

	private final State state;
	private final HttpServer http;
	private final HttpsServer https;
	private final ProxyFront front;
	private final ExecutorService executor;
	private final Map<String, Command> routes = new HashMap<>();

	private StandInServer(State state) throws IOException {
		this.state = state;
		AccountCommands.register(routes);
		WasherCommands.register(routes);
		HomeCommands.register(routes);
		PushCommands.register(routes);
		BikeCommands.register(routes);
		UserCommands.register(routes);
		PayCommands.register(routes);
		WalletCommands.register(routes);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ProxyFront.sslContext()));
		https.setExecutor(executor);
		https.createContext("/", this::handle);
		http.start();
		https.start();
		front = new ProxyFront(http.getAddress().getPort(), https.getAddress().getPort(), executor);
	}

	/** Starts a server with the world of world.json, on 127.0.0.1 and a free port. */
	public static StandInServer start() throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream("/world.json")) {
			if (in == null)
				throw new IOException("world.json not on the classpath");
			return start(State.load(in));
		}
	}

	public static StandInServer start(State state) throws IOException {
		return new StandInServer(state);
	}

	/**
	 * Points the JVM's http and https proxy settings at this server, and its trust store at the server's
	 * certificate (for https:// call sites; under Robolectric they need ConscryptMode OFF, set in robolectric.properties).
	 */
	public StandInServer useAsProxy() throws IOException {
		String port = String.valueOf(port());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("javax.net.ssl.trustStore", ProxyFront.keyStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", ProxyFront.PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return this;
	}

	public void stop() {
		try {
			front.close();
		} catch (IOException ignored) {
		}
		http.stop(0);
		https.stop(0);
		executor.shutdownNow();
	}

	/** The proxy port (plain HTTP with absolute URLs, and CONNECT). */
	public int port() { return front.port(); }

	public State state() { return state; }

	/** The last SMS code issued to that phone (the stand-in for reading the SMS), or null. */
	public String lastSmsCode(String phone) {
		synchronized (state) {
			return state.lastSmsCode(phone);
		}
	}

	/** The QR code on a washer or bike of the world, for a scanner that decrypts it with {@code scannerKey}. */
	public String qrCode(String device, String scannerKey) {
		synchronized (state) {
			return ScanCodes.code(state, device, scannerKey);
		}
	}

	/** Moves the server's clock forward. */
	public void advanceClock(long millis) {
		synchronized (state) {
			state.advanceClock(millis);
		}
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String kind = path.endsWith("/sysetting/ssoController/sso") ? "sso"
					: path.endsWith("/mi/mainController/main") ? "main" : path.endsWith("/pay/notify") ? "notify" : null;
			byte[] file, image;
			synchronized (state) {
				file = kind == null ? PushCommands.download(state, path) : null;
				image = kind == null ? UserCommands.readFile(state, exchange.getRequestURI()) : null;
			}
			if (file != null || (file = image) != null) {
				exchange.getResponseHeaders().set("Content-Type", image != null ? "image/jpeg" : "application/vnd.android.package-archive");
				exchange.sendResponseHeaders(200, file.length);
				exchange.getResponseBody().write(file);
				return;
			}
			if (kind == null) {
				send(exchange, 404, "text/plain", "not found: " + path);
				return;
			}
			if (!"notify".equals(kind) && !(exchange instanceof HttpsExchange)) {
				send(exchange, 403, "text/plain", "https only: " + path);
				return;
			}
			JsonObject request = "notify".equals(kind) ? notification(exchange) : readRequest(exchange);
			send(exchange, 200, "text/plain; charset=utf-8", encrypt(answer(kind, request)));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	/** Routes one request and builds the response envelope (clear text). */
	String answer(String kind, JsonObject request) {
		JsonObject reqhead = request != null && request.get("reqhead") instanceof JsonObject
				? request.getAsJsonObject("reqhead") : new JsonObject();
		JsonObject body = request != null && request.get("body") instanceof JsonObject
				? request.getAsJsonObject("body") : new JsonObject();
		int menuType = (int) lng(reqhead, "menuType", 0);
		int cmd = (int) lng(reqhead, "cmd", 0);
		Command command = routes.get(key(kind, menuType, cmd));
		int svrcode = 0;
		String errmsg = "";
		JsonObject rspBody;
		if (command == null) {
			svrcode = REFUSED;
			errmsg = "不支持的请求";
			rspBody = new JsonObject();
		} else {
			synchronized (state) {
				try {
					state.finishEndedWashes();
					rspBody = command.run(state, body);
				} catch (Refusal refusal) {
					svrcode = REFUSED;
					errmsg = refusal.getMessage();
					rspBody = new JsonObject();
				}
			}
		}
		JsonObject rsphead = new JsonObject();
		rsphead.addProperty("svrcode", svrcode);
		rsphead.addProperty("errmsg", errmsg);
		rsphead.addProperty("cmd", cmd);
		JsonObject envelope = new JsonObject();
		envelope.add("rsphead", rsphead);
		envelope.add("body", rspBody == null ? new JsonObject() : rspBody);
		System.out.println("[stand-in] " + kind + " " + menuType + "/" + cmd + " " + body + " -> "
				+ svrcode + (errmsg.isEmpty() ? "" : " " + errmsg));
		return GSON.toJson(envelope);
	}

	static String key(String kind, int menuType, int cmd) { return kind + ":" + menuType + ":" + cmd; }

	/** The request JSON: a raw JSON body, a form or query field holding the JSON, or either one AES-encrypted. */
	private static JsonObject readRequest(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(buffer);
		}
		String text = buffer.toString(StandardCharsets.UTF_8).trim();
		JsonObject json = parse(text);
		if (json == null)
			json = parseForm(text);
		if (json == null && exchange.getRequestURI().getRawQuery() != null)
			json = parseForm(exchange.getRequestURI().getRawQuery());
		return json;
	}

	/** A payment service's notification: its form fields as the body of a request without reqhead. */
	private static JsonObject notification(HttpExchange exchange) throws IOException {
		JsonObject body = new JsonObject();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
			if (pair.indexOf('=') > 0)
				body.addProperty(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
		JsonObject request = new JsonObject();
		request.add("body", body);
		return request;
	}

	private static JsonObject parseForm(String form) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0)
				continue;
			JsonObject json = parse(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
			if (json != null)
				return json;
		}
		return null;
	}

	/** JSON, or AES ciphertext of JSON; null when neither. */
	private static JsonObject parse(String text) {
		if (!text.startsWith("{"))
			text = decrypt(text);
		if (text == null || !text.startsWith("{"))
			return null;
		try {
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---- AES, as BackAES: AES/ECB/PKCS5Padding, key "YOUR_AES_KEY0123", Base64 DEFAULT (76 columns, "\n") ----

	static String encrypt(String clear) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
			byte[] bytes = cipher.doFinal(clear.getBytes(StandardCharsets.UTF_8));
			return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(bytes) + "\n";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8).trim();
		} catch (Exception e) {
			return null;
		}
	}

	// ---- request body values: ids come as numbers or strings ----

	static String str(JsonObject body, String key) {
		JsonElement e = body.get(key);
		if (e == null || e.isJsonNull())
			return null;
		if (e.isJsonPrimitive() && ((JsonPrimitive) e).isNumber()) {
			BigDecimal n = e.getAsBigDecimal().stripTrailingZeros();
			return n.scale() <= 0 ? n.toBigInteger().toString() : n.toPlainString();
		}
		return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
	}

	static long lng(JsonObject body, String key, long otherwise) {
		String s = str(body, key);
		try {
			return s == null || s.isEmpty() ? otherwise : new BigDecimal(s).longValue();
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static double dbl(JsonObject body, String key, double otherwise) {
		String s = str(body, key);
		try {
			return s == null || s.isEmpty() ? otherwise : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static boolean empty(String s) { return s == null || s.trim().isEmpty() || "null".equals(s.trim()); }

	/** The account of the request's ACCOUNT_ID. */
	static State.Account account(State s, JsonObject body) throws Refusal {
		State.Account a = s.accountById(str(body, "ACCOUNT_ID"));
		if (a == null)
			throw new Refusal("用户不存在，请重新登录");
		return a;
	}

	/** Runs a server with the starting world until killed; prints its port. */
	public static void main(String[] args) throws Exception {
		StandInServer server = start();
		System.out.println("stand-in server on 127.0.0.1:" + server.port()
				+ " (use as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
		Thread.currentThread().join();
	}
}
