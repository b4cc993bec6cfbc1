/*
 * Supplies this game's framework settings: a monthly ranking, scores queued in the local stack
 * instead of sent at once, no point sync when the ranking is shown, and the table and preference
 * names.
 */
package jp.co.obvotor.mikumikujump;

import jp.co.obvotor.framework.FrameworkConst;
import jp.co.obvotor.framework.ParentApplication;
import jp.co.obvotor.framework.netdb.MySQLConnection;

/**
 * アプリケーション（ランキングと広告の設定）
 */
public class MikuMikuJumpApplication extends ParentApplication {

	@Override
	public String getAdUnitId() {
		return "mikumikujump-banner";
	}

	@Override
	public FrameworkConst.RankingKind getRankingKind() {
		return FrameworkConst.RankingKind.MONTHLY_TRUE;
	}

	@Override
	public boolean isUseLocalStack() {
		return true;
	}

	@Override
	public boolean isRankingConnectWithUpdate() {
		return false;
	}

	@Override
	public String getPointPrefKey() {
		return "point";
	}

	@Override
	public String getRankingTableName() {
		return "ranking";
	}

	@Override
	public String getRankingUserTableName() {
		return "ranking_user";
	}

	/**
	 * ランキングDBへ接続する（接続先はシステムプロパティ、既定はこのマシンのMySQL）
	 */
	@Override
	public MySQLConnection getMySQLConnection() throws Exception {
		// Opens a new connection on each call, with autocommit off. The URL, user and password
		// come from system properties, with built-in defaults. The caller must commit or roll back
		// to close the connection.
		return new MySQLConnection(
				System.getProperty("ranking.db.url", "jdbc:mysql://127.0.0.1:3306/mikumikujump?connectTimeout=5000"),
				System.getProperty("ranking.db.user", "mikumikujump"),
				System.getProperty("ranking.db.password", "mikumikujump"));
	}
}
