package com.yy.mobile.ylink.pluginmanager;

import android.content.pm.PackageInfo;

/**
 * Plain field holder; every field stays null until a caller assigns it.
 */
public class PluginItem {
    // plugin apk 的路径
    public String pluginPath;
    // plugin 入口 class 名称
    public String launcherServiceName;
    // plugin 自带 Activity 入口名称
    public String launcherActivityName;
    // plugin apk 的包信息
    public PackageInfo packageInfo;
}
