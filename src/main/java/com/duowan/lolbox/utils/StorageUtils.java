package com.duowan.lolbox.utils;

import android.content.Context;

import java.io.File;

/** The files of pictures being taken, under other names; hands on to LolBoxFileUtils. */
public class StorageUtils {

	public static File getPhotoFile(Context context, String name) {
		return LolBoxFileUtils.getTempImageFile(context, name);
	}

	public static File getImageFile(Context context, String name) {
		return LolBoxFileUtils.getTempImageFile(context, name);
	}
}
