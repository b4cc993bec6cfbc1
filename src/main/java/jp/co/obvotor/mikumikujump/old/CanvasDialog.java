/*
 * Draws a simple dialog straight onto a caller-supplied Canvas and returns the screen rectangles
 * of its buttons so later touches can be hit-tested with ButtonRange.isTouch. show paints a white
 * box with a black frame, splits its bottom third into equal-width button cells, centres the
 * newline-separated message in the area above, then writes each label centred in its cell. Nothing
 * is kept between calls.
 */
package jp.co.obvotor.mikumikujump.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class CanvasDialog {

	/**
	 * pButtonStringList must be non-empty, because the dialog width is divided by its size; the
	 * returned ranges follow the label order.
	 */
	static public ArrayList<ButtonRange> show(Context pContext, Canvas pCanvas, int pDialogWidth, int pDialogHeight, int pDialogLeft, int pDialogTop, String pDialogMessage, ArrayList<String> pButtonStringList) {
		ArrayList<ButtonRange> buttonRangeList = new ArrayList<ButtonRange>();
		// — ペイント情報作成
		Paint pntDialogBack = new Paint();
		pntDialogBack.setColor(Color.WHITE);
		pntDialogBack.setStyle(Paint.Style.FILL);

		Paint pntDialogFrame = new Paint();
		pntDialogFrame.setColor(Color.BLACK);
		pntDialogFrame.setStrokeWidth(2f);
		pntDialogFrame.setStyle(Paint.Style.STROKE);

		Paint pntDialogText = new Paint();
		pntDialogText.setColor(Color.BLACK);
		pntDialogText.setTextSize(25f);
		pntDialogText.setAntiAlias(true);
		// — ダイアログ背景を描画
		pCanvas.drawRect(pDialogLeft, pDialogTop, pDialogLeft + pDialogWidth, pDialogTop + pDialogHeight, pntDialogBack);
		pCanvas.drawRect(pDialogLeft, pDialogTop, pDialogLeft + pDialogWidth, pDialogTop + pDialogHeight, pntDialogFrame);
		
		// Example: height 300 and top 100 give a button band 100 high starting at y 300, ending at
		// the dialog bottom.
		int DialogButtonHeight = pDialogHeight/3;
		int DialogButtonTop = pDialogTop + pDialogHeight - DialogButtonHeight;
		// Integer division: width 400 with 3 buttons gives cells 133 wide, so the last cell ends
		// at 399 and the rightmost pixel lies outside every button.
		int DialogButtonWidth = pDialogWidth/pButtonStringList.size();
		for(int count=0;count<pButtonStringList.size();count++) {
			int DialogButtonLeft = pDialogLeft + DialogButtonWidth*count;
			int DialogButtonRight =  DialogButtonLeft + DialogButtonWidth;
			pCanvas.drawRect(DialogButtonLeft, DialogButtonTop, DialogButtonRight, pDialogTop + pDialogHeight, pntDialogFrame);
			buttonRangeList.add(new ButtonRange(DialogButtonLeft, DialogButtonTop, DialogButtonWidth, DialogButtonHeight));
		}
		
		// — ダイアログ内容を描画
		String[] messages = pDialogMessage.split("\n");
		
		// Ascent is negative (above the baseline), so its absolute value serves as the line height
		// for spacing and centring.
		int textHeight = Math.abs((int)pntDialogText.ascent());
		// Starts the message block half its total height above the middle of the area over the
		// buttons.
		int dialogTextTop = ((pDialogHeight-DialogButtonHeight)/2) + pDialogTop - (messages.length*textHeight)/2;
		for(int count=0;count<messages.length;count++) {
			int dialogTextLeft = pDialogWidth/2 + pDialogLeft - (int)pntDialogText.measureText(messages[count])/2;
			int LineTextTop = dialogTextTop + count*textHeight + textHeight;
			pCanvas.drawText(messages[count], dialogTextLeft, LineTextTop, pntDialogText);
		}
		// — ボタンの描画
		for(int count=0;count<pButtonStringList.size();count++) {
			int DialogButtonLeft = pDialogLeft + DialogButtonWidth*count;
			int DialogButtonLabelLeft = DialogButtonLeft + DialogButtonWidth/2 - (int)pntDialogText.measureText(pButtonStringList.get(count))/2;
			// Baseline half a text height below the cell centre roughly centres the glyphs
			// vertically.
			int DialogButtonLabelTop = DialogButtonTop + DialogButtonHeight/2 + textHeight/2;
			pCanvas.drawText(pButtonStringList.get(count), DialogButtonLabelLeft, DialogButtonLabelTop, pntDialogText);
		}
		
		return buttonRangeList;
	}
	
	static public class ButtonRange {
		private int x;
		private int y;
		private int width;
		private int height;
		public ButtonRange(int pX, int pY, int pWidth, int pHeight) {
			this.x = pX;
			this.y = pY;
			this.width = pWidth;
			this.height = pHeight;
		}
		/**
		 * Both edges are inclusive, so a point on the border shared by two adjacent buttons
		 * matches both.
		 */
		public boolean isTouch(float pX, float pY) {
			if(x<=pX && pX<=x+width 
					&& y<=pY && pY<=y+height) {
				return true;
			}
			return false;
		}
		public int getX() {
			return x;
		}
		public void setX(int x) {
			this.x = x;
		}
		public int getY() {
			return y;
		}
		public void setY(int y) {
			this.y = y;
		}
		public int getWidth() {
			return width;
		}
		public void setWidth(int width) {
			this.width = width;
		}
		public int getHeight() {
			return height;
		}
		public void setHeight(int height) {
			this.height = height;
		}
	}
}
