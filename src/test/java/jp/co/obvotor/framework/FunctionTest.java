/*
 * Exercises the static helpers of Function under Robolectric by calling them directly and
 * comparing exact strings, numbers or view trees. The helpers covered are time and date formatting
 * and parsing, tie-aware rank maps, direction and distance between points, bitmap scaling and
 * rotation, box overlap and random draws. Also covered are building a header plus a scrolling list
 * of rows into a layout, appending to a file on external storage, and finding sound files under a
 * folder.
 */
package jp.co.obvotor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.obvotor.framework.object.Point;
import jp.co.obvotor.framework.object.RectObject.Dist;
import jp.co.obvotor.framework.object.Scale;
import jp.co.obvotor.mikumikujump.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class FunctionTest {

	@Test
	public void timesAndDatesAreFormattedAndParsed() {
		// 125300 ms is 125 s and 300 ms, so 2 minutes, 5 seconds and the leftover milliseconds;
		// the Japanese form with 125005 shows that leftover printed as plain 5, not padded to 005.
		assertEquals("2m5s300", Function.getTimeString(125300L));
		assertEquals("2分5秒5", Function.getTimeStringJP(125005L));
		// The simple form pads minutes and seconds to two digits and drops the milliseconds.
		assertEquals("02:05", Function.getTimeStringSimple(125300L));
		assertEquals("09:05:07", Function.getTimeString(9, 5, 7));
		assertEquals("2026/12/17 10:00:00", Function.getDateTimeString(Timestamp.valueOf("2026-12-17 10:00:00")));
		// The parser accepts unpadded month, day and hour ("3/5", "7:08"), and the two checks
		// below expect them padded back.
		Calendar cal = Function.getCalendar("2026/3/5", "7:08");
		assertEquals("20260305", Function.getDateStringWithoutSlash(cal));
		assertEquals("07:08:00", Function.getTimeString(cal));
		assertTrue(Function.getNowString().matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));

		// the next coming time: a passed minute is tomorrow, and a weekday is waited for
		Calendar now = Calendar.getInstance();
		// Built from the current hour and minute, so the moment is at or before now by the time it
		// is parsed.
		String passed = Function.getTimeString(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		// A time already passed must resolve to a later date, not to the same moment today.
		assertTrue(Function.getTimeComeDate(passed).after(now));
		// With only the last of the seven trailing arguments set to 1, the test expects a Sunday
		// at most seven days ahead.
		Calendar sunday = Function.getTimeComeDate(passed, 0, 0, 0, 0, 0, 0, 1);
		assertEquals(Calendar.SUNDAY, sunday.get(Calendar.DAY_OF_WEEK));
		assertTrue(sunday.getTimeInMillis() - now.getTimeInMillis() <= 7L * 24 * 3600 * 1000);
		// With all seven of those arguments 0, the string form gives null.
		assertNull(Function.getTimeComeDateString(passed, 0, 0, 0, 0, 0, 0, 0));
	}

	@Test
	public void ranksShareATieAndSkipTheNextPlaces() {
		// Keys are player ids 1 to 5 and values their scores.
		Map<Integer, Integer> points = new HashMap<>();
		int[] scores = { 5, 3, 3, 2, 1 };
		for (int i = 0; i < scores.length; i++) {
			points.put(i + 1, scores[i]);
		}
		// Keys of the result are places and values the ids holding them. Ids 2 and 3 both scored
		// 3, so they share place 2, place 3 is skipped and id 4 takes place 4.
		assertEquals("{1=[1], 2=[2, 3], 4=[4], 5=[5]}", Function.getRankMap(points, 5).toString());
		// Id 1 drops to 0 and id 5 rises to 9, so the two swap places while the tie at place 2
		// stays.
		points.put(1, 0);
		points.put(5, 9);
		assertEquals("{1=[5], 2=[2, 3], 4=[4], 5=[1]}", Function.getRankMap(points, 5).toString());
	}

	@Test
	public void directionsDistancesAndOverlaps() {
		Point base = new Point(0, 0);
		// (30,10) is mostly horizontal, so it is RIGHT. The equal offsets at (-10,-10) give
		// UP_LEFT, and (0,5) gives DOWN, so y grows downward.
		assertEquals(Dist.RIGHT, Function.getDist(base, new Point(30, 10)));
		assertEquals(Dist.UP_LEFT, Function.getDist(base, new Point(-10, -10)));
		assertEquals(Dist.DOWN, Function.getDist(base, new Point(0, 5)));
		// A point on the base itself has no direction, so the result is null.
		assertNull(Function.getDist(base, new Point(0, 0)));
		// The four-way form resolves an exact diagonal (10,10) to DOWN, while (-11,10), with the
		// larger horizontal part, gives LEFT.
		assertEquals(Dist.DOWN, Function.getDist4(base, new Point(10, 10)));
		assertEquals(Dist.LEFT, Function.getDist4(base, new Point(-11, 10)));
		// A 3-4-5 right triangle, so the distance is exactly 5.
		assertEquals(5.0, Function.getDistance(0, 0, 3, 4), 0);

		Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		// The expected 10x20 matches scaling the 40x20 image to height 10 (20x10), then turning it
		// by 90 degrees.
		Bitmap rotated = Function.getImageSetRotateSetHeight(image, 10, 90);
		assertEquals(10, rotated.getWidth());
		assertEquals(20, rotated.getHeight());
		assertEquals(30, Function.getImage(image, 60, 30).getHeight());

		Scale ten = new Scale(10, 10);
		// Two 10x10 boxes at (0,0) and (9,9) share a one-pixel corner and count as overlapping. At
		// (10,0) they only meet on an edge and do not.
		assertTrue(Function.isOverlap(base, ten, new Point(9, 9), ten));
		assertFalse(Function.isOverlap(base, ten, new Point(10, 0), ten));
		// 200 draws check that getRandomNumber(3) stays within 0..3 inclusive, and that chances of
		// 100 and 0 give always true and always false.
		for (int i = 0; i < 200; i++) {
			int n = Function.getRandomNumber(3);
			assertTrue(n >= 0 && n <= 3);
			assertTrue(Function.getRandomResult(100));
			assertFalse(Function.getRandomResult(0));
		}
	}

	@Test
	public void createListBuildsAHeaderAndRowsWithAButtonColumn() {
		// createList finds the target by id in the activity, so the layout has to be attached to a
		// live activity's content first.
		Activity activity = Robolectric.setupActivity(StartActivity.class);
		LinearLayout target = new LinearLayout(activity);
		target.setId(View.generateViewId());
		activity.addContentView(target, new LinearLayout.LayoutParams(100, 100));
		ArrayList<ArrayList<String>> rows = new ArrayList<>();
		rows.add(new ArrayList<>(Arrays.asList("a", "open a")));
		rows.add(new ArrayList<>(Arrays.asList("b", "open b")));
		List<Object> clicked = new ArrayList<>();
		// Here the 1 selects the "action" column as buttons. The test expects one button per row,
		// each tagged with the object at the same index of the tag list, so clicking the second
		// reports "B".
		ArrayList<Button> buttons = Function.createList(activity, target.getId(), new ArrayList<>(Arrays.asList("name", "action")),
				new ArrayList<>(Arrays.asList(0.5f, 0.5f)), rows, null, 1, new ArrayList<Object>(Arrays.asList("A", "B")),
				v -> clicked.add(v.getTag()));
		// The target gets two children: a layout holding the header row, and a scroll view whose
		// inner layout holds one line per row.
		assertEquals(2, target.getChildCount());
		LinearLayout header = (LinearLayout) ((LinearLayout) target.getChildAt(0)).getChildAt(0);
		assertEquals("action", ((TextView) header.getChildAt(1)).getText().toString());
		LinearLayout body = (LinearLayout) ((ScrollView) target.getChildAt(1)).getChildAt(0);
		assertEquals("b", ((TextView) ((LinearLayout) body.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals(2, buttons.size());
		buttons.get(1).performClick();
		assertEquals(Arrays.asList("B"), clicked);

		// A second call with no rows still leaves two children, so earlier content is replaced
		// rather than added to.
		Function.createList(activity, target.getId(), new ArrayList<>(Arrays.asList("name")), new ArrayList<>(Arrays.asList(1f)),
				new ArrayList<>());
		assertEquals(2, target.getChildCount());
	}

	@Test
	public void filesAreAppendedAndSoundFilesFoundInSubfolders() throws Exception {
		// Two writes to the same file append, and each line gets a bracketed prefix before the
		// text.
		Function.writeFileForSDCard("logs", "log.txt", "first");
		Function.writeFileForSDCard("logs", "log.txt", "second");
		File log = new File(Environment.getExternalStorageDirectory(), "logs/log.txt");
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(1).matches("\\[.+\\]second"));

		// A .txt file and an empty subfolder alone do not count as sound. Files ending in m4a, mid
		// and ogg count, including one inside a subfolder.
		File music = Files.createTempDirectory("music").toFile();
		new File(music, "deep").mkdir();
		new File(music, "notes.txt").createNewFile();
		assertFalse(Function.isExistSoundFile(music));
		new File(music, "deep/a.m4a").createNewFile();
		new File(music, "b.mid").createNewFile();
		new File(music, "c.ogg").createNewFile();
		assertTrue(Function.isExistSoundFile(music));
		// The names are sorted through a TreeSet, so the check does not depend on the order the
		// files are returned in.
		TreeSet<String> names = new TreeSet<>();
		for (File f : Function.getSoundFiles(music)) {
			names.add(f.getName());
		}
		assertEquals("[a.m4a, b.mid, c.ogg]", names.toString());
	}
}
