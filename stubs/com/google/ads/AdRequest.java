/*
 * Stand-in for the AdMob SDK (not served by the package registries here): only the members that
 * jp.co.obvotor.framework.views.CustomAdView calls. No ads are fetched.
 */
package com.google.ads;

/** A request for an ad; the stand-in needs no targeting. */
public class AdRequest {
}
