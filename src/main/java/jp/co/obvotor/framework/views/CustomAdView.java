/*
 * A banner-size AdMob view that starts loading an ad with a default request as soon as it is
 * constructed.
 */
package jp.co.obvotor.framework.views;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * AdMobのバナー広告
 */
public class CustomAdView extends AdView {

	/**
	 * @param activity 表示するアクティビティ
	 * @param adUnitId 広告ユニットID
	 */
	public CustomAdView(Activity activity, String adUnitId) {
		super(activity, AdSize.BANNER, adUnitId);
		loadAd(new AdRequest());
	}
}
