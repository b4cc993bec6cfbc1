/*
 * Loads an image resource, scales it uniformly so its height becomes pHeight, then rotates it by
 * pRotate degrees into a new filtered bitmap.
 */
package jp.co.obvotor.mikumikujump.old;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class FunctionOld {
	
	static public Bitmap getImageSetRotate(Context pContext, int pImageID, float pHeight, float pRotate) {
		Bitmap lBitmapRes = BitmapFactory.decodeResource(pContext.getResources(), pImageID);
		float scale = pHeight/lBitmapRes.getHeight();
			
		Matrix matrix=new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(pRotate);
			
		return Bitmap.createBitmap(lBitmapRes, 0,0, lBitmapRes.getWidth(), lBitmapRes.getHeight(), matrix,true);
	}
}
