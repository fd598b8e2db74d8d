/*
 * Loads the image_process native library on class initialization and declares static native
 * methods that fill an output byte array from an input one.
 */
package com.talvizo.imageprocess;

public class ImageProcessNative {
	static{
		System.loadLibrary("image_process");
	}
	
	public static native void rotateNV21(int cameraOrientation, byte[] in, byte[] out, int width, int height);
	
	public static native void flipAndRotate270NV21(byte[] in, byte[] out, int width, int height);
}
