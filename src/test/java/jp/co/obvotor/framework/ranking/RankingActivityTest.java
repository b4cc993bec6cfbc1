/*
 * Drives RankingActivity and RankingInsertService against a real ranking database that TestSupport
 * empties before each test. A score from the game goes through StartActivity.insertRanking into
 * the service, which this test runs by hand, and lands in a local stack table or on the server
 * depending on the application's isUseLocalStack. Opening the ranking sends stacked scores for the
 * saved account and then lists the total or this month's ranking. Loading happens off the main
 * thread, so the tests poll with waitFor before reading the list or a dialog.
 */
package jp.co.obvotor.framework.ranking;

import static jp.co.obvotor.TestSupport.dialogMessage;
import static jp.co.obvotor.TestSupport.emptyRankingDb;
import static jp.co.obvotor.TestSupport.press;
import static jp.co.obvotor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.obvotor.framework.R;
import jp.co.obvotor.framework.db.DBFramework;
import jp.co.obvotor.framework.db.TableRankingStack;
import jp.co.obvotor.mikumikujump.MikuMikuJumpApplication;
import jp.co.obvotor.mikumikujump.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

	private Connection db;

	@Before
	public void registerPlayers() throws Exception {
		// Columns are account, name, age and a flag. The rows checked below show Miku's 0 as 女 and
		// Rin's 1 as 男, and Rin's null age as an empty cell.
		db = emptyRankingDb();
		db.createStatement().execute("insert into ranking_user values('miku@example.com','Miku',16,0),('rin@example.com','Rin',null,1)");
		// Rin has one score of 30 in the current month, so it appears in both the total and the
		// monthly ranking.
		db.createStatement().execute("insert into ranking values('rin@example.com',30,now(),year(now()),month(now()))");
	}

	@After
	public void close() throws Exception {
		// Set by the unreachable-server test, and cleared here so later tests do not inherit it.
		System.clearProperty("ranking.db.url");
		db.close();
	}

	/**
	 * Ready means the head layout holds its single header line or a dialog has appeared, whichever
	 * comes first.
	 */
	static RankingActivity open() {
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		waitFor("the ranking", () -> ((LinearLayout) ranking.findViewById(R.id.lnlRankingHead)).getChildCount() == 1
				|| dialogMessage() != null);
		return ranking;
	}

	/**
	 * Cell texts of one line in the order place, point, date, name, age, sex.
	 */
	static List<String> row(RankingActivity ranking, int index) {
		LinearLayout line = (LinearLayout) ((LinearLayout) ranking.findViewById(R.id.lnlRanking)).getChildAt(index);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < line.getChildCount(); i++) {
			texts.add(((TextView) line.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	private static String title(RankingActivity ranking) {
		return ((TextView) ranking.findViewById(R.id.txvTitle)).getText().toString();
	}

	/** A score as the game hands it on at game over, through the service it starts. */
	private static void score(StartActivity launcher, long point) {
		launcher.insertRanking(point);
		// Robolectric only records a started service, so the recorded intent is used to create and
		// run the service here.
		Intent intent = shadowOf(launcher).getNextStartedService();
		Robolectric.buildService(RankingInsertService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Opens its own local database helper and closes it in finally, so counting does not leave a
	 * connection open.
	 */
	private static int stacked() {
		DBFramework local = new DBFramework(RuntimeEnvironment.getApplication());
		try (Cursor cursor = local.select(new TableRankingStack(), null)) {
			return cursor.getCount();
		} finally {
			local.close();
		}
	}

	@Test
	public void stackedScoresAreSentThenListedBestFirstWithTheOwnRowMarked() throws Exception {
		StartActivity launcher = Robolectric.setupActivity(StartActivity.class);
		launcher.getPref().edit().putString("ranking_account", "miku@example.com").commit();
		score(launcher, 45);
		waitFor("the first score", () -> stacked() == 1);
		score(launcher, 12);
		waitFor("the second score", () -> stacked() == 2);

		// The two stacked scores are sent before the list loads, giving 45 Miku, 30 Rin and 12
		// Miku in that order, with ties and dates filled per line.
		RankingActivity ranking = open();
		assertEquals(3, ((LinearLayout) ranking.findViewById(R.id.lnlRanking)).getChildCount());
		List<String> first = row(ranking, 0);
		assertEquals(List.of("1", "45", "Miku", "16", "女"), List.of(first.get(0), first.get(1), first.get(3), first.get(4), first.get(5)));
		assertTrue(first.get(2).matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		List<String> second = row(ranking, 1);
		assertEquals(List.of("2", "30", "Rin", "", "男"), List.of(second.get(0), second.get(1), second.get(3), second.get(4), second.get(5)));
		assertEquals("12", row(ranking, 2).get(1));

		LinearLayout lines = ranking.findViewById(R.id.lnlRanking);
		// Only lines of the saved account get the translucent red background, so Rin's line has
		// none.
		assertEquals(Color.argb(100, 230, 50, 50), ((ColorDrawable) lines.getChildAt(0).getBackground()).getColor());
		assertNull(lines.getChildAt(1).getBackground());
		assertEquals(0, stacked());
	}

	@Test
	public void scoresStackedBeforeTheRegistrationWasDeletedStayStackedForTheNextAccount() {
		StartActivity launcher = Robolectric.setupActivity(StartActivity.class);
		launcher.getPref().edit().putString("ranking_account", "miku@example.com").commit();
		score(launcher, 45);
		waitFor("the score", () -> stacked() == 1);
		// With the account gone before the ranking opens, nothing is sent and no error is shown,
		// and the score waits in the stack.
		launcher.getPref().edit().remove("ranking_account").commit();

		RankingActivity ranking = open();
		assertNull(dialogMessage());
		assertEquals("30", row(ranking, 0).get(1));
		assertEquals(1, stacked());
	}

	@Test
	public void theSwitchChangesBetweenTotalAndThisMonthAndIsRemembered() throws Exception {
		// A 99 from two months ago counts in the total ranking but not in this month's.
		db.createStatement().execute("insert into ranking values('miku@example.com',99,now() - interval 2 month,"
				+ "year(now() - interval 2 month),month(now() - interval 2 month))");
		RankingActivity ranking = open();
		assertEquals(ranking.getString(R.string.ranking_title_total), title(ranking));
		assertEquals("99", row(ranking, 0).get(1));

		ranking.findViewById(R.id.btnSwitch).performClick();
		waitFor("this month", () -> ranking.getString(R.string.ranking_title_month).equals(title(ranking)));
		assertEquals(1, ((LinearLayout) ranking.findViewById(R.id.lnlRanking)).getChildCount());
		assertEquals("30", row(ranking, 0).get(1));
		assertTrue(ranking.findViewById(R.id.btnSwitch).isEnabled());

		// A freshly opened ranking starts in monthly mode, so the switch's choice persists across
		// activities.
		assertEquals(ranking.getString(R.string.ranking_title_month), title(open()));
	}

	/** The application of a game that keeps no local stack. */
	public static class RemoteRankingApplication extends MikuMikuJumpApplication {
		@Override
		public boolean isUseLocalStack() {
			return false;
		}
	}

	@Test
	@Config(application = RemoteRankingApplication.class)
	public void withoutTheLocalStackTheServiceSendsTheScoreItself() throws Exception {
		StartActivity launcher = Robolectric.setupActivity(StartActivity.class);
		launcher.getPref().edit().putString("ranking_account", "miku@example.com").commit();
		score(launcher, 77);
		// The service writes from another thread, so the server table is polled until the 77 shows
		// up.
		waitFor("the remote score", () -> {
			try {
				ResultSet rs = db.createStatement().executeQuery("select point from ranking where account='miku@example.com'");
				return rs.next() && rs.getLong(1) == 77;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(0, stacked());
	}

	@Test
	public void anUnreachableServerShowsTheNetworkErrorAndClosesOnOk() {
		// Port 1 with a two-second connect timeout makes the connection fail fast instead of
		// hanging the test.
		System.setProperty("ranking.db.url", "jdbc:mysql://127.0.0.1:1/mikumikujump?connectTimeout=2000");
		RankingActivity ranking = open();
		assertEquals(ranking.getString(R.string.ranking_dialog_network_error), dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ranking.isFinishing());
	}
}
