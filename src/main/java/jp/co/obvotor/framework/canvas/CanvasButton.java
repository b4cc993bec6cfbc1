/*
 * Holds a rectangular button's position, size and label in public fields, tests whether a touch
 * point lands inside it, and draws it onto a Canvas with paints supplied by the caller.
 */
package jp.co.obvotor.framework.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.obvotor.framework.Function;

public class CanvasButton {

	public float x;
	public float y;
	public float width;
	public float height;
	public String label;

	public CanvasButton(float x, float y, float width, float height,
			String label) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.label = label;
	}

	/**
	 * All four edges are inclusive, so a touch exactly on the border still counts; with x=10 and
	 * width=20, touches from 10 through 30 are accepted.
	 */
	public boolean isTouch(float x, float y) {
		return this.x <= x && x <= this.x + this.width
				&& this.y <= y && y <= this.y + this.height;
	}

	public void show(Canvas canvas, Paint pntBtnBack, Paint pntBtnFrame,
			Paint pntTxt) {
			// The fill is drawn first and the frame second so the frame shows on top; the label is
			// drawn last, over both.
			canvas.drawRect(x, y, x + width, y + height, pntBtnBack);
			canvas.drawRect(x, y, x + width, y + height, pntBtnFrame);
			// ラベルをボタンの中央に描画
			canvas.drawText(label, x + Function.getLayoutCenter(width, pntTxt.measureText(label)), y + Math.abs(pntTxt.ascent()) + Function.getLayoutCenter(height, Math.abs(pntTxt.ascent()) + pntTxt.descent()), pntTxt);
	}
}
