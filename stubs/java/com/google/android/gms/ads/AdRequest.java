/*
 * Stand-in for the ad service's ad request (Google Mobile Ads); it carries nothing, as the
 * AdView stand-in loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
