package com.duowan.lolbox.utils;

import android.content.Context;
import android.os.Environment;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.LolboxFileCacheUtil;

import java.io.File;

/** The storage the box writes to. */
public class StorageUtil {

	/** False, with a toast, when there is no storage card or too little room on it. */
	public static boolean checkStorage(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			BoxToast.error("请检查SD卡");
			return false;
		}
		if (!LolboxFileCacheUtil.getInstance().hasEnoughFreeSpace()) {
			BoxToast.error("存储空间不足");
			return false;
		}
		return true;
	}

	public static File getStorageDir(Context context) {
		return CommonUtil.getCacheFile(context);
	}
}
