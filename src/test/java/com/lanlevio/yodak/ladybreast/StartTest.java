package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

/** Job 1: the splash fetches the video lists, then opens the guide on the first start and Home later. */
public class StartTest extends AppTest {
	@Test
	public void firstStartOpensGuideThenLaterStartsOpenHome() throws Exception {
		final MainActivity first = start(MainActivity.class);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(first);
		// The first-start flag is written only when the guide opens, after three seconds.
		shadowOf(first.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(next(first));
		assertFalse(preferences.contains("Start"));
		assertEquals(Loading.class.getName(), waitForStart(first, Loading.class).getComponent().getClassName());
		assertTrue(preferences.getBoolean("Start", false));
		for (int type : new int[] {1, 2, 4, 7, 8, 9, 10, 12}) {
			File list = new File(first.getExternalFilesDir(null), type + ".dalvotor");
			waitFor(() -> list.exists());
		}
		assertTrue(first.isFinishing());

		MainActivity second = start(MainActivity.class);
		assertEquals(HomeActivity.class.getName(), waitForStart(second, HomeActivity.class).getComponent().getClassName());
	}
}
