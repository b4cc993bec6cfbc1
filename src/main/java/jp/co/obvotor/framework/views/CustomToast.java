package jp.co.obvotor.framework.views;

import android.content.Context;
import android.widget.Toast;

/**
 * トースト表示
 */
public class CustomToast {

	/**
	 * 長いトーストを表示する
	 *
	 * @param context コンテキスト
	 * @param messageId メッセージのリソースID
	 */
	public static void showLong(Context context, int messageId) {
		Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
	}
}
