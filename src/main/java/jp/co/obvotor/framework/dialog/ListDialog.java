/*
 * An AlertDialog.Builder that builds and shows a non-cancelable list dialog when constructed, with
 * its title given as text or as a string resource id. Item taps go to an optional OnClickListener,
 * and up to three buttons made from buttonLabel report to a ListListener as 0, 1 and 2. Each
 * click, item or button, cancels the dialog afterwards.
 */
package jp.co.obvotor.framework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class ListDialog extends AlertDialog.Builder implements
		DialogInterface.OnClickListener {

	private DialogInterface.OnClickListener itemListener;
	private ListListener listListener;

	/**
	 * Constructors taking an int resolve the title with getString, and all constructors end in the
	 * last one.
	 */
	public ListDialog(Context context, int title,
			ArrayList<String> itemLabel,
			DialogInterface.OnClickListener itemListener) {
		this(context, context.getString(title), itemLabel, itemListener, null,
				null);
	}

	public ListDialog(Context context, int title, ArrayList<String> itemLabel,
			ArrayList<String> buttonLabel, ListListener listener) {
		this(context, context.getString(title), itemLabel, null, buttonLabel,
				listener);
	}

	public ListDialog(Context context, int title,
			ArrayList<String> itemLabel,
			DialogInterface.OnClickListener itemListener,
			ArrayList<String> buttonLabel, ListListener listener) {
		this(context, context.getString(title), itemLabel, itemListener,
				buttonLabel, listener);
	}

	public ListDialog(Context context, String title,
			ArrayList<String> itemLabel,
			DialogInterface.OnClickListener itemListener) {
		this(context, title, itemLabel, itemListener, null, null);
	}

	public ListDialog(Context context, String title,
			ArrayList<String> itemLabel, ArrayList<String> buttonLabel,
			ListListener listener) {
		this(context, title, itemLabel, null, buttonLabel, listener);
	}

	public ListDialog(Context context, String title,
			ArrayList<String> itemLabel,
			DialogInterface.OnClickListener itemListener,
			ArrayList<String> buttonLabel, ListListener listener) {
		super(context);

		this.setTitle(title);
		// This class takes item taps as well, so onClick tells them apart by which.
		this.setItems(
				itemLabel.toArray(new String[itemLabel.size()]), this);

		// ItemListener
		if (itemListener != null) {
			this.itemListener = itemListener;
		}

		// ButtonLabel
		if (buttonLabel != null) {
			// Label 0 becomes the positive button, label 1 neutral and label 2 negative, and a
			// null entry or a short list skips that slot; e.g. ["OK", null, "No"] gives positive
			// and negative buttons only, and extra labels are ignored.
			int i = 0;
			if (buttonLabel.size() >= ++i && buttonLabel.get(i - 1) != null) {
				this.setPositiveButton(buttonLabel.get(i - 1), this);
			}
			if (buttonLabel.size() >= ++i && buttonLabel.get(i - 1) != null) {
				this.setNeutralButton(buttonLabel.get(i - 1), this);
			}
			if (buttonLabel.size() >= ++i && buttonLabel.get(i - 1) != null) {
				this.setNegativeButton(buttonLabel.get(i - 1), this);
			}
		}

		listListener = listener;
		this.setCancelable(false);
		this.create();
		this.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// BUTTON1, BUTTON3 and BUTTON2 are positive, neutral and negative, mapped to the order
		// they were set; item indexes are zero or more and so reach default.
		switch (which) {
		case DialogInterface.BUTTON1:
			// 1つ目のボタンを押した場合の処理
			if (listListener != null) {
				listListener.click(0);
			}
			break;
		case DialogInterface.BUTTON3:
			// 2つ目のボタンを押した場合の処理
			if (listListener != null) {
				listListener.click(1);
			}
			break;
		case DialogInterface.BUTTON2:
			// 3つ目のボタンを押した場合の処理
			if (listListener != null) {
				listListener.click(2);
			}
			break;
		default:
			if (itemListener != null) {
				itemListener.onClick(dialog, which);
			}
			break;
		}

		dialog.cancel();
	}

	public interface ListListener {
		void click(int ButtonID);
	}
}
