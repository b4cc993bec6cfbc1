/*
 * Holds the framework's shared constants as enums. Most of them carry an explicit integer code,
 * read through getCode, and that code is what gets stored in preferences, intents or the user
 * table, not the ordinal.
 */
package jp.co.obvotor.framework;

/**
 * フレームワークの定数
 */
public class FrameworkConst {

	/** ランキングの種類 */
	public enum RankingKind {
		/** 月間ランキングなし */
		MONTHLY_FALSE,
		/** 月間ランキングあり */
		MONTHLY_TRUE;
	}

	/** ランキングの表示項目（コードはプリファレンスに保存する） */
	public enum RankingDisplayKind {
		TOTAL(0), MONTH(1);

		private final int code;

		private RankingDisplayKind(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/** ランキング登録の種類（コードはインテントで受け渡す） */
	public enum RankingRegistKind {
		NEW(0), EDIT(1);

		private final int code;

		private RankingRegistKind(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/** 性別（コードはランキングユーザーのisMaleに保存する） */
	public enum Sex {
		/**
		 * The codes differ from the ordinals: MALE is declared first but stores 1, and FEMALE
		 * stores 0.
		 */
		MALE(1), FEMALE(0), OTHER(2), NONE(3);

		private final int code;

		private Sex(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
