/*
 * Runs a one-button side-scrolling jump game that is drawn sideways on a SurfaceView. The activity
 * reads the vibration and sound flags from its intent, builds the view and starts the game thread.
 * Each tick the thread advances the state, then draws a frame. gameStatus and isPlaying are shared
 * between that thread, touch handling and lifecycle callbacks: countdown, then play, then canvas
 * dialogs for the back key and game over. Game over saves the best time in seconds under setting
 * key 1, and the OK button passes the time to insertRanking before finishing.
 */
package jp.co.obvotor.mikumikujump.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.obvotor.framework.Function;
import jp.co.obvotor.framework.views.ParentActivity;
import jp.co.obvotor.mikumikujump.R;
import jp.co.obvotor.mikumikujump.db.DBApplication;
import jp.co.obvotor.mikumikujump.db.TableSetting;
import jp.co.obvotor.mikumikujump.old.CanvasDialog;
import jp.co.obvotor.mikumikujump.old.FunctionOld;
import jp.co.obvotor.mikumikujump.old.TableSettingParent;

public class GameActivity extends ParentActivity {

	public static final int STARTUP_COMPLETE = 1;
	
	/**
	 * Moving obstacle or pickup. x is the coordinate along the scroll direction, drawn as canvas
	 * y, and starts beyond the far edge. y is the lane offset, drawn as canvas x.
	 */
	private static class FieldItem {
		private FieldItemKind kind;
		private int x;
		private int y;
		
		public FieldItem(FieldItemKind kind, int x, int y) {
			this.kind = kind;
			this.x = x;
			this.y = y;
		}

		public FieldItemKind getKind() {
			return kind;
		}
		
		public int getX() {
			return x;
		}
		
		public void setX(int x) {
			this.x = x;
		}
		
		public int getY() {
			return y;
		}
	}
	
	private enum FieldItemKind {
		WAVE, HEART;
	}
	
	private enum GameStatus {
		START_COUNT_DOWN, PLAYING, DIALOG_BACK_BUTTON, DIALOG_GAME_OVER;
	}
	
	private class MainView extends SurfaceView implements Runnable {
		/**
		 * Milliseconds between ticks once the countdown is over; the countdown itself ticks once
		 * per second.
		 */
		private final int THREAD_SLEEP_TIME = 100;
		// 背景色
		private final int BACK_COLOR = Color.parseColor("#FFFFFF"); 
		private final int LIFE_POINT_START = 5;
		private final int JUMP_COUNT_MAX = 5;
		private final int FIELD_ITEM_COUNT_MAX = 5;
		private final int FIELD_ITEM_Y_COUNT_MAX = 3;
		private final int START_DAMAGING_COUNT = 3;
		private final int WALL_FRAME_MAX = 20;
		private final int START_COUNT_MAX = 5;
		private final int LIFE_POINT_MAX = 10;
		
		//変数用
		private int width;
		private int height;
		private Paint pntText;
		private Paint pntBigText;
		private Paint pntLine;
		private Bitmap chara1;
		private Bitmap chara2;
		private Bitmap chara3;
		private Bitmap chara4;
		private Bitmap wave1;
		private Bitmap clash;
		private Bitmap heart;
		private Bitmap negi;
		/** キャラクタのアニメーション画像NO */ 
		private int characterAnimationFrameNo;
		private int wallAnimationFrameNo;
		/** タッチ中の場合trueを設定する */
		private boolean isTouch;
		/** キャラクターのY座標（Xは固定） */
		private int charaY;
		/**
		 * Number of half-character-width steps the character is above the ground, from 0 to
		 * JUMP_COUNT_MAX.
		 */
		private int jumpCount;
		private ArrayList<FieldItem> fieldItemList;
		private int lifePoint;
		/**
		 * Ticks left in which the character is shown hurt, does not animate and cannot be hit
		 * again; set to START_DAMAGING_COUNT by a wave.
		 */
		private int damagingCount;
		/**
		 * Item hit in the latest tick, kept only so paintLoop can draw the clash over a wave;
		 * reset at the start of each gameLoop.
		 */
		private FieldItem hitItem;
		/** 開始時カウントダウン */
		private int startCount;
		/**
		 * Milliseconds played, counted only while gameLoop runs in PLAYING, so pauses and the
		 * countdown are left out.
		 */
		private long time;
		private long beforeTime;
		/**
		 * Button rectangles returned by CanvasDialog.show on the last dialog frame; onTouchEvent
		 * maps touches onto them.
		 */
		private ArrayList<CanvasDialog.ButtonRange> buttonRangeList;
		
		private Thread thread;
		
		/**
		 * コンストラクタ
		 * @param context
		 */
		public MainView(GameActivity context, int width, int height) {
			super(context);
			this.width = width;
			this.height = height;

			pntText = new Paint();
			pntText.setColor(Color.BLACK);
			pntText.setTextSize(25f);
			pntText.setAntiAlias(true);
			
			pntBigText = new Paint();
			pntBigText.setColor(Color.RED);
			pntBigText.setTextSize(40f);
			pntBigText.setAntiAlias(true);

			pntLine = new Paint();
			pntLine.setColor(Color.BLACK);
			pntLine.setStrokeWidth(1f);
			
			float charaHeight = width / 3;
			chara1 = FunctionOld.getImageSetRotate(context, R.drawable.miku1, charaHeight, 90f);
			chara2 = FunctionOld.getImageSetRotate(context, R.drawable.miku2, charaHeight, 90f);
			chara3 = FunctionOld.getImageSetRotate(context, R.drawable.miku3, charaHeight, 90f);
			chara4 = FunctionOld.getImageSetRotate(context, R.drawable.miku4, charaHeight, 90f);
			
			float waveHeight = chara1.getWidth() / 2;
			wave1 = FunctionOld.getImageSetRotate(context, R.drawable.wave1, waveHeight, 90f);
			clash = FunctionOld.getImageSetRotate(context, R.drawable.clash, waveHeight, 90f);
			heart = FunctionOld.getImageSetRotate(context, R.drawable.heart, waveHeight, 90f);
			float negiHeight = height / 15;
			negi = FunctionOld.getImageSetRotate(context, R.drawable.negi, negiHeight, 90f);
			characterAnimationFrameNo = 1;
			wallAnimationFrameNo = 1;
			isTouch = false;
			charaY = 0;
			fieldItemList = new ArrayList<FieldItem>();
			lifePoint = LIFE_POINT_START;
			damagingCount = 0;
			hitItem = null;
			startCount = START_COUNT_MAX;
		}
		
		/**
		 * ループを開始する。
		 */
		public void loopStart() {
			// beforeTime is set before the thread starts so the first measured interval is not
			// counted from zero.
			beforeTime = System.currentTimeMillis();
			thread = new Thread(this);
			thread.start();
		}
		
		/**
		 * Each pass updates the state, resets beforeTime, draws and sleeps, so the next gameLoop
		 * adds about one draw plus one sleep to time. Countdown trace: startCount goes 5→4 before
		 * the first frame, so frames show 4, 3, 2, 1, 0 one second apart, and the sixth pass
		 * reaches -1 and switches to PLAYING.
		 */
		@Override
		public void run() {
			while (true) {
				// ゲームループ
				if (gameStatus == GameStatus.START_COUNT_DOWN) {
					startCount--;
					if (startCount < 0) {
						gameStatus = GameStatus.PLAYING;
						isPlaying = true;
					}
				} else if (isPlaying) {
					gameLoop();
				}
				
				beforeTime = System.currentTimeMillis();
				// 描画
				Canvas canvas = getHolder().lockCanvas();
				if (canvas != null) {
					paintLoop(canvas);
					getHolder().unlockCanvasAndPost(canvas);
				}

				try {
					if (gameStatus == GameStatus.START_COUNT_DOWN) {
						Thread.sleep(1000);
					} else {
						Thread.sleep(THREAD_SLEEP_TIME);
					}
				} catch (InterruptedException e) {
					// thread.interrupt() ends the loop when the game closes.
					return;
				}
			}
		}
		
		/**
		 * ゲームのループ処理。
		 */
		private void gameLoop() {
			// The wall line steps through frames 1 to 19 and wraps back to 1 when the count
			// reaches WALL_FRAME_MAX.
			wallAnimationFrameNo++;
			if (wallAnimationFrameNo == WALL_FRAME_MAX){
				wallAnimationFrameNo = 1;
			}
			// While the touch is held, the character rises half a character width per tick for at
			// most five ticks, then isTouch is forced off. It then falls one step per tick. With a
			// 100 px character width it peaks 250 px up after five ticks and lands five ticks
			// later.
			if (isTouch) {
				if (jumpCount >= JUMP_COUNT_MAX) {
					isTouch = false;

				} else {
					if (jumpCount == 0) {
						playJumpSound();
					}
					jumpCount++;
					
					charaY = charaY + (chara1.getWidth() / 2);
				}
			} else {
				if (jumpCount >= 1) {
					jumpCount--;
					charaY = charaY - (chara1.getWidth() / 2);
				}
			}
			
			// The run cycle goes 1→2→3→4→1 only while not hurt, so a hit freezes the frame until
			// damagingCount runs out.
			if (damagingCount == 0) {
				switch (characterAnimationFrameNo) {
				case 1:
				case 2:
				case 3:
					characterAnimationFrameNo++;
					break;

				case 4:
					characterAnimationFrameNo = 1;
					break;
				}	
			} else {
				damagingCount--;
			}
			
			// フィールドアイテムを追加
			if (fieldItemList.size() < FIELD_ITEM_COUNT_MAX) {
				// An empty field always gets a wave. Otherwise the threshold drops by one for
				// every second played, so waves come more often as the game goes on. At 100
				// seconds a draw must be at least 800 instead of 900.
				if ((fieldItemList.size() == 0) || (Function.getRandomNumber(1000) >= (900 - getTimeSecond()))) {
					int yCount = Function.getRandomNumber(FIELD_ITEM_Y_COUNT_MAX);
					// A new wave starts one bitmap length past the far edge, in one of the lanes
					// spaced a wave width apart.
					fieldItemList.add(new FieldItem(FieldItemKind.WAVE, height + wave1.getHeight(), wave1.getWidth() * yCount));
					playShotSound();
				} else {
					// Hearts are tried only when no wave was added and life is below the maximum.
					if ((lifePoint < LIFE_POINT_MAX) && (Function.getRandomNumber(1000) >= 997)) {
						int yCount = Function.getRandomNumber(FIELD_ITEM_Y_COUNT_MAX);
						fieldItemList.add(new FieldItem(FieldItemKind.HEART, height + heart.getHeight(), heart.getWidth() * yCount));
					}
				}
			}
			
			// Items are moved one half wave length per tick. Items already past -wave1.getHeight()
			// are dropped by not copying them. Any item that hits is also dropped.
			ArrayList<FieldItem> newFieldItemList = new ArrayList<FieldItem>();
			hitItem = null;
			for (FieldItem item : fieldItemList) {
				if (item.getX() > -wave1.getHeight()) {
					item.setX(item.getX() - (wave1.getHeight() / 2));
					boolean isHit = false;
					// A hit needs the character not hurt, the item's whole lane span within the
					// character's current span, and the item inside the character's length along
					// the scroll axis. Hearts are tested with the wave bitmap sizes too.
					if ((damagingCount == 0) &&
						(charaY <= item.getY()) &&
						(item.getY() + wave1.getWidth() <= charaY + chara1.getWidth()) &&
						(item.getX() >= 0) &&
						(item.getX() <= chara1.getHeight())) {
						isHit = true;
						
						switch (item.getKind()) {
						// 当たった場合はダメージ
						case WAVE:
							lifePoint--;
							hitItem = item;
							damagingCount = START_DAMAGING_COUNT;
							vibrate();
							if (lifePoint == 0) {
								//ゲームオーバー
								playGameOverSound();
							} else {
								//クラッシュ
								playClashSound();
							}
							break;
								
						// 当たった場合は回復
						case HEART:
							// A heart touched at full life still counts as a hit and is removed,
							// but gives no life.
							if (lifePoint < LIFE_POINT_MAX) {
								lifePoint++;
								hitItem = item;
								playHealSound();
							}
							break;
						}
					} 
					
					if (!isHit) {
						newFieldItemList.add(item);
					}
				}
			}
			
			fieldItemList = newFieldItemList;
			
			// gameLoop runs only while isPlaying, so this guard adds time only during active play.
			if (gameStatus == GameStatus.PLAYING) {
				//ゲーム中のみ経過時間を計算する
				time += (System.currentTimeMillis() - beforeTime);
			}
			// Game over saves the best time first, then stops the loop and shows the dialog.
			// isPlaying becomes false, so this branch does not run again.
			if (lifePoint == 0) {
				timeUpdate();
				isPlaying = false;
				gameStatus = GameStatus.DIALOG_GAME_OVER;
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					try {
						mediaPlayer.stop();
					} catch (IllegalStateException e) {
					}
				}
			}
		}
		
		/**
		 * 描画のループ処理。
		 */
		private void paintLoop(Canvas canvas) {
			// 背景描画
			canvas.drawColor(BACK_COLOR);
			
			// The character bitmap is rotated, so its height is its length across the screen and
			// marks where the ground line is drawn.
			int groundY = chara1.getHeight();
			// 地面
			canvas.drawLine(groundY, 0, groundY, height, pntLine);
			
			// 壁
			int wallX = height - (height / 20 * wallAnimationFrameNo);
			// With height 800 the wall line moves from canvas y 760 at frame 1 to 40 at frame 19.
			canvas.drawLine(groundY, wallX, width, wallX, pntLine);
			
			// アイテム
			for (FieldItem item : fieldItemList) {
				Bitmap itemBitmap = null;
				switch(item.getKind()) {
				case WAVE :
					itemBitmap = wave1;
					break;

				case HEART :
					itemBitmap = heart;
					break;
					
				}
				// Item coordinates are swapped when drawn: the lane offset is canvas x and the
				// scroll position is canvas y.
				canvas.drawBitmap(itemBitmap, item.getY(), item.getX(), null);
			}
			// hitItem is no longer in fieldItemList, so the clash image is drawn where the wave
			// was hit.
			if ((hitItem != null) && (hitItem.getKind() == FieldItemKind.WAVE)) {
				canvas.drawBitmap(clash, hitItem.getY(), hitItem.getX(), null);
			}
			
			// キャラクター
			Bitmap chara = null;
			// Hurt or out of life shows chara4. Otherwise frames 1 and 3 both use chara1, which
			// gives a four-step cycle from three images.
			if ((damagingCount != 0) || (lifePoint == 0)) {
				chara = chara4;
			} else {
				switch(characterAnimationFrameNo) {
				case 1 :
					chara = chara1;
					break;
					
				case 2 :
					chara = chara2;
					break;
					
				case 3 :
					chara = chara1;
					break;
					
				case 4 :
					chara = chara3;
					break;
					
				}
			}
			canvas.drawBitmap(chara, charaY, 0, null);

			// ライフポイント(ネギ)表示
			for (int count = 1; count <= lifePoint; count++) { 
				// One life icon per point, stacked from the bottom of the right edge.
				canvas.drawBitmap(negi, width - negi.getWidth(),
						height - (negi.getHeight() * count), null);
			}

			// Everything drawn after this rotation, including the time, the dialog and the
			// countdown, uses rotated coordinates. Touch tests on dialog buttons must undo this
			// rotation.
			canvas.rotate(90, width / 2, width / 2);

			// 経過時間
			String strTime = String.valueOf(getTimeSecond());
			canvas.drawText(strTime,
					height - (pntText.measureText(strTime) * 2),
					negi.getHeight() + Math.abs(pntText.ascent()), pntText);
			
			if (gameStatus == GameStatus.DIALOG_BACK_BUTTON || gameStatus == GameStatus.DIALOG_GAME_OVER) {
				// The dialog takes half of each dimension, centred. Its text and buttons depend on
				// which dialog status is active.
				int dialogHeight = height / 2;
				int dialogWidth = width / 2;
				int dialogY = (height / 2) - (dialogHeight / 2);
				int dialogX = (width / 2) - (dialogWidth / 2);
				String text = null;
				ArrayList<String> buttonStringList = new ArrayList<String>();
				switch (gameStatus) {
				case DIALOG_BACK_BUTTON:
					text = context.getString(R.string.game_back);
					buttonStringList.add(context.getString(android.R.string.ok));
					buttonStringList.add(context.getString(android.R.string.cancel));
					break;
				
				case DIALOG_GAME_OVER:
					text = getReplaceString(R.string.game_gameover, strTime);
					buttonStringList.add(context.getString(android.R.string.ok));
					break;
				}
				buttonRangeList = CanvasDialog.show(context, canvas, dialogHeight , dialogWidth, dialogY, dialogX, text, buttonStringList);
			}
			
			if (gameStatus == GameStatus.START_COUNT_DOWN) {
				String strStartCount = String.valueOf(startCount);
				canvas.drawText(strStartCount,
						height / 2 - pntBigText.measureText(strStartCount) / 2 , width / 2 - pntBigText.ascent() / 2, pntBigText);
			}
		}
		
		/**
		 * タイムを秒単位に変換したものを取得する。
		 * @return タイム(秒)
		 */
		private long getTimeSecond() {
			// Integer division drops the milliseconds, so 2999 ms is reported as 2.
			return time / 1000;
		}
		
		/**
		 * 最大の所要時間を更新する。
		 */
		private void timeUpdate() {
			// The stored value is replaced only when it is missing or less than the current
			// seconds. A tie keeps the old value. The replacement deletes key 1 before inserting
			// it again, and db.success() is called only on that path.
			long timeSecond = getTimeSecond();
			DBApplication db = new DBApplication(context);
			try {
				boolean isUpdate = true;
				
				// 登録最大値を取得（設定キー 1）
				TableSetting tSetting = new TableSetting();
				HashMap<Integer, Object> whereMap = new HashMap<Integer, Object>();
				whereMap.put(TableSettingParent.COLUMN_INDEX_KEY, 1);
				Cursor cursor = db.select(tSetting, whereMap);
				if (cursor.getCount() != 0) {
					cursor.moveToNext();
					long beforeTime = Long.parseLong(cursor.getString(TableSettingParent.COLUMN_INDEX_VALUE));
					if (beforeTime >= timeSecond) {
						isUpdate = false;
					}
				}
				cursor.close();
				
				if (isUpdate) {
					// DBへ保存
					HashMap<Integer, Object> valueMap = new HashMap<Integer, Object>();
					valueMap.put(TableSettingParent.COLUMN_INDEX_KEY, 1);
					db.delete(tSetting, valueMap);
					
					valueMap.clear();
					valueMap.put(TableSettingParent.COLUMN_INDEX_KEY, 1);
					valueMap.put(TableSettingParent.COLUMN_INDEX_VALUE, String.valueOf(timeSecond));
					db.insert(tSetting, valueMap);

					db.success();
				}
			} finally {
				db.close();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// The view always reports the size it was built with, whatever the parent layout
			// offers.
			setMeasuredDimension(width, height);
		}
		
		/**
		 * タッチイベントの制御を行う。
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A failure to read the action is treated as handled and ignored.
			int eventAction = 0;
			try {
				eventAction = event.getAction();
			} catch (NullPointerException e) {
				return true;
			}
			switch (eventAction) {
			case MotionEvent.ACTION_DOWN: {
				if (gameStatus == GameStatus.DIALOG_BACK_BUTTON || gameStatus == GameStatus.DIALOG_GAME_OVER) {
					int touchButton = -1;
					// Until the game thread draws the dialog there are no ranges, and a touch does nothing.
					for (int index = 0; buttonRangeList != null && index < buttonRangeList.size(); index++) {
						CanvasDialog.ButtonRange buttonRange = buttonRangeList.get(index);
						// A button range is in the rotated dialog space. Its y is measured back
						// from the width to get screen x, and its x is compared directly with
						// screen y.
						if ((width - buttonRange.getY() - buttonRange.getHeight() <= event.getX()) &&
								(event.getX() <= width - buttonRange.getY()) &&
								(buttonRange.getX() <= event.getY()) && 
								(event.getY() <= buttonRange.getX() + buttonRange.getWidth())) {
							touchButton = index;
							break;
						}
					}
					
					// In the back dialog button 0 (OK) ends the game and any other button resumes
					// play. In the game-over dialog every button records the ranking and finishes.
					if (touchButton != -1) {
						switch (gameStatus) {
						case DIALOG_BACK_BUTTON:
							if (touchButton == 0) {
								thread.interrupt();
								finish();
							} else {
								buttonRangeList = null;
								isPlaying = true;
								gameStatus = GameStatus.PLAYING;
							}
							break;
		
						case DIALOG_GAME_OVER:
							insertRanking(getTimeSecond());
							thread.interrupt();
							finish();
							break;
						}
					}
				} else {
					// A new jump starts only on the ground, so touching in mid-air is ignored.
					if (jumpCount == 0) {
						isTouch = true;
					}
				}
				break;
			}
	
			case MotionEvent.ACTION_UP:
				isTouch = false;
				break;
			}

			return true;
		}
	}
	
	// ゲームの状態
	private GameStatus gameStatus;

	/**
	 * Created in subCreate; onDestroy reaches its thread, so subCreate must have run first.
	 */
	private MainView mainView;

	// 以下、音声系

	private boolean sound;

	private SoundPool soundPool;

	private int[] sounds;

	private MediaPlayer mediaPlayer;

	/**
	 * Gates gameLoop on the game thread. Lifecycle callbacks, the back key and dialogs clear it to
	 * pause, and the countdown end or a resume sets it.
	 */
	private boolean isPlaying;
	
	// 以下、バイブレータ系

	private boolean vibrate;

	private Vibrator vibrator;
	
	@Override
	protected Integer getLayoutId() {
		return R.layout.game;
	}
	
	@Override
	protected Integer getBackKeyDownMessageId() {
		return null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret;
		// The back key is always consumed here. It opens the back dialog only during PLAYING and
		// does nothing during the countdown or an open dialog.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// BackKeyDownイベントを実行せずにここでイベントを処理する旨をtrueで投げる
			ret = true;
			if (gameStatus == GameStatus.PLAYING) {
				isPlaying = false;
				gameStatus = GameStatus.DIALOG_BACK_BUTTON; 
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
	@Override
	protected void subCreate() {
		Bundle extras = getIntent().getExtras();
		// Only 0 and 1 are handled; any other value leaves the field at its Java default of false.
		switch (extras.getInt("PARAM_VIBRATE")) {
		case 0:
			vibrate = false;
			break;
			
		case 1:
			vibrate = true;
			break;
		}
		
		switch (extras.getInt("PARAM_SOUND")) {
		case 0:
			sound = false;
			break;
			
		case 1:
			sound = true;
			break;
		}

		final int adHeight = setAdMob2(R.id.lnlMain, R.id.lnlAdMob, getApp().getAdUnitId());

		Display display = Function.getDisplay(context);
		// The value returned by setAdMob2 is used as the game view's height, and the display width
		// as its width.
		mainView = new MainView(this, display.getWidth(), adHeight);
		
		LinearLayout lnlMainPanel = (LinearLayout)findViewById(R.id.lnlMain);
		lnlMainPanel.addView(mainView);
		
		// バイブレータの設定
		setVibrateEnabled(vibrate);

		// オーディオの設定
		setSoundEnabled(sound);
		
		setResult(STARTUP_COMPLETE);
		
		// ゲームループ開始
		gameStatus = GameStatus.START_COUNT_DOWN;
		mainView.loopStart();
	}

	@Override
	public void onClick(View v) {
		// Do nothing.
	}

	/**
	 * バイブレータを有効もしくは無効にする。有効の場合はバイブレータのセットアップを行う。
	 * @param vibrate 有効にする場合はtrue. 無効にする場合はfalse
	 */
	private void setVibrateEnabled(boolean vibrate) {
		if (vibrate) {
			this.vibrate = true;
			// The vibrator is fetched once and reused; vibrate() only uses it when the flag is
			// true.
			if (vibrator == null) {
				vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			}
		} else {
			this.vibrate = false;
		}
	}
	
	@Override
	public void vibrate() {
		if (vibrate) {
			vibrator.vibrate(100);
		}
	}
	
	/**
	 * 音声を有効もしくは無効にする。有効の場合は音声のセットアップを行う。
	 * @param sound 有効にする場合はtrue. 無効にする場合はfalse
	 */
	private void setSoundEnabled(boolean sound) {
		// The array is rebuilt on every call, but sound ids are loaded only the first time
		// soundPool is created. Clips are at indices 0 to 4: clash, jump, game over, shot and
		// heal.
		sounds = new int[5];
		
		if (sound) {
			this.sound = true;
			if (soundPool == null) {
				soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC , 0);
				sounds[0] = soundPool.load(this, R.raw.a, 1); 
				sounds[1] = soundPool.load(this, R.raw.to, 1); 
				sounds[2] = soundPool.load(this, R.raw.kya, 1); 
				sounds[3] = soundPool.load(this, R.raw.shot, 1); 
				sounds[4] = soundPool.load(this, R.raw.heal, 1); 
				
				// The background track is started here and loops until it is stopped or released.
				mediaPlayer = MediaPlayer.create(context, R.raw.bgm);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}
		} else {
			this.sound = false;
		}
	}
	
	@Override
	public void playSound(int index) {
		if (sound) {
			// The argument is a sound id returned by soundPool.load, not an array index.
			soundPool.play(index, 1F, 1F, 0, 0, 1F);
		}
	}
	
	private void playClashSound() {
		playSound(sounds[0]);
	}
	
	private void playJumpSound() {
		playSound(sounds[1]);
	}
	
	private void playGameOverSound() {
		playSound(sounds[2]);
	}
	
	private void playShotSound() {
		playSound(sounds[3]);
	}
	
	private void playHealSound() {
		playSound(sounds[4]);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// Clearing isPlaying pauses the game thread's updates, but it keeps drawing frames.
		isPlaying = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if ((mediaPlayer != null) && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
		// A dialog on the canvas stays paused.
		isPlaying = gameStatus == GameStatus.PLAYING;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		isPlaying = false;
		// Interrupting ends run() at its next sleep. If the thread is not sleeping, the interrupt
		// flag makes the next sleep throw at once.
		mainView.thread.interrupt();
		
		if (soundPool != null) {
			soundPool.release();
		}
		
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
	}
	
	@Override
	protected void onClickSub(View v, int id) {
		// Do nothing.
	}
}
