/*
 * Drives RankingRegistActivity for new, edit and delete, against an emptied ranking database and
 * the shared preferences named "pref". DeviceApplication throws on main-thread network access as a
 * device would, so any registration that reaches the server from the main thread fails these
 * tests. Each flow presses the dialogs the activity shows and then checks the server row, the
 * saved account and name, and the result code handed back. After a confirmed save, the server call
 * runs in the background, so the tests poll for the following dialog or result.
 */
package jp.co.obvotor.framework.ranking;

import static jp.co.obvotor.TestSupport.dialogMessage;
import static jp.co.obvotor.TestSupport.emptyRankingDb;
import static jp.co.obvotor.TestSupport.press;
import static jp.co.obvotor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import jp.co.obvotor.framework.FrameworkConst;
import jp.co.obvotor.framework.R;
import jp.co.obvotor.framework.netdb.MySQLConnection;
import jp.co.obvotor.mikumikujump.MikuMikuJumpApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = RankingRegistActivityTest.DeviceApplication.class)
public class RankingRegistActivityTest {

	/** The device's part: like Android, it refuses network access on the main thread. */
	public static class DeviceApplication extends MikuMikuJumpApplication {
		@Override
		public MySQLConnection getMySQLConnection() throws Exception {
			// Android refuses network work on the main looper; this reproduces that so blocking
			// calls made there are caught.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				throw new NetworkOnMainThreadException();
			}
			return super.getMySQLConnection();
		}
	}

	private Connection db;

	@Before
	public void emptyTheServer() throws Exception {
		db = emptyRankingDb();
	}

	@After
	public void close() throws Exception {
		db.close();
	}

	private static String text(RankingRegistActivity regist, int id) {
		return ((EditText) regist.findViewById(id)).getText().toString();
	}

	private static SharedPreferences pref() {
		// The activities keep the registered account, name, age and sex in this store, and the
		// tests read and seed it directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
	}

	private int users() throws Exception {
		ResultSet rs = db.createStatement().executeQuery("select count(*) from ranking_user");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void anEmptyAccountThenAnEmptyNameEachShowTheirDialogAndRegisterNothing() throws Exception {
		// NEW kind, so the form starts empty.
		Intent intent = new Intent().putExtra("PARAM_RANKING_TO_RANKING_REGIST_KIND", FrameworkConst.RankingRegistKind.NEW.getCode());
		RankingRegistActivity regist = Robolectric.buildActivity(RankingRegistActivity.class, intent).setup().get();
		regist.findViewById(R.id.btnRegist).performClick();
		assertEquals(regist.getString(R.string.ranking_regist_dialog_account_none), dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		// After the warning is dismissed, the register button is enabled again for another try.
		assertTrue(regist.findViewById(R.id.btnRegist).isEnabled());

		((EditText) regist.findViewById(R.id.etxAccount)).setText("miku@example.com");
		regist.findViewById(R.id.btnRegist).performClick();
		assertEquals(regist.getString(R.string.ranking_regist_dialog_name_none), dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		// Neither failed attempt wrote a user to the server or an account to the preferences.
		assertEquals(0, users());
		assertNull(pref().getString("ranking_account", null));
	}

	@Test
	public void aNewPlayerPicksAGoogleAccountRegistersAndShowsInTheRanking() throws Exception {
		AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
		// Only the com.google account is offered when picking, which the single item checked below
		// confirms.
		shadowOf(accounts).addAccount(new Account("work@example.com", "com.example"));
		shadowOf(accounts).addAccount(new Account("miku@example.com", "com.google"));
		// A score for Miku already on the server, so a named row appears once the registration is
		// known.
		db.createStatement().execute("insert into ranking values('miku@example.com',50,now(),year(now()),month(now()))");

		RankingActivity ranking = RankingActivityTest.open();
		ranking.findViewById(R.id.btnAccount).performClick();
		// The ranking asks for the registration with a request code. That same intent builds the
		// form, and later carries the result back.
		ShadowActivity.IntentForResult forResult = shadowOf(ranking).getNextStartedActivityForResult();
		RankingRegistActivity regist = Robolectric.buildActivity(RankingRegistActivity.class, forResult.intent).setup().get();

		regist.findViewById(R.id.btnAccount).performClick();
		assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("miku@example.com", text(regist, R.id.etxAccount));
		((EditText) regist.findViewById(R.id.etxName)).setText("Miku");
		((EditText) regist.findViewById(R.id.etxOld)).setText("16");
		regist.findViewById(R.id.rdoFemale).performClick();
		regist.findViewById(R.id.btnRegist).performClick();
		assertEquals(regist.getString(R.string.ranking_regist_dialog_confirm), dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		// Saving runs in the background after the confirmation, so the wait lasts until the
		// completion dialog appears.
		waitFor("the registration", () -> regist.getString(R.string.ranking_regist_registed).equals(dialogMessage()));
		press(DialogInterface.BUTTON_POSITIVE);

		assertTrue(regist.isFinishing());
		// 11 is the result code of a successful registration, and the extra carries the account
		// back to the ranking.
		assertEquals(11, shadowOf(regist).getResultCode());
		assertEquals("miku@example.com", shadowOf(regist).getResultIntent().getStringExtra("PARAM_RANKING_REGIST_TO_RANKING_ACCOUNT"));
		ResultSet rs = db.createStatement().executeQuery("select name,old,isMale from ranking_user where account='miku@example.com'");
		assertTrue(rs.next());
		assertEquals("Miku", rs.getString(1));
		assertEquals(16, rs.getInt(2));
		assertEquals(FrameworkConst.Sex.FEMALE.getCode(), rs.getInt(3));
		assertEquals("Miku", pref().getString("ranking_name", null));
		assertEquals("miku@example.com", pref().getString("ranking_account", null));

		// Feeding the result back and reopening shows the registered name in column 3 of the first
		// line.
		shadowOf(ranking).receiveResult(forResult.intent, 11, shadowOf(regist).getResultIntent());
		assertEquals("Miku", RankingActivityTest.row(RankingActivityTest.open(), 0).get(3));
	}

	@Test
	public void editingStartsFilledSavesAndDeleteConfirmedClearsTheRegistration() throws Exception {
		db.createStatement().execute("insert into ranking_user values('miku@example.com','Miku',null,0)");
		// Seeds the preferences as a registration would leave them, with an empty age and the male
		// code.
		pref().edit().putString("ranking_account", "miku@example.com").putString("ranking_name", "Miku")
				.putString("ranking_old", "").putInt("ranking_sex", FrameworkConst.Sex.MALE.getCode()).commit();
		Intent intent = new Intent().putExtra("PARAM_RANKING_TO_RANKING_REGIST_KIND", FrameworkConst.RankingRegistKind.EDIT.getCode())
				.putExtra("PARAM_RANKING_TO_RANKING_REGIST_ACCOUNT", "miku@example.com");
		RankingRegistActivity edit = Robolectric.buildActivity(RankingRegistActivity.class, intent).setup().get();
		// EDIT kind fills the form from the stored registration.
		assertEquals("miku@example.com", text(edit, R.id.etxAccount));
		assertEquals("Miku", text(edit, R.id.etxName));
		assertTrue(((RadioButton) edit.findViewById(R.id.rdoMale)).isChecked());

		// a name too long for the server fails, and the next try is not held up by the failed one
		((EditText) edit.findViewById(R.id.etxName)).setText("M".repeat(256));
		edit.findViewById(R.id.btnRegist).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor("the error", () -> edit.getString(R.string.ranking_dialog_network_error).equals(dialogMessage()));
		((EditText) edit.findViewById(R.id.etxName)).setText("MIKU");
		edit.findViewById(R.id.btnRegist).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor("the update", () -> shadowOf(edit).getResultCode() == 11);
		ResultSet rs = db.createStatement().executeQuery("select name,old from ranking_user");
		assertTrue(rs.next());
		assertEquals("MIKU", rs.getString(1));
		// The empty age field is stored as null, not 0.
		assertNull(rs.getObject(2));

		RankingRegistActivity delete = Robolectric.buildActivity(RankingRegistActivity.class, intent).setup().get();
		// Back on the form asks before leaving, and the negative answer keeps the activity open.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		delete.dispatchKeyEvent(back);
		assertEquals(delete.getString(R.string.ranking_regist_dialog_back), dialogMessage());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(delete.isFinishing());

		delete.findViewById(R.id.btnDelete).performClick();
		// Declining the delete leaves the stored name in place.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("MIKU", pref().getString("ranking_name", null));
		delete.findViewById(R.id.btnDelete).performClick();
		assertEquals(delete.getString(R.string.ranking_regist_dialog_delete), dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		// 12 is the result code of a deletion, which also clears the saved account and name.
		assertEquals(12, shadowOf(delete).getResultCode());
		assertTrue(delete.isFinishing());
		assertNull(pref().getString("ranking_account", null));
		assertNull(pref().getString("ranking_name", null));

		RankingRegistActivity leave = Robolectric.buildActivity(RankingRegistActivity.class, intent).setup().get();
		leave.dispatchKeyEvent(back);
		// Confirming the back dialog does finish the activity.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(leave.isFinishing());
	}
}
