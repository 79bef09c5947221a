// Stand-in for the app's own HTTP backend server (which can't be had), used by tests and the start example.
// JDK only. It speaks the app's protocol as ResultParse reads it, keeps its state in
// memory and computes every answer from the request and that state. Billing never pays by itself.
package com.elrara.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {
	// Error codes sent as errorCodes[0]
	static final String BAD_CODE = "1001"; // verification code missing, wrong or not issued
	static final String WRONG_PASSWORD = "1002";
	static final String UNKNOWN_ACCOUNT = "1003";
	static final String ACCOUNT_EXISTS = "1004";
	static final String MISSING_PARAM = "1005";
	static final String UNKNOWN_CARD = "2001";
	static final String WRONG_CARD_PASSWORD = "2002";
	static final String CARD_USED = "2003";
	static final String LOW_BALANCE = "2004";
	static final String UNKNOWN_ORDER = "3001"; // also an unknown package in createPay
	static final String NOT_PAID = "3002";
	static final String EMPTY_UPLOAD = "4001";

	// Settings keys the app reads with getInt
	private static final Set<String> INT_SETTINGS = new HashSet<String>(Arrays.asList("sendPassword", "zhajinhua",
			"needCard", "laidian_display_num", "receiveCall", "weixinPayUse", "paypalUse", "share_promot_type",
			"defaultCallway", "verycode"));
	private static final long DAY = 24L * 3600 * 1000;

	private final HttpServer mServer;
	private final BackendData mData;
	private final Random mRandom = new Random();
	private final Map<String, String> mCodes = new HashMap<String, String>(); // number -> code issued
	private final Map<String, Account> mAccounts = new LinkedHashMap<String, Account>();
	private final Set<String> mUsedCards = new HashSet<String>();
	private final Map<String, Order> mOrders = new HashMap<String, Order>();
	private final Map<String, byte[]> mUploads = new HashMap<String, byte[]>();
	private final Map<String, String> mSettings = new HashMap<String, String>(); // set by tests, over the data file's
	private int mSeq;

	/** Length of the update package served at the androidUrl setting. */
	public static final int UPDATE_APK_SIZE = 100 * 1024;

	private static final class Account {
		final String number;
		String password;
		String image = "", nick = "", sign = "", suite = "";
		long cents, promotCents, validUntil;
		LocalDate signDay, shareDay;
		final List<long[]> calls = new ArrayList<long[]>(); // {start, stop, holdSeconds, feeCents}
		final List<String> callees = new ArrayList<String>();
		final List<Entry> pays = new ArrayList<Entry>(), prizes = new ArrayList<Entry>();
		final TreeMap<Integer, String[]> book = new TreeMap<Integer, String[]>(); // id -> {name, phone}
		int nextBookId = 1;

		Account(String number, String password) {
			this.number = number;
			this.password = password;
			nick = number; // a new account is shown under its number
			validUntil = System.currentTimeMillis() + 365 * DAY;
		}
	}

	private static final class Entry {
		final long time = System.currentTimeMillis();
		final String type;
		final long cents;

		Entry(String type, long cents) {
			this.type = type;
			this.cents = cents;
		}
	}

	private static final class Order {
		String id, account, type, payPalId;
		String[] pack;
		boolean paid;
	}

	/** A request answered with success false and one error code. */
	private static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Fail(String code) {
			super(code, null, false, false);
			this.code = code;
		}
	}

	/** JSON text built by hand; strings are quoted by json(). */
	private static final class Json {
		final String text;

		Json(String text) {
			this.text = text;
		}
	}

	private BackendServer(int port) throws IOException {
		mData = BackendData.load("http://127.0.0.1:" + port);
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Starts a server with fresh state on 127.0.0.1:port. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public void stop() {
		mServer.stop(0);
	}

	/** Test hook: forgets accounts, codes, cards used, orders and uploads. */
	public synchronized void reset() {
		mCodes.clear();
		mAccounts.clear();
		mUsedCards.clear();
		mOrders.clear();
		mUploads.clear();
		mSettings.clear();
	}

	/** Test hook: /app/settings.action answers value for key (androidVersion too) until reset. */
	public synchronized void setSetting(String key, String value) {
		mSettings.put(key, value);
	}

	/** Test hook standing in for the SMS: the code last issued to that number, or null. */
	public synchronized String issuedCode(String account) {
		return mCodes.get(account);
	}

	/** Test hook standing in for the payment provider, which knows the orders sent to it: the account's newest order id, or null. */
	public synchronized String lastOrder(String account) {
		String last = null;
		for (Order o : mOrders.values()) {
			if (o.account.equals(account) && (last == null || o.id.compareTo(last) > 0)) {
				last = o.id;
			}
		}
		return last;
	}

	/** Test hook standing in for the payment provider: marks the order paid and credits its package once. */
	public synchronized boolean markPaid(String outTradeNo) {
		Order o = mOrders.get(outTradeNo);
		if (o == null) {
			return false;
		}
		if (!o.paid) {
			o.paid = true;
			Account a = mAccounts.get(o.account);
			long cents = BackendData.cents(o.pack[3]);
			a.cents += cents;
			a.suite = o.pack[1];
			a.validUntil = Math.max(a.validUntil, System.currentTimeMillis()) + Integer.parseInt(o.pack[2].trim()) * DAY;
			a.pays.add(new Entry("order " + o.pack[1], cents));
		}
		return true;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("backend stand-in on http://127.0.0.1:" + port);
	}

	// ---- HTTP plumbing

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("/uploads/")) {
				byte[] file = upload(path.substring(path.lastIndexOf('/') + 1));
				send(ex, file == null ? 404 : 200, path.endsWith(".mp3") ? "audio/mpeg" : "image/png", file);
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			byte[] file = body;
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/")) {
				file = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
			} else if (type.startsWith("application/x-www-form-urlencoded")) {
				params(new String(body, StandardCharsets.UTF_8), p);
			}
			params(ex.getRequestURI().getRawQuery(), p); // the query wins over the body
			String reply;
			synchronized (this) {
				try {
					reply = route(path, p, file);
				} catch (Fail f) {
					reply = "{\"success\":false,\"errorCodes\":[" + json(f.code) + "]}";
				}
			}
			send(ex, reply == null ? 404 : 200, "application/json;charset=UTF-8",
					(reply == null ? "{\"success\":false}" : reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (body == null) {
			body = "not found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** k=v&k=v as the app sends it: nothing is decoded (the app encodes nothing but contact payloads). */
	private static void params(String text, Map<String, String> p) {
		if (text == null) {
			return;
		}
		for (String kv : text.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				p.put(kv.substring(0, eq), kv.substring(eq + 1));
			}
		}
	}

	/** Text parts go into p; answers the first file part's bytes (or the first part's), null if none. */
	private static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
		String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
		byte[] file = null, first = null;
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (part.startsWith("--") || head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			first = first == null ? bytes : first;
			if (headers.contains("filename=")) {
				file = file == null ? bytes : file;
			} else {
				String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
				p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
		return file != null ? file : first;
	}

	// ---- JSON by hand

	private static String json(Object v) {
		if (v == null) {
			return "null";
		}
		if (v instanceof Json) {
			return ((Json) v).text;
		}
		if (v instanceof Number || v instanceof Boolean) {
			return v.toString();
		}
		StringBuilder b = new StringBuilder("\"");
		for (char c : v.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	/** {"k":v,...} from key, value pairs; a null value leaves its key out. */
	private static Json obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				b.append(b.length() > 1 ? "," : "").append(json(kv[i])).append(':').append(json(kv[i + 1]));
			}
		}
		return new Json(b.append('}').toString());
	}

	private static Json arr(List<?> items) {
		StringBuilder b = new StringBuilder("[");
		for (Object o : items) {
			b.append(b.length() > 1 ? "," : "").append(json(o));
		}
		return new Json(b.append(']').toString());
	}

	private static String ok(Object module) {
		return "{\"success\":true" + (module == null ? "" : ",\"module\":" + json(module)) + "}";
	}

	private static String money(long cents) {
		return String.valueOf(cents / 100.0);
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	// ---- endpoints (each answers the reply text, or null for 404)

	private String route(String path, Map<String, String> p, byte[] file) {
		switch (path) {
		case "/app/getVeryCode.action": {
			String code = String.format("%06d", mRandom.nextInt(1000000));
			mCodes.put(need(p, "account"), code);
			System.out.println("backend stand-in: SMS to " + p.get("account") + ": code " + code); // see issuedCode
			return ok(null);
		}
		case "/app/register.action":
			return register(p);
		case "/app/login.action": {
			Account a = auth(p);
			return ok(obj("image", a.image, "sign", a.sign, "nick", a.nick, "shortcut", "", "phone", a.number));
		}
		case "/app/modifyPassword.action":
			auth(p).password = need(p, "newPassword");
			return ok(null);
		case "/app/sendPassword.action":
			account(p);
			checkCode(p.get("account"), p.get("veryCode"));
			return ok(null);
		case "/app/payByPhoneCard.action":
			return ok(money(recharge(account(p), need(p, "pin"), need(p, "password"))));
		case "/app/callback.action":
			return callback(auth(p), need(p, "callee"));
		case "/app/queryCallRecord.action":
			return callRecords(auth(p), p);
		case "/app/payLog.action":
			return ok(logs(auth(p).pays, p));
		case "/app/prizeLog.action":
			return ok(logs(auth(p).prizes, p));
		case "/app/qiandao.action":
			return reward(auth(p), "qiandao", false);
		case "/app/fenxiang.action":
			return reward(auth(p), "fenxiang", true);
		case "/app/uploadImage.action": {
			Account a = account(p);
			if (file == null || file.length == 0) {
				throw new Fail(EMPTY_UPLOAD);
			}
			a.image = "h" + Long.toHexString(mRandom.nextLong() & Long.MAX_VALUE) + ".png";
			mUploads.put(a.image, file);
			return ok(a.image);
		}
		case "/app/settings.action":
			return settings();
		case "/app/userList.action": {
			Account me = auth(p);
			List<Json> users = new ArrayList<Json>();
			for (Account a : mAccounts.values()) {
				if (a != me) {
					users.add(obj("account", a.number, "nick", a.nick, "image", a.image));
				}
			}
			return ok(arr(users));
		}
		case "/app/getBalance.action": { // path of R.string.balance; cash is the balance less the bonus
			Account a = auth(p);
			return ok(obj("cash", (a.cents - a.promotCents) / 100.0, "hongbao", a.promotCents / 100.0, "money",
					a.cents / 100.0, "suiteName", a.suite, "validtime", String.valueOf(a.validUntil)));
		}
		case "/external/getUseInfo.action": {
			Account a = auth(p);
			return ok(obj("account", a.number, "name", a.nick, "image", a.image, "sign", a.sign, "sex", 0, "age", 0,
					"birthday", "", "province", "", "city", "", "money", a.cents / 100.0,
					"promotMoney", a.promotCents / 100.0, "validtime", String.valueOf(a.validUntil),
					"suiteName", a.suite));
		}
		case "/app/payPromotList.action": {
			List<Json> list = new ArrayList<Json>();
			for (String[] k : mData.packages) {
				list.add(obj("id", Integer.parseInt(k[0]), "name", k[1], "validDate", k[2], "payMoney", k[3]));
			}
			return ok(arr(list));
		}
		case "/app/advertiseList.action":
			return adverts();
		case "/app/outlinkList.action":
			return links();
		case "/app/newsList.action":
			return news();
		case "/app/createPay.action":
			return createPay(account(p), need(p, "promotId"), p.get("type"));
		case "/app/getPayStatus.action":
			return paid(p, "1");
		case "/pay/yeepay.action":
			return paid(p, order(p).pack[3]);
		case "/pay/yinlianTn.action":
			return ok("tn" + order(p).id);
		case "/pay/weixinSdkPay.action": {
			Order o = order(p);
			String nonce = Long.toHexString(mRandom.nextLong() & Long.MAX_VALUE);
			String stamp = String.valueOf(System.currentTimeMillis() / 1000);
			String sign = Integer.toHexString((o.id + nonce + stamp).hashCode()).toUpperCase();
			return ok(obj("appid", mData.weixin[0], "partnerid", mData.weixin[1], "prepayid", "wx" + o.id,
					"package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp, "sign", sign));
		}
		case "/pay/paypalNotify.action":
			order(p).payPalId = p.get("payPalId");
			return paid(p, null);
		case "/phonebook/uploadPhoneBook.action":
			return uploadBook(auth(p), decode(p.get("content")));
		case "/phonebook/downloadPhoneBook.action": {
			List<Json> list = new ArrayList<Json>();
			for (Map.Entry<Integer, String[]> e : auth(p).book.entrySet()) {
				list.add(obj("id", e.getKey(), "name", e.getValue()[0], "phone", e.getValue()[1]));
			}
			return ok(arr(list));
		}
		case "/phonebook/deletePhoneBook.action": {
			Account a = auth(p);
			for (String id : decode(p.get("content")).split(",")) {
				if (id.trim().matches("\\d+")) {
					a.book.remove(Integer.valueOf(id.trim()));
				}
			}
			return ok(null);
		}
		default:
			return null;
		}
	}

	private static String need(Map<String, String> p, String key) {
		String v = p.get(key);
		if (v == null || v.isEmpty()) {
			throw new Fail(MISSING_PARAM);
		}
		return v;
	}

	private static String decode(String v) {
		try {
			return v == null ? "" : URLDecoder.decode(v, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private Account account(Map<String, String> p) {
		Account a = mAccounts.get(need(p, "account"));
		if (a == null) {
			throw new Fail(UNKNOWN_ACCOUNT);
		}
		return a;
	}

	private Account auth(Map<String, String> p) {
		Account a = account(p);
		if (!a.password.equals(p.get("password"))) {
			throw new Fail(WRONG_PASSWORD);
		}
		return a;
	}

	/** The code must be the one issued to that number; it is used up. */
	private void checkCode(String number, String code) {
		String issued = mCodes.get(number);
		if (issued == null || !issued.equals(code)) {
			throw new Fail(BAD_CODE);
		}
		mCodes.remove(number);
	}

	private String register(Map<String, String> p) {
		String number = need(p, "account"), password = need(p, "password");
		if (mAccounts.containsKey(number)) {
			throw new Fail(ACCOUNT_EXISTS);
		}
		String pin = p.get("pin");
		if (pin != null) {
			card(pin, p.get("cardPassword")); // checked before anything changes
		}
		checkCode(number, p.get("VeryCode"));
		Account a = new Account(number, password);
		mAccounts.put(number, a);
		Long gift = mData.rewards.get("register");
		if (gift != null && gift > 0) {
			a.cents += gift;
			a.prizes.add(new Entry("register", gift));
		}
		if (pin != null) {
			recharge(a, pin, p.get("cardPassword"));
		}
		return ok(null);
	}

	private String[] card(String pin, String password) {
		String[] card = mData.cards.get(pin);
		if (card == null) {
			throw new Fail(UNKNOWN_CARD);
		}
		if (!card[0].equals(password)) {
			throw new Fail(WRONG_CARD_PASSWORD);
		}
		if (mUsedCards.contains(pin)) {
			throw new Fail(CARD_USED);
		}
		return card;
	}

	/** Uses the card up and answers the new balance in cents. */
	private long recharge(Account a, String pin, String password) {
		long cents = BackendData.cents(card(pin, password)[1]);
		mUsedCards.add(pin);
		a.cents += cents;
		a.pays.add(new Entry("card " + pin, cents));
		return a.cents;
	}

	/** One started minute is billed for a callback; the record is the account's. */
	private String callback(Account a, String callee) {
		long fee = mData.rateCents;
		if (a.cents < fee) {
			throw new Fail(LOW_BALANCE);
		}
		a.cents -= fee;
		long start = System.currentTimeMillis();
		a.calls.add(new long[] {start, start + 60000, 60, fee});
		a.callees.add(callee);
		return ok(null);
	}

	/** beginDate/endDate as the app sends them (yyyy-MM-dd, both days included); absent means open. */
	private static boolean inRange(long ms, Map<String, String> p) {
		LocalDate day = new Date(ms).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		LocalDate begin = date(p.get("beginDate")), end = date(p.get("endDate"));
		return (begin == null || !day.isBefore(begin)) && (end == null || !day.isAfter(end));
	}

	private static LocalDate date(String s) {
		try {
			return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private String callRecords(Account a, Map<String, String> p) {
		List<Json> list = new ArrayList<Json>();
		for (int i = a.calls.size() - 1; i >= 0; i--) {
			long[] c = a.calls.get(i);
			if (inRange(c[0], p)) {
				list.add(obj("calleee164", a.callees.get(i), "fee", c[3] / 100.0, "holdtime", String.valueOf(c[2]),
						"starttime", time(c[0]), "stoptime", time(c[1])));
			}
		}
		return ok(arr(list));
	}

	private static Json logs(List<Entry> entries, Map<String, String> p) {
		List<Json> list = new ArrayList<Json>();
		for (int i = entries.size() - 1; i >= 0; i--) {
			Entry e = entries.get(i);
			if (inRange(e.time, p)) {
				list.add(obj("type", e.type, "time", time(e.time), "money", money(e.cents)));
			}
		}
		return arr(list);
	}

	/** Once a day per account; a repeat the same day answers "0.0", as the UI expects. */
	private String reward(Account a, String kind, boolean share) {
		LocalDate today = LocalDate.now();
		if (today.equals(share ? a.shareDay : a.signDay)) {
			return ok("0.0");
		}
		if (share) {
			a.shareDay = today;
		} else {
			a.signDay = today;
		}
		Long cents = mData.rewards.get(kind);
		long c = cents == null ? 0 : cents;
		a.cents += c;
		a.promotCents += share ? c : 0;
		a.prizes.add(new Entry(kind, c));
		return ok(money(c));
	}

	private String settings() {
		StringBuilder b = new StringBuilder("{");
		Map<String, String> all = new LinkedHashMap<String, String>(mData.settings);
		all.putAll(mSettings);
		for (Map.Entry<String, String> e : all.entrySet()) {
			if (e.getKey().equals("androidVersion") && !mSettings.containsKey("androidVersion")) {
				continue; // would start the app's update path; only a test's own call sets it
			}
			Object v = INT_SETTINGS.contains(e.getKey()) ? (Object) Integer.valueOf(e.getValue().trim()) : e.getValue();
			b.append(b.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(v));
		}
		return ok(new Json(b.append('}').toString()));
	}

	/** Lines of one type make one advert with all their pictures. */
	private String adverts() {
		Map<String, List<Json>> pics = new LinkedHashMap<String, List<Json>>();
		Map<String, String> names = new HashMap<String, String>();
		for (String[] a : mData.adverts) {
			if (!pics.containsKey(a[0])) {
				pics.put(a[0], new ArrayList<Json>());
			}
			pics.get(a[0]).add(obj("pic", a[2], "url", a[3], "level", Integer.parseInt(a[4])));
			names.put(a[0], a[1]);
		}
		List<Json> list = new ArrayList<Json>();
		for (Map.Entry<String, List<Json>> e : pics.entrySet()) {
			list.add(obj("type", Long.parseLong(e.getKey()), "name", names.get(e.getKey()), "picList", arr(e.getValue())));
		}
		return ok(arr(list));
	}

	private String links() {
		List<Json> list = new ArrayList<Json>();
		for (BackendData.Link l : mData.links) {
			String[] f = l.fields;
			List<Json> children = new ArrayList<Json>();
			for (String[] c : l.children) {
				children.add(obj("title", c[1], "url", c[2], "level", Integer.parseInt(c[0]), "image", c[3]));
			}
			list.add(obj("title", f[3], "type", f[1], "url", f[4], "level", Integer.parseInt(f[2]), "image", f[5],
					"module", Integer.parseInt(f[0]), "linkList", children.isEmpty() ? null : arr(children)));
		}
		return ok(arr(list));
	}

	/**
	 * Ids 12 (groups with newsList) and 89 (flat items) ask the same path with the same parameters, so each
	 * element is one item carrying both shapes: its group's name with newsList [item], and the item's fields.
	 */
	private String news() {
		List<Json> list = new ArrayList<Json>();
		for (String[] n : mData.news) {
			Json item = obj("title", n[2], "image", n[3], "content", n[4], "time", n[1]);
			list.add(obj("name", n[0], "newsList", arr(Arrays.asList(item)), "title", n[2], "image", n[3],
					"content", n[4], "time", n[1]));
		}
		return ok(arr(list));
	}

	private String createPay(Account a, String promotId, String type) {
		for (String[] k : mData.packages) {
			if (k[0].equals(promotId)) {
				Order o = new Order();
				o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++mSeq);
				o.account = a.number;
				o.pack = k;
				o.type = type;
				mOrders.put(o.id, o);
				return ok(o.id);
			}
		}
		throw new Fail(UNKNOWN_ORDER);
	}

	private Order order(Map<String, String> p) {
		Order o = mOrders.get(need(p, "out_trade_no"));
		if (o == null) {
			throw new Fail(UNKNOWN_ORDER);
		}
		return o;
	}

	/** Success only once a test has called markPaid; otherwise NOT_PAID. */
	private String paid(Map<String, String> p, Object module) {
		if (!order(p).paid) {
			throw new Fail(NOT_PAID);
		}
		return ok(module);
	}

	/** content "id:name:phone,..." (id 0 or unknown: a new entry); answers "phone:id,phone:id". */
	private String uploadBook(Account a, String content) {
		StringBuilder b = new StringBuilder();
		for (String entry : content.split(",")) {
			int first = entry.indexOf(':'), last = entry.lastIndexOf(':');
			if (first < 0 || first == last) {
				continue;
			}
			String idText = entry.substring(0, first).trim();
			int id = idText.matches("\\d+") ? Integer.parseInt(idText) : 0;
			if (!a.book.containsKey(id)) {
				id = a.nextBookId++;
			}
			String phone = entry.substring(last + 1);
			a.book.put(id, new String[] {entry.substring(first + 1, last), phone});
			b.append(b.length() > 0 ? "," : "").append(phone).append(':').append(id);
		}
		return ok(b.toString());
	}

	/** Stored uploads, then pictures the data names (a small PNG), then a waitMusic file on the class path. */
	private synchronized byte[] upload(String name) throws IOException {
		if (mUploads.containsKey(name)) {
			return mUploads.get(name);
		}
		if (mData.pictures.contains(name)) {
			BufferedImage img = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 160; x++) {
				for (int y = 0; y < 80; y++) {
					img.setRGB(x, y, name.hashCode() & 0xffffff);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		}
		String apk = mData.settings.get("androidUrl");
		if (apk != null && apk.endsWith("/uploads/" + name)) {
			byte[] file = new byte[UPDATE_APK_SIZE]; // stands for the update package; nothing installs it
			for (int i = 0; i < file.length; i++) {
				file[i] = (byte) i;
			}
			return file;
		}
		if (name.equals(mData.settings.get("waitMusic"))) {
			InputStream in = BackendServer.class.getResourceAsStream(name);
			return in == null ? null : readAll(in);
		}
		return null;
	}
}
