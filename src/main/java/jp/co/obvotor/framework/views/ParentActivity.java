/*
 * Serves as a base Activity that subclasses extend through hooks: getLayoutId, subCreate,
 * onClickSub, the back-key hooks and the menu hooks. Every click or menu selection first disables
 * all buttons registered with setButton, and the subclass must re-enable them when it is done.
 * Background music runs only after setMp, starting in onResume and pausing in onStop. Sound
 * effects work only after setSound. The class also offers helpers for ads, vibration, bitmap
 * recycling, placeholder replacement, tweeting and ranking submission. The tweet and ranking
 * helpers read the shared "pref" preferences file.
 */
package jp.co.obvotor.framework.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.obvotor.framework.CustomListener;
import jp.co.obvotor.framework.Function;
import jp.co.obvotor.framework.ParentApplication;
import jp.co.obvotor.framework.R;
import jp.co.obvotor.framework.dialog.ConfirmDialog;
import jp.co.obvotor.framework.ranking.RankingInsertService;

	/**
	 * 親アクティビティ
	 */
	public abstract class ParentActivity extends Activity implements View.OnClickListener {

		/** オーディオ管理クラス */
		protected SoundPool soundPool;

		/** サウンド管理マップ */
		protected HashMap<Integer, Integer> soundMap;

		/** MediaPlayerクラス */
		protected MediaPlayer mediaPlayer;

		/** サウンドするかのフラグ */
		protected boolean sound;

		/** バイブするかのフラグ */
		protected boolean vibrate;

		/** バイブレーションクラス */
		protected Vibrator vibrator;

		/** バイブする時間*/
		protected long vibrateTime;

		/** アクティビティクラス */
		protected ParentActivity activity;

		/** コンテキンスト */
		protected Context context;

		/** 押下可能設定ボタンリスト */
		protected List<Button> enabledTargetButtonList;

		/**
		 * requestWindowFeature must run before setContentView. The activity and context fields are
		 * assigned before subCreate so that subclass code can use them.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// タイトル表示しない
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			// 画面レイアウト設定
			Integer layoutId = getLayoutId();
			if (layoutId != null) {
				setContentView(layoutId);
			}

			// 音量の設定
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// アクティビティをセット
			this.activity = this;
			context = this;

			// 独自のCreate処理
			subCreate();
		}

		@Override
		protected void onResume() {
			super.onResume();

			// BGM再生
			playMp();
		}

		@Override
		protected void onStop() {
			super.onStop();

			// BGM一時停止
			pauseMp();
		}

		/**
		 * The player is stopped before it is released; both steps are skipped when setMp was never
		 * called.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();

			// サウンド解放
			if(soundPool != null){
				soundPool.release();
			}

			// MediaPlayer関連の後始末
			stopMp();
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}

			// 独自のDestroy処理
			subDestroy();

			// GCの起動
			System.gc();
		}

		/**
		 * 独自のDestroy処理
		 */
		protected void subDestroy() {
		}

		/**
		 * 画面のレイアウトIDを取得する
		 *
		 * @return 画面のレイアウトID
		 */
		protected Integer getLayoutId() {
			// Returning null leaves the content view unset.
			return null;
		}

		/**
		 * バックキー押下時のメッセージのリソースIDを取得する
		 *
		 * @return メッセージのリソースID
		 */
		protected Integer getBackKeyDownMessageId() {
			// When both this method and getBackKeyDownMessage return null, the back key is not
			// intercepted.
			return null;
		}

		/**
		 * バックキー押下時のメッセージを取得する
		 *
		 * @return メッセージ
		 */
		protected String getBackKeyDownMessage() {
			return null;
		}

		/**
		 * 独自のCreate処理を実行する
		 */
		protected abstract void subCreate();

		/**
		 * ボタンをセットする（押下可否の一括設定対象に追加する）
		 *
		 * @param btnId ボタンのリソースID
		 */
		protected void setButton(int btnId) {
			// The single-argument overloads always add the button to the list that
			// setButtonEnabled toggles.
			setButton(btnId, true);
		}

		/**
		 * ボタンをセットする（押下可否の一括設定対象に追加する）
		 *
		 * @param btn ボタン
		 */
		protected void setButton(Button btn) {
			setButton(btn, true);
		}

		/**
		 * ボタンをセットする
		 *
		 * @param btnId ボタンID
		 * @param isListAdd 押下可否の一括設定対象に追加する場合にtrue
		 */
		protected void setButton(int btnId, boolean isListAdd) {
			Button btn = (Button) findViewById(btnId);
			setButton(btn, isListAdd);
		}

		/**
		 * ボタンをセットする
		 *
		 * @param btn ボタン
		 * @param isListAdd 押下可否の一括設定対象に追加する場合にtrue
		 */
		protected void setButton(Button btn, boolean isListAdd) {
			// ボタンのイベント登録
			btn.setOnClickListener(this);

			// The list is created on first use. If no button is ever added, setButtonEnabled does
			// nothing.
			if (isListAdd) {
				if (enabledTargetButtonList == null) {
					enabledTargetButtonList = new ArrayList<Button>();
				}
				enabledTargetButtonList.add(btn);
			}
		}

		/**
		 * Only an ACTION_DOWN of the back key is intercepted, and only when a message exists. That
		 * event is consumed by returning true and replaced by a confirm dialog. All other events
		 * go to the default dispatch.
		 */
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			boolean isReturn;

			// バックキー押下時の確認メッセージを取得
			String message = null;
			Integer messageId = getBackKeyDownMessageId();

			// リソースのIDから取得できた場合
			if(messageId != null){

				message = getString(messageId);

				// 直接取得した場合
			}else{

				message = getBackKeyDownMessage();
			}

			// バックキーが押されたかチェックする
			// 押されていない、もしくは、メッセージがない場合
			if (message == null || event.getAction() != KeyEvent.ACTION_DOWN
					|| event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
				isReturn = super.dispatchKeyEvent(event);
				// 押された場合
			} else {

				// 事前処理
				backKeyBeforeAction();

				// 戻るボタン処理
				new ConfirmDialog(this, message, new ConfirmDialog.ConfirmListener() {

					@Override
					public void click(boolean isPos) {
						// Returning false from backKeyOkAction keeps the screen open after the
						// user confirms.
						if (isPos) {

							// 事後処理
							if (backKeyOkAction()) {

								// 画面離脱
								finish();
							}

						} else {

							backKeyCancelAction();
						}
					}
				});
				isReturn = true;
			}

			return isReturn;
		}

		/**
		 * 戻るボタン押下時の事前処理を実行する
		 */
		protected void backKeyBeforeAction() {
		}

		/**
		 * 戻るボタン押下時の事後処理を実行する
		 */
		protected boolean backKeyOkAction() {
			return true;
		}

		/**
		 * 戻るボタン押下時にキャンセルを押下した場合の処理を実行する
		 */
		protected void backKeyCancelAction() {
		}

		/**
		 * Disabling every registered button before calling the subclass blocks repeated taps until
		 * the subclass calls setButtonEnabled(true).
		 */
		@Override
		public void onClick(View v) {

			// ボタンを押下不可に設定
			setButtonEnabled(false);

			onClickSub(v, v.getId());
		}

		/**
		 * ボタン押下時の処理
		 *
		 * @param v view
		 * @param id ボタンID
		 */
		protected void onClickSub(View v, int id) {
		}

		/**
		 * 置換後のメッセージを取得する
		 *
		 * @param resId 置換対象文字列を持つリソースID
		 * @param params 置換文字
		 * @return 置換後のメッセージ
		 */
		public String getReplaceString(int resId, String... params) {

			// 元のメッセージ
			String msg = getString(resId);
			// Placeholders are a full-width ＠ followed by the argument index. For example, "＠0
			// scored ＠1" with ("Ann", "10") gives "Ann scored 10".
			int cnt = 0;

			// 置換処理（置換文字はそのまま入れる）
			for (String param : params) {
				msg = msg.replace("＠" + cnt, param);
				cnt++;
			}
			return msg;
		}

		/**
		 * AdMob広告を表示させる
		 *
		 * @param mainViewId メインの親View
		 * @param adViewId 広告を表示させる親View
		 * @param adViewHeight 広告の表示領域の高さ
		 * @param adUnitId 広告ユニットID
		 */
		protected int setAdMob(int mainViewId, int adViewId, int adViewHeight, String adUnitId) {

			// 広告領域の高さ
			int maxHeightPix = (int) (adViewHeight * 1.5);

			// 画面表示領域の座標上限
			int mainAreaHeight = Function.getDisplayHeight(context) - maxHeightPix;

			// 設定座標に修正
			View adArea = findViewById(mainViewId);
			// Shrinks the main view to the display height minus 1.5 times the ad height, and
			// returns that value. For example, an ad height of 100 on a 1920-pixel display
			// reserves 150 and gives 1770.
			adArea.getLayoutParams().height = mainAreaHeight;
			adArea.requestLayout();

			// 広告表示
			((ViewGroup) findViewById(adViewId)).addView(new CustomAdView(this, adUnitId));

			return mainAreaHeight;
		}

		/**
		 * AdMob広告を表示させる
		 *
		 * @param mainViewId メインの親View
		 * @param adViewId 広告を表示させる親View
		 * @param adUnitId 広告ユニットID
		 */
		protected int setAdMob2(int mainViewId, int adViewId, String adUnitId) {

			// 広告領域の高さ
			int maxHeightPix = (int) (Function.getPix(context, 50) * 1.5);

			// 画面表示領域の座標上限
			int mainAreaHeight = Function.getDisplayHeight(context) - maxHeightPix;

			// 設定座標に修正
			View adArea = findViewById(mainViewId);
			// Same as setAdMob, except that the ad height comes from Function.getPix(context, 50)
			// instead of from the caller.
			adArea.getLayoutParams().height = mainAreaHeight;
			adArea.requestLayout();

			// 広告表示
			((ViewGroup) findViewById(adViewId)).addView(new CustomAdView(this, adUnitId));

			return mainAreaHeight;
		}

		/**
		 * 引数に指定したViewの押下可否を設定する
		 *
		 * @param enabled 押下許可にする場合にtrue
		 * @param id 対象Viewのリソース
		 */
		protected void setEnabled(boolean enabled, int... id) {
			// Acts on any view IDs, independently of the list of registered buttons.
			for (int buttonId : id) {
				findViewById(buttonId).setEnabled(enabled);
			}
		}

		/**
		 * 押下可能ボタンを設定する
		 *
		 * @param enabled 押下許可にする場合true
		 * @param ignoreIds 無視するボタンID
		 */
		protected void setButtonEnabled(boolean enabled, int... ignoreIds) {

			// IDs in ignoreIds are left unchanged. For example, setButtonEnabled(false, R.id.x)
			// disables every registered button except x.
			if (enabledTargetButtonList != null) {

				// 全対象ボタンの変更
				for (Button btn : enabledTargetButtonList) {

					boolean isIgnore = false;

					// 対象外ボタンかチェックする
					for (int ignoreId : ignoreIds) {
						if (btn.getId() == ignoreId) {
							isIgnore = true;
							break;
						}
					}

					if (!isIgnore) {
						btn.setEnabled(enabled);
					}
				}
			}
		}

		/**
		 * バイブレーション設定を行う
		 *
		 * @param vibrateTime バイブの時間
		 */
		protected void setVibrate(long vibrateTime) {

			// バイブ設定を行う
			if (vibrator == null) {
				// Only the first call takes effect: once vibrator is set, later calls keep the
				// earlier vibrateTime.
				vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				this.vibrateTime = vibrateTime;
			}
		}

		/**
		 * バイブレーション処理を行う
		 */
		public void vibrate() {

			// バイブ設定にしている場合のみバイブする
			if (vibrate) {
				// The vibrate flag is not set by setVibrate; subclasses must set it themselves.
				vibrator.vibrate(vibrateTime);
			}
		}

		/**
		 * メディアプレイヤー設定を行う
		 *
		 * @param fileId BGMのリソースID
		 * @param volume 音量
		 * @param isLoop ループの場合にtrue
		 */
		protected void setMp(int fileId, float volume, boolean isLoop) {
			mediaPlayer = MediaPlayer.create(this, fileId);
			mediaPlayer.setLooping(isLoop);
			mediaPlayer.setVolume(volume, volume);
		}

		/**
		 * メディアプレイヤー再生する
		 */
		public void playMp() {
			// Does nothing when no player was set or when it is already playing, so repeated
			// onResume calls are harmless.
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		}

		/**
		 * メディアプレイヤー一時停止する
		 */
		public void pauseMp() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}

		/**
		 * メディアプレイヤー停止する
		 */
		public void stopMp() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}

		/** サウンド設定マップ */
		protected HashMap<Integer,Float> settingMap;

		/**
		 * サウンド設定を行う
		 *
		 * @param settingMap サウンド設定情報
		 */
		protected void setSound(HashMap<Integer,Float> settingMap) {

			// サウンド設定
			this.settingMap = settingMap;

			// マップの初期化
			soundMap = new HashMap<Integer, Integer>(settingMap.size());
			// Up to one stream per configured sound can play at once. soundMap maps each resource
			// ID to the sound ID that SoundPool.load returns, and settingMap keeps that resource's
			// volume.
			soundPool = new SoundPool(settingMap.size(), AudioManager.STREAM_MUSIC, 0);

			for (int id : settingMap.keySet()) {
				soundMap.put(id, soundPool.load(this, id, 1));
			}
		}

		/**
		 * サウンド呼び出し再生する
		 *
		 * @param id 再生対象
		 */
		public void playSound(int id) {

			if (sound) {

				// ボリューム
				float volume = settingMap.get(id);

				// The sound plays with the configured volume on both channels, priority 0, no loop
				// and normal rate. The id must be a key that was passed to setSound.
				soundPool.play(soundMap.get(id), volume, volume, 0, 0, 1F);
			}
		}

		/**
		 * ビットマップを破棄する
		 *
		 * @param bitmapListAry ビットマップリスト
		 */
		protected void recycleBitmap(List<Bitmap> ... bitmapListAry){

			// Null lists and null entries are skipped, so partly built collections can be passed
			// in.
			for(List<Bitmap> bitmapList : bitmapListAry){

				// 対象リストが存在する場合
				if(bitmapList != null){

					for(Bitmap bitmap : bitmapList){
						// ビットマップを破棄する
						if(bitmap != null){
							bitmap.recycle();
						}
					}
				}
			}
		}

		/**
		 * ビットマップを破棄する
		 *
		 * @param bitmapMapAry ビットマップマップ
		 */
		protected void recycleBitmap(Map<?, Bitmap> ... bitmapMapAry){

			for(Map<?, Bitmap> bitmapMap : bitmapMapAry){

				// 対象マップが存在する場合
				if(bitmapMap != null){

					for(Bitmap bitmap : bitmapMap.values()){
						// ビットマップを破棄する
						if(bitmap != null){
							bitmap.recycle();
						}
					}
				}
			}
		}

		/**
		 * ビットマップを破棄する
		 *
		 * @param bitmapAry ビットマップ配列
		 */
		protected void recycleBitmap(Bitmap ...  bitmapAry){

			for(Bitmap bitmap : bitmapAry){

				// ビットマップを破棄する
				if(bitmap != null){
					bitmap.recycle();
				}
			}
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			onCreateOptionMenuSub(menu);
			return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			onPrepareOptionsMenuSub(menu);
			return super.onPrepareOptionsMenu(menu);
		}

		/**
		 * Menu selections disable the buttons just as clicks do, and always report the item as
		 * handled.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {

			// ボタンを押下不可に設定
			setButtonEnabled(false);

			onOptionsItemSelectedSub(item.getItemId());
			return true;
		}

		/**
		 * オプションメニューの生成を行う
		 *
		 * @param menu	メニュー
		 */
		protected void onCreateOptionMenuSub(Menu menu) {
		}

		/**
		 * オプションメニューの準備を行う
		 *
		 * @param menu	メニュー
		 */
		protected void onPrepareOptionsMenuSub(Menu menu) {
		}

		/**
		 * メニュー選択時の処理を実行する
		 *
		 * @param itemId ID
		 */
		protected void onOptionsItemSelectedSub(int itemId) {
		}

		/**
		 * アプリケーションのプリファレンスを取得する
		 *
		 * @return アプリケーションのプリファレンス
		 */
		public SharedPreferences getPref() {
			// Every screen reads the same "pref" file, which holds the "ranking_*" keys shared
			// with the ranking screens.
			return getSharedPreferences("pref", MODE_PRIVATE);
		}

		/**
		 * Tweetボタン押下時の処理を行う
		 *
		 * @param key Twitterキー
		 * @param secret Twitterシークレット
		 * @param appNameId アプリ名のリソースID
		 * @param point 獲得ポイント
		 * @param marketUrl マーケットのURL
		 * @param tagId ハッシュタグのリソースID
		 * @param callbackUrl コールバックURL
		 */
		protected void onClickTweetButton(final String key, final String secret, int appNameId, final String point, final String marketUrl, int tagId, final String callbackUrl) {

			// Twitterトークン情報が存在しない場合
			if(Function.loadTwitterToken(this) == null){

				// When no token is stored, confirming opens TwitterOAuthActivity with the key,
				// secret and callback URL; cancelling re-enables the buttons.
				new ConfirmDialog(this, R.string.button_tweet_oauth_confirm, new ConfirmDialog.ConfirmListener() {

					@Override
					public void click(boolean isPos) {

						// OKの場合
						if(isPos){

							// Twitter認証画面を呼び出す
							Intent intent = new Intent(context, TwitterOAuthActivity.class);
							intent.putExtra("PARAM_TWITTER_TO_OAUTH_ACTIVITY_KEY", key);
							intent.putExtra("PARAM_TWITTER_TO_OAUTH_ACTIVITY_SECRET", secret);
							intent.putExtra("PARAM_TWITTER_TO_OAUTH_ACTIVITY_CALLBACK_URL", callbackUrl);
							startActivity(intent);

							// キャンセルの場合
						}else{

							// ボタンを押下可能にする
							setButtonEnabled(true);
						}
					}
				});

				// Twitterトークン情報が存在する場合
			}else{

				new ConfirmDialog(this, R.string.button_tweet_tweet_confirm, new ConfirmDialog.ConfirmListener() {

					@Override
					public void click(boolean isPos) {

						// OKの場合
						if(isPos){

							// ダイアログの表示
							final ProgressDialog progressDialog = Function.showProgressDialog(context, R.string.button_tweet_progress);

							// The message fills placeholders ＠0 to ＠4 with the app name, the
							// current time string, the point, the market URL and the hashtag, in
							// that order.
							CustomListener listener = new CustomListener() {

								@Override
								public void action(int flg) {
									// Only flags 1 and 2 close the progress dialog and re-enable
									// the buttons; any other flag leaves both as they are.
									switch(flg){
									// 成功の場合
									case 1:
										CustomToast.showLong(context, R.string.button_tweet_tweet_success);
										progressDialog.dismiss();
										setButtonEnabled(true);
										break;
										// エラーの場合
									case 2:
										CustomToast.showLong(context, R.string.button_tweet_tweet_error);
										progressDialog.dismiss();
										setButtonEnabled(true);
										break;
										// その他の場合は処理を行わない
									default:
										break;
									}
								}
							};

							// Tweetする
							Function.tweet(Function.getTwitterInstance(activity, key, secret, true),
									getReplaceString(R.string.button_tweet_tweet_message,
											getString(appNameId), Function.getNowString(), point, marketUrl, getString(tagId)), listener);

							// キャンセルの場合
						}else{

							// ボタンを押下可能にする
							setButtonEnabled(true);
						}
					}
				});
			}
		}

		/**
		 * ランキングにデータを追加する
		 *
		 * @param point スコア
		 */
		public void insertRanking(long point){

			// ランキング情報が保持されている場合
			String account = getPref().getString("ranking_account", null);
			// Scores are sent only after an account has been registered; deleting the registration
			// removes this key and stops submissions.
			if(account != null){

				// ランキング登録サービスを起動
				Intent intent = new Intent(context, RankingInsertService.class);
				intent.putExtra("PARAM_RANKING_TO_RANKING_INSERT_SERVICE_ACCOUNT", account);
				intent.putExtra("PARAM_RANKING_TO_RANKING_INSERT_SERVICE_POINT", point);
				startService(intent);
			}
		}

		/**
		 * アプリケーションクラスを取得する
		 * 
		 * @return アプリケーションクラス
		 */
		public ParentApplication getApp(){
			
			return ((ParentApplication)getApplication());
		}
	}
