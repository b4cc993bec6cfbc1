/*
 * Opens the framework's own SQLite file, separate from the app's, holding only the ranking stack
 * table.
 */
package jp.co.obvotor.framework.db;

import android.content.Context;

/**
 * フレームワーク用のローカルDB
 */
public class DBFramework extends DataBase {

	public DBFramework(Context context) {
		super(context, "framework.db");
	}

	@Override
	public TableEntity[] getTableEntitys() {
		return new TableEntity[] { new TableRankingStack() };
	}
}
