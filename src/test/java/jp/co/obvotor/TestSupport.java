package jp.co.obvotor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

/** Waiting for background threads, reading private state, pressing dialog buttons, the ranking database. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds (20 s at most). */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object target, String name) {
		try {
			return (T) field(target.getClass(), name).get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object target, String name, Object value) {
		try {
			field(target.getClass(), name).set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The message of the dialog shown last, or null when none shows (a progress dialog doesn't count). */
	public static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog shown last. */
	public static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ranking database as the app user, emptied. */
	public static Connection emptyRankingDb() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/mikumikujump", "mikumikujump", "mikumikujump");
		c.createStatement().execute("delete from ranking");
		c.createStatement().execute("delete from ranking_user");
		return c;
	}
}
