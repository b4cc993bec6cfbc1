/*
 * Covers what ParentActivity gives the game's activities, using StartActivity as the subject. It
 * checks disabling all buttons but one, filling a placeholder in a string resource, adding to a
 * stored long, and sound, music and vibration that only act when their switch field is on. It also
 * checks drawing and hit-testing of a CanvasButton on a real bitmap canvas, and that a
 * CustomSurfaceView runs its game loop on a thread until the thread is interrupted.
 */
package jp.co.obvotor.framework.views;

import static jp.co.obvotor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jp.co.obvotor.framework.Function;
import jp.co.obvotor.framework.canvas.CanvasButton;
import jp.co.obvotor.mikumikujump.R;
import jp.co.obvotor.mikumikujump.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class ParentActivityTest {

	private final StartActivity activity = Robolectric.setupActivity(StartActivity.class);

	@Test
	public void buttonsAreDisabledTogetherExceptTheIgnoredAndMessagesFilled() {
		// Every button is disabled except the id passed as the one to leave alone.
		activity.setButtonEnabled(false, R.id.btnTweet);
		assertFalse(activity.findViewById(R.id.btnStart).isEnabled());
		assertFalse(activity.findViewById(R.id.btnRanking).isEnabled());
		assertTrue(activity.findViewById(R.id.btnTweet).isEnabled());
		assertEquals("ゲームオーバー\n記録：42秒", activity.getReplaceString(R.string.game_gameover, "42"));
		// Each call adds its delta to the stored long, so 5 and then -2 give 3.
		Function.updatePoint(activity, "point", 5);
		Function.updatePoint(activity, "point", -2);
		assertEquals(3, activity.getPref().getLong("point", 0));
		assertTrue(Function.showProgressDialog(activity, R.string.button_tweet_progress).isShowing());
	}

	@Test
	public void soundsMusicAndVibrationFollowTheirSwitches() {
		HashMap<Integer, Float> sounds = new HashMap<>();
		// The map goes from sound resource to playback volume.
		sounds.put(R.raw.a, 0.5f);
		activity.setSound(sounds);
		// With the sound switch off, nothing plays.
		activity.playSound(R.raw.a);
		assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.a));
		activity.sound = true;
		activity.playSound(R.raw.a);
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.a));

		// Registers a 1000 ms duration so the shadow media player can prepare the music resource.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://jp.co.obvotor.mikumikujump/" + R.raw.bgm),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity.setMp(R.raw.bgm, 0.8f, true);
		activity.playMp();
		assertTrue(activity.mediaPlayer.isPlaying());
		assertTrue(activity.mediaPlayer.isLooping());
		activity.pauseMp();
		assertFalse(activity.mediaPlayer.isPlaying());

		// Sets 30 ms as the duration, but nothing vibrates until the vibrate switch is on.
		activity.setVibrate(30);
		activity.vibrate();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(vibrator).isVibrating());
		activity.vibrate = true;
		activity.vibrate();
		assertEquals(30, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCanvasButtonDrawsItselfAndIsHitOnItsEdges() {
		// At (10,10) and 40 by 20, the button spans x 10..50 and y 10..30.
		CanvasButton button = new CanvasButton(10, 10, 40, 20, "");
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		Paint back = new Paint();
		back.setColor(Color.BLUE);
		Paint frame = new Paint();
		frame.setColor(Color.RED);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(2);
		button.show(new Canvas(bitmap), back, frame, new Paint());
		// The middle is filled with the back paint, the left edge is drawn by the 2-pixel red
		// stroke, and outside the button stays transparent.
		assertEquals(Color.BLUE, bitmap.getPixel(30, 20));
		assertEquals(Color.RED, bitmap.getPixel(10, 20));
		assertEquals(0, bitmap.getPixel(5, 5));

		// The far corner (50,30) counts as a hit, but half a pixel beyond does not, so the edges
		// are inclusive.
		assertTrue(button.isTouch(50, 30));
		assertFalse(button.isTouch(50.5f, 30));
	}

	@Test
	public void aCustomSurfaceViewLoopsUntilInterrupted() throws Exception {
		AtomicInteger loops = new AtomicInteger();
		CustomSurfaceView view = new CustomSurfaceView(activity, 10, 10, 5) {
			@Override
			protected void gameLoop() {
				loops.incrementAndGet();
			}

			@Override
			protected void paintLoop(Canvas canvas) {
			}

			@Override
			protected boolean onTouchEventSub(MotionEvent ev) {
				return loops.get() > 0;
			}
		};
		Thread thread = new Thread(view);
		thread.start();
		waitFor("a few loops", () -> loops.get() >= 3);
		// The view hands touches to onTouchEventSub and returns its answer, which is true only
		// once the loop has run.
		assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		// Interrupting the thread must end run within two seconds.
		thread.interrupt();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}
}
