/*
 * Wraps an Android Bundle as the single store for one download task's fields, keyed by the
 * DownloadTaskDef names, so a task can travel inside Message data between client and background
 * service. One factory wraps an existing Bundle as is. The other two check url, path, filename,
 * type and group, then fill a new Bundle and set the state to WAITING. A nested extend Bundle,
 * kept inside the main one under EXTEND_MAP, holds free-form string pairs and can be flattened to,
 * and parsed back from, a single string. A separate in-memory map holds runtime data that is never
 * put in the Bundle.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.base;

import android.os.Bundle;

import com.yy.mobile.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 下载任务，数据保存在Bundle中
 */
public class DownloadTask {
    /**
     * Holds every task field; the getters below return "" or -1 for absent keys instead of null.
     */
    private Bundle mBundle = null;
    /**
     * Created lazily by getProcessLocalInfo and kept outside mBundle, so it is not carried along
     * when the Bundle is sent.
     */
    private Map<String, Object> mProcessLocalInfo;

    private DownloadTask() {
        mBundle = new Bundle();
    }

    private DownloadTask(Bundle bundle) {
        mBundle = bundle;
    }

	/**
	 * Wraps the given Bundle without copying or validating it; a null Bundle gives a null task
	 * instead of an exception.
	 */
	public static DownloadTask newDownloadTask(Bundle bundle) {
		return bundle == null ? null : new DownloadTask(bundle);
	}

    /**
     * 创建下载任务
     *
     * @param url 资源路径，如http://.*.rar
     * @param path 本地缓存路径,不可为空
     * @param filename 保存到本地的下载文件名
     * @param type 1普通下载文件 2静默下载文件
     * @param downloadGroup 下载组
     * @return 如果参数不合法，返回null
     */
    public static DownloadTask newDownloadTask(String url, String path, String filename, int type, int downloadGroup) {
        // Repeats the checks of the six-argument overload, which checks again; with a null label
        // no LABEL key is stored. Example: an empty filename or a type of -1 returns null.
        return !StringUtils.isEmpty(url).booleanValue() && !StringUtils.isEmpty(path).booleanValue() && !StringUtils.isEmpty(filename).booleanValue()
                && type >= 0 && downloadGroup >= 0
                ? newDownloadTask(url, path, filename, type, downloadGroup, null)
                : null;
    }
	
    /**
     * 创建下载任务
     *
     * @param url 资源路径，如http://.*.rar
     * @param path 本地缓存路径,不可为空
     * @param filename 保存到本地的下载文件名
     * @param type 1普通下载文件 2静默下载文件
     * @param downloadGroup 下载组
     * @param label 下载任务标签，便于获取
     * @return 如果参数不合法，返回null
     */
    public static DownloadTask newDownloadTask(String url, String path, String filename, int type, int downloadGroup, String label) {
        // Only negative type or group values are rejected, so 0 passes this check.
        if (!StringUtils.isEmpty(url).booleanValue() && !StringUtils.isEmpty(path).booleanValue() && !StringUtils.isEmpty(filename).booleanValue()
                && type >= 0 && downloadGroup >= 0) {
            DownloadTask downLoadTask = new DownloadTask();
            downLoadTask.putInt(DownloadTaskDef.TaskCommonKeyDef.TYPE, type);
            downLoadTask.putInt(DownloadTaskDef.TaskCommonKeyDef.GROUP, downloadGroup);
            // LABEL is left out when empty, so a later getString(LABEL) returns "".
            if (!StringUtils.isEmpty(label).booleanValue()) {
                downLoadTask.putString(DownloadTaskDef.TaskCommonKeyDef.LABEL, label);
            }
            downLoadTask.putString(DownloadTaskDef.TaskCommonKeyDef.URL, url);
            downLoadTask.putString(DownloadTaskDef.TaskCommonKeyDef.PATH, path);
            downLoadTask.putString(DownloadTaskDef.TaskCommonKeyDef.FILENAME, filename);
            // Every new task starts in WAITING; ID and CREATE_TIME are not set here.
            downLoadTask.putInt(DownloadTaskDef.TaskCommonKeyDef.STATE, DownloadTaskDef.DownloadStateDef.WAITING);
            return downLoadTask;
        } else {
            return null;
        }
    }

    //额外信息，作为Parcelable保存在mBundle中
    private Bundle mExtendBudle = null;
    
    /**
     * Joins a key to its value, while the next constant joins pairs. Example: {ua=x, ref=y}
     * flattens to "ua==>>x<==>ref==>>y", in keySet order.
     */
    private static final String EXTERNAL_MAP_KEY_VALUE_SPERATOR = "==>>";
    private static final String EXTERNAL_MAP_SPERATOR = "<==>";
    
    public void putExtendString(String key, String value){
    	getExtendBudle().putString(key, value);
    }
    
    public String getExtendString(String key){
    	// Absent keys return "".
    	return getExtendBudle().getString(key, "" );
    }
    
    /**
     * The extend Bundle is created on first use and put into mBundle under EXTEND_MAP. A task
     * wrapped from a received Bundle starts with a null field, so the first call here reuses any
     * extend Bundle already stored under that key.
     */
    private Bundle getExtendBudle(){
    	if( mExtendBudle == null ){
    		mExtendBudle = mBundle.getParcelable(DownloadTaskDef.TaskCommonKeyDef.EXTEND_MAP);
    		if( mExtendBudle == null ){
    			mExtendBudle = new Bundle();
    			mBundle.putParcelable(DownloadTaskDef.TaskCommonKeyDef.EXTEND_MAP, mExtendBudle);
    		}
    	}
    	return mExtendBudle;	
    }
    
    /**
     * 获取保存到外部的额外数据
     * @return
     */
    public String getExtendMapString(){
    	// Returns "" without creating an extend Bundle, so reading never adds EXTEND_MAP to
    	// mBundle.
    	if( mExtendBudle == null && mBundle.getParcelable(DownloadTaskDef.TaskCommonKeyDef.EXTEND_MAP) == null ){
    		return "";
    	}
    	
    	// getExtendBudle also sets mExtendBudle, which the loop then reads directly.
    	Set<String> externalMaps = getExtendBudle().keySet();
		StringBuilder builder = new StringBuilder();
		boolean firstKeyValuePair = true;
		String tempValue;
		for (String key : externalMaps) {
			tempValue = mExtendBudle.getString(key);
			// Null or empty values are skipped, and the pair separator goes only before the second
			// and later pairs.
			if (!StringUtils.isEmpty(tempValue).booleanValue()) {
				if (firstKeyValuePair) {
					firstKeyValuePair = false;
				} else {
					builder.append(EXTERNAL_MAP_SPERATOR);
				}
				builder.append(key).append(EXTERNAL_MAP_KEY_VALUE_SPERATOR).append(tempValue);
			}
		}
		return builder.toString();
    }
    
    /**
     * 解析从外部存储的数据
     * @param string
     */
    public void parseExternalMap(String string){
    	// Null or empty input leaves the extend Bundle untouched and does not create it.
    	if(!StringUtils.isEmpty(string).booleanValue()){
    		Bundle budle = getExtendBudle();
    		String[] strings = string.split(EXTERNAL_MAP_SPERATOR);
	    	for (String str : strings) {
				String[] pair = str.split(EXTERNAL_MAP_KEY_VALUE_SPERATOR);
				// Pieces that do not split into exactly two parts are dropped. For example "a==>>"
				// splits to ["a"] because split discards trailing empty strings. Keys that already
				// exist are overwritten.
				if(pair.length==2){
					budle.putString(pair[0], pair[1]);
				}
			}
    	}
    	
    }
    
    /**
     * 获取当前Bundle对象
     * @return
     */
    public Bundle getBundle(){
    	return mBundle;
    }
    
    /**
     * An absent key returns -1, the same as INVALID_INT_VALUE.
     */
    public int getInt(String key) {
        return mBundle.getInt(key, -1);
    }
    public int getInt(String key, int defaultValue) {
        return mBundle.getInt(key, defaultValue);
    }

    /**
     * An absent key returns -1.
     */
    public long getLong(String key) {
        return mBundle.getLong(key, -1l);
    }

    public String getString(String key) {
        return mBundle.getString(key, "");
    }

    public void putInt(String key, int value) {
        mBundle.putInt(key, value);
    }

    public void putLong(String key, long value) {
        mBundle.putLong(key, value);
    }

    public void putString(String key, String value) {
        mBundle.putString(key, value);
    }

    /**
     * 获取本地进程附加信息，用于保存一些运行时上下文信息
     * @return
     */
    public Map<String, Object> getProcessLocalInfo() {
        // The map is created on first access and then reused by every later caller, including the
        // stats code that reads error lists from it.
        if (mProcessLocalInfo == null) {
            mProcessLocalInfo = new HashMap<String, Object>();
        }
        return mProcessLocalInfo;
    }

    @Override
    public String toString() {
        return mBundle.toString();
    }

}
