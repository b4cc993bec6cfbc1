/*
 * Describes the local table of scores not yet sent: an id key, then point, time as text, year and
 * month, whose indices 0 to 4 are the keys used in value maps.
 */
package jp.co.obvotor.framework.db;

/**
 * 未送信のランキングスコアを溜めるテーブル
 */
public class TableRankingStack extends TableEntity {

	@Override
	public String getTableName() {
		return "T_RANKING_STACK";
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { "id", "point", "time", "year", "month" };
	}

	@Override
	public String[] getColumnTypes() {
		// id is the rowid, numbered by SQLite.
		return new String[] { "INTEGER", "INTEGER", "TEXT", "INTEGER", "INTEGER" };
	}

	@Override
	public int[] getKeys() {
		return new int[] { 0 };
	}
}
