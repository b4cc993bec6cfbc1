/*
 * Provides a SurfaceView that serves as its own Runnable game loop, so a caller must run it on a
 * Thread. Each pass calls gameLoop, locks the canvas, clears it to white, calls paintLoop, posts
 * the canvas, then sleeps threadTime milliseconds and calls sleepAfterAction. The update and draw
 * steps share the excluciveObj lock with onTouchEvent, so touch handling never runs in the middle
 * of a frame. The loop ends only when the thread is interrupted. The view's size is fixed to the
 * width and height passed to the constructor.
 */
package jp.co.obvotor.framework.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceView;

	/**
	 * 自身でスレッドを保持するSurfaceView
	 */
	public abstract class CustomSurfaceView extends SurfaceView implements Runnable {

		/** 親アクティビティ */
		protected ParentActivity activity;

		/** 保持するスレッドの待機時間 */
		protected long threadTime;

		/** 排他制御用オブジェクト  */
		protected Object excluciveObj;

		/** サーフェス横幅 */
		protected int width;

		/** サーフェス縦幅 */
		protected int height;

		/**
		 * コンストラクタ
		 *
		 * @param activity 親のアクティビティ
		 */
		public CustomSurfaceView(ParentActivity activity, int width, int height, long threadTime) {
			super(activity);
			this.activity = activity;
			this.width = width;
			this.height = height;
			this.threadTime = threadTime;
			this.excluciveObj = new Object();
		}

		/**
		 * lockCanvas can return null while the surface is not ready. In that case the frame is not
		 * drawn, but gameLoop has already advanced the state.
		 */
		@Override
		public void run() {
			try {
				// 以下無限ループ
				while (true) {

					// 排他制御ブロック
					synchronized (excluciveObj) {

						// ゲーム処理を行う
						gameLoop();

						// Canvasを取得
						Canvas canvas = getHolder().lockCanvas();

						// Canvasを取得できた場合
						if (canvas != null) {

							// Canvasの背景色を設定
							canvas.drawColor(Color.WHITE);

							// 描画処理を行う
							paintLoop(canvas);

							// Canvasをポストする
							getHolder().unlockCanvasAndPost(canvas);
						}
					}

					// 待機
					Thread.sleep(this.threadTime);

					// スレッド待機後の処理実行
					sleepAfterAction();
				}
			} catch (InterruptedException e) {
				// 割り込みでループを終了する
			}
		}

		/**
		 * スレッド待機後の処理を実行する
		 */
		protected void sleepAfterAction() {
		}

		/**
		 * ゲームループ処理を実行する
		 */
		protected abstract void gameLoop();

		/**
		 * 描画処理を実行する
		 *
		 * @param canvas キャンバス
		 */
		protected abstract void paintLoop(Canvas canvas);

		@Override
		public boolean onTouchEvent(MotionEvent ev) {

			// 排他制御ブロック
			synchronized (excluciveObj) {
				return onTouchEventSub(ev);
			}
		}

		/**
		 * タッチしたときの処理を実行する
		 *
		 * @param ev タッチ情報
		 * @return onTouchEventの戻り値
		 */
		protected abstract boolean onTouchEventSub(MotionEvent ev);

		/**
		 * Ignores the parent's measure constraints and always reports the constructor's width and
		 * height.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// サーフェスサイズを設定
			setMeasuredDimension(width, height);
		}
	}
