package jp.co.obvotor.mikumikujump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.obvotor.framework.ranking.RankingActivity;
import jp.co.obvotor.mikumikujump.activity.GameActivity;
import jp.co.obvotor.mikumikujump.activity.StartActivity;
import jp.co.obvotor.mikumikujump.db.DBApplication;
import jp.co.obvotor.mikumikujump.db.TableSetting;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	static void storeBestTime(String seconds) {
		DBApplication db = new DBApplication(RuntimeEnvironment.getApplication());
		HashMap<Integer, Object> values = new HashMap<>();
		values.put(0, 1);
		db.delete(new TableSetting(), values);
		values.put(1, seconds);
		db.insert(new TableSetting(), values);
		db.success();
		db.close();
	}

	@Test
	public void showsTheBestTimeAndZeroWithoutOne() {
		StartActivity empty = Robolectric.setupActivity(StartActivity.class);
		assertEquals("0", ((TextView) empty.findViewById(R.id.txvTime)).getText().toString());

		storeBestTime("73");
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals("73", ((TextView) controller.get().findViewById(R.id.txvTime)).getText().toString());
	}

	@Test
	public void startPassesTheChosenSettingsAndRankingOpensTheRanking() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity start = controller.get();
		start.findViewById(R.id.rdoVibrateOff).performClick();
		start.findViewById(R.id.btnStart).performClick();
		Intent game = shadowOf(start).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(0, game.getIntExtra("PARAM_VIBRATE", -1));
		assertEquals(1, game.getIntExtra("PARAM_SOUND", -1));

		// the buttons come back when the launcher shows again
		controller.pause().stop().restart().resume();
		assertTrue(start.findViewById(R.id.btnRanking).isEnabled());
		start.findViewById(R.id.btnRanking).performClick();
		assertEquals(RankingActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
