/*
 * Opens each dialog class of the framework on a live activity and drives it the way a user would,
 * by pressing its buttons or clicking its rows through Robolectric's shadow of the latest
 * AlertDialog. Each callback appends what it received to one shared list, so a single equality
 * check verifies both the values and their order. The file browser test builds a small folder tree
 * and walks it into a folder, up to its parent, back down, and onto a file before cancelling.
 */
package jp.co.obvotor.framework.dialog;

import static jp.co.obvotor.TestSupport.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.obvotor.framework.R;
import jp.co.obvotor.mikumikujump.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * Owner of every dialog. Its finishing state shows whether a dialog closed the activity.
	 */
	private final Activity activity = Robolectric.setupActivity(StartActivity.class);

	/**
	 * Each callback appends here, in the order the dialogs are answered.
	 */
	private final List<Object> reported = new ArrayList<>();

	/**
	 * Robolectric records the most recently shown AlertDialog. Each helper call reads that one, so
	 * it must follow the show it means.
	 */
	private static ShadowAlertDialog latest() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void messageDialogsReportTheButtonPressed() {
		new AlertDialog(activity, R.string.ranking_regist_registed, () -> reported.add("ok"));
		press(DialogInterface.BUTTON_POSITIVE);
		new ConfirmDialog(activity, R.string.ranking_regist_dialog_confirm, isPos -> reported.add(isPos));
		press(DialogInterface.BUTTON_POSITIVE);
		new ConfirmDialog(activity, "sure?", isPos -> reported.add(isPos));
		press(DialogInterface.BUTTON_NEGATIVE);
		// The list holds a null in the middle. The test expects 2 to be reported when the negative
		// button is pressed.
		new SelectDialog(activity, "pick", new ArrayList<>(Arrays.asList("A", null, "C")), reported::add);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("ok", true, false, 2), reported);
		assertTrue(!activity.isFinishing());

		// With true as the last argument, pressing OK also finishes the activity, unlike the three
		// dialogs above.
		new AlertDialog(activity, R.string.ranking_dialog_network_error, true);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listDialogsReportTheRowOrButtonPressed() {
		// Row clicks go to the row listener as "row" plus the index, and buttons go to the last
		// listener.
		new ListDialog(activity, "title", new ArrayList<>(Arrays.asList("a", "b")), (d, which) -> reported.add("row" + which),
				new ArrayList<>(Arrays.asList("x", "y")), reported::add);
		latest().clickOnItem(1);
		// Without a row listener, the neutral button of the two named buttons reports 1.
		new ListDialog(activity, "title", new ArrayList<>(Arrays.asList("a")), new ArrayList<>(Arrays.asList("x", "y")), reported::add);
		press(DialogInterface.BUTTON_NEUTRAL);
		new MenuDialog(activity, Arrays.asList("one", "two", "three"), reported::add);
		latest().clickOnItem(2);
		assertEquals(Arrays.asList("row1", 1, 2), reported);
	}

	@Test
	public void theFolderBrowserWalksInAndUpAndHandsBackTheFile() throws Exception {
		File root = new File(activity.getFilesDir(), "browse");
		File music = new File(root, "music");
		music.mkdirs();
		new File(music, "song.m4a").createNewFile();
		// The browser starts at root. The first item is always the up entry, and folders are
		// listed with a trailing slash.
		new FileListDialog(activity, FileListDialog.SelectType.FILE, new FileListDialog.FileListListener() {
			@Override
			public void onClickFileList(String filePath, String fileName) {
				reported.add(filePath + "|" + fileName);
			}

			@Override
			public void onCancel() {
				reported.add("cancel");
			}
		}, root.getPath());
		assertArrayEquals(new CharSequence[] { FileListDialog.STRING_FILE_LIST_DIALOG_UP, "music/" }, latest().getItems());
		latest().clickOnItem(1);
		assertArrayEquals(new CharSequence[] { FileListDialog.STRING_FILE_LIST_DIALOG_UP, "song.m4a" }, latest().getItems());
		// Item 0 climbs back up, and the title then shows the root path.
		latest().clickOnItem(0);
		assertEquals(root.getPath(), String.valueOf(latest().getTitle()));
		// Back into music, then onto the file, which reports the folder path and the file name
		// separately.
		latest().clickOnItem(1);
		latest().clickOnItem(1);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList(music.getPath() + "|song.m4a", "cancel"), reported);
	}
}
