package jp.co.obvotor.framework.netdb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * ランキングDB（MySQL）への接続（自動コミットなし）
 */
public class MySQLConnection {

	/** 接続 */
	private Connection connection;

	/**
	 * 接続する
	 *
	 * @param url JDBCのURL
	 * @param user ユーザー
	 * @param password パスワード
	 * @throws SQLException 接続できない場合
	 */
	public MySQLConnection(String url, String user, String password) throws SQLException {
		connection = DriverManager.getConnection(url, user, password);
		connection.setAutoCommit(false);
	}

	/**
	 * SQLのステートメントを取得する
	 *
	 * @param sql SQL
	 * @return ステートメント
	 * @throws SQLException 接続が切れた場合
	 */
	public PreparedStatement getPreparedStatement(String sql) throws SQLException {
		return connection.prepareStatement(sql);
	}

	/**
	 * コミットして接続を閉じる
	 *
	 * @throws SQLException コミットできない場合
	 */
	public void commit() throws SQLException {
		try {
			connection.commit();
		} finally {
			connection.close();
		}
	}

	/**
	 * コミットしていない変更を取り消して接続を閉じる（閉じた接続では何もしない、失敗はスタックトレースを表示する）
	 */
	public void rollback() {
		try {
			if (!connection.isClosed()) {
				try {
					connection.rollback();
				} finally {
					connection.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
