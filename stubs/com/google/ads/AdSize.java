/*
 * Stand-in for the AdMob SDK (not served by the package registries here): only the members that
 * jp.co.obvotor.framework.views.CustomAdView calls. No ads are fetched.
 */
package com.google.ads;

/** A banner's size in dp. */
public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;

	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
