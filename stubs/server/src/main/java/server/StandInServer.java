/*
 * Stand-in for the app's own backend at http://www.calendar-service.example/api/, which can't be had:
 * a small working server on the JDK's com.sun.net.httpserver with its state in memory. It answers
 * every path the app's HttpDataModel posts to (the contract read off the client)
 * with the envelope {"result":0,"description":"…","data":…}; result -2 means a missing or unknown
 * token. Requests come through the JVM's HTTP proxy setting, so they name absolute URIs and are
 * routed on the path (/api/<name>). Email codes are written to the log; no mail is sent.
 * Start: StandInServer.start(port) (0 = any free port), port(), stop(); or main with a port argument.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	static final int PAGE_SIZE = 10;
	static final long DAY = 24L * 3600 * 1000;
	static final List<String> ALL_AREAS = Arrays.asList("", "全部", "全国", "全部地区", "不限");

	private final Gson gson = new Gson();
	private final HttpServer http;
	private final PrintStream log;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private int seq = 100;

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	/** target user id → requester id → time of the friend request */
	private final Map<String, Map<String, Long>> requests = new HashMap<String, Map<String, Long>>();
	private final Map<String, Circle> circles = new LinkedHashMap<String, Circle>();
	private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
	private final Map<String, JsonObject> events = new LinkedHashMap<String, JsonObject>();
	private final Map<String, Set<String>> acceptedEvents = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> acceptedTasks = new HashMap<String, Set<String>>();
	private final Map<String, Share> shares = new LinkedHashMap<String, Share>();
	private final List<Menu> menus = new ArrayList<Menu>();
	private final Map<String, String> menuParent = new HashMap<String, String>();
	private final Map<String, Model> models = new LinkedHashMap<String, Model>();
	private final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
	private final List<Advert> adverts = new ArrayList<Advert>();
	private final List<JsonObject> contactMissions = new ArrayList<JsonObject>();
	private final List<JsonObject> feedback = new ArrayList<JsonObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Version latest = new Version();

	// ===================================================================== entities (Gson names = bean fields)

	static class User {
		String user_id, username, nickname, sex, mobile, address, email, head, mpoint = "0";
		transient String password, channel_id, bd_user_id, appid, platform;
	}

	static class Circle {
		String circle_id, name, desc, creater_id;
		transient Set<String> members = new LinkedHashSet<String>();
	}

	static class Task {
		String task_id, name, desc, create_id;
		transient String model_id;
	}

	/** type 1 event, 2 task, 3 template; state 0 pending, 1 accepted, 2 refused */
	static class Share {
		String share_id, content_id, user_id;
		int type, state;
		long created_at;
		transient String to;
	}

	static class Menu {
		String menu_id, content;
		List<Menu> submenus;
	}

	static class Item {
		String model_id, title, content, time, days;
	}

	static class Model {
		String model_id, name, description, type, menu_id, area, stext, author, created_at;
		long updated_at;
		int downs, goods;
		Set<String> likers = new LinkedHashSet<String>();
		List<Item> items = new ArrayList<Item>();
	}

	static class Comment {
		String msg_id, model_id, modelname, msg_content;
		long msg_time;
		transient String from, to;
	}

	static class Advert {
		int adType;
		String adText, adImage, adLink;
	}

	static class Version {
		String version, appsign, file, description;
	}

	// ===================================================================== plumbing

	interface Route {
		Reply handle(Req r) throws Fail;
	}

	static class Reply {
		final int result;
		final String description;
		final Object data;

		Reply(int result, String description, Object data) {
			this.result = result;
			this.description = description;
			this.data = data;
		}
	}

	static class Fail extends Exception {
		final int result;

		Fail(int result, String description) {
			super(description);
			this.result = result;
		}
	}

	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		String base, token;
		User me;

		String get(String key) {
			return p.get(key);
		}

		boolean has(String key) {
			return p.containsKey(key);
		}

		/** A non-blank parameter, or a failure with the given description. */
		String need(String key, String description) throws Fail {
			String v = p.get(key);
			if (v == null || v.trim().isEmpty()) {
				throw fail(description);
			}
			return v.trim();
		}

		/** A comma list ("a,b,", duplicates allowed) as distinct non-empty ids. */
		List<String> ids(String key) {
			Set<String> out = new LinkedHashSet<String>();
			String v = p.get(key);
			if (v != null) {
				for (String s : v.split(",")) {
					if (!s.trim().isEmpty()) {
						out.add(s.trim());
					}
				}
			}
			return new ArrayList<String>(out);
		}
	}

	static Reply ok(String description, Object data) {
		return new Reply(0, description, data);
	}

	static Fail fail(String description) {
		return new Fail(1, description);
	}

	private void on(String name, boolean auth, final Route route) {
		routes.put(name, !auth ? route : new Route() {
			@Override
			public Reply handle(Req r) throws Fail {
				if (r.me == null) {
					throw new Fail(-2, "登录已过期，请重新登录");
				}
				return route.handle(r);
			}
		});
	}

	public static StandInServer start(int port) throws IOException {
		return start(port, System.out);
	}

	/** Starts on the loopback interface; port 0 takes any free port. The log gets requests and mails. */
	public static StandInServer start(int port, PrintStream log) throws IOException {
		StandInServer s = new StandInServer(port, log);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("server stand-in listening on 127.0.0.1:" + s.port());
	}

	private StandInServer(int port, PrintStream log) throws IOException {
		this.log = log;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", ex -> {
			try {
				serve(ex);
			} catch (RuntimeException e) {
				e.printStackTrace(log);
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
		account();
		friends();
		circles();
		tasksAndEvents();
		sharing();
		templates();
		bare();
		seed();
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().trim();
		if (path.startsWith("/files/")) {
			byte[] f = files.get(path.substring(7));
			send(ex, f == null ? 404 : 200, "application/octet-stream", f == null ? new byte[0] : f);
			return;
		}
		Route route = path.startsWith("/api") ? routes.get(path.substring(4).replaceFirst("^/", "")) : null;
		if (route == null) {
			send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Req r = parse(ex);
		Reply reply;
		try {
			reply = route.handle(r);
		} catch (Fail f) {
			reply = new Reply(f.result, f.getMessage(), null);
		}
		log.println("[server] " + ex.getRequestMethod() + " " + path + " " + r.p.keySet() + " -> " + reply.result + " " + reply.description);
		JsonObject body = new JsonObject();
		body.addProperty("result", reply.result);
		body.addProperty("description", reply.description);
		body.add("data", gson.toJsonTree(reply.data));
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		form(ex.getRequestURI().getRawQuery(), r.p);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") && b.find()) {
			multipart(body, b.group(1), r);
		} else {
			form(new String(body, StandardCharsets.UTF_8), r.p);
		}
		String host = ex.getRequestURI().getRawAuthority() != null ? ex.getRequestURI().getRawAuthority()
				: ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + host;
		for (String key : new String[] { "token", "access_token", "userToken", "user_token" }) {
			if (r.token == null) {
				r.token = r.p.get(key);
			}
		}
		r.me = r.token == null ? null : users.get(tokens.get(r.token));
		return r;
	}

	private static void form(String text, Map<String, String> into) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		for (int at = indexOf(body, delim, 0); at >= 0;) {
			int start = at + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher n = name.matcher(head);
			if (n.find()) {
				if (file.matcher(head).find()) {
					r.files.put(n.group(1), content);
				} else {
					r.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	// ===================================================================== shared helpers

	private String id() {
		return String.valueOf(++seq);
	}

	private static <T> Set<T> setOf(Map<String, Set<T>> map, String key) {
		Set<T> s = map.get(key);
		if (s == null) {
			s = new LinkedHashSet<T>();
			map.put(key, s);
		}
		return s;
	}

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f;
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private String mailCode(String purpose, String email) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + ":" + email, code);
		log.println("[mail] to=" + email + " purpose=" + purpose + " code=" + code);
		return code;
	}

	private void useCode(String purpose, String email, String code) throws Fail {
		if (code == null || !code.trim().equals(codes.get(purpose + ":" + email))) {
			throw fail("验证码错误");
		}
		codes.remove(purpose + ":" + email);
	}

	private User user(String id) throws Fail {
		User u = id == null ? null : users.get(id.trim());
		if (u == null) {
			throw fail("用户不存在");
		}
		return u;
	}

	private User byName(String username) {
		for (User u : users.values()) {
			if (u.username.equalsIgnoreCase(username)) {
				return u;
			}
		}
		return null;
	}

	private List<User> usersOf(Collection<String> ids) {
		List<User> out = new ArrayList<User>();
		for (String id : ids) {
			if (users.containsKey(id)) {
				out.add(users.get(id));
			}
		}
		return out;
	}

	private String storeFile(String prefix, byte[] data, Req r) {
		String name = prefix + "-" + id() + ".jpg";
		files.put(name, data);
		return r.base + "/files/" + name;
	}

	// ===================================================================== accounts

	private void account() {
		on("reg-code", false, r -> {
			String email = r.need("username", "请输入邮箱");
			if (!email.contains("@")) {
				throw fail("邮箱格式不正确");
			}
			if (byName(email) != null) {
				throw fail("该邮箱已注册");
			}
			mailCode("register", email);
			return ok("验证码已发送到您的邮箱", "");
		});
		on("register", false, r -> {
			String email = r.need("username", "请输入邮箱");
			String password = r.need("password", "请输入密码");
			if (byName(email) != null) {
				throw fail("该邮箱已注册");
			}
			useCode("register", email, r.get("code"));
			User u = new User();
			u.user_id = id();
			u.username = email;
			u.email = email;
			u.password = password;
			u.nickname = r.get("nickname") == null || r.get("nickname").trim().isEmpty() ? email.substring(0, email.indexOf('@')) : r.get("nickname").trim();
			u.sex = r.get("sex");
			u.mobile = r.get("mobile");
			u.address = r.get("address");
			if (r.files.containsKey("headimg")) {
				u.head = storeFile("head", r.files.get("headimg"), r);
			}
			users.put(u.user_id, u);
			return ok("注册成功", u.user_id);
		});
		on("login", false, r -> {
			User u = byName(r.need("username", "请输入用户名"));
			if (u == null || !u.password.equals(r.get("password"))) {
				throw fail("用户名或密码错误");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, u.user_id);
			u.channel_id = r.get("channel_id");
			u.bd_user_id = r.get("bd_user_id");
			u.platform = r.get("platform");
			JsonObject user = gson.toJsonTree(u).getAsJsonObject();
			user.addProperty("token", token);
			List<User> friends = usersOf(setOf(contacts, u.user_id));
			List<Map<String, String>> heads = new ArrayList<Map<String, String>>();
			for (User f : friends) {
				heads.add(head(f));
			}
			JsonObject data = new JsonObject();
			data.add("user", user);
			data.add("contacts", gson.toJsonTree(friends));
			data.add("missions", gson.toJsonTree(missions(u.user_id)));
			data.add("userheads", gson.toJsonTree(heads));
			data.add("adverts", gson.toJsonTree(adverts));
			data.add("sharebinds", gson.toJsonTree(shareBinds(u.user_id, null)));
			data.addProperty("showAppAD", adverts.isEmpty() ? 0 : 1);
			return ok("登录成功", data);
		});
		on("logout", true, r -> {
			tokens.remove(r.token);
			return ok("已退出登录", "");
		});
		on("user-info", true, r -> ok("获取用户信息成功", user(r.get("user_id"))));
		on("edit-info", true, r -> {
			if (r.has("nickname") && r.get("nickname").trim().isEmpty()) {
				throw fail("昵称不能为空");
			}
			if (r.has("nickname")) {
				r.me.nickname = r.get("nickname").trim();
			}
			if (r.has("mobile")) {
				r.me.mobile = r.get("mobile");
			}
			if (r.has("sex")) {
				r.me.sex = r.get("sex");
			}
			if (r.has("address")) {
				r.me.address = r.get("address");
			}
			return ok("修改成功", "");
		});
		on("edit-header", true, r -> {
			if (!r.files.containsKey("headimg")) {
				throw fail("请选择头像图片");
			}
			r.me.head = storeFile("head", r.files.get("headimg"), r);
			return ok("头像修改成功", r.me.head);
		});
		on("change-pwd", true, r -> {
			if (!r.me.password.equals(r.get("old_pwd"))) {
				throw fail("原密码错误");
			}
			r.me.password = r.need("new_pwd", "请输入新密码");
			return ok("密码修改成功", "");
		});
		on("retake-code", false, r -> {
			String email = r.need("username", "请输入邮箱");
			if (byName(email) == null) {
				throw fail("该邮箱未注册");
			}
			mailCode("retake", email);
			return ok("验证码已发送到您的邮箱", "");
		});
		on("retake-pwd", false, r -> {
			String email = r.need("username", "请输入邮箱");
			User u = byName(email);
			if (u == null) {
				throw fail("该邮箱未注册");
			}
			String password = r.need("new_pwd", "请输入新密码");
			useCode("retake", email, r.get("code"));
			u.password = password;
			return ok("密码已重置，请重新登录", u.username);
		});
		on("feedback", false, r -> {
			JsonObject f = new JsonObject();
			f.addProperty("user_id", r.me == null ? null : r.me.user_id);
			f.addProperty("content", r.need("content", "请输入反馈内容"));
			f.addProperty("time", System.currentTimeMillis());
			feedback.add(f);
			log.println("[feedback] " + f);
			return ok("感谢您的反馈", "");
		});
		on("bind-bdpush", true, r -> {
			r.me.channel_id = r.get("channel_id");
			r.me.bd_user_id = r.get("user_id");
			r.me.appid = r.get("appid");
			return ok("绑定成功", "");
		});
		on("version-update", false, r -> {
			if (latest.appsign.equals(r.get("appsign"))) {
				throw fail("已是最新版本");
			}
			JsonObject v = new JsonObject();
			v.addProperty("version", latest.version);
			v.addProperty("url", r.base + "/files/" + latest.file);
			v.addProperty("description", latest.description);
			return ok("发现新版本" + latest.version, v);
		});
	}

	private static Map<String, String> head(User u) {
		Map<String, String> h = new LinkedHashMap<String, String>();
		h.put("user_id", u.user_id);
		h.put("head", u.head);
		return h;
	}

	// ===================================================================== contacts and friend requests

	private User other(Req r) throws Fail {
		User f = user(r.get("friend_id"));
		if (f == r.me) {
			throw fail("不能添加自己为好友");
		}
		return f;
	}

	private void befriend(String a, String b) {
		setOf(contacts, a).add(b);
		setOf(contacts, b).add(a);
	}

	private void friends() {
		on("contacts", true, r -> ok("获取联系人成功", usersOf(setOf(contacts, r.me.user_id))));
		on("usearch", true, r -> {
			String k = r.get("keyword") == null ? "" : r.get("keyword").trim().toLowerCase(Locale.ROOT);
			List<User> found = new ArrayList<User>();
			for (User u : users.values()) {
				if (!k.isEmpty() && u != r.me && ((u.username + "\n" + u.nickname + "\n" + u.mobile).toLowerCase(Locale.ROOT).contains(k))) {
					found.add(u);
				}
			}
			return ok(found.isEmpty() ? "没有找到相关用户" : "搜索成功", found);
		});
		on("add-contact", true, r -> {
			User f = other(r);
			if (setOf(contacts, r.me.user_id).contains(f.user_id)) {
				throw fail("对方已经是您的好友");
			}
			befriend(r.me.user_id, f.user_id);
			return ok("添加好友成功", "");
		});
		on("add-contact-apply", true, r -> {
			User f = other(r);
			if (setOf(contacts, r.me.user_id).contains(f.user_id)) {
				throw fail("对方已经是您的好友");
			}
			Map<String, Long> pending = requests.get(f.user_id);
			if (pending == null) {
				requests.put(f.user_id, pending = new LinkedHashMap<String, Long>());
			}
			pending.put(r.me.user_id, System.currentTimeMillis());
			return ok("好友申请已发送", "");
		});
		on("add-contact-deal", true, r -> {
			User f = user(r.get("friend_id"));
			Map<String, Long> pending = requests.get(r.me.user_id);
			if (pending == null || pending.remove(f.user_id) == null) {
				throw fail("没有该好友申请");
			}
			if (!"1".equals(r.get("result"))) {
				return ok("已拒绝好友申请", "");
			}
			befriend(r.me.user_id, f.user_id);
			return ok("已添加好友", "");
		});
		on("del-contact", true, r -> {
			User f = user(r.get("friend_id"));
			if (!setOf(contacts, r.me.user_id).remove(f.user_id)) {
				throw fail("对方不是您的好友");
			}
			setOf(contacts, f.user_id).remove(r.me.user_id);
			return ok("删除好友成功", "");
		});
	}

	// ===================================================================== circles

	private JsonObject view(Circle c) {
		JsonObject v = gson.toJsonTree(c).getAsJsonObject();
		v.add("contacts", gson.toJsonTree(usersOf(c.members)));
		return v;
	}

	private Circle circle(Req r, boolean creatorOnly) throws Fail {
		Circle c = circles.get(r.need("circle_id", "圈子不存在"));
		if (c == null || !c.creater_id.equals(r.me.user_id) && (creatorOnly || !c.members.contains(r.me.user_id))) {
			throw fail(c == null ? "圈子不存在" : "您没有权限操作该圈子");
		}
		return c;
	}

	private List<String> members(Req r, Circle c) throws Fail {
		List<String> ids = r.ids("uids");
		ids.remove(c.creater_id);
		for (String id : ids) {
			user(id);
		}
		return ids;
	}

	private void circles() {
		on("circles", true, r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (Circle c : circles.values()) {
				if (c.creater_id.equals(r.me.user_id) || c.members.contains(r.me.user_id)) {
					out.add(view(c));
				}
			}
			return ok("获取圈子成功", out);
		});
		on("mk-circle", true, r -> {
			Circle c = new Circle();
			c.name = r.need("name", "请输入圈子名称");
			c.desc = r.get("desc");
			c.creater_id = r.me.user_id;
			c.members.addAll(members(r, c));
			c.circle_id = id();
			circles.put(c.circle_id, c);
			return ok("创建圈子成功", view(c));
		});
		on("edit-circle", true, r -> {
			Circle c = circle(r, true);
			List<String> ids = r.has("uids") ? members(r, c) : null;
			if (r.has("name")) {
				c.name = r.need("name", "请输入圈子名称");
			}
			if (r.has("desc")) {
				c.desc = r.get("desc");
			}
			if (ids != null) {
				c.members.clear();
				c.members.addAll(ids);
			}
			return ok("修改圈子成功", view(c));
		});
		on("del-circle", true, r -> {
			circles.remove(circle(r, true).circle_id);
			return ok("删除圈子成功", "");
		});
		on("members", true, r -> ok("获取成员成功", usersOf(circle(r, false).members)));
		on("add-members", true, r -> {
			Circle c = circle(r, true);
			c.members.addAll(members(r, c));
			return ok("成功", "");
		});
		on("del-member", true, r -> {
			Circle c = circle(r, false);
			String uid = r.need("user_id", "请选择成员");
			if (!c.creater_id.equals(r.me.user_id) && !uid.equals(r.me.user_id)) {
				throw fail("您没有权限操作该圈子");
			}
			if (!c.members.remove(uid)) {
				throw fail("该用户不是圈子成员");
			}
			return ok("删除成员成功", "");
		});
	}

	// ===================================================================== tasks and events

	/** An event as the given user holds it: buid is the holder, isUpload 1. */
	private static JsonObject view(JsonObject event, String uid) {
		JsonObject v = event.deepCopy();
		v.addProperty("buid", uid);
		v.addProperty("isUpload", 1);
		return v;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private boolean holds(String uid, JsonObject event) {
		return uid.equals(str(event, "user_id")) || setOf(acceptedEvents, uid).contains(str(event, "event_id"));
	}

	/** The user's own events and those accepted from shares. */
	private List<JsonObject> missions(String uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject e : events.values()) {
			if (holds(uid, e)) {
				out.add(view(e, uid));
			}
		}
		return out;
	}

	private List<JsonObject> eventsOf(String taskId, String uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject e : events.values()) {
			if (taskId.equals(str(e, "task_id"))) {
				out.add(view(e, uid));
			}
		}
		return out;
	}

	private boolean sharedTo(String uid, int type, String contentId) {
		for (Share s : shares.values()) {
			if (s.type == type && s.content_id.equals(contentId) && s.to.equals(uid)) {
				return true;
			}
		}
		return false;
	}

	private JsonObject event(Req r, boolean mine) throws Fail {
		JsonObject e = events.get(r.need("event_id", "事件不存在"));
		if (e == null || mine && !holds(r.me.user_id, e)) {
			throw fail("事件不存在");
		}
		return e;
	}

	private Task task(String id, String uid, boolean creatorOnly) throws Fail {
		Task t = id == null ? null : tasks.get(id);
		if (t == null || !t.create_id.equals(uid) && (creatorOnly || !setOf(acceptedTasks, uid).contains(t.task_id) && !sharedTo(uid, 2, t.task_id))) {
			throw fail(t == null ? "任务不存在" : "您没有权限操作该任务");
		}
		return t;
	}

	private JsonObject newEvent(String uid, String taskId) {
		JsonObject e = new JsonObject();
		e.addProperty("event_id", id());
		e.addProperty("user_id", uid);
		e.addProperty("task_id", taskId);
		events.put(str(e, "event_id"), e);
		return e;
	}

	private void tasksAndEvents() {
		on("list-task", true, r -> {
			List<Task> out = new ArrayList<Task>();
			for (Task t : tasks.values()) {
				if (t.create_id.equals(r.me.user_id) || setOf(acceptedTasks, r.me.user_id).contains(t.task_id)) {
					out.add(t);
				}
			}
			return ok("获取任务成功", out);
		});
		on("mk-task", true, r -> {
			Task t = new Task();
			t.task_id = id();
			t.create_id = r.me.user_id;
			if (r.has("model_id")) {
				fromModel(r, t);
			} else {
				t.name = r.need("name", "请输入任务名称");
				t.desc = r.get("desc");
			}
			tasks.put(t.task_id, t);
			return ok("创建任务成功", t);
		});
		on("edit-task", true, r -> {
			Task t = task(r.get("task_id"), r.me.user_id, true);
			if (r.has("name")) {
				t.name = r.need("name", "请输入任务名称");
			}
			if (r.has("desc")) {
				t.desc = r.get("desc");
			}
			return ok("修改任务成功", t);
		});
		on("del-task", true, r -> {
			Task t = task(r.get("task_id"), r.me.user_id, true);
			tasks.remove(t.task_id);
			for (Iterator<JsonObject> it = events.values().iterator(); it.hasNext();) {
				if (t.task_id.equals(str(it.next(), "task_id"))) {
					it.remove();
				}
			}
			return ok("删除任务成功", "");
		});
		on("task-info", true, r -> {
			Task t = task(r.get("task_id"), r.me.user_id, false);
			JsonObject data = new JsonObject();
			data.add("task", gson.toJsonTree(t));
			data.add("events", gson.toJsonTree(eventsOf(t.task_id, r.me.user_id)));
			return ok("获取任务详情成功", data);
		});
		on("mk-event", true, r -> {
			JsonObject data;
			try {
				data = JsonParser.parseString(r.need("data", "事件数据为空")).getAsJsonObject();
			} catch (RuntimeException e) {
				throw fail("事件数据格式错误");
			}
			data.remove("dbid");
			data.remove("id");
			String eventId = str(data, "event_id");
			JsonObject e;
			if (eventId == null) {
				e = newEvent(r.me.user_id, null);
			} else {
				e = events.get(eventId);
				if (e == null || !r.me.user_id.equals(str(e, "user_id"))) {
					throw fail(e == null ? "事件不存在" : "只有创建者可以修改该事件");
				}
			}
			for (Map.Entry<String, JsonElement> f : data.entrySet()) {
				if (!f.getKey().equals("event_id") && !f.getKey().equals("user_id")) {
					e.add(f.getKey(), f.getValue());
				}
			}
			return ok(eventId == null ? "事件保存成功" : "事件修改成功", view(e, r.me.user_id));
		});
		on("del-event", true, r -> {
			JsonObject e = event(r, true);
			String id = str(e, "event_id");
			if (r.me.user_id.equals(str(e, "user_id"))) {
				events.remove(id);
			} else {
				setOf(acceptedEvents, r.me.user_id).remove(id);
			}
			return ok("删除成功", "");
		});
		on("event-info", true, r -> {
			JsonObject e = event(r, false);
			if (!holds(r.me.user_id, e) && !sharedTo(r.me.user_id, 1, str(e, "event_id"))) {
				throw fail("事件不存在");
			}
			return ok("获取事件成功", view(e, r.me.user_id));
		});
		on("get-event-share-status", true, r -> {
			JsonObject e = event(r, true);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (Share s : shares.values()) {
				if (s.type == 1 && s.content_id.equals(str(e, "event_id")) && s.user_id.equals(r.me.user_id)) {
					User to = users.get(s.to);
					JsonObject v = new JsonObject();
					v.addProperty("share_id", s.share_id);
					v.addProperty("event_id", s.content_id);
					v.addProperty("user_id", to.user_id);
					v.addProperty("nickname", to.nickname);
					v.addProperty("head", to.head);
					v.addProperty("status", s.state);
					out.add(v);
				}
			}
			return ok("获取分享状态成功", out);
		});
	}

	/** mk-task with model_id (the older client): the task and its events made from a template. */
	private void fromModel(Req r, Task t) throws Fail {
		Model m = model(r.get("model_id"));
		t.name = m.name;
		t.desc = m.description;
		t.model_id = m.model_id;
		long start;
		try {
			start = "S".equals(m.type) ? 0 : Long.parseLong(r.need("starttime", "请选择开始时间")) * 1000;
		} catch (NumberFormatException e) {
			throw fail("开始时间格式错误");
		}
		String notify = "SHAKE".equalsIgnoreCase(r.get("remind_type")) ? "1" : "BOTH".equalsIgnoreCase(r.get("remind_type")) ? "2" : "0";
		for (Item i : m.items) {
			long time;
			try {
				time = "S".equals(m.type) ? format("yyyy-MM-dd HH:mm:ss").parse(i.time).getTime() : start + Integer.parseInt(i.days) * DAY;
			} catch (ParseException e) {
				throw fail("模版数据错误");
			}
			JsonObject e = newEvent(r.me.user_id, t.task_id);
			e.addProperty("name", i.title);
			e.addProperty("desc", i.content);
			e.addProperty("address", "");
			e.addProperty("notifyType", notify);
			for (String k : new String[] { "startTime", "endTime", "alarmTime" }) {
				e.addProperty(k, time);
			}
			for (String k : new String[] { "dayLoop", "monthLoop", "yearLoop", "week1", "week2", "week3", "week4", "week5", "week6", "week7" }) {
				e.addProperty(k, 0);
			}
			e.addProperty("enabled", 1);
		}
	}

	// ===================================================================== shares and the "received" inbox

	private String contentName(Share s) {
		if (s.type == 1) {
			return events.containsKey(s.content_id) ? str(events.get(s.content_id), "name") : null;
		}
		if (s.type == 2) {
			return tasks.containsKey(s.content_id) ? tasks.get(s.content_id).name : null;
		}
		return models.containsKey(s.content_id) ? models.get(s.content_id).name : null;
	}

	private Reply share(Req r, int type, List<String> contentIds) throws Fail {
		List<String> to = r.ids("uids");
		to.remove(r.me.user_id);
		if (to.isEmpty()) {
			throw fail("请选择分享对象");
		}
		for (String uid : to) {
			user(uid);
		}
		for (String content : contentIds) {
			for (String uid : to) {
				if (!pending(type, content, uid)) {
					Share s = new Share();
					s.share_id = id();
					s.type = type;
					s.content_id = content;
					s.user_id = r.me.user_id;
					s.to = uid;
					s.created_at = System.currentTimeMillis();
					shares.put(s.share_id, s);
				}
			}
		}
		return ok("分享成功", "");
	}

	private boolean pending(int type, String content, String to) {
		for (Share s : shares.values()) {
			if (s.type == type && s.content_id.equals(content) && s.to.equals(to) && s.state == 0) {
				return true;
			}
		}
		return false;
	}

	/** ShareBinds of the user's own events: event_id, the uids it was shared with, buid = creator. */
	private List<Map<String, String>> shareBinds(String creator, Collection<String> eventIds) {
		Map<String, Set<String>> byEvent = new LinkedHashMap<String, Set<String>>();
		for (Share s : shares.values()) {
			if (s.type == 1 && s.user_id.equals(creator) && (eventIds == null || eventIds.contains(s.content_id))) {
				setOf(byEvent, s.content_id).add(s.to);
			}
		}
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, Set<String>> e : byEvent.entrySet()) {
			Map<String, String> b = new LinkedHashMap<String, String>();
			b.put("event_id", e.getKey());
			b.put("uids", String.join(",", e.getValue()));
			b.put("buid", creator);
			out.add(b);
		}
		return out;
	}

	private Share dealt(Req r, int type, String contentKey) throws Fail {
		Share s = shares.get(r.need("share_id", "分享不存在"));
		if (s == null || s.type != type || !s.to.equals(r.me.user_id) || !s.content_id.equals(r.get(contentKey)) || contentName(s) == null) {
			throw fail("分享不存在");
		}
		if (s.state != 0) {
			throw fail("该分享已处理");
		}
		s.state = "1".equals(r.get("result")) ? 1 : 2;
		return s;
	}

	/** ReceiveTaskBean: the accepted events as the receiver holds them, their ShareBinds and heads. */
	private JsonObject received(Share s, List<JsonObject> missions) {
		Set<String> ids = new LinkedHashSet<String>();
		for (JsonObject m : missions) {
			ids.add(str(m, "event_id"));
		}
		List<Map<String, String>> binds = shareBinds(s.user_id, ids);
		Set<String> people = new LinkedHashSet<String>();
		people.add(s.user_id);
		for (Map<String, String> b : binds) {
			people.addAll(Arrays.asList(b.get("uids").split(",")));
		}
		List<Map<String, String>> heads = new ArrayList<Map<String, String>>();
		for (User u : usersOf(people)) {
			heads.add(head(u));
		}
		JsonObject data = new JsonObject();
		data.add("missions", gson.toJsonTree(missions));
		data.add("sharebinds", gson.toJsonTree(binds));
		data.add("userheads", gson.toJsonTree(heads));
		return data;
	}

	private void sharing() {
		on("share-event", true, r -> {
			List<String> ids = r.ids("event_id");
			if (ids.isEmpty()) {
				throw fail("事件不存在");
			}
			for (String id : ids) {
				if (!events.containsKey(id) || !holds(r.me.user_id, events.get(id))) {
					throw fail("事件不存在");
				}
			}
			return share(r, 1, ids);
		});
		on("share-task", true, r -> share(r, 2, Collections.singletonList(task(r.get("task_id"), r.me.user_id, false).task_id)));
		on("share-model", true, r -> share(r, 3, Collections.singletonList(model(r.get("model_id")).model_id)));
		on("get-share", true, r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (Share s : shares.values()) {
				if (s.type != 3 && s.to.equals(r.me.user_id) && contentName(s) != null) {
					User from = users.get(s.user_id);
					JsonObject v = gson.toJsonTree(s).getAsJsonObject();
					v.addProperty("name", contentName(s));
					v.addProperty("user_nick", from.nickname);
					v.addProperty("created_at", format("yyyy-MM-dd HH:mm:ss").format(new Date(s.created_at)));
					v.addProperty("head", from.head);
					out.add(0, v);
				}
			}
			return ok("获取分享成功", out);
		});
		on("deal-event", true, r -> {
			Share s = dealt(r, 1, "event_id");
			List<JsonObject> missions = new ArrayList<JsonObject>();
			if (s.state == 1) {
				setOf(acceptedEvents, r.me.user_id).add(s.content_id);
				missions.add(view(events.get(s.content_id), r.me.user_id));
			}
			return ok(s.state == 1 ? "已接受分享的事件" : "已拒绝分享的事件", received(s, missions));
		});
		on("deal-task", true, r -> {
			Share s = dealt(r, 2, "task_id");
			List<JsonObject> missions = new ArrayList<JsonObject>();
			if (s.state == 1) {
				setOf(acceptedTasks, r.me.user_id).add(s.content_id);
				missions = eventsOf(s.content_id, r.me.user_id);
				for (JsonObject m : missions) {
					setOf(acceptedEvents, r.me.user_id).add(str(m, "event_id"));
				}
			}
			return ok(s.state == 1 ? "已接受分享的任务" : "已拒绝分享的任务", received(s, missions));
		});
		on("del-share", true, r -> {
			Share s = shares.get(r.need("share_id", "分享不存在"));
			if (s == null || !s.to.equals(r.me.user_id) && !s.user_id.equals(r.me.user_id)) {
				throw fail("分享不存在");
			}
			shares.remove(s.share_id);
			return ok("删除分享成功", "");
		});
	}

	// ===================================================================== templates ("models")

	private Model model(String id) throws Fail {
		Model m = id == null ? null : models.get(id.trim());
		if (m == null) {
			throw fail("模版不存在");
		}
		return m;
	}

	/** One shape for TemplateTextBean (list rows) and TemplateTitle (details, with items). */
	private JsonObject view(Model m, boolean withItems) {
		int evaluations = 0;
		for (Comment c : comments.values()) {
			if (c.model_id.equals(m.model_id)) {
				evaluations++;
			}
		}
		JsonObject v = new JsonObject();
		v.addProperty("id", Integer.parseInt(m.model_id));
		String[][] fields = { { "model_id", m.model_id }, { "created_at", m.created_at }, { "name", m.name }, { "title", m.name },
				{ "description", m.description }, { "desc", m.description }, { "type", m.type },
				{ "con_type", "0" }, { "isPublic", "1" }, { "use_id", m.author }, { "use_i", m.author }, { "user_id", m.author },
				{ "user_nick", users.get(m.author).nickname }, { "menu_id", m.menu_id }, { "area", m.area }, { "stext", m.stext },
				{ "down_count", "" + m.downs }, { "load_count", "" + m.downs }, { "good_count", "" + m.goods },
				{ "love_count", "" + m.goods }, { "bad_count", "0" }, { "evaluate_count", "" + evaluations } };
		for (String[] f : fields) {
			v.addProperty(f[0], f[1]);
		}
		v.addProperty("updated_at", m.updated_at);
		if (withItems) {
			v.add("items", gson.toJsonTree(m.items));
		}
		return v;
	}

	private JsonObject view(Comment c) {
		JsonObject v = gson.toJsonTree(c).getAsJsonObject();
		v.add("user", gson.toJsonTree(users.get(c.from)));
		return v;
	}

	private boolean matches(Model m, Req r) {
		String menu = r.get("menu_id"), area = r.get("area") == null ? "" : r.get("area").trim();
		String k = r.get("keyword") == null ? "" : r.get("keyword").trim().toLowerCase(Locale.ROOT);
		return (menu == null || menu.isEmpty() || menu.equals(m.menu_id) || menu.equals(menuParent.get(m.menu_id)))
				&& (ALL_AREAS.contains(area) || area.equals(m.area) || "全国".equals(m.area))
				&& (m.name + "\n" + m.description + "\n" + users.get(m.author).nickname).toLowerCase(Locale.ROOT).contains(k);
	}

	private void templates() {
		on("menus", true, r -> ok("获取分类成功", menus));
		on("list-models", true, r -> {
			if (r.get("model_id") != null && !r.get("model_id").isEmpty()) {
				return ok("获取模版成功", Collections.singletonList(view(model(r.get("model_id")), false)));
			}
			int page;
			try {
				page = Math.max(1, Integer.parseInt(r.get("page") == null ? "1" : r.get("page").trim()));
			} catch (NumberFormatException e) {
				throw fail("页码错误");
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (Model m : models.values()) {
				if (matches(m, r)) {
					found.add(0, view(m, false));
				}
			}
			int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
			return ok("获取模版成功", new ArrayList<JsonObject>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE))));
		});
		on("model-items", true, r -> ok("获取模版详情成功", view(model(r.get("model_id")), true)));
		on("model-cmd", true, r -> {
			Model m = model(r.get("model_id"));
			String cmd = r.get("cmd") == null ? "" : r.get("cmd").trim().toUpperCase(Locale.ROOT);
			if (cmd.equals("DOWNLOAD")) {
				return ok("模版下载成功", String.valueOf(++m.downs));
			}
			if (!Arrays.asList("GOOD", "LIKE", "LOVE").contains(cmd)) {
				throw fail("未知操作");
			}
			if (!m.likers.add(r.me.user_id)) {
				throw fail("您已经赞过该模版");
			}
			return ok("点赞成功", String.valueOf(++m.goods));
		});
		on("check-model-update", true, r -> {
			Model m = model(r.get("model_id"));
			long since;
			try {
				since = Long.parseLong(r.get("updated_at") == null ? "" : r.get("updated_at").trim());
			} catch (NumberFormatException e) {
				since = -1;
			}
			return ok("检查更新成功", m.updated_at > since ? "YES" : "NO");
		});
		on("model-send-msg", true, r -> {
			Model m = model(r.get("model_id"));
			Comment c = new Comment();
			c.msg_content = r.need("message", "请输入留言内容");
			c.msg_id = id();
			c.model_id = m.model_id;
			c.modelname = m.name;
			c.msg_time = System.currentTimeMillis();
			c.from = r.me.user_id;
			c.to = m.author;
			comments.put(c.msg_id, c);
			return ok("留言已发送给作者", "");
		});
		on("get-model-msg", true, r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (Comment c : comments.values()) {
				if (c.to.equals(r.me.user_id)) {
					out.add(0, view(c));
				}
			}
			return ok("获取留言成功", out);
		});
		on("model-del-msg", true, r -> {
			Comment c = comments.get(r.need("msg_id", "留言不存在"));
			if (c == null || !c.to.equals(r.me.user_id) && !c.from.equals(r.me.user_id)) {
				throw fail("留言不存在");
			}
			comments.remove(c.msg_id);
			return ok("删除留言成功", "");
		});
		on("list-models-myself", true, r -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (Model m : models.values()) {
				if (m.author.equals(r.me.user_id)) {
					out.add(0, view(m, false));
				}
			}
			return ok("获取我发布的模版成功", out);
		});
	}

	// ===================================================================== the bare /api/ path

	/**
	 * Four client methods post to the bare path; the params tell them apart: missionId (a contact
	 * attached to a mission), username (the user's messages: pending friend requests and shares),
	 * a token alone (all the user's missions), nothing at all (the advert).
	 */
	private void bare() {
		on("", false, r -> {
			if (r.token != null && r.me == null) {
				throw new Fail(-2, "登录已过期，请重新登录");
			}
			if (r.me == null) {
				return ok("获取广告成功", adverts.isEmpty() ? null : adverts.get(0));
			}
			if (r.has("missionId")) {
				JsonObject cm = new JsonObject();
				for (String k : new String[] { "missionId", "contactId", "contactName", "missionName" }) {
					cm.addProperty(k, r.get(k));
				}
				contactMissions.add(cm);
				return ok("添加成功", cm);
			}
			if (r.has("username")) {
				return ok("获取消息成功", messages(r.me));
			}
			return ok("获取事件成功", missions(r.me.user_id));
		});
	}

	private List<JsonObject> messages(User me) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		Map<String, Long> pending = requests.get(me.user_id);
		for (Map.Entry<String, Long> q : pending == null ? Collections.<Map.Entry<String, Long>> emptySet() : pending.entrySet()) {
			out.add(message(me, 1, users.get(q.getKey()), users.get(q.getKey()).nickname + " 请求添加您为好友", q.getKey(), null, q.getValue()));
		}
		for (Share s : shares.values()) {
			if (s.to.equals(me.user_id) && contentName(s) != null) {
				User from = users.get(s.user_id);
				out.add(message(me, s.type == 1 ? 5 : s.type == 2 ? 4 : 8, from, from.nickname + " 分享给您：" + contentName(s), s.content_id, s.share_id, s.created_at));
			}
		}
		return out;
	}

	private static JsonObject message(User me, int type, User from, String text, String data, String shareId, long time) {
		JsonObject m = new JsonObject();
		m.addProperty("msgType", type);
		m.addProperty("sendUserId", from.user_id);
		m.addProperty("buid", me.user_id);
		m.addProperty("msgText", text);
		m.addProperty("msgData", data);
		m.addProperty("shareid", shareId);
		m.addProperty("msgTime", String.valueOf(time));
		m.addProperty("isread", false);
		return m;
	}

	// ===================================================================== the server's own starting data

	private void seed() {
		User author = new User();
		author.user_id = id();
		author.username = author.email = "helper@calendar-service.example";
		author.password = "123456";
		author.nickname = "日程小助手";
		author.sex = "女";
		author.mobile = "";
		author.address = "北京";
		users.put(author.user_id, author);

		String[][] tree = { { "工作", "会议", "出差" }, { "生活", "健康", "家务" }, { "学习", "考试", "阅读" } };
		for (String[] branch : tree) {
			Menu parent = menu(branch[0]);
			parent.submenus = new ArrayList<Menu>();
			for (int i = 1; i < branch.length; i++) {
				Menu child = menu(branch[i]);
				parent.submenus.add(child);
				menuParent.put(child.menu_id, parent.menu_id);
			}
			menus.add(parent);
		}

		long today = (System.currentTimeMillis() + 8 * 3600 * 1000) / DAY * DAY - 8 * 3600 * 1000;
		SimpleDateFormat f = format("yyyy-MM-dd HH:mm:ss");
		model(author, menus.get(0).submenus.get(0).menu_id, "每周例会", "每周一次的部门例会提醒", "D", "全国", "请选择第一次例会的日期",
				new String[][] { { "例会准备", "整理本周工作进展", "0" }, { "部门例会", "周会，准时参加", "0" }, { "下周例会", "周会，准时参加", "7" } });
		model(author, menus.get(1).submenus.get(0).menu_id, "健康作息", "早睡早起，每天锻炼", "D", "全国", "请选择开始锻炼的日期",
				new String[][] { { "晨跑", "慢跑30分钟", "0" }, { "晨跑", "慢跑30分钟", "1" }, { "称体重", "记录本周体重", "6" } });
		Model exam = model(author, menus.get(2).submenus.get(0).menu_id, "期末复习", "考前一周的复习安排", "S", "北京", "",
				new String[][] { { "复习数学", "完成两套模拟题", "0" }, { "复习英语", "背单词，做阅读", "0" }, { "考试", "带好准考证和文具", "0" } });
		for (int i = 0; i < exam.items.size(); i++) {
			exam.items.get(i).time = f.format(new Date(today + (i * 2 + 1) * DAY + 9 * 3600 * 1000));
		}

		Advert ad = new Advert();
		ad.adType = 1;
		ad.adText = "日程管家：把每一天安排得井井有条";
		ad.adLink = "http://www.calendar-service.example/";
		adverts.add(ad);

		latest.version = "1.1";
		latest.appsign = md5("1.1" + "2");
		latest.file = "calender-1.1.apk";
		latest.description = "1.1 版本：模版分享更方便，提醒更准时";
		byte[] apk = new byte[16 * 1024];
		Arrays.fill(apk, (byte) 'x');
		files.put(latest.file, apk);
	}

	private Menu menu(String content) {
		Menu m = new Menu();
		m.menu_id = id();
		m.content = content;
		return m;
	}

	private Model model(User author, String menuId, String name, String description, String type, String area, String stext, String[][] items) {
		Model m = new Model();
		m.model_id = id();
		m.author = author.user_id;
		m.menu_id = menuId;
		m.name = name;
		m.description = description;
		m.type = type;
		m.area = area;
		m.stext = stext;
		m.updated_at = System.currentTimeMillis();
		m.created_at = format("yyyy-MM-dd HH:mm:ss").format(new Date(m.updated_at));
		for (String[] i : items) {
			Item item = new Item();
			item.model_id = m.model_id;
			item.title = i[0];
			item.content = i[1];
			item.days = i[2];
			item.time = "";
			m.items.add(item);
		}
		models.put(m.model_id, m);
		return m;
	}
}
