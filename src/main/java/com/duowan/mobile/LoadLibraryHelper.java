package com.duowan.mobile;

/**
 * Loads the SDK's native libraries; an absent library throws UnsatisfiedLinkError to the caller.
 */
public class LoadLibraryHelper {

	public static void loadLibrary(String libName) {
		System.loadLibrary(libName);
	}
}
