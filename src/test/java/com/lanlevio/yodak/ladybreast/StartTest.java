package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Job 1: the splash fetches the video lists, then opens the guide on the first start and Home later. */
public class StartTest extends AppTest {
	@Test
	public void firstStartOpensGuideThenLaterStartsOpenHome() throws Exception {
		final MainActivity first = start(MainActivity.class);
		assertEquals(Loading.class.getName(), waitForStart(first, Loading.class).getComponent().getClassName());
		for (int type : new int[] {1, 2, 4, 7, 8, 9, 10, 12}) {
			File list = new File(first.getExternalFilesDir(null), type + ".dalvotor");
			waitFor(() -> list.exists());
		}
		assertTrue(first.isFinishing());

		MainActivity second = start(MainActivity.class);
		assertEquals(HomeActivity.class.getName(), waitForStart(second, HomeActivity.class).getComponent().getClassName());
	}
}
