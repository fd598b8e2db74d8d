/*
 * Reads package data through PackageManager: a string from the app's own manifest meta-data, the
 * list of non-system apps on the device, and whether a given package is installed. getMetaValue
 * and isInstalledApk give null or false when a lookup fails, and collectAllAppInfo gives null when
 * it has no PackageManager or no package list.
 */
package com.duowan.lolbox.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.entity.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageUtil {
	public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;  
        String apiKey = null;  
        if (context == null || metaKey == null) {
            return null;
        }
        try {  
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA);  
            if (null != ai) {  
                metaData = ai.metaData;  
            }  
            if (null != metaData) {  
                // getString yields null both for a missing key and for a meta-data value that is
                // not a string, such as a plain number.
                apiKey = metaData.getString(metaKey);  
            }  
        } catch (PackageManager.NameNotFoundException e) {  
        }  
        return apiKey;  
    }
    
	/**
     * 收集设备上的所有App信息列表
     * 
     * @param packageManager
     * @return
     */
    @SuppressLint("NewApi")
    public static List<AppInfo> collectAllAppInfo(PackageManager packageManager) {
        
        AppInfo tmpAppInfo = null;
        PackageInfo tmpPackageInfo = null;
        // Stays null when there is no PackageManager or no package list, so callers must tell null
        // apart from an empty list.
        List<AppInfo> appList = null;
        List<PackageInfo> packages = null;
        
        if (packageManager != null) {
            packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            if(packages != null){
                Iterator<PackageInfo> itr = packages.iterator();
                appList = new ArrayList<AppInfo>();
                
                int apiVersion = Build.VERSION.SDK_INT;
                
                while (itr != null && itr.hasNext()) {
                    tmpPackageInfo = itr.next();
                    
                    // 去除掉系统的应用
                    if(tmpPackageInfo!=null && ((tmpPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)){
                        tmpAppInfo = new AppInfo();
                        tmpAppInfo.appLabel = tmpPackageInfo.applicationInfo.loadLabel(packageManager).toString();
                        tmpAppInfo.appPackage = tmpPackageInfo.packageName;
                        tmpAppInfo.appVersionCode = tmpPackageInfo.versionCode;
                        tmpAppInfo.appVersionName = tmpPackageInfo.versionName;
                        
                        // firstInstallTime and lastUpdateTime exist only from API level 9, so on
                        // older devices these AppInfo fields keep their defaults.
                        if(apiVersion > 8){
                            tmpAppInfo.appFirstInstallTime = tmpPackageInfo.firstInstallTime;
                            tmpAppInfo.appLastUpadateTime = tmpPackageInfo.lastUpdateTime;
                        }
                        
                        appList.add(tmpAppInfo);
                    }
                   
                }
                
            }
        }
        return appList;
    }
	
    /*
     * 判断apk是否已安装
     */
    public static boolean isInstalledApk(String pkgName){
    	// getPackageInfo throws NameNotFoundException for a package that is not installed; that
    	// and any other Throwable give false.
    	try {
            PackageManager pm = LolBoxApplication.getInstance().getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            if(null != info){
            	return true;
            }else{
            	return false;
            }		
            
		} catch (Throwable e) {
			return false;
		}
    }
}
