package com.duowan.mobile.util.text;

/**
 * Tells image addresses apart.
 */
public class UriChecker {

	/** True for an address without a scheme (a plain file path), which has to be made a URI. */
	public static boolean needsConversion(String uri) {
		return uri != null && !uri.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
	}
}
