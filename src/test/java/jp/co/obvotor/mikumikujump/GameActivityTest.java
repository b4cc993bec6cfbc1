/*
 * Plays GameActivity end to end on Robolectric, starting from StartActivity and going through
 * play, losing lives, game over, the back-key dialog and the activity's lifecycle. The surface
 * shadow below hands out Bitmap-backed canvases so the game's drawing thread can run. The helpers
 * reach into mainView's fields by name to shorten the countdown, place items, set time and life,
 * and find the dialog buttons drawn on the canvas. Game state is read through the gameStatus
 * field, and the tests poll for it because the game runs on its own thread.
 */
package jp.co.obvotor.mikumikujump;

import static jp.co.obvotor.TestSupport.get;
import static jp.co.obvotor.TestSupport.set;
import static jp.co.obvotor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import jp.co.obvotor.framework.Function;
import jp.co.obvotor.framework.ranking.RankingInsertService;
import jp.co.obvotor.framework.views.CustomAdView;
import jp.co.obvotor.mikumikujump.activity.GameActivity;
import jp.co.obvotor.mikumikujump.activity.StartActivity;
import jp.co.obvotor.mikumikujump.old.CanvasDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameActivityTest.DrawableSurfaceView.class)
public class GameActivityTest {

	/** The device's part: a surface whose holder locks a Bitmap-backed Canvas. */
	@Implements(SurfaceView.class)
	public static class DrawableSurfaceView extends ShadowSurfaceView {
		/**
		 * Each lock returns a fresh 480x800 canvas, so drawing goes somewhere and nothing carries
		 * over between frames.
		 */
		private final SurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Before
	public void registerTheMusic() {
		// Lets the shadow media player prepare the background music with a 1000 ms duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://jp.co.obvotor.mikumikujump/" + R.raw.bgm),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static Intent gameIntent(int vibrate, int sound) {
		// Both switches are passed as ints, 1 meaning on in the tests below.
		return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("PARAM_VIBRATE", vibrate).putExtra("PARAM_SOUND", sound);
	}

	private static String status(GameActivity game) {
		return String.valueOf((Object) get(game, "gameStatus"));
	}

	/** Starts the game and waits through a shortened countdown into play. */
	static GameActivity play(Intent intent) {
		return play(Robolectric.buildActivity(GameActivity.class, intent));
	}

	private static GameActivity play(ActivityController<GameActivity> controller) {
		GameActivity game = controller.setup().get();
		set(get(game, "mainView"), "startCount", 1);
		waitFor("play", () -> "PLAYING".equals(status(game)));
		return game;
	}

	/** Puts an item onto the runner's lane just before the runner until the life becomes expected. */
	private static void hit(GameActivity game, String kind, int expectedLife) throws Exception {
		Object view = get(game, "mainView");
		// The item class and its kind are reached by reflection, and an item is built from a kind
		// name and a position.
		Class<?> kindType = Class.forName(GameActivity.class.getName() + "$FieldItemKind");
		Constructor<?> item = Class.forName(GameActivity.class.getName() + "$FieldItem")
				.getDeclaredConstructor(kindType, int.class, int.class);
		item.setAccessible(true);
		// Half the wave image's height plus one is the x at which a placed item is expected to
		// reach the runner.
		int x = ((Bitmap) get(view, "wave1")).getHeight() / 2 + 1;
		// Up to 40 tries, 250 ms apart (about 10 s in all), each replacing the items with a single
		// new one until the life reaches the expected value.
		for (int i = 0; i < 40 && (int) get(view, "lifePoint") != expectedLife; i++) {
			set(view, "damagingCount", 0);
			ArrayList<Object> items = new ArrayList<>();
			items.add(item.newInstance(Enum.valueOf(kindType.asSubclass(Enum.class), kind), x, 0));
			set(view, "fieldItemList", items);
			Thread.sleep(250);
		}
		assertEquals(expectedLife, (int) get(view, "lifePoint"));
	}

	/** Touches button index of the dialog drawn on the game's canvas. */
	private static void touchDialogButton(GameActivity game, int index) {
		View view = get(game, "mainView");
		waitFor("dialog", () -> get(view, "buttonRangeList") != null);
		ArrayList<CanvasDialog.ButtonRange> ranges = get(view, "buttonRangeList");
		CanvasDialog.ButtonRange range = ranges.get(index);
		int width = get(view, "width");
		// Dialog ranges are in the rotated drawing frame. Touch x is the width minus the range's
		// middle y, and touch y is the range's middle x; with width 480, y 100 and height 40, x is
		// 360.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				width - range.getY() - range.getHeight() / 2f, range.getX() + range.getWidth() / 2f, 0));
	}

	private static void gameOver(GameActivity game, long timeMillis) throws Exception {
		set(get(game, "mainView"), "time", timeMillis);
		set(get(game, "mainView"), "lifePoint", 1);
		hit(game, "WAVE", 0);
		waitFor("game over", () -> "DIALOG_GAME_OVER".equals(status(game)));
	}

	@Test
	public void playsToGameOverFromTheLauncherKeepingOnlyALongerTime() throws Exception {
		// Seeds a best time of 10 seconds, so the 42 below is longer and must be kept.
		StartActivityTest.storeBestTime("10");
		ActivityController<StartActivity> launcher = Robolectric.buildActivity(StartActivity.class).setup();
		launcher.get().findViewById(R.id.btnStart).performClick();
		Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
		launcher.get().getPref().edit().putString("ranking_account", "player@example.com").commit();

		GameActivity game = play(intent);
		gameOver(game, 42000);
		touchDialogButton(game, 0);
		assertTrue(game.isFinishing());
		Intent service = shadowOf(game).getNextStartedService();
		assertEquals(RankingInsertService.class.getName(), service.getComponent().getClassName());
		assertEquals("player@example.com", service.getStringExtra("PARAM_RANKING_TO_RANKING_INSERT_SERVICE_ACCOUNT"));
		// 42000 ms reaches the ranking service as 42 points, for the saved account.
		assertEquals(42L, service.getLongExtra("PARAM_RANKING_TO_RANKING_INSERT_SERVICE_POINT", 0));

		// The launcher rereads the best time when it comes back to the front.
		launcher.pause().stop().restart().resume();
		assertEquals("42", ((TextView) launcher.get().findViewById(R.id.txvTime)).getText().toString());

		// a shorter time is not kept, and without an account nothing goes to the ranking
		launcher.get().getPref().edit().remove("ranking_account").commit();
		GameActivity shorter = play(gameIntent(0, 0));
		gameOver(shorter, 5000);
		touchDialogButton(shorter, 0);
		assertTrue(shorter.isFinishing());
		// With no account, no service is started, and 5 seconds does not replace the 42.
		assertNull(shadowOf(shorter).getNextStartedService());
		launcher.pause().stop().restart().resume();
		assertEquals("42", ((TextView) launcher.get().findViewById(R.id.txvTime)).getText().toString());
	}

	@Test
	public void aWaveTakesALifeAndVibratesAndAHeartGivesOneBack() throws Exception {
		GameActivity game = play(gameIntent(1, 1));
		// Life goes from 5 to 4, and with vibration on, the hit vibrates for 100 ms.
		hit(game, "WAVE", 4);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		waitFor("the vibration", () -> shadowOf(vibrator).getMilliseconds() == 100);
		hit(game, "HEART", 5);
	}

	@Test
	public void theBackKeyPausesAndItsDialogResumesOrLeaves() throws Exception {
		GameActivity game = play(gameIntent(0, 0));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The back key is consumed and opens the back dialog; button 1 resumes play and button 0
		// leaves.
		assertTrue(game.dispatchKeyEvent(back));
		assertEquals("DIALOG_BACK_BUTTON", status(game));
		touchDialogButton(game, 1);
		assertEquals("PLAYING", status(game));
		assertTrue(!game.isFinishing());

		game.dispatchKeyEvent(back);
		touchDialogButton(game, 0);
		assertTrue(game.isFinishing());
		// Leaving must also end the drawing loop thread within three seconds.
		Thread loop = get(get(game, "mainView"), "thread");
		loop.join(3000);
		assertTrue("the game loop ends with the game", !loop.isAlive());
	}

	@Test
	public void aPauseDialogStaysPausedWhenTheGameComesBackAndTheLoopEndsWithTheActivity() throws Exception {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, gameIntent(0, 0));
		GameActivity game = play(controller);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.pause().stop().restart().resume();
		Object items = get(get(game, "mainView"), "fieldItemList");
		Thread.sleep(500);
		// The item list object is unchanged after half a second, so the game loop does not advance
		// while the dialog is up, even after a resume.
		assertSame("nothing moves behind the dialog", items, get(get(game, "mainView"), "fieldItemList"));

		Thread loop = get(get(game, "mainView"), "thread");
		// Destroying the activity must end the loop thread as well.
		controller.pause().stop().destroy();
		loop.join(3000);
		assertTrue("the game loop ends with the activity", !loop.isAlive());
	}

	@Test
	public void theBannerTakesItsHeightFromTheMainArea() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class, gameIntent(0, 0)).setup().get();
		// The main area's height is the display height minus one and a half times getPix(game,
		// 50), and the banner area holds the ad view.
		int expected = Function.getDisplayHeight(game) - (int) (Function.getPix(game, 50) * 1.5);
		assertEquals(expected, game.findViewById(R.id.lnlMain).getLayoutParams().height);
		ViewGroup ad = game.findViewById(R.id.lnlAdMob);
		assertTrue(ad.getChildAt(0) instanceof CustomAdView);
	}
}
