/*
 * Stand-in for the AdMob SDK (not served by the package registries here): only the members that
 * jp.co.obvotor.framework.views.CustomAdView calls. It fetches no ads: a loaded banner is a plain
 * grey box of the banner's size with the word AD.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A banner-sized placeholder view. */
public class AdView extends TextView {

	private final AdSize size;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	/** Shows the placeholder in place of an ad. */
	public void loadAd(AdRequest request) {
		setText("AD");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
