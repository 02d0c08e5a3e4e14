/*
 * Checks the POST downloader and the network helper against the messages its listener gets, the
 * file it writes and the toast it shows. post starts the download under test, then a second valid
 * one, and waits only for the second to report an end; by the order stated in post's comment, the
 * first has then finished and its list is complete. Each message arrives through into as a
 * "state:text" string, so tests compare whole sequences or the last entry. One test serves its
 * reply from a local HttpServer, and another passes a context whose external cache folder is null.
 */
package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Environment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dalvotor.libslab.utils.net.DownloadPost;
import com.dalvotor.libslab.utils.net.UtilsNet;
import com.sun.net.httpserver.HttpServer;

/** libslab's network helpers under the uploads and lists: the POST downloader's error paths and save rules, the no-network toast. */
public class NetRulesTest extends AppTest {
	/**
	 * Endpoint for the second download in post and for tests that need no local server.
	 */
	static final String API = "http://api.service.example/mei/api/mei.php";

	/** A listener that notes each message as "state:text". */
	static DownloadPost.OnDownloadingListener into(List<String> got) {
		// onMessage appends each message to the given list; progress callbacks are ignored, so the
		// lists hold only state messages.
		return new DownloadPost.OnDownloadingListener() {
			@Override
			public void onMessage(int state, String text) {
				got.add(state + ":" + text);
			}

			@Override
			public void onSeekBarChange(int max, int progress) {
			}
		};
	}

	/** What a POST download told its listener, once it has ended (downloads run one at a time, so once a later one has). */
	static List<String> post(String url, Map<String, String> params, String dir) throws Exception {
		// Both lists are synchronized because the listener can be called off the test thread while
		// the test reads them.
		List<String> got = Collections.synchronizedList(new ArrayList<String>());
		List<String> later = Collections.synchronizedList(new ArrayList<String>());
		DownloadPost.getInstance().start(url, params, "reply.json", dir, into(got));
		// The second download always uses API with the ads() parameters and the cache data folder,
		// whatever the first one was given.
		DownloadPost.getInstance().start(API, ads(), "later.json", "Ladylady/Cache/data", into(later));
		// In the expected sequences state 1 is the start message, so any other state shows the
		// later download has reported its result.
		waitFor(() -> later.stream().anyMatch(m -> !m.startsWith("1:")));
		return got;
	}

	/**
	 * A one-pair map; being non-empty, it gets past the parameter check that the first test trips.
	 */
	static Map<String, String> ads() {
		Map<String, String> p = new HashMap<String, String>();
		p.put("do", "selectappad");
		return p;
	}

	@Test
	public void postWithoutParametersEndsInItsError() throws Exception {
		// An empty map and a null map are expected to give the same two messages: the start, then
		// state 3 with the parameter error.
		assertEquals(Arrays.asList("1:下载开始", "3:参数不可为空"), post(API, new HashMap<String, String>(), "Ladylady/Cache/data"));
		assertEquals(Arrays.asList("1:下载开始", "3:参数不可为空"), post(API, null, "Ladylady/Cache/data"));
	}

	@Test
	public void replyWithoutContentTypeIsSavedUnderItsName() throws Exception {
		// Port 0 lets the system pick a free port, which getAddress reads back to build the URL.
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Status 200 with a fixed JSON body and no Content-Type header, the case this test is
		// about.
		plain.createContext("/", ex -> {
			byte[] body = "{\"type\":0}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		plain.start();
		try {
			List<String> got = post("http://127.0.0.1:" + plain.getAddress().getPort() + "/", ads(), "Ladylady/Cache/data");
			File saved = new File(Environment.getExternalStorageDirectory(), "Ladylady/Cache/data/reply.json");
			// Success is state 2 carrying the absolute path, built from the external storage root
			// plus the folder and file name given to start.
			assertEquals("2:" + saved.getAbsolutePath(), got.get(got.size() - 1));
			assertEquals("{\"type\":0}", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
		} finally {
			// stop(0) runs in finally so the server is released even when an assertion fails.
			plain.stop(0);
		}
	}

	@Test
	public void closedPoolAndEmptyFolderStillDownload() throws Exception {
		// The pool is closed first, and the test still expects the next start to run to
		// completion.
		DownloadPost.getInstance().closePool();
		// A null folder is expected to put the file in a fixed folder under external storage, as
		// the next line asserts.
		List<String> got = post(API, ads(), null);
		assertEquals("2:" + new File(Environment.getExternalStorageDirectory(), "dalvotor/reply.json").getAbsolutePath(), got.get(got.size() - 1));
	}

	@Test
	public void cacheFolderWithoutStorageIsRefusedWithItsReason() throws Exception {
		// the platform gives no external cache folder while shared storage is unavailable
		Context noStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public File getExternalCacheDir() {
				return null;
			}
		};
		List<String> got = new ArrayList<String>();
		// This overload takes a Context and no folder; got is read without waiting, so state 4
		// must be reported during the call, with no start message before it.
		DownloadPost.getInstance().start(noStorage, API, ads(), "reply.json", into(got));
		assertEquals(Arrays.asList("4:SD卡不可用"), got);
	}

	@Test
	public void noNetworkToastShowsAndItsThreadEnds() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network in the ConnectivityManager shadow, isNetworkAvailable reports
		// false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(UtilsNet.isNetworkAvailable(app));
		// The toast is polled for, since it appears after isNetworkAvailable returns.
		waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
		// Polls running with the thread name until it reports false, so the toast thread must
		// finish.
		waitFor(() -> !running("NoNetworkToast"));
	}
}
