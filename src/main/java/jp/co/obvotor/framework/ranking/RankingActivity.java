/*
 * Shows a ranking list of up to 30 rows read from a remote MySQL database and, when enabled, first
 * pushes the user's own score and any locally stacked scores. subCreate reads the account and
 * display kind from preferences, creates the per-kind cache and calls loadData. loadData does all
 * database work on a worker thread, stores the fetched list in dbCache under the kind captured at
 * start, then posts the row rebuild to the UI thread through a Handler. onClickSub either toggles
 * the display kind and reloads, or opens the registration screen. onActivityResult picks up the
 * returned account, can clear the cache, and reloads.
 */
package jp.co.obvotor.framework.ranking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.obvotor.framework.FrameworkConst;
import jp.co.obvotor.framework.Function;
import jp.co.obvotor.framework.R;
import jp.co.obvotor.framework.db.DBFramework;
import jp.co.obvotor.framework.db.TableRankingStack;
import jp.co.obvotor.framework.dialog.AlertDialog;
import jp.co.obvotor.framework.netdb.MySQLConnection;
import jp.co.obvotor.framework.netdb.Ranking;
import jp.co.obvotor.framework.views.ParentActivity;

/**
 * ランキングの画面（スコアの一覧）
 */
public class RankingActivity extends ParentActivity {
    // 表示データ一覧
    private ConcurrentHashMap<FrameworkConst.RankingDisplayKind, ArrayList<Ranking>> dbCache;
    // 表示項目
    private FrameworkConst.RankingDisplayKind kind;
    // アカウント
    private String account;

    /**
     * ResIDスーパクラスのメソッドをオーバーライドします。
     */
    @Override
    protected Integer getLayoutId() {
        return R.layout.ranking;
    }

    /**
     * ResIDスーパクラスのメソッドをオーバーライドします。
     */
    @Override
    protected Integer getBackKeyDownMessageId() {
        return null;
    }

    /**
     * スーパクラスから呼ばれるメソッドをオーバーライドします。
     * オリジナルのcreateの中から呼び出されているメソッドです。
     * オリジナルのcreateの中に他のメソッドで初期化したい項目があれば、ここに記述してください。
     */
    @Override
    protected void subCreate() {
        // AdMob2
        setAdMob2(R.id.lnlMain, R.id.lnlAdMob, getApp().getAdUnitId());
        // ボタン
        setButton(R.id.btnAccount);
        // Only MONTHLY_TRUE registers the switch button. With MONTHLY_FALSE the toggle is removed
        // from the layout, and the query below never adds the month filter, so the unfiltered list
        // is shown.
        switch (getApp().getRankingKind()) {
        case MONTHLY_FALSE:
            findViewById(R.id.btnSwitch).setVisibility(View.GONE);
            break;
        case MONTHLY_TRUE:
            // ボタン
            setButton(R.id.btnSwitch);
            break;
        }

        // アカウント取得
        account = getPref().getString("ranking_account", null);
        // 表示項目取得
        int dispKindCd = getPref().getInt("ranking_display_kind", FrameworkConst.RankingDisplayKind.TOTAL.getCode());
        // Maps the stored code back to the enum. When the key is absent, the default argument
        // makes it TOTAL.
        if (dispKindCd == FrameworkConst.RankingDisplayKind.TOTAL.getCode()) {
            kind = FrameworkConst.RankingDisplayKind.TOTAL;
        } else if (dispKindCd == FrameworkConst.RankingDisplayKind.MONTH.getCode()) {
            kind = FrameworkConst.RankingDisplayKind.MONTH;
        }

        // 表示データキャッシュ生成
        dbCache = new ConcurrentHashMap<FrameworkConst.RankingDisplayKind, ArrayList<Ranking>>();
        // データ読み込み
        loadData();
    }

    /**
     * リモートDBからのデータ読み込み
     */
    private void loadData() {
        // 通信中ダイアログ
        final ProgressDialog progressDialog = Function.showProgressDialog(context, R.string.ranking_dialog_connecting);
        // 接続中（マルチスレッド処理）
        final Handler handler = new Handler();
        // 読み込み中に表示項目が切り替わっても、読み込む項目は開始時のまま
        final FrameworkConst.RankingDisplayKind loadKind = kind;
        // Network and local database calls run off the UI thread. Views are touched only inside
        // handler.post, because the Handler was created on the thread that called loadData.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // キャッシュ確認
                ArrayList<Ranking> rankList = dbCache.get(loadKind);
                // Only a cache miss connects to anything. A cached list for loadKind goes straight
                // to the rendering step.
                if (rankList == null) {
                    rankList = new ArrayList<>();
                    // localDB is opened only when this flag is true and stays null otherwise.
                    // Every later use of localDB is guarded by the same flag.
                    boolean isUseLocalStack = getApp().isUseLocalStack();

                    // スタックテーブル用DB操作
                    DBFramework localDB = null;
                    if (isUseLocalStack) {
                        localDB = new DBFramework(context);
                    }
                    MySQLConnection mySql = null;
                    try {
                        // Obtained inside the try so a connection failure reaches the catch and
                        // shows the network error dialog.
                        mySql = getApp().getMySQLConnection();
                        // ランキングデータ同期あり
                        if (getApp().isRankingConnectWithUpdate() && account != null) {
                            // Rankingの中に自分のpointはあるか
                            String selectSql = "";
                            selectSql += "select point from ";
                            selectSql += getApp().getRankingTableName();
                            selectSql += " where account=?";
                            PreparedStatement selectPs = mySql.getPreparedStatement(selectSql);
                            selectPs.setString(1, account);
                            ResultSet rs = selectPs.executeQuery();
                            // Stays 0 when the account has no row in the ranking table.
                            long point = 0;
                            if (rs.next()) {
                                point = rs.getLong("point");
                            }
                            rs.close();
                            selectPs.close();

                            // ローカルより大きければローカルに加算
                            long localPoint = getPref().getLong(getApp().getPointPrefKey(), 0);
                            // When the remote score is larger, it is added onto the local one. For
                            // example, remote 500 and local 200 gives local 700, which is saved;
                            // remote 100 and local 200 leaves local at 200. Either way localPoint
                            // is what gets written back to the server below.
                            if (point > localPoint) {
                                SharedPreferences.Editor editor = getPref().edit();
                                localPoint += point;
                                editor.putLong(getApp().getPointPrefKey(), localPoint);
                                editor.commit();
                            }

                            // 自分の古いスコアを削除
                            String deleteSql = "";
                            // Deleting every row for the account before the insert leaves that
                            // account with one row holding the local total. Both statements take
                            // effect only at the commit further down.
                            deleteSql += "delete from ";
                            deleteSql += getApp().getRankingTableName();
                            deleteSql += " where account=?";
                            PreparedStatement deletePs = mySql.getPreparedStatement(deleteSql);
                            deletePs.setString(1, account);
                            deletePs.execute();
                            deletePs.close();

                            // ローカルのスコアを挿入
                            String insertSql = "";
                            insertSql += "insert into ";
                            insertSql += getApp().getRankingTableName();
                            insertSql += " values(?,?,now())";
                            PreparedStatement insertPs = mySql.getPreparedStatement(insertSql);
                            insertPs.setString(1, account);
                            insertPs.setLong(2, localPoint);
                            insertPs.execute();
                            insertPs.close();
                        }
                        // ローカルスタックデータ反映あり（アカウント登録後のみ）
                        if (isUseLocalStack && account != null) {
                            // ローカルのランキングスタックテーブルを作成
                            TableRankingStack entity = new TableRankingStack();
                            // Creates the stack table on first use so the select below has a table
                            // to read.
                            if (!Function.isExistDBTable(localDB, entity.getTableName())) {
                                localDB.createTable(entity);
                            }

                            // スタックのローカルデータ全取得
                            Cursor cursor = localDB.select(entity, null);
                            try {
                                // REMOTE Ranking挿入
                                String insertSql = "";
                                insertSql += "insert into ";
                                insertSql += getApp().getRankingTableName();
                                insertSql += " (account,point,time,year,month) values(?,?,?,?,?)";
                                PreparedStatement insertPs = mySql.getPreparedStatement(insertSql);
                                // Each stacked row is sent under the current account. Cursor
                                // columns 1 to 4 supply point, time, year and month; column 0 is
                                // not sent.
                                while (cursor.moveToNext()) {
                                    insertPs.setString(1, account);
                                    insertPs.setInt(2, cursor.getInt(1));
                                    insertPs.setString(3, cursor.getString(2));
                                    insertPs.setInt(4, cursor.getInt(3));
                                    insertPs.setInt(5, cursor.getInt(4));
                                    insertPs.execute();
                                }
                                insertPs.close();
                            } finally {
                                // Closes the cursor even when an insert throws.
                                cursor.close();
                            }

                            // 全削除
                            localDB.delete(entity, null);
                        }

                        // ランキングデータ取得
                        String selectAllSql = "";
                        // The inner join keeps only ranking rows whose account also has a user
                        // row. The selected columns are the ones Ranking(rs) reads from each row.
                        selectAllSql += "select r.account,point,time,name,old,isMale ";
                        selectAllSql += "from ";
                        selectAllSql += getApp().getRankingTableName();
                        selectAllSql += " r inner join ";
                        selectAllSql += getApp().getRankingUserTableName();
                        selectAllSql += " u ";
                        selectAllSql += "on r.account=u.account ";
                        // 月間設定でモードが一致した場合
                        if (getApp().getRankingKind() == FrameworkConst.RankingKind.MONTHLY_TRUE
                                && loadKind == FrameworkConst.RankingDisplayKind.MONTH) {
                            selectAllSql += "where year=year(now()) and month=month(now()) ";
                        }
                        // Highest points first, and equal points put the newer time first. At most
                        // 30 rows come back.
                        selectAllSql += "order by point desc, time desc ";
                        selectAllSql += "limit 30";
                        PreparedStatement selectAllPs = mySql.getPreparedStatement(selectAllSql);
                        ResultSet rs = selectAllPs.executeQuery();
                        while (rs.next()) {
                            rankList.add(new Ranking(rs));
                        }
                        rs.close();
                        selectAllPs.close();

                        // コミット
                        mySql.commit();
                        // ローカル成功
                        if (isUseLocalStack) {
                            localDB.success();
                        }
                    } catch (Exception e) {
                        // On any failure the dialog is dismissed and the alert and
                        // setButtonEnabled(false) run on the UI thread. The return skips the cache
                        // put, so the next loadData for this kind tries the network again.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog(context, R.string.ranking_dialog_network_error, true);
                                setButtonEnabled(false);
                            }
                        });
                        return;
                    } finally {
                        // ローカル閉じる
                        if (isUseLocalStack) {
                            // Guarded by the flag because localDB is null when the stack is not
                            // used.
                            localDB.close();
                        }
                        // コミットしていない変更を取り消して接続を閉じる
                        if (mySql != null) {
                            mySql.rollback();
                        }
                    }
                    // データ格納
                    dbCache.put(loadKind, rankList);
                }
                // 反映
                final ArrayList<Ranking> rankListFinal = rankList;
                // UIスレッドでの処理
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // タイトル
                        switch (getApp().getRankingKind()) {
                        case MONTHLY_FALSE:
                            ((TextView) findViewById(R.id.txvTitle)).setText(R.string.ranking_title);
                            break;
                        case MONTHLY_TRUE:
                            switch (loadKind) {
                            case TOTAL:
                                ((TextView) findViewById(R.id.txvTitle)).setText(R.string.ranking_title_total);
                                break;
                            case MONTH:
                                ((TextView) findViewById(R.id.txvTitle)).setText(R.string.ranking_title_month);
                                break;
                            }
                            break;
                        }

                        // レイアウトパラメータ生成用パラメータ
                        int width = Function.getDisplayWidth(context);

                        // Resolved once outside the loop and reused for every row.
                        String sexMale = getString(R.string.ranking_sex_male);
                        String sexFemale = getString(R.string.ranking_sex_female);
                        String sexOther = getString(R.string.ranking_sex_other);
                        String sexNone = getString(R.string.ranking_sex_none);

                        // Androidリソースに画面要素を追加
                        LinearLayout lnlRankingHead = (LinearLayout) findViewById(R.id.lnlRankingHead);
                        // Clearing both layouts lets a reload replace the rows instead of
                        // appending to the old ones.
                        lnlRankingHead.removeAllViews();
                        LinearLayout lnlRanking = (LinearLayout) findViewById(R.id.lnlRanking);
                        lnlRanking.removeAllViews();
                        // The i = -1 pass builds the header row, and rank stays null during it.
                        // Each column branch tests i == -1 before reading rank. An empty list
                        // produces only the header.
                        for (int i = -1; i < rankListFinal.size(); i++) {
                            Ranking rank = null;
                            if (i != -1) {
                                rank = rankListFinal.get(i);
                            }

                            // 行
                            LinearLayout lnlChild = new LinearLayout(context);
                            lnlChild.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT));
                            lnlChild.setOrientation(LinearLayout.HORIZONTAL);

                            // 順位
                            TextView txvRank = new TextView(context);
                            txvRank.setLayoutParams(new LayoutParams((int) (width * 0.09f), LayoutParams.MATCH_PARENT));
                            txvRank.setPadding(10, 0, 10, 0);
                            txvRank.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            if (i == -1) {
                                txvRank.setTextColor(Color.BLACK);
                                txvRank.setText(R.string.ranking_list_head_rank);
                            } else {
                                // The rank comes from the list position, so rows with equal points
                                // still get consecutive numbers in query order.
                                txvRank.setText(String.valueOf(i + 1));
                            }
                            lnlChild.addView(txvRank);

                            // ポイント
                            TextView txvPoint = new TextView(context);
                            txvPoint
                                    .setLayoutParams(new LayoutParams((int) (width * 0.19f), LayoutParams.MATCH_PARENT));
                            txvPoint.setPadding(10, 0, 10, 0);
                            if (i == -1) {
                                txvPoint.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
                                txvPoint.setTextColor(Color.BLACK);
                                txvPoint.setText(R.string.ranking_list_head_point);
                            } else {
                                txvPoint.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                txvPoint.setText(String.valueOf(rank.point));
                            }
                            lnlChild.addView(txvPoint);

                            // 日時
                            TextView txvTime = new TextView(context);
                            txvTime.setLayoutParams(new LayoutParams((int) (width * 0.27f), LayoutParams.MATCH_PARENT));
                            txvTime.setPadding(10, 0, 10, 0);
                            if (i == -1) {
                                txvTime.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
                                txvTime.setTextColor(Color.BLACK);
                                txvTime.setText(R.string.ranking_list_head_time);
                            } else {
                                txvTime.setGravity(Gravity.CENTER_VERTICAL);
                                txvTime.setText(Function.getDateTimeString(rank.time));
                            }
                            lnlChild.addView(txvTime);

                            // 名前
                            TextView txvName = new TextView(context);
                            txvName.setLayoutParams(new LayoutParams((int) (width * 0.27f), LayoutParams.MATCH_PARENT));
                            txvName.setPadding(10, 0, 10, 0);
                            if (i == -1) {
                                txvName.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
                                txvName.setTextColor(Color.BLACK);
                                txvName.setText(R.string.ranking_list_head_name);
                            } else {
                                txvName.setGravity(Gravity.CENTER_VERTICAL);
                                txvName.setText(rank.name);
                            }
                            lnlChild.addView(txvName);

                            // 年齢
                            TextView txvOld = new TextView(context);
                            txvOld.setLayoutParams(new LayoutParams((int) (width * 0.08f), LayoutParams.MATCH_PARENT));
                            txvOld.setPadding(10, 0, 10, 0);
                            if (i == -1) {
                                txvOld.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
                                txvOld.setTextColor(Color.BLACK);
                                txvOld.setText(R.string.ranking_list_head_old);
                            } else {
                                txvOld.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                txvOld.setText(rank.old);
                            }
                            lnlChild.addView(txvOld);

                            // 性別
                            TextView txvSex = new TextView(context);
                            txvSex.setLayoutParams(new LayoutParams((int) (width * 0.1f), LayoutParams.MATCH_PARENT));
                            txvSex.setPadding(10, 0, 10, 0);
                            if (i == -1) {
                                txvSex.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
                                txvSex.setTextColor(Color.BLACK);
                                txvSex.setText(R.string.ranking_list_head_sex);
                            } else {
                                txvSex.setGravity(Gravity.CENTER_VERTICAL);
                                // A code matching none of MALE, FEMALE or OTHER, unset included,
                                // shows the "none" label.
                                if (rank.sex == FrameworkConst.Sex.MALE.getCode()) {
                                    txvSex.setText(sexMale);
                                } else if (rank.sex == FrameworkConst.Sex.FEMALE.getCode()) {
                                    txvSex.setText(sexFemale);
                                } else if (rank.sex == FrameworkConst.Sex.OTHER.getCode()) {
                                    txvSex.setText(sexOther);
                                } else {
                                    txvSex.setText(sexNone);
                                }
                            }
                            lnlChild.addView(txvSex);

                            // The header goes, gray, into its own layout; data rows go into the
                            // list layout.
                            if (i == -1) {
                                lnlChild.setBackgroundColor(Color.LTGRAY);
                                lnlRankingHead.addView(lnlChild);
                            } else {
                                // 自分自身
                                if (rank.account.equals(account)) {
                                    lnlChild.setBackgroundColor(Color.argb(100, 230, 50, 50));
                                }
                                lnlRanking.addView(lnlChild);
                            }
                        }
                        // Dismissed on the UI thread only after every row has been added.
                        progressDialog.dismiss();
                    }
                });
            }
        });
        // loadData returns at once; the results arrive later through the Handler posts.
        thread.start();
    }

    /**
     * スーパクラスから呼ばれるメソッドをオーバーライドします。
     * オリジナルのonClickの中から呼び出されているメソッドです。
     * オリジナルのonClickの中に他のメソッドで初期化したい項目があれば、ここに記述してください。
     * @param view
     * @param viewId
     */
    @Override
    protected void onClickSub(View view, int viewId) {
        // インテント
        if (viewId == R.id.btnAccount) {
            // 新規
            if (account == null) {
                // With no account, the registration screen opens in NEW mode. Request code 1 is
                // the one onActivityResult checks.
                Intent intent = new Intent(context, RankingRegistActivity.class);
                intent.putExtra("PARAM_RANKING_TO_RANKING_REGIST_KIND",
                        FrameworkConst.RankingRegistKind.NEW.getCode());
                // アクティビティ遷移
                startActivityForResult(intent, 1);
            }
            // 編集
            else {
                // With an account, it opens in EDIT mode and receives the current account.
                Intent intent = new Intent(context, RankingRegistActivity.class);
                intent.putExtra("PARAM_RANKING_TO_RANKING_REGIST_KIND",
                        FrameworkConst.RankingRegistKind.EDIT.getCode());
                intent.putExtra("PARAM_RANKING_TO_RANKING_REGIST_ACCOUNT", account);
                // アクティビティ遷移
                startActivityForResult(intent, 1);
            }
        }
        // 表示切替
        else if (viewId == R.id.btnSwitch) {
            // 表示項目変更
            if (kind == FrameworkConst.RankingDisplayKind.MONTH) {
                // Flips between the two kinds; any kind other than MONTH becomes MONTH.
                kind = FrameworkConst.RankingDisplayKind.TOTAL;
            } else {
                kind = FrameworkConst.RankingDisplayKind.MONTH;
            }
            // SharedPreferences更新
            SharedPreferences.Editor editor = getPref().edit();
            // Saved so the next subCreate restores the same kind.
            editor.putInt("ranking_display_kind", kind.getCode());
            editor.commit();

            // データ読み込み
            loadData();

            // ボタン押下反映
            setButtonEnabled(true);
        }
    }

    /**
     * スーパクラスから呼ばれるメソッドをオーバーライドします。
     * オリジナルのonActivityResultの中から呼び出されているメソッドです。
     * オリジナルのonActivityResultの中に他のメソッドで初期化したい項目があれば、ここに記述してください。
     * @param requestCode
     *            requestCode
     * @param resultCode
     *            resultCode
     * @param data
     *            data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handler runs first; the ranking-specific handling follows.
        super.onActivityResult(requestCode, resultCode, data);

        // RankingRegist
        if (requestCode == 1) {
            // 新規登録 or 更新 or 引き継ぎ
            if (resultCode == 11) {
                // アカウントを更新
                account = data.getExtras().getString("PARAM_RANKING_REGIST_TO_RANKING_ACCOUNT");
                // ランキングデータ同期あり
                if (getApp().isRankingConnectWithUpdate()) {
                    // Cleared only when sync is on, so every kind is fetched again and reflects
                    // the score pushed for this account.
                    dbCache.clear();
                }
            }
            // 登録中止
            else if (resultCode == 12) {
                // アカウントを消去
                account = null;
            }
            // データ読み込み
            loadData();
        }

        // ボタン押下反映
        setButtonEnabled(true);
    }
}
