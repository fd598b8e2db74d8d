package com.duowan.lolbox.utils;

import android.content.Context;

import java.io.File;

/** The files of pictures being taken, under other names; hands on to LolBoxFileUtils. */
public class TempFileFactory {

	public static File getTempFile(Context context, String name) {
		return LolBoxFileUtils.getTempImageFile(context, name);
	}
}
