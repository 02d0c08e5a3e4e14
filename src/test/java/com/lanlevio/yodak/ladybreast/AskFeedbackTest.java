/*
 * Drives the ask screen and the feedback screen through Robolectric against BackendServer.
 * sendFeedback logs in, follows the side menu to AdviceActivity, types the text and sends it. Each
 * feedback test then checks the toast and the request that BackendServer logged. Robolectric only
 * records the starts of screens, so each next screen is started by hand.
 */
package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: the ask tab (web page, dialer links) and feedback from the side menu. */
public class AskFeedbackTest extends AppTest {

	/** The feedback requests the backend replacement has received. */
	private static List<Map<String, String>> received() throws Exception {
		// Reads the log field of BackendServer's store by reflection; the tests treat the last
		// entry as the newest request.
		return stored("log");
	}

	/** Logs in, opens feedback from the side menu and sends the text; returns the feedback screen. */
	private static AdviceActivity sendFeedback(String uid, String text) throws Exception {
		HomeActivity home = login(uid, "反馈用户");
		assertEquals(AdviceActivity.class.getName(), opens(home, R.id._advice_btn));
		assertTrue(home.isFinishing());
		// The click only recorded the start, so the feedback screen is built here from a plain
		// intent.
		AdviceActivity advice = start(AdviceActivity.class);
		((EditText) advice.findViewById(R.id.advice_et)).setText(text);
		click(advice, R.id.top_right_btn_iv);
		// Sending ends by starting HomeActivity and finishing the feedback screen, whether the
		// server accepts the text or refuses it.
		waitForStart(advice, HomeActivity.class);
		assertTrue(advice.isFinishing());
		return advice;
	}

	@Test
	public void askPageLoadsTelLinksOpenTheDialerOtherLinksLoadInPlaceBackGoesHome() throws Exception {
		AskActivity ask = start(AskActivity.class);
		WebView web = ask.findViewById(R.id.ask_webview);
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://app.service.example/ask.html", page);
		String html;
		// The page is fetched over HTTP from BackendServer so that a dialer link can be taken from
		// its real markup.
		try (InputStream in = new URL(page).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher tel = Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(html);
		assertTrue(tel.find());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// true means the WebView does not load the link itself; the app starts an ACTION_VIEW
		// intent with the same tel: URI, and the page stays put.
		assertTrue(client.shouldOverrideUrlLoading(web, tel.group(1)));
		Intent dial = shadowOf(ask).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals(tel.group(1), dial.getDataString());
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		// Any other link also returns true, but the app loads it into the same WebView and starts
		// no screen.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://media.service.example/ad/1.html"));
		assertNull(shadowOf(ask).getNextStartedActivity());
		assertEquals("http://media.service.example/ad/1.html", shadowOf(web).getLastLoadedUrl());

		assertEquals(HomeActivity.class.getName(), opens(ask, R.id.top_left_btn_iv));
		assertTrue(ask.isFinishing());
	}

	@Test
	public void feedbackIsSentThanksShowAndHomeOpens() throws Exception {
		sendFeedback("t8-feedback", "希望多一些视频");
		assertEquals("感谢您的反馈。", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = received().get(received().size() - 1);
		assertEquals("suggestsupdate", sent.get("do"));
		assertEquals("希望多一些视频", sent.get("suggest"));
		assertEquals("t8-feedback", sent.get("username"));
	}

	@Test
	public void feedbackKeepsLineBreaksSpacesAndSymbols() throws Exception {
		sendFeedback("t8-feedback-3", "第一行\n第二行 A&B #1");
		assertEquals("感谢您的反馈。", ShadowToast.getTextOfLatestToast());
		assertEquals("第一行\n第二行 A&B #1", received().get(received().size() - 1).get("suggest"));
	}

	@Test
	public void feedbackTheServerRejectsShowsFailureAndHomeOpens() throws Exception {
		// Taken before sending, so the check below shows that the refused request was never added
		// to the log.
		int before = received().size();
		// The server refuses feedback without text.
		sendFeedback("t8-feedback-2", "");
		assertEquals("反馈失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(before, received().size());
	}

	@Test
	public void feedbackBackReturnsHome() throws Exception {
		AdviceActivity advice = start(AdviceActivity.class);
		assertEquals(HomeActivity.class.getName(), opens(advice, R.id.top_left_btn_iv));
		assertTrue(advice.isFinishing());
	}
}
