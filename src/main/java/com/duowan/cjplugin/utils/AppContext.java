package com.duowan.cjplugin.utils;

import android.app.Application;

/** The host application the plug-in screens run in. */
public class AppContext {
	public static Application application;
}
