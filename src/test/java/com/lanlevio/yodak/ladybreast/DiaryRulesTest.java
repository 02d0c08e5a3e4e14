/*
 * Checks the diary rules without the diary screen: DiaryRequest.requestDiary around a date, called
 * through load, NoteActivity.indexOfEntry for a week column, and AdManager.getDateLabels. Entries
 * are added with DiaryTest.addEntry. The expected values put column 4 on the given day and shift
 * every other column by its distance from 4.
 */
package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlevio.yodak.ladybreast.bean.ShareDetail;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.DiaryRequest;

/** The rules under the diary: DiaryListener's reading of a week, NoteActivity.indexOfEntry, the week labels. */
public class DiaryRulesTest extends AppTest {

	/** What the diary request around the date hands its callback: the entries, or the error text. */
	static Object load(String date) throws Exception {
		// One reference holds the list on success or the message on error, and load returns once
		// either is set; the caller casts the result.
		AtomicReference<Object> got = new AtomicReference<>();
		DiaryRequest.requestDiary(Robolectric.buildActivity(Activity.class).setup().get(), date, new DiaryRequest.DiaryCallback() {
			@Override
			public void onLoaded(List<ShareDetail> diary) {
				got.set(diary);
			}

			@Override
			public void onError(String message) {
				got.set(message);
			}
		});
		waitFor(() -> got.get() != null);
		return got.get();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void weekReplySkipsPlaceholderDaysAndReadsEveryValue() throws Exception {
		login("rules", "小规");
		String id = DiaryTest.addEntry("2016.03.03", 52, 84, 66, 90);
		DiaryTest.addEntry("2016.03.05", 53, 85, 67, 91);
		// Asked around 2016.03.04, the week holds only the two added days, and days without an
		// entry are left out.
		List<ShareDetail> week = (List<ShareDetail>) load("20160304");
		assertEquals(2, week.size());
		ShareDetail e = week.get(0);
		// Content is the date without dots, and the four added numbers become likes, comments,
		// type and views in that order. Status, level, title, color and score are pinned at 50,
		// 30, "ok", "" and 21.5.
		assertEquals(Arrays.asList(id, "20160303", 52, 84, 66, 90, 50, 30, "ok", ""), Arrays.asList(String.valueOf(e.getId()),
				e.getContent(), e.getLikes(), e.getComments(), e.getType(), e.getViews(), e.getStatus(), e.getLevel(), e.getTitle(), e.getColor()));
		assertEquals(21.5f, e.getScore(), 0);
		assertEquals("20160305", week.get(1).getContent());

		// A week with no entries ends in the parse-failure message, and a four-digit date yields
		// text that contains "type":1.
		assertEquals("数据解析失败", load("20160320"));
		assertTrue(String.valueOf(load("2016")).contains("\"type\":1"));
	}

	@Test
	public void indexOfEntryFindsTheEntryOfAColumnOrSaysFalse() {
		NoteActivity note = start(NoteActivity.class);
		note.todayText.setText("2016.03.05");
		ShareDetail later = new ShareDetail(), earlier = new ShareDetail();
		later.setContent("20160308");
		earlier.setContent("20160302");
		note.noteEntries = Arrays.asList(later, earlier);
		// With today set to 2016.03.05 in column 4, column 7 is 03.08, the first entry, and column
		// 1 is 03.02, the second; the index comes back as a string.
		assertEquals("0", note.indexOfEntry(7));
		assertEquals("1", note.indexOfEntry(1));
		// Column 4 (03.05) has no entry, and column -1 falls on a day with no entry, so both give
		// "false".
		assertEquals("false", note.indexOfEntry(4));
		assertEquals("false", note.indexOfEntry(-1));
	}

	@Test
	public void weekLabelsCrossMonthLeapDayAndYearEnds() {
		AdManager m = AdManager.getInstance();
		// The first label is the day and weekday on two lines, and the second is the dotted date.
		// Column 1 from 2016.03.01 is three days back, 2016.02.27.
		assertArrayEquals(new String[] {"27\n周六", "2016.02.27"}, m.getDateLabels("2016.03.01", 1));
		// Input without dots works too, and three days after 20160226 is the leap day 02.29.
		assertArrayEquals(new String[] {"29\n周一", "2016.02.29"}, m.getDateLabels("20160226", 7));
		// Column 7 from 2015.12.30 crosses the year end into 2016.01.02.
		assertArrayEquals(new String[] {"02\n周六", "2016.01.02"}, m.getDateLabels("2015.12.30", 7));
		// An empty date at column 4 gives the same dotted date as DiaryTest.day(0).
		assertEquals(DiaryTest.day(0), m.getDateLabels("", 4)[1]);
	}
}
