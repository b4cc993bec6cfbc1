package jp.co.obvotor.framework;

import android.app.Application;

import jp.co.obvotor.framework.netdb.MySQLConnection;

/**
 * 親アプリケーション（アプリ毎の設定を返す）
 */
public abstract class ParentApplication extends Application {

	/**
	 * 広告ユニットIDを取得する
	 *
	 * @return 広告ユニットID
	 */
	public abstract String getAdUnitId();

	/**
	 * ランキングの種類を取得する
	 *
	 * @return ランキングの種類
	 */
	public abstract FrameworkConst.RankingKind getRankingKind();

	/**
	 * ランキングのローカルスタックを使用するか
	 *
	 * @return 使用する場合true
	 */
	public abstract boolean isUseLocalStack();

	/**
	 * ランキング表示時にポイントを同期するか
	 *
	 * @return 同期する場合true
	 */
	public abstract boolean isRankingConnectWithUpdate();

	/**
	 * ポイントのプリファレンスキーを取得する
	 *
	 * @return ポイントのプリファレンスキー
	 */
	public abstract String getPointPrefKey();

	/**
	 * ランキングテーブル名を取得する
	 *
	 * @return ランキングテーブル名
	 */
	public abstract String getRankingTableName();

	/**
	 * ランキングユーザーテーブル名を取得する
	 *
	 * @return ランキングユーザーテーブル名
	 */
	public abstract String getRankingUserTableName();

	/**
	 * ランキングDBへ接続する
	 *
	 * @return ランキングDBへの接続
	 * @throws Exception 接続できない場合
	 */
	public abstract MySQLConnection getMySQLConnection() throws Exception;
}
