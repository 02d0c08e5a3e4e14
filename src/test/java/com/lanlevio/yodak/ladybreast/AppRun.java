package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

import org.junit.Test;

/**
 * The start in the app's host (README): MainActivity under Robolectric with the backend replacement
 * running, left to run from the splash on, printing the screen it reached. Not part of `mvn test`.
 */
public class AppRun extends AppTest {
	@Test
	public void run() throws Exception {
		MainActivity main = start(MainActivity.class);
		waitFor(() -> next(main) != null);
		Intent reached = next(main);
		System.out.println("Reached: " + reached.getComponent().getShortClassName());
	}
}
