/*
 * Stand-in for Google's ad request (Google's ad service can't be had here): an empty request made
 * by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
