/*
 * Shows an OK/Cancel dialog as soon as it is constructed and reports the choice to the listener,
 * which must not be null.
 */
package jp.co.obvotor.framework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * OKとキャンセルの確認ダイアログ（生成時に表示する）
 */
public class ConfirmDialog extends AlertDialog.Builder implements
		DialogInterface.OnClickListener {

	private ConfirmListener listener;

	public ConfirmDialog(Context context, int message, ConfirmListener listener) {
		this(context, context.getString(message), listener);
	}

	public ConfirmDialog(Context context, String message,
			ConfirmListener listener) {
		super(context);

		this.listener = listener;
		this.setMessage(message);
		this.setCancelable(false);
		this.setPositiveButton(android.R.string.ok, this);
		this.setNegativeButton(android.R.string.cancel, this);
		this.create();
		this.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button other than OK, which here is Cancel, reports false. Because back cannot
		// dismiss the dialog, the answer always comes from one of the two buttons.
		listener.click(which == DialogInterface.BUTTON_POSITIVE);
		dialog.cancel();
	}

	public interface ConfirmListener {
		void click(boolean isPos);
	}
}
