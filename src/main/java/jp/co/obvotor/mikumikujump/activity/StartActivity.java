/*
 * The game's start screen. It shows the best time stored in the app's settings table, and its
 * three buttons start the game with the chosen vibration and sound settings, open the ranking, or
 * tweet the best time shown. The time is read again on every resume, so a new record from the game
 * appears when the player returns.
 */
package jp.co.obvotor.mikumikujump.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;

import jp.co.obvotor.framework.ranking.RankingActivity;
import jp.co.obvotor.framework.views.ParentActivity;
import jp.co.obvotor.mikumikujump.R;
import jp.co.obvotor.mikumikujump.db.DBApplication;
import jp.co.obvotor.mikumikujump.db.TableSetting;
import jp.co.obvotor.mikumikujump.old.TableSettingParent;

/**
 * スタート画面
 */
public class StartActivity extends ParentActivity {

	/** Twitterのコンシューマーキー */
	public static final String TWITTER_CONSUMER_KEY = "mikumikujump-consumer-key";

	/** Twitterのコンシューマーシークレット */
	public static final String TWITTER_CONSUMER_SECRET = "mikumikujump-consumer-secret";

	/** Twitter認証のコールバックURL（マニフェストのインテントフィルタと一致させる） */
	public static final String TWITTER_CALLBACK_URL = "mikumikujump://twitter";

	/** マーケットのURL */
	public static final String MARKET_URL = "https://play.google.com/store/apps/details?id=jp.co.obvotor.mikumikujump";

	@Override
	protected Integer getLayoutId() {
		return R.layout.start;
	}

	@Override
	protected void subCreate() {
		setButton(R.id.btnStart);
		setButton(R.id.btnRanking);
		setButton(R.id.btnTweet);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 最大時間の表示（ゲームから戻った時も更新する）
		((TextView) findViewById(R.id.txvTime)).setText(getBestTime());
		// Enables the buttons again each time the screen comes back to the front.
		setButtonEnabled(true);
	}

	/**
	 * 最大時間を取得する（設定キー 1）
	 *
	 * @return 最大時間（秒）
	 */
	private String getBestTime() {
		DBApplication db = new DBApplication(context);
		try {
			HashMap<Integer, Object> whereMap = new HashMap<Integer, Object>();
			whereMap.put(TableSettingParent.COLUMN_INDEX_KEY, 1);
			Cursor cursor = db.select(new TableSetting(), whereMap);
			try {
				// The setting with key 1 holds the best time, and "0" is shown when there is no
				// row yet. No success() is called because this method only reads, so close() just
				// ends an empty transaction.
				return cursor.moveToNext() ? cursor.getString(TableSettingParent.COLUMN_INDEX_VALUE) : "0";
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
	}

	@Override
	protected void onClickSub(View v, int id) {
		if (id == R.id.btnStart) {
			Intent intent = new Intent(context, GameActivity.class);
			// The game gets each choice as 1 for on and 0 for off.
			intent.putExtra("PARAM_VIBRATE", ((RadioButton) findViewById(R.id.rdoVibrateOn)).isChecked() ? 1 : 0);
			intent.putExtra("PARAM_SOUND", ((RadioButton) findViewById(R.id.rdoSoundOn)).isChecked() ? 1 : 0);
			startActivity(intent);
		} else if (id == R.id.btnRanking) {
			startActivity(new Intent(context, RankingActivity.class));
		} else if (id == R.id.btnTweet) {
			// onResume has shown the best time, so it is not read again
			String bestTime = ((TextView) findViewById(R.id.txvTime)).getText().toString();
			onClickTweetButton(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET, R.string.app_name, bestTime,
					MARKET_URL, R.string.twitter_tag, TWITTER_CALLBACK_URL);
		}
	}
}
