package jp.co.obvotor.framework.db;

/**
 * ローカルDBのテーブル定義
 */
public abstract class TableEntity {

	/**
	 * テーブル名を取得する
	 *
	 * @return テーブル名
	 */
	public abstract String getTableName();

	/**
	 * カラム名を取得する
	 *
	 * @return カラム名（インデックス順）
	 */
	public abstract String[] getColumnNames();

	/**
	 * カラムの型を取得する
	 *
	 * @return カラムの型（インデックス順）
	 */
	public abstract String[] getColumnTypes();

	/**
	 * 主キーのカラムインデックスを取得する
	 *
	 * @return 主キーのカラムインデックス
	 */
	public abstract int[] getKeys();

	/**
	 * カラム数を取得する
	 *
	 * @return カラム数
	 */
	public int getColumnCount() {
		return getColumnNames().length;
	}
}
