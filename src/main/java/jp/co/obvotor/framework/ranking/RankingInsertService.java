/*
 * Takes an account and a score from the intent and records the score on a worker thread, then
 * stops itself for that start request. When the application uses the local stack, the score goes
 * into the framework's SQLite table with the device time. Otherwise it is inserted straight into
 * the remote MySQL ranking table, where the server supplies the time, year and month.
 */
package jp.co.obvotor.framework.ranking;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.HashMap;

import jp.co.obvotor.framework.Function;
import jp.co.obvotor.framework.ParentApplication;
import jp.co.obvotor.framework.db.DBFramework;
import jp.co.obvotor.framework.db.TableRankingStack;
import jp.co.obvotor.framework.netdb.MySQLConnection;

/**
 * スコアをランキングに登録するサービス
 * （ローカルスタック使用時はスタックに溜め、ランキング画面の表示時に送信する）
 */
public class RankingInsertService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String account = intent.getStringExtra("PARAM_RANKING_TO_RANKING_INSERT_SERVICE_ACCOUNT");
		final long point = intent.getLongExtra("PARAM_RANKING_TO_RANKING_INSERT_SERVICE_POINT", 0);
		final ParentApplication app = (ParentApplication) getApplication();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (app.isUseLocalStack()) {
						// ローカルスタックに追加（時刻と年月は同じ現在時刻から）
						Calendar now = Calendar.getInstance();
						DBFramework db = new DBFramework(RankingInsertService.this);
						try {
							HashMap<Integer, Object> valueMap = new HashMap<Integer, Object>();
							// The keys are TableRankingStack column indices; id (index 0) is left
							// out so that SQLite numbers the row.
							valueMap.put(1, point);
							valueMap.put(2, Function.getDateString(now) + " " + Function.getTimeString(now));
							valueMap.put(3, now.get(Calendar.YEAR));
							// Calendar.MONTH counts from 0, so March reads 2 and is stored as 3.
							valueMap.put(4, now.get(Calendar.MONTH) + 1);
							db.insert(new TableRankingStack(), valueMap);
							db.success();
						} finally {
							db.close();
						}
					} else {
						// リモートのランキングに追加
						MySQLConnection mySql = app.getMySQLConnection();
						try {
							PreparedStatement ps = mySql.getPreparedStatement("insert into " + app.getRankingTableName()
									+ " (account,point,time,year,month) values(?,?,now(),year(now()),month(now()))");
							ps.setString(1, account);
							ps.setLong(2, point);
							ps.execute();
							ps.close();
							// commit closes the connection, so the rollback in finally finds it
							// closed and does nothing. If an earlier step throws, that rollback
							// discards the insert and closes the connection.
							mySql.commit();
						} finally {
							// コミットしていない登録を取り消して接続を閉じる
							mySql.rollback();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Stops with this startId, so a later start request that has not finished
					// keeps the service alive.
					stopSelf(startId);
				}
			}
		}).start();
		// If the process is killed, the service is not restarted and the intent is not delivered
		// again.
		return START_NOT_STICKY;
	}
}
