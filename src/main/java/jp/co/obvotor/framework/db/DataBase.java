/*
 * Wraps one SQLite file whose tables are described by TableEntity objects, with columns addressed
 * by index into each entity's name array. The constructor opens the file, creates the tables on
 * first use and starts a transaction at once, so each instance is one unit of work. Every instance
 * must be closed, or its transaction stays open.
 */
package jp.co.obvotor.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * ローカルDB（生成時にトランザクションを開始し、success()で確定、close()で終了する）
 */
public abstract class DataBase {

	/** DB */
	private SQLiteDatabase db;

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param dbName DBファイル名
	 */
	public DataBase(Context context, String dbName) {
		db = new SQLiteOpenHelper(context, dbName, null, 1) {

			@Override
			public void onCreate(SQLiteDatabase sqLiteDatabase) {
				// onCreate runs only when the file holds no database yet, so a table added to
				// getTableEntitys later is not created here; createTable can add it.
				for (TableEntity entity : getTableEntitys()) {
					sqLiteDatabase.execSQL(getCreateSql(entity));
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		db.beginTransaction();
	}

	/**
	 * DBが持つテーブルを取得する
	 *
	 * @return テーブル一覧
	 */
	public abstract TableEntity[] getTableEntitys();

	/**
	 * テーブルを作成する
	 *
	 * @param entity テーブル
	 */
	public void createTable(TableEntity entity) {
		db.execSQL(getCreateSql(entity));
	}

	/**
	 * Pairs names and types by index, and getKeys must name at least one column. For
	 * TableRankingStack the result is CREATE TABLE IF NOT EXISTS "T_RANKING_STACK" ("id" INTEGER,
	 * "point" INTEGER, "time" TEXT, "year" INTEGER, "month" INTEGER, PRIMARY KEY ("id")).
	 */
	private static String getCreateSql(TableEntity entity) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(entity.getTableName()).append("\" (");
		for (int i = 0; i < entity.getColumnCount(); i++) {
			sql.append('"').append(entity.getColumnNames()[i]).append("\" ").append(entity.getColumnTypes()[i]).append(", ");
		}
		sql.append("PRIMARY KEY (");
		for (int i = 0; i < entity.getKeys().length; i++) {
			sql.append(i == 0 ? "\"" : ", \"").append(entity.getColumnNames()[entity.getKeys()[i]]).append('"');
		}
		return sql.append("))").toString();
	}

	/**
	 * SQLを実行して結果を取得する
	 *
	 * @param sql SQL
	 * @return 結果
	 */
	public Cursor executeQuery(String sql) {
		return db.rawQuery(sql, null);
	}

	/**
	 * 条件に一致する行を取得する
	 *
	 * @param entity テーブル
	 * @param whereMap 条件（カラムインデックスと値、nullは全件）
	 * @return 結果
	 */
	public Cursor select(TableEntity entity, Map<Integer, Object> whereMap) {
		return select(entity, whereMap, null);
	}

	/**
	 * 条件に一致する行を並び順を指定して取得する
	 *
	 * @param entity テーブル
	 * @param whereMap 条件（カラムインデックスと値、nullは全件）
	 * @param orderBy 並び順（nullは指定なし）
	 * @return 結果
	 */
	public Cursor select(TableEntity entity, Map<Integer, Object> whereMap, String orderBy) {
		ArrayList<String> args = new ArrayList<String>();
		// Java evaluates arguments left to right, so getWhere fills args before args.toArray runs;
		// a null column list returns every column.
		return db.query("\"" + entity.getTableName() + "\"", null, getWhere(entity, whereMap, args),
				args.toArray(new String[0]), null, null, orderBy);
	}

	/**
	 * 行を追加する
	 *
	 * @param entity テーブル
	 * @param valueMap 値（カラムインデックスと値）
	 */
	public void insert(TableEntity entity, Map<Integer, Object> valueMap) {
		ContentValues values = new ContentValues();
		for (Map.Entry<Integer, Object> entry : valueMap.entrySet()) {
			String column = entity.getColumnNames()[entry.getKey()];
			Object value = entry.getValue();
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof Number) {
				// Any Number is stored as a long, so 2.7 is stored as 2; any other value is stored
				// as its toString text.
				values.put(column, ((Number) value).longValue());
			} else {
				values.put(column, value.toString());
			}
		}
		// insertOrThrow raises SQLException, for example on a duplicate primary key, instead of
		// returning -1.
		db.insertOrThrow("\"" + entity.getTableName() + "\"", null, values);
	}

	/**
	 * 条件に一致する行を削除する
	 *
	 * @param entity テーブル
	 * @param whereMap 条件（カラムインデックスと値、nullは全件）
	 */
	public void delete(TableEntity entity, Map<Integer, Object> whereMap) {
		ArrayList<String> args = new ArrayList<String>();
		db.delete("\"" + entity.getTableName() + "\"", getWhere(entity, whereMap, args), args.toArray(new String[0]));
	}

	/**
	 * 全テーブルの全行を削除する
	 */
	public void deleteAll() {
		for (TableEntity entity : getTableEntitys()) {
			delete(entity, null);
		}
	}

	/**
	 * A null or empty map gives null, which means no WHERE clause, so every row matches. Each
	 * entry adds "column"=? joined with AND; for example {1: 5} on TableRankingStack gives
	 * "point"=? with args ["5"]. String.valueOf turns a null value into the text null.
	 */
	private static String getWhere(TableEntity entity, Map<Integer, Object> whereMap, ArrayList<String> args) {
		if (whereMap == null || whereMap.isEmpty()) {
			return null;
		}
		StringBuilder where = new StringBuilder();
		for (Map.Entry<Integer, Object> entry : whereMap.entrySet()) {
			if (where.length() != 0) {
				where.append(" AND ");
			}
			where.append('"').append(entity.getColumnNames()[entry.getKey()]).append("\"=?");
			args.add(String.valueOf(entry.getValue()));
		}
		return where.toString();
	}

	/**
	 * トランザクションを成功とする（close()で確定する）
	 */
	public void success() {
		db.setTransactionSuccessful();
	}

	/**
	 * トランザクションを終了してDBを閉じる
	 */
	public void close() {
		// endTransaction commits only if success() was called on this instance; otherwise it rolls
		// back every change made since construction.
		db.endTransaction();
		db.close();
	}
}
