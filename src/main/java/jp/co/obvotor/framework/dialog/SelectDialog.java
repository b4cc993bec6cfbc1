/*
 * Shows a non-cancelable message dialog with up to three buttons built from labels and reports the
 * pressed one as 0, 1 or 2. It works like the button handling of ListDialog but has no item list.
 */
package jp.co.obvotor.framework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class SelectDialog extends AlertDialog.Builder implements
		DialogInterface.OnClickListener {

	private SelectListener listener;

	public SelectDialog(Context context, int message,
			ArrayList<String> buttonLabels, SelectListener listener) {
		this(context, context.getString(message), buttonLabels, listener);
	}

	public SelectDialog(Context context, String message,
			ArrayList<String> buttonLabels, SelectListener listener) {
		super(context);

		this.setMessage(message);
		this.listener = listener;
		this.setCancelable(false);

		// buttonLabels must be non-null since size() is called unguarded; label 0 is positive, 1
		// neutral, 2 negative, and null entries skip their slot.
		int i = 0;
		if (buttonLabels.size() >= ++i && buttonLabels.get(i - 1) != null) {
			this.setPositiveButton(buttonLabels.get(i - 1), this);
		}
		if (buttonLabels.size() >= ++i && buttonLabels.get(i - 1) != null) {
			this.setNeutralButton(buttonLabels.get(i - 1), this);
		}
		if (buttonLabels.size() >= ++i && buttonLabels.get(i - 1) != null) {
			this.setNegativeButton(buttonLabels.get(i - 1), this);
		}

		this.create();
		this.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON1:
			// １つ目のボタンを押した場合の処理
			if (listener != null) {
				listener.click(0);
			}
			break;
		case DialogInterface.BUTTON3:
			// ２つ目のボタンを押した場合の処理
			if (listener != null) {
				listener.click(1);
			}
			break;
		case DialogInterface.BUTTON2:
			// ３つ目のボタンを押した場合の処理
			if (listener != null) {
				listener.click(2);
			}
			break;
		// Any other which calls no listener, but the dialog is still cancelled below.
		default:
			break;
		}

		dialog.cancel();
	}

	public interface SelectListener {
		void click(int buttonID);
	}
}
