/*
 * Builds and shows a message dialog with a single OK button in its constructor, so creating the
 * object is enough to display it. Pressing OK runs the optional listener, then closes the calling
 * screen if that was requested, then dismisses the dialog.
 */
package jp.co.obvotor.framework.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * OKボタンだけのメッセージダイアログ（生成時に表示する）
 */
public class AlertDialog extends android.app.AlertDialog.Builder implements
		DialogInterface.OnClickListener {

	private AlertListener listener;

	private boolean isFinish;

	private Context context;

	public AlertDialog(Context context, int message) {
		this(context, message, false, null);
	}

	/**
	 * @param isFinish OK押下時に呼び出し元の画面を閉じる場合true
	 */
	public AlertDialog(Context context, int message, boolean isFinish) {
		this(context, message, isFinish, null);
	}

	public AlertDialog(Context context, int message, AlertListener listener) {
		this(context, message, false, listener);
	}

	private AlertDialog(Context context, int message, boolean isFinish,
			AlertListener listener) {
		super(context);

		this.context = context;
		this.isFinish = isFinish;
		this.listener = listener;
		this.setMessage(message);
		// The back key cannot close the dialog, so OK is the only way out and the listener and
		// finish steps are never skipped.
		this.setCancelable(false);
		this.setPositiveButton(android.R.string.ok, this);
		this.create();
		this.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.click();
		}
		// Casts the context, so passing isFinish as true needs an Activity as the context.
		if (isFinish) {
			((Activity) context).finish();
		}
		dialog.cancel();
	}

	public interface AlertListener {
		void click();
	}
}
