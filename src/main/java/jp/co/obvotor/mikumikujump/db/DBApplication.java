/*
 * Opens the game's own SQLite file, whose only table is the settings table.
 */
package jp.co.obvotor.mikumikujump.db;

import android.content.Context;

import jp.co.obvotor.framework.db.DataBase;
import jp.co.obvotor.framework.db.TableEntity;

/**
 * アプリのローカルDB
 */
public class DBApplication extends DataBase {

	public DBApplication(Context context) {
		super(context, "mikumikujump.db");
	}

	@Override
	public TableEntity[] getTableEntitys() {
		return new TableEntity[] { new TableSetting() };
	}
}
