/*
 * Stand-in for the account and billing server that the SDK (com.cyrorel) talks to, which is not
 * part of this project: one in-process HTTP server on 127.0.0.1:PORT (the JDK's httpserver). Each
 * answer is computed from the request and from what earlier requests stored: registered accounts
 * and passwords, aids, login sessions, bound third-party ids and emails, reset codes, orders.
 * It also takes the mobile SDK's action and collect logs, and serves its files: the update info
 * and APK, downloads, and static map images.
 * It checks no credentials or signatures. Codes it "mails" or "texts" are kept in an outbox that
 * the tests and the launcher read, as a user reads a mailbox.
 */
package com.pelverel.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

public class AccountServer {
	public static final int PORT = 18476;
	public static final String URL = "http://127.0.0.1:" + PORT;

	/** One registered account. */
	public static class Accnt {
		public String account;
		/** The lower-case hex MD5 of the password: the server keeps no password itself. */
		public String pwdMd5;
		public String aid;
		public String email;
		public String mobile;
		/** The calling code of the mobile number. */
		public String nation;
		public String google;
		public String facebook;
		public String vk;
		/** The Snail-coin balance: 0 unless a test gives coin. */
		public int coin;
	}

	/** One created order. */
	public static class Order {
		public String orderNo;
		public String aid;
		public String path;
		public Map<String, String> params;
		public boolean saved;
		public boolean consumed;
		/** The store receipt or Snail-coin payment that paid the order; null while unpaid. */
		public String paidWith;
	}

	/**
	 * One request received: its path and form fields (REST) or root field, variables and raw body
	 * (GraphQL, under "field" and "body").
	 */
	public static class Received {
		public final String path;
		public final Map<String, String> params;
		public final Map<String, List<String>> headers;

		Received(String path, Map<String, String> params, Map<String, List<String>> headers) {
			this.path = path;
			this.params = params;
			this.headers = headers;
		}
	}

	private static AccountServer server;

	final Map<String, Accnt> accounts = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, String> outbox = new HashMap<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	/** Files served under /files/{name}. */
	public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
	/** The nations whose mobile numbers the server can text: name and calling code. */
	public final List<String[]> nations = new ArrayList<>(Arrays.asList(
			new String[] {"Korea", "82"}, new String[] {"Japan", "81"}, new String[] {"Taiwan", "886"}, new String[] {"United States", "1"}));
	/** The version code /update.json offers. */
	public volatile int offeredVersionCode;
	/** Receipts of purchases made without an order (subscriptions bought through setProductInfo). */
	private final Set<String> subscriptions = new HashSet<>();
	final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
	private final SecureRandom random = new SecureRandom();
	private static final String HANDLER_KEY = "pelverel.accountserver.handler";
	private int nextAid = 10001;
	private int nextName = 1;
	private int nextOrder = 1;

	/**
	 * Starts the server once per process; later calls return the running one. Robolectric loads
	 * this class again for each sandbox, so the port is bound once and answers through the
	 * handler of the sandbox that called last.
	 */
	@SuppressWarnings("unchecked")
	public static AccountServer start() throws IOException {
		synchronized (System.getProperties()) {
			AtomicReference<HttpHandler> current = (AtomicReference<HttpHandler>) System.getProperties().get(HANDLER_KEY);
			if (current == null) {
				AtomicReference<HttpHandler> handler = new AtomicReference<>();
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
				http.createContext("/", exchange -> handler.get().handle(exchange));
				http.setExecutor(Executors.newCachedThreadPool(runnable -> {
					Thread thread = new Thread(runnable, "account-server");
					thread.setDaemon(true);
					return thread;
				}));
				http.start();
				System.getProperties().put(HANDLER_KEY, handler);
				current = handler;
			}
			if (server == null) {
				server = new AccountServer();
			}
			current.set(server::handle);
			return server;
		}
	}

	/** The last code sent to this email address, mobile number or account, or null. */
	public synchronized String outbox(String address) {
		return outbox.get(address);
	}

	public synchronized Order order(String orderNo) {
		return orders.get(orderNo);
	}

	public synchronized Accnt account(String name) {
		return accounts.get(name.toLowerCase());
	}

	/** The last request received on this path, or null. */
	public Received lastReceived(String path) {
		synchronized (received) {
			for (int i = received.size() - 1; i >= 0; i--) {
				if (received.get(i).path.equals(path)) {
					return received.get(i);
				}
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		JSONObject answer;
		if (path.startsWith("/cashier/")) {
			cashier(exchange);
			return;
		}
		if ("GET".equals(exchange.getRequestMethod())) {
			download(exchange);
			return;
		}
		try {
			if (path.endsWith("/graphql")) {
				synchronized (this) {
					answer = GraphQl.answer(this, path, new String(body, StandardCharsets.UTF_8), exchange.getRequestHeaders());
				}
			} else {
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				Map<String, String> form = type != null && type.startsWith("multipart/form-data")
						? parseMultipart(body, type.substring(type.indexOf("boundary=") + 9))
						: parseForm(new String(body, StandardCharsets.UTF_8));
				received.add(new Received(path, form, exchange.getRequestHeaders()));
				synchronized (this) {
					answer = rest(path, form);
				}
			}
		} catch (JSONException e) {
			answer = new JSONObject();
			try {
				answer.put("code", 0).put("message", "bad request: " + e.getMessage());
			} catch (JSONException ignored) {
			}
		}
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	private JSONObject rest(String path, Map<String, String> form) throws JSONException {
		String account = form.getOrDefault("account", "");
		Accnt known = accounts.get(account.toLowerCase());
		Accnt byAid = byAid(form.get("aid"));
		switch (path) {
			case "/register/random": {
				String name;
				do {
					name = "guest" + (nextName++);
				} while (accounts.containsKey(name));
				String pwd = code(8, "abcdefghjkmnpqrstuvwxyz23456789");
				Accnt created = register(name, pwd);
				return ok().put("account", created.account).put("pwd", pwd).put("aid", created.aid);
			}
			case "/register/sequence": {
				String name;
				do {
					name = "player" + (nextName++);
				} while (accounts.containsKey(name));
				return ok().put("account", name);
			}
			case "/register/common":
				if (known != null) {
					return fail("account already exists");
				}
				return ok().put("account", account).put("aid", register(account, form.get("pwd")).aid);
			case "/login":
				if (known == null || !known.pwdMd5.equals(md5(form.get("pwd")))) {
					return fail("wrong account or password");
				}
				String sessionId = UUID.randomUUID().toString();
				sessions.put(sessionId, known.aid);
				return ok().put("sessionId", sessionId).put("aid", known.aid);
			case "/user/info": {
				Accnt user = bySession(form);
				if (user == null) {
					return fail("not logged in");
				}
				return ok().put("account", user.account).put("alias", user.account)
						.put("emailAuth", user.email != null ? "1" : "0").put("email", user.email == null ? "" : user.email)
						.put("phoneAuth", user.mobile != null ? "1" : "0").put("phone", user.mobile == null ? "" : user.mobile)
						.put("bindMobileSwitch", true);
			}
			case "/bind/check":
				if (byAid == null) {
					return fail("unknown aid");
				}
				return ok().put("isBindGoogle", byAid.google != null).put("isBindFacebook", byAid.facebook != null)
						.put("isBindVK", byAid.vk != null);
			case "/bind/google":
			case "/bind/vk": {
				Accnt user = bySession(form);
				if (user == null) {
					return fail("not logged in");
				}
				if (path.endsWith("google")) {
					user.google = form.get("uid");
				} else {
					user.vk = form.get("uid");
				}
				return ok();
			}
			case "/bind/email/send":
			case "/bind/email": {
				Accnt user = bySession(form);
				String email = form.getOrDefault("email", "");
				if (user == null) {
					return fail("not logged in");
				}
				if (path.endsWith("send")) {
					outbox.put(email, code(6, "0123456789"));
					return ok();
				}
				if (!form.getOrDefault("captcha", "").equals(outbox.get(email))) {
					return fail("wrong verification code");
				}
				outbox.remove(email);
				user.email = email;
				return ok();
			}
			case "/pwd/modify":
				if (known == null || !known.pwdMd5.equals(md5(form.get("oldPwd")))) {
					return fail("wrong account or password");
				}
				known.pwdMd5 = md5(form.get("pwd"));
				return ok();
			case "/bind/account": {
				Accnt random = accounts.get(form.getOrDefault("randomAccount", "").toLowerCase());
				if (random == null || !random.pwdMd5.equals(md5(form.get("randomPwd")))) {
					return fail("wrong account or password");
				}
				if (known != null) {
					return fail("account already exists");
				}
				accounts.remove(random.account.toLowerCase());
				random.account = account;
				random.pwdMd5 = md5(form.get("pwd"));
				accounts.put(account.toLowerCase(), random);
				return ok().put("aid", random.aid);
			}
			case "/register/from":
				return byAid == null ? fail("unknown aid") : ok();
			case "/pwd/email/query":
				if (known == null) {
					return fail("account does not exist");
				}
				return ok().put("isBind", known.email != null).put("email", known.email == null ? "" : known.email);
			case "/pwd/email/send":
				if (known == null || known.email == null) {
					return fail("no email is bound to this account");
				}
				outbox.put(known.email, code(6, "0123456789"));
				return ok();
			case "/pwd/email/reset":
				if (known == null || known.email == null || !form.getOrDefault("captcha", "").equals(outbox.get(known.email))) {
					return fail("wrong verification code");
				}
				outbox.remove(known.email);
				known.pwdMd5 = md5(form.get("pwd"));
				return ok();
			case "/pay/snailcoin": {
				Order order = orders.get(form.getOrDefault("orderNo", ""));
				if (order == null || byAid == null || !order.aid.equals(byAid.aid)) {
					return fail("order does not exist");
				}
				if (order.paidWith != null) {
					return fail("order already paid");
				}
				int price = (int) Math.ceil(Double.parseDouble(order.params.getOrDefault("productPrice", "0")));
				if (byAid.coin < price) {
					return fail("not enough Snail coin");
				}
				byAid.coin -= price;
				order.paidWith = "snailcoin";
				return ok();
			}
			default:
				if (path.contains("/api/comm/") || path.endsWith("/v2/api/client/action") || path.endsWith("/actionimp.json")) {
					return ok();
				}
				if (path.startsWith("/pay/") && path.endsWith("/verify")) {
					Order order = orders.get(form.getOrDefault("orderNo", ""));
					String receipt = form.getOrDefault("receipt", "");
					if (form.getOrDefault("orderNo", "").isEmpty() && !receipt.isEmpty()) {
						subscriptions.add(receipt);
						return ok();
					}
					if (order == null) {
						return fail("order does not exist");
					}
					if (receipt.isEmpty() || (order.paidWith != null && !order.paidWith.equals(receipt))) {
						return fail(receipt.isEmpty() ? "no receipt" : "order already paid");
					}
					order.paidWith = receipt;
					return ok();
				}
				if (path.startsWith("/order/")) {
					if (byAid == null) {
						return fail("unknown aid");
					}
					Order order = new Order();
					order.orderNo = "ORD" + (nextOrder++);
					order.aid = byAid.aid;
					order.path = path;
					order.params = form;
					orders.put(order.orderNo, order);
					return ok().put("orderNo", order.orderNo);
				}
				return fail("unknown path " + path);
		}
	}

	/**
	 * The web cashier: a page for the order in the query whose result link carries code 1 when the
	 * order is paid and 0 otherwise (nobody pays on this stand-in, so it is 0 unless the order was
	 * paid another way). A GET of /cashier/result answers the same code.
	 */
	private void cashier(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery());
		received.add(new Received(exchange.getRequestURI().getPath(), query, exchange.getRequestHeaders()));
		Order order;
		synchronized (this) {
			order = orders.get(query.getOrDefault("orderNo", ""));
		}
		String code = order != null && order.paidWith != null ? "1" : "0";
		String result = URL + "/cashier/result?orderNo=" + query.getOrDefault("orderNo", "") + "&code=" + code;
		byte[] out = ("<html><body><a id=\"result\" href=\"" + result + "\">" + code + "</a></body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	/**
	 * Files fetched with GET: /update.json (the version on offer, whose APK is /files/update.apk),
	 * a static map image (a PNG of the requested size), and /files/{name} from the stored files;
	 * anything else is 404.
	 */
	private void download(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery());
		received.add(new Received(path, query, exchange.getRequestHeaders()));
		byte[] out = null;
		String type = "application/octet-stream";
		if (path.equals("/update.json")) {
			try {
				out = new JSONObject().put("versionCode", offeredVersionCode)
						.put("apkUrl", URL + "/files/update.apk").toString().getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				throw new IOException(e);
			}
			type = "application/json";
		} else if (path.endsWith("/staticmap") && query.containsKey("size")) {
			String[] size = query.get("size").split("x");
			int scale = Integer.parseInt(query.getOrDefault("scale", "1"));
			BufferedImage map = new BufferedImage(Integer.parseInt(size[0]) * scale, Integer.parseInt(size[1]) * scale, BufferedImage.TYPE_INT_RGB);
			Graphics2D pen = map.createGraphics();
			pen.setColor(new Color(0x9CC0F9));
			pen.fillRect(0, 0, map.getWidth(), map.getHeight());
			pen.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(map, "png", png);
			out = png.toByteArray();
			type = "image/png";
		} else if (path.startsWith("/files/")) {
			out = files.get(path.substring("/files/".length()));
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		if (out == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	/** The fields of a multipart form; a file field gives "filename (length bytes)". */
	private static Map<String, String> parseMultipart(byte[] body, String boundary) {
		Map<String, String> form = new LinkedHashMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String content = part.substring(headerEnd + 4, part.length() - 2);
			int fileAt = part.indexOf("filename=\"");
			form.put(name, fileAt >= 0 && fileAt < headerEnd
					? part.substring(fileAt + 10, part.indexOf('"', fileAt + 10)) + " (" + content.length() + " bytes)"
					: new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return form;
	}

	public synchronized Accnt register(String name, String pwd) {
		Accnt created = new Accnt();
		created.account = name;
		created.pwdMd5 = md5(pwd);
		created.aid = String.valueOf(nextAid++);
		accounts.put(name.toLowerCase(), created);
		return created;
	}

	Accnt byAid(String aid) {
		for (Accnt a : accounts.values()) {
			if (a.aid.equals(aid)) {
				return a;
			}
		}
		return null;
	}

	private Accnt bySession(Map<String, String> form) {
		String aid = sessions.get(form.getOrDefault("sessionId", ""));
		String given = form.getOrDefault("aid", "");
		return aid != null && (given.isEmpty() || aid.equals(given)) ? byAid(aid) : null;
	}

	String code(int length, String alphabet) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++) {
			text.append(alphabet.charAt(random.nextInt(alphabet.length())));
		}
		return text.toString();
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("code", 1).put("message", "success");
	}

	static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("code", 0).put("message", message);
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
