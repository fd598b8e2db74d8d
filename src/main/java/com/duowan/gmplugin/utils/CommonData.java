package com.duowan.gmplugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value data of the plug-in, kept in the shared preferences of this plug-in's GlobalData.app.
 */
public class CommonData extends com.duowan.utils.CommonData {

	CommonData(String spFileName) {
		super(spFileName);
	}

	@Override
	protected SharedPreferences getSp() {
		return GlobalData.app.getSharedPreferences(mSpFileName, Context.MODE_PRIVATE);
	}
}
