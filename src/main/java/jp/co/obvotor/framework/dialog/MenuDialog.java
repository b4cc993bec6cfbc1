/*
 * Shows a non-cancelable item list, built from strings or from string resource ids, and reports
 * the tapped position to a MenuListener.
 */
package jp.co.obvotor.framework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends AlertDialog.Builder implements
		DialogInterface.OnClickListener {

	private MenuListener listener;

	public MenuDialog(Context context, List<String> list, MenuListener listener) {
		super(context);

		constructCommon(context, list, listener);
	}

	public MenuDialog(Context context, int[] titles, MenuListener listener) {
		super(context);

		ArrayList<String> list = new ArrayList<String>();
		for (int id : titles) {
			// Ids are resolved in order, so the index passed to select matches the position in
			// titles.
			list.add(context.getString(id));
		}

		constructCommon(context, list, listener);
	}

	private void constructCommon(Context context, List<String> list,
			MenuListener listener) {
		this.listener = listener;

		this.setItems(list.toArray(new String[list.size()]), this);
		this.setCancelable(false);
		this.create();
		this.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// listener is called without a null check, and which is the item position in the list.
		listener.select(which);
	}

	public interface MenuListener {
		void select(int index);
	}
}
