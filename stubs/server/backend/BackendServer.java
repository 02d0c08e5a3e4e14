/*
 * Stand-in backend written from the client's calls (not the real service). A small HTTP server on
 * the JDK's com.sun.net.httpserver that answers every host the app names on 127.0.0.1:80 (the
 * hosts resolve there through stubs/hosts, JVM flag -Djdk.net.hosts.file=stubs/hosts). It routes
 * by path and `do` (query and form parameters merged), never by host; the state and the replies
 * are in Store, the seed content in stubs/server/seed.json (from the working directory, the
 * repository root) and the media files in the folder media/ beside it. Fresh state on every start().
 * Run by hand: javac -d target/server stubs/server/backend/*.java && java -cp target/server backend.BackendServer
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackendServer implements HttpHandler {

	/**
	 * Decoded size above which an uploaded image gets HTTP 413. The app sends JPEGs (quality 80) of
	 * at most 1024 px a side, under 1 MB even for noise, so the limit lies below that.
	 */
	public static final int IMAGE_LIMIT = 512 * 1024;

	private final Store store;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}
	});

	private BackendServer(Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this);
		http.setExecutor(pool);
		http.start();
	}

	public static BackendServer start() throws IOException {
		return new BackendServer(new Store(new File("stubs/server/seed.json")));
	}

	/** Closes the listening socket at once, releasing the port. */
	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("backend listening on http://127.0.0.1:80/");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json";
		Object reply;
		try {
			// The request target as sent: the URI's parts would read "//heart/..." as a host.
			String raw = ex.getRequestURI().toString();
			int q = raw.indexOf('?');
			String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/+", "/");
			Map<String, String> p = new HashMap<String, String>();
			form(q < 0 ? null : raw.substring(q + 1), p);
			form(new String(readAll(ex), StandardCharsets.ISO_8859_1), p);
			synchronized (store) {
				reply = store.get(path, p);
			}
			if (reply instanceof byte[]) {
				type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
						: path.endsWith(".mp4") ? "video/mp4" : "text/html; charset=utf-8";
			} else if (reply == null) {
				code = 404;
				reply = Store.reply(404, "not found: " + path);
			}
		} catch (Store.TooLarge e) {
			code = 413;
			reply = Store.reply(413, e.getMessage());
		} catch (RuntimeException e) {
			code = 500;
			reply = Store.reply(500, String.valueOf(e));
		}
		byte[] body = reply instanceof byte[] ? (byte[]) reply : Json.write(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(HttpExchange ex) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[65536];
		for (int n; (n = ex.getRequestBody().read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	/** Adds the pairs of an x-www-form-urlencoded text (a later pair of one name wins). */
	static void form(String s, Map<String, String> p) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq != 0 && !pair.isEmpty()) {
				p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	/** URL-decoding to UTF-8 that keeps a bad % sequence as it is and takes raw bytes as sent. */
	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 0x100) {
				b.write(c == '+' ? ' ' : c);
			} else {
				byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}
}
