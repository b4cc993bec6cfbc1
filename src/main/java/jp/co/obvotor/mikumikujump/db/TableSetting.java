package jp.co.obvotor.mikumikujump.db;

import jp.co.obvotor.mikumikujump.old.TableSettingParent;

/**
 * 設定テーブル（T_設定）
 */
public class TableSetting extends TableSettingParent {
}
