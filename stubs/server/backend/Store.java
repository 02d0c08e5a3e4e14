/*
 * Stand-in backend written from the client's calls (not the real service): the state it keeps
 * while it runs (users, posts, likes, comments, messages, diary, uploads, reports, feedback), the
 * seed content read from seed.json, and one method per `do` action. Replies are built from the
 * state at request time. Not thread safe: BackendServer calls it under a lock.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

	/** Thrown for an uploaded image whose decoded size is over BackendServer.IMAGE_LIMIT. */
	static final class TooLarge extends RuntimeException {
		TooLarge(int size) {
			super("image too large: " + size + " bytes");
		}
	}

	static final class Share {
		int id, uid;
		String text, area, time;
		final List<String> img = new ArrayList<String>();
		final Set<Integer> likes = new LinkedHashSet<Integer>();
	}

	static final class Comment {
		int id, share, from, to;
		String text, time;
	}

	static final class Msg {
		int from, to;
		String fromName, toName, face, text, time;
	}

	/** The server id that marks promotion rows; never given to a new user. */
	static final int PROMO = 6347;
	static final String[] DIARY_INTS = {"tizhong", "xiongwei", "tunwei", "yaowei", "tuiwei", "duanlianshichang"};

	final String base;
	final File media;
	final String videoMedia;
	final Map<String, Object> candidates, videos, pages;
	final List<Object> ads = new ArrayList<Object>(), friends = new ArrayList<Object>();
	final Set<String> videoFiles = new HashSet<String>();
	final Map<Integer, Map<String, Object>> users = new LinkedHashMap<Integer, Map<String, Object>>();
	final List<Share> shares = new ArrayList<Share>();
	final List<Comment> comments = new ArrayList<Comment>();
	final List<Msg> msgs = new ArrayList<Msg>();
	final List<Map<String, Object>> diary = new ArrayList<Map<String, Object>>();
	final List<Map<String, String>> log = new ArrayList<Map<String, String>>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	@SuppressWarnings("unchecked")
	Store(File seedFile) throws IOException {
		Map<String, Object> seed = (Map<String, Object>) Json.parse(
				new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
		media = new File(seedFile.getAbsoluteFile().getParentFile(), "media");
		base = (String) seed.get("base");
		candidates = (Map<String, Object>) seed.get("candidates");
		pages = (Map<String, Object>) seed.get("pages");
		videoMedia = (String) seed.get("video_media");
		videos = (Map<String, Object>) seed.get("videos");
		for (Object stages : videos.values()) {
			for (Object st : (List<Object>) stages) {
				for (Object v : (List<Object>) ((Map<String, Object>) st).get("videos")) {
					videoFiles.add((String) ((Map<String, Object>) v).get("file"));
				}
			}
		}
		for (Object o : (List<Object>) seed.get("ads")) {
			ads.add(expand((Map<String, Object>) o, "imgurl", "bigimgurl", "url"));
		}
		for (Object o : (List<Object>) seed.get("friend_apps")) {
			friends.add(expand((Map<String, Object>) o, "img", "url", "a_url"));
		}
		for (Object o : (List<Object>) seed.get("users")) {
			Map<String, Object> u = expand((Map<String, Object>) o, "user_face");
			u.put("id", String.valueOf(u.get("id")));
			users.put(Integer.valueOf((String) u.get("id")), u);
		}
		for (Object o : (List<Object>) seed.get("shares")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Share s = addShare(num(m.get("uid")), (String) m.get("share_text"), (String) m.get("area"),
					(String) m.get("created_time"));
			for (Object i : (List<Object>) m.get("img")) {
				s.img.add(url(i));
			}
			for (Object l : (List<Object>) m.get("likes")) {
				s.likes.add(num(l));
			}
			for (Object c : (List<Object>) m.get("comments")) {
				Map<String, Object> cm = (Map<String, Object>) c;
				addComment(s, num(cm.get("uid")), (String) cm.get("text"), (String) cm.get("created_time"));
			}
		}
	}

	/** A copy of m with the path values of the given keys made into URLs on the media host. */
	Map<String, Object> expand(Map<String, Object> m, String... keys) {
		Map<String, Object> c = new LinkedHashMap<String, Object>(m);
		for (String k : keys) {
			c.put(k, url(c.get(k)));
		}
		return c;
	}

	String url(Object path) {
		String s = String.valueOf(path);
		return s.startsWith("/") ? base + s : s;
	}

	static int num(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return (int) Double.parseDouble(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> reply(int type, String message, Object... data) {
		Map<String, Object> m = obj("type", type, "message", message);
		if (data.length > 0) {
			m.put("data", data[0]);
		}
		return m;
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** GET and POST: a JSON reply (Map), a file's bytes (byte[]) or null for an unknown path. */
	Object get(String path, Map<String, String> p) throws IOException {
		String route = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		switch (route) {
			case "/mei/api/mei.php":
			case "/mei/api/mei2.0.php":
			case "/heart/api/android/phone.php":
			case "/api/upload.php":
				String d = p.get("do");
				return call(d == null ? "" : d, p);
			case "/app/app_api/header":
				return candidates;
			case "/app/app_api/url":
				return obj("ret", "ok");
		}
		if (pages.containsKey(path)) {
			return String.valueOf(pages.get(path)).getBytes(StandardCharsets.UTF_8);
		}
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		String name = path.substring(path.indexOf('/', 1) + 1);
		File f = path.startsWith("/m/") ? new File(media, name)
				: path.startsWith("/v/") && videoFiles.contains(name) ? new File(media, videoMedia) : null;
		return f != null && name.indexOf('/') < 0 && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	Map<String, Object> call(String d, Map<String, String> p) {
		switch (d) {
			case "get_video_list_v2":
				return videoList(p.get("type"));
			case "selectappad":
				return reply(0, "ok", ads);
			case "new_recommend":
				return obj("is_success", 0, "message", "ok", "data", friends);
			case "adduserapi":
				return addUser(p);
			case "selectuser":
				Map<String, Object> u = users.get(num(p.get("userid")));
				return u == null ? reply(1, "no such user") : reply(0, "ok", u);
			case "mx_user_update":
				return updateUser(p);
			case "mx_main_share_list":
			case "mx_my_share_list":
			case "mx_like_share_list":
			case "mx_my_share_comment_list":
			case "user_talk_aboutme_check":
				return list(d, p);
			case "mx_set_like":
				return like(p);
			case "mx_share_comment":
				return comment(p);
			case "user_talk_set":
				return talk(p);
			case "suggestsupdate":
				if (p.getOrDefault("suggest", "").trim().isEmpty())
					return reply(1, "反馈内容为空");
			case "mx_sharereport":
				log.add(new LinkedHashMap<String, String>(p));
				return reply(0, "ok");
			case "mx_add_share":
			case "mx_add_share_img_beta":
				return addShare(p);
			case "mx_riji_show":
				return diaryShow(p);
			case "mx_add_riji":
			case "mx_edit_riji":
			case "mx_add_riji_img_beta":
				return diaryWrite(d, p);
		}
		return reply(1, "unknown do: " + d);
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> videoList(String type) {
		List<Object> stages = (List<Object>) videos.get(type);
		if (stages == null) {
			return reply(1, "no video list for type " + type, new ArrayList<Object>());
		}
		List<Object> data = new ArrayList<Object>();
		for (Object so : stages) {
			Map<String, Object> st = (Map<String, Object>) so;
			List<Object> vs = new ArrayList<Object>();
			for (Object vo : (List<Object>) st.get("videos")) {
				Map<String, Object> v = (Map<String, Object>) vo;
				vs.add(obj("id", v.get("id"), "title", v.get("title"), "url", base + "/v/" + v.get("file"),
						"img", url(v.get("thumb")), "create_time", v.get("create_time")));
			}
			data.add(obj("title", st.get("title"), "data", vs));
		}
		return reply(0, "ok", data);
	}

	// ---- users

	Map<String, Object> byName(String username) {
		for (Map<String, Object> u : users.values()) {
			if (!username.isEmpty() && username.equals(u.get("username"))) {
				return u;
			}
		}
		return null;
	}

	/**
	 * The user with server id uid, else with platform id username. A user the server does not know
	 * (the client keeps its login across server restarts) is created, keeping a free numeric uid.
	 * Null when both are empty.
	 */
	Map<String, Object> user(String uid, String username) {
		int id = num(uid);
		username = username == null ? "" : username;
		Map<String, Object> u = users.containsKey(id) ? users.get(id) : byName(username);
		if (u == null && (id > 0 || !username.isEmpty())) {
			if (id <= 0 || id == PROMO) {
				for (id = 1; users.containsKey(id) || id == PROMO; id++) {
				}
			}
			u = obj("id", String.valueOf(id), "username", username, "bang", "", "realname", "", "user_face", "",
					"sex", "", "self_text", "");
			users.put(id, u);
		}
		return u;
	}

	Map<String, Object> user(Map<String, String> p) {
		return user(p.get("uid"), p.get("username"));
	}

	static int id(Map<String, Object> u) {
		return u == null ? 0 : num(u.get("id"));
	}

	String field(int uid, String key) {
		Map<String, Object> u = users.get(uid);
		return u == null ? "" : String.valueOf(u.get(key));
	}

	static String or(String a, String b) {
		return a == null || a.isEmpty() ? (b == null ? "" : b) : a;
	}

	Map<String, Object> addUser(Map<String, String> p) {
		String name = or(p.get("username"), "");
		if (name.isEmpty()) {
			return reply(1, "username is empty");
		}
		boolean created = byName(name) == null;
		Map<String, Object> u = user("", name);
		for (String k : new String[] {"bang", "realname", "user_face", "sex"}) {
			if (!or(p.get(k), "").isEmpty()) {
				u.put(k, p.get(k));
			}
		}
		return reply(0, created ? "用户添加成功！" : "登陆成功！", u);
	}

	Map<String, Object> updateUser(Map<String, String> p) {
		Map<String, Object> u = user(p);
		if (u == null) {
			return reply(1, "no user");
		}
		for (String k : new String[] {"realname", "self_text"}) {
			if (p.containsKey(k)) {
				u.put(k, p.get(k));
			}
		}
		return reply(0, "ok", obj("realname", u.get("realname"), "self_text", u.get("self_text")));
	}

	// ---- shares, likes, comments, messages

	Share addShare(int uid, String text, String area, String time) {
		Share s = new Share();
		s.id = shares.size() + 1;
		s.uid = uid;
		s.text = text;
		s.area = area;
		s.time = time;
		shares.add(s);
		return s;
	}

	Share share(String id) {
		int n = num(id);
		return n > 0 && n <= shares.size() ? shares.get(n - 1) : null;
	}

	void addComment(Share s, int from, String text, String time) {
		Comment c = new Comment();
		c.id = comments.size() + 1;
		c.share = s.id;
		c.from = from;
		c.to = s.uid;
		c.text = text;
		c.time = time;
		comments.add(c);
	}

	Map<String, Object> commentItem(Comment c) {
		return obj("comment_id", c.id, "share_id", c.share, "from_uid", c.from, "from_name", field(c.from, "realname"),
				"from_face", field(c.from, "user_face"), "to_uid", c.to, "to_name", field(c.to, "realname"),
				"to_face", field(c.to, "user_face"), "to_cid", 0, "comment_txt", c.text, "status", 1, "type", "comment",
				"created_time", c.time);
	}

	Map<String, Object> shareItem(Share s, int viewer) {
		List<Object> cl = new ArrayList<Object>();
		for (Comment c : comments) {
			if (c.share == s.id) {
				cl.add(commentItem(c));
			}
		}
		return obj("share_id", s.id, "uid", String.valueOf(s.uid), "realname", field(s.uid, "realname"),
				"user_face", field(s.uid, "user_face"), "share_text", s.text, "area", s.area, "created_time", s.time,
				"likes", s.likes.size(), "comments", cl.size(), "is_like", s.likes.contains(viewer) ? 1 : 0,
				"img", s.img, "comments_lists", cl);
	}

	/** The five lists: 10 a page, newest first, message "over" past the end; is_like for the uid given. */
	Map<String, Object> list(String d, Map<String, String> p) {
		int me = id(user(p));
		List<Object> all = new ArrayList<Object>();
		if (d.equals("mx_my_share_comment_list")) {
			for (Comment c : comments) {
				if (c.to == me) {
					Map<String, Object> item = commentItem(c);
					item.put("uid", String.valueOf(c.from));
					all.add(0, item);
				}
			}
		} else if (d.equals("user_talk_aboutme_check")) {
			for (Msg m : msgs) {
				if (m.to == me) {
					all.add(0, obj("msg", m.text, "from_name", or(field(m.from, "realname"), m.fromName),
							"from_face", or(field(m.from, "user_face"), m.face), "uid", String.valueOf(m.from),
							"from_uid", m.from, "to_uid", m.to, "to_name", or(field(m.to, "realname"), m.toName),
							"created_time", m.time));
				}
			}
		} else {
			for (Share s : shares) {
				if (d.equals("mx_main_share_list") || d.equals("mx_my_share_list") && s.uid == me
						|| d.equals("mx_like_share_list") && s.likes.contains(me)) {
					all.add(0, shareItem(s, me));
				}
			}
		}
		int from = (Math.max(1, num(p.get("page"))) - 1) * 10;
		boolean over = from >= all.size();
		return obj("type", 0, "message", over ? "over" : "ok", "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
				"data", over ? Collections.emptyList() : all.subList(from, Math.min(from + 10, all.size())));
	}

	Map<String, Object> like(Map<String, String> p) {
		Share s = share(p.get("share_id"));
		int me = id(user(p));
		if (s == null || me == 0) {
			return reply(1, "no such share");
		}
		if ("plus".equals(p.get("type"))) {
			s.likes.add(me);
		} else if ("minus".equals(p.get("type"))) {
			s.likes.remove(me);
		} else {
			return reply(1, "type must be plus or minus");
		}
		return reply(0, "ok");
	}

	Map<String, Object> comment(Map<String, String> p) {
		Share s = share(p.get("share_id"));
		int me = id(user(p));
		if (s == null || me == 0) {
			return reply(1, "no such share");
		}
		addComment(s, me, or(p.get("comment_txt"), ""), now());
		return reply(0, "ok");
	}

	Map<String, Object> talk(Map<String, String> p) {
		int me = id(user(p.get("from_uid") != null ? p.get("from_uid") : p.get("uid"), p.get("username")));
		int to = num(p.get("to_uid"));
		if (me == 0 || !users.containsKey(to)) {
			return reply(1, "no such user");
		}
		Msg m = new Msg();
		m.from = me;
		m.to = to;
		m.fromName = p.get("from_realname");
		m.toName = p.get("to_name");
		m.face = p.get("to_face");
		m.text = or(p.get("msg"), "");
		m.time = now();
		msgs.add(m);
		return reply(0, "ok");
	}

	/** Stores a Base64 "image" param as a JPEG served on the media host; returns its URL. */
	String saveImage(String base64) {
		byte[] b;
		try {
			b = Base64.getMimeDecoder().decode(or(base64, ""));
		} catch (IllegalArgumentException e) {
			b = new byte[0];
		}
		if (b.length > BackendServer.IMAGE_LIMIT) {
			throw new TooLarge(b.length);
		}
		if (b.length == 0) {
			return null;
		}
		String path = "/up/" + (uploads.size() + 1) + ".jpg";
		uploads.put(path, b);
		return base + path;
	}

	Map<String, Object> addShare(Map<String, String> p) {
		int me = id(user(p));
		if (me == 0) {
			return reply(1, "no user");
		}
		if (p.get("image") == null) {
			return reply(0, "ok", String.valueOf(addShare(me, or(p.get("share"), ""), or(p.get("area"), "-"), now()).id));
		}
		String sid = or(p.get("sid"), "");
		Share s = sid.isEmpty() ? null : share(sid);
		if (!sid.isEmpty() && (s == null || s.img.size() >= 3)) {
			return reply(1, s == null ? "no such share" : "three images already");
		}
		String img = saveImage(p.get("image"));
		if (img == null) {
			return reply(1, "no image");
		}
		if (s == null) {
			s = addShare(me, "", "-", now());
		}
		s.img.add(img);
		return reply(0, "ok", String.valueOf(s.id));
	}

	// ---- diary

	static LocalDate date(String s) {
		try {
			return LocalDate.parse(or(s, ""), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	Map<String, Object> entry(int uid, String key, String value) {
		for (Map<String, Object> e : diary) {
			if (String.valueOf(uid).equals(e.get("uid")) && value.equals(String.valueOf(e.get(key)))) {
				return e;
			}
		}
		return null;
	}

	/** mx_riji_show: one inner array for each date from insertdate-3 to insertdate+3. */
	Map<String, Object> diaryShow(Map<String, String> p) {
		int me = id(user(p));
		LocalDate day = date(p.get("insertdate"));
		if (me == 0 || day == null) {
			return reply(1, "no user or bad insertdate");
		}
		List<Object> data = new ArrayList<Object>();
		for (int k = -3; k <= 3; k++) {
			String ds = day.plusDays(k).format(DateTimeFormatter.BASIC_ISO_DATE);
			Map<String, Object> e = entry(me, "insertdate", ds);
			data.add(Arrays.asList(e != null ? e : obj("insertdate", ds)));
		}
		return reply(0, "ok", data);
	}

	Map<String, Object> diaryWrite(String d, Map<String, String> p) {
		for (String k : new String[] {"uid", "username"}) {
			String v = or(p.get(k), "");
			p.put(k, v.startsWith("&" + k + "=") ? v.substring(k.length() + 2) : v);
		}
		int me = id(user(p));
		if (d.equals("mx_add_riji")) {
			String ds = or(p.get("insertdate"), "");
			if (me == 0 || date(ds) == null) {
				return reply(1, "no user or bad insertdate");
			}
			if (entry(me, "insertdate", ds) != null) {
				return reply(4040, "insertdate error: same insertdate;");
			}
			Map<String, Object> e = obj("riji_id", diary.size() + 1);
			for (String k : DIARY_INTS) {
				e.put(k, 0);
			}
			e.putAll(obj("zhifanglv", "0", "created_time", now(), "beizhu", "", "status", 1, "delete_time", "",
					"uid", String.valueOf(me), "insertdate", ds, "pic_id", "", "pic_name", "", "pic_thumb", "", "type", "0"));
			diary.add(e);
			setValues(e, p);
			return reply(0, "ok", String.valueOf(e.get("riji_id")));
		}
		Map<String, Object> e = entry(me, "riji_id", or(p.get(d.equals("mx_edit_riji") ? "riji_id" : "sid"), ""));
		if (e == null) {
			return reply(1, "no such diary entry");
		}
		if (d.equals("mx_edit_riji")) {
			setValues(e, p);
			return reply(0, "ok");
		}
		String key = "".equals(e.get("pic_name")) ? "pic_name" : "".equals(e.get("pic_thumb")) ? "pic_thumb" : null;
		String img = key == null ? null : saveImage(p.get("image"));
		if (img == null) {
			return reply(1, key == null ? "two images already" : "no image");
		}
		e.put(key, img);
		return reply(0, "ok");
	}

	/** Empty or non-numeric measures are stored as 0, a body fat that is no number as "0". */
	static void setValues(Map<String, Object> e, Map<String, String> p) {
		for (String k : DIARY_INTS) {
			e.put(k, num(p.get(k)));
		}
		String fat = or(p.get("zhifanglv"), "0").trim();
		try {
			Float.parseFloat(fat);
		} catch (NumberFormatException x) {
			fat = "0";
		}
		e.put("zhifanglv", fat);
		e.put("beizhu", or(p.get("beizhu"), ""));
	}
}
