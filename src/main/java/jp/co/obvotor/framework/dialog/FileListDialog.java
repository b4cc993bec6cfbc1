/*
 * Shows a browsable list of files and folders in an AlertDialog, starting from the external
 * storage directory or a given path, and each constructor shows it at once. show() lists the
 * current folder, filtered by extension when a filter is set, sorts it, appends "/" to folder
 * names and puts an up entry first unless the path has only its leading slash. onClick maps the
 * tapped index back to fileList, which is one behind when the up entry exists. It moves into
 * folders, or reports the listed folder and the item name to the FileListListener. For DIR and
 * FILE_AND_DIR, tapping a folder opens a MenuDialog to choose it, enter it or return to the list.
 * filePath, fileList and isExistBackItem are shared, so onClick relies on them matching the list
 * last shown.
 */
package jp.co.obvotor.framework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FileListDialog implements DialogInterface.OnClickListener,
		DialogInterface.OnKeyListener {

	public static final boolean IS_DISPLAY_ONLY_FILTER_DIR = false;

	public static enum SelectType {
		FILE, DIR, FILE_AND_DIR;
	}

	/**
	 * The order decide, down, close must match cases 0, 1 and 2 in the MenuListener inside
	 * onClick; these are used when the default locale is not Locale.JAPAN.
	 */
	public static final String STRING_FILE_LIST_DIALOG_DECIDE = "Decide this folder";
	public static final String STRING_FILE_LIST_DIALOG_DOWN = "Inside of a folder";
	public static final String STRING_FILE_LIST_DIALOG_CLOSE = "This menu close";
	public static final String STRING_FILE_LIST_DIALOG_UP = "(To the upper folder)";

	// 日本語版文字列
	public static final String STRING_FILE_LIST_DIALOG_DECIDE_JP = "このフォルダに決定";
	public static final String STRING_FILE_LIST_DIALOG_DOWN_JP = "フォルダ内へ";
	public static final String STRING_FILE_LIST_DIALOG_CLOSE_JP = "閉じる";
	public static final String STRING_FILE_LIST_DIALOG_UP_JP = "(上のフォルダへ)";

	/**
	 * Extensions keep their leading dot and are matched with endsWith, which is case-sensitive, so
	 * "A.JPG" does not match ".jpg".
	 */
	public static final String[] SOUND_FILE_EXTENTION = { ".3gp", ".mp4",
			".m4a", ".mp3", ".ogg", ".wav", ".mid" };
	public static final String[] IMAGE_FILE_EXTENTION = { ".jpg", ".png",
			".gif", ".jpeg" };

	/**
	 * The folder currently listed; onClick changes it before each re-show.
	 */
	private String filePath;
	/**
	 * The files behind the dialog items, in the same sorted order, without the up entry.
	 */
	private ArrayList<File> fileList;
	private Context context;
	private String[] filterExtension;
	private FileListListener listener;
	private SelectType type;
	/**
	 * True when item 0 is the up entry, which makes item indexes one ahead of fileList.
	 */
	private boolean isExistBackItem;

	public FileListDialog(Context context, SelectType type,
			FileListListener listener) {
		this(context, type, listener, null, null);
	}

	public FileListDialog(Context context, SelectType type,
			FileListListener listener, String filterPath) {
		this(context, type, listener, filterPath, null);
	}

	public FileListDialog(Context context, SelectType type,
			FileListListener listener, String[] filterExtension) {
		this(context, type, listener, null, filterExtension);
	}

	/**
	 * A null filterPath starts at external storage, and a null filterExtension lists every entry.
	 */
	public FileListDialog(Context context, SelectType type,
			FileListListener listener, String filterPath,
			String[] filterExtension) {

		this.context = context;
		this.type = type;
		if (filterPath == null) {
			this.filePath = Environment.getExternalStorageDirectory()
					.toString();
		} else {
			this.filePath = filterPath;
		}
		this.filterExtension = filterExtension;
		this.listener = listener;

		show();
	}

	public void onClick(DialogInterface dialog, int which) {

		if ((which == DialogInterface.BUTTON2) && (listener != null)) {
			listener.onCancel();
		} else if (isExistBackItem && which == 0) {
			// Moves up one level, e.g. "/mnt/sdcard" becomes "/mnt", then lists it again.
			this.filePath = new File(filePath).getParent();
			show();
		} else {
			final File file;
			if (isExistBackItem) {
				// Skips the up entry, so item 3 maps to fileList index 2.
				file = fileList.get(which - 1);
			} else {
				file = fileList.get(which);
			}
			final String absolutePath = file.getAbsolutePath();
			final String fileName = file.getName();
			// FILE enters folders and returns files, while DIR and FILE_AND_DIR ask what to do
			// with a tapped folder.
			switch (type) {
			case FILE:
				if (file.isDirectory()) {
					filePath = absolutePath;
					show();
				} else {
					// Reports the listed folder, not the file's absolute path, together with the
					// file name.
					callBack(filePath, fileName);
				}
				break;
			case FILE_AND_DIR:
			case DIR:
				if (file.isDirectory()) {
					List<String> list = new ArrayList<String>();
					// Select で決定
					if (Locale.getDefault().equals(Locale.JAPAN)) {
						list.add(STRING_FILE_LIST_DIALOG_DECIDE_JP);
						list.add(STRING_FILE_LIST_DIALOG_DOWN_JP);
						list.add(STRING_FILE_LIST_DIALOG_CLOSE_JP);
					} else {
						list.add(STRING_FILE_LIST_DIALOG_DECIDE);
						list.add(STRING_FILE_LIST_DIALOG_DOWN);
						list.add(STRING_FILE_LIST_DIALOG_CLOSE);
					}
					new MenuDialog(context, list, new MenuDialog.MenuListener() {
						@Override
						public void select(int index) {
							switch (index) {
							case 0:
								// Passes the current folder plus the folder's name, so the chosen
								// folder is filePath/fileName.
								callBack(filePath, fileName);
								break;
							case 1:
								filePath = absolutePath;
								show();
								break;
							// Reopens the same folder list, because tapping an item already closed
							// the list dialog.
							case 2:
								show();
								break;
							}
						}
					});
				} else {
					callBack(filePath, fileName);
				}
				break;
			}
		}
	}

	private void callBack(String path, String name) {
		listener.onClickFileList(path, name);
	}

	public void show() {

		File[] files;
		// isPermitDir is true so folders stay visible for navigation even when extensions are
		// filtered.
		if (filterExtension == null) {
			files = (new File(filePath)).listFiles();
		} else {
			files = (new File(filePath))
					.listFiles(getFileExtensionFilter(filterExtension, true));
		}

		ArrayList<String> list = new ArrayList<String>();
		if (files != null) {
			fileList = new ArrayList<File>();

			for (File file : files) {
				// DIR mode hides plain files, while FILE and FILE_AND_DIR keep them.
				if (type == SelectType.DIR && file.isFile()) {
					continue;
				}
				fileList.add(file);
			}

			// File sorts by pathname, so folders and files are mixed together in name order.
			Collections.sort(fileList);

			for (File file : fileList) {
				if (file.isDirectory()) {
					list.add(new StringBuilder(file.getName()).append("/")
							.toString());
				} else {
					list.add(file.getName());
				}
			}
		}

		// A last slash at index 0 means a path such as "/sdcard" has no up entry offered, whereas
		// "/mnt/sdcard" (last slash at 4) gets one.
		if (filePath.lastIndexOf("/") == 0) {
			isExistBackItem = false;
		} else {
			if (Locale.getDefault().equals(Locale.JAPAN)) {
				list.add(0, STRING_FILE_LIST_DIALOG_UP_JP);
			} else {
				list.add(0, STRING_FILE_LIST_DIALOG_UP);
			}
			isExistBackItem = true;
		}

		AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(
				filePath).setItems(list.toArray(new String[0]), this);
		b.setOnKeyListener(this);
		b.setCancelable(false);
		// The same listener gets item taps and this cancel button, and because setCancelable is
		// false the back key does not close the dialog.
		b.setNegativeButton(android.R.string.cancel, this);
		b.show();
	}

	public interface FileListListener {
		/**
		 * 
		 * @param filePath
		 *            選択されたファイルのあるフォルダのパス
		 * @param fileName
		 *            選択されたファイルの名前
		 */
		void onClickFileList(String filePath, String fileName);

		void onCancel();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false leaves key events unconsumed.
		return false;
	}

	public static FilenameFilter getFileExtensionFilter(
			final String[] filterExtension, final boolean isPermitDir) {
		return new FilenameFilter() {
			@Override
			public boolean accept(File f, String name) {

				return filterFile(filterExtension, isPermitDir, f, name);
			}
		};
	}

	/**
	 * A null filter accepts everything, a folder passes only if isPermitDir is set, and a file
	 * passes if its name ends with any extension, e.g. "a.mp3" passes with SOUND_FILE_EXTENTION
	 * and "a.txt" does not.
	 */
	public static boolean filterFile(final String[] filterExtension,
			final boolean isPermitDir, File f, String name) {
		boolean ret;
		if (filterExtension == null) {
			ret = true;
		} else {
			// FilenameFilter gives the folder and the name separately, so the full path is rebuilt
			// to test whether it is a folder.
			if (new File(new StringBuilder(f.getAbsolutePath()).append("/")
					.append(name).toString()).isDirectory()) {
				ret = isPermitDir;
			} else {
				ret = false;
				for (String extension : filterExtension) {
					if (name.endsWith(extension)) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}
}
