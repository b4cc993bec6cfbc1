/*
 * Holds one ranking row read from a result set by column name, so the query must supply the
 * account, point, time, name, old and isMale columns.
 */
package jp.co.obvotor.framework.netdb;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * ランキングの1行（ランキングとユーザーの結合）
 */
public class Ranking {

	public String account;

	public long point;

	public Timestamp time;

	public String name;

	/** 年齢（未入力はnull） */
	public String old;

	/** 性別のコード */
	public int sex;

	public Ranking(ResultSet rs) throws SQLException {
		account = rs.getString("account");
		point = rs.getLong("point");
		time = rs.getTimestamp("time");
		name = rs.getString("name");
		old = rs.getString("old");
		// The isMale column holds a FrameworkConst.Sex code, such as 2 for OTHER.
		sex = rs.getInt("isMale");
	}
}
