/*
 * Describes a settings table for the TableEntity framework: its name, an integer key column and a
 * text value column, with the key column as the table key.
 */
package jp.co.obvotor.mikumikujump.old;

import jp.co.obvotor.framework.db.TableEntity;

public class TableSettingParent extends TableEntity {

	static public int COLUMN_INDEX_KEY=0;
	static public int COLUMN_INDEX_VALUE=1;
	
	@Override
	public String getTableName() {
		return "T_設定";
	}

	@Override
	public String[] getColumnNames() {
		return new String[]{"キー","値"};
	}

	@Override
	public String[] getColumnTypes() {
		return new String[]{"INTEGER","TEXT"};
	}

	@Override
	public int[] getKeys() {
		return new int[]{COLUMN_INDEX_KEY};
	}

}
