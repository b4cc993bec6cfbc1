/*
 * Lets the user register, edit or delete their ranking entry. subCreate reads the registration
 * kind from the launch extras. In edit mode it fills the form from the passed account and from the
 * "ranking_*" preferences. ParentActivity.onClick disables every registered button before calling
 * onClickSub, so each branch here either calls setButtonEnabled(true) or finishes the screen.
 * Registering replaces the account's row in the ranking table on a background thread, saves the
 * form to preferences and returns result 11 with the account. Deleting clears those preferences
 * and returns result 12.
 */
package jp.co.obvotor.framework.ranking;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import jp.co.obvotor.framework.FrameworkConst;
import jp.co.obvotor.framework.Function;
import jp.co.obvotor.framework.R;
import jp.co.obvotor.framework.dialog.AlertDialog;
import jp.co.obvotor.framework.dialog.ConfirmDialog;
import jp.co.obvotor.framework.dialog.ListDialog;
import jp.co.obvotor.framework.netdb.MySQLConnection;
import jp.co.obvotor.framework.views.ParentActivity;

	/**
	 * ランキング登録画面
	 */
	public class RankingRegistActivity extends ParentActivity {

		/** ランキング登録種類 */
		private int kind;

		@Override
		protected Integer getLayoutId() {
			return R.layout.rankingregist;
		}

		/**
		 * A non-null ID makes ParentActivity.dispatchKeyEvent ask for confirmation before the back
		 * key leaves this screen.
		 */
		@Override
		protected Integer getBackKeyDownMessageId() {
			return R.string.ranking_regist_dialog_back;
		}

		/**
		 * Runs from ParentActivity.onCreate after setContentView, so the layout's views can
		 * already be found here.
		 */
		@Override
		protected void subCreate() {

			// 広告表示
			setAdMob2(R.id.lnlMain, R.id.lnlAdMob, getApp().getAdUnitId());

			// ボタンセット
			setButton(R.id.btnAccount);
			// Each setButton(id) call also adds the button to the list that setButtonEnabled
			// toggles, so all three buttons are disabled together on any click.
			setButton(R.id.btnDelete);
			setButton(R.id.btnRegist);

			// 受け渡しデータ取得
			Bundle bundle = getIntent().getExtras();

			// ランキング登録種類
			kind = bundle.getInt("PARAM_RANKING_TO_RANKING_REGIST_KIND");

			// 登録種類が編集の場合
			if(kind == FrameworkConst.RankingRegistKind.EDIT.getCode()){

				// アカウント
				String account = bundle.getString("PARAM_RANKING_TO_RANKING_REGIST_ACCOUNT");

				// アカウント情報セット
				((TextView)findViewById(R.id.etxAccount)).setText(account);

				// 設定ファイル
				SharedPreferences pref = getPref();

				// 名前セット
				((EditText)findViewById(R.id.etxName)).setText(pref.getString("ranking_name", ""));

				// 年齢セット
				((EditText)findViewById(R.id.etxOld)).setText(pref.getString("ranking_old", ""));

				// 性別
				int sexCd = pref.getInt("ranking_sex", -1);

				// Maps the stored sex code to a radio button. A code that matches none of MALE,
				// FEMALE or OTHER checks rdoNone; that includes the -1 default returned when the
				// key is absent, if -1 is none of those codes.
				if(sexCd == FrameworkConst.Sex.MALE.getCode()){
					((RadioButton)findViewById(R.id.rdoMale)).setChecked(true);
				}else if(sexCd == FrameworkConst.Sex.FEMALE.getCode()){
					((RadioButton)findViewById(R.id.rdoFemale)).setChecked(true);
				}else if(sexCd == FrameworkConst.Sex.OTHER.getCode()){
					((RadioButton)findViewById(R.id.rdoOther)).setChecked(true);
				}else{
					((RadioButton)findViewById(R.id.rdoNone)).setChecked(true);
				}
			}

			// 「アカウント」ボタンにフォーカスを当てる
			findViewById(R.id.btnAccount).requestFocus();
		}

		@Override
		protected void onClickSub(View v, int btnId) {

			// アカウントボタン押下
			if (btnId == R.id.btnAccount) {

				// アカウント取得
				final ArrayList<String> accountList = Function.getAccounts(context);

				// The index `which` refers to the position in accountList, which is the same list
				// that is passed to the dialog below.
				DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 選択したアカウント情報を入力欄に反映
						((EditText) findViewById(R.id.etxAccount)).setText(accountList.get(which));

						// 押下許可
						setButtonEnabled(true);
					}
				};

				// The dialog's only button is Cancel; listListener re-enables the buttons when it
				// is pressed.
				ArrayList<String> buttonLabelList = new ArrayList<String>();
				buttonLabelList.add(getString(android.R.string.cancel));

				ListDialog.ListListener listListener = new ListDialog.ListListener() {

					@Override
					public void click(int which) {
						// 押下許可
						setButtonEnabled(true);
					}
				};

				// アカウント選択ダイアログ表示
				new ListDialog(context, R.string.ranking_dialog_select_account, accountList, itemClickListener,
						buttonLabelList, listListener);

				// 削除ボタン押下
			} else if (btnId == R.id.btnDelete) {

				// 新規登録の場合
				if (kind == FrameworkConst.RankingRegistKind.NEW.getCode()) {

					// 押下許可
					setButtonEnabled(true);

					// 編集の場合
				} else {

					// 確認ダイアログの表示
					new ConfirmDialog(context, R.string.ranking_regist_dialog_delete, new ConfirmDialog.ConfirmListener() {

						// Removing "ranking_account" also stops ParentActivity.insertRanking from
						// sending scores, because that method returns early when the key is
						// missing.
						@Override
						public void click(boolean isPos) {

							// OKの場合
							if(isPos){

								// ランキング設定ファイル取得
								SharedPreferences.Editor editor = getPref().edit();

								// アカウント、名前、年齢、性別情報の削除
								editor.remove("ranking_account");
								editor.remove("ranking_name");
								editor.remove("ranking_old");
								editor.remove("ranking_sex");
								// commit writes synchronously, so the cleared values are stored
								// before setResult and finish hand control back to the caller.
								editor.commit();

								// 登録画面でアカウント情報を削除したことを通知する
								setResult(12);

								// 画面離脱
								RankingRegistActivity.this.finish();

								// 確認でキャンセルを押した場合
							}else {

								// ボタン押下可能化
								setButtonEnabled(true);
							}
						}
					});
				}

				// 登録・更新ボタン押下
			}else if(btnId == R.id.btnRegist){

				// アカウント欄が未入力の場合
				if (((TextView) findViewById(R.id.etxAccount)).getText().length() == 0) {

					// エラーダイアログの表示
					new AlertDialog(context, R.string.ranking_regist_dialog_account_none, new AlertDialog.AlertListener() {

						// Validation order is account first, then name; age and sex are optional
						// and never block registration.
						@Override
						public void click() {

							// 「アカウント」ボタンにフォーカスを当てる
							findViewById(R.id.btnAccount).requestFocus();

							// ボタン押下可能化
							setButtonEnabled(true);
						}
					});

					// 名前欄が未入力の場合
				} else if (((TextView) findViewById(R.id.etxName)).getText().length() == 0) {

					// エラーダイアログの表示
					new AlertDialog(context, R.string.ranking_regist_dialog_name_none, new AlertDialog.AlertListener() {

						@Override
						public void click() {
							// 「名前」欄にフォーカスを当てる
							findViewById(R.id.etxName).requestFocus();

							// ボタン押下可能化
							setButtonEnabled(true);
						}
					});

					// 未入力の項目なし
				} else {

					// 確認ダイアログの表示
					new ConfirmDialog(context, R.string.ranking_regist_dialog_confirm, new ConfirmDialog.ConfirmListener() {

						// The form values are read here on the UI thread and captured as locals,
						// so the background thread below never touches a view.
						@Override
						public void click(boolean isPos) {

							// OKの場合
							if(isPos){

								// 入力項目をローカル変数に退避
								String account = ((EditText) findViewById(R.id.etxAccount)).getText().toString();
								String name = ((EditText) findViewById(R.id.etxName)).getText().toString();
								String old = ((EditText) findViewById(R.id.etxOld)).getText().toString();

								// 性別チェック
								FrameworkConst.Sex sex;

								// getCheckedRadioButtonId returns -1 when nothing is checked, and
								// that falls through to Sex.NONE.
								int sexCd = ((RadioGroup) findViewById(R.id.rdgSex)).getCheckedRadioButtonId();
								if(sexCd == R.id.rdoMale){
									sex = FrameworkConst.Sex.MALE;
								}else if(sexCd == R.id.rdoFemale){
									sex = FrameworkConst.Sex.FEMALE;
								}else if(sexCd == R.id.rdoOther){
									sex = FrameworkConst.Sex.OTHER;
								}else{
									sex = FrameworkConst.Sex.NONE;
								}

								// 通信はメインスレッド以外で行い、結果の表示はUIスレッドで行う
								new Thread(new Runnable() {

									@Override
									public void run() {
										// Declared outside the try so that the finally block can
										// close them whichever step fails.
										PreparedStatement deletePs = null, insertPs = null;
										MySQLConnection mySql = null;

										try {
											// 接続
											mySql = getApp().getMySQLConnection();

											// 同一のアカウントのデータを削除

											String sqlDelete = "delete from " + getApp().getRankingUserTableName() + " where " + "account=?";
											// Deleting the account's existing row before inserting
											// leaves at most one row per account from this screen,
											// for both new and edit registrations.
											deletePs = mySql.getPreparedStatement(sqlDelete);
											deletePs.setString(1, account);
											deletePs.execute();
											deletePs.close();

											// データを登録
											String sqlInsert = "insert into " + getApp().getRankingUserTableName() + " values(?,?,?,?)";
											insertPs = mySql.getPreparedStatement(sqlInsert);
											insertPs.setString(1, account);
											insertPs.setString(2, name);

											// 年齢未入力の場合
											if(old.length() == 0){

												// An empty age field is stored as SQL NULL rather
												// than 0.
												insertPs.setNull(3, Types.INTEGER);

												// 年齢入力がある場合
											}else{

												// Text that parseInt cannot read throws
												// NumberFormatException; the catch below handles it
												// the same way as a connection failure.
												insertPs.setInt(3, Integer.parseInt(old));
											}

											insertPs.setInt(4, sex.getCode());
											insertPs.execute();
											insertPs.close();

											// 設定ファイル更新
											SharedPreferences.Editor editor = getPref().edit();
											editor.putString("ranking_account", account);
											editor.putString("ranking_name", name);
											editor.putString("ranking_old", old);
											editor.putInt("ranking_sex", sex.getCode());

											// コミット
											mySql.commit();
											editor.commit();

											// エラーの場合
										} catch (Exception e) {
											// スタックトレースを表示
											e.printStackTrace();

											// Dialogs and button state must be changed on the UI
											// thread, so the error handling is posted there.
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													// ランキングに接続できないメッセージ表示
													new AlertDialog(context, R.string.ranking_dialog_network_error, true);

													// ボタン押下許可
													setButtonEnabled(true);
												}
											});

											// Skips the success handling below; the finally block
											// still runs first.
											return;

											// 正常・異常に関わらず処理を実行
										} finally {

											// クローズ処理
											try {
												// Statements that were already closed in the try are
												// closed again here; in JDBC, closing an already
												// closed statement has no effect.
												if (deletePs != null) {
													deletePs.close();
												}
												if (insertPs != null) {
													insertPs.close();
												}
											} catch (SQLException e) {
												e.printStackTrace();
											}

											// コミットしていない削除・登録は取り消して接続を閉じる
											if (mySql != null) {
												// This also runs after a successful commit, when
												// nothing is left to roll back.
												mySql.rollback();
											}
										}

										// In new mode the user acknowledges a "registered" alert
										// before the screen closes; in edit mode the screen closes
										// at once. Both paths return the same result.
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												// 登録種類が新規の場合
												if (kind == FrameworkConst.RankingRegistKind.NEW.getCode()) {
													new AlertDialog(context, R.string.ranking_regist_registed,
															new AlertDialog.AlertListener() {

														@Override
														public void click() {
															// 折り返し用パラメータ
															Intent intent = new Intent();
															intent.putExtra("PARAM_RANKING_REGIST_TO_RANKING_ACCOUNT", account);
															// Result code 11 with the account extra tells the
															// caller that registration succeeded.
															setResult(11, intent);

															// 画面離脱
															RankingRegistActivity.this.finish();
														}
													});

													// 登録種類が編集の場合
												} else {

													// 折り返し用パラメータ
													Intent intent = new Intent();
													intent.putExtra("PARAM_RANKING_REGIST_TO_RANKING_ACCOUNT", account);
													setResult(11, intent);

													// 画面離脱
													RankingRegistActivity.this.finish();
												}
											}
										});
									}
								}).start();

								// 確認でキャンセルを押した場合
								}else {

									// ボタン押下可能化
									setButtonEnabled(true);
								}
							}
					});

				}
			}
		}
	}
