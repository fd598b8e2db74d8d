package com.duowan.bbs;

/** The images shown while a picture loads or when it fails. */
public final class ImageResources {
	public static final int placeholder = R.drawable.bbs_placeholder;
}
