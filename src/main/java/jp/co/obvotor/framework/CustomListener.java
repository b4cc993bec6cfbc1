package jp.co.obvotor.framework;

/**
 * 処理結果を通知するリスナー
 */
public interface CustomListener {

	/**
	 * 処理結果を通知する
	 *
	 * @param flg 結果フラグ（1:成功 2:失敗）
	 */
	void action(int flg);
}
